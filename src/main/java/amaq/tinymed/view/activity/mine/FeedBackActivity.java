/*
 * Collects a feedback text and a contact phone from two fields and posts them with the stored user
 * id. The commit button trims both inputs and refuses to send when either is empty. Otherwise
 * FeedBack shows the loading dialog, posts a type "6" FeedBackBean to the BaseSet endpoint and
 * closes the screen only when the reply's status is "true".
 */
package amaq.tinymed.view.activity.mine;

import amaq.tinymed.MyConstants;
import amaq.tinymed.R;
import amaq.tinymed.common.utils.PreferencesUtils;
import amaq.tinymed.common.utils.ToastUtils;
import amaq.tinymed.model.bean.homeRequest.FeedBackBean;
import amaq.tinymed.uitl.AnalyticalJSON;
import amaq.tinymed.uitl.Network;
import amaq.tinymed.view.activity.BaseActivity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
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

public class FeedBackActivity extends BaseActivity {

    @BindView(R.id.top_btn_left)
    TextView topBtnLeft;
    @BindView(R.id.ev_feed)
    EditText evFeed;
    @BindView(R.id.ev_phone)
    EditText evPhone;
    @BindView(R.id.btn_commit)
    TextView btnCommit;
    /**
     * User id read from preferences in onCreate and passed unchanged into every request.
     */
    public String urse_id;

    /**
     * Last trimmed inputs, refreshed on each commit tap before they are checked.
     */
    String Context = "";
    String Phone = "";
    private ZLoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        ButterKnife.bind(this);
        dialog = new ZLoadingDialog(this);
        urse_id = PreferencesUtils.getString(this, "Urse_ID");
    }

    @OnClick({R.id.top_btn_left, R.id.btn_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_btn_left:
                finish();
                break;
            case R.id.btn_commit:
                Context = evFeed.getText().toString().trim();
                Phone = evPhone.getText().toString().trim();
                // Because both values are trimmed, whitespace-only input also counts as empty and
                // only triggers the "信息未完整" toast.
                if (Context.equals("") || Phone.equals("")) {
                    ToastUtils.showShort("信息未完整");
                } else {
                    FeedBack(urse_id, Context, Phone);
                }
                break;
        }
    }

    /**
     * Shows the loading dialog, then sends the request only when Network.HttpTest passes; the
     * no-network branch just dismisses the dialog.
     */
    public void FeedBack(String userid, String context, String phone) {
        dialog.setLoadingBuilder(Z_TYPE.STAR_LOADING)//设置类型
                .setLoadingColor(getResources().getColor(R.color.green))//颜色
                .setHintText("Loading...")
                .setHintTextSize(16) // 设置字体大小
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .show();
        if (Network.HttpTest(this)) {
            FeedBackBean request = new FeedBackBean();
            // Type "6" picks the feedback action on the shared BaseSet endpoint; the phone number
            // travels in the contactremark field, not in a phone field.
            request.setType("6");
            request.setUserid(userid);
            request.setFeedbackinfo(context);
            request.setContactremark(phone);
            OkHttpUtils.postString().content(new Gson().toJson(request))
                    .mediaType(MediaType.parse("application/json; charset=utf-8")).url(MyConstants.BaseSet)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtils.showShort(e.getLocalizedMessage());
                    dialog.dismiss();
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.e("wh", "意见反馈===" + response);
                    HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                    // "Result" = "true" means "Message" holds a nested JSON object with status and
                    // statusinfo; otherwise "Message" is plain text for the toast.
                    if (list_map.get("Result").equals("true")) {
                        HashMap<String, String> map = AnalyticalJSON.getHashMap(list_map.get("Message"));
                        // Here the status is compared with "true". statusinfo is shown either way,
                        // but only success closes the screen, so after a failure the typed text
                        // stays and can be sent again.
                        if (map.get("status").equals("true")) {
                            ToastUtils.showShort(map.get("statusinfo"));
                            finish();
                        } else {
                            ToastUtils.showShort(map.get("statusinfo"));
                        }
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

}
