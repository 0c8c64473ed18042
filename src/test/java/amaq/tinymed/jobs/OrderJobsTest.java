package amaq.tinymed.jobs;

import amaq.tinymed.JobTestBase;
import amaq.tinymed.R;
import amaq.tinymed.Screen;
import amaq.tinymed.uitl.AnalyticalJSON;
import amaq.tinymed.view.activity.HomeActivity;
import amaq.tinymed.view.activity.home.PayActivity;
import amaq.tinymed.view.activity.loginandregist.LoginActivity;
import amaq.tinymed.view.activity.mine.AppointmentInfoActivity;
import amaq.tinymed.view.activity.mine.ApplicationRefundActivity;
import amaq.tinymed.view.activity.mine.MyOrderActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J16-J18: a user's appointment, activity and discount orders, managed from the mine tab. */
public class OrderJobsTest extends JobTestBase {

    @After
    public void unpaid() {
        PayTask.setPaidForTest(false);
    }

    @Test
    public void appointmentOrderIsPaidThenRefunded() {
        String no = book("4001");
        MyOrderActivity orders = mine(R.id.item_order, MyOrderActivity.class);
        clickTab(orders, "待付款");
        shows(orders, "mTvDoctorName: 王建华", "tv_order_state: 待付款");
        AppointmentInfoActivity detail = openRow(orders, 0, AppointmentInfoActivity.class);
        shows(detail, "tv_state_info: 待付款", "Ll_order_tv1: " + no);
        click(detail, R.id.btn_see_pay);
        detail = pay(next(detail, PayActivity.class), AppointmentInfoActivity.class);
        shows(detail, "tv_state_info: 待确认", "btn_tuikuan");
        click(detail, R.id.btn_tuikuan);
        ApplicationRefundActivity refund = next(detail, ApplicationRefundActivity.class);
        click(refund, R.id.Lin_back3);
        click(refund, R.id.btn_get);
        returnTo(detail, refund);
        shows(detail, "tv_state_info: 退款中", "tv_back_money: 重复购买");
        assertEquals("6", order(no).get("state"));
    }

    // --- a user's hands and the requests the booking screens send (test setup) ---

    private static String book(String doctor) {
        signIn();
        return create("{\"type\":\"2\",\"ordertype\":\"1\",\"regid\":\"" + doctor + "\",\"userid\":\"1001\",\"res_date\":\""
                + java.time.LocalDate.now().plusDays(1) + "\",\"res_time\":\"上午\",\"contactid\":\"9001\"}");
    }

    private static String create(String json) {
        try {
            String answer = new OkHttpClient().newCall(new Request.Builder().url(backend.url() + "/api/Order")
                    .post(RequestBody.create(MediaType.parse("application/json"), json)).build()).execute().body().string();
            return AnalyticalJSON.getHashMap(AnalyticalJSON.getHashMap(answer).get("Message")).get("returnmsg");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static Map<String, String> order(String no) {
        return backend.store().find("orders", "orderno", no);
    }

    private static void signIn() {
        LoginActivity screen = open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        type(screen, R.id.mEdName, "13800000001");
        type(screen, R.id.mEdPwd, "123456");
        click(screen, R.id.btn_login);
    }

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
            assertTrue(shown, shown.contains(text));
        }
    }

    private static void clickTab(Activity screen, String title) {
        ViewGroup tabs = screen.findViewById(R.id.mTabLayout);
        find(tabs, title).performClick();
        settle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static ListView list(View view) {
        if (view instanceof ListView && view.isShown()) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static <T extends Activity> T openRow(Activity host, int row, Class<T> screen) {
        ListView rows = list(host.getWindow().getDecorView());
        rows.performItemClick(rows.getChildAt(row), row, row);
        return next(host, screen);
    }

    private static void clickInRow(Activity host, int row, int id) {
        list(host.getWindow().getDecorView()).getChildAt(row).findViewById(id).performClick();
        settle();
    }

    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Hands the result of a finished screen back to the one that started it. */
    private static void returnTo(Activity caller, Activity finished) {
        assertTrue(toast(), finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        settle();
    }

    /** Pays with Alipay (answering paid) and opens the order from the success popup. */
    private static <T extends Activity> T pay(PayActivity pay, Class<T> detail) {
        PayTask.setPaidForTest(true);
        click(pay, R.id.btn_pay);
        PopupWindow done = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        done.getContentView().findViewById(R.id.btn_order).performClick();
        return next(pay, detail);
    }
}
