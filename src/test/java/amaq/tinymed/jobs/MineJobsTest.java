/*
 * Drives the mine-tab screens and the IM chat end to end under Robolectric, checking both what
 * each screen shows and the rows the test backend keeps in backend.store(). Every test except the
 * logged-out one starts with login; screens are then reached from a freshly built HomeActivity
 * through fromMine, or built directly with an ActivityController when the test must control the
 * lifecycle. On-screen text is read through Screen.texts, while stored state is read from backend
 * rows such as favourites, usercoupons, feedback, messages and coinlog. The lifecycle tests
 * destroy screens while loads or refreshes are still pending and then run the main looper, so late
 * answers reach destroyed screens. IM outcomes are checked by polling the openid log tag through
 * logged.
 */
package amaq.tinymed.jobs;

import amaq.tinymed.JobTestBase;
import amaq.tinymed.R;
import amaq.tinymed.Screen;
import amaq.tinymed.view.activity.HomeActivity;
import amaq.tinymed.view.activity.find.ActiveActivity;
import amaq.tinymed.view.activity.home.DoctorActivity;
import amaq.tinymed.view.activity.home.OrganizationInfoActivity;
import amaq.tinymed.view.activity.information.ArticleInfoActivity;
import amaq.tinymed.view.activity.loginandregist.LoginActivity;
import amaq.tinymed.view.activity.mine.FeedBackActivity;
import amaq.tinymed.view.activity.mine.HealthyCardActivity;
import amaq.tinymed.view.activity.mine.HealthyMoneyActivity;
import amaq.tinymed.view.fragment.mine.MyCollectionFragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ListView;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import io.rong.imkit.ConversationActivity;
import io.rong.imkit.ConversationListActivity;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.time.Duration;
import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J21 health coins, J22 favourites, J24 feedback (from the mine tab) and J25 chat (from a doctor's page). */
public class MineJobsTest extends JobTestBase {

    // ---- the jobs, from the start ----

    @Test
    public void healthCoinsBalanceDailySignInAndHistory() {
        login("13800000001", "123456");
        HealthyMoneyActivity coins = fromMine(home(), R.id.item_money, HealthyMoneyActivity.class);
        String shown = Screen.texts(coins);
        // The balance starts at 120 and the sign label reads 签到; the 5-coin reward then gives the
        // 125 checked after the click.
        assertTrue(shown, shown.contains("tv_money_num: 120") && shown.contains("tv_sign: 签到"));
        click(coins, R.id.mLlSign);
        assertEquals("签到成功，获得5健康币", toast());
        shown = Screen.texts(coins);
        // The same screen updates in place after signing: the count gains the 个 suffix and the
        // label turns to 已签到, with no reopening.
        assertTrue(shown, shown.contains("tv_money_num: 125个") && shown.contains("tv_sign: 已签到"));
        // The store keeps coins as a string, so 120 + 5 is compared as "125".
        assertEquals("125", backend.store().user("13800000001").get("coins"));

        // A new HomeActivity and coins screen show that the signed state and the +5 history row
        // come back from the backend, not from the earlier screen's views.
        shown = Screen.texts(fromMine(home(), R.id.item_money, HealthyMoneyActivity.class));
        assertTrue(shown, shown.contains("tv_money_num: 125") && shown.contains("tv_sign: 已签到"));
        assertTrue(shown, shown.contains("tv_title: 每日签到") && shown.contains("tv_amount: +5"));
    }

    @Test
    public void favouritesShowWhatWasMarkedAndOpenItsPage() {
        login("13800000001", "123456");
        // Each page is opened with the extra key and value that the favourites tab must later put
        // on the intent it starts.
        mark(DoctorActivity.class, new Intent().putExtra("Docid", "4001"));
        mark(OrganizationInfoActivity.class, new Intent().putExtra("id", "2001"));
        mark(ArticleInfoActivity.class, new Intent().putExtra("artid", "5001"));
        mark(ActiveActivity.class, new Intent().putExtra("keyid", "6001").putExtra("activelimitnum", "0"));

        MyCollectionFragment favourites = fromMine(home(), R.id.item_collect, MyCollectionFragment.class);
        // shown, pages and extras are parallel arrays indexed by tab: doctor, organization,
        // article, activity, so their order must follow the pager's tab order.
        String[] shown = {"mTvDoctorName: 王建华", "mTvTitle: 成都康宁综合医院", "mTvTitle: 春季养生：规律作息比补品更重要",
                "mTvUserName: [健康讲座]社区健康讲座：高血压防治"};
        Class<?>[] pages = {DoctorActivity.class, OrganizationInfoActivity.class, ArticleInfoActivity.class, ActiveActivity.class};
        String[][] extras = {{"Docid", "4001"}, {"id", "2001"}, {"artid", "5001"}, {"keyid", "6001"}};
        ViewPager pager = favourites.findViewById(R.id.mViewPager);
        for (int tab = 0; tab < 4; tab++) {
            pager.setCurrentItem(tab);
            settle();
            assertTrue(Screen.texts(favourites), Screen.texts(favourites).contains(shown[tab]));
            // The list is looked up inside the view of the fragment the adapter gives for this
            // tab, and it must hold exactly the one marked row.
            ListView list = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.mRecyclerView);
            assertEquals(1, list.getCount());
            clickItem(list, 0);
            // getNextStartedActivity removes the intent it returns, so each tab's click is checked
            // against its own intent only.
            Intent page = shadowOf(favourites).getNextStartedActivity();
            assertEquals(pages[tab].getName(), page.getComponent().getClassName());
            assertEquals(extras[tab][1], page.getStringExtra(extras[tab][0]));
        }
    }

    @Test
    public void favouritesTabsKeepTheirPageListAndViewsThroughFailuresAndALeavingUser() {
        login("13800000001", "123456");
        // The array is indexed by tab, so its ctype order (2, 0, 1, 3) follows the tab order, not
        // numeric order.
        String[][] marks = {{"2", "4001"}, {"0", "2001"}, {"1", "5001"}, {"3", "6001"}}; // ctype and target of each tab
        for (String[] mark : marks) {
            // Eleven identical rows per target give a full first page of 10 with one row left for
            // page 2; userid 1001 is the logged-in user.
            for (int i = 0; i < 11; i++) {
                backend.store().rows("favourites").add(new LinkedHashMap<>(Map.of("userid", "1001", "ctype", mark[0], "targetid", mark[1])));
            }
        }
        // The screen is built directly rather than through the mine tab, so the controller can
        // later pause, stop and destroy it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyCollectionFragment.class);
        ActivityController<MyCollectionFragment> c = Robolectric.buildActivity(MyCollectionFragment.class, intent).setup();
        settle();
        ViewPager pager = c.get().findViewById(R.id.mViewPager);
        for (int tab = 0; tab < 4; tab++) {
            pager.setCurrentItem(tab);
            settle();
            ListView list = shown(c.get().getWindow().getDecorView(), R.id.mRecyclerView, ListView.class);
            assertEquals(10, list.getCount());
            // Page 2 must be asked for again after its first request fails; the 11th row proves it
            // arrived.
            loadMoreAfterAFailure(c.get());
            assertEquals("page 2 asked again after it failed, tab " + tab, 11, list.getCount());
            // Only this tab's ctype rows are removed, so the refresh answers empty here while
            // later tabs still find their 11 rows.
            backend.store().rows("favourites").removeAll(backend.store().where("favourites", "ctype", marks[tab][0]));
            refresh(c.get());
            assertEquals("rows left after an empty refresh, tab " + tab, 0, list.getCount());
        }
        // A refresh is started on every tab and the screen is then destroyed; idling the looper
        // for a second lets delayed callbacks run against the destroyed screen.
        for (int tab = 0; tab < 4; tab++) {
            pager.setCurrentItem(tab);
            refreshLayout(c.get()).startRefresh(); // a refresh waiting on every tab as the user leaves
        }
        c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Without a settle after resume, the first load and the loads started by selecting tabs 1
        // to 3 are all unanswered when the screen is destroyed.
        c = Robolectric.buildActivity(MyCollectionFragment.class, intent).create().start().resume();
        for (int tab = 1; tab < 4; tab++) {
            ((ViewPager) c.get().findViewById(R.id.mViewPager)).setCurrentItem(tab);
        }
        c.pause().stop().destroy(); // every tab's first load in flight
        settle();
    }

    @Test
    public void healthCardsKeepTheirPageListAndViewsThroughFailuresAndALeavingUser() {
        login("13800000001", "123456");
        // This must leave at least eleven coupon rows: the checks below expect a first page of 10
        // and an 11th after page 2.
        addCopies("usercoupons", "couponid", "8001", 810, 9);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HealthyCardActivity.class);
        ActivityController<HealthyCardActivity> c = Robolectric.buildActivity(HealthyCardActivity.class, intent).setup();
        settle();
        ListView list = shown(c.get().getWindow().getDecorView(), R.id.mListView, ListView.class);
        assertEquals(10, list.getCount());
        loadMoreAfterAFailure(c.get());
        assertEquals("page 2 asked again after it failed", 11, list.getCount());
        // Clearing every coupon row makes the next refresh answer an empty list.
        backend.store().rows("usercoupons").clear();
        refresh(c.get());
        assertEquals("rows left after an empty refresh", 0, list.getCount());
        pull(c.get());
        c.pause().stop().destroy(); // the reload in flight
        settle();
        // The second screen settles first, so only the refresh started next is pending at destroy.
        c = Robolectric.buildActivity(HealthyCardActivity.class, intent).setup();
        settle();
        refreshLayout(c.get()).startRefresh(); // a refresh waiting as the user leaves
        c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void feedbackIsSentAndStoredButNotEmpty() {
        login("13800000001", "123456");
        FeedBackActivity feedback = fromMine(home(), R.id.item_feedback, FeedBackActivity.class);
        // Only the phone is filled, so the commit is refused with 信息未完整 and no feedback row may be
        // written.
        type(feedback, R.id.ev_phone, "13800000001");
        click(feedback, R.id.btn_commit);
        assertEquals("信息未完整", toast());
        assertTrue(backend.store().rows("feedback").isEmpty());

        type(feedback, R.id.ev_feed, "预约时间能否更灵活");
        click(feedback, R.id.btn_commit);
        assertEquals("感谢您的反馈", toast());
        // A successful commit finishes the screen and stores userid, text and contact phone in one
        // feedback row.
        assertTrue(feedback.isFinishing());
        Map<String, String> stored = backend.store().rows("feedback").get(0);
        assertEquals("1001", stored.get("userid"));
        assertEquals("预约时间能否更灵活", stored.get("feedbackinfo"));
        assertEquals("13800000001", stored.get("contactremark"));
    }

    @Test
    public void chatWithTheDoctorsInstitutionThenFindItInTheMessages() {
        login("13800000001", "123456");
        HomeActivity home = home();
        // The chat needs a live IM connection; connected waits for the success log for user 1001.
        assertTrue("IM not connected", connected("1001"));
        ListView doctors = home.findViewById(R.id.mListView);
        clickItem(doctors, 0);
        DoctorActivity doctor = next(home, DoctorActivity.class);
        click(doctor, R.id.iv_message);
        ConversationActivity chat = next(doctor, ConversationActivity.class);
        // input and send are fields of ConversationActivity, set and clicked directly.
        chat.input.setText("请问周六上午有号吗");
        chat.send.performClick();
        settle();
        assertTrue(Screen.texts(chat), Screen.texts(chat).contains("张小明：请问周六上午有号吗")); // sent as the user, not the institution
        // The logged message goes from user 1001 to institution 2001, the doctor's institution,
        // not to the doctor's id 4001.
        Map<String, String> logged = backend.store().rows("messages").get(0);
        assertEquals("1001", logged.get("srcid"));
        assertEquals("2001", logged.get("desid"));
        assertEquals("0", logged.get("msgtype"));
        assertEquals("请问周六上午有号吗", logged.get("msg"));
        // msgid must equal the UId of the newest local message in the conversation with 2001,
        // tying the backend row to the IM message.
        assertEquals(last(conversation("2001")).getUId(), logged.get("msgid"));

        click(home, R.id.tvMessage);
        ConversationListActivity messages = next(home, ConversationListActivity.class);
        String shown = Screen.texts(messages);
        // The conversation list shows the institution name followed by a space, and the last
        // message after a full-width colon.
        assertTrue(shown, shown.contains("成都康宁综合医院 ") && shown.contains("：请问周六上午有号吗"));
    }

    // ---- the rules these rest on ----

    @Test
    public void signInIsOnceADay() {
        login("13800000001", "123456");
        HealthyMoneyActivity coins = fromMine(home(), R.id.item_money, HealthyMoneyActivity.class);
        click(coins, R.id.mLlSign);
        // A second tap on the same screen gets 今天已经签到过了, while a reopened screen gets a different
        // refusal; either way coins stay 125 and only one coinlog row exists.
        click(coins, R.id.mLlSign);
        assertEquals("今天已经签到过了", toast());
        coins = fromMine(home(), R.id.item_money, HealthyMoneyActivity.class);
        click(coins, R.id.mLlSign);
        assertEquals("您今日已经签到，请明天继续再来！", toast());
        assertEquals("125", backend.store().user("13800000001").get("coins"));
        assertEquals(1, backend.store().rows("coinlog").size());

        // Setting lastsign to yesterday's ISO date makes the next open offer sign-in again, and
        // 125 + 5 gives 130.
        backend.store().user("13800000001").put("lastsign", LocalDate.now().minusDays(1).toString()); // the next day
        coins = fromMine(home(), R.id.item_money, HealthyMoneyActivity.class);
        assertTrue(Screen.texts(coins).contains("tv_sign: 签到"));
        click(coins, R.id.mLlSign);
        assertEquals("签到成功，获得5健康币", toast());
        assertEquals("130", backend.store().user("13800000001").get("coins"));
    }

    @Test
    public void coinHistoryRefreshThatFailsShowsNoStaleRows() {
        login("13800000001", "123456");
        click(fromMine(home(), R.id.item_money, HealthyMoneyActivity.class), R.id.mLlSign);
        HealthyMoneyActivity coins = fromMine(home(), R.id.item_money, HealthyMoneyActivity.class);
        assertTrue(Screen.texts(coins).contains("tv_title: 每日签到"));
        // With the backend down the refresh fails; the history must drop its 每日签到 row instead of
        // keeping it.
        backend.down = true;
        refresh(coins);
        assertFalse(Screen.texts(coins), Screen.texts(coins).contains("每日签到"));
    }

    @Test
    public void aMessageThatFailsToSendIsNotLoggedAsSent() {
        login("13800000001", "123456");
        assertTrue(logged("--onSuccess1001"));
        // Logging out of the IM and then opening home with the backend down makes the reconnect
        // fail with RC_NET_UNAVAILABLE.
        RongIM.getInstance().logout(); // the app starts again while the server is unreachable: the IM is not connected
        backend.down = true;
        home();
        assertTrue(logged("--qqqonError" + RongIMClient.ErrorCode.RC_NET_UNAVAILABLE));
        // The backend comes back so the doctor page can load, but the IM stays disconnected.
        backend.down = false;
        DoctorActivity doctor = open(DoctorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DoctorActivity.class).putExtra("Docid", "4001"));
        click(doctor, R.id.iv_message);
        ConversationActivity chat = next(doctor, ConversationActivity.class);
        chat.input.setText("请问周六上午有号吗");
        chat.send.performClick();
        settle();
        // The unsent message is shown with a （发送失败） suffix, and no messages row may be logged.
        assertTrue(Screen.texts(chat), Screen.texts(chat).contains("：请问周六上午有号吗（发送失败）"));
        assertTrue(backend.store().rows("messages").isEmpty());
    }

    @Test
    public void chatAndMessagesAskALoggedOutUserToLogIn() {
        HomeActivity home = home();
        click(home, R.id.tvMessage);
        // Without a login, both the messages tab and the doctor's chat button start LoginActivity,
        // and the doctor page also finishes.
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        DoctorActivity doctor = open(DoctorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DoctorActivity.class).putExtra("Docid", "4001"));
        click(doctor, R.id.iv_message);
        assertEquals(LoginActivity.class.getName(), shadowOf(doctor).getNextStartedActivity().getComponent().getClassName());
        assertTrue(doctor.isFinishing());
        assertTrue(backend.store().rows("messages").isEmpty());
    }

    private static HomeActivity home() {
        // setup runs create through resume, and settle lets the home screen's first loads finish;
        // each call gives a new instance.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        return home;
    }

    private static <T extends Activity> T fromMine(HomeActivity home, int item, Class<T> screen) {
        click(home, R.id.tab_mine);
        click(home, item);
        // next returns the screen of the given class started from home by the entry's click.
        return next(home, screen);
    }

    /** Taps the favourite mark on a page opened as the app opens it. */
    private static void mark(Class<? extends Activity> page, Intent intent) {
        // setClass aims the intent at the page from the application context before open builds it.
        click(open(page, intent.setClass(RuntimeEnvironment.getApplication(), page)), R.id.top_btn_right2);
    }

    /** Whether the IM connection with the stored token was reported (the app logs it on connect). */
    private static boolean connected(String userid) {
        return logged("--qqqonSuccess" + userid);
    }

    /** Whether the app has logged this IM outcome (waiting for it a while). */
    private static boolean logged(String msg) {
        // Up to 100 rounds: each round scans every openid-tag log entry for an exact match and
        // settles between rounds so pending callbacks can log; after 100 misses it gives false.
        for (int i = 0; i < 100; i++) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("openid")) {
                if (item.msg.equals(msg)) {
                    return true;
                }
            }
            settle();
        }
        return false;
    }

    private static Conversation conversation(String targetId) {
        // A linear search by target id over the IM client's conversations; with no match the test
        // fails with an AssertionError.
        for (Conversation c : RongIM.getInstance().getConversationList()) {
            if (c.getTargetId().equals(targetId)) {
                return c;
            }
        }
        throw new AssertionError("no conversation with " + targetId);
    }

    private static io.rong.imlib.model.Message last(Conversation c) {
        List<io.rong.imlib.model.Message> messages = c.getMessages();
        // Takes the element at size - 1; an empty message list throws IndexOutOfBoundsException.
        return messages.get(messages.size() - 1);
    }
}
