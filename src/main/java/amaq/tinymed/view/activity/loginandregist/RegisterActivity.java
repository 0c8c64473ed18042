/*
 * Runs the sign-up screen, where a user enters a phone number or email, requests a verification
 * code, then submits the code and a password typed twice. A send-code click checks the account
 * format. A phone number goes through Account (an availability check) and then Code; an email goes
 * through Is_MailVerify and then MailVerify. Each step posts a JSON-serialised RegisterMoel,
 * parses the reply into a map and continues only when "Result" is the string "true". The loading
 * dialog and the send button's clickability are shared across each chain, and a successful code
 * request starts a 60-second TimeCount that keeps the button locked.
 */
package amaq.tinymed.view.activity.loginandregist;

import amaq.tinymed.MyConstants;
import amaq.tinymed.R;
import amaq.tinymed.common.utils.RegexUtils;
import amaq.tinymed.common.utils.ToastUtils;
import amaq.tinymed.model.bean.homeRequest.RegisterMoel;
import amaq.tinymed.uitl.AnalyticalJSON;
import amaq.tinymed.uitl.Network;
import amaq.tinymed.view.activity.BaseActivity;
import amaq.tinymed.view.activity.mine.ServiceInfoActivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.MediaType;

public class RegisterActivity extends BaseActivity {


    /**
     * These view fields stay null until ButterKnife.bind runs in onCreate, so no handler or timer
     * callback may touch them before then.
     */
    @BindView(R.id.top_btn_left)
    TextView topBtnLeft;
    @BindView(R.id.mEdName)
    EditText mEdName;
    @BindView(R.id.mEdCode)
    EditText mEdCode;
    @BindView(R.id.mEdPwd)
    EditText mEdPwd;
    @BindView(R.id.mEdPwdAgain)
    EditText mEdPwdAgain;
    @BindView(R.id.btn_login)
    TextView btnLogin;
    @BindView(R.id.weixin_login)
    ImageView weixinLogin;
    @BindView(R.id.qq_login)
    ImageView qqLogin;
    @BindView(R.id.weibo_login)
    ImageView weiboLogin;
    @BindView(R.id.btn_send_code)
    TextView btnSendCode;
    @BindView(R.id.xy)
    TextView xy;

    /**
     * Created once in onCreate, started after each successful code request and cancelled in
     * onDestroy; it drives the send button's countdown label.
     */
    private TimeCount time;//计时类
    /**
     * One dialog is shared by every request. Account, Is_MailVerify and Register show it. Code and
     * MailVerify only dismiss it, because they run inside a chain that has already shown it.
     */
    private ZLoadingDialog dialog;

    /**
     * The Account and Is_MailVerify callbacks read phpto rather than their own parameter. So the
     * next request uses whatever this field holds when the response arrives.
     */
    String phpto, code, pwd, ok_pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);

        // 60000 ms total with a 1000 ms tick. At 45999 ms remaining, onTick shows 45999 / 1000 =
        // "45s".
        time = new TimeCount(60000, 1000);
        dialog = new ZLoadingDialog(this);
    }

    /**
     * top_btn_left and the three social-login icons are listed here but have no case in the
     * switch, so their clicks do nothing in this method.
     */
    @OnClick({R.id.btn_send_code,R.id.top_btn_left, R.id.weixin_login, R.id.qq_login, R.id.weibo_login, R.id.btn_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_send_code:
                // The empty check comes before the regex tests. The phone test runs first, so text
                // accepted by both patterns takes the phone path.
                if (mEdName.getText().toString().equals("")) {
                    ToastUtils.showShort("请输入手机号或邮箱");
                } else {
                    phpto = mEdName.getText().toString();
                    if (RegexUtils.isMobileNO(phpto)) {//判断电话
                        Account(phpto);
                    } else if (RegexUtils.isEmail(phpto)) {//判断邮箱
                        Is_MailVerify(phpto);
                    } else {
                        ToastUtils.showShort("账号格式错误");
                    }
                }
                break;
            case R.id.btn_login:
                phpto = mEdName.getText().toString();
                code = mEdCode.getText().toString();
                pwd = mEdPwd.getText().toString();
                ok_pwd = mEdPwdAgain.getText().toString();
                // Only exact empty strings are rejected, so a field holding just spaces passes
                // this check.
                if (phpto.equals("") || code.equals("") || pwd.equals("") || ok_pwd.equals("")) {
                    ToastUtils.showShort("请填写完整信息");
                } else {
                    // Passwords are compared before the account format is checked, so a mismatch
                    // is reported even when the account text is also malformed.
                    if (pwd.equals(ok_pwd)) {
                        if (RegexUtils.isMobileNO(phpto)) {//判断电话
                            // Opcode tells the server the account kind: "0" for a phone number and
                            // "1" for an email.
                            Register(phpto, pwd, code, "0");
                        } else if (RegexUtils.isEmail(phpto)) {//判断邮箱
                            Register(phpto, pwd, code, "1");
                        } else {
                            // This message is shown for any text that matches neither pattern,
                            // including a malformed email.
                            ToastUtils.showShort("手机号格式错误");
                        }
                    } else {
                        ToastUtils.showShort("两次密码不一致");
                    }
                }
                break;
        }
    }

    //判断是否可以注册
    public void Account(String tel) {
        //防止重复点击
        btnSendCode.setClickable(false);

        // The dialog opens before the connectivity test, so every branch below must dismiss it. On
        // success it stays open until Code finishes.
        dialog.setLoadingBuilder(Z_TYPE.STAR_LOADING)//设置类型
                .setLoadingColor(getResources().getColor(R.color.green))//颜色
                .setHintText("Loading...")
                .setHintTextSize(16) // 设置字体大小，单位/dp
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .show();

        // When Network.HttpTest returns false, the else branch re-enables the button and closes
        // the dialog so the user can try again.
        if (Network.HttpTest(RegisterActivity.this)) {
            RegisterMoel request = new RegisterMoel();
            request.setId(tel);
            // Type "1" with the phone number in the id field asks the Account endpoint whether the
            // number can register. The same URL also takes type "9" for email and "2" for
            // registration.
            request.setType("1");
            OkHttpUtils
                    .postString()
                    .content(new Gson().toJson(request))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(MyConstants.Account)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // On a transport failure the lock and dialog are undone, so a retry is
                            // possible.
                            ToastUtils.showShort(e.getLocalizedMessage());
                            Log.e("wh", "报错信息===" + e.getLocalizedMessage());
                            btnSendCode.setClickable(true);
                            dialog.dismiss();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("wh", "是否注册===" + response);

                            HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);

                            // The chain moves on only when Result is the literal string "true".
                            // Otherwise the server's Message is shown and the button is unlocked.
                            if (list_map.get("Result").equals("true")) {
                                // Code receives the phpto field, not tel, and the dialog is left
                                // open for Code to close.
                                Code(phpto);//获取验证码
                            } else {
                                ToastUtils.showShort(list_map.get("Message"));
                                btnSendCode.setClickable(true);
                                dialog.dismiss();
                            }

                        }

                    });
        } else {
            btnSendCode.setClickable(true);
            dialog.dismiss();
        }
    }

    //获取验证码接口
    public void Code(String tel) {
        // Code shows no dialog of its own; it depends on Account having opened it and keeps the
        // button locked until it succeeds or fails.
        if (Network.HttpTest(RegisterActivity.this)) {
            RegisterMoel request = new RegisterMoel();
            request.setTel(tel);
            // The phone number goes in the tel field here, not id as in Account; type "0" selects
            // an SMS code.
            request.setType("0");//0手机验证码
            OkHttpUtils
                    .postString()
                    .content(new Gson().toJson(request))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(MyConstants.Verify)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtils.showShort(e.getLocalizedMessage());
                            Log.e("wh", "报错信息===" + e.getLocalizedMessage());
                            btnSendCode.setClickable(true);
                            dialog.dismiss();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("wh", "手机验证码===" + response);

                            HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);

                            if (list_map.get("Result").equals("true")) {
                                // The button is not unlocked here. The countdown's onTick keeps it
                                // unclickable, and onFinish unlocks it after 60 s.
                                time.start();
                                dialog.dismiss();
                            } else {
                                ToastUtils.showShort(list_map.get("Message"));
                                btnSendCode.setClickable(true);
                                dialog.dismiss();
                            }

                        }

                    });
        }else {
            btnSendCode.setClickable(true);
            dialog.dismiss();
        }
    }

    //（判断邮箱是否被注册）
    public void Is_MailVerify(String mail) {
        //防止重复点击
        btnSendCode.setClickable(false);

        // This mirrors Account for email. The dialog shown here stays open until MailVerify or a
        // failure branch dismisses it.
        dialog.setLoadingBuilder(Z_TYPE.STAR_LOADING)//设置类型
                .setLoadingColor(getResources().getColor(R.color.green))//颜色
                .setHintText("Loading...")
                .setHintTextSize(16) // 设置字体大小，单位/dp
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .show();

        if (Network.HttpTest(RegisterActivity.this)) {
            RegisterMoel request = new RegisterMoel();
            request.setMail(mail);
            // Type "9" with the address in the mail field asks the shared Account endpoint whether
            // the email is free.
            request.setType("9");
            OkHttpUtils
                    .postString()
                    .content(new Gson().toJson(request))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(MyConstants.Account)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtils.showShort(e.getLocalizedMessage());
                            Log.e("wh", "报错信息===" + e.getLocalizedMessage());
                            btnSendCode.setClickable(true);
                            dialog.dismiss();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("wh", "是否注册===" + response);

                            HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);

                            if (list_map.get("Result").equals("true")) {
                                // This passes the phpto field, as in Account, and hands the open
                                // dialog to MailVerify.
                                MailVerify(phpto);//获取邮箱验证码
                            } else {
                                ToastUtils.showShort(list_map.get("Message"));
                                btnSendCode.setClickable(true);
                                dialog.dismiss();
                            }

                        }

                    });
        } else {
            btnSendCode.setClickable(true);
            dialog.dismiss();
        }
    }

    //获取邮箱验证码接口
    public void MailVerify(String Mail) {
        if (Network.HttpTest(RegisterActivity.this)) {
            RegisterMoel request = new RegisterMoel();
            request.setMail(Mail);
            // Type "0" goes to the MailVerify URL with the address in the mail field, unlike the
            // phone path, which uses Verify and tel.
            request.setType("0");
            OkHttpUtils
                    .postString()
                    .content(new Gson().toJson(request))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(MyConstants.MailVerify)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtils.showShort(e.getLocalizedMessage());
                            Log.e("wh", "报错信息===" + e.getLocalizedMessage());
                            btnSendCode.setClickable(true);
                            dialog.dismiss();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("wh", "邮箱验证码===" + response);

                            HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);

                            if (list_map.get("Result").equals("true")) {
                                // Success starts the same countdown as the phone path, so both
                                // account kinds share the 60-second lock.
                                time.start();
                                dialog.dismiss();
                            } else {
                                ToastUtils.showShort(list_map.get("Message"));
                                btnSendCode.setClickable(true);
                                dialog.dismiss();
                            }

                        }

                    });
        }else {
            btnSendCode.setClickable(true);
            dialog.dismiss();
        }
    }




    //注册
    public void Register(String tel, String passs, String code, String Opcode) {

        // Register never changes btnSendCode, so a running countdown carries on while registration
        // is pending.
        dialog.setLoadingBuilder(Z_TYPE.STAR_LOADING)//设置类型
                .setLoadingColor(getResources().getColor(R.color.green))//颜色
                .setHintText("Loading...")
                .setHintTextSize(16) // 设置字体大小，单位/dp
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .show();

        if (Network.HttpTest(RegisterActivity.this)) {
            RegisterMoel request = new RegisterMoel();
            // The id field carries either a phone number or an email; Opcode set below tells the
            // server which one it is.
            request.setId(tel);
            request.setType("2");
            request.setPass(passs);
            request.setCode(code);
            request.setOpcode(Opcode);
            OkHttpUtils
                    .postString()
                    .content(new Gson().toJson(request))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(MyConstants.Account)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtils.showShort(e.getLocalizedMessage());
                            Log.e("wh", "报错信息===" + e.getLocalizedMessage());
                            dialog.dismiss();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("wh", "注册===" + response);

                            HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);

                            // On success the screen closes with finish(); the response is only
                            // logged, so nothing from it is kept here.
                            if (list_map.get("Result").equals("true")) {
                                finish();
                                dialog.dismiss();
                            } else {
                                ToastUtils.showShort(list_map.get("Message"));
                                dialog.dismiss();
                            }
                        }

                    });
        }else {
            dialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick and onFinish calls from updating views after the
        // activity is destroyed.
        time.cancel();//离开界面时停止倒计时
    }

    /**
     * Non-static inner class, so its callbacks reach the enclosing activity's btnSendCode and
     * isFinishing().
     */
    class TimeCount extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Once the activity is finishing, ticks stop updating the button.
            if (isFinishing()) {//结束就退出回调
                return;
            }
            // Clickability is set off again on each tick, so the button stays locked for the whole
            // countdown even if another path enabled it.
            btnSendCode.setClickable(false);
            btnSendCode.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // This restores the original label and unlocks the button, so a new code can be
            // requested after 60 s.
            btnSendCode.setText("获取验证码");
            btnSendCode.setClickable(true);
        }
    }

    /**
     * The agreement text xy has its own no-argument handler, separate from the multi-view
     * onViewClicked(View), and opens ServiceInfoActivity on top of this screen.
     */
    @OnClick(R.id.xy)
    public void onViewClicked() {
        Intent intent = new Intent(this, ServiceInfoActivity.class);
        startActivity(intent);
    }
}
