/*
 * Robolectric tests for the doctor and institution pages, booking an appointment, paying through
 * Alipay or WeChat, and health coupons. Every check goes through the views or the backend store.
 * Private helpers find list rows by their text: row builds each row's view from the adapter and
 * searches it depth first, so rows scrolled out of view count too. book chains the flow from a
 * schedule cell through the appointment screen and its family popup to the pay button. back passes
 * a finished screen's result code and data to the screen that started it. PayTask.setPaidForTest
 * and WXAPIFactory.setPaidForTest make the two payment paths report success, and without them the
 * tests expect "支付已取消".
 */
package amaq.tinymed.jobs;

import amaq.tinymed.JobTestBase;
import amaq.tinymed.R;
import amaq.tinymed.Screen;
import amaq.tinymed.view.activity.HomeActivity;
import amaq.tinymed.view.activity.home.AppointmentActivity;
import amaq.tinymed.view.activity.home.ChooseCouponActivity;
import amaq.tinymed.view.activity.home.DoctorActivity;
import amaq.tinymed.view.activity.home.DoctorListActivity;
import amaq.tinymed.view.activity.home.DoctorMainActivity;
import amaq.tinymed.view.activity.home.OrganizationInfoActivity;
import amaq.tinymed.view.activity.home.OrganizationMainActivity;
import amaq.tinymed.view.activity.home.OrigizationPreferentialActivity;
import amaq.tinymed.view.activity.home.PayActivity;
import amaq.tinymed.view.activity.home.SureAppointmentActivity;
import amaq.tinymed.view.activity.mine.AppointmentInfoActivity;
import amaq.tinymed.view.activity.mine.HealthyCardActivity;
import amaq.tinymed.view.activity.mine.OrderInfoActivity;
import amaq.tinymed.view.activity.mine.ReceiveCardActivity;
import amaq.tinymed.wxapi.WXPayEntryActivity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.rong.imkit.ConversationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J9-J12 and J20: doctor and institution pages, booking, paying (Alipay, WeChat), coupons. */
public class BookingJobsTest extends JobTestBase {

    @Test
    public void j9DoctorPage() {
        for (String id : new String[]{"4101", "4102", "4103"}) { // three more doctors of the department: "more" appears
            // Each extra doctor is a new map, so the 4001 row itself keeps its id.
            Map<String, String> d = new HashMap<>(backend.store().find("doctors", "doctorid", "4001"));
            d.put("doctorid", id);
            backend.store().rows("doctors").add(d);
        }
        login("13800000001", "123456");
        // The home screen is built without a login intent; the login just above is what makes the
        // favourites belong to 1001.
        DoctorActivity doctor = tapRow(home(), R.id.mListView, "王建华", DoctorActivity.class);
        // The schedule must show a date four days ahead marked bookable, and a second doctor must
        // be listed on the page.
        shows(doctor, "mTvDoctorName: 王建华", "mTvDoctorClass: 心血管内科", "tv_range_num: 5.0", "tv_hos_name: 成都康宁综合医院",
                LocalDate.now().plusDays(4).toString(), "可预约", "mTvDoctorName: 何志强");
        assertEquals("312", ((TextView) doctor.findViewById(R.id.tv_order_people)).getText().toString()); // bookings
        // The first tap stores doctor 4001 as a favourite and the second removes it, so
        // lastFavourite falls back to null.
        click(doctor, R.id.top_btn_right2);
        assertEquals("4001", lastFavourite());
        click(doctor, R.id.top_btn_right2);
        assertEquals(null, lastFavourite());

        click(doctor, R.id.iv_message);
        // The chat opens with institution 2001, the same id the institution page favourites later.
        assertEquals("2001", next(doctor, ConversationActivity.class).getIntent().getStringExtra("targetId"));
        // The call permission is granted before the tap, so the dial intent with the doctor's
        // number can be checked next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(doctor, R.id.iv_call);
        assertEquals("tel:028-86120001", shadowOf(doctor).getNextStartedActivity().getDataString());

        // Tapping the recommendation opens the doctor list already filtered to this doctor's
        // department.
        click(doctor, R.id.tv_doctor_commend);
        shows(next(doctor, DoctorListActivity.class), "mTVFilter: 心血管内科");

        click(doctor, R.id.tv_search_doctor_more);
        DoctorMainActivity reviews = next(doctor, DoctorMainActivity.class);
        shows(reviews, "text_goodat: 高血压、冠心病的诊治", "text_avgscore: 5.0", "text_describescore: 5.0", "text_serverscore: 4.0");
        assertTrue(listed(reviews, R.id.mListView_information, "王医生很耐心，讲解很清楚。"));
        click(reviews, R.id.btn_commit4); // 中评: a 5-star review is not average
        assertFalse(listed(reviews, R.id.mListView_information, "王医生很耐心"));
        click(reviews, R.id.btn_commit2); // 有图: the review has a picture
        assertTrue(listed(reviews, R.id.mListView_information, "王医生很耐心"));
    }

    @Test
    public void j10BookForAFamilyMemberWithACouponAndPayByAlipay() {
        login("13800000001", "123456");
        DoctorActivity doctor = tapRow(home(), R.id.mListView, "王建华", DoctorActivity.class);
        // The fee for this slot is 50.
        PayActivity pay = book(doctor, 11, PayActivity.class); // tomorrow afternoon
        shows(pay, "tv_pay_react: ￥50");
        click(pay, R.id.LiN_daijinjuan);
        ChooseCouponActivity choose = next(pay, ChooseCouponActivity.class);
        tapRow(choose, R.id.mListView, "注册赠送");
        back(choose, pay);
        // The 10 off coupon lowers 50 to 40.0, and the card's name is shown in place of the coupon
        // choice.
        shows(pay, "tv_pay_react: ￥ 40.0", "tv_pay_card: 10元现金抵用劵");
        // The order placed by book is the store's last row, and its contactid is the family member
        // chosen there.
        Map<String, String> order = backend.store().rows("orders").get(backend.store().rows("orders").size() - 1);
        assertEquals("9001", order.get("contactid"));

        // A cancelled payment leaves the order in state 1, and the coupon stays in state 1, still
        // unused.
        click(pay, R.id.btn_pay);
        assertEquals("支付已取消", toast());
        assertEquals("1", order.get("state"));
        assertEquals("1", backend.store().find("usercoupons", "couponid", "8001").get("state"));

        // From here Alipay reports success: the order moves to state 2 with 40 paid, and the
        // coupon row takes the order's number.
        PayTask.setPaidForTest(true);
        click(pay, R.id.btn_pay);
        assertEquals("2", order.get("state"));
        assertEquals("40", order.get("realityamount"));
        assertEquals(order.get("orderno"), backend.store().find("usercoupons", "couponid", "8001").get("orderno"));
        // The popup shown after paying offers the order, and its button opens the appointment
        // details with the patient and the amount paid.
        popup(R.id.btn_order).performClick();
        shows(next(pay, AppointmentInfoActivity.class), "tv_state_info: 待确认", "br_name: 张建国", "Ll_order_tv7: ￥ 40");
    }

    @Test
    public void j11InstitutionPage() {
        login("13800000001", "123456");
        // tapInstitution taps the first institution row of the home list.
        OrganizationInfoActivity ins = tapInstitution(home());
        shows(ins, "mTvTitle: 成都康宁综合医院", "mTvRange: 三级甲等", "tel: 028-86120001", "te_1: 内科", "te_7: 皮肤科",
                "王建华", "中医养生义诊", "高血压患者的日常饮食建议");
        // The institution's favourite is stored under its id, 2001.
        click(ins, R.id.top_btn_right2);
        assertEquals("2001", lastFavourite());
        click(ins, R.id.iv_message);
        ConversationActivity chat = next(ins, ConversationActivity.class);
        assertEquals("2001", chat.getIntent().getStringExtra("targetId"));
        chat.input.setText("请问周末开门吗");
        chat.send.performClick();
        settle();
        assertTrue(Screen.texts(chat), Screen.texts(chat).contains("张小明：请问周末开门吗")); // sent as the user, not the institution
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(ins, R.id.iv_call);
        assertEquals("tel:028-86120001", shadowOf(ins).getNextStartedActivity().getDataString());
        // mLL_7 is the department cell shown as te_7, 皮肤科, and it opens the doctor list filtered
        // to that department.
        click(ins, R.id.mLL_7);
        shows(next(ins, DoctorListActivity.class), "mTVFilter: 皮肤科", "郑洁");
        click(ins, R.id.tv_see_info);
        OrganizationMainActivity main = next(ins, OrganizationMainActivity.class);
        shows(main, "jianjie: 一所集医疗、教学、科研于一体的综合医院");
        assertTrue(listed(main, R.id.mListView_information, "王医生很耐心") && listed(main, R.id.mListView_information, "排队时间有点长"));
        // backend.down stays on to the end of this test.
        backend.down = true;
        pullDown(main); // a refresh that fails leaves the list no old rows
        assertEquals(0, ((ListView) main.findViewById(R.id.mListView_information)).getCount());
    }

    @Test
    public void j12PayAnInstitutionAnEnteredAmountByWeChat() {
        login("13800000001", "123456");
        OrganizationInfoActivity ins = tapInstitution(home());
        click(ins, R.id.btn_pay);
        OrigizationPreferentialActivity amount = next(ins, OrigizationPreferentialActivity.class);
        // 120 is entered; the coupon then takes 20 off, so 120 − 20 = 100 is paid, matching
        // mTvMoney2 and mTvMoney3 below.
        type(amount, R.id.ed_monty, "120");
        click(amount, R.id.btn_pay);
        PayActivity pay = next(amount, PayActivity.class);
        click(pay, R.id.LiN_daijinjuan);
        ChooseCouponActivity choose = next(pay, ChooseCouponActivity.class);
        tapRow(choose, R.id.mListView, "活动奖励"); // 20 off from 100
        back(choose, pay);
        // Lin_weixin switches the payment to WeChat before the pay tap.
        click(pay, R.id.Lin_weixin);
        WXAPIFactory.setPaidForTest(true);
        click(pay, R.id.btn_pay);
        next(pay, WXPayEntryActivity.class);
        popup(R.id.btn_order).performClick();
        shows(next(pay, OrderInfoActivity.class), "tv_state_info: 待评价", "mTvMoney2: ￥ 100", "mTvMoney3: 使用健康劵-￥ 20");
        // The institution payment is the order with ordertype 3, and after a successful payment it
        // is in state 4.
        assertEquals("4", backend.store().find("orders", "ordertype", "3").get("state"));
    }

    @Test
    public void j20CouponsInTabsAndReceivingOne() {
        login("13800000001", "123456");
        HomeActivity home = home();
        click(home, R.id.tab_mine);
        click(home, R.id.item_card);
        HealthyCardActivity cards = next(home, HealthyCardActivity.class);
        // The tab titles carry each list's count, and the usable tab shows first with a 10 off
        // coupon that needs 100.
        shows(cards, "可使用(2)", "已使用(1)", "已过期(1)", "tv_card_money: ￥ 10", "xianzhi: 满100元可用");
        // Switching to the expired tab reloads the list, and settle lets that load finish before
        // its rows are checked.
        find(cards.getWindow().getDecorView(), "已过期(1)").performClick();
        settle();
        shows(cards, "tv_card_money: ￥ 8", "mTvCardState: 已过期");
        find(cards.getWindow().getDecorView(), "可使用(2)").performClick();
        cards.findViewById(R.id.fab).performClick();
        ReceiveCardActivity receive = next(cards, ReceiveCardActivity.class);
        // Receiving a coupon asks for confirmation in a dialog, and its positive button completes
        // the exchange.
        tapRow(receive, R.id.mListView, "通用健康劵");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("兑换成功", toast());
        // The exchange costs health coins, leaving user 13800000001 with 70.
        assertEquals("70", backend.store().user("13800000001").get("coins"));
        // The top-left button finishes the receive screen, and back hands its result to the coupon
        // list, which must then show the new coupon.
        click(receive, R.id.top_btn_left);
        back(receive, cards);
        shows(cards, "健康币兑换");
    }

    @Test
    public void freeOrderSkipsPaymentAndTodayIsUnderWay() {
        backend.store().find("doctors", "doctorid", "4008").put("sched", "003,003,003,003,003,003,003"); // every afternoon
        login("13800000001", "123456");
        DoctorActivity doctor = open(DoctorActivity.class, new Intent().putExtra("Docid", "4008"));
        AppointmentInfoActivity info = book(doctor, 10, AppointmentInfoActivity.class); // today afternoon, fee 0
        // A zero fee skips the pay screen and opens the appointment details directly, with the
        // order in state 3.
        assertEquals("不需要支付", toast());
        shows(info, "tv_state_info: 待就诊");
        assertEquals("3", backend.store().find("orders", "regid", "4008").get("state"));
    }

    @Test
    public void couponArithmeticAndItsThreshold() {
        login("13800000001", "123456");
        OrigizationPreferentialActivity amount = open(OrigizationPreferentialActivity.class, new Intent().putExtra("insid", "2002"));
        click(amount, R.id.btn_pay);
        // Paying with no amount entered is refused with a toast and opens nothing.
        assertEquals("请输入金额", toast());
        type(amount, R.id.ed_monty, "10");
        click(amount, R.id.btn_pay);
        PayActivity pay = next(amount, PayActivity.class);
        click(pay, R.id.LiN_daijinjuan);
        ChooseCouponActivity choose = next(pay, ChooseCouponActivity.class);
        // With an amount of 10, one coupon is usable and two are not.
        shows(choose, "可使用(1)", "不可使用(2)");
        tapRow(choose, R.id.mListView, "注册赠送"); // 10 off: nothing left to pay
        back(choose, pay);
        // 10 − 10 leaves 0 to pay, and the pay button then reads 免费支付.
        shows(pay, "tv_pay_react: ￥ 0", "btn_pay: 免费支付");
        click(pay, R.id.LiN_daijinjuan);
        choose = next(pay, ChooseCouponActivity.class);
        tapRow(choose, R.id.mListView, "注册赠送"); // the chosen one again: no coupon
        back(choose, pay);
        // Choosing the selected coupon again clears it, and the full 10.0 is due again.
        shows(pay, "tv_pay_react: ￥ 10.0");
        click(pay, R.id.LiN_daijinjuan);
        choose = next(pay, ChooseCouponActivity.class);
        tapRow(choose, R.id.mListView, "注册赠送");
        back(choose, pay);
        click(pay, R.id.btn_pay); // paid at once, no provider asked
        assertTrue(popup(R.id.btn_order).isShown());
        Map<String, String> order = backend.store().find("orders", "regid", "2002");
        // Paying 0 marks the order paid, state 4, with 0 paid and the popup offering the order.
        assertEquals("4", order.get("state"));
        assertEquals("0", order.get("realityamount"));
        click(pay, R.id.btn_pay); // a paid order cannot be paid again
        assertEquals("该订单不是待付款状态", toast());
    }

    @Test
    public void unpaidWeChatKeepsTheOrderUnpaidAndBookingNeedsAPatient() {
        login("13800000001", "123456");
        DoctorActivity doctor = open(DoctorActivity.class, new Intent().putExtra("Docid", "4001"));
        tapCell(doctor, 11);
        AppointmentActivity appointment = next(doctor, AppointmentActivity.class);
        // Booking without choosing a patient is refused with a toast and stores no order.
        click(appointment, R.id.btn_pay);
        assertEquals("请选择预约人", toast());
        // book taps the same cell again, so it works on a new appointment screen, not the one
        // above.
        PayActivity pay = book(doctor, 11, PayActivity.class);
        click(pay, R.id.Lin_weixin);
        // WXAPIFactory is not set to paid here, so the WeChat screen reports a cancel and the
        // order stays in state 1.
        click(pay, R.id.btn_pay);
        next(pay, WXPayEntryActivity.class);
        assertEquals("支付已取消", toast());
        assertEquals("1", backend.store().find("orders", "regid", "4001").get("state"));
    }

    @Test
    public void doctorReviewsLoadMoreAfterAFailureAndRefreshWithoutStaleRows() {
        addCopies("evaluations", "keyid", "9201", 9250, 10); // 11 reviews: two pages
        DoctorMainActivity reviews = open(DoctorMainActivity.class, new Intent().putExtra("Docid", "4001"));
        ListView list = reviews.findViewById(R.id.mListView_information);
        // The first page holds 10 of the 11 reviews.
        assertEquals(10, list.getAdapter().getCount());
        backend.down = true;
        scrollToEnd(list);
        backend.down = false;
        // The second scroll must fetch the page that failed, not the one after it, giving 11 rows.
        scrollToEnd(list); // the page that failed, not the one after it
        assertEquals(11, list.getAdapter().getCount());
        backend.down = true;
        pullDown(reviews); // a refresh that fails leaves no old rows to tap
        // The failed refresh must leave no rows, and backend.down stays on to the end of this
        // test.
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void couponListsRefreshLeaveAndLoadMoreAfterAFailure() {
        addCopies("usercoupons", "couponid", "8001", 810, 10); // 12 usable and 12 expired coupons: two pages each
        addCopies("usercoupons", "couponid", "8004", 8110, 11);
        login("13800000001", "123456");
        OrigizationPreferentialActivity amount = open(OrigizationPreferentialActivity.class, new Intent().putExtra("insid", "2001"));
        type(amount, R.id.ed_monty, "120");
        click(amount, R.id.btn_pay);
        PayActivity pay = next(amount, PayActivity.class);
        click(pay, R.id.LiN_daijinjuan);
        // peek leaves the intent queued for next and keeps a copy, so the coupon screen can be
        // built again below from the same intent.
        Intent chooser = shadowOf(pay).peekNextStartedActivity();
        ChooseCouponActivity choose = next(pay, ChooseCouponActivity.class);
        loadMoreAndRefreshAfterFailures(choose);
        // The unusable tab's title carries its 12 coupons, and tapping it reloads the list for the
        // second round of checks.
        find(choose.getWindow().getDecorView(), "不可使用(12)").performClick();
        settle();
        loadMoreAndRefreshAfterFailures(choose);

        ActivityController<ChooseCouponActivity> left = Robolectric.buildActivity(ChooseCouponActivity.class, chooser).setup();
        settle();
        synchronized (backend.store()) { // the server is slow to answer: the user leaves while the coupons load again
            // The screen is destroyed inside the same block that starts the reload, so the answer
            // can only arrive at the settle that follows, after the screen is gone.
            pull(left.get());
            left.pause().stop().destroy();
        }
        settle();
        left = Robolectric.buildActivity(ChooseCouponActivity.class, chooser).setup();
        settle();
        // Both tabs start a refresh, and the screen is destroyed before either refresh's delay has
        // passed.
        refreshLayout(left.get()).startRefresh();
        find(left.get().getWindow().getDecorView(), "不可使用(12)").performClick();
        settle();
        refreshLayout(left.get()).startRefresh();
        left.pause().stop().destroy(); // left within the refreshes' delay
        // Idling one second lets the delayed refresh work run against the destroyed screen, and
        // the test passes if nothing throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
    }

    /** The shown coupon tab of `choose` (12 coupons): its next page after one that failed; a refresh that fails leaves no old rows. */
    private static void loadMoreAndRefreshAfterFailures(Activity choose) {
        ListView list = shown(choose.getWindow().getDecorView(), R.id.mListView, ListView.class);
        // Retrying after the failure must bring the second page, giving all 12 coupons.
        loadMoreAfterAFailure(choose); // the page that failed, not the one after it
        assertEquals(12, list.getAdapter().getCount());
        backend.down = true;
        refresh(choose);
        // After a failed refresh the list has no child views.
        assertEquals(0, list.getChildCount());
        backend.down = false;
    }

    @Test
    public void sureAppointmentsPayButtonPlacesTheOrder() {
        login("13800000001", "123456");
        // The confirm screen is opened directly with the doctor's details and a slot tomorrow
        // afternoon in the extras.
        SureAppointmentActivity sure = open(SureAppointmentActivity.class, new Intent().putExtra("Docid", "4001")
                .putExtra("name", "王建华").putExtra("departname", "心血管内科").putExtra("jobtitle", "主任医师")
                .putExtra("describescore", "4.9").putExtra("goodat", "高血压、冠心病的诊治").putExtra("fee", "50")
                .putExtra("time", LocalDate.now().plusDays(1).toString()).putExtra("res_time", "下午"));
        click(sure, R.id.btn_pay);
        // The pay button stores an unpaid order, state 1, for doctor 4001.
        assertEquals("1", backend.store().find("orders", "regid", "4001").get("state"));
    }

    @Test
    public void familyEmptiedWhileBookingOffersNoOldRows() {
        login("13800000001", "123456");
        DoctorActivity doctor = open(DoctorActivity.class, new Intent().putExtra("Docid", "4001"));
        tapCell(doctor, 11);
        // The appointment screen is built from the intent the doctor screen started, with a
        // controller so it can be paused and resumed.
        ActivityController<AppointmentActivity> booking = Robolectric.buildActivity(AppointmentActivity.class,
                shadowOf(doctor).getNextStartedActivity()).setup();
        settle();
        backend.store().rows("contacts").clear(); // the family removed meanwhile
        // The pause and resume give the screen the chance to load the family list again; the popup
        // opened next must not offer 张建国.
        booking.pause().resume();
        settle();
        click(booking.get(), R.id.item_people);
        assertEquals(-1, row((AdapterView<?>) popup(R.id.mListView), "张建国"));
    }

    /** Scrolls a list to its end with a finger that then rests, so the list comes to rest there. */
    private static void scrollToEnd(ListView list) {
        // The finger goes down at y 40, then 100 moves of 40 px each, 10 ms apart, carry it up to
        // 40 − 100 × 40 = −3960.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 40, 0));
        for (int t = 1; t <= 100; t++) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, t * 10, MotionEvent.ACTION_MOVE, 10, 40 - t * 40, 0));
        }
        // A last move at the same y, 1 s after the previous one, lets the finger rest there, so
        // the release at 2100 ms lifts without speed.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_MOVE, 10, -3960, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 2100, MotionEvent.ACTION_UP, 10, -3960, 0));
        settle();
    }

    /** Pulls the review list of `screen` down (its swipe refresh layout). */
    private static void pullDown(Activity screen) {
        View swipe = screen.findViewById(R.id.mSwipeRefreshLayout);
        // Only a down and an up 990 px lower, with no move events in between, are sent to the
        // swipe layout.
        swipe.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 1000, 0));
        settle();
    }

    /** Taps a cell of the doctor's schedule, picks family member 张建国 and books; the screen that follows is opened. */
    private static <T extends Activity> T book(DoctorActivity doctor, int cell, Class<T> then) {
        tapCell(doctor, cell);
        AppointmentActivity appointment = next(doctor, AppointmentActivity.class);
        click(appointment, R.id.item_people);
        // The family members are listed in the most recent popup window.
        AdapterView<?> family = (AdapterView<?>) popup(R.id.mListView);
        tapRow(family, "张建国");
        click(appointment, R.id.btn_pay);
        return next(appointment, then);
    }

    private static void tapCell(DoctorActivity doctor, int cell) {
        AdapterView<?> grid = (AdapterView<?>) doctor.findViewById(R.id.gridview);
        // getView builds a fresh view for the cell, and position and id are both set to the cell
        // index.
        grid.performItemClick(grid.getAdapter().getView(cell, null, grid), cell, cell);
        settle();
    }

    private static HomeActivity home() {
        // Built without an intent, and settle lets the home screen's first loads finish before it
        // is returned.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        return home;
    }

    private static OrganizationInfoActivity tapInstitution(HomeActivity home) {
        ((ViewGroup) home.findViewById(R.id.mRecyclerView)).getChildAt(0).performClick();
        return next(home, OrganizationInfoActivity.class);
    }

    private static <T extends Activity> T tapRow(Activity screen, int list, String text, Class<T> then) {
        tapRow(screen, list, text);
        return next(screen, then);
    }

    private static void tapRow(Activity screen, int list, String text) {
        tapRow((AdapterView<?>) screen.findViewById(list), text);
    }

    private static void tapRow(AdapterView<?> list, String text) {
        int i = row(list, text);
        // The assertion names the missing text, so the failure shows which row was expected.
        assertTrue("no row shows " + text, i >= 0);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        settle();
    }

    private static boolean listed(Activity screen, int list, String text) {
        return row((AdapterView<?>) screen.findViewById(list), text) >= 0;
    }

    /** The first row of a list that shows the text, or -1. */
    private static int row(AdapterView<?> list, String text) {
        // The adapter is read again on every pass, and with no adapter the loop ends and -1 is
        // returned.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Each row's view is built from the adapter, so rows scrolled out of view are searched
            // too.
            if (has(list.getAdapter().getView(i, null, list), text)) {
                return i;
            }
        }
        return -1;
    }

    private static boolean has(View view, String text) {
        return find(view, text) != null;
    }

    /** The first view (depth first) that shows the text. */
    private static View find(View view, String text) {
        // A TextView matches when its text contains the string, not only when it equals it.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        View found = null;
        // The loop stops at the first child subtree that yields a match, so the leftmost match
        // wins.
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = find(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }

    /** Hands the result of a closed screen back to the one that started it. */
    private static void back(Activity from, Activity to) {
        // The closed screen must have finished; otherwise it has set no result yet.
        assertTrue(from.isFinishing());
        // The request intent, result code and result data of `from` are delivered to `to` as a
        // received result.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        settle();
    }

    /**
     * The view with that id is looked up in the content of the most recent popup window the
     * application showed.
     */
    private static View popup(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    private static void shows(Activity screen, String... texts) {
        String shown = Screen.texts(screen);
        for (String text : texts) {
            // A failure message carries the whole screen text, so the missing line can be compared
            // with what was shown.
            assertTrue(text + " not in\n" + shown, shown.contains(text));
        }
    }

    /** The target of user 1001's latest favourite, or null. */
    private static String lastFavourite() {
        String target = null;
        // The loop keeps overwriting the target, so the last row in the store's order wins.
        for (Map<String, String> f : backend.store().where("favourites", "userid", "1001")) {
            target = f.get("targetid");
        }
        return target;
    }
}
