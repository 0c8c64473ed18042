/*
 * Shows a list of items fetched from the server for filters passed in the launching Intent, and
 * opens ActiveActivity for a tapped row. onCreate binds the views and calls init. init shows a
 * loading dialog, copies the four extras into fields and calls Activity_list. Activity_list posts
 * one JSON request for the first page of ten rows. Its callback either fills the ListView and
 * wires row taps, or toasts the server's message, and the dialog is dismissed on each of these
 * outcomes.
 */
package amaq.tinymed.view.fragment.find;

import amaq.tinymed.MyConstants;
import amaq.tinymed.R;
import amaq.tinymed.common.utils.ToastUtils;
import amaq.tinymed.model.bean.homeRequest.DoctorlistBean;
import amaq.tinymed.uitl.AnalyticalJSON;
import amaq.tinymed.uitl.Network;
import amaq.tinymed.view.activity.BaseActivity;
import amaq.tinymed.view.activity.find.ActiveActivity;
import amaq.tinymed.view.adapter.FindAdapter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.MediaType;

public class MoreFindActivity extends BaseActivity {

    @BindView(R.id.top_btn_left)
    TextView topBtnLeft;
    @BindView(R.id.ma_name)
    TextView maName;
    @BindView(R.id.more_list)
    ListView moreList;
    private ZLoadingDialog dialog;
    /**
     * These default to empty strings, but once an Intent exists each is overwritten by
     * getStringExtra, so a missing extra leaves null here rather than "".
     */
    String ctype = "", keyword = "", insid = "", category = "";
    FindAdapter findAdapter;
    /**
     * Rows from the last successful response. The field is reassigned to the parsed list, and the
     * click listener reads it at click time, so a tapped position indexes the same list the
     * adapter was built from.
     */
    ArrayList<HashMap<String, String>> list = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.morefind_listview);
        ButterKnife.bind(this);
        init();
    }

    public void init() {
        // The dialog is created and shown before the network check, so every branch of
        // Activity_list, including the offline one, has a dialog to dismiss.
        dialog = new ZLoadingDialog(this);
        dialog.setLoadingBuilder(Z_TYPE.STAR_LOADING)
                .setLoadingColor(Color.BLUE)
                .setHintText("Loading...")
                .setHintTextSize(16)
                .setHintTextColor(Color.GRAY)
                .show();
        Intent intent = getIntent();
        if (intent != null) {
            ctype = intent.getStringExtra("ctype");
            keyword = getIntent().getStringExtra("keyword");
            insid = getIntent().getStringExtra("insid");
            category = getIntent().getStringExtra("category");

        }
        // The request is issued from init only, so it runs once per onCreate; this screen has no
        // paging or refresh.
        Activity_list(ctype, keyword, insid, category);
    }

    @OnClick(R.id.top_btn_left)
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.top_btn_left:
                finish();
                break;
        }
    }


    /**
     * Builds a DoctorlistBean with type "0", page "1" and pagesize "10", passes the four filters
     * straight through with category stored as communitytype, serializes it with Gson and posts it
     * as UTF-8 JSON to MyConstants.NewCommunity.
     */
    public void Activity_list(String Ctype, String keyword, String insid, String category) {
        // When Network.HttpTest returns false, no request is sent; only the dialog is dismissed
        // and the list stays empty.
        if (Network.HttpTest(this)) {
            DoctorlistBean doctorlistBean = new DoctorlistBean();
            doctorlistBean.setType("0");
            doctorlistBean.setCtype(Ctype);
            doctorlistBean.setKeyword(keyword);
            doctorlistBean.setCommunitytype(category);
            doctorlistBean.setPage("1");
            doctorlistBean.setPagesize("10");
            doctorlistBean.setInsid(insid);
            Gson mGson = new Gson();
            String result = mGson.toJson(doctorlistBean);
            OkHttpUtils.postString()
                    .content(result)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(MyConstants.NewCommunity)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtils.showShort(e.getLocalizedMessage());
                            dialog.dismiss();
                            Log.e("wh", "发现====" + e.getLocalizedMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("whhao", "发现===" + response);
                            // Result is compared as the text "true". On success Message holds a
                            // nested JSON object whose "list" entry becomes the rows. On failure
                            // the same Message entry is shown directly as toast text.
                            HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                            if (list_map.get("Result").equals("true")) {
                                HashMap<String, String> message_list = AnalyticalJSON.getHashMap(list_map.get("Message"));
                                list = AnalyticalJSON.getList_zj(message_list.get("list"));
                                // With zero rows, neither an adapter nor a click listener is set;
                                // the dialog is still dismissed below.
                                if (list.size() > 0) {
                                    findAdapter = new FindAdapter(MoreFindActivity.this, list);
                                    moreList.setAdapter(findAdapter);
                                    moreList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                            Intent intent = new Intent(MoreFindActivity.this, ActiveActivity.class);
                                            // For example, tapping position 2 sends the third
                                            // row's keyid and activelimitnum values as string
                                            // extras.
                                            intent.putExtra("keyid", list.get(position).get("keyid"));
                                            intent.putExtra("activelimitnum", list.get(position).get("activelimitnum"));
                                            startActivity(intent);
                                        }
                                    });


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
