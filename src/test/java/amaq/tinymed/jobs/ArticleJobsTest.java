/*
 * Robolectric tests that drive the health-article screens through their views and check both the
 * screen text and the backend store's comment, like and favourite rows. The first test follows one
 * user from the information tab into an article, then on to its comment thread and its "more"
 * list. Another checks that commenting and liking send a logged-out user to the login screen, and
 * that an empty comment is not sent. The remaining tests add copies of articles or comments so
 * that lists need a second page. They switch backend.down on and off to check what the screens
 * keep after failed loads and refreshes.
 */
package amaq.tinymed.jobs;

import amaq.tinymed.JobTestBase;
import amaq.tinymed.R;
import amaq.tinymed.Screen;
import amaq.tinymed.view.activity.HomeActivity;
import amaq.tinymed.view.activity.find.ActiveActivity;
import amaq.tinymed.view.activity.information.ArticleInfoActivity;
import amaq.tinymed.view.activity.information.ItemArticleinfoActivity;
import amaq.tinymed.view.activity.loginandregist.LoginActivity;
import amaq.tinymed.view.fragment.information.MoreInformationActivity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J13: health articles from the information tab: read, comment, like, thread, favourite, more. */
public class ArticleJobsTest extends JobTestBase {

    @Test
    public void readArticleThenCommentLikeFavouriteAndMore() {
        // The login makes the user 1001, the userid the stored comment must carry.
        login("13800000001", "123456");
        HomeActivity home = open(HomeActivity.class, new Intent());
        click(home, R.id.tab_information);
        String shown = Screen.texts(home);
        // The first two category tabs must be listed in this order.
        assertTrue(shown, shown.contains("-: 推荐\n-: 健康养生"));
        assertTrue(shown, shown.contains("mTvTitle: 春季养生：规律作息比补品更重要"));
        ListView list = shown(home.getWindow().getDecorView(), R.id.mRecyclerView, ListView.class);
        // Row 1 of the information list is article 5001, the target of the comment stored below.
        clickItem(list, 1);

        ArticleInfoActivity article = next(home, ArticleInfoActivity.class);
        shown = Screen.texts(article);
        assertTrue(shown, shown.contains("tv_title: 春季养生：规律作息比补品更重要\ntv_hospital: 成都康宁综合医院"));
        assertTrue(shown, shown.contains("-: 养生\n-: 作息\nhtml_text: 春季昼夜温差大"));
        assertTrue(shown, shown.contains("mTvTitle: 久坐族的颈椎保护操"));
        // The article starts with 2 comments, and the count must rise to 3 once the new one is
        // sent.
        assertTrue(shown, shown.contains("pl_num: 2"));

        type(article, R.id.mEdName, "收藏了，谢谢分享");
        click(article, R.id.articleinfo_send);
        Map<String, String> mine = backend.store().find("comments", "message", "收藏了，谢谢分享");
        assertEquals("5001", mine.get("targetid"));
        assertEquals("1001", mine.get("userid"));
        shown = Screen.texts(article);
        assertTrue(shown, shown.contains("pl_num: 3"));
        assertTrue(shown, shown.contains("tv_commit_content: 收藏了，谢谢分享"));

        ListView comments = (ListView) article.findViewById(R.id.mListView_information);
        // Child 0 of the comment list is comment 9102, as the like row's target shows. settle lets
        // the backend call finish before the store is read.
        comments.getChildAt(0).findViewById(R.id.Lin_zan).performClick();
        settle();
        assertEquals("1001", backend.store().where("likes", "target", "9102").get(0).get("userid"));

        // The first tap stores a favourite for 5001 and the second removes it.
        click(article, R.id.top_btn_right2);
        assertEquals("5001", backend.store().where("favourites", "userid", "1001").get(0).get("targetid"));
        click(article, R.id.top_btn_right2);
        assertTrue(backend.store().where("favourites", "userid", "1001").isEmpty());

        // Row 1 opens the thread of a comment that already has a reply, and both the comment and
        // the reply must be shown there.
        clickItem(comments, 1);
        ItemArticleinfoActivity thread = next(article, ItemArticleinfoActivity.class);
        shown = Screen.texts(thread);
        assertTrue(shown, shown.contains("tv_commit_content: 写得很实用，收藏了。"));
        assertTrue(shown, shown.contains("同感！"));

        click(article, R.id.aiticle_more);
        MoreInformationActivity more = next(article, MoreInformationActivity.class);
        shown = Screen.texts(more);
        assertTrue(shown, shown.contains("mTvTitle: 春季养生：规律作息比补品更重要"));
        assertTrue(shown, shown.contains("mTvTitle: 久坐族的颈椎保护操"));
        // An article whose title holds 高血压患者 must be absent from this list.
        assertFalse(shown, shown.contains("高血压患者"));
    }

    @Test
    public void commentingNeedsLoginAndText() {
        Intent toArticle = new Intent().putExtra("artid", "5001");
        ArticleInfoActivity article = open(ArticleInfoActivity.class, toArticle);
        // Opening the article while logged out starts nothing by itself.
        assertNull(shadowOf(article).getNextStartedActivity());
        article.findViewById(R.id.mEdName).requestFocus();
        // Only focusing the comment box starts the login screen, and the article screen finishes
        // at the same time.
        assertEquals(LoginActivity.class.getName(), shadowOf(article).getNextStartedActivity().getComponent().getClassName());
        assertTrue(article.isFinishing());
        ActiveActivity active = open(ActiveActivity.class, new Intent().putExtra("keyid", "6001"));
        assertNull(shadowOf(active).getNextStartedActivity());
        ((ListView) active.findViewById(R.id.mListViewCommit)).getChildAt(0).findViewById(R.id.Lin_zan).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(active).getNextStartedActivity().getComponent().getClassName());
        // A like tap on the activity screen while logged out starts the login screen and stores no
        // like.
        assertTrue(backend.store().where("likes", "target", "9104").isEmpty());

        login("13800000001", "123456");
        article = open(ArticleInfoActivity.class, toArticle);
        type(article, R.id.mEdName, "   ");
        click(article, R.id.articleinfo_send);
        // A comment of spaces only is not sent, so the store keeps its 4 comments.
        assertEquals(4, backend.store().rows("comments").size());
        ListView comments = (ListView) article.findViewById(R.id.mListView_information);
        comments.getChildAt(1).findViewById(R.id.Lin_zan).performClick();
        settle();
        // A like tap on child 1, comment 9101, must store no like, and the row must still show 1
        // reply and 0 likes.
        assertTrue(backend.store().where("likes", "target", "9101").isEmpty());
        assertTrue(Screen.texts(article), Screen.texts(article).contains("huifu_num: 查看1条回复\nzan_num: 0"));
    }

    @Test
    public void infoListPagesByCategoryAndBannerOpensArticle() {
        // Six extra articles make the list need a second page: 10 rows at first, 12 after loading
        // more.
        addCopies("articles", "keyid", "5006", 510, 6);
        HomeActivity home = open(HomeActivity.class, new Intent());
        click(home, R.id.tab_information);
        View root = home.getWindow().getDecorView();
        ListView list = shown(root, R.id.mRecyclerView, ListView.class);
        assertEquals(10, list.getAdapter().getCount());
        loadMore(home);
        assertEquals(12, list.getAdapter().getCount());
        // more_ok must be shown once the second page is in.
        assertNotNull(shown(root, R.id.more_ok, View.class));

        // Choosing a category reloads the list with that category's articles only, here a single
        // one.
        clickText(root, "母婴育儿");
        list = shown(root, R.id.mRecyclerView, ListView.class);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(Screen.texts(home).contains("mTvTitle: 宝宝发烧了怎么办？"));

        ((ViewGroup) ((ViewGroup) shown(root, R.id.convenientBanner, View.class)).getChildAt(0)).getChildAt(0).performClick();
        // The banner's first item opens article 5001.
        assertTrue(Screen.texts(next(home, ArticleInfoActivity.class)).contains("tv_title: 春季养生：规律作息比补品更重要"));
    }

    /** Failed loads end the loading dialog and keep the page; a failed refresh empties the lists; leaving in the delay. */
    @Test
    public void articleScreenAfterFailuresRefreshAndLeaving() {
        // Ten copies of comment 9102 give article 5001 twelve comments: the 2 it had plus 10, or a
        // page of 10 and one of 2.
        addCopies("comments", "keyid", "9102", 9201, 10);
        Intent toArticle = new Intent().putExtra("artid", "5001");
        backend.down = true;
        open(ArticleInfoActivity.class, toArticle);
        // Idling one second of the main looper lets delayed work from the failed load run before
        // the dialog is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse("the loading dialog stays after a failed load", ShadowDialog.getLatestDialog().isShowing());

        backend.down = false;
        ArticleInfoActivity article = open(ArticleInfoActivity.class, toArticle);
        ListView comments = (ListView) article.findViewById(R.id.mListView_information);
        loadMoreAfterAFailure(article);
        assertEquals(12, comments.getAdapter().getCount());
        backend.down = true;
        refresh(article);
        // A failed refresh must empty both the comment list and the list of other articles.
        assertEquals(0, comments.getCount());
        assertEquals(0, ((ListView) article.findViewById(R.id.mListView)).getCount());

        backend.down = false;
        refreshAndLeave(ArticleInfoActivity.class, toArticle);
    }

    /** Holding the backend's store keeps an answer back until the user has left. */
    @Test
    public void infoTabAfterFailuresRefreshAndLeaving() {
        addCopies("articles", "keyid", "5006", 510, 6);
        // The controller is kept, not just the activity, because leaveTabWhileItRefreshes is given
        // it.
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup();
        settle();
        HomeActivity home = c.get();
        click(home, R.id.tab_information);
        ListView list = shown(home.getWindow().getDecorView(), R.id.mRecyclerView, ListView.class);
        loadMoreAfterAFailure(home);
        assertEquals(12, list.getAdapter().getCount());
        // backend.down is cleared again right after the refresh, so only that refresh fails, and
        // the list must be empty after it.
        backend.down = true;
        refresh(home);
        backend.down = false;
        assertEquals(0, list.getCount());

        leaveTabWhileItRefreshes(c, R.id.tab_information);
    }
}
