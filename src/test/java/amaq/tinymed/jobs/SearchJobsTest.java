/*
 * Drives the search screen and every screen it leads to through Robolectric, against the base
 * class's fake backend, and checks what the lists show and which extras they pass on. Each test
 * starts from search(), which grants location, builds the home screen and opens search from it;
 * later steps move screen to screen with next and hand a finished screen's result back by hand
 * with back. shown() reads the flat dump from Screen.texts, one "id: text" line per view, so
 * assertions compare the texts of one id in screen order. Tests that edit backend rows do it
 * before search(), so the first load already sees them, and backend.down makes requests fail until
 * it is reset.
 */
package amaq.tinymed.jobs;

import amaq.tinymed.JobTestBase;
import amaq.tinymed.R;
import amaq.tinymed.Screen;
import amaq.tinymed.common.utils.PreferencesUtils;
import amaq.tinymed.view.activity.HomeActivity;
import amaq.tinymed.view.activity.find.ActiveActivity;
import amaq.tinymed.view.activity.home.ActivityClassificationActivity;
import amaq.tinymed.view.activity.home.ChangeLocationActivity;
import amaq.tinymed.view.activity.home.CityPickerActivity;
import amaq.tinymed.view.activity.home.CommonIllnessActivity;
import amaq.tinymed.view.activity.home.DoctorActivity;
import amaq.tinymed.view.activity.home.DoctorListActivity;
import amaq.tinymed.view.activity.home.HotActivity;
import amaq.tinymed.view.activity.home.HotTopicActivity;
import amaq.tinymed.view.activity.home.OrganizationInfoActivity;
import amaq.tinymed.view.activity.home.OrganizationListActivity;
import amaq.tinymed.view.activity.home.SearchActivity;
import amaq.tinymed.view.activity.home.SearchResultActivity;
import amaq.tinymed.view.activity.information.ArticleInfoActivity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J5-J8: search, hot topics, doctors and institutions near a location. */
public class SearchJobsTest extends JobTestBase {

    /** The launcher after the user has allowed location; the home tab has stored the located place. */
    private static SearchActivity search() {
        // Granted before the home screen is built, because setup() runs its creation at once and
        // any permission check made then sees only what is already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Lets the home screen's start-up work finish before the search box is clicked.
        settle();
        click(home, R.id.editSearch);
        return next(home, SearchActivity.class);
    }

    private static void tap(ListView list, int position) {
        // getView with a null convertView builds a fresh row from the adapter, so a row can be
        // clicked even if the ListView has not laid it out; the position doubles as the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Settling after the click lets any screen start or request it caused finish before the
        // caller asserts.
        settle();
    }

    /** The intent of the screen just started from the given one, checked to open the expected screen. */
    private static Intent started(Activity from, Class<?> screen) {
        // getNextStartedActivity takes the oldest queued intent off the queue, so each call checks
        // a different start, in the order they happened.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The list of the tab shown (the pager keeps the tabs opened before). */
    private static ListView tabList(Activity screen) {
        // Starts from child 0 so that some page is returned even when no child reports itself
        // shown.
        ViewGroup pager = screen.findViewById(R.id.mViewPager);
        View page = pager.getChildAt(0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Keeps the last shown child; with tabs 0 and 1 kept and tab 1 shown, page ends as
            // child 1 and its list is returned.
            page = pager.getChildAt(i).isShown() ? pager.getChildAt(i) : page;
        }
        return page.findViewById(R.id.mRecyclerView);
    }

    /** A row of the drop-down the screen has just shown. */
    private static void tapPopup(int listId, int position) {
        // The popup is looked up again on each call, so tapping ListView1 and then ListView2
        // reaches the same drop-down unless the first tap replaced it.
        tap((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(listId),
                position);
    }

    /** Hands the result of a finished screen back to the screen that started it. */
    private static void back(Activity parent, Activity child) {
        // Robolectric does not deliver results on finish, so the child must already have finished
        // and set its result before that result is read here.
        assertTrue(child.isFinishing());
        // receiveResult finds the request code by the child's starting intent, so the child must
        // have been started for a result from this parent.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        // Settling lets the parent's reload after the result finish before the caller reads its
        // rows.
        settle();
    }

    /** The texts shown under one view id, in order. */
    private static List<String> shown(Activity screen, String id) {
        List<String> out = new ArrayList<>();
        for (String line : Screen.texts(screen).split("\n")) {
            // Matching "id: " rather than the bare id keeps "mTvTitle" from also picking up lines
            // of a longer id that starts with it.
            if (line.startsWith(id + ": ")) {
                // Drops the id and the two characters ": ", so "mTvTitle: abc" yields "abc".
                out.add(line.substring(id.length() + 2));
            }
        }
        return out;
    }

    /** Picks a city in the city picker and a place found there, as the user does on ChangeLocationActivity. */
    private static void changeLocation(Activity list, String city, String place) {
        click(list, R.id.top_btn_center);
        ChangeLocationActivity change = next(list, ChangeLocationActivity.class);
        click(change, R.id.mSearch);
        CityPickerActivity picker = next(change, CityPickerActivity.class);
        // The city is searched for in the picker, and its first result row is the one picked.
        type(picker, R.id.et_search, city);
        tap((ListView) picker.findViewById(R.id.listview_search_result), 0);
        // The picker's result goes to the change screen, not the list, because the change screen
        // started it.
        back(change, picker);
        type(change, R.id.mEdSeach, place);
        // The place search is answered asynchronously, so the list is settled before its first row
        // is tapped.
        settle();
        tap((ListView) change.findViewById(R.id.changelocation_listview), 0);
        // Handing the result to the list is what makes it show the new place and reload.
        back(list, change);
    }

    /** Pulls down the shown tab's list of `screen` while the server is down, then leaves a copy of the screen while it refreshes and loads more. */
    private static void refreshFailsAndLeave(Activity screen) {
        // With the server down, the refresh has to clear the list rather than keep the rows from
        // before.
        backend.down = true;
        refresh(screen);
        assertEquals(0, tabList(screen).getChildCount()); // no old rows left to tap
        backend.down = false;
        // A second instance with the same intent, so the original screen and its rows stay as they
        // were.
        ActivityController<? extends Activity> again = Robolectric.buildActivity(screen.getClass(), screen.getIntent()).setup();
        settle();
        TwinklingRefreshLayout layout = refreshLayout(again.get());
        // Both requests are started and the screen is destroyed before they are answered.
        layout.startRefresh();
        layout.startLoadMore();
        again.pause().stop().destroy();
        // Running the main looper one second ahead lets any delayed callback of those requests
        // reach the destroyed screen; the method has no assertion after this, so it only needs
        // nothing to throw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
    }

    @Test
    public void j5SearchShowsGroupedResultsKeepsHistoryAndOffersMoreAndIllnesses() {
        SearchActivity search = search();
        // The first four texts without an id are the shortcut labels and the next five are the hot
        // words; the history test relies on these nine coming first.
        assertEquals(Arrays.asList("常见疾病", "附近机构", "按科室找医生", "热门话题", "高血压", "感冒", "口腔", "体检", "儿科"), shown(search, "-"));
        type(search, R.id.mEdSeach, "高血压");
        click(search, R.id.mSearch);
        // History is kept as comma-separated words, each followed by a comma, so one search gives
        // "高血压,".
        assertEquals("高血压,", PreferencesUtils.getString(search, "SEARCH_HISTORY"));
        SearchResultActivity result = next(search, SearchResultActivity.class);
        String text = Screen.texts(result);
        assertTrue(text, text.contains("Encyclopedia_name: 高血压"));
        assertEquals(Arrays.asList("王建华", "何志强"), shown(result, "mTvDoctorName"));
        assertEquals(Arrays.asList("高血压患者的日常饮食建议"), shown(result, "mTvTitle"));
        assertTrue(text, text.contains("社区健康讲座：高血压防治"));
        // With only two doctors found, both the extra section and the "more" link stay hidden.
        assertEquals(View.GONE, result.findViewById(R.id.rr_2).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.tv_search_doctor_more).getVisibility());

        // Searching again from the result screen reruns the search in place instead of starting
        // another screen.
        type(result, R.id.mEdSeach, "内科");
        click(result, R.id.mCancle);
        // Three doctors found this time, and the "more" link leads to the full list of five.
        assertEquals(3, shown(result, "mTvDoctorName").size());
        assertEquals(Arrays.asList("医生"), shown(result, "-"));
        click(result, R.id.tv_search_doctor_more);
        DoctorListActivity doctors = next(result, DoctorListActivity.class);
        assertEquals(Arrays.asList("吴德清", "王建华", "赵丽", "刘芳", "何志强"), shown(doctors, "mTvDoctorName"));

        // The first search screen is still alive under the results, so its shortcuts can be used
        // again here.
        click(search, R.id.l_also);
        CommonIllnessActivity illnesses = next(search, CommonIllnessActivity.class);
        // Row 1 of the left list picks a category; row 0 of the right list then opens its results.
        tap((ListView) illnesses.findViewById(R.id.ListView1), 1);
        tap((ListView) illnesses.findViewById(R.id.ListView2), 0);
        SearchResultActivity illness = next(illnesses, SearchResultActivity.class);
        assertTrue(Screen.texts(illness).contains("tv_search_result: 糖尿病是以高血糖为特征的代谢性疾病"));
    }

    @Test
    public void j6HotTopicsOpenArticleAndActivityCategoriesInTabs() {
        SearchActivity search = search();
        click(search, R.id.l_hot);
        HotTopicActivity topics = next(search, HotTopicActivity.class);
        // In the right list, row 1 opens the tabbed article screen.
        tap((ListView) topics.findViewById(R.id.ListView2), 1);
        HotActivity articles = next(topics, HotActivity.class);
        assertEquals(Arrays.asList("健康养生", "疾病防治", "母婴育儿", "饮食营养"), shown(articles, "-"));
        assertEquals(Arrays.asList("高血压患者的日常饮食建议", "正确刷牙的三个要点"), shown(articles, "mTvTitle"));
        tap(tabList(articles), 0);
        // The article screen gets the article id under the key "artid".
        assertEquals("5002", started(articles, ArticleInfoActivity.class).getStringExtra("artid"));

        // Picking row 1 of the left list turns the right list into activity categories.
        tap((ListView) topics.findViewById(R.id.ListView1), 1);
        tap((ListView) topics.findViewById(R.id.ListView2), 0);
        ActivityClassificationActivity activities = next(topics, ActivityClassificationActivity.class);
        assertEquals("[健康讲座]社区健康讲座：高血压防治", shown(activities, "mTvUserName").get(0));
        // getCount counts the adapter's items, not the child views laid out so far.
        assertEquals(2, tabList(activities).getCount());
        tap(tabList(activities), 1);
        assertEquals("6004", started(activities, ActiveActivity.class).getStringExtra("keyid"));
    }

    @Test
    public void j7DoctorsByDepartmentAndChosenLocation() {
        // Cleared before the list loads, so the doctor list must also show a doctor who has no
        // score.
        backend.store().find("doctors", "doctorid", "4012").put("score", ""); // 马超 is not rated yet
        SearchActivity search = search();
        click(search, R.id.l_also_doctor);
        DoctorListActivity doctors = next(search, DoctorListActivity.class);
        assertEquals("天府广场", shown(doctors, "top_btn_center").get(0));
        // The first page holds ten doctors; further rows come only with load more.
        assertEquals(10, shown(doctors, "mTvDoctorName").size());

        // The new place reloads the list, so only the doctor there is left.
        changeLocation(doctors, "重庆", "解放碑");
        assertEquals("解放碑", shown(doctors, "top_btn_center").get(0));
        assertEquals(Arrays.asList("马超"), shown(doctors, "mTvDoctorName"));

        click(doctors, R.id.mRootLLFilter);
        // Left row 1, then right row 0 picks one department from the filter drop-down.
        tapPopup(R.id.ListView1, 1);
        tapPopup(R.id.ListView2, 0);
        assertEquals("普外科", shown(doctors, "mTVFilter").get(0));
        assertEquals(Arrays.asList("马超"), shown(doctors, "mTvDoctorName"));
        // The tapped doctor's id is passed on under "Docid".
        tap((ListView) doctors.findViewById(R.id.mListView), 0);
        assertEquals("4012", started(doctors, DoctorActivity.class).getStringExtra("Docid"));
    }

    @Test
    public void j8InstitutionsNearTheCurrentLocation() {
        SearchActivity search = search();
        click(search, R.id.l_near_department);
        OrganizationListActivity list = next(search, OrganizationListActivity.class);
        assertEquals("天府广场", shown(list, "top_btn_center").get(0));
        assertEquals(Arrays.asList("成都康宁综合医院", "成都仁和口腔门诊部", "华西路社区卫生服务中心"), shown(list, "mTvTitle"));
        assertEquals(Arrays.asList("<0.4km", "<1.4km", "<2.6km"), shown(list, "mTvDistance"));
        tap((ListView) list.findViewById(R.id.mListView), 0);
        OrganizationInfoActivity info = next(list, OrganizationInfoActivity.class);
        assertTrue(Screen.texts(info).contains("成都康宁综合医院"));
    }

    @Test
    public void searchHistoryKeepsTheTenNewestWithoutRepeatsUntilCleared() {
        SearchActivity search = search();
        // A search with an empty box must not be stored.
        click(search, R.id.mSearch);
        assertEquals("", PreferencesUtils.getString(search, "SEARCH_HISTORY"));
        // Eleven different words and then w5 again: w5 moves to the front, and w1, the oldest,
        // falls out at the limit of ten.
        for (String word : "w1 w2 w3 w4 w5 w6 w7 w8 w9 w10 w11 w5".split(" ")) {
            type(search, R.id.mEdSeach, word);
            click(search, R.id.mSearch);
        }
        List<String> kept = Arrays.asList("w5", "w11", "w10", "w9", "w8", "w7", "w6", "w4", "w3", "w2");
        assertEquals(String.join(",", kept) + ",", PreferencesUtils.getString(search, "SEARCH_HISTORY"));
        // The nine fixed labels before the history tags are the same ones j5 lists, so the tags
        // are texts 9 to 18.
        assertEquals(kept, shown(search, "-").subList(9, 19));
        // A fresh screen rebuilds its tags from the stored history, newest first, so child 1 is
        // w11.
        search = open(SearchActivity.class, new Intent(search, SearchActivity.class));
        ViewGroup tags = search.findViewById(R.id.mFlowLayout_history);
        tags.getChildAt(1).performClick();
        assertEquals("w11", ((TextView) search.findViewById(R.id.mEdSeach)).getText().toString());
        // Clearing empties both the stored history and the tags on the screen.
        click(search, R.id.tv_delete);
        assertEquals("", PreferencesUtils.getString(search, "SEARCH_HISTORY"));
        assertEquals(0, tags.getChildCount());
    }

    @Test
    public void doctorSortsAndBookableFilterAreSentWithEveryPage() {
        // Changed before the first load so that the bookable filter below has a doctor to leave
        // out.
        backend.store().find("doctors", "doctorid", "4011").put("status", "0");
        SearchActivity search = search();
        click(search, R.id.l_also_doctor);
        DoctorListActivity doctors = next(search, DoctorListActivity.class);
        click(doctors, R.id.mRootLLGrade);
        // Row 1 of the sort menu is the distance sort; rows 8 and 9 of the first page show its
        // order.
        tapPopup(R.id.mLV, 1);
        assertEquals("距离最近", shown(doctors, "mTvSort").get(0));
        List<String> names = shown(doctors, "mTvDoctorName");
        assertEquals(Arrays.asList("黄磊", "林小燕"), names.subList(8, 10));
        // Load more must keep that sort, which the eleventh row shows.
        loadMore(doctors);
        assertEquals("何志强", shown(doctors, "mTvDoctorName").get(10));

        click(doctors, R.id.mRootLLSubject);
        click(doctors, R.id.mSearch);
        // With the filter on, the list reloads from page one, and the rows are the same ten as
        // before load more.
        assertEquals(names, shown(doctors, "mTvDoctorName"));
        assertEquals(View.VISIBLE, doctors.findViewById(R.id.more_ok).getVisibility());
        click(doctors, R.id.mRootLLGrade);
        // A new sort chosen while the filter is on has to be sent together with it.
        tapPopup(R.id.mLV, 2);
        assertEquals(Arrays.asList("王建华", "吴德清"), shown(doctors, "mTvDoctorName").subList(0, 2));

        click(search, R.id.l_near_department);
        OrganizationListActivity institutions = next(search, OrganizationListActivity.class);
        tap((ListView) institutions.findViewById(R.id.mListView), 0);
        OrganizationInfoActivity info = next(institutions, OrganizationInfoActivity.class);
        // An institution's own doctor list has a different sort menu: row 1 there is the
        // doctor-level sort.
        click(info, R.id.tv_search_doctor_more);
        DoctorListActivity own = next(info, DoctorListActivity.class);
        click(own, R.id.mRootLLGrade);
        tapPopup(R.id.mLV, 1);
        assertEquals("医生等级", shown(own, "mTvSort").get(0));
        assertEquals(Arrays.asList("王建华", "孙梅", "吴德清", "刘芳"), shown(own, "mTvDoctorName").subList(0, 4));
    }

    @Test
    public void aChosenLocationReloadsTheListsFromPageOne() {
        // Nine copies of one institution with ids "211" to "219", so the institutions run past one
        // page.
        for (int i = 1; i <= 9; i++) {
            Map<String, String> copy = new LinkedHashMap<>(backend.store().find("institutions", "institutionid", "2002"));
            copy.put("institutionid", "21" + i);
            copy.put("name", "分院" + i);
            backend.store().rows("institutions").add(copy);
        }
        SearchActivity search = search();
        click(search, R.id.l_also_doctor);
        DoctorListActivity doctors = next(search, DoctorListActivity.class);
        loadMore(doctors);
        // Load more added one row to the ten-doctor first page.
        assertEquals(11, shown(doctors, "mTvDoctorName").size());
        // The new place must replace both pages, not add to them, which the single row shows.
        changeLocation(doctors, "重庆", "解放碑");
        assertEquals(Arrays.asList("马超"), shown(doctors, "mTvDoctorName"));

        click(search, R.id.l_near_department);
        OrganizationListActivity institutions = next(search, OrganizationListActivity.class);
        loadMore(institutions);
        // The three institutions plus nine copies, all loaded after load more.
        assertEquals(12, shown(institutions, "mTvTitle").size());
        changeLocation(institutions, "重庆", "解放碑");
        assertEquals(Arrays.asList("重庆渝康医院"), shown(institutions, "mTvTitle"));
    }

    @Test
    public void institutionSortsAndFiltersAreSent() {
        // Raised before loading so the rating sort puts this institution ahead of the two nearer
        // ones.
        backend.store().find("institutions", "institutionid", "2003").put("score", "4.9");
        SearchActivity search = search();
        click(search, R.id.l_near_department);
        OrganizationListActivity list = next(search, OrganizationListActivity.class);
        click(list, R.id.mRootLLGrade);
        // Row 2 of the sort menu is the rating sort.
        tapPopup(R.id.mLV, 2);
        assertEquals(Arrays.asList("华西路社区卫生服务中心", "成都康宁综合医院", "成都仁和口腔门诊部"), shown(list, "mTvTitle"));
        click(list, R.id.mRootLLSubject);
        // The filter drops the third institution and keeps the sort.
        click(list, R.id.mSearch);
        assertEquals(Arrays.asList("成都康宁综合医院", "成都仁和口腔门诊部"), shown(list, "mTvTitle"));
        click(list, R.id.mRootLLSubject);
        changeLocation(list, "成都", "宽窄巷子");
        click(list, R.id.mRootLLGrade);
        // After the place change, row 1 sorts by distance from the new place, which changes the
        // order.
        tapPopup(R.id.mLV, 1);
        assertEquals(Arrays.asList("成都康宁综合医院", "华西路社区卫生服务中心", "成都仁和口腔门诊部"), shown(list, "mTvTitle"));
        click(list, R.id.mRootLLFilter);
        // Left row 4, then right row 0 picks the department shown in mTVFilter.
        tapPopup(R.id.ListView1, 4);
        tapPopup(R.id.ListView2, 0);
        assertEquals("口腔修复科", shown(list, "mTVFilter").get(0));
        assertEquals(Arrays.asList("成都仁和口腔门诊部"), shown(list, "mTvTitle"));
    }

    @Test
    public void activityCategoryLoadMoreKeepsTheFirstPage() {
        // Ten copies of one activity with ids "611" to "6110", twelve rows in all, so the category
        // needs two pages.
        for (int i = 1; i <= 10; i++) {
            Map<String, String> copy = new LinkedHashMap<>(backend.store().find("activities", "keyid", "6004"));
            copy.put("keyid", "61" + i);
            copy.put("communityname", "健步走" + i);
            backend.store().rows("activities").add(copy);
        }
        SearchActivity search = search();
        click(search, R.id.l_hot);
        HotTopicActivity topics = next(search, HotTopicActivity.class);
        tap((ListView) topics.findViewById(R.id.ListView1), 1);
        tap((ListView) topics.findViewById(R.id.ListView2), 0);
        ActivityClassificationActivity activities = next(topics, ActivityClassificationActivity.class);
        // The first page holds ten of the twelve rows.
        assertEquals(10, tabList(activities).getCount());
        loadMoreAfterAFailure(activities); // the page that failed, not the one after it
        assertEquals(12, tabList(activities).getCount());
        // The first row must still be the one from before the failed load.
        assertEquals("[健康讲座]社区健康讲座：高血压防治", shown(activities, "mTvUserName").get(0));
        refreshFailsAndLeave(activities);
    }

    @Test
    public void hotArticlesLoadMoreAfterAFailureRefreshAndLeave() {
        // Ten copies of one article give the article tab a second page.
        addCopies("articles", "keyid", "5002", 521, 10);
        SearchActivity search = search();
        click(search, R.id.l_hot);
        HotTopicActivity topics = next(search, HotTopicActivity.class);
        tap((ListView) topics.findViewById(R.id.ListView2), 1);
        HotActivity articles = next(topics, HotActivity.class);
        // First page of ten; the remaining two rows come with load more.
        assertEquals(10, tabList(articles).getCount());
        loadMoreAfterAFailure(articles); // the page that failed, not the one after it
        assertEquals(12, tabList(articles).getCount());
        refreshFailsAndLeave(articles);
    }

    @Test
    public void doctorListKeepsItsSortAndPagesThroughFiltersAndFailures() {
        // Set so the default order puts this doctor first.
        backend.store().find("doctors", "doctorid", "4011").put("ordertimes", "999"); // 何志强 first by default
        SearchActivity search = search();
        click(search, R.id.l_also_doctor);
        DoctorListActivity doctors = next(search, DoctorListActivity.class);
        // Eleven rows after load more means the page retried is the one that failed, not the one
        // after it.
        loadMoreAfterAFailure(doctors); // the page that failed, not the one after it
        assertEquals(11, shown(doctors, "mTvDoctorName").size());
        // With the server down, a new sort must clear the list rather than keep rows that no
        // longer match it.
        backend.down = true;
        click(doctors, R.id.mRootLLGrade);
        tapPopup(R.id.mLV, 1);
        assertEquals(0, shown(doctors, "mTvDoctorName").size()); // no old rows left to tap
        backend.down = false;
        click(doctors, R.id.mRootLLGrade);
        tapPopup(R.id.mLV, 2); // 评分最高, then a department: the sort stays
        click(doctors, R.id.mRootLLFilter);
        tapPopup(R.id.ListView1, 0);
        tapPopup(R.id.ListView2, 0);
        // Left row 0, then right row 0 picks this department, and only two doctors match it.
        assertEquals("心血管内科", shown(doctors, "mTVFilter").get(0));
        assertEquals(Arrays.asList("王建华", "何志强"), shown(doctors, "mTvDoctorName"));

        Map<String, String> ins = new LinkedHashMap<>(backend.store().find("institutions", "institutionid", "2004"));
        ins.put("institutionid", "2005"); // an institution without doctors, so without departments
        backend.store().rows("institutions").add(ins);
        // Opened as an institution's own doctor list, with no department picked and an empty
        // search text.
        DoctorListActivity none = open(DoctorListActivity.class, new Intent().putExtra("type_jigou", "type_jigou")
                .putExtra("insid", "2005").putExtra("departd", "").putExtra("ed_text_null", "").putExtra("departd_name", "科室选择"));
        // With no doctors and no departments, the empty message is shown.
        assertEquals(View.VISIBLE, none.findViewById(R.id.no_messge).getVisibility());
    }

    @Test
    public void changeLocationKeepsPickedPlacesAndOffersTheCurrentOne() {
        SearchActivity search = search();
        click(search, R.id.l_also_doctor);
        DoctorListActivity doctors = next(search, DoctorListActivity.class);
        // A place with no doctors, so the list shows the empty message.
        changeLocation(doctors, "北京", "协和");
        assertEquals("北京协和医院", shown(doctors, "top_btn_center").get(0));
        assertEquals(View.VISIBLE, doctors.findViewById(R.id.no_messge).getVisibility());

        click(doctors, R.id.top_btn_center);
        ChangeLocationActivity change = next(doctors, ChangeLocationActivity.class);
        // The second text is typed before the first search is answered; the list has to show the
        // later search's single place, not both answers.
        type(change, R.id.mEdSeach, "天");
        type(change, R.id.mEdSeach, "天府"); // typed on before the first search answered
        settle();
        ListView places = change.findViewById(R.id.changelocation_listview);
        assertEquals(1, places.getAdapter().getCount());
        // No place matches, so a toast is shown and the earlier places are cleared.
        type(change, R.id.mEdSeach, "火星");
        settle();
        assertEquals("没有搜索到位置", toast());
        assertEquals(0, places.getChildCount()); // no old place left to tap
        // Picks the current location instead of a searched place; that restores the first place
        // and its ten doctors.
        change.findViewById(R.id.dq_dizhi).performClick();
        settle();
        back(doctors, change);
        assertEquals("天府广场", shown(doctors, "top_btn_center").get(0));
        assertEquals(10, shown(doctors, "mTvDoctorName").size());

        click(doctors, R.id.top_btn_center);
        change = next(doctors, ChangeLocationActivity.class);
        // The list of places picked before, where the place from the first change is found by its
        // text.
        tap((ListView) change.findViewById(R.id.mListView), shown(change, "tv_location").indexOf("北京协和医院"));
        back(doctors, change);
        assertEquals("北京协和医院", shown(doctors, "top_btn_center").get(0));
        assertEquals(View.VISIBLE, doctors.findViewById(R.id.no_messge).getVisibility());
    }
}
