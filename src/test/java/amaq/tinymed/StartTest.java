/*
 * Drives the launcher under Robolectric against the loopback backend that JobTestBase starts and
 * resets before each test. The first test builds HomeActivity, waits with settle() for its
 * requests, then checks the texts Screen.texts reports and the location preferences the home tab
 * stored. It then switches through the tabs with the base class's click helper, which settles
 * after each tap, so every assertion reads the screen after its answers have run.
 */
package amaq.tinymed;

import amaq.tinymed.common.utils.PreferencesUtils;
import amaq.tinymed.view.activity.HomeActivity;
import amaq.tinymed.view.activity.loginandregist.LoginActivity;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher shows the home tab filled from the backend, and each bottom-bar button opens its tab. */
public class StartTest extends JobTestBase {

    @Test
    public void launcherShowsHomeAndEachTabOnItsButton() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        settle();
        HomeActivity home = controller.get();
        String shown = Screen.texts(home);
        // Each check passes the whole screen dump as its message, so a failure prints what was
        // actually shown.
        assertTrue(shown, shown.contains("txtLocation: 成都市"));
        assertTrue(shown, shown.contains("te_1: 内科"));
        assertTrue(shown, shown.contains("tv_hos_horizontal: 成都康宁综合医院"));
        assertTrue(shown, shown.contains("mTvDoctorName: 王建华"));
        assertEquals("成都市", PreferencesUtils.getString(home, "LOCATION"));
        assertEquals("天府广场", PreferencesUtils.getString(home, "CURRENT_LOCATION"));
        assertEquals("30.6574", PreferencesUtils.getString(home, "Latitude"));

        click(home, R.id.tab_find);
        shown = Screen.texts(home);
        // Screen.texts skips hidden views, so the home tab's text disappearing proves the switch
        // to the find tab took effect.
        assertFalse(shown, shown.contains("te_1: 内科"));
        assertTrue(shown, shown.contains("mTvUserName: ["));

        click(home, R.id.tab_information);
        shown = Screen.texts(home);
        assertFalse(shown, shown.contains("mTvUserName: ["));
        assertTrue(shown, shown.contains("推荐"));

        click(home, R.id.tab_mine);
        assertTrue(Screen.texts(home).contains("tv_name: 登录/注册"));
        click(home, R.id.item_order);
        // Without a login, the order row on the mine tab starts LoginActivity; only the started
        // intent is checked, and the screen is not opened.
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        click(home, R.id.tab_home);
        assertTrue(Screen.texts(home).contains("te_1: 内科"));

        // recreate() rebuilds the activity as a configuration change would; settle() lets whatever
        // the new instance loads arrive before the check.
        home = controller.recreate().get(); // turned sideways: the same tabs come back
        settle();
        assertTrue(Screen.texts(home).contains("te_1: 内科"));
    }

    /** Holding the backend's store keeps the home tab's answers back until the user has left. */
    @Test
    public void leavingHomeBeforeItsAnswersArriveIsQuiet() {
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class, new Intent());
        // setup and destroy both run while the store is locked, so no answer can reach the
        // activity while it is still alive.
        synchronized (backend.store()) {
            c.setup();
            c.get().finish();
            c.pause().stop().destroy();
        }
        // Once the lock is released, the held answers run against a destroyed activity; the test
        // passes as long as nothing throws.
        settle();
    }
}
