/*
 * Edits the user's nickname: the current name and the user id are loaded from preferences under
 * "Urse_NAME" and "Urse_ID", the name prefills etName, and btn_login posts the edited name with
 * the id to MyConstants.UserBasics. The new name is written back to "Urse_NAME" and the screen is
 * closed only when the server replies with Result "true". Otherwise, the server's Message is
 * toasted, and the user can edit the name and retry. The delete icon clears the field, and the
 * top-left button leaves without saving.
 */
package amaq.tinymed.view.activity.mine.setting;

import amaq.tinymed.MyConstants;
import amaq.tinymed.R;
import amaq.tinymed.common.utils.PreferencesUtils;
import amaq.tinymed.common.utils.ToastUtils;
import amaq.tinymed.model.bean.homeRequest.UserBean;
import amaq.tinymed.uitl.AnalyticalJSON;
import amaq.tinymed.uitl.Network;
import amaq.tinymed.view.activity.BaseActivity;

import android.graphics.Color;
import android.os.Bundle;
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

public class SettingNameActivity extends BaseActivity {


    @BindView(R.id.top_btn_left)
    TextView topBtnLeft;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.mIvDelete)
    ImageView mIvDelete;
    @BindView(R.id.btn_login)
    TextView btnLogin;
    /**
     * Loading dialog shown for the whole rename request and dismissed on every outcome.
     */
    private ZLoadingDialog dialog;
    /**
     * User id read from preferences and sent as userid with the new name.
     */
    public String urse_id;
    /**
     * Name read at start to prefill the field; on success, the preference is updated, not this
     * field.
     */
    public String urse_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_name);
        ButterKnife.bind(this);
        // Created after ButterKnife.bind and before any click can reach updataname, which shows
        // it.
        dialog = new ZLoadingDialog(this);
        urse_id = PreferencesUtils.getString(SettingNameActivity.this, "Urse_ID");
        urse_name = PreferencesUtils.getString(SettingNameActivity.this, "Urse_NAME");
        etName.setText(urse_name);
    }

    @OnClick({R.id.top_btn_left, R.id.mIvDelete, R.id.btn_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_btn_left:
                finish();
                break;
            case R.id.btn_login:
                // Only an exactly empty string is rejected; text made only of spaces is sent as it
                // is.
                if (etName.getText().toString().equals("")) {
                    ToastUtils.showShort("输入昵称");
                } else {
                    updataname(etName.getText().toString(), urse_id);
                }
                break;
            case R.id.mIvDelete:
                // Clears the text only; nothing is saved until a btn_login request succeeds.
                etName.setText("");
                break;
        }
    }


    /**
     * Posts type "0" with the nickname and the user id. The dialog is shown before the network
     * test, so the no-network branch and both callbacks each dismiss it.
     */
    public void updataname(String name, String userid) {
        dialog.setLoadingBuilder(Z_TYPE.STAR_LOADING)//设置类型
                .setLoadingColor(getResources().getColor(R.color.green))//颜色
                .setHintText("Loading...")
                .setHintTextSize(16) // 设置字体大小 dp
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .show();
        if (Network.HttpTest(this)) {
            UserBean request = new UserBean();
            request.setType("0");
            request.setNickname(name);
            request.setUserid(userid);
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
                                     dialog.dismiss();
                                 }

                                 @Override
                                 public void onResponse(String response, int id) {
                                     Log.e("wh", "修改名称===" + response);
                                     HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                                     if (list_map.get("Result").equals("true")) {
                                         // The name is stored locally only after the server
                                         // reports success, so a failed update leaves "Urse_NAME"
                                         // unchanged.
                                         PreferencesUtils.putString(SettingNameActivity.this, "Urse_NAME", name);
                                         dialog.dismiss();
                                         // Closing returns to the previous screen, which can read
                                         // the updated "Urse_NAME" from preferences.
                                         finish();
                                     } else {
                                         ToastUtils.showShort(list_map.get("Message"));
                                         dialog.dismiss();

                                     }

                                 }
                             }
                    );

        } else {
            // Without a network connection, nothing is posted and the dialog is simply closed.
            dialog.dismiss();
        }
    }


}
