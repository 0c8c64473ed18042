/*
 * Binds an email address to the logged-in user: the user requests an emailed code, enters it, and
 * the server links the address to the stored user id. init prepares the countdown, the loading
 * dialog, the stored "Urse_ID" and a confirmation popup, and onViewClicked validates the email and
 * calls Code or Bind_ok. Both requests post Gson-serialized beans and read "Result" and "Message"
 * from the reply. After a successful binding the address is saved in preferences and the popup is
 * shown over a dimmed window; every path that closes the popup restores full opacity.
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

public class UnboundMobileEmailActivity extends BaseActivity {

    @BindView(R.id.top_btn_left)
    TextView topBtnLeft;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.btn_send_code)
    TextView btnSendCode;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.btn_no_code)
    TextView btnNoCode;
    @BindView(R.id.ll_notphone)
    LinearLayout llNotphone;
    @BindView(R.id.btn_login)
    TextView btnLogin;
    private ZLoadingDialog dialog;
    /**
     * Started by a successful Code reply and cancelled in onDestroy; locks the send button for 60
     * seconds.
     */
    private TimeCount time;
    /**
     * Set from the input on each send or confirm click. Bind_ok's success path saves this field,
     * not its mail parameter, so it is the value in the field when the reply arrives that gets
     * stored.
     */
    String email = "";
    String code_c = "";
    /**
     * User id read from preferences once in init and sent as the id of the binding request, so a
     * later change to that preference is not seen by this screen.
     */
    String urse_id;
    /**
     * Confirmation popup and its views, built once in init and shown by Bind_ok after a successful
     * binding.
     */
    PopupWindow popupWindow_ok;
    View contentView_ok;
    TextView btn_order;
    ImageView guangbi;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unbound_mobile_email);
        ButterKnife.bind(this);
        init();
    }

    public void init() {
        time = new TimeCount(60000, 1000);
        dialog = new ZLoadingDialog(this);
        urse_id = PreferencesUtils.getString(UnboundMobileEmailActivity.this, "Urse_ID");

        // Inflated without a parent; the popup takes its size from the WRAP_CONTENT values given
        // to the PopupWindow below.
        contentView_ok = LayoutInflater.from(UnboundMobileEmailActivity.this).inflate(R.layout.binding_ok, null);
        btn_order =  contentView_ok.findViewById(R.id.btn_order);
        guangbi =  contentView_ok.findViewById(R.id.guangbi);
        popupWindow_ok = new PopupWindow(contentView_ok, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside touch, a background drawable and focusability let a tap outside or Back close
        // the popup, and each close runs the dismiss listener that restores window opacity.
        popupWindow_ok.setOutsideTouchable(true);
        popupWindow_ok.setBackgroundDrawable(new BitmapDrawable());
        popupWindow_ok.setFocusable(true);
        popupWindow_ok.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                getlayoutColor();
            }
        });
        // The order button closes the activity as well as the popup. The alpha restore here
        // repeats the one done by the dismiss listener, and both set the same value of 1.
        btn_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                popupWindow_ok.dismiss();
                getlayoutColor();
            }
        });
        // The close icon only dismisses the popup and leaves the activity open.
        guangbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow_ok.dismiss();

                getlayoutColor();
            }
        });
    }



    @OnClick({R.id.btn_send_code, R.id.btn_no_code,R.id.btn_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_send_code:
                // Only an address matching the email pattern leads to a code request; empty input
                // and non-matching input each get their own toast.
                email = etPhone.getText().toString();
                if (email.equals("")) {
                    ToastUtils.showShort("输入邮箱号码");
                } else {
                    if (RegexUtils.isEmail(email)) {
                        Code(email);
                    }else {
                        ToastUtils.showShort("邮箱不正确");
                    }
                }
                break;

            case R.id.btn_no_code:
                // Bound to a click but has no action.
                break;
            case R.id.btn_login:
                email = etPhone.getText().toString();
                code_c = etCode.getText().toString();
                // Both fields must be filled and the address must pass the email pattern before
                // Bind_ok is called with the stored user id.
                if (email.equals("") || code_c.equals("")) {
                    ToastUtils.showShort("信息未完善");
                } else {
                    if (RegexUtils.isEmail(email)) {

                        Bind_ok(urse_id,email,code_c);
                    } else {
                        ToastUtils.showShort("邮箱号码不正确");
                    }
                }

                break;
        }
    }
    /**
     * Requests an emailed code with a UserBean of type "1", optype "1" and verifystr set to the
     * address, posted to MyConstants.UserBasics. The body differs from the one in
     * SettingPhoneActivity.Code only in optype. When offline, the method only dismisses the
     * dialog.
     */
    public void Code(String mail) {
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
                            Log.e("wh", "邮箱验证码===" + response);
                            HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                            if (list_map.get("Result").equals("true")) {
                                // The countdown starts only after the server accepts the request,
                                // so a failed send leaves the button clickable.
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
     * Binds mail to the user id using code, sending a RegisterMoel with type "10", id, mail and
     * code to MyConstants.Account. When Network.HttpTest reports no connection, only the dialog is
     * dismissed.
     */
    public void Bind_ok(String id, String mail, String code) {
        dialog.setLoadingBuilder(Z_TYPE.STAR_LOADING)//设置类型
                .setLoadingColor(getResources().getColor(R.color.green))//颜色
                .setHintText("Loading...")
                .setHintTextSize(16) // 设置字体大小 dp
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .show();
        boolean is_connect = Network.HttpTest(this);
        if (is_connect == true){

            RegisterMoel request=new RegisterMoel();
            request.setType("10");
            request.setId(id);
            request.setMail(mail);
            request.setCode(code);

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
                            Log.e("wh","报错信息==="+e.getLocalizedMessage());
                            dialog.dismiss();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("wh","邮箱绑定==="+response);
                            HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                            // The outer "Result" only says the call went through. "Message" is
                            // then parsed as JSON, whose "status" gives the binding result and
                            // whose "info" is shown either way. The dialog is dismissed before
                            // that branch, so both outcomes close it.
                            if (list_map.get("Result").equals("true")) {
                                HashMap<String, String> map = AnalyticalJSON.getHashMap(list_map.get("Message"));
                                dialog.dismiss();
                                if (map.get("status").equals("true")) {
                                    ToastUtils.showShort(map.get("info"));
                                    // Records in preferences that an email is bound ("Ismail") and
                                    // which address it is ("Email").
                                    PreferencesUtils.putBoolean(UnboundMobileEmailActivity.this,"Ismail",true);
                                    PreferencesUtils.putString(UnboundMobileEmailActivity.this,"Email",email);
                                    Log.e("wh",PreferencesUtils.getString(UnboundMobileEmailActivity.this,"Email"));

                                    // If the popup is already up from an earlier success, it is
                                    // closed instead of shown again. Otherwise it is centred over
                                    // the window and the window is dimmed until a close path
                                    // restores it.
                                    if (popupWindow_ok.isShowing()) {
                                        popupWindow_ok.dismiss();
                                        getlayoutColor();
                                    } else {
                                        popupWindow_ok.showAtLocation(btnLogin, Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        setlayoutColor();
                                    }

                                } else {
                                    ToastUtils.showShort(map.get("info"));
                                }
                            }else {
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
        time.cancel();//离开界面时停止倒计时
    }

    /**
     * Same countdown as on the phone screen: each tick disables the send button and shows whole
     * seconds left, so 30900 ms shows "30s", and onFinish restores the label and clickability.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (!isFinishing()) {//判断是否已推出界面
                btnSendCode.setClickable(false);
                btnSendCode.setText(millisUntilFinished / 1000 + "s");
            }
        }

        @Override
        public void onFinish() {
            btnSendCode.setText("获取验证码");
            btnSendCode.setClickable(true);
        }
    }

    /**
     * The back button has its own no-argument handler, which is why top_btn_left is missing from
     * the ids handled by onViewClicked(View).
     */
    @OnClick(R.id.top_btn_left)
    public void onViewClicked() {
        finish();
    }

    /**
     * Dims the activity window to alpha 0.7 while the confirmation popup is showing;
     * getlayoutColor sets it back to 1.
     */
    protected void setlayoutColor() {
        Float f = 0.1f;
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
    }

    /**
     * Restores full opacity and is called from every popup close path; calling it when the window
     * is already opaque just reapplies 1.
     */
    protected void getlayoutColor() {
        Float f = 1f;
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
    }
}
