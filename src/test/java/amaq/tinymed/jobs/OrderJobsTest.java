/*
 * Exercises the order lists of the mine tab (appointment, activity, discount and online
 * appointment) through payment, evaluation, refund, cancel and delete. Orders are created straight
 * against the backend by book, enrol and checkout, which post JSON through OkHttp and return the
 * order number taken from the answer's returnmsg; each screen is then opened fresh from
 * HomeActivity through mine. Row checks fold the state label and the visible action buttons into
 * one string through actions, and returnTo feeds a finished child screen's result back to the
 * screen that started it. Some steps run while synchronized on the backend store, so the UI acts
 * while the server's answer is held back.
 */
package amaq.tinymed.jobs;

import amaq.tinymed.JobTestBase;
import amaq.tinymed.R;
import amaq.tinymed.Screen;
import amaq.tinymed.common.utils.PreferencesUtils;
import amaq.tinymed.uitl.AnalyticalJSON;
import amaq.tinymed.view.activity.HomeActivity;
import amaq.tinymed.view.activity.home.DoctorActivity;
import amaq.tinymed.view.activity.home.OrganizationInfoActivity;
import amaq.tinymed.view.activity.home.PayActivity;
import amaq.tinymed.view.activity.mine.ActiveInfoActivity;
import amaq.tinymed.view.activity.mine.Activityevaluation;
import amaq.tinymed.view.activity.mine.ApplicationRefundActivity;
import amaq.tinymed.view.activity.mine.AppointmentInfoActivity;
import amaq.tinymed.view.activity.mine.DoctorEaluationActivity;
import amaq.tinymed.view.activity.mine.HealthAppointmentActivity;
import amaq.tinymed.view.activity.mine.HuoDongActivityevaluation;
import amaq.tinymed.view.activity.mine.MyActiveActivity;
import amaq.tinymed.view.activity.mine.MyInsrdActivity;
import amaq.tinymed.view.activity.mine.MyOrderActivity;
import amaq.tinymed.view.activity.mine.OrderInfoActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.zyao89.view.zloading.ZLoadingDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J16-J18: a user's appointment, activity and discount orders, managed from the mine tab. */
public class OrderJobsTest extends JobTestBase {
    /**
     * ISO date of the day before, computed once when the class loads and used to move orders and
     * activities into the past.
     */
    private static final String YESTERDAY = LocalDate.now().minusDays(1).toString();

    // --- the jobs ---

    @Test
    public void appointmentOrderIsPaidThenRefunded() {
        String no = book("4001");
        MyOrderActivity orders = mine(R.id.item_order, MyOrderActivity.class);
        clickTab(orders, "待付款");
        shows(orders, "mTvDoctorName: 王建华", "tv_order_state: 待付款");
        AppointmentInfoActivity detail = openRow(orders, 0, AppointmentInfoActivity.class);
        shows(detail, "tv_state_info: 待付款", "Ll_order_tv1: " + no);
        click(detail, R.id.btn_see_pay);
        // pay gives a new detail screen opened from the success popup, which replaces the old
        // reference.
        detail = pay(next(detail, PayActivity.class), AppointmentInfoActivity.class);
        shows(detail, "tv_state_info: 待确认", "btn_tuikuan: 申请退款");
        click(detail, R.id.btn_tuikuan);
        ApplicationRefundActivity refund = next(detail, ApplicationRefundActivity.class);
        // Lin_back3 picks the refund reason whose text 重复购买 the detail then shows.
        click(refund, R.id.Lin_back3);
        click(refund, R.id.btn_get);
        returnTo(detail, refund);
        shows(detail, "tv_state_info: 退款中", "tv_back_money: 重复购买");
        assertEquals("6", order(no).get("state"));
    }

    @Test
    public void activityOrderIsPaidThenEvaluated() {
        String no = enrol("6002", 2);
        MyActiveActivity orders = mine(R.id.item_active, MyActiveActivity.class);
        clickTab(orders, "待付款");
        shows(orders, "mTvHospitalName: 亲子口腔护理体验课", "tv_order_state: 待付款", "mTvMoney1: ￥100");
        ActiveInfoActivity detail = openRow(orders, 0, ActiveInfoActivity.class);
        shows(detail, "tv_state_info: 待付款", "tv_people_num: 2/人");
        click(detail, R.id.btn_see_pay);
        detail = pay(next(detail, PayActivity.class), ActiveInfoActivity.class);
        shows(detail, "tv_state_info: 未开始", "btn_tuikuan: 申请退款");

        // Moving the start to yesterday afternoon makes the paid activity count as past, so it
        // appears under 待评价.
        backend.store().find("activities", "keyid", "6002").put("starttime", YESTERDAY + " 14:00");
        clickTab(orders, "待评价");
        detail = openRow(orders, 0, ActiveInfoActivity.class);
        click(detail, R.id.btn_commit);
        HuoDongActivityevaluation rating = next(detail, HuoDongActivityevaluation.class);
        shows(rating, "mTvTitle: 亲子口腔护理体验课");
        rate(rating, "孩子很喜欢");
        returnTo(detail, rating);
        shows(detail, "tv_state_info: 已完成");
        assertEquals("孩子很喜欢", backend.store().find("evaluations", "orderno", no).get("message"));
    }

    @Test
    public void discountOrderIsPaidEvaluatedDeletedAndBoughtAgain() {
        String no = checkout("88");
        MyInsrdActivity orders = mine(R.id.item_ins, MyInsrdActivity.class);
        clickTab(orders, "待付款");
        shows(orders, "tv_orgname: 成都康宁综合医院", "tv_order_state: 待付款", "mTvMoney1: ￥88");
        OrderInfoActivity detail = openRow(orders, 0, OrderInfoActivity.class);
        click(detail, R.id.btn_see_pay);
        detail = pay(next(detail, PayActivity.class), OrderInfoActivity.class);
        shows(detail, "tv_state_info: 待评价", "dingdan: 订单号：" + no);
        click(detail, R.id.btn_commit);
        Activityevaluation rating = next(detail, Activityevaluation.class);
        // An empty text still submits, as long as every rating has stars.
        rate(rating, "");
        returnTo(detail, rating);
        shows(detail, "tv_state_info: 已完成", "btn_again: 再次购买");

        clickTab(orders, "已完成");
        // The start of OrganizationInfoActivity leaves the orders list in place, so the next row
        // click still works on it.
        clickInRow(orders, 0, R.id.btn_again);
        shows(next(orders, OrganizationInfoActivity.class), "成都康宁综合医院");
        clickInRow(orders, 0, R.id.btn_delete);
        confirm();
        shows(orders, "aa: ~ 暂无优惠买单哦 ~");
        // A delete flags the stored order with deleted "1" instead of removing it, and the tab
        // falls back to its empty text.
        assertEquals("1", order(no).get("deleted"));
    }

    // --- the rules and error paths they rest on ---

    @Test
    public void appointmentRowsOfferWhatTheirStateAllows() {
        // Four bookings; the list shows the newest first, so row 0 is the last one (dated
        // yesterday) and row 3 is the first, the unpaid 4001 order.
        String unpaid = book("4001");
        String paid = book("4008");
        // An unnamed booking dated today, which reads 待就诊.
        order(book("4008")).put("res_date", LocalDate.now().toString());
        String past = book("4008");
        order(past).put("res_date", YESTERDAY);
        MyOrderActivity orders = mine(R.id.item_order, MyOrderActivity.class);
        assertEquals("待评价: 删除订单 去评价", actions(orders, 0));
        assertEquals("待就诊: 退款进度", actions(orders, 1));
        assertEquals("待确认: 申请退款", actions(orders, 2));
        assertEquals("待付款: 去支付 取消预约", actions(orders, 3));

        // Cancelling row 3 flags the stored order with canceled "1" and turns its actions into
        // delete and book again.
        cancelWhileTheRowRedraws(orders, 3);
        assertEquals("已取消: 删除订单 再次预约", actions(orders, 3));
        assertEquals("1", order(unpaid).get("canceled"));

        clickInRow(orders, 0, R.id.btn_commit);
        DoctorEaluationActivity rating = next(orders, DoctorEaluationActivity.class);
        // The evaluation screen is titled with the name of doctor 4008, the past order's doctor.
        shows(rating, "mTvTitle: 郑洁");
        rate(rating, "很耐心");
        returnTo(orders, rating);
        assertEquals("已完成: 删除订单 再次预约", actions(orders, 0));
        clickInRow(orders, 0, R.id.btn_again);
        shows(next(orders, DoctorActivity.class), "郑洁");
        clickInRow(orders, 0, R.id.btn_delete);
        confirm();
        // Deleting row 0 moves the today-dated order up to row 0, and the other order's stored
        // state stays "2".
        assertEquals("待就诊: 退款进度", actions(orders, 0));
        assertEquals("1", order(past).get("deleted"));
        assertEquals("2", order(paid).get("state"));
    }

    @Test
    public void aRowLeftBehindCannotCancelAPaidOrder() {
        String no = book("4001");
        MyOrderActivity orders = mine(R.id.item_order, MyOrderActivity.class);
        // The order is moved on through the backend while the list still shows it unpaid, so the
        // cancel goes out from a stale row; the server must refuse it and keep state "2".
        send("Order", "{\"type\":\"12\",\"orderno\":\"" + no + "\",\"optype\":\"3\"}");
        send("payweb/api/AliPay", "{\"type\":\"1\",\"orderid\":\"" + no + "\"}");
        clickInRow(orders, 0, R.id.btn_cancel);
        confirm();
        assertEquals("该订单当前不能取消", toast());
        assertEquals("2", order(no).get("state"));
    }

    @Test
    public void onlineAppointmentRowOpensItsOwnOrder() {
        String no = book("4001");
        HealthAppointmentActivity orders = mine(R.id.item_appointment, HealthAppointmentActivity.class);
        shows(orders, "tv_order_state: 待付款");
        AppointmentInfoActivity detail = openRow(orders, 0, AppointmentInfoActivity.class);
        // The online-appointment list opens the same detail screen with this order's number and a
        // pay button.
        shows(detail, "tv_state_info: 待付款", "Ll_order_tv1: " + no, "btn_see_pay: 去支付");
    }

    @Test
    public void activityCancelAndRefundGiveThePlacesBackAndARefundNeedsAReason() {
        String unpaid = enrol("6002", 3);
        String free = enrol("6001", 2);
        // Enrolling 3 people raises partnum of 6002 to 8, and the cancel below brings it back to
        // 5.
        assertEquals("8", place("6002"));
        MyActiveActivity orders = mine(R.id.item_active, MyActiveActivity.class);
        // Row 0 is the newer enrolment in 6001, row 1 the unpaid one in 6002.
        assertEquals("报名中: 申请退款", actions(orders, 0));
        assertEquals("待付款: 去支付 取消订单", actions(orders, 1));
        cancelWhileTheRowRedraws(orders, 1);
        assertEquals("已取消: 删除订单", actions(orders, 1));
        assertEquals("5", place("6002"));
        clickInRow(orders, 1, R.id.btn_delete);
        confirm();
        // The delete removes the cancelled row from the adapter, leaving only the 6001 order.
        assertEquals(1, list(orders).getAdapter().getCount());

        clickInRow(orders, 0, R.id.btn_tuikuan);
        ApplicationRefundActivity refund = next(orders, ApplicationRefundActivity.class);
        // Submitting with no reason picked is refused with 请选择退款原因.
        click(refund, R.id.btn_get);
        assertEquals("请选择退款原因", toast());
        // Lin_back1 picks the first reason, whose text is stored as refundremark.
        click(refund, R.id.Lin_back1);
        click(refund, R.id.btn_get);
        returnTo(orders, refund);
        // A refunding row shows no buttons at all, so actions gives only the label and colon.
        assertEquals("退款中:", actions(orders, 0));
        assertEquals("12", place("6001"));
        assertEquals("计划有变，没时间消费", order(free).get("refundremark"));
        assertEquals("5", order(unpaid).get("state"));
    }

    @Test
    public void cancelledDiscountReadsCancelledAndItsDeleteLeavesNoStaleRowOffline() {
        checkout("30");
        MyInsrdActivity orders = mine(R.id.item_ins, MyInsrdActivity.class);
        clickInRow(orders, 0, R.id.btn_cancel);
        confirm();
        // The cancelled discount reads 已取消 both on the default tab and under 已完成.
        assertEquals("已取消: 删除订单 再次购买", actions(orders, 0));
        clickTab(orders, "已完成");
        assertEquals("已取消: 删除订单 再次购买", actions(orders, 0));

        clickInRow(orders, 0, R.id.btn_delete);
        synchronized (backend.store()) { // the server holds the delete; the network drops before the list reloads
            ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // A null active network makes the device look offline before the list reloads.
            shadowOf((ConnectivityManager) orders.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        }
        settle();
        // No child views may remain: the deleted row must not linger after the offline reload.
        assertEquals(0, list(orders).getChildCount());
    }

    @Test
    public void aRecycledRowShowsOnlyItsOwnOrder() {
        book("4001");
        book("4008");
        for (Activity orders : new Activity[]{mine(R.id.item_order, MyOrderActivity.class),
                mine(R.id.item_appointment, HealthAppointmentActivity.class)}) {
            // the newer order comes without doctor data, bound into the view of the older row
            Adapter rows = list(orders).getAdapter();
            ((Map<String, String>) rows.getItem(0)).put("dataname", "null");
            // getView(1, null, ...) inflates a row filled with order 1; passing it as the recycled
            // view for row 0 checks that row 0 overwrites every doctor and time field instead of
            // keeping order 1's text.
            View row = rows.getView(0, rows.getView(1, null, list(orders)), list(orders));
            assertEquals("", "" + ((TextView) row.findViewById(R.id.mTvDoctorName)).getText()
                    + ((TextView) row.findViewById(R.id.mTvDoctorClass)).getText()
                    + ((TextView) row.findViewById(R.id.tv_order_time)).getText());
        }
        checkout("30");
        checkout("40");
        MyInsrdActivity discounts = mine(R.id.item_ins, MyInsrdActivity.class);
        Adapter rows = list(discounts).getAdapter();
        ((Map<String, String>) rows.getItem(0)).put("orderstatusnum", "2"); // a state with no action of its own
        // Same recycling trick: the reused view must hide the pay and cancel buttons for this
        // state.
        View row = rows.getView(0, rows.getView(1, null, list(discounts)), list(discounts));
        assertEquals(View.GONE, row.findViewById(R.id.btn_see_pay).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.btn_cancel).getVisibility());
    }

    @Test
    public void evaluationNeedsEveryRating() {
        String no = checkout("30");
        // The two requests move the order on directly in the backend, which leaves its stored
        // state at "4".
        send("Order", "{\"type\":\"12\",\"orderno\":\"" + no + "\",\"optype\":\"3\"}");
        send("payweb/api/AliPay", "{\"type\":\"1\",\"orderid\":\"" + no + "\"}");
        MyInsrdActivity orders = mine(R.id.item_ins, MyInsrdActivity.class);
        clickInRow(orders, 0, R.id.btn_commit);
        Activityevaluation rating = next(orders, Activityevaluation.class);
        ((RatingBar) rating.findViewById(R.id.insRatinbar)).setRating(0);
        click(rating, R.id.bt_tj);
        assertEquals("请给出评分", toast());
        // The refused evaluation keeps the screen open and leaves the state at "4".
        assertFalse(rating.isFinishing());
        assertEquals("4", order(no).get("state"));
    }

    @Test
    public void discountTabsPageOnTheirOwn() {
        for (int i = 0; i < 11; i++) {
            checkout("10");
        }
        MyInsrdActivity orders = mine(R.id.item_ins, MyInsrdActivity.class);
        // Eleven discount orders fill one page of 10; loadMore brings the 11th.
        assertEquals(10, list(orders).getAdapter().getCount());
        loadMore(orders);
        assertEquals(11, list(orders).getAdapter().getCount());
        clickTab(orders, "待付款");
        // The 待付款 tab starts its own first page of 10 instead of carrying on the other tab's
        // paging.
        assertEquals(10, list(orders).getAdapter().getCount());
    }

    @Test
    public void orderListsKeepTheirPageListAndViewsThroughFailuresAndALeavingUser() {
        // One order number per screen kind; the first must already exist in the backend store,
        // since order looks it up.
        String[] first = {"TM20240101000001", enrol("6001", 1), checkout("10")};
        Class<?>[] screens = {MyOrderActivity.class, MyActiveActivity.class, MyInsrdActivity.class, HealthAppointmentActivity.class};
        for (int k = 0; k < 4; k++) {
            // For the first three screens, ten copies with orderno suffixed 0 to 9 make 11 rows;
            // for k = 3 the condition stops at once and no rows are added.
            for (int i = 0; k < 3 && i < 10; i++) {
                Map<String, String> copy = new LinkedHashMap<>(order(first[k]));
                copy.put("orderno", first[k] + i);
                backend.store().rows("orders").add(copy);
            }
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screens[k]);
            // asSubclass narrows the class so buildActivity accepts it.
            Class<? extends Activity> screen = screens[k].asSubclass(Activity.class);
            ActivityController<? extends Activity> c = Robolectric.buildActivity(screen, intent).setup();
            settle();
            if (k < 3) {
                ListView rows = list(c.get());
                assertEquals(10, rows.getCount());
                loadMoreAfterAFailure(c.get());
                assertEquals("page 2 asked again after it failed, " + screen, 11, rows.getCount());
                // With the backend down the refresh fails and the list must be emptied; down is
                // reset before the next screen.
                backend.down = true;
                refresh(c.get());
                assertEquals("rows left after a failed refresh, " + screen, 0, rows.getCount());
                backend.down = false;
            }
            // The online-appointment screen skips the paging checks and only goes through the two
            // leave-while-loading cases.
            refreshLayout(c.get()).startRefresh(); // a refresh waiting as the user leaves
            c.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Robolectric.buildActivity(screen, intent).create().start().resume().pause().stop().destroy(); // first load in flight
            settle();
        }
    }

    // --- the requests the booking, enrol and checkout screens send (test setup) ---

    /** Logs in, then books the doctor's first open morning within the next days. */
    private static String book(String doctor) {
        signIn();
        String no = "";
        // Tries days 1 to 4 ahead and stops at the first answer starting with TM; any other
        // returnmsg moves on to the next day.
        for (int day = 1; day < 5 && !no.startsWith("TM"); day++) {
            no = send("Order", "{\"type\":\"2\",\"ordertype\":\"1\",\"regid\":\"" + doctor + "\",\"userid\":\"1001\",\"res_date\":\""
                    + LocalDate.now().plusDays(day) + "\",\"res_time\":\"上午\",\"contactid\":\"9001\"}");
        }
        // If no day worked, the test fails with the last returnmsg as its message.
        assertTrue(no, no.startsWith("TM"));
        return no;
    }

    private static String enrol(String activity, int people) {
        signIn();
        // Unlike book, the returnmsg is returned unchecked.
        return send("Order", "{\"type\":\"2\",\"ordertype\":\"2\",\"regid\":\"" + activity + "\",\"userid\":\"1001\",\"ordernum\":\""
                + people + "\"}");
    }

    private static String checkout(String money) {
        signIn();
        return send("Order", "{\"type\":\"2\",\"ordertype\":\"3\",\"regid\":\"2001\",\"userid\":\"1001\",\"ordermoney\":\"" + money + "\"}");
    }

    /** Posts to the backend as the app does; gives the answer's returnmsg. */
    private static String send(String api, String json) {
        try {
            // A path containing a slash goes under the backend root, any other under /api/.
            String answer = new OkHttpClient().newCall(new Request.Builder().url(backend.url() + (api.contains("/") ? "/" : "/api/") + api)
                    .post(RequestBody.create(MediaType.parse("application/json"), json)).build()).execute().body().string();
            // String.valueOf makes a missing returnmsg come back as "null" instead of throwing.
            return String.valueOf(AnalyticalJSON.getHashMap(AnalyticalJSON.getHashMap(answer).get("Message")).get("returnmsg"));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static Map<String, String> order(String no) {
        return backend.store().find("orders", "orderno", no);
    }

    private static String place(String activity) {
        return backend.store().find("activities", "keyid", activity).get("partnum");
    }

    private static void signIn() {
        // Logs in only when the IsLogin preference is false, so repeated bookings keep one
        // session.
        if (!PreferencesUtils.getBoolean(RuntimeEnvironment.getApplication(), "IsLogin")) {
            login("13800000001", "123456");
        }
    }

    // --- a user's hands ---

    /** From the launcher to the mine tab, then the given entry. */
    private static <T extends Activity> T mine(int entry, Class<T> screen) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        click(home, R.id.tab_mine);
        click(home, entry);
        return next(home, screen);
    }

    private static void shows(Activity screen, String... texts) {
        String shown = Screen.texts(screen);
        for (String text : texts) {
            // Each text must be contained in the joined screen text; a failure prints the whole
            // screen.
            assertTrue(shown, shown.contains(text));
        }
    }

    private static void clickTab(Activity screen, String title) {
        clickText(screen.findViewById(R.id.mTabLayout), title);
    }

    /** The list of the tab shown. */
    private static ListView list(Activity host) {
        return shown(host.getWindow().getDecorView(), R.id.mListView, ListView.class);
    }

    private static <T extends Activity> T openRow(Activity host, int row, Class<T> screen) {
        clickItem(list(host), row);
        return next(host, screen);
    }

    private static void clickInRow(Activity host, int row, int id) {
        // getChildAt counts from the first visible row, so row numbers match adapter positions
        // only while the list is scrolled to the top.
        list(host).getChildAt(row).findViewById(id).performClick();
        settle();
    }

    /** A row's state and the actions it offers. */
    private static String actions(Activity host, int row) {
        View item = list(host).getChildAt(row);
        // Starts with the state label and a colon.
        StringBuilder out = new StringBuilder(((TextView) item.findViewById(R.id.tv_order_state)).getText() + ":");
        for (int id : new int[]{R.id.btn_pay, R.id.btn_see_pay, R.id.btn_cancel, R.id.btn_tuikuan, R.id.btn_jindu, R.id.btn_delete,
                R.id.btn_commit, R.id.btn_again}) {
            View button = item.findViewById(id);
            // Button texts are appended in the fixed order of this array, and only for buttons
            // that exist in the row and are shown.
            if (button != null && button.isShown()) {
                out.append(' ').append(((TextView) button).getText());
            }
        }
        return out.toString();
    }

    /** Cancels the row's order; the list redraws the row while the server is still answering. */
    private static void cancelWhileTheRowRedraws(Activity host, int row) {
        clickInRow(host, row, R.id.btn_cancel);
        // Inside the lock the OK click runs and the row is rebound into its current view before
        // the server answer arrives; afterwards no ZLoadingDialog may still be showing.
        synchronized (backend.store()) {
            ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            list(host).getAdapter().getView(row, list(host).getChildAt(row), list(host));
        }
        settle();
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof ZLoadingDialog && shown.isShowing());
        }
    }

    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Gives every rating five stars, writes the text and submits. */
    private static void rate(Activity rating, String text) {
        for (int id : new int[]{R.id.docRatinbar, R.id.miaosuRatinbar, R.id.insRatinbar}) {
            ((RatingBar) rating.findViewById(id)).setRating(5);
        }
        type(rating, R.id.edPingjia, text);
        click(rating, R.id.bt_tj);
    }

    /** Hands the result of a finished screen back to the one that started it. */
    private static void returnTo(Activity caller, Activity finished) {
        // The toast text is used as the failure message when the finished screen did not close.
        assertTrue(toast(), finished.isFinishing());
        // receiveResult hands the finished screen's intent, result code and data to the caller, as
        // onActivityResult would receive them.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        settle();
    }

    /** Pays with Alipay (answering paid) and opens the order from the success popup. */
    private static <T extends Activity> T pay(PayActivity pay, Class<T> detail) {
        // With the paid flag set, the Alipay call answers paid and the success popup appears.
        PayTask.setPaidForTest(true);
        click(pay, R.id.btn_pay);
        PopupWindow done = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        done.getContentView().findViewById(R.id.btn_order).performClick();
        return next(pay, detail);
    }
}
