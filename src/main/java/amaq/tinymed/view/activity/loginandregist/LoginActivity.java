/*
 * Signs a user in, either with a phone number or email plus a password, or through a WeChat, Weibo
 * or QQ account authorized with ShareSDK. A button tap in onViewClicked either calls Login
 * directly or records actype and starts platform authorization; loginResult, the Interface method
 * this activity registers with CallBackhelp, then hands the authorized platform's id, name and
 * icon to ThreepartyLogin. Both network paths post a JSON body and, on a "true" Result, fill the
 * shared list_Message map, connect RongIM with the returned token, save the profile and
 * linked-account flags to preferences, and replace this screen with HomeActivity. list_Message
 * also feeds the RongIM user info provider that initchat installs, so it must hold the signed-in
 * user's data.
 */
package amaq.tinymed.view.activity.loginandregist;

import amaq.tinymed.MyConstants;
import amaq.tinymed.R;
import amaq.tinymed.common.utils.PreferencesUtils;
import amaq.tinymed.common.utils.RegexUtils;
import amaq.tinymed.common.utils.ShareSDKUtils;
import amaq.tinymed.common.utils.ToastUtils;
import amaq.tinymed.model.bean.Friend;
import amaq.tinymed.model.bean.homeRequest.RegisterMoel;
import amaq.tinymed.model.bean.homeRequest.ThreepartyLoginBean;
import amaq.tinymed.uitl.AnalyticalJSON;
import amaq.tinymed.uitl.CallBackhelp;
import amaq.tinymed.uitl.Interface;
import amaq.tinymed.uitl.Network;
import amaq.tinymed.view.activity.BaseActivity;
import amaq.tinymed.view.activity.HomeActivity;
import amaq.tinymed.view.activity.mine.setting.SettingPhoneActivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 登录页面
 */

public class LoginActivity extends BaseActivity implements Interface{

    /**
     * The activity itself, kept in a field so anonymous callbacks can build Intents from it;
     * inside those callbacks plain `this` would be the callback object.
     */
    private Context context = this;
    private long exitTime = 0;

    @BindView(R.id.mEdName)
    EditText mEdName;

    @BindView(R.id.mEdPwd)
    EditText mEdPwd;

    @BindView(R.id.top_btn_left)
    TextView topBtnLeft;

    @BindView(R.id.btn_login)
    TextView btnLogin;

    @BindView(R.id.weixin_login)
    ImageView weixinLogin;

    @BindView(R.id.weibo_login)
    ImageView weiboLogin;

    @BindView(R.id.qq_login)
    ImageView qqLogin;

    @BindView(R.id.tv_no_name)
    TextView tvNoName;

    @BindView(R.id.btn_register)
    TextView btnRegister;

    @BindView(R.id.btn_forget_password)
    TextView btnForgetPassword;

    /**
     * Loading indicator used only by the password path; Login shows it first and dismisses it on
     * the network-test failure, error, success and rejected branches.
     */
    private ZLoadingDialog dialog;

    /**
     * Fields of the last successful login's Message object, such as token, userid, nickname and
     * photo. It is replaced on each successful response and later read by the RongIM user info
     * provider.
     */
    HashMap<String,String> list_Message=new HashMap<>();

    private ArrayList<Friend> userIdList;

    /**
     * Account-type code of the last tapped third-party button: "3" for WeChat, "2" for Weibo, "0"
     * for QQ. It is stored because loginResult receives only the platform, so this value carries
     * the choice forward. It stays empty if a result arrives before any button was tapped.
     */
    String actype="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding must come after setContentView so the annotated views exist in the inflated
        // layout.
        ButterKnife.bind(this);
        dialog=new ZLoadingDialog(this);
        // Registers this activity as the Interface receiver, which is how authorization results
        // reach loginResult.
        CallBackhelp.setinterface(this);
    }

    @Override
    public void loginResult(int type, Platform mPlatform) {
        // Only type 1, the authorized case, is acted on; any other type falls through the switch
        // and nothing happens.
        switch (type) {
            case 1:
                Log.e("openid","授权成功");
                Log.e("openid",mPlatform.getDb().getUserId());
                Log.e("openid",mPlatform.getDb().getUserName());
                Log.e("openid",mPlatform.getDb().getUserIcon());
                // The platform's user id becomes the uid sent to the server, paired with the
                // actype recorded when the button was tapped.
                ThreepartyLogin(actype,mPlatform.getDb().getUserId(),mPlatform.getDb().getUserName(),mPlatform.getDb().getUserIcon());
                break;
        }
    }

    @OnClick({R.id.top_btn_left, R.id.btn_login, R.id.btn_register, R.id.btn_forget_password, R.id.weixin_login, R.id.weibo_login, R.id.qq_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_btn_left:
                finish();
                break;
            case R.id.btn_login:
                String tel= mEdName.getText().toString();
                String pwd=mEdPwd.getText().toString();
                // Both fields must be non-empty before the account format is checked.
                if(!tel.equals("") && !pwd.equals("")){
                    // The phone pattern is tried before the email pattern. A phone match sends
                    // opcode "0", an email match sends "1", and anything else only shows a toast
                    // without any request.
                    if(RegexUtils.isMobileNO(tel)){
                        Login(tel,pwd,"0");
                    } else if (RegexUtils.isEmail(tel)) {
                        Login(tel,pwd,"1");
                    } else{
                        ToastUtils.showShort("账号格式错误");
                    }
                }else{
                    ToastUtils.showShort("请输入信息");
                }

                break;
            case R.id.btn_register:
                Intent intent = new Intent(context, RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_forget_password:
                Intent intent2 = new Intent(context, SettingPhoneActivity.class);
                startActivity(intent2);
                break;
            case R.id.weixin_login:
                // actype is set before authorization starts so it is already in place when
                // loginResult runs.
                actype="3";
                ShareSDKUtils.Login(Wechat.NAME);
                break;
            case R.id.weibo_login:
                actype="2";
                ShareSDKUtils.Login(SinaWeibo.NAME);
                break;
            case R.id.qq_login:
                actype="0";
                 ShareSDKUtils.Login(QQ.NAME);
                break;
        }
    }

    /**
     * Posts the credentials to MyConstants.Account. tel may hold a phone number or an email
     * address, and opcode tells the server which one it is. Type is always "0" on this path.
     */
    public  void Login(String tel, String pass, String opcode){

        dialog.setLoadingBuilder(Z_TYPE.STAR_LOADING) //设置类型
                .setLoadingColor(getResources().getColor(R.color.green))//颜色
                .setHintText("Loading...")
                .setHintTextSize(16) // 设置字体大小 fontSize
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .show();

        // When the connectivity check fails, the dialog that was just shown is dismissed at once
        // and no request is sent.
        if(Network.HttpTest(LoginActivity.this)){

            RegisterMoel request = new RegisterMoel();
            request.setId(tel);
            request.setType("0");
            request.setPass(pass);
            request.setOpcode(opcode);

            OkHttpUtils
                    .postString()
                    .content(new Gson().toJson(request))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(MyConstants.Account)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // The exception's message is shown to the user, and the dialog is
                            // closed so the screen becomes usable again.
                            ToastUtils.showShort(e.getLocalizedMessage());
                            Log.e("wh", "报错信息===" + e.getLocalizedMessage());
                            dialog.dismiss();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // The body is parsed into a flat string map. Result is compared as the
                            // string "true", and Message is itself JSON that gets parsed a second
                            // time on success.
                            HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                            // the response carries the session token, so only the result is logged
                            Log.e("wh", "登录===" + list_map.get("Result"));
                            if (list_map.get("Result").equals("true")) {
                                list_Message = AnalyticalJSON.getHashMap(list_map.get("Message"));
                                // The chat connection is started before preferences are written
                                // and completes asynchronously. list_Message is already assigned
                                // at this point, so the provider installed on success can read it.
                                initchat(list_Message.get("token"));
                                PreferencesUtils.putString(LoginActivity.this, "Token", list_Message.get("token"));
                                PreferencesUtils.putString(LoginActivity.this, "Telenum", list_Message.get("telenum"));
                                PreferencesUtils.putString(LoginActivity.this, "Email", list_Message.get("mailadd"));
                                PreferencesUtils.putBoolean(LoginActivity.this, "IsLogin", true);
                                PreferencesUtils.putString(LoginActivity.this, "Urse_ID", list_Message.get("userid"));
                                PreferencesUtils.putString(LoginActivity.this, "Urse_NAME", list_Message.get("nickname"));
                                PreferencesUtils.putString(LoginActivity.this, "Urse_IMG", list_Message.get("photo"));
                                // Each linked-account flag maps "0" to false and any other value
                                // to true. For example, isqq "1" stores IS_QQ as true, and iswxapp
                                // "0" stores Is_Wxapp as false.
                                if (list_Message.get("ismail").equals("0")) {
                                    PreferencesUtils.putBoolean(LoginActivity.this, "Ismail", false);
                                } else {
                                    PreferencesUtils.putBoolean(LoginActivity.this, "Ismail", true);
                                }
                                if (list_Message.get("isphone").equals("0")) {
                                    PreferencesUtils.putBoolean(LoginActivity.this, "Is_Phone", false);
                                } else {
                                    PreferencesUtils.putBoolean(LoginActivity.this, "Is_Phone", true);
                                }
                                if (list_Message.get("isqq").equals("0")) {
                                    PreferencesUtils.putBoolean(LoginActivity.this, "IS_QQ", false);
                                } else {
                                    PreferencesUtils.putBoolean(LoginActivity.this, "IS_QQ", true);
                                }
                                if (list_Message.get("isweibo").equals("0")) {
                                    PreferencesUtils.putBoolean(LoginActivity.this, "Is_Weibo", false);
                                } else {
                                    PreferencesUtils.putBoolean(LoginActivity.this, "Is_Weibo", true);
                                }
                                if (list_Message.get("iswxapp").equals("0")) {
                                    PreferencesUtils.putBoolean(LoginActivity.this, "Is_Wxapp", false);
                                } else {
                                    PreferencesUtils.putBoolean(LoginActivity.this, "Is_Wxapp", true);
                                }
                                // HomeActivity is started and this screen is finished, so pressing
                                // back from home does not return to the login form.
                                Intent intent = new Intent(context, HomeActivity.class);
                                startActivity(intent);
                                LoginActivity.this.finish();
                                dialog.dismiss();
                            } else {
                                // On a non-"true" Result, the Message field is shown as the error
                                // text.
                                ToastUtils.showShort(list_map.get("Message"));
                                dialog.dismiss();
                            }
                        }
                    });
        }else{
            dialog.dismiss();
        }
    }

    /**
     * Connects the RongIM client with the server-issued token. The user info provider is installed
     * only after a successful connect, and its true argument asks RongIM to cache the returned
     * info.
     */
    private void initchat(String Token){
        RongIM.connect(Token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                // Both token rejection and connection errors are only logged. The login itself has
                // already succeeded, and navigation to home goes ahead regardless.
                Log.e("openid", "--onTokenIncorrect");
            }

            @Override
            public void onSuccess(String userId) {
                Log.e("openid", "--onSuccess" + userId);
                RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                    @Override
                    public UserInfo getUserInfo(String userId) {
                        Log.e("wh","用户ID==="+userId);
                        //只提供自己的信息; 其他人 (机构) 的信息由打开聊天的界面写入缓存
                        return userId.equals(list_Message.get("userid")) ? new UserInfo(list_Message.get("userid"),list_Message.get("nickname"),Uri.parse(list_Message.get("photo"))) : null;
                    }
                }, true);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                Log.e("openid", "--onError" + e);
            }
        });
    }

    /**
     * Sends the third-party identity to MyConstants.ExternalLogin with a fixed type "0" and the
     * actype code. Unlike Login, it shows no loading dialog and does nothing when the connectivity
     * check fails. On success it stores the same preference keys as Login, so later screens read
     * one session format whichever path was used.
     */
    public  void ThreepartyLogin(String loginType,String uid,String nickname,String photo){

        if(Network.HttpTest(LoginActivity.this)){

            ThreepartyLoginBean request = new ThreepartyLoginBean();
            request.setType("0");
            request.setActype(loginType);
            request.setUid(uid);
            request.setNickname(nickname);
            request.setPhoto(photo);

            OkHttpUtils
                    .postString()
                    .content(new Gson().toJson(request))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(MyConstants.ExternalLogin)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Without a loading dialog on this path, the toast is the only
                            // feedback the user gets about the failure.
                            ToastUtils.showShort(e.getLocalizedMessage());
                            Log.e("openid", "报错信息===" + e.getLocalizedMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                            // the response carries the session token, so only the result is logged
                            Log.e("openid", "绑定三方登录===" + list_map.get("Result"));
                            if (list_map.get("Result").equals("true")) {
                                list_Message = AnalyticalJSON.getHashMap(list_map.get("Message"));
                                // As in Login, list_Message is filled before the chat connection
                                // starts so the provider can answer for the signed-in user.
                                initchat(list_Message.get("token"));
                                PreferencesUtils.putString(LoginActivity.this, "Token", list_Message.get("token"));
                                PreferencesUtils.putString(LoginActivity.this, "Telenum", list_Message.get("telenum"));
                                PreferencesUtils.putString(LoginActivity.this, "Email", list_Message.get("mailadd"));
                                PreferencesUtils.putBoolean(LoginActivity.this, "IsLogin", true);
                                PreferencesUtils.putString(LoginActivity.this, "Urse_ID", list_Message.get("userid"));
                                PreferencesUtils.putString(LoginActivity.this, "Urse_NAME", list_Message.get("nickname"));
                                PreferencesUtils.putString(LoginActivity.this, "Urse_IMG", list_Message.get("photo"));
                                // Applies the same "0"-means-false rule as the password path.
                                if (list_Message.get("ismail").equals("0")) {
                                    PreferencesUtils.putBoolean(LoginActivity.this, "Ismail", false);
                                } else {
                                    PreferencesUtils.putBoolean(LoginActivity.this, "Ismail", true);
                                }
                                if (list_Message.get("isphone").equals("0")) {
                                    PreferencesUtils.putBoolean(LoginActivity.this, "Is_Phone", false);
                                } else {
                                    PreferencesUtils.putBoolean(LoginActivity.this, "Is_Phone", true);
                                }
                                if (list_Message.get("isqq").equals("0")) {
                                    PreferencesUtils.putBoolean(LoginActivity.this, "IS_QQ", false);
                                } else {
                                    PreferencesUtils.putBoolean(LoginActivity.this, "IS_QQ", true);
                                }
                                if (list_Message.get("isweibo").equals("0")) {
                                    PreferencesUtils.putBoolean(LoginActivity.this, "Is_Weibo", false);
                                } else {
                                    PreferencesUtils.putBoolean(LoginActivity.this, "Is_Weibo", true);
                                }
                                if (list_Message.get("iswxapp").equals("0")) {
                                    PreferencesUtils.putBoolean(LoginActivity.this, "Is_Wxapp", false);
                                } else {
                                    PreferencesUtils.putBoolean(LoginActivity.this, "Is_Wxapp", true);
                                }
                                // Leaves the login screen the same way the password path does,
                                // replacing it with HomeActivity.
                                Intent intent = new Intent(context, HomeActivity.class);
                                startActivity(intent);
                                LoginActivity.this.finish();
                            } else {
                                // A rejected third-party login only shows the server's message,
                                // and the user stays on this screen.
                                ToastUtils.showShort(list_map.get("Message"));
                            }
                        }
                    });
        }
    }

}
