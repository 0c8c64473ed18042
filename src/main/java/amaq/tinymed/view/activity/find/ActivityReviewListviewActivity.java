/*
 * Shows every comment on one activity as a paged list, ten per request, with pull-to-refresh and
 * load-more. onCreate wires the list, its click handler and the refresh listener, then asks for
 * page one. ActivityReviewList posts the JSON request, and its callback fills the list that the
 * adapter displays. page and startid are shared state: refresh resets both, load-more raises page,
 * a failed request lowers it again, and a successful response sets startid from the first comment.
 * Tapping a comment opens its detail page with the comment's fields as extras.
 */
package amaq.tinymed.view.activity.find;

import amaq.tinymed.MyConstants;
import amaq.tinymed.R;
import amaq.tinymed.common.utils.PreferencesUtils;
import amaq.tinymed.common.utils.ToastUtils;
import amaq.tinymed.model.bean.homeRequest.DoctorlistBean;
import amaq.tinymed.uitl.AnalyticalJSON;
import amaq.tinymed.uitl.Network;
import amaq.tinymed.view.activity.BaseActivity;
import amaq.tinymed.view.adapter.ActivityCommitListAdapter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 活动的全部评论，分页
 */
public class ActivityReviewListviewActivity extends BaseActivity {
    @BindView(R.id.top_btn_left)
    TextView topBtnLeft;
    @BindView(R.id.pl_num)
    TextView plNum;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    @BindView(R.id.mListView)
    ListView mListView;
    private ZLoadingDialog dialog;
    /**
     * insid comes from the intent extra of the same name; startid stays empty until the first
     * successful response and is then sent with every later page.
     */
    String insid = "", urse_id, startid = "";
    int page = 1;
    ArrayList<HashMap<String, String>> list = new ArrayList<>();
    ActivityCommitListAdapter activityCommitListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_listview);
        ButterKnife.bind(this);
        dialog = new ZLoadingDialog(this);
        urse_id = PreferencesUtils.getString(this, "Urse_ID");
        insid = getIntent().getStringExtra("insid");
        // The adapter holds this same list object, so later changes only need
        // notifyDataSetChanged, not a new adapter.
        activityCommitListAdapter = new ActivityCommitListAdapter(this, list, insid);
        mListView.setAdapter(activityCommitListAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ActivityReviewListviewActivity.this, ItemActiveActivity.class);
                intent.putExtra("avatar", list.get(position).get("avatar"));
                intent.putExtra("message", list.get(position).get("message"));
                intent.putExtra("nickname", list.get(position).get("nickname"));
                intent.putExtra("time", list.get(position).get("time"));
                intent.putExtra("keyid", list.get(position).get("keyid"));
                // The detail page reads insid back under the key artid1.
                intent.putExtra("artid1", insid);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_open, 0);
            }
        });
        refresh.setOverScrollRefreshShow(false);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // The pull indicator is closed at once; the loading dialog shows progress instead.
                refresh.finishRefreshing();
                page = 1;
                // Clearing startid lets the next page-one response set a fresh anchor.
                startid = "";
                ActivityReviewList();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                refresh.finishLoadmore();
                // page is raised before the request; onError lowers it again so a retry asks for
                // the same page.
                page++;
                ActivityReviewList();
            }
        });
        ActivityReviewList();
    }

    @OnClick(R.id.top_btn_left)
    public void onViewClicked(View view) {
        finish();
    }

    public void ActivityReviewList() {
        if (!Network.HttpTest(this)) return;
        dialog.setLoadingBuilder(Z_TYPE.STAR_LOADING)
                .setLoadingColor(getResources().getColor(R.color.green))
                .setHintText("Loading...")
                .setHintTextSize(16)
                .setHintTextColor(Color.GRAY)
                .show();
        DoctorlistBean doctorlistBean = new DoctorlistBean();
        doctorlistBean.setType("7");
        doctorlistBean.setCommunityid(insid);
        doctorlistBean.setUserid(urse_id);
        doctorlistBean.setPage("" + page);
        doctorlistBean.setPagesize("10");
        doctorlistBean.setStartid(startid);
        OkHttpUtils.postString()
                .content(new Gson().toJson(doctorlistBean))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url(MyConstants.NewCommunity)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (page > 1) page--;
                        ToastUtils.showShort(e.getLocalizedMessage());
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dialog.dismiss();
                        HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                        // Result must be the string true; otherwise Message holds the error text
                        // shown in a toast.
                        if (list_map.get("Result").equals("true")) {
                            HashMap<String, String> message_list = AnalyticalJSON.getHashMap(list_map.get("Message"));
                            int total = Integer.parseInt(message_list.get("total"));
                            // Page one replaces the list, while later pages append to it.
                            if (page == 1) list.clear();
                            list.addAll(AnalyticalJSON.getList_zj(message_list.get("list")));
                            activityCommitListAdapter.notifyDataSetChanged();
                            // Appending never changes the first row, so startid changes only when
                            // page one brings a different first comment.
                            if (list.size() > 0) startid = list.get(0).get("keyid");
                            plNum.setText(total == 0 ? "~ 暂无评论 ~" : "共" + total + "条评论");
                            // Load-more stays on while the server total exceeds the rows held:
                            // with total 23, page 2 leaves 20 rows and keeps it on, and page 3
                            // reaches 23 and turns it off.
                            refresh.setEnableLoadmore(total > list.size());
                        } else {
                            ToastUtils.showShort(list_map.get("Message"));
                        }
                    }
                });
    }
}
