/*
 * Lets a user bind a mobile number in two steps: request a verification code, then submit the
 * number and code for the user id saved in preferences. Both steps check the number's format
 * first, then show the shared loading dialog and post JSON over OkHttp. The dialog is dismissed on
 * every outcome, including when there is no network. A good code reply starts a 60-second
 * countdown that locks the send button. A good bind reply saves the number to preferences and
 * shows a popup that dims the window until the popup is dismissed.
 */
package amaq.tinymed.view.activity.mine.setting;

import amaq.tinymed.MyConstants;
import amaq.tinymed.R;
import amaq.tinymed.common.utils.PreferencesUtils;
import amaq.tinymed.common.utils.RegexUtils;
import amaq.tinymed.common.utils.ToastUtils;
import amaq.tinymed.model.bean.homeRequest.RegisterMoel;
import amaq.tinymed.model.bean.homeRequest.UserBean;
import amaq.tinymed.uitl.AnalyticalJSON;
import amaq.tinymed.uitl.Network;
import amaq.tinymed.view.activity.BaseActivity;

import android.app.ActionBar;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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

public class UnboundMobilePhoneActivity extends BaseActivity {

    @BindView(R.id.top_btn_left)
    TextView topBtnLeft;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.btn_no_code)
    TextView btnNoCode;
    @BindView(R.id.btn_send_code)
    TextView btnSendCode;
    @BindView(R.id.btn_login)
    TextView btnLogin;
    @BindView(R.id.ll_notphone)
    LinearLayout llNotphone;
    /**
     * A single loading dialog is shared by both requests and is reconfigured with the same builder
     * settings each time one starts.
     */
    private ZLoadingDialog dialog;
    /**
     * Created in init, started only after a successful code reply, and cancelled in onDestroy.
     */
    private TimeCount time;
    /**
     * Overwritten from the input field on each button click; the bind success path saves this
     * field rather than the argument passed to Bind_ok.
     */
    String phone = "";
    String code_c = "";
    /**
     * Read once in init and sent as the id of the bind request.
     */
    String urse_id;
    PopupWindow popupWindow_ok; //绑定成功窗口
    View contentView_ok;
    TextView btn_order;
    ImageView guangbi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unbound_mobile_phone);
        ButterKnife.bind(this);
        init();

    }

    public void init() {
        // onTick shows whole seconds through integer division, e.g. 59400 ms left displays "59s".
        time = new TimeCount(60000, 1000);
        dialog = new ZLoadingDialog(this);
        urse_id=PreferencesUtils.getString(this,"Urse_ID");

        contentView_ok = LayoutInflater.from(this).inflate(R.layout.binding_ok, null);
        btn_order=(TextView) contentView_ok.findViewById(R.id.btn_order);
        guangbi =(ImageView) contentView_ok.findViewById(R.id.guangbi);
        // The popup is built once here and reused for every successful bind instead of being
        // inflated per reply.
        popupWindow_ok = new PopupWindow(contentView_ok, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow_ok.setOutsideTouchable(true);
        // A background drawable is set together with outside-touchable so that a touch outside the
        // popup can dismiss it on platform versions that require a background for that.
        popupWindow_ok.setBackgroundDrawable(new BitmapDrawable());
        popupWindow_ok.setFocusable(true);
        // Every way the popup closes (outside touch, back, either button) runs this listener, so
        // the window alpha is always restored.
        popupWindow_ok.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                getlayoutColor();
            }
        });

        btn_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                popupWindow_ok.dismiss();
                getlayoutColor();
            }
        });
        guangbi.setOnClickListener(new View.OnClickListener() {//取消
            @Override
            public void onClick(View view) {
                popupWindow_ok.dismiss();
                getlayoutColor();
            }
        });

    }

    @OnClick({R.id.btn_send_code, R.id.btn_login, R.id.btn_no_code})
    public void onViewClicked(View view) {
        // Only the three ids listed in the annotation arrive here; the top-left button goes to the
        // no-argument overload.
        switch (view.getId()) {
            case R.id.btn_send_code:
                phone = etPhone.getText().toString();
                // The empty check comes before the regex so an empty field gets its own message
                // instead of the invalid-number one.
                if (phone.equals("")) {
                    ToastUtils.showShort("输入手机号码");
                } else if (RegexUtils.isMobileNO(phone)) {//手机验证码
                    Code(phone);
                } else {
                    ToastUtils.showShort("手机号码不正确");
                }
                break;
            case R.id.btn_login:
                phone = etPhone.getText().toString();
                code_c = etCode.getText().toString();
                // Both fields must be non-empty, but only the number's format is checked; the code
                // is sent as typed.
                if (phone.equals("") || code_c.equals("")) {
                    ToastUtils.showShort("信息未完善");
                } else if (RegexUtils.isMobileNO(phone)) {//绑定手机号
                    Bind_ok(urse_id, phone, code_c);
                } else {
                    ToastUtils.showShort("手机号码不正确");
                }
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so they no longer update the send button after the activity is gone.
        time.cancel();//离开界面时停止倒计时
    }

    /*定义一个倒计时的内部类*/
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            // Restores the label and re-enables the button so a new code can be requested.
            btnSendCode.setText("获取验证码");
            btnSendCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Ticks that arrive while the activity is finishing leave the button untouched.
            if (!isFinishing()) {
                // The button stays unclickable for the whole countdown, which blocks repeat code
                // requests.
                btnSendCode.setClickable(false);
                btnSendCode.setText(millisUntilFinished / 1000 + "s");
            }

        }
    }

    /**
     * Posts type "1", optype "0" and the number to the UserBasics endpoint. The reply is flattened
     * into a string map, and only a Result of "true" starts the countdown. Any other reply toasts
     * the Message value.
     */
    public void Code(String tel) {
        dialog.setLoadingBuilder(Z_TYPE.STAR_LOADING)//设置类型
                .setLoadingColor(getResources().getColor(R.color.green))//颜色
                .setHintText("Loading...")
                .setHintTextSize(16) // 设置字体大小 dp
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .show();
        if (Network.HttpTest(UnboundMobilePhoneActivity.this)) {

            UserBean request = new UserBean();
            request.setType("1");
            request.setOptype("0");
            request.setVerifystr(tel);
            OkHttpUtils
                    .postString()
                    .content(new Gson().toJson(request))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(MyConstants.UserBasics)
                    .build()
                    .execute(new com.zhy.http.okhttp.callback.StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtils.showShort(e.getLocalizedMessage());
                            Log.e("wh", "报错信息===" + e.getLocalizedMessage());
                            dialog.dismiss();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("wh", "手机验证码===" + response);
                            HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                            // Result is compared as a string, so only the exact text "true" counts
                            // as success.
                            if (list_map.get("Result").equals("true")) {
                                time.start();//启动倒计时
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
     * Posts type "5" with the user id, number and code to the Account endpoint. The reply has two
     * levels. The outer Result must be "true", and the inner status, parsed from Message, must
     * also be "true" before anything is saved.
     */
    public void Bind_ok(String id, String tel, String code) {
        dialog.setLoadingBuilder(Z_TYPE.STAR_LOADING)//设置类型
                .setLoadingColor(getResources().getColor(R.color.green))//颜色
                .setHintText("Loading...")
                .setHintTextSize(16) // 设置字体大小 dp
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .show();
        if (Network.HttpTest(UnboundMobilePhoneActivity.this)) {

            RegisterMoel request = new RegisterMoel();
            request.setType("5");
            request.setId(id);
            request.setNumber(tel);
            request.setCode(code);
            OkHttpUtils
                    .postString()
                    .content(new Gson().toJson(request))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(MyConstants.Account)
                    .build()
                    .execute(new com.zhy.http.okhttp.callback.StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtils.showShort(e.getLocalizedMessage());
                            Log.e("wh", "报错信息===" + e.getLocalizedMessage());
                            dialog.dismiss();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("wh", "绑定手机号===" + response);
                            HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                            if (list_map.get("Result").equals("true")) {
                                // Message carries a second JSON object, which is parsed again to
                                // read status and info.
                                HashMap<String, String> map = AnalyticalJSON.getHashMap(list_map.get("Message"));
                                dialog.dismiss();
                                if (map.get("status").equals("true")) {
                                    ToastUtils.showShort(map.get("info"));
                                    // Is_Phone and Telenum are written only when the inner status
                                    // is "true", so a rejected code leaves preferences unchanged.
                                    PreferencesUtils.putBoolean(UnboundMobilePhoneActivity.this, "Is_Phone", true);
                                    PreferencesUtils.putString(UnboundMobilePhoneActivity.this, "Telenum", phone);
                                    // If the popup is already showing it is closed and the window
                                    // brightened; otherwise it is centred over the login button
                                    // and the window is dimmed.
                                    if (popupWindow_ok.isShowing()) {
                                        popupWindow_ok.dismiss();
                                        getlayoutColor();
                                    }else {
                                        popupWindow_ok.showAtLocation(btnLogin,  Gravity.CENTER, ActionBar.LayoutParams.WRAP_CONTENT,  ActionBar.LayoutParams.WRAP_CONTENT);
                                        setlayoutColor();
                                    }
                                } else {
                                    ToastUtils.showShort(map.get("info"));
                                }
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

    @OnClick(R.id.top_btn_left)
    public void onViewClicked() {
        finish();
    }
    /**
     * Dims the whole activity window to 70% opacity while the popup is on screen.
     */
    protected void setlayoutColor() {
        Float f = 0.1f;
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
    }

    /**
     * Returns the window to full opacity; it may run twice for one dismissal, which has no further
     * effect since the value is the same.
     */
    protected void getlayoutColor() {
        Float f = 1f;
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
    }

}
