/*
 * Shows the signed-in user's family contacts in a list, lets the user pick any of them, and
 * deletes the picked ones in one request. On create, init reads the stored user id and calls
 * FamilyList, which posts a type "0" query to the Contact endpoint and, on success, fills Message,
 * marks every row "ischoose" = "false" and attaches a new adapter. Row taps and the select-all
 * button flip those flags and keep contactidStr in step with them. The delete button asks for
 * confirmation, joins contactidStr with commas and hands the result to DeleteFamily. Both requests
 * share one loading dialog, which each finishing branch dismisses.
 */
package amaq.tinymed.view.activity.mine;

import amaq.tinymed.MyConstants;
import amaq.tinymed.R;
import amaq.tinymed.common.utils.PreferencesUtils;
import amaq.tinymed.common.utils.ToastUtils;
import amaq.tinymed.model.bean.ManagementBean;
import amaq.tinymed.model.bean.homeRequest.CurrencyBean;
import amaq.tinymed.uitl.AnalyticalJSON;
import amaq.tinymed.uitl.Network;
import amaq.tinymed.view.activity.BaseActivity;
import amaq.tinymed.view.adapter.FamilyManagementAdapter;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.MediaType;

public class FamilyManagementActivituy extends BaseActivity {

    @BindView(R.id.top_btn_left)
    TextView topBtnLeft;
    @BindView(R.id.listview_management)
    ListView listviewManagement;
    @BindView(R.id.quanxuan)
    TextView quanxuan;
    @BindView(R.id.dele)
    TextView dele;
    @BindView(R.id.sele_dele)
    LinearLayout seleDele;

    /**
     * One loading dialog reused by both requests; it is shown before the network check, so the
     * no-network branch, the error callback and every response branch each dismiss it.
     */
    private ZLoadingDialog dialog;
    String urse_id = "";
    FamilyManagementAdapter familyManagementAdapter;
    ArrayList<ManagementBean> list = new ArrayList<>();
    /**
     * Rows from the server, each a map of string fields plus the local "ischoose" flag. It starts
     * empty, so select-all does nothing before a load, and a successful load replaces the whole
     * list.
     */
    ArrayList<HashMap<String, String>> Message = new ArrayList<>();
    /**
     * Contact ids of the chosen rows, in the order they were chosen; this is exactly what the
     * delete button sends.
     */
    ArrayList<String> contactidStr = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_management);
        ButterKnife.bind(this);
        init();
    }

    public void init() {
        dialog = new ZLoadingDialog(this);
        urse_id = PreferencesUtils.getString(this, "Urse_ID");
        FamilyList(urse_id);

        listviewManagement.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The flag is kept as the text "true" or "false". Tapping a chosen row clears it
                // and removes its id; tapping any other row sets it and appends the id, so two
                // taps on the same row restore its starting state.
                if (Message.get(position).get("ischoose").equals("true")) {
                    Message.get(position).put("ischoose", "false");
                    contactidStr.remove(Message.get(position).get("contactbasicsid"));
                } else {
                    Message.get(position).put("ischoose", "true");
                    contactidStr.add(Message.get(position).get("contactbasicsid"));
                }
                Log.e("whhao", "contactidStr长度====" + contactidStr.size());
                // The adapter was built on this same Message list, so a redraw is enough for it to
                // pick up the changed flags.
                familyManagementAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Shows the loading dialog, then, only when Network.HttpTest passes, requests the user's
     * family contacts; otherwise it just dismisses the dialog and leaves the list as it was.
     */
    public void FamilyList(String userid) {
        dialog.setLoadingBuilder(Z_TYPE.STAR_LOADING)//设置类型
                .setLoadingColor(getResources().getColor(R.color.green))//颜色
                .setHintText("Loading...")
                .setHintTextSize(16) // 设置字体大小
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .show();

        if (Network.HttpTest(this)) {
            CurrencyBean doctorlistBean = new CurrencyBean();
            // Type "0" selects the family-list query on the shared Contact endpoint; DeleteFamily
            // uses the same endpoint with type "4".
            doctorlistBean.setType("0");//我的家人信息为0
            doctorlistBean.setUserid(userid);
            OkHttpUtils.postString().content(new Gson().toJson(doctorlistBean))
                    .mediaType(MediaType.parse("application/json; charset=utf-8")).url(MyConstants.Contact)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtils.showShort(e.getLocalizedMessage());
                    dialog.dismiss();
                    Log.e("whhao", "我的家人====" + e.getLocalizedMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.e("whhao", "我的家人===" + response);
                    HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                    // The reply envelope carries "Result" = "true" on success; "Message" then
                    // holds the payload JSON, and on failure it holds text that is shown as a
                    // toast.
                    if (list_map.get("Result").equals("true")) {
                        Message = AnalyticalJSON.getList_zj(list_map.get("Message"));
                        if (Message.size() > 0) {
                            // Every loaded row starts unchosen, so the adapter and the tap handler
                            // always find an "ischoose" value.
                            for (int i = 0; i < Message.size(); i++) {
                                Message.get(i).put("ischoose", "false");
                            }
                            // A fresh adapter is made on each successful load because Message now
                            // points to a new list.
                            familyManagementAdapter = new FamilyManagementAdapter(Message, FamilyManagementActivituy.this);
                            listviewManagement.setAdapter(familyManagementAdapter);
                            // The select-all/delete bar appears only when at least one contact
                            // came back, and is hidden for an empty list.
                            seleDele.setVisibility(View.VISIBLE);
                        } else {
                            seleDele.setVisibility(View.GONE);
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

    /**
     * Deletes the contacts named in contactid, a comma-separated id string such as "12,15", in a
     * single type "4" request.
     */
    public void DeleteFamily(String contactid) {
        dialog.setLoadingBuilder(Z_TYPE.STAR_LOADING)//设置类型
                .setLoadingColor(getResources().getColor(R.color.green))//颜色
                .setHintText("Loading...")
                .setHintTextSize(16) // 设置字体大小
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .show();

        if (Network.HttpTest(this)) {
            CurrencyBean doctorlistBean = new CurrencyBean();
            doctorlistBean.setType("4");//删除联系人为4
            doctorlistBean.setContactid(contactid);
            OkHttpUtils.postString().content(new Gson().toJson(doctorlistBean))
                    .mediaType(MediaType.parse("application/json; charset=utf-8")).url(MyConstants.Contact)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtils.showShort(e.getLocalizedMessage());
                    dialog.dismiss();
                    Log.e("whhao", "删除家人====" + e.getLocalizedMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.e("whhao", "删除家人===" + response);
                    HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                    if (list_map.get("Result").equals("true")) {
                        HashMap<String, String> Map = AnalyticalJSON.getHashMap(list_map.get("Message"));
                        // A status of "0" only shows the server's info text and keeps the screen
                        // open; any other status shows it and closes the activity, so the list is
                        // not reloaded here.
                        if (Map.get("status").equals("0")) {
                            ToastUtils.showShort(Map.get("info"));
                        } else {
                            ToastUtils.showShort(Map.get("info"));
                            finish();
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

    @OnClick({R.id.top_btn_left, R.id.quanxuan, R.id.dele})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_btn_left:
                finish();
                break;
            case R.id.quanxuan:
                // Clearing first keeps ids unique when some rows were already chosen: with rows A
                // and B and A chosen, the result is [A, B], not [A, A, B].
                if (Message.size() > 0) {
                    contactidStr.clear();
                    for (int i = 0; i < Message.size(); i++) {
                        Message.get(i).put("ischoose", "true");
                        contactidStr.add(Message.get(i).get("contactbasicsid"));
                    }
                    familyManagementAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.dele:
                // Without any chosen contact, the delete tap does nothing and no dialog is shown.
                if (contactidStr.size() > 0) {
                    new AlertView("海豚医生", "是否删除", null, new String[]{"确定", "取消"}, null, this, AlertView.Style.Alert, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            // Position 0 is the first of the two buttons ("确定"); the second
                            // button, or dismissing the dialog, sends nothing.
                            if (position == 0) {
                                StringBuilder sb = new StringBuilder();
                                // Commas go only between ids: ["12", "15"] becomes "12,15", with
                                // no leading or trailing comma.
                                for (int i = 0; i < contactidStr.size(); i++) {
                                    if (sb.length() > 0) {
                                        sb.append(",");
                                    }
                                    sb.append(contactidStr.get(i));
                                }
                                DeleteFamily(sb.toString());
                            }
                        }
                    }).show();
                }
                break;
        }
    }
}
