/*
 * Robolectric tests that drive the family-members flow from the home screen's mine tab through the
 * family screen, the add/edit form, the health form and the management list, checking both the
 * visible texts and the rows in the backend's contacts store. The family() helper clicks through
 * HomeActivity and replays the started intent into a controller, so a test can pause and resume
 * that screen to make it reload. Dialogs are answered through ShadowDialog's latest dialog, and
 * settle() follows each action so queued asynchronous work finishes before the next assertion. The
 * logged-in user's contacts carry userid 1001, and the seeded store holds one such row.
 */
package amaq.tinymed.jobs;

import amaq.tinymed.JobTestBase;
import amaq.tinymed.R;
import amaq.tinymed.Screen;
import amaq.tinymed.view.activity.HomeActivity;
import amaq.tinymed.view.activity.home.DoctorActivity;
import amaq.tinymed.view.activity.mine.CommoninfoEditFragment;
import amaq.tinymed.view.activity.mine.FamilyManagementActivituy;
import amaq.tinymed.view.activity.mine.MyFamilyActivity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J19: family members and their health records, from the mine tab. */
public class FamilyJobsTest extends JobTestBase {

    @Test
    public void addEditWithPictureSeeVisitsAndDeleteSeveral() {
        // Logging in comes first because contacts are kept per user; the added row is later
        // expected to carry userid 1001.
        login("13800000001", "123456");
        ActivityController<MyFamilyActivity> controller = family();
        MyFamilyActivity family = controller.get();
        String shown = Screen.texts(family);
        // The whole screen text is passed as the failure message, so a failed match prints
        // everything that was shown.
        assertTrue(shown, shown.contains("tv1: 张建国") && shown.contains("tv_1: 良"));
        assertTrue(shown, shown.contains("records_name: 刘芳") && shown.contains("records_hospital: 成都康宁综合医院"));
        ListView visits = family.findViewById(R.id.mListView);
        // Only the started intent is checked here; the doctor screen itself is never built.
        clickItem(visits, 0);
        Intent doctor = shadowOf(family).getNextStartedActivity();
        assertEquals(DoctorActivity.class.getName(), doctor.getComponent().getClassName());
        assertEquals("4002", doctor.getStringExtra("Docid"));

        // add one, with a birthday and a head picture
        assertTrue(family.findViewById(R.id.add_people).isShown());
        click(family, R.id.add_people);
        CommoninfoEditFragment add = next(family, CommoninfoEditFragment.class);
        type(add, R.id.ev_name, "张小红");
        type(add, R.id.ev_job, "教师");
        type(add, R.id.item_address, "四川成都");
        // This card number and the one typed later differ only in the last character, and only
        // this one is accepted.
        type(add, R.id.ev_id_card, "11010519491231002X");
        type(add, R.id.ev_phone, "13912345678");
        click(add, R.id.Lin_sex);
        choose("女");
        click(add, R.id.Lin_date);
        // The month is zero-based as in DatePickerDialog, so 0 is January and the saved birthday
        // reads 1990年01月15日.
        pickDate(1990, 0, 15);
        String picture = uploadHeadPicture(add);
        click(add, R.id.btn_save);
        assertTrue(add.isFinishing());
        // Later assertions read this same map without fetching it again, so they rely on the store
        // updating the row in place.
        Map<String, String> added = backend.store().find("contacts", "nickname", "张小红");
        assertEquals("1001", added.get("userid"));
        assertEquals("11010519491231002X", added.get("idcard"));
        assertEquals("13912345678", added.get("phone"));
        assertEquals("女", added.get("sex"));
        assertEquals("1990年01月15日", added.get("birthday"));
        assertEquals(picture, added.get("headpic"));

        // back on the family screen: the new card, its basics edited, then its health record
        backTo(controller, 1);
        assertTrue(Screen.texts(family).contains("tv1: 张小红"));
        click(family, R.id.item_edit_common);
        CommoninfoEditFragment edit = next(family, CommoninfoEditFragment.class);
        assertEquals("13912345678", ((TextView) edit.findViewById(R.id.ev_phone)).getText().toString());
        type(edit, R.id.ev_job, "医生");
        click(edit, R.id.btn_save);
        assertTrue(edit.isFinishing());
        assertEquals("医生", added.get("profession"));
        // Saving the basics without touching the picture must leave the uploaded address in place.
        assertEquals(picture, added.get("headpic"));

        click(family, R.id.item_edit_health);
        CommoninfoEditFragment health = next(family, CommoninfoEditFragment.class);
        click(health, R.id.item_1);
        choose("差");
        click(health, R.id.item_9);
        choose("是");
        // The save button is taken from the window's shown views and clicked directly, and
        // settle() lets the save finish.
        shown(health.getWindow().getDecorView(), R.id.btn_save, TextView.class).performClick();
        settle();
        assertTrue(health.isFinishing());
        assertEquals("差", added.get("healthystatus"));
        assertEquals("是", added.get("issmoking"));
        // The health edit updates the existing row, so the user still has exactly two contacts.
        assertEquals(2, backend.store().where("contacts", "userid", "1001").size());
        backTo(controller, 1);
        shown = Screen.texts(family);
        assertTrue(shown, shown.contains("tv5: 医生") && shown.contains("tv_1: 差") && shown.contains("tv_9: 是"));

        // delete both at once
        click(family, R.id.people_management);
        FamilyManagementActivituy manage = next(family, FamilyManagementActivituy.class);
        ListView people = manage.findViewById(R.id.listview_management);
        // Tapping two rows selects both members, so one confirmation deletes them together.
        clickItem(people, 0);
        clickItem(people, 1);
        click(manage, R.id.dele);
        choose("确定");
        assertEquals("删除成功", toast());
        assertTrue(manage.isFinishing());
        assertTrue(backend.store().where("contacts", "userid", "1001").isEmpty());
        // Pausing and resuming makes the family screen load again, which now finds no members and
        // shows the empty message.
        controller.pause().resume();
        settle();
        shown = Screen.texts(family);
        assertFalse(shown, shown.contains("张小红"));
        assertTrue(shown, shown.contains("还没有添加家人"));
    }

    // ---- the rules these rest on ----

    @Test
    public void savingAsksForEveryFieldAValidIdCardAndAValidPhone() {
        login("13800000001", "123456");
        CommoninfoEditFragment add = addScreen();
        type(add, R.id.ev_name, "张小红");
        type(add, R.id.item_address, "四川成都");
        type(add, R.id.ev_id_card, "11010519491231002X");
        type(add, R.id.ev_phone, "13912345678");
        click(add, R.id.btn_save);
        // The job field is still empty here, so saving stops at the incomplete-form message.
        assertEquals("填写完整信息", toast());

        type(add, R.id.ev_job, "教师");
        type(add, R.id.ev_id_card, "110105194912310021");
        // The card indicator appears as soon as the bad number is typed, before any save.
        assertEquals(View.VISIBLE, add.findViewById(R.id.sfyz).getVisibility());
        click(add, R.id.btn_save);
        assertEquals("身份证有误", toast());

        type(add, R.id.ev_id_card, "11010519491231002X");
        type(add, R.id.ev_phone, "12912345678");
        // Each indicator follows its own field: fixing the card hides sfyz, while a phone starting
        // with 12 shows sjyz.
        assertEquals(View.GONE, add.findViewById(R.id.sfyz).getVisibility());
        assertEquals(View.VISIBLE, add.findViewById(R.id.sjyz).getVisibility());
        click(add, R.id.btn_save);
        assertEquals("电话号码有误", toast());
        assertFalse(add.isFinishing());
        // None of the three failed saves wrote a row; only the seeded contact remains.
        assertEquals(1, backend.store().where("contacts", "userid", "1001").size());
    }

    @Test
    public void cardsTurnOnceATapButNotAgainstASwipeAndTheHealthFormMayBeLeftWhileSaving() {
        login("13800000001", "123456");
        // The seeded row is copied rather than changed, giving a second member with its own id and
        // name without going through the form.
        Map<String, String> second = new LinkedHashMap<>(backend.store().find("contacts", "contactbasicsid", "9001"));
        second.put("contactbasicsid", "9002");
        second.put("nickname", "王秀英");
        backend.store().rows("contacts").add(second);
        ActivityController<MyFamilyActivity> controller = family();
        controller.pause().resume(); // back on the screen: it loads the family again
        settle();
        MyFamilyActivity family = controller.get();
        ViewPager pager = family.findViewById(R.id.ViewPager);
        // Three quarters of the screen width, e.g. 360 on a 480-pixel-wide display, which lies on
        // the right half.
        int right = family.getResources().getDisplayMetrics().widthPixels * 3 / 4;
        touch(pager, right, right + 60); // a swipe toward the previous card, starting on the right half
        settle();
        assertEquals(0, pager.getCurrentItem());
        // Clearing the log makes the count below see only the loads caused by the tap.
        ShadowLog.clear();
        touch(pager, right, right); // a tap on the right half: the next card, loaded once
        settle();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(Screen.texts(family).contains("tv1: 王秀英"));
        int loads = 0;
        // Exactly one detail-load log line means the tap turned the page without loading the card
        // a second time.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("whhao")) {
            loads += item.msg.startsWith("家人详情===") ? 1 : 0;
        }
        assertEquals(1, loads);

        click(family, R.id.item_edit_health);
        // The health screen gets its own controller so the test can destroy it while the save is
        // still running.
        ActivityController<CommoninfoEditFragment> health = Robolectric.buildActivity(CommoninfoEditFragment.class,
                shadowOf(family).getNextStartedActivity()).setup();
        shown(health.get().getWindow().getDecorView(), R.id.btn_save, TextView.class).performClick();
        // No assertion follows; the test fails only if the late save result throws after the
        // screen is gone.
        health.pause().stop().destroy();
        settle();
    }

    @Test
    public void ageCountsTheYearsWhoseBirthdayHasCome() {
        CommoninfoEditFragment add = addScreen();
        // Birthdays exactly 30 years ago, one day later and one day earlier: only the later one,
        // whose birthday has not yet come this year, gives 29.
        LocalDate thirtyYearsAgo = LocalDate.now().minusYears(30);
        for (LocalDate birthday : new LocalDate[]{thirtyYearsAgo, thirtyYearsAgo.plusDays(1), thirtyYearsAgo.minusDays(1)}) {
            click(add, R.id.Lin_date);
            // The month is made zero-based for the picker.
            pickDate(birthday.getYear(), birthday.getMonthValue() - 1, birthday.getDayOfMonth());
            String expected = birthday.isAfter(thirtyYearsAgo) ? "29" : "30";
            assertEquals(birthday.toString(), expected, ((TextView) add.findViewById(R.id.text_age)).getText().toString());
        }
    }

    /** Comes back to the family screen (it reloads on resume) and swipes to the given card. */
    private static void backTo(ActivityController<MyFamilyActivity> family, int card) {
        // The first settle lets the reload finish, so the card exists before setCurrentItem moves
        // to it.
        family.pause().resume();
        settle();
        ((ViewPager) family.get().findViewById(R.id.ViewPager)).setCurrentItem(card);
        settle();
    }

    private static CommoninfoEditFragment addScreen() {
        // Opens the form directly with string extras, without going through the family screen.
        return open(CommoninfoEditFragment.class, new Intent(RuntimeEnvironment.getApplication(), CommoninfoEditFragment.class)
                .putExtra("position", "0").putExtra("edit", "0"));
    }

    private static ActivityController<MyFamilyActivity> family() {
        // The home screen is set up and settled before the tab is clicked, so its views and data
        // are ready.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        click(home, R.id.tab_mine);
        click(home, R.id.item_family);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(MyFamilyActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records the started intent, so it is replayed into a real controller
        // here.
        ActivityController<MyFamilyActivity> controller = Robolectric.buildActivity(MyFamilyActivity.class, intent).setup();
        settle();
        return controller;
    }

    /** Takes a photo with the camera (it goes to be cropped), then picks a picture from the album and crops it; returns the address the backend gave the upload. */
    private static String uploadHeadPicture(Activity screen) {
        takePhoto(screen);
        click(screen, R.id.ll_head);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.item_popupwindows_Photo).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A media content URI stands as the album result, after which the screen asks for a crop.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop result carries a 200x200 bitmap in the "data" extra, which the screen then
        // uploads.
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
        String answer = null;
        // The upload ends asynchronously, so up to 200 settle rounds poll the infoedit log for the
        // request result; if none appears, answer stays null.
        for (int i = 0; i < 200 && answer == null; i++) {
            settle();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("infoedit")) {
                if (item.msg.startsWith("请求结果:")) {
                    answer = item.msg;
                }
            }
        }
        // String.valueOf lets a missing answer print as "null" instead of throwing.
        assertTrue(String.valueOf(answer), answer != null && answer.matches(".*/img/up\\d+\\.png.*"));
        // S6: the picture shown is still usable after the upload
        ImageView head = screen.findViewById(R.id.iv_head);
        assertFalse(((BitmapDrawable) head.getDrawable()).getBitmap().isRecycled());
        // Keeps only the quoted http address ending in /img/up followed by digits and .png, e.g. a
        // reply containing "…/img/up3.png" yields that quoted address.
        return answer.replaceAll(".*\"(http[^\"]*/img/up\\d+\\.png)\".*", "$1");
    }

    private static void touch(View view, float downX, float upX) {
        // Both events share one down time with the up 100 ms later at a fixed y of 100; equal x
        // values make a tap, and different ones a horizontal drag.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, downX, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, upX, 100, 0));
    }

    /** Taps the item or button with this text in the dialog on top. */
    static void choose(String text) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // NO_ID takes the first shown list whatever its id; dialogs without a list fall through to
        // the text click below.
        ListView items = shown(root, View.NO_ID, ListView.class);
        for (int i = 0; items != null && i < items.getCount(); i++) {
            // An item matches only if it equals the text, so list items must be strings.
            if (text.equals(items.getItemAtPosition(i))) {
                clickItem(items, i);
                return;
            }
        }
        // With no matching list item, the text is clicked as a button, e.g. a confirm button.
        clickText(root, text);
    }

    static void pickDate(int year, int month, int day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate sets the picker, and the positive button delivers the date to the screen's
        // listener.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }
}
