/*
 * Runs the account settings screen. It reads login data and binding flags from PreferencesUtils
 * into the rows, and from there the user can change the avatar, bind or unbind WeChat, Weibo and
 * QQ, clear the cache, change the password or log out. An avatar change goes from the camera or
 * gallery to the system crop activity, then to a background upload whose reply comes back through
 * handler to updataImg, which posts the new photo URL to MyConstants.UserBasics. Binding posts the
 * platform user id to the same endpoint and unbinding posts to MyConstants.ExternalLogin; each
 * success updates both the row and its preference flag. onCreate must run before any click,
 * because it binds views and creates rxPermissions and the loading dialog, and onResume re-reads
 * preferences so edits made in child screens show up.
 */
package amaq.tinymed.view.activity.mine.setting;

import amaq.tinymed.MyConstants;
import amaq.tinymed.R;
import amaq.tinymed.common.utils.DataCleanManagerUtils;
import amaq.tinymed.common.utils.PreferencesUtils;
import amaq.tinymed.common.utils.ToastUtils;
import amaq.tinymed.model.bean.homeRequest.UserBean;
import amaq.tinymed.uitl.AnalyticalJSON;
import amaq.tinymed.uitl.Network;
import amaq.tinymed.uitl.UploadUtil;
import amaq.tinymed.view.activity.BaseActivity;
import amaq.tinymed.view.activity.HomeActivity;
import amaq.tinymed.view.activity.loginandregist.LoginActivity;
import amaq.tinymed.view.custom.CircleImageView;
import amaq.tinymed.view.fragment.home.UpdatepawdActivity;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.allen.library.SuperTextView;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import io.reactivex.functions.Consumer;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 设置
 */

public class SettingActivity extends BaseActivity {

    /**
     * Avatar view: it shows the URL saved under "Urse_IMG" when the screen opens, and shows the
     * cropped bitmap as soon as the crop returns, before the upload has finished.
     */
    @BindView(R.id.iv_head)
    CircleImageView ivHead;
    @BindView(R.id.tv_head)
    TextView tvHead;
    /**
     * Its right-hand text holds the size string from getAPPCache; after clearing, it is blanked
     * only when the recomputed size reads exactly "0K".
     */
    @BindView(R.id.mCleanCache)
    SuperTextView mCleanCache;

    /**
     * Both context and mContext point at this activity; context is the one passed to Glide,
     * startPhotoZoom, clearAllCache and the password screen Intent.
     */
    private Context context = this;
    /**
     * Root view inflated in onCreate and kept so showPopWindows can anchor the photo popup to the
     * bottom of the whole screen.
     */
    private View paretView;
    private Context mContext = this;
    /**
     * Created in onCreate; the popup's camera and album buttons request runtime permissions
     * through it before any picker is launched.
     */
    private RxPermissions rxPermissions;
    /**
     * Request codes for startActivityForResult. Capture, pick and crop each have their own code so
     * onActivityResult can tell which stage of the avatar flow just returned.
     */
    private static final int TAKEPICTURE = 1;
    private static final int CHOOSEPICTUE = 2;
    private static final int CROPPICTURE = 3;
    /**
     * Set by chooseCamera to the MediaStore row the camera writes into, or by the gallery result;
     * the capture branch of onActivityResult reads it from this field rather than from the result
     * Intent.
     */
    private Uri pictureUri = null;
    private Bitmap bitmapResult;
    /**
     * Loading dialog created in onCreate and shown by updataImg; every exit path there dismisses
     * it.
     */
    private ZLoadingDialog dialog;
    @BindView(R.id.item_login_name)
    SuperTextView itemLoginName;
    @BindView(R.id.item_login_phone)
    SuperTextView itemLoginPhone;
    @BindView(R.id.item_login_email)
    SuperTextView itemLoginEmail;
    @BindView(R.id.item_login_weixin)
    SuperTextView itemLoginWeixin;
    @BindView(R.id.item_login_weibo)
    SuperTextView itemLoginWeibo;
    @BindView(R.id.item_login_qq)
    SuperTextView itemLoginQq;
    /**
     * Copies of stored values loaded by init; urse_id is sent as the user id in every request
     * here, and Telenum and Email are passed on to the change screens.
     */
    String Telenum, Email, urse_id, urse_name;
    Intent intent;
    /**
     * Flags loaded by init; onViewClicked uses them to choose between the change or unbind flow
     * and the bind flow, and the network callbacks set them after a server success.
     */
    boolean IsLogin = false, Is_mail = false, Is_Phone = false, IS_QQ = false, Is_Wxapp = false, Is_Weibo = false;
    /**
     * Unbinding type code set in onViewClicked just before the confirm dialog; Unbundling's
     * success callback reads this field, not its parameter, to pick the row to reset.
     */
    String actype = "";
    @BindView(R.id.ll_head)
    RelativeLayout llHead;
    @BindView(R.id.top_btn_left)
    TextView topBtnLeft;
    @BindView(R.id.btn_login)
    TextView btnLogin;
    /**
     * headpic_img holds the avatar URL taken from the upload reply, and updataImg's success
     * callback stores it; urse_img is the URL read once in onCreate for the first avatar load.
     */
    String headpic_img = "", urse_img;
@BindView(R.id.item_change_pwd)
    SuperTextView itemChangePwd;
    HashMap<String, String> map_img;//返回结果map

    /**
     * Sets up the screen in the order the later steps need: views first, then cache size, helpers,
     * avatar and row labels.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated into a kept view instead of by id so paretView can later serve as
        // the popup anchor.
        paretView = LayoutInflater.from(this).inflate(R.layout.activity_setting, null);
        setContentView(paretView);
        // Binding must come before any @BindView field is touched, including mCleanCache just
        // below and every row set in init.
        ButterKnife.bind(this);
        // getAPPCache returns null when the size cannot be computed; the row then keeps the text
        // from its layout.
        String mCacheSize = getAPPCache();
        if (mCacheSize != null) {
            mCleanCache.setRightString(mCacheSize);
        }
        // These must exist before showPopWindows or updataImg can run, since both use them without
        // a null check.
        rxPermissions = new RxPermissions(this);
        dialog = new ZLoadingDialog(this);
        urse_img = PreferencesUtils.getString(this, "Urse_IMG");
        // Glide loads the saved URL into a SimpleTarget, and onResourceReady places the finished
        // drawable on ivHead by hand.
        Glide.with(context).load(urse_img)
                .placeholder(R.mipmap.morentouxiangxiao)
                .error(R.mipmap.morentouxiangxiao)
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        ivHead.setImageDrawable(resource);
                    }
                });
        // Fills the rows for the first frame; onResume calls init again, so on a fresh start it
        // runs twice.
        init();
    }

    /**
     * Reloads account values and the five binding flags from preferences and repaints the rows. A
     * bound phone or email row shows the stored value, a bound QQ, WeChat or Weibo row shows
     * "已绑定", and both use textcolor666; an unbound row shows "未绑定" in blue1.
     */
    public void init() {
        urse_id = PreferencesUtils.getString(this, "Urse_ID");
        Telenum = PreferencesUtils.getString(this, "Telenum");
        Email = PreferencesUtils.getString(this, "Email");
        urse_name = PreferencesUtils.getString(this, "Urse_NAME");
        IsLogin = PreferencesUtils.getBoolean(this, "IsLogin");
        Is_mail = PreferencesUtils.getBoolean(this, "Ismail");
        Is_Phone = PreferencesUtils.getBoolean(this, "Is_Phone");
        IS_QQ = PreferencesUtils.getBoolean(this, "IS_QQ");
        Is_Wxapp = PreferencesUtils.getBoolean(this, "Is_Wxapp");
        Is_Weibo = PreferencesUtils.getBoolean(this, "Is_Weibo");
        // The name row always shows the stored name, with no bound check.
        itemLoginName.setRightString(urse_name);
        if (Is_Phone) {
            itemLoginPhone.setRightString(Telenum);
            itemLoginPhone.setRightTVColor(R.color.textcolor666);
        } else {
            itemLoginPhone.setRightString("未绑定");
            itemLoginPhone.setRightTVColor(R.color.blue1);
        }
        if (Is_mail) {
            itemLoginEmail.setRightString(Email);
            itemLoginEmail.setRightTVColor(R.color.textcolor666);
        } else {
            itemLoginEmail.setRightString("未绑定");
            itemLoginEmail.setRightTVColor(R.color.blue1);
        }
        if (IS_QQ) {
            itemLoginQq.setRightString("已绑定");
            itemLoginQq.setRightTVColor(R.color.textcolor666);
        } else {
            itemLoginQq.setRightString("未绑定");
            itemLoginQq.setRightTVColor(R.color.blue1);
        }
        if (Is_Wxapp) {
            itemLoginWeixin.setRightString("已绑定");
            itemLoginWeixin.setRightTVColor(R.color.textcolor666);
        } else {
            itemLoginWeixin.setRightString("未绑定");
            itemLoginWeixin.setRightTVColor(R.color.blue1);
        }
        if (Is_Weibo) {
            itemLoginWeibo.setRightString("已绑定");
            itemLoginWeibo.setRightTVColor(R.color.textcolor666);
        } else {
            itemLoginWeibo.setRightString("未绑定");
            itemLoginWeibo.setRightTVColor(R.color.blue1);
        }
    }

    /**
     * 获取缓存大小
     *
     * @return
     */
    private String getAPPCache() {

        String mCache = null;
        // Any exception from getTotalCacheSize is printed and swallowed, so callers get null
        // instead of a throw.
        try {
            mCache = DataCleanManagerUtils.getTotalCacheSize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mCache;
    }


    /**
     * Moves the avatar flow one stage per result: a capture or pick leads into startPhotoZoom, and
     * a crop leads to display and upload. Any result other than RESULT_OK, such as the user
     * backing out, is dropped and the flow stops there.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TAKEPICTURE:
                    // The camera was given pictureUri as EXTRA_OUTPUT, so the photo is already at
                    // that URI; a null URI means chooseCamera could not create the row.
                    if (pictureUri != null) {
                        startPhotoZoom(context,pictureUri);
                    }
                    break;
                case CHOOSEPICTUE:
                    // A gallery pick returns the chosen image's URI in the result Intent; storing
                    // it replaces any earlier capture URI.
                    pictureUri = data.getData();
                    if (pictureUri != null) {
                        startPhotoZoom(context,pictureUri);
                    }
                    break;
                case CROPPICTURE:
                    // Because startPhotoZoom asks for "return-data", the cropped bitmap arrives as
                    // the "data" parcelable in the extras, and it is shown and uploaded before the
                    // server confirms.
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        Bitmap photo = extras.getParcelable("data");
                        ivHead.setImageBitmap(photo);
                        FileUpload(photo);
                    }
                    break;
            }
        }
    }

    /**
     * 裁剪图片方法实现
     *
     * @param uri
     */
    public void startPhotoZoom(Context mCotext,Uri uri) {

        Log.e("wh","剪切进来没有嘛");
        // A null URI ends the flow with only a log line; no crop screen opens.
        if(uri==null){
            Log.i("tag","The uri is not exist.");
            return;
        }

        // Uses the implicit camera crop action, so the result comes from whatever activity on the
        // device answers it, with the requested output size of 200 by 200.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 9998);
        intent.putExtra("aspectY", 9999);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        // Asks for the cropped bitmap inside the result Intent, which the CROPPICTURE branch of
        // onActivityResult reads.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, CROPPICTURE);
    }

    //上传图片
    public void FileUpload(final Bitmap bitmap) {
        // Compression, the file write and the HTTP upload run on a new thread so the main thread
        // is not blocked. The reply string, which may be null, is packed under "value" and sent to
        // handler.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // compressImage writes a JPEG file to external storage, and UploadUtil.uploadFile
                // sends it to MyConstants.FileUpload and returns the server text.
                String message = UploadUtil.uploadFile(compressImage(bitmap), MyConstants.FileUpload);
                Message msg = new Message();
                Bundle data = new Bundle();
                data.putString("value", message);
                msg.setData(data);
                handler.sendMessage(msg);
            }
        };
        new Thread(runnable).start();
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and can touch views. A null reply is ignored. Otherwise, when "Result" is "true", "Message"
     * is read as a list of URLs, and each URL is stored in headpic_img and passed to updataImg.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String val = msg.getData().getString("value");
            Log.e("whhao", "请求结果:" + val);
            if (val != null) {
                map_img = AnalyticalJSON.getHashMap(val);
                if (map_img.get("Result").equals("true")) {
                    ArrayList<String> Message_img = AnalyticalJSON.getList_string(map_img.get("Message"));
                    // One URL gives one updataImg call. Two URLs give two requests, and
                    // headpic_img is left holding the second, which is what each success callback
                    // later saves.
                    for (int i = 0; i < Message_img.size(); i++) {
                        Log.e("whhao", Message_img.get(i));
                        headpic_img = Message_img.get(i);
                        updataImg(urse_id, headpic_img);
                    }
                }
            }
        }
    };

    //跟新头像
    public void updataImg(String userid, String Photo) {
        // Shows the loading dialog, then posts a UserBean of type "0" with the photo URL and user
        // id as JSON. The reply is parsed twice: first the outer "Result" and "Message", then
        // "Message" as its own object with "status" and "info".
        dialog.setLoadingBuilder(Z_TYPE.STAR_LOADING)
                .setLoadingColor(getResources().getColor(R.color.green))
                .setHintText("Loading...")
                .setHintTextSize(16f)
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .show();
        // When Network.HttpTest returns false, the dialog is closed at once and nothing is sent.
        if (Network.HttpTest(this)) {
            UserBean request = new UserBean();
            request.setType("0");
            request.setPhoto(Photo);
            request.setUserid(userid);
            String jsonString = new Gson().toJson(request);
            OkHttpUtils
                    .postString()
                    .content(jsonString)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(MyConstants.UserBasics)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtils.showShort(e.getLocalizedMessage());
                            dialog.dismiss();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("whhao", "保存图片===" + response);
                            HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                            if (list_map.get("Result").equals("true")) {
                                HashMap<String, String> map = AnalyticalJSON.getHashMap(list_map.get("Message"));
                                if (map.get("status").equals("true")) {
                                    ToastUtils.showShort(map.get("info"));
                                    // This saves the headpic_img field rather than the Photo
                                    // parameter; the next onCreate loads the avatar from this
                                    // preference.
                                    PreferencesUtils.putString(SettingActivity.this, "Urse_IMG", headpic_img);
                                    // Refreshes RongIM's cached profile for urse_id, with the
                                    // current name and the new avatar URI.
                                    RongIM.getInstance().refreshUserInfoCache(new UserInfo(urse_id, urse_name, Uri.parse(headpic_img)));
                                } else {
                                    ToastUtils.showShort(map.get("info"));
                                }
                                // The dialog is dismissed on every branch of onResponse and in
                                // onError, so any reply or failure closes it.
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
     * One ButterKnife handler for every clickable row. Each case finishes the screen, opens a
     * popup or confirm dialog, launches a child screen, starts a bind or unbind flow, or clears
     * the cache.
     */
    @OnClick({R.id.top_btn_left, R.id.ll_head, R.id.btn_login, R.id.item_login_name, R.id.item_login_phone, R.id.item_login_email, R.id.item_login_weixin, R.id.item_login_weibo, R.id.item_login_qq, R.id.mCleanCache,R.id.item_change_pwd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_btn_left:
                finish();
                break;
            case R.id.ll_head:
                showPopWindows(paretView);
                break;
            case R.id.btn_login: //退出登录
                // Position 0 is the first button, "确定"; any other choice only closes the dialog.
                new AlertView("海豚医生", "是否退出登录", null, new String[]{"确定", "取消"}, null, this, AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == 0) {
                            // LoginActivity is started before this screen and
                            // HomeActivity.instance are finished. RongIM is then logged out, and
                            // only IsLogin, Urse_ID and Token are reset; the avatar URL and
                            // binding flags keep their stored values.
                            intent = new Intent(SettingActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                            HomeActivity.instance.finish();
                            RongIM.getInstance().logout();
                            PreferencesUtils.putBoolean(SettingActivity.this, "IsLogin", false);
                            PreferencesUtils.putString(SettingActivity.this, "Urse_ID", "");
                            PreferencesUtils.putString(SettingActivity.this, "Token", "");
                        }
                    }
                }).show();
                break;

            case R.id.item_login_name:   //账号设置
                // The new name shows up when init runs again in onResume after this screen
                // returns.
                intent = new Intent(this, SettingNameActivity.class);
                startActivity(intent);
                break;
            case R.id.item_login_phone:
                // A bound phone opens the change screen with the current number in the "phone"
                // extra; an unbound phone opens the binding screen with no extras.
                if (Is_Phone) {
                    intent = new Intent(this, MobilePhoneBoundActivity.class);
                    intent.putExtra("phone", Telenum);
                    startActivity(intent);
                } else {
                    intent = new Intent(this, UnboundMobilePhoneActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.item_login_email:
                // Same split as the phone row, with the current address in the "mail" extra.
                if (Is_mail) {
                    intent = new Intent(this, ChangeMailboxActivity.class);
                    intent.putExtra("mail", Email);
                    startActivity(intent);
                } else {
                    intent = new Intent(this, UnboundMobileEmailActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.item_login_weixin:

                if (Is_Wxapp) {
                    // The code is set before the dialog opens, and Unbundling's callback later
                    // reads this field to reset the WeChat row.
                    actype = "3";
                    new AlertView("海豚医生", "是否解绑微信", null, new String[]{"确定", "取消"}, null, this, AlertView.Style.Alert, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            if (position == 0) {   //接接口
                                Unbundling(urse_id, actype);
                            }
                        }
                    }).show();
                } else {
                    // The listener is set before authorize so that onComplete can pass the
                    // platform's user id to WeiXin; errors and cancels only log.
                    Platform mPlatform = ShareSDK.getPlatform(Wechat.NAME);
                    mPlatform.setPlatformActionListener(new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            Log.e("whhao", "onComplete===" + platform.getDb().getUserId());
                            WeiXin(platform.getDb().getUserId(), urse_id);
                        }

                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {
                            Log.e("whhao", "onError");
                        }

                        @Override
                        public void onCancel(Platform platform, int i) {
                            Log.e("whhao", "onCancel");
                        }

                    });
                    // Drops any authorization ShareSDK has cached for this platform, so the user
                    // goes through authorize again instead of reusing an old account.
                    if (mPlatform.isValid()) {
                        mPlatform.removeAccount(true);
                    }
                    // authorize is followed by showUser(null), which fetches the signed-in user;
                    // its result reaches onComplete above.
                    mPlatform.authorize();
                    mPlatform.showUser(null);
                }
                break;
            case R.id.item_login_weibo:
                if (Is_Weibo) {
                    // Weibo uses code "2" and the same confirm, authorize and callback steps as
                    // WeChat, ending in Web.
                    actype = "2";
                    new AlertView("海豚医生", "是否解绑微博", null, new String[]{"确定", "取消"}, null, this, AlertView.Style.Alert, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            if (position == 0) {   //接接口
                                Unbundling(urse_id, actype);
                            }
                        }
                    }).show();
                } else {
                    Platform mPlatform_wb = ShareSDK.getPlatform(SinaWeibo.NAME);
                    mPlatform_wb.setPlatformActionListener(new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            Log.e("whhao", "onComplete" + platform.getDb().getUserId());
                            Web(platform.getDb().getUserId(), urse_id);

                        }

                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {
                            Log.e("whhao", "onError");
                        }

                        @Override
                        public void onCancel(Platform platform, int i) {
                            Log.e("whhao", "onCancel");
                        }
                    });
                    if (mPlatform_wb.isValid()) {
                        mPlatform_wb.removeAccount();
                    }
                    mPlatform_wb.authorize();
                    mPlatform_wb.showUser(null);
                }
                break;
            case R.id.item_login_qq:
                if (IS_QQ) {
                    // QQ uses code "0" and the same steps, ending in QQ.
                    actype = "0";
                    new AlertView("海豚医生", "是否解绑QQ", null, new String[]{"确定", "取消"}, null, this, AlertView.Style.Alert, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            if (position == 0) {   //接接口
                                Unbundling(urse_id, actype);
                            }
                        }
                    }).show();
                } else {
                    Platform mPlatform_qq = ShareSDK.getPlatform(QQ.NAME);
                    mPlatform_qq.setPlatformActionListener(new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            Log.e("whhao", "onComplete===" + platform.getDb().getUserId());
                            QQ(platform.getDb().getUserId(), urse_id);
                        }

                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {
                            Log.e("whhao", "onComplete");
                        }

                        @Override
                        public void onCancel(Platform platform, int i) {
                            Log.e("whhao", "onCancel");
                        }

                    });
                    if (mPlatform_qq.isValid()) {
                        mPlatform_qq.removeAccount();
                    }
                    mPlatform_qq.authorize();
                    mPlatform_qq.showUser(null);
                }
                break;
            case R.id.mCleanCache:   //清理缓存
                // After clearing, the size is recomputed. The row is blanked only when it reads
                // exactly "0K"; for any other value the old size stays shown, because the new
                // value is never written to the row.
                DataCleanManagerUtils.clearAllCache(context);
                if (getAPPCache().equals("0K")) mCleanCache.setRightString("");
                break;
            case R.id.item_change_pwd:
                // Opens the password screen with no extras.
                intent=new Intent(context, UpdatepawdActivity.class);
                startActivity(intent);
                break;
        }
    }

    public void WeiXin(String openid, String urse_id) {
        // Posts a UserBean of type "0" with the WeChat id and user id to MyConstants.UserBasics.
        // Success in both "Result" and "status" marks the row bound and writes the "Is_Wxapp"
        // preference; any other reply or error only shows a toast. When there is no network,
        // nothing happens and nothing is shown.
        if (Network.HttpTest(this)) {
            UserBean request = new UserBean();
            request.setType("0");
            request.setWxapp(openid);
            request.setUserid(urse_id);
            String jsonString = new Gson().toJson(request);
            OkHttpUtils
                    .postString()
                    .content(jsonString)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(MyConstants.UserBasics)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtils.showShort(e.getLocalizedMessage());
                            Log.e("whhao", "绑定微信 ===" + e.getLocalizedMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("whhao", "绑定微信===" + response);
                            HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                            if (list_map.get("Result").equals("true")) {
                                HashMap<String, String> map = AnalyticalJSON.getHashMap(list_map.get("Message"));
                                if (map.get("status").equals("true")) {
                                    itemLoginWeixin.setRightString("已绑定");
                                    itemLoginWeixin.setRightTVColor(R.color.textcolor666);
                                    // The field ends up true whatever putBoolean returns, because
                                    // the next line sets it directly.
                                    Is_Wxapp = PreferencesUtils.putBoolean(SettingActivity.this, "Is_Wxapp", true);
                                    Is_Wxapp = true;
                                } else {
                                    ToastUtils.showShort(map.get("info"));
                                }
                            } else {
                                ToastUtils.showShort(list_map.get("Message"));
                            }
                        }
                    });
        }
    }

    public void Web(String openid, String urse_id) {
        // Same flow as WeiXin, but the id goes into the weibo field and success sets Is_Weibo and
        // its preference.
        if (Network.HttpTest(this)) {
            UserBean request = new UserBean();
            request.setType("0");
            request.setWeibo(openid);
            request.setUserid(urse_id);

            String jsonString = new Gson().toJson(request);
            OkHttpUtils
                    .postString()
                    .content(jsonString)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(MyConstants.UserBasics)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtils.showShort(e.getLocalizedMessage());
                            Log.e("whhao", "绑定微博===" + e.getLocalizedMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("whhao", "绑定微博===" + response);
                            HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                            if (list_map.get("Result").equals("true")) {
                                HashMap<String, String> map = AnalyticalJSON.getHashMap(list_map.get("Message"));
                                if (map.get("status").equals("true")) {
                                    itemLoginWeibo.setRightString("已绑定");
                                    itemLoginWeibo.setRightTVColor(R.color.textcolor666);
                                    Is_Weibo = PreferencesUtils.putBoolean(SettingActivity.this, "Is_Weibo", true);
                                    Is_Weibo = true;
                                } else {
                                    ToastUtils.showShort(map.get("info"));
                                }
                            } else {
                                ToastUtils.showShort(list_map.get("Message"));
                            }
                        }
                    });
        }
    }

    public void QQ(String openid, String urse_id) {
        // Same flow as WeiXin, but the id goes into qqnum and success sets IS_QQ and its
        // preference.
        if (Network.HttpTest(this)) {
            UserBean request = new UserBean();
            request.setType("0");
            request.setQqnum(openid);
            request.setUserid(urse_id);

            String jsonString = new Gson().toJson(request);
            OkHttpUtils
                    .postString()
                    .content(jsonString)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(MyConstants.UserBasics)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtils.showShort(e.getLocalizedMessage());
                            Log.e("whhao", "绑定QQ===" + e.getLocalizedMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("whhao", "绑定QQ===" + response);
                            HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                            if (list_map.get("Result").equals("true")) {
                                HashMap<String, String> map = AnalyticalJSON.getHashMap(list_map.get("Message"));
                                if (map.get("status").equals("true")) {
                                    itemLoginQq.setRightString("已绑定");
                                    itemLoginQq.setRightTVColor(R.color.textcolor666);
                                    IS_QQ = PreferencesUtils.putBoolean(SettingActivity.this, "IS_QQ", true);
                                    IS_QQ = true;
                                } else {
                                    ToastUtils.showShort(map.get("info"));
                                }
                            } else {
                                ToastUtils.showShort(list_map.get("Message"));
                            }
                        }
                    });
        }
    }

    public void Unbundling(String urse_id, String actype_a) {
        // Posts a UserBean of type "2", with the user id in uid and the platform code in actype,
        // to MyConstants.ExternalLogin, using the same two-level reply parsing as the bind calls.
        if (Network.HttpTest(this)) {
            UserBean request = new UserBean();
            request.setType("2");
            request.setUid(urse_id);
            request.setActype(actype_a);

            String jsonString = new Gson().toJson(request);
            OkHttpUtils
                    .postString()
                    .content(jsonString)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(MyConstants.ExternalLogin)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtils.showShort(e.getLocalizedMessage());
                            Log.e("whhao", "解绑===" + e.getLocalizedMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("whhao", "解绑===" + response);
                            HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                            if (list_map.get("Result").equals("true")) {
                                HashMap<String, String> map = AnalyticalJSON.getHashMap(list_map.get("Message"));
                                // On success the row is chosen by the actype field: for example,
                                // "2" resets the Weibo row to "未绑定" in blue1 and writes "Is_Weibo"
                                // false. A code matching none of the three cases changes nothing.
                                if (map.get("status").equals("true")) {
                                    //0QQ 2微博 3微信
                                    if (actype.equals("0")) {
                                        itemLoginQq.setRightString("未绑定");
                                        itemLoginQq.setRightTVColor(R.color.blue1);
                                        IS_QQ = PreferencesUtils.putBoolean(SettingActivity.this, "IS_QQ", false);
                                        IS_QQ = false;
                                    } else if (actype.equals("2")) {
                                        itemLoginWeibo.setRightString("未绑定");
                                        itemLoginWeibo.setRightTVColor(R.color.blue1);
                                        Is_Weibo = PreferencesUtils.putBoolean(SettingActivity.this, "Is_Weibo", false);
                                        Is_Weibo = false;
                                    } else if (actype.equals("3")) {
                                        itemLoginWeixin.setRightString("未绑定");
                                        itemLoginWeixin.setRightTVColor(R.color.blue1);
                                        Is_Wxapp = PreferencesUtils.putBoolean(SettingActivity.this, "Is_Wxapp", false);
                                        Is_Wxapp = false;
                                    }
                                } else {
                                    // An unbind failure reads its text from "statusinfo", while
                                    // the bind calls use "info".
                                    ToastUtils.showShort(map.get("statusinfo"));
                                }
                            } else {
                                ToastUtils.showShort(list_map.get("Message"));
                            }
                        }
                    });
        }
    }

    /**
     * 图片上传部分
     *
     * @param parentView
     */
    public void showPopWindows(View parentView) {
        // A new popup is built on each tap of the avatar row, so its listeners always act on that
        // instance.
        final PopupWindow pop = new PopupWindow();
        final View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
        final LinearLayout mLLpopup = (LinearLayout) view.findViewById(R.id.ll_popup);
        pop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        pop.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // An empty background together with focusable and outside-touchable lets a touch outside
        // the popup close it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        Button takePhoto = (Button) view.findViewById(R.id.item_popupwindows_camera);
        Button toAlbum = (Button) view.findViewById(R.id.item_popupwindows_Photo);
        Button cancel = (Button) view.findViewById(R.id.item_popupwindows_cancel);
        // Tapping the popup's parent layout closes it, the same as the cancel button.
        parent.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pop.dismiss();
                mLLpopup.clearAnimation();
            }
        });
        takePhoto.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // RxPermissions emits one Boolean that is true only when both camera and storage
                // are granted; on denial the popup stays open and a toast explains why.
                rxPermissions
                        .request(Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    chooseCamera();
                                    pop.dismiss();
                                    mLLpopup.clearAnimation();
                                } else {
                                    ToastUtils.showShort("相机相关权限未开启,请开启后重试");
                                }
                            }
                        });
            }
        });
        toAlbum.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Picking from the gallery needs only the storage permission.
                rxPermissions
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    choosePhotoAlbum();
                                    pop.dismiss();
                                    mLLpopup.clearAnimation();
                                } else {
                                    ToastUtils.showShort("文件存储权限未开启,请开启后重试");
                                }
                            }
                        });

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pop.dismiss();
                mLLpopup.clearAnimation();
            }
        });
        // Shown full width at the bottom of the root view.
        pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);

    }

    private void choosePhotoAlbum() {
        // Opens a picker over external images of any image type; the chosen URI comes back under
        // CHOOSEPICTUE.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, CHOOSEPICTUE);
    }


    private void chooseCamera() {
        // When external storage is not mounted, a toast is shown and no camera is started.
        String status = Environment.getExternalStorageState();
        if (!status.equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "内存卡不存在", Toast.LENGTH_LONG).show();
            return;
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyyMMddHHmmss", Locale.CHINA);
        Intent takePictureIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);

        // Creates an empty MediaStore image row named by a yyyyMMddHHmmss timestamp. Its URI
        // becomes EXTRA_OUTPUT, so the camera writes the full photo there, and pictureUri keeps it
        // for the TAKEPICTURE branch.
        ContentValues attrs = new ContentValues();
        attrs.put(MediaStore.Images.Media.DISPLAY_NAME,
                dateFormat.format(new Date(System.currentTimeMillis())));
        attrs.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        attrs.put(MediaStore.Images.ImageColumns.DESCRIPTION, "this is description");

        // ContentResolver.insert can return null; the null check in onActivityResult then skips
        // the crop.
        pictureUri = getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, attrs);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri);
        startActivityForResult(takePictureIntent, TAKEPICTURE);
    }

    /**
     * 压缩图片 低质量
     *
     * @param bitmap
     * @return
     */
    public static File compressImage(Bitmap bitmap) {
        // Encodes at quality 100, then re-encodes 10 lower each time the size in whole KB is over
        // 500. KB uses integer division: 513,024 bytes is 501 and triggers a retry at 90, while
        // 512,000 bytes is exactly 500 and stops.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        while (baos.toByteArray().length / 1024 > 500) { // 循环判断如果压缩后图片是否大于500kb,大于继续压缩
            baos.reset();// 重置baos即清空baos
            options -= 10;// 每次都减少10
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            long length = baos.toByteArray().length;
        }
        // 新生成图片名称
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        // 当前系统时间毫秒数
        Date date = new Date(System.currentTimeMillis());
        // Each file is named by the second it was made and placed in the external storage root, so
        // two calls in the same second use the same name.
        String filename = format.format(date);
        // 新生成图片
        File file = new File(Environment.getExternalStorageDirectory(),
                filename + ".png");
        // Write errors are only printed, and the File is returned anyway, so the caller may get a
        // path with no data behind it.
        try {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(baos.toByteArray());
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return file;

    }

    /**
     * 释放位图空间
     *
     * @param bitmaps
     */
    public static void recycleBitmap(Bitmap... bitmaps) {
        // A null array returns at once; null entries and bitmaps that are already recycled are
        // skipped, so repeated calls do no harm.
        if (bitmaps == null) {
            return;
        }
        for (Bitmap bm : bitmaps) {
            if (null != bm && !bm.isRecycled()) {
                bm.recycle();
            }
        }
    }

    /**
     * Re-runs init so that names, numbers, addresses or bindings changed in child screens show up
     * when this screen comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        init();
    }
}
