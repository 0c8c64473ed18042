package amaq.tinymed;

import amaq.tinymed.view.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start command: starts the backend replacement on loopback (JobTestBase), points the app's server
 * setting at it, builds and resumes the launcher HomeActivity under Robolectric and prints what the screen shows,
 * then what each tab shows after a click on its bottom-bar button.
 */
public class StartApp extends JobTestBase {

    @Test
    public void start() {
        // The port is the one picked when JobTestBase started the backend.
        System.out.println("Backend replacement at " + backend.url() + " (tinymed.server)");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        print("HomeActivity: 首页", home);
        // tabs and names are parallel: the same index is the same tab. Home comes last, so the run
        // ends where it started.
        int[] tabs = {R.id.tab_find, R.id.tab_information, R.id.tab_mine, R.id.tab_home};
        String[] names = {"发现", "资讯", "我的", "首页"};
        for (int i = 0; i < tabs.length; i++) {
            click(home, tabs[i]);
            print("after a click on the tab " + names[i], home);
        }
    }

    private static void print(String title, HomeActivity screen) {
        System.out.println("\n===== " + title + " (view id: text) =====");
        System.out.print(Screen.texts(screen));
    }
}
