/*
 * Runs the email verification step: it shows the address passed in under "mail", asks the server
 * to send a code to it, and checks the typed code before moving on to UnboundMobileEmailActivity.
 * Both network calls post a Gson-serialized UserBean as JSON to MyConstants.UserBasics and parse
 * the reply with AnalyticalJSON. A "Result" of "true" counts as success, and anything else shows
 * the server's "Message" in a toast. One loading dialog is shown before each request and dismissed
 * on every exit path, and the TimeCount countdown starts only after the server accepts a send
 * request. init must run after ButterKnife.bind because it writes to tvPhone.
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

public class ChangeEmailCodeActivity extends BaseActivity {

    @BindView(R.id.top_btn_left)
    TextView topBtnLeft;
    @BindView(R.id.ll_email)
    LinearLayout llEmail;
    @BindView(R.id.ll_phone)
    LinearLayout llPhone;
    @BindView(R.id.tv_email)
    TextView tvEmail;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.btn_no_code)
    TextView btnNoCode;
    @BindView(R.id.btn_send_code)
    TextView btnSendCode;
    @BindView(R.id.btn_login)
    TextView btnLogin;
    /**
     * One loading dialog serves both requests; each call restyles and shows it, so every callback
     * branch has to dismiss it or it stays on screen.
     */
    private ZLoadingDialog dialog;
    /**
     * Countdown that locks the send button for 60 seconds after a successful send; it is created
     * in init and cancelled in onDestroy.
     */
    private TimeCount time;
    /**
     * Target address, overwritten by the "mail" extra in init; both requests send it as verifystr.
     */
    String mail = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_mail_code);
        ButterKnife.bind(this);
        init();
    }


    /**
     * Builds the dialog and the timer before any click can reach Code or CheckCode, then copies
     * the "mail" extra into the field and the label.
     */
    public void init() {
        dialog = new ZLoadingDialog(this);
        // 60000 ms in total with a 1000 ms interval, so onTick fires about once per second for one
        // minute.
        time = new TimeCount(60000, 1000);//构造CountDownTimer对象
        Intent intent = getIntent();
        if (intent != null) {
            mail = intent.getStringExtra("mail");
            tvPhone.setText(mail);
        }
    }

    @OnClick({R.id.btn_send_code, R.id.btn_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_send_code:
                // Only a value that passes RegexUtils.isEmail reaches the server; otherwise the
                // user sees a toast, and no request or countdown starts.
                if (RegexUtils.isEmail(mail)) {
                    Code(mail);
                } else {
                    ToastUtils.showShort("邮箱不正确");
                }
                break;
            case R.id.btn_login:
                // 验证码由服务器校验, 未获取验证码时不能通过校验
                CheckCode(mail, etPassword.getText().toString());
                break;
        }
    }


    /**
     * Requests a code for the given address; the button is locked only once the server answers
     * with Result "true", so a failed send leaves it clickable for a retry.
     */
    public void Code(String mail) {
        dialog.setLoadingBuilder(Z_TYPE.STAR_LOADING)//设置类型
                .setLoadingColor(getResources().getColor(R.color.green))//颜色
                .setHintText("Loading...")
                .setHintTextSize(16) // 设置字体大小 dp
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .show();
        // When the network test fails, nothing is posted, and the dialog shown just above is
        // closed in the else branch.
        if (Network.HttpTest(this)) {
            UserBean request = new UserBean();
            // Type "1" with optype "1" is this screen's send-code request; the phone screen sends
            // the same type with optype "0".
            request.setType("1");
            request.setOptype("1");
            request.setVerifystr(mail);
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
                                     Log.e("wh", "邮箱验证码===" + list_map.get("Result"));
                                     // The reply is a flat string map; any Result other than the
                                     // exact text "true" leads to a toast of its Message field.
                                     if (list_map.get("Result").equals("true")) {
                                         //按钮的效果
                                         time.start();
                                         dialog.dismiss();
                                     } else {
                                         ToastUtils.showShort(list_map.get("Message"));
                                         dialog.dismiss();

                                     }
                                 }
                             }
                    );

        } else {
            dialog.dismiss();
        }
    }

    /**
     * 服务器校验输入的验证码, 通过后进入下一步
     */
    public void CheckCode(String mail, String code) {
        dialog.setLoadingBuilder(Z_TYPE.STAR_LOADING)//设置类型
                .setLoadingColor(getResources().getColor(R.color.green))//颜色
                .setHintText("Loading...")
                .setHintTextSize(16) // 设置字体大小 dp
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .show();
        // Type "2" carries the address and the typed code; no optype is set for the check.
        if (Network.HttpTest(this)) {
            UserBean request = new UserBean();
            request.setType("2");
            request.setVerifystr(mail);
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
                                         // After a successful check, UnboundMobileEmailActivity
                                         // replaces this screen; finish removes the code entry
                                         // from the back stack.
                                         Intent intent = new Intent(ChangeEmailCodeActivity.this, UnboundMobileEmailActivity.class);
                                         startActivity(intent);
                                         finish();
                                     } else {
                                         ToastUtils.showShort(list_map.get("Message"));
                                         dialog.dismiss();
                                     }
                                 }
                             }
                    );

        } else {
            dialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks, so the timer no longer touches btnSendCode once the
        // activity is gone.
        time.cancel();//离开界面时停止倒计时
    }

    /*
   自定义的计时器
    */
    class TimeCount extends CountDownTimer {

        /**
         * Thin CountDownTimer subclass; as an inner class, it can reach btnSendCode and
         * isFinishing of the enclosing activity.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // After the full minute, the label is restored and the button accepts clicks again.
            btnSendCode.setText("获取验证码");
            btnSendCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) { //计时过程显示
            // Ticks that arrive while the activity is finishing are ignored, and the button is
            // left as it is.
            if (!isFinishing()) {
                btnSendCode.setClickable(false);
                // Whole seconds left come from integer division; for example, 42750 ms gives 42,
                // so the label reads "42s".
                btnSendCode.setText((millisUntilFinished / 1000) + "s");
            }
        }
    }
}
