/*
 * Robolectric tests that drive the community-activity screens through their views and check the
 * results both on screen and in the backend's in-memory store, which some tests edit before any
 * screen opens. fromFindTab logs in, opens the home screen, switches to the find tab and taps a
 * list row, returning the detail screen that tap started. From there each test moves with click
 * and next, so every following screen is the one the previous screen launched. Results are read
 * back through Screen.texts, whose lines pair a view id with its text, and through store lookups
 * by column. Several tests set backend.down to make loads fail, then clear it before the next step
 * that needs data.
 */
package amaq.tinymed.jobs;

import amaq.tinymed.JobTestBase;
import amaq.tinymed.R;
import amaq.tinymed.Screen;
import amaq.tinymed.view.activity.HomeActivity;
import amaq.tinymed.view.activity.find.ActiveActivity;
import amaq.tinymed.view.activity.find.ActivityReviewListviewActivity;
import amaq.tinymed.view.activity.find.ItemActiveActivity;
import amaq.tinymed.view.activity.home.EnrollActivity;
import amaq.tinymed.view.activity.home.PayActivity;
import amaq.tinymed.view.activity.loginandregist.LoginActivity;
import amaq.tinymed.view.activity.mine.ActiveInfoActivity;
import amaq.tinymed.view.fragment.find.MoreFindActivity;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ListView;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J14 community activities from the find tab (detail, comments, favourite, more) and J15 signing up for one. */
public class ActivityJobsTest extends JobTestBase {

    /** Opens activity `row` of the find tab's list, as a user logged in as 1001. */
    private static ActiveActivity fromFindTab(int row) {
        // Logging in comes before the home screen opens, so the screens opened afterwards act as
        // user 1001, the userid that the like and favourite rows checked later carry.
        login("13800000001", "123456");
        HomeActivity home = open(HomeActivity.class, new Intent());
        click(home, R.id.tab_find);
        // row is an adapter position, so fromFindTab(0) opens the first activity the find tab
        // lists and fromFindTab(1) the second.
        clickItem(shown(home.getWindow().getDecorView(), R.id.mListView, ListView.class), row);
        // next is given the screen that made the tap and returns the detail screen that the tap
        // started.
        return next(home, ActiveActivity.class);
    }

    @Test
    public void activityDetailCommentsFavouriteAndMore() {
        // A copy of activity 6004 under a new keyid and a distinct name, so the "more" list
        // checked at the end holds one extra row that can be told apart by its name. Copying into
        // a new HashMap leaves the 6004 row itself unchanged.
        Map<String, String> third = new HashMap<>(backend.store().find("activities", "keyid", "6004"));
        third.put("keyid", "6007");
        third.put("communityname", "糖尿病饮食讲座");
        backend.store().rows("activities").add(third);
        // Row 0 of the find tab is activity 6001, the target of the comment and favourite rows
        // asserted below.
        ActiveActivity active = fromFindTab(0);
        String shown = Screen.texts(active);
        assertTrue(shown, shown.contains("tv_title: 社区健康讲座：高血压防治"));
        assertTrue(shown, shown.contains("html_text: 由心血管内科医生讲解高血压的预防与日常管理。"));
        assertTrue(shown, shown.contains("xuzhi: 活动费用：0元/人 活动人数：50人 活动地点：华西路社区活动中心"));
        // The sign-up count and the button text must be adjacent lines of the screen text, count
        // first.
        assertTrue(shown, shown.contains("tv_enroll_peopel: 12人报名\ntv_enroll: 立即报名"));
        // The title of another activity must appear on this detail screen too.
        assertTrue(shown, shown.contains("健步走公益活动"));

        type(active, R.id.mEdName, "周末有空，报名参加");
        // Sending stores a comment row whose targetid is the activity shown, 6001, and the new
        // text must appear in the comment list.
        click(active, R.id.articleinfo_send);
        Map<String, String> mine = backend.store().find("comments", "message", "周末有空，报名参加");
        assertEquals("6001", mine.get("targetid"));
        assertTrue(Screen.texts(active).contains("tv_commit_content: 周末有空，报名参加"));
        ListView comments = (ListView) active.findViewById(R.id.mListViewCommit);
        // Child 0 of the comment list is comment 9104, as the like row's target shows. settle lets
        // the backend call finish before the store is read.
        comments.getChildAt(0).findViewById(R.id.Lin_zan).performClick();
        settle();
        assertEquals("1001", backend.store().where("likes", "target", "9104").get(0).get("userid"));

        // The first tap adds a favourite for 6001 and the second removes it, so the toggle leaves
        // no row for user 1001.
        click(active, R.id.top_btn_right2);
        assertEquals("6001", backend.store().where("favourites", "userid", "1001").get(0).get("targetid"));
        click(active, R.id.top_btn_right2);
        assertTrue(backend.store().where("favourites", "userid", "1001").isEmpty());

        // Tapping comment 0 opens its thread, and a reply sent there is stored with parentid 9104,
        // the comment it answers.
        clickItem(comments, 0);
        ItemActiveActivity thread = next(active, ItemActiveActivity.class);
        type(thread, R.id.mEdName, "讲座几点结束？");
        click(thread, R.id.articleinfo_send);
        assertEquals("9104", backend.store().find("comments", "message", "讲座几点结束？").get("parentid"));
        assertTrue(Screen.texts(thread).contains("讲座几点结束？"));

        click(active, R.id.tv_see_info);
        ActivityReviewListviewActivity all = next(active, ActivityReviewListviewActivity.class);
        shown = Screen.texts(all);
        // With the comment added above, the full list reports 2 comments.
        assertTrue(shown, shown.contains("pl_num: 共2条评论"));
        assertTrue(shown, shown.contains("tv_commit_content: 上次参加过，讲得很好。"));

        click(active, R.id.tv_search_activity_more);
        ListView more = (ListView) next(active, MoreFindActivity.class).findViewById(R.id.more_list);
        // The "more" list holds 3 activities, and the copy added at the start is the third, at
        // index 2.
        assertEquals(3, more.getAdapter().getCount());
        assertEquals("糖尿病饮食讲座", ((Map<?, ?>) more.getAdapter().getItem(2)).get("communityname"));
    }

    @Test
    public void findTabOfANewHomeStartsAgainFromPageOne() {
        // Six extra activities make the list need a second page: 12 rows once more is loaded, 10
        // on a first load.
        addCopies("activities", "keyid", "6004", 610, 6);
        HomeActivity home = open(HomeActivity.class, new Intent());
        click(home, R.id.tab_find);
        ListView list = shown(home.getWindow().getDecorView(), R.id.mListView, ListView.class);
        loadMore(home);
        assertEquals(12, list.getAdapter().getCount());

        // A second home screen must start again from page one and show 10 rows, not the 12 the
        // first one reached.
        HomeActivity again = open(HomeActivity.class, new Intent());
        click(again, R.id.tab_find);
        assertEquals(10, shown(again.getWindow().getDecorView(), R.id.mListView, ListView.class).getAdapter().getCount());
    }

    @Test
    public void signUpForPaidActivityAndPay() {
        // Row 1 is activity 6002, the paid one that the order below refers to.
        ActiveActivity active = fromFindTab(1);
        click(active, R.id.tv_enroll);
        EnrollActivity enroll = next(active, EnrollActivity.class);
        assertTrue(Screen.texts(enroll).contains("mTvTitle: 亲子口腔护理体验课"));
        // The count starts at 1, so two taps make 3, and the price shown, 150.0, is 3 people at 50
        // each.
        click(enroll, R.id.jia);
        click(enroll, R.id.jia);
        String shown = Screen.texts(enroll);
        assertTrue(shown, shown.contains("num: 3"));
        assertTrue(shown, shown.contains("btn_pay: 实付金额￥150.0立即报名"));
        click(enroll, R.id.btn_pay);

        Map<String, String> order = backend.store().where("orders", "regid", "6002").get(0);
        assertEquals("3", order.get("ordernum"));
        assertEquals("150", order.get("ordermoney"));
        // partnum counts the people already enrolled, so placing an order for 3 raises it, here to
        // 8.
        assertEquals("8", backend.store().find("activities", "keyid", "6002").get("partnum"));
        PayActivity pay = next(enroll, PayActivity.class);
        assertTrue(Screen.texts(pay).contains("tv_pay_react: ￥150.0"));
        // Paying is cancelled by the provider, so the order stays in state 1.
        click(pay, R.id.btn_pay);
        assertEquals("支付已取消", toast());
        assertEquals("1", order.get("state"));
    }

    @Test
    public void enrolButtonFollowsTheActivitysState() {
        // Each case is a keyid, the expected button text and the expected count text. None of
        // these buttons may be clickable; for 6005 a notice takes the place of the count.
        String[][] cases = {{"6003", "已满员", "10人已报名"}, {"6005", "敬请期待", "报名即将开始"}, {"6006", "报名结束", "18人已报名"}};
        for (String[] c : cases) {
            ActiveActivity active = open(ActiveActivity.class, new Intent().putExtra("keyid", c[0]));
            assertTrue(Screen.texts(active).contains("tv_enroll_peopel: " + c[2] + "\ntv_enroll: " + c[1]));
            assertFalse(active.findViewById(R.id.tv_enroll).isClickable());
        }
        // Activity 6002 is open for sign-up, and with no user logged in a tap on the button starts
        // the login screen.
        ActiveActivity open = open(ActiveActivity.class, new Intent().putExtra("keyid", "6002"));
        click(open, R.id.tv_enroll);
        assertEquals(LoginActivity.class.getName(), shadowOf(open).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void enrolCountStaysWithinThePlacesLeft() {
        // With 18 enrolled, num may go from 1 to 2, but the next tap toward 3 is refused with a
        // toast and the count stays at 2.
        backend.store().find("activities", "keyid", "6002").put("partnum", "18");
        ActiveActivity active = fromFindTab(1);
        click(active, R.id.tv_enroll);
        EnrollActivity enroll = next(active, EnrollActivity.class);
        click(enroll, R.id.jia);
        click(enroll, R.id.jia);
        assertEquals("活动人数总已满", toast());
        assertTrue(Screen.texts(enroll).contains("num: 2"));
        // Two taps on minus from 2 stop at 1, the lowest count.
        click(enroll, R.id.jian);
        click(enroll, R.id.jian);
        assertTrue(Screen.texts(enroll).contains("num: 1"));
        click(enroll, R.id.jia);

        // The store changes after the sign-up screen has opened, so the places are checked again
        // when paying. 2 requested against 1 left is refused: no order is stored and partnum stays
        // 19.
        backend.store().find("activities", "keyid", "6002").put("partnum", "19");
        click(enroll, R.id.btn_pay);
        assertEquals("报名人数超出剩余名额", toast());
        assertTrue(backend.store().where("orders", "regid", "6002").isEmpty());
        assertEquals("19", backend.store().find("activities", "keyid", "6002").get("partnum"));
    }

    @Test
    public void freeActivityGoesStraightToItsOrder() {
        // An empty cost makes the activity free: the price is 0.0 and paying succeeds at once,
        // with no pay screen.
        backend.store().find("activities", "keyid", "6001").put("cost", "");
        ActiveActivity active = fromFindTab(0);
        click(active, R.id.tv_enroll);
        EnrollActivity enroll = next(active, EnrollActivity.class);
        click(enroll, R.id.jia);
        click(enroll, R.id.jia);
        click(enroll, R.id.jian);
        // Plus, plus, minus from 1 leaves num at 2.
        assertTrue(Screen.texts(enroll).contains("num: 2\n-: +\nbtn_pay: 实付金额￥0.0立即报名"));
        click(enroll, R.id.btn_pay);
        assertEquals("支付成功", toast());

        Map<String, String> order = backend.store().where("orders", "regid", "6001").get(0);
        assertEquals("2", order.get("state"));
        // 12 were enrolled before and 2 more are added, giving 14.
        assertEquals("14", backend.store().find("activities", "keyid", "6001").get("partnum"));
        String shown = Screen.texts(next(enroll, ActiveInfoActivity.class));
        assertTrue(shown, shown.contains("tv_state_info: 未开始"));
        assertTrue(shown, shown.contains("tv_people_num: 2/人"));
        // The order screen that follows shows the order's own number.
        assertTrue(shown, shown.contains(order.get("orderno")));
    }

    /** Failed loads end the loading dialog and keep the page; a tap after a refresh; leaving in the refresh delay. */
    @Test
    public void activityScreenAfterFailuresRefreshAndLeaving() {
        // Ten copies of comment 9104 give activity 6001 eleven comments: a page of 10 and one more
        // row.
        addCopies("comments", "keyid", "9104", 9201, 10);
        Intent intent = new Intent().putExtra("keyid", "6001");
        backend.down = true;
        open(ActiveActivity.class, intent);
        // Idling one second of the main looper lets delayed work from the failed load run before
        // the dialog is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse("the loading dialog stays after a failed load", ShadowDialog.getLatestDialog().isShowing());

        backend.down = false;
        ActiveActivity active = open(ActiveActivity.class, intent);
        ListView comments = (ListView) active.findViewById(R.id.mListViewCommit);
        loadMoreAfterAFailure(active);
        // All 11 comments must be listed after the retried page.
        assertEquals(11, comments.getAdapter().getCount());
        // y lies 10 px inside the first comment row, so the touch pair below lands on whatever row
        // sits there after the failed refresh.
        float y = comments.getChildAt(0).getTop() + 10;
        backend.down = true;
        refresh(active);
        comments.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        comments.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, y, 0));
        // After the failed refresh, the list of other activities must be empty.
        assertEquals(0, ((ListView) active.findViewById(R.id.mListViewActive)).getCount());
        backend.down = false;

        // The full review list is opened directly for activity 6001 through the insid extra and
        // pages the same 11 comments.
        ActivityReviewListviewActivity all = open(ActivityReviewListviewActivity.class, new Intent().putExtra("insid", "6001"));
        loadMoreAfterAFailure(all);
        assertEquals(11, ((ListView) all.findViewById(R.id.mListView)).getAdapter().getCount());

        refreshAndLeave(ActiveActivity.class, intent);
    }

    /** Holding the backend's store keeps an answer back until the user has left. */
    @Test
    public void findTabAfterFailuresRefreshAndLeaving() {
        addCopies("activities", "keyid", "6004", 610, 6);
        // The controller is kept, not just the activity, because leaveTabWhileItRefreshes is given
        // it.
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup();
        settle();
        HomeActivity home = c.get();
        click(home, R.id.tab_find);
        ListView list = shown(home.getWindow().getDecorView(), R.id.mListView, ListView.class);
        loadMoreAfterAFailure(home);
        assertEquals(12, list.getAdapter().getCount());
        // With every activity row removed, a refresh that succeeds must empty the list rather than
        // keep the old 12 rows.
        backend.store().rows("activities").clear();
        refresh(home);
        assertEquals(0, list.getCount());

        leaveTabWhileItRefreshes(c, R.id.tab_find);
    }
}
