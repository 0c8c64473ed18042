/*
 * Drives the account jobs end to end through the real screens: registration with sent codes,
 * password and social logins, the password reset, and the settings rows for nickname, avatar,
 * bound phone, mail and social accounts, password, cache and logout. A test moves between screens
 * by tapping a view and then opening the intent the previous screen started (next), which also
 * asserts that screen's class. Results are read in three places: the latest toast, the app's
 * preferences through PreferencesUtils, and the backend's store, whose lastCode supplies the
 * verification code a user would receive. The private helpers at the end bundle the repeated hand
 * movements.
 */
package amaq.tinymed.jobs;

import amaq.tinymed.JobTestBase;
import amaq.tinymed.R;
import amaq.tinymed.Screen;
import amaq.tinymed.common.utils.PreferencesUtils;
import amaq.tinymed.view.activity.HomeActivity;
import amaq.tinymed.view.activity.loginandregist.LoginActivity;
import amaq.tinymed.view.activity.loginandregist.RegisterActivity;
import amaq.tinymed.view.activity.mine.ServiceInfoActivity;
import amaq.tinymed.view.activity.mine.setting.ChangeEmailCodeActivity;
import amaq.tinymed.view.activity.mine.setting.ChangeMailboxActivity;
import amaq.tinymed.view.activity.mine.setting.ChangePhoneActivity;
import amaq.tinymed.view.activity.mine.setting.ChangePhoneCodeActivity;
import amaq.tinymed.view.activity.mine.setting.MobilePhoneBoundActivity;
import amaq.tinymed.view.activity.mine.setting.SettingActivity;
import amaq.tinymed.view.activity.mine.setting.SettingNameActivity;
import amaq.tinymed.view.activity.mine.setting.SettingPhoneActivity;
import amaq.tinymed.view.activity.mine.setting.SettingPwdActivity;
import amaq.tinymed.view.activity.mine.setting.UnboundMobileEmailActivity;
import amaq.tinymed.view.activity.mine.setting.UnboundMobilePhoneActivity;
import amaq.tinymed.view.fragment.home.UpdatepawdActivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1-J4 and J23: register, log in (password or QQ / WeChat / Weibo), reset the password, the account settings. */
public class AccountJobsTest extends JobTestBase {

    // ---- the jobs, from the start ----

    @Test
    public void registerWithPhoneCodeAndWithMailCodeThenLogIn() {
        // home() leaves the launcher on its mine tab; tapping the head there with nobody logged in
        // leads to LoginActivity.
        LoginActivity login = fromMine(home(), R.id.ll_head, LoginActivity.class);
        click(login, R.id.btn_register);
        RegisterActivity register = next(login, RegisterActivity.class);
        // The agreement link only has to start ServiceInfoActivity and open it; register stays the
        // screen used afterwards.
        click(register, R.id.xy);
        next(register, ServiceInfoActivity.class);
        // The register helper asserts the screen finished, so the register button is tapped again
        // on the same login screen to register the second account.
        register(register, "13900000009", "secret1");
        click(login, R.id.btn_register);
        register(next(login, RegisterActivity.class), "wang@example.com", "secret2");

        // The store's pass field equals the password typed, so both accounts exist with the right
        // secret before the logins below try them.
        assertEquals("secret1", backend.store().user("13900000009").get("pass"));
        assertEquals("secret2", backend.store().user("wang@example.com").get("pass"));
        login("wang@example.com", "secret2");
        login("13900000009", "secret1");
    }

    @Test
    public void logInWithPhoneThenWithMailAndChatConnects() {
        HomeActivity home = home();
        // Without a login, the settings row also leads to LoginActivity instead of the settings
        // screen.
        LoginActivity login = fromMine(home, R.id.item_setting, LoginActivity.class);
        type(login, R.id.mEdName, "13800000001");
        type(login, R.id.mEdPwd, "123456");
        click(login, R.id.btn_login);
        assertTrue(login.isFinishing());
        // A successful login starts a new HomeActivity, and from here on that instance is used,
        // not the first one.
        home = next(login, HomeActivity.class);
        // connected polls the log for the IM success line that carries this user id.
        assertTrue(connected("1001"));
        click(home, R.id.tab_mine);
        assertTrue(Screen.texts(home).contains("tv_name: 张小明"));
        assertEquals("1001", pref("Urse_ID"));
        assertEquals("13800000001", pref("Telenum"));
        assertEquals(backend.store().user("13800000001").get("token"), pref("Token"));
        assertTrue(flag("Is_Phone") && !flag("Ismail") && !flag("IS_QQ"));

        // A second login on top of the first replaces the stored id, mail and flags, so none of
        // user 1001's login flags survive in the preferences checked here.
        login("lihua@example.com", "abc123");
        assertEquals("1002", pref("Urse_ID"));
        assertEquals("lihua@example.com", pref("Email"));
        assertTrue(!flag("Is_Phone") && flag("Ismail") && flag("IS_QQ") && !flag("Is_Wxapp") && !flag("Is_Weibo"));
    }

    @Test
    public void logInWithQqWechatOrWeibo() {
        LoginActivity login = fromMine(home(), R.id.ll_head, LoginActivity.class);
        // A single tap on the social button logs in; afterwards the store holds a users row whose
        // qqnum is qq_10001.
        click(login, R.id.qq_login);
        assertTrue(login.isFinishing());
        next(login, HomeActivity.class);
        Map<String, String> qq = backend.store().find("users", "qqnum", "qq_10001");
        assertEquals(qq.get("userid"), pref("Urse_ID"));
        assertEquals("QQ用户10001", pref("Urse_NAME"));
        assertEquals(qq.get("token"), pref("Token"));
        assertTrue(connected(qq.get("userid")));

        // Logging in again with the same social account reuses that row: the users table keeps its
        // size and the same userid comes back.
        int users = backend.store().rows("users").size();
        assertEquals(qq.get("userid"), socialLogin(R.id.qq_login));
        assertEquals(users, backend.store().rows("users").size());
        // Each social login sets its own flag and clears the social flag of the previous login.
        assertTrue(flag("IS_QQ") && !flag("Is_Wxapp"));
        String id = socialLogin(R.id.weixin_login);
        assertEquals(backend.store().find("users", "wxapp", "wx_10001").get("userid"), id);
        assertTrue(flag("Is_Wxapp") && !flag("IS_QQ"));
        id = socialLogin(R.id.weibo_login);
        assertEquals(backend.store().find("users", "weibo", "wb_10001").get("userid"), id);
        assertTrue(flag("Is_Weibo") && !flag("Is_Wxapp"));
    }

    @Test
    public void resetForgottenPasswordWithPhoneCode() {
        LoginActivity login = fromMine(home(), R.id.ll_head, LoginActivity.class);
        click(login, R.id.btn_forget_password);
        SettingPhoneActivity phone = next(login, SettingPhoneActivity.class);
        type(phone, R.id.et_not_phone, "13800000001");
        click(phone, R.id.btn_send_code);
        // lastCode reads from the store the code the backend issued for this number, which is what
        // a user would read in the message.
        type(phone, R.id.et_password, backend.store().lastCode("13800000001"));
        click(phone, R.id.btn_login);
        SettingPwdActivity pwd = next(phone, SettingPwdActivity.class);
        // The password screen shows the number masked, keeping its first three and last four
        // digits.
        assertTrue(Screen.texts(pwd).contains("138****0001"));
        // Four characters fall under the six-character minimum and are refused with a toast; the
        // screen stays open, so the retry below works on it.
        type(pwd, R.id.et_password, "6543");
        click(pwd, R.id.btn_login);
        assertEquals("密码至少6位", toast());
        type(pwd, R.id.et_password, "654321");
        click(pwd, R.id.btn_login);
        assertEquals("密码修改成功", toast());
        assertTrue(pwd.isFinishing());

        // After the reset the old password is refused and the new one is accepted.
        assertEquals("密码错误", loginRefused("13800000001", "123456"));
        login("13800000001", "654321");
    }

    @Test
    public void settingsChangeNicknameAndUploadAvatar() {
        login("13800000001", "123456");
        SettingActivity settings = fromMine(home(), R.id.item_setting, SettingActivity.class);
        click(settings, R.id.item_login_name);
        SettingNameActivity name = next(settings, SettingNameActivity.class);
        type(name, R.id.et_name, "小明");
        click(name, R.id.btn_login);
        assertTrue(name.isFinishing());
        assertEquals("小明", backend.store().user("13800000001").get("nickname"));

        // takePhoto covers the camera path only as far as the crop request; the gallery path below
        // goes on through the crop and the upload.
        takePhoto(settings);
        click(settings, R.id.ll_head);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.item_popupwindows_Photo).performClick();
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The pick result carries a content URI, and the screen answers it with a crop request.
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap cropped = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // The crop comes back as a 200x200 bitmap in the "data" extra, which the screen then
        // uploads.
        shadowOf(settings).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        // The upload answer arrives asynchronously, so up to 100 settle() rounds wait for the
        // "修改成功" toast before the store and preferences are read.
        for (int i = 0; i < 100 && !"修改成功".equals(toast()); i++) {
            settle();
        }
        String photo = backend.store().user("13800000001").get("photo");
        // The backend names uploads up followed by digits and .png under /img/, and the app keeps
        // the same URL in Urse_IMG.
        assertTrue(photo, photo.matches(".*/img/up\\d+\\.png"));
        assertEquals(photo, pref("Urse_IMG"));
        // S6: the picture shown is the one uploaded, still usable after the upload
        ImageView head = settings.findViewById(R.id.iv_head);
        assertFalse(((BitmapDrawable) head.getDrawable()).getBitmap().isRecycled());

        // A new launcher on its mine tab picks up the changed nickname.
        assertTrue(Screen.texts(home()).contains("tv_name: 小明"));
    }

    @Test
    public void settingsBindPhoneThenChangeMailAndPhoneWithCodes() {
        login("lihua@example.com", "abc123");
        HomeActivity home = home();
        SettingActivity settings = fromMine(home, R.id.item_setting, SettingActivity.class);
        // row reads the value child of a settings row; "未绑定" is what an unbound phone shows.
        assertEquals("未绑定", row(settings, R.id.item_login_phone));
        assertEquals("lihua@example.com", row(settings, R.id.item_login_email));
        click(settings, R.id.item_login_phone);
        // bind types the number, asks for a code, types the issued code and closes the "bound"
        // popup.
        bind(next(settings, UnboundMobilePhoneActivity.class), "13900000002");
        assertEquals("13900000002", backend.store().find("users", "userid", "1002").get("telenum"));
        // A newly opened settings screen is used to read the rows after the binding, rather than
        // the one already open.
        settings = fromMine(home, R.id.item_setting, SettingActivity.class);
        assertEquals("13900000002", row(settings, R.id.item_login_phone));

        // Changing the mail first proves the old address with a code sent to it, then binds the
        // new address with a code sent to that one.
        click(settings, R.id.item_login_email);
        ChangeMailboxActivity mailbox = next(settings, ChangeMailboxActivity.class);
        click(mailbox, R.id.btn_get);
        ChangeEmailCodeActivity oldMail = next(mailbox, ChangeEmailCodeActivity.class);
        click(oldMail, R.id.btn_send_code);
        type(oldMail, R.id.et_password, backend.store().lastCode("lihua@example.com"));
        click(oldMail, R.id.btn_login);
        bind(next(oldMail, UnboundMobileEmailActivity.class), "li@example.org");
        assertEquals("li@example.org", pref("Email"));

        // With a phone now bound, the phone row leads to MobilePhoneBoundActivity instead of the
        // unbound screen, and the change follows the same old-code-then-new-code path as the mail.
        click(settings, R.id.item_login_phone);
        MobilePhoneBoundActivity bound = next(settings, MobilePhoneBoundActivity.class);
        click(bound, R.id.btn_login);
        ChangePhoneActivity change = next(bound, ChangePhoneActivity.class);
        click(change, R.id.btn_get);
        ChangePhoneCodeActivity oldPhone = next(change, ChangePhoneCodeActivity.class);
        click(oldPhone, R.id.btn_send_code);
        type(oldPhone, R.id.et_password, backend.store().lastCode("13900000002"));
        click(oldPhone, R.id.btn_login);
        bind(next(oldPhone, UnboundMobilePhoneActivity.class), "13900000003");

        // Both changes are checked in the store's row for user 1002 and then in yet another
        // freshly opened settings screen.
        Map<String, String> user = backend.store().find("users", "userid", "1002");
        assertEquals("13900000003", user.get("telenum"));
        assertEquals("li@example.org", user.get("mailadd"));
        settings = fromMine(home, R.id.item_setting, SettingActivity.class);
        assertEquals("13900000003", row(settings, R.id.item_login_phone));
        assertEquals("li@example.org", row(settings, R.id.item_login_email));
    }

    @Test
    public void settingsBindAndUnbindSocialAccounts() {
        login("13800000001", "123456");
        SettingActivity settings = fromMine(home(), R.id.item_setting, SettingActivity.class);
        // Tapping an unbound social row binds it in one step: the row turns to "已绑定", the flag is
        // set and the store holds wx_10001.
        click(settings, R.id.item_login_weixin);
        assertEquals("已绑定", row(settings, R.id.item_login_weixin));
        assertTrue(flag("Is_Wxapp"));
        assertEquals("wx_10001", backend.store().user("13800000001").get("wxapp"));

        // Tapping a bound row asks for confirmation first; after confirm() the store's field is
        // left empty rather than removed.
        click(settings, R.id.item_login_weixin);
        confirm();
        assertEquals("未绑定", row(settings, R.id.item_login_weixin));
        assertFalse(flag("Is_Wxapp"));
        assertEquals("", backend.store().user("13800000001").get("wxapp"));
    }

    @Test
    public void settingsChangePasswordClearCacheAndLogOut() throws Exception {
        login("13800000001", "123456");
        HomeActivity home = home();
        // 8192 zero bytes, 8 KB, in the cache directory make the cache row show a size ending in
        // KB before it is cleared.
        File cached = new File(home.getCacheDir(), "picture.cache");
        Files.write(cached.toPath(), new byte[8192]);
        SettingActivity settings = fromMine(home, R.id.item_setting, SettingActivity.class);
        click(settings, R.id.item_change_pwd);
        UpdatepawdActivity pwd = next(settings, UpdatepawdActivity.class);
        type(pwd, R.id.et_old_pwd, "123456");
        type(pwd, R.id.et_new_pwd, "abcdef");
        type(pwd, R.id.et_new_pwd2, "abcdef");
        click(pwd, R.id.btn_sure);
        assertTrue(pwd.isFinishing());
        assertEquals("abcdef", backend.store().user("13800000001").get("pass"));

        assertTrue(row(settings, R.id.mCleanCache).endsWith("KB"));
        click(settings, R.id.mCleanCache);
        // After clearing, the row text is empty and the file written above is gone.
        assertEquals("", row(settings, R.id.mCleanCache));
        assertFalse(cached.exists());

        // Logging out needs confirmation, finishes both settings and home, clears IsLogin and
        // empties Token, then starts LoginActivity, where the changed password is accepted.
        click(settings, R.id.btn_login);
        confirm();
        assertTrue(settings.isFinishing() && home.isFinishing());
        assertFalse(flag("IsLogin"));
        assertEquals("", pref("Token"));
        LoginActivity login = next(settings, LoginActivity.class);
        type(login, R.id.mEdName, "13800000001");
        type(login, R.id.mEdPwd, "abcdef");
        click(login, R.id.btn_login);
        assertTrue(login.isFinishing());
    }

    // ---- the rules and error paths these jobs rest on ----

    @Test
    public void registrationRefusesEmptyFieldsBadFormatTakenAccountsAndWrongCode() {
        // Opened with a null intent; the screen is reached directly, without the login screen
        // before it.
        RegisterActivity register = open(RegisterActivity.class, null);
        // Each refused send leaves a toast: an empty field, a seven-digit number and the two
        // seeded accounts are refused in turn, and no code is issued for the taken accounts.
        click(register, R.id.btn_send_code);
        assertEquals("请输入手机号或邮箱", toast());
        type(register, R.id.mEdName, "1380000");
        click(register, R.id.btn_send_code);
        assertEquals("账号格式错误", toast());
        type(register, R.id.mEdName, "13800000001");
        click(register, R.id.btn_send_code);
        assertEquals("该手机号已注册", toast());
        type(register, R.id.mEdName, "lihua@example.com");
        click(register, R.id.btn_send_code);
        assertEquals("该邮箱已注册", toast());
        assertNull(backend.store().lastCode("13800000001"));
        assertNull(backend.store().lastCode("lihua@example.com"));

        type(register, R.id.mEdName, "13900000009");
        click(register, R.id.btn_send_code);
        type(register, R.id.mEdPwd, "secret1");
        type(register, R.id.mEdPwdAgain, "secret1");
        // No code has been typed yet, so the form counts as incomplete.
        click(register, R.id.btn_login);
        assertEquals("请填写完整信息", toast());
        // With both a wrong code and mismatched passwords, the mismatch is the toast shown; once
        // the passwords agree, the code is refused.
        type(register, R.id.mEdCode, wrong(backend.store().lastCode("13900000009")));
        type(register, R.id.mEdPwdAgain, "secret2");
        click(register, R.id.btn_login);
        assertEquals("两次密码不一致", toast());
        type(register, R.id.mEdPwdAgain, "secret1");
        click(register, R.id.btn_login);
        assertEquals("验证码错误", toast());
        assertFalse(register.isFinishing());
        // A refused registration leaves no user row behind.
        assertNull(backend.store().user("13900000009"));
    }

    @Test
    public void loginRefusesWrongPasswordUnknownAccountBadFormatAndEmptyFields() {
        // loginRefused opens a fresh LoginActivity each time, so no text typed earlier carries
        // over.
        assertEquals("密码错误", loginRefused("13800000001", "654321"));
        assertEquals("密码错误", loginRefused("lihua@example.com", "123456"));
        assertEquals("该账号未注册", loginRefused("13900000009", "123456"));
        assertEquals("账号格式错误", loginRefused("lihua", "abc123"));
        // None of these refused attempts leaves a login flag or a token stored.
        assertEquals("请输入信息", loginRefused("13800000001", ""));
        assertFalse(flag("IsLogin"));
        assertEquals("", pref("Token"));
    }

    @Test
    public void codeScreensGoOnOnlyWithTheCodeSentAndBindOnlyFreeAccounts() {
        // Typing a code before any has been sent is refused.
        SettingPhoneActivity reset = open(SettingPhoneActivity.class, null);
        type(reset, R.id.et_not_phone, "13800000001");
        type(reset, R.id.et_password, "123456");
        click(reset, R.id.btn_login);
        assertEquals("验证码错误", toast());
        click(reset, R.id.btn_send_code);
        // After a send, the button shows the 60-second countdown.
        assertEquals("60s", ((TextView) reset.findViewById(R.id.btn_send_code)).getText().toString());
        type(reset, R.id.et_password, wrong(backend.store().lastCode("13800000001")));
        click(reset, R.id.btn_login);
        assertEquals("验证码错误", toast());
        assertNull(shadowOf(reset).getNextStartedActivity());
        // the server checks the code against the number typed now, not against the one it was sent to
        type(reset, R.id.et_not_phone, "13900000002");
        type(reset, R.id.et_password, backend.store().lastCode("13800000001"));
        click(reset, R.id.btn_login);
        assertEquals("验证码错误", toast());
        // The refusal starts no next screen.
        assertNull(shadowOf(reset).getNextStartedActivity());

        // The number to verify arrives in the "phone" extra; tapping on with no code typed is
        // refused.
        ChangePhoneCodeActivity oldPhone = open(ChangePhoneCodeActivity.class, new Intent().putExtra("phone", "13800000001"));
        click(oldPhone, R.id.btn_login);
        assertEquals("验证码错误", toast());
        assertNull(shadowOf(oldPhone).getNextStartedActivity());
        // a code asked for before the screen was left still holds when the user comes back to it
        click(oldPhone, R.id.btn_send_code);
        oldPhone = open(ChangePhoneCodeActivity.class, new Intent().putExtra("phone", "13800000001"));
        // The code from the store is accepted by the new instance, which finishes and starts the
        // phone binding screen.
        type(oldPhone, R.id.et_password, backend.store().lastCode("13800000001"));
        click(oldPhone, R.id.btn_login);
        assertTrue(toast(), oldPhone.isFinishing());
        next(oldPhone, UnboundMobilePhoneActivity.class);

        // As the mail user with no phone, binding a number that belongs to another user is refused
        // even with a valid code.
        login("lihua@example.com", "abc123");
        UnboundMobilePhoneActivity phone = open(UnboundMobilePhoneActivity.class, null);
        type(phone, R.id.et_phone, "13800000001");
        click(phone, R.id.btn_send_code);
        type(phone, R.id.et_code, backend.store().lastCode("13800000001"));
        click(phone, R.id.btn_login);
        assertEquals("该账号已被其他用户绑定", toast());
        type(phone, R.id.et_phone, "13900000002");
        click(phone, R.id.btn_send_code);
        type(phone, R.id.et_code, wrong(backend.store().lastCode("13900000002")));
        click(phone, R.id.btn_login);
        assertEquals("验证码错误", toast());
        // After both refusals the phone flag is still false and the store's telenum is still
        // empty.
        assertFalse(flag("Is_Phone"));
        assertEquals("", backend.store().find("users", "userid", "1002").get("telenum"));
    }

    @Test
    public void socialAccountOfAnotherUserIsNotBoundAndWrongOldPasswordChangesNothing() {
        // The social login ties qq_10001 to a user of its own, so binding it from user 1001
        // afterwards is refused.
        socialLogin(R.id.qq_login);
        login("13800000001", "123456");
        SettingActivity settings = open(SettingActivity.class, null);
        click(settings, R.id.item_login_qq);
        assertEquals("该账号已绑定其他用户", toast());
        assertEquals("未绑定", row(settings, R.id.item_login_qq));
        assertFalse(flag("IS_QQ"));

        // With a wrong old password the change is refused and the stored pass keeps its value.
        UpdatepawdActivity pwd = open(UpdatepawdActivity.class, null);
        type(pwd, R.id.et_old_pwd, "000000");
        type(pwd, R.id.et_new_pwd, "abcdef");
        type(pwd, R.id.et_new_pwd2, "abcdef");
        click(pwd, R.id.btn_sure);
        assertEquals("原密码错误", toast());
        assertEquals("123456", backend.store().user("13800000001").get("pass"));
    }

    // ---- a user's hands on these screens ----

    /** The launcher, on its mine tab. */
    private static HomeActivity home() {
        // Builds a new launcher on each call and waits for its loads before switching to the mine
        // tab.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        click(home, R.id.tab_mine);
        return home;
    }

    private static <T extends Activity> T fromMine(HomeActivity home, int item, Class<T> screen) {
        // Taps an item on home and opens the screen it started, asserting its class on the way.
        click(home, item);
        return next(home, screen);
    }

    private static void register(RegisterActivity register, String account, String password) {
        type(register, R.id.mEdName, account);
        click(register, R.id.btn_send_code);
        // The send button reads "60s" only once the code request went out, so lastCode has a code
        // to read on the next line.
        assertEquals("60s", ((TextView) register.findViewById(R.id.btn_send_code)).getText().toString());
        type(register, R.id.mEdCode, backend.store().lastCode(account));
        type(register, R.id.mEdPwd, password);
        type(register, R.id.mEdPwdAgain, password);
        click(register, R.id.btn_login);
        // If the screen did not finish, the toast becomes the failure message and gives the
        // reason.
        assertTrue(toast(), register.isFinishing());
    }

    /** Signs in on LoginActivity with a social platform; the Urse_ID the app then keeps. */
    private static String socialLogin(int button) {
        LoginActivity login = open(LoginActivity.class, null);
        click(login, button);
        assertTrue(login.isFinishing());
        // The user id the login stored is what callers compare against the store.
        return pref("Urse_ID");
    }

    private static String loginRefused(String account, String password) {
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.mEdName, account);
        type(login, R.id.mEdPwd, password);
        click(login, R.id.btn_login);
        // A refused login keeps the screen open; the latest toast carries the reason.
        assertFalse(login.isFinishing());
        return toast();
    }

    /** Binds a phone number or e-mail address with the code sent to it, then closes the "bound" popup. */
    private static void bind(Activity screen, String account) {
        type(screen, R.id.et_phone, account);
        click(screen, R.id.btn_send_code);
        type(screen, R.id.et_code, backend.store().lastCode(account));
        click(screen, R.id.btn_login);
        assertEquals("绑定成功", toast());
        // The popup is the application's latest popup window; its btn_order button closes it,
        // after which the screen finishes.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_order).performClick();
        assertTrue(screen.isFinishing());
    }

    /** Taps "确定" on the confirm dialog shown last. */
    private static void confirm() {
        // Searches the latest dialog's view tree for the button text.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        settle();
    }

    /**
     * A depth-first search that, unlike shown() in the base class, ignores visibility; it returns
     * the first match in child order, or null.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The right-hand text of a settings row. */
    private static String row(Activity screen, int id) {
        // A settings row is a ViewGroup whose third child, at index 2, holds the value text; a row
        // laid out differently breaks these casts.
        return ((TextView) ((ViewGroup) screen.findViewById(id)).getChildAt(2)).getText().toString();
    }

    /** Whether the IM connection with the stored token was reported (the app logs it on connect). */
    private static boolean connected(String userid) {
        // Up to 100 rounds of settle() wait for the log line, since the connection can report
        // after the login screen has finished.
        for (int i = 0; i < 100; i++) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("openid")) {
                // The success line is "--qqqonSuccess" followed by the user id, logged under the
                // tag "openid".
                if (item.msg.equals("--qqqonSuccess" + userid)) {
                    return true;
                }
            }
            settle();
        }
        return false;
    }

    private static String wrong(String code) {
        // Returns a six-digit code that always differs from the one issued: "000000", or "111111"
        // when the issued code is itself "000000"; for example, an issued "482913" gives "000000".
        return code.equals("000000") ? "111111" : "000000";
    }

    private static String pref(String key) {
        // Reads the same preferences the screens write, through the app's own helper.
        return PreferencesUtils.getString(RuntimeEnvironment.getApplication(), key);
    }

    private static boolean flag(String key) {
        // Used for the login and binding flags that the screens store as booleans.
        return PreferencesUtils.getBoolean(RuntimeEnvironment.getApplication(), key);
    }
}
