/*
 * Changes the user's password. The confirm button validates the three fields, and Update_pwd then
 * posts the stored user id with the old and new password as JSON to the account endpoint, with
 * type "4". A loading dialog covers the request. The reply is read in two layers, and the screen
 * closes only when the inner status is "true".
 */
package amaq.tinymed.view.fragment.home;

import amaq.tinymed.MyConstants;
import amaq.tinymed.R;
import amaq.tinymed.common.utils.PreferencesUtils;
import amaq.tinymed.common.utils.ToastUtils;
import amaq.tinymed.model.bean.homeRequest.RegisterMoel;
import amaq.tinymed.uitl.AnalyticalJSON;
import amaq.tinymed.uitl.Network;
import amaq.tinymed.view.activity.BaseActivity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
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

/**
 * 修改密码：原密码 + 两次新密码
 */
public class UpdatepawdActivity extends BaseActivity {
    @BindView(R.id.top_btn_left)
    TextView topBtnLeft;
    @BindView(R.id.et_old_pwd)
    EditText etOldPwd;
    @BindView(R.id.et_new_pwd)
    EditText etNewPwd;
    @BindView(R.id.et_new_pwd2)
    EditText etNewPwd2;
    @BindView(R.id.btn_sure)
    TextView btnSure;
    /**
     * Created once in onCreate and reused: it is shown before each post and dismissed in both
     * callbacks.
     */
    private ZLoadingDialog dialog;

    /** Account type "4" 的请求体: id, pass(原密码), newpass */
    static class PwdRequest extends RegisterMoel {
        String newpass;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updatepawd);
        ButterKnife.bind(this);
        dialog = new ZLoadingDialog(this);
    }

    @OnClick({R.id.top_btn_left, R.id.btn_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_btn_left:
                finish();
                break;
            case R.id.btn_sure:
                // The checks stop at the first failure: empty old password, empty new password,
                // then a mismatch with the repeat. An empty repeat is caught by the mismatch,
                // since it cannot equal a non-empty new password.
                String old = etOldPwd.getText().toString(), pwd = etNewPwd.getText().toString();
                if (old.equals("")) {
                    ToastUtils.showShort("请输入原密码");
                } else if (pwd.equals("")) {
                    ToastUtils.showShort("请输入新密码");
                } else if (!pwd.equals(etNewPwd2.getText().toString())) {
                    ToastUtils.showShort("两次输入的新密码不一致");
                } else {
                    Update_pwd(PreferencesUtils.getString(this, "Urse_ID"), old, pwd);
                }
                break;
        }
    }

    public void Update_pwd(String userid, String pass, String newpass) {
        // When Network.HttpTest returns false, nothing is sent and no dialog is shown.
        if (!Network.HttpTest(this)) return;
        dialog.setLoadingBuilder(Z_TYPE.STAR_LOADING)
                .setLoadingColor(getResources().getColor(R.color.green))
                .setHintText("Loading...")
                .setHintTextSize(16)
                .setHintTextColor(Color.GRAY)
                .show();
        PwdRequest request = new PwdRequest();
        request.setType("4");
        request.setId(userid);
        request.setPass(pass);
        request.newpass = newpass;
        OkHttpUtils.postString()
                .content(new Gson().toJson(request))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url(MyConstants.Account)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the exception's message is toasted and the dialog dismissed;
                        // the screen stays open so the user can try again.
                        ToastUtils.showShort(e.getLocalizedMessage());
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dialog.dismiss();
                        HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                        // The outer "Result" tells whether the call went through. If it is "true",
                        // "Message" is itself JSON whose "info" is shown and whose "status"
                        // decides closing; otherwise "Message" is the text shown.
                        if (list_map.get("Result").equals("true")) {
                            HashMap<String, String> map = AnalyticalJSON.getHashMap(list_map.get("Message"));
                            ToastUtils.showShort(map.get("info"));
                            if (map.get("status").equals("true")) finish();
                        } else {
                            ToastUtils.showShort(list_map.get("Message"));
                        }
                    }
                });
    }
}
