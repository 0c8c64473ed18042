package amaq.tinymed;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;

import amaq.tinymed.view.activity.HomeActivity;
import amaq.tinymed.view.activity.loginandregist.LoginActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Base of the job tests: the backend replacement on loopback, the app pointed at it, and a user's hands. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {
    /**
     * One backend serves the whole test JVM. The first test starts it, and every test resets it,
     * because it outlives each test.
     */
    protected static Backend backend;

    @Before
    public void startBackend() {
        if (backend == null) {
            // Port 0 lets the system pick a free loopback port. The real address is read back
            // through url().
            backend = Backend.start(0);
            // The app finds its server through this property. It is set before any test body
            // builds a screen.
            System.setProperty("tinymed.server", backend.url());
        }
        // Gives every test the same starting rows, whatever the previous test changed.
        backend.reset();
        // Payment state is cleared for both pay SDKs so a payment made in one test does not count
        // in the next.
        PayTask.setPaidForTest(false);
        WXAPIFactory.setPaidForTest(false);
    }

    /** Adds `n` copies of the backend's `table` row whose `key` is `of`, keyed `first`, `first` + 1, and so on. */
    protected static void addCopies(String table, String key, String of, int first, int n) {
        // For example, first = 5 and n = 3 adds rows keyed "5", "6" and "7". The found row must
        // exist: a null map makes the HashMap constructor throw.
        for (int i = 0; i < n; i++) {
            // Each copy is a new map, so changing its key leaves the found row unchanged.
            Map<String, String> copy = new HashMap<>(backend.store().find(table, key, of));
            copy.put(key, String.valueOf(first + i));
            backend.store().rows(table).add(copy);
        }
    }

    /** Lets the requests in flight finish and their answers run on the main thread, as a waiting user would. */
    public static void settle() {
        // A 15 s cap ends a call that never finishes. settle then returns without failing, and the
        // assertions decide.
        long end = System.currentTimeMillis() + 15000;
        // Four quiet passes in a row (about 60 ms) are needed because a handler run by idle() can
        // start another call right after a quiet check.
        int quiet = 0;
        while (quiet < 4 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Only calls running on OkHttpUtils' client are counted. Queued calls and calls on
            // other clients are not.
            boolean busy = OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() > 0;
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Runs whatever was posted to the main thread after the last check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a screen as the app would with this intent, and waits for what it loads. */
    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the screen through create, start and resume, so its first requests are
        // already sent when settle starts.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    /** The screen that the given one has just started, opened. */
    protected static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Consumes the started intent. If nothing was started it is null and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }

    /**
     * No settle: typing sends nothing to the server.
     */
    protected static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    protected static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Waits for whatever the click sent, so the assertions see the answer.
        settle();
    }

    /** Logs in through LoginActivity's own screen (phone or e-mail), as a user sent there by a login-required screen. */
    protected static void login(String account, String password) {
        // A new LoginActivity on each call, so one test can log in several times to switch
        // accounts.
        LoginActivity screen = open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        type(screen, R.id.mEdName, account);
        type(screen, R.id.mEdPwd, password);
        click(screen, R.id.btn_login);
        // Success is read as the screen finishing. On refusal the message shows the toast.
        assertTrue("login refused: " + toast(), screen.isFinishing());
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The shown view with this id under root (tabs keep hidden fragments with the same ids), or null. */
    protected static <T extends View> T shown(View root, int id, Class<T> kind) {
        // Stops at a hidden view: nothing below it is shown either.
        if (!root.isShown()) {
            return null;
        }
        if (root.getId() == id && kind.isInstance(root)) {
            return kind.cast(root);
        }
        // Depth-first, the first match in child order wins.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = shown(((ViewGroup) root).getChildAt(i), id, kind);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps row `position` of a list. */
    protected static void clickItem(AdapterView<?> list, int position) {
        // getChildAt counts laid-out rows, so position matches the adapter position only while the
        // list is at its top.
        list.performItemClick(list.getChildAt(position), position, 0);
        settle();
    }

    /** Taps the shown text view that reads exactly `text` (e.g. a tab title without an id). */
    protected static void clickText(View root, String text) {
        // Every shown match is clicked, and the search still goes on into the children.
        if (root.isShown() && root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
            settle();
            return;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            clickText(((ViewGroup) root).getChildAt(i), text);
        }
    }

    /** The shown refresh layout of `screen` (tabs keep hidden ones with the same id). */
    protected static TwinklingRefreshLayout refreshLayout(Activity screen) {
        // Null when no refresh layout is shown; pull and loadMore then throw.
        return shown(screen.getWindow().getDecorView(), R.id.refresh, TwinklingRefreshLayout.class);
    }

    /** Pulls down the shown refresh layout of `screen` and waits out the layout's delay: the reload is sent. */
    protected static void pull(Activity screen) {
        refreshLayout(screen).startRefresh();
        // Advances the main looper's clock one second without real waiting, so the layout's
        // delayed start of the reload runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Pulls down the shown refresh layout of `screen`, and waits for the reload's answer. */
    protected static void refresh(Activity screen) {
        pull(screen);
        settle();
    }

    /** Pulls up the shown refresh layout of `screen` for its next page, and waits out the layout's delay. */
    protected static void loadMore(Activity screen) {
        refreshLayout(screen).startLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
    }

    /** Pulls up for the next page while the server is unreachable, then again once it is back. */
    protected static void loadMoreAfterAFailure(Activity screen) {
        // Only the first pull meets the unreachable server. The flag is cleared before the second.
        backend.down = true;
        loadMore(screen);
        backend.down = false;
        loadMore(screen);
    }

    /** Opens `screen` and pulls it down while the server holds the answer; the user leaves by the back button: no loading dialog stays. */
    protected static void refreshAndLeave(Class<? extends Activity> screen, Intent intent) {
        Activity shown = open(screen, intent);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // While this lock is held the backend cannot answer. The screen is left with its reload
        // still pending.
        synchronized (backend.store()) {
            refreshLayout(shown).startRefresh();
            shown.findViewById(R.id.top_btn_left).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Checked inside the lock, before any answer could dismiss the dialog.
            assertFalse("a left screen shows its loading dialog", ShadowDialog.getLatestDialog().isShowing());
        }
        // After the lock is released, the held answer reaches the screen that was left.
        settle();
    }

    /** Leaves home while the reload of its shown tab waits for the server; then opens it again on `tab` and leaves within the refresh's delay. */
    protected static void leaveTabWhileItRefreshes(ActivityController<HomeActivity> c, int tab) {
        // The reload is sent, then home is destroyed before the backend may answer.
        synchronized (backend.store()) {
            pull(c.get());
            c.get().finish();
            c.pause().stop().destroy();
        }
        settle();

        // c now names a new HomeActivity. The caller's controller still holds the destroyed one.
        c = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup();
        settle();
        click(c.get(), tab);
        // The screen is destroyed before the layout's delay runs out; idleFor then fires the
        // delayed reload after it is gone.
        refreshLayout(c.get()).startRefresh();
        c.get().finish();
        c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Takes a head picture with the camera from the picture menu of `screen`: the photo taken goes to be cropped. */
    protected static void takePhoto(Activity screen) {
        // Mounted storage and granted permissions let the camera choice start the capture.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(screen, R.id.ll_head);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.item_popupwindows_camera).performClick();
        Intent capture = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri photo = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Null data: the photo is expected at the EXTRA_OUTPUT uri, not in the result.
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
        // The crop must be asked for exactly that uri.
        assertEquals(photo, shadowOf(screen).getNextStartedActivityForResult().intent.getData());
    }
}
