/*
 * Lets the user request a verification code for a mobile number and then have the server check
 * that code, after which it opens SettingPwdActivity with the number and code. onViewClicked
 * validates the input and routes it to Code or CheckCode. Both of those show the shared loading
 * dialog, post a Gson-serialized UserBean to MyConstants.UserBasics, and read the "Result" and
 * "Message" entries of the reply. A successful Code call starts the 60-second TimeCount that locks
 * the send button, and onDestroy cancels it.
 */
package amaq.tinymed.view.activity.mine.setting;

import amaq.tinymed.MyConstants;
import amaq.tinymed.R;
import amaq.tinymed.common.utils.RegexUtils;
import amaq.tinymed.common.utils.ToastUtils;
import amaq.tinymed.model.bean.homeRequest.UserBean;
import amaq.tinymed.uitl.AnalyticalJSON;
import amaq.tinymed.uitl.Network;
import amaq.tinymed.view.activity.BaseActivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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

public class SettingPhoneActivity extends BaseActivity {

    @BindView(R.id.top_btn_left)
    TextView topBtnLeft;
    @BindView(R.id.btn_login)
    TextView btnLogin;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_email)
    TextView tvEmail;
    @BindView(R.id.ll_phone)
    LinearLayout llPhone;
    @BindView(R.id.ll_email)
    LinearLayout llEmail;
    @BindView(R.id.et_not_phone)
    EditText etNotPhone;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.btn_send_code)
    TextView btnSendCode;
    @BindView(R.id.btn_no_code)
    TextView btnNoCode;
    @BindView(R.id.ll_notphone)
    LinearLayout llNotphone;
    /**
     * Single countdown shared by Code and onDestroy: Code starts it only after a successful reply
     * and onDestroy cancels it.
     */
    private TimeCount time;
    /**
     * One loading dialog reused by both requests; each call re-applies the same style before show,
     * and every callback path, including the offline one, dismisses it.
     */
    private ZLoadingDialog dialog;
    /**
     * Holds the account text last read from the input; both click branches overwrite it before
     * use, so the empty start value only matters before the first click.
     */
    String phono = "";
    String code = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_phone);
        ButterKnife.bind(this);
        // 60000 ms total in 1000 ms steps gives a 60-second lock with about one label update per
        // second.
        time = new TimeCount(60000, 1000);
        dialog = new ZLoadingDialog(this);
    }


    @OnClick({R.id.top_btn_left,R.id.btn_send_code, R.id.btn_login, R.id.btn_no_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_btn_left:
                finish();
                break;
            case R.id.btn_send_code:
                // Empty input gets a prompt; a value matching the mobile pattern goes to Code; a
                // value failing both the mobile and the email pattern gets a format-error toast.
                phono=etNotPhone.getText().toString();
                if (phono.equals("")){
                    ToastUtils.showShort("输入号码");
                }else {
                    if (RegexUtils.isMobileNO(phono)){
                        Code(phono);
                    }else if (!RegexUtils.isEmail(phono)){
                        ToastUtils.showShort("账号格式错误");
                    }


                }
                break;
            case R.id.btn_login:
                phono=etNotPhone.getText().toString();
                code=etPassword.getText().toString();
                // Both the account and the code must be non-empty, otherwise a toast reports the
                // information as incomplete and nothing is sent.
                if (phono.equals("")||code.equals("")){
                    ToastUtils.showShort("信息未完整");
                }else {
                    // Same routing as the send branch: only a mobile number leads to the
                    // server-side check, and an email-shaped entry does nothing.
                    if (RegexUtils.isMobileNO(phono)){


                            CheckCode(phono, code);   //服务器校验验证码


                    }else if (!RegexUtils.isEmail(phono)){
                        ToastUtils.showShort("账号格式错误");
                    }



                }

                break;
            // Bound to a click but has no action.
            case R.id.btn_no_code:
                break;
        }
    }


    /**
     * Requests a verification code for tel. The method shows the dialog and checks connectivity
     * with Network.HttpTest; when offline it only dismisses the dialog and sends nothing.
     * Otherwise the body is a UserBean with type "1", optype "0" and verifystr set to the number.
     */
    public void Code(String tel) {
        dialog.setLoadingBuilder(Z_TYPE.STAR_LOADING)//设置类型
                .setLoadingColor(getResources().getColor(R.color.green))//颜色
                .setHintText("Loading...")
                .setHintTextSize(16) // 设置字体大小 dp
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .show();
        boolean is_connect = Network.HttpTest(this);
        if (is_connect == true) {

            UserBean request=new UserBean();
            request.setType("1");
            request.setOptype("0");
            request.setVerifystr(tel);

            OkHttpUtils
                    .postString()
                    .content(new Gson().toJson(request))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(MyConstants.UserBasics)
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
                            // The reply is flattened to a string map: "Result" equal to "true"
                            // means success, otherwise "Message" holds the text shown to the user.
                            HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                            if (list_map.get("Result").equals("true")) {
                                // Starting the countdown only on success keeps the send button
                                // usable after a failed request.
                                time.start();
                                dialog.dismiss();
                            } else {
                                ToastUtils.showShort(list_map.get("Message"));
                                dialog.dismiss();
                            }
                        }
                    });
        } else {
            dialog.dismiss();
        }
    }

    /**
     * Asks the server to verify code for tel using a UserBean with type "2", verifystr and code.
     * Both parameters are final because the success callback forwards them to the next screen.
     */
    public void CheckCode(final String tel, final String code) {
        dialog.setLoadingBuilder(Z_TYPE.STAR_LOADING)//设置类型
                .setLoadingColor(getResources().getColor(R.color.green))//颜色
                .setHintText("Loading...")
                .setHintTextSize(16) // 设置字体大小 dp
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .show();
        boolean is_connect = Network.HttpTest(this);
        if (is_connect == true) {

            UserBean request=new UserBean();
            request.setType("2");
            request.setVerifystr(tel);
            request.setCode(code);

            OkHttpUtils
                    .postString()
                    .content(new Gson().toJson(request))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(MyConstants.UserBasics)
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
                            HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                            if (list_map.get("Result").equals("true")) {
                                dialog.dismiss();
                                // The number and the code the server just accepted go forward as
                                // the "phone" and "code" extras, which SettingPwdActivity reads in
                                // onCreate to build its password request. Calling finish keeps
                                // this screen from being returned to with Back.
                                Intent intent=new Intent(SettingPhoneActivity.this,SettingPwdActivity.class);  //修改密码界面
                                intent.putExtra("phone",tel);
                                intent.putExtra("code",code);
                                startActivity(intent);
                                finish();
                            } else {
                                ToastUtils.showShort(list_map.get("Message"));
                                dialog.dismiss();
                            }
                        }
                    });
        } else {
            dialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks and the finish callback from touching the button after
        // the activity is gone.
        time.cancel();//离开界面时停止倒计时
    }

    /**
     * Drives the send button label: each tick disables the button and shows the remaining whole
     * seconds, and onFinish restores the label and clickability.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (!isFinishing()) {//判断是否已推出界面
                btnSendCode.setClickable(false);
                // Integer division drops the fraction, so 45300 ms remaining shows "45s".
                btnSendCode.setText(millisUntilFinished / 1000 + "s");
            }

        }

        @Override
        public void onFinish() {
            // Puts back the original label so a new code can be requested; onDestroy's cancel
            // keeps this from running after the activity is destroyed.
            btnSendCode.setText("获取验证码");
            btnSendCode.setClickable(true);
        }
    }
}
