/*
 * Lets the user set a new password for the account verified on SettingPhoneActivity. onCreate
 * reads the "phone" and "code" extras, shows the number with its middle digits masked, and wires a
 * checkbox that toggles password visibility. The confirm button passes the phone, the new password
 * and the code to Updata_pwd, which posts a PwdBean to MyConstants.Account. The screen closes only
 * when the nested reply reports success.
 */
package amaq.tinymed.view.activity.mine.setting;

import amaq.tinymed.MyConstants;
import amaq.tinymed.R;
import amaq.tinymed.common.utils.ToastUtils;
import amaq.tinymed.model.bean.homeRequest.PwdBean;
import amaq.tinymed.uitl.AnalyticalJSON;
import amaq.tinymed.uitl.Network;
import amaq.tinymed.view.activity.BaseActivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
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

public class SettingPwdActivity extends BaseActivity {

    @BindView(R.id.top_btn_left)
    TextView topBtnLeft;
    @BindView(R.id.ppp)
    TextView ppp;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.mTvCommentCount)
    CheckBox mTvCommentCount;
    @BindView(R.id.btn_login)
    TextView btnLogin;
    private ZLoadingDialog dialog;
    /**
     * Filled from the intent in onCreate; getStringExtra yields null when an extra is missing, and
     * that value is what Updata_pwd later receives.
     */
    String phono="";
    String code="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_pwd);
        ButterKnife.bind(this);
        isPasswordShowListener();
        dialog = new ZLoadingDialog(this);
        Intent intent = getIntent();
        if (intent != null) {
             phono = intent.getStringExtra("phone");
             code=intent.getStringExtra("code");
            // Masking needs more than 6 characters; a shorter or missing number leaves the prompt
            // text as laid out.
            if (!TextUtils.isEmpty(phono) && phono.length() > 6) {
                StringBuilder phoneSb = new StringBuilder();
                for (int i = 0; i < phono.length(); i++) {
                    char c = phono.charAt(i);
                    // Indices 3 through 6 become '*', so "12345678901" is shown as "123****8901"
                    // and a 7-character value keeps only its first three characters.
                    if (i < 3 || i > 6) {
                        phoneSb.append(c);
                    } else {
                        phoneSb.append('*');
                    }
                }
                ppp.setText("请为您的账号" + phoneSb.toString() + "设置密码，以保证下次正常登录");
            }

        }
    }

    /**
     * Toggles etPassword between plain and masked text whenever the checkbox changes. The length
     * is read before setInputType because changing the type can move the cursor, and it is then
     * used to put the cursor back at the end.
     */
    private void isPasswordShowListener() {
        mTvCommentCount.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int textLength = etPassword.getText().length();
                //选择状态 显示明文--设置为可见的密码
                etPassword.setInputType(isChecked ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT :
                        //默认状态显示密码--设置文本 要一起写才能起作用 InputType.TYPE_CLASS_TEXT
                        InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                etPassword.setSelection(textLength);//切换后将EditText光标置于最后
            }
        });
    }

    @OnClick({R.id.top_btn_left, R.id.btn_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_btn_left:
                finish();
                break;
            case R.id.btn_login:
                // Only emptiness is checked; any non-empty password is sent together with the
                // phone and code taken from the intent.
                if (etPassword.getText().toString().equals("")){
                    ToastUtils.showShort("请输入密码");
                }else {
                    Updata_pwd(phono,etPassword.getText().toString(),code);//修改密码

                }

                break;
        }
    }

    /**
     * Sends a PwdBean with type "3", phone, pass and code as JSON to MyConstants.Account. When
     * Network.HttpTest reports no connection, only the dialog is dismissed and nothing is sent.
     */
    public void Updata_pwd(String phone,String pass,String code) {
        dialog.setLoadingBuilder(Z_TYPE.STAR_LOADING)//设置类型
                .setLoadingColor(getResources().getColor(R.color.green))//颜色
                .setHintText("Loading...")
                .setHintTextSize(16) // 设置字体大小 dp
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .show();
        boolean is_connect = Network.HttpTest(this);
        if (is_connect== true){

            PwdBean request=new PwdBean();
            request.setType("3");
            request.setPhone(phone);
            request.setPass(pass);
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
                            Log.e("wh","修改密码==="+response);
                            HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                            // Success has two levels: the outer "Result" must be "true", and then
                            // "Message" is itself parsed as JSON, whose "status" decides the
                            // outcome and whose "info" is shown in either case.
                            if (list_map.get("Result").equals("true")) {
                                HashMap<String, String> map = AnalyticalJSON.getHashMap(list_map.get("Message"));
                                if (map.get("status").equals("true")) {
                                    ToastUtils.showShort(map.get("info"));
                                    // Finishing only when status is true keeps the screen open, so
                                    // the user can retry after the server rejects the change.
                                    finish();
                                } else {
                                    ToastUtils.showShort(map.get("info"));
                                }
                                dialog.dismiss();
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
}
