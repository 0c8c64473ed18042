/*
 * Shows one comment, passed in through intent extras, above a paged list of its replies, and sends
 * new replies from the bottom input. onCreate fills the header, builds the adapter through
 * newAdapter and loads page one through Reply_list; refresh and load-more call Reply_list again
 * with page reset or raised. The protected hooks newAdapter, url and listType let a subclass reuse
 * the screen with its own adapter, endpoint and list type. Reply_send posts the text with repid,
 * the reply chosen by tapping a row, and on success clears the input and reloads page one.
 */
package amaq.tinymed.view.activity.find;

import amaq.tinymed.MyConstants;
import amaq.tinymed.R;
import amaq.tinymed.common.utils.PreferencesUtils;
import amaq.tinymed.common.utils.ToastUtils;
import amaq.tinymed.model.bean.homeRequest.Article;
import amaq.tinymed.uitl.AnalyticalJSON;
import amaq.tinymed.uitl.GlideCircleTransform;
import amaq.tinymed.uitl.Network;
import amaq.tinymed.view.activity.BaseActivity;
import amaq.tinymed.view.activity.loginandregist.LoginActivity;
import amaq.tinymed.view.adapter.ItemActiveAdapter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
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
 * 活动评论详情：一条评论和它的回复，底部回复框
 */
public class ItemActiveActivity extends BaseActivity {
    @BindView(R.id.top_btn_left)
    TextView topBtnLeft;
    @BindView(R.id.rl_my_headimg)
    ImageView rlMyHeadimg;
    @BindView(R.id.mTvUserName)
    TextView mTvUserName;
    @BindView(R.id.mTvCommitTime)
    TextView mTvCommitTime;
    @BindView(R.id.tv_commit_content)
    TextView tvCommitContent;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    @BindView(R.id.mListView)
    ListView mListView;
    @BindView(R.id.mEdName)
    EditText mEdName;
    @BindView(R.id.articleinfo_send)
    TextView articleinfoSend;
    private ZLoadingDialog dialog;
    /**
     * artid1 and keyid come from the intent; keyid is sent as comid in both the list and the send
     * requests.
     */
    protected String artid1 = "", keyid = "";
    /**
     * repid stays empty until a row is tapped and is emptied again after a successful send.
     */
    String urse_id, repid = "";
    int page = 1;
    protected ArrayList<HashMap<String, String>> list = new ArrayList<>();
    BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_review);
        ButterKnife.bind(this);
        dialog = new ZLoadingDialog(this);
        urse_id = PreferencesUtils.getString(this, "Urse_ID");
        Intent intent = getIntent();
        keyid = intent.getStringExtra("keyid");
        artid1 = intent.getStringExtra("artid1");
        mTvUserName.setText(intent.getStringExtra("nickname"));
        mTvCommitTime.setText(intent.getStringExtra("time"));
        tvCommitContent.setText(intent.getStringExtra("message"));
        // The avatar is cropped to a circle; the default head image shows while loading and on
        // failure.
        Glide.with(this).load(intent.getStringExtra("avatar")).placeholder(R.mipmap.morentouxiangxiao)
                .error(R.mipmap.morentouxiangxiao).transform(new GlideCircleTransform(this)).into(rlMyHeadimg);
        // newAdapter runs after artid1 and keyid are read, because the default adapter receives
        // both in its constructor.
        adapter = newAdapter();
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a reply makes the next send answer that reply and shows its author in
                // the hint.
                repid = list.get(position).get("keyid");
                mEdName.setHint("回复 " + list.get(position).get("nickname"));
            }
        });
        refresh.setOverScrollRefreshShow(false);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                refresh.finishRefreshing();
                page = 1;
                Reply_list();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                refresh.finishLoadmore();
                page++;
                Reply_list();
            }
        });
        Reply_list();
    }

    /** 回复列表的适配器 */
    protected BaseAdapter newAdapter() {
        return new ItemActiveAdapter(this, list, artid1, keyid);
    }

    /** 回复所在的接口 */
    protected String url() {
        return MyConstants.NewCommunity;
    }

    /** 回复列表的请求类型 */
    protected String listType() {
        return "3";
    }

    @OnClick({R.id.top_btn_left, R.id.articleinfo_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_btn_left:
                finish();
                break;
            case R.id.articleinfo_send:
                // A user who is not logged in is sent to the login screen, and nothing is posted.
                if (!PreferencesUtils.getBoolean(this, "IsLogin")) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else if (!mEdName.getText().toString().trim().equals("")) {
                    Reply_send(mEdName.getText().toString());
                }
                break;
        }
    }

    /**
     * Both requests share this loading dialog, and each of their callbacks dismisses it.
     */
    void showDialog() {
        dialog.setLoadingBuilder(Z_TYPE.STAR_LOADING)
                .setLoadingColor(getResources().getColor(R.color.green))
                .setHintText("Loading...")
                .setHintTextSize(16)
                .setHintTextColor(Color.GRAY)
                .show();
    }

    public void Reply_list() {
        if (!Network.HttpTest(this)) {
            // Load-more has already raised page, so it is lowered again when there is no network.
            if (page > 1) page--;
            return;
        }
        showDialog();
        Article request = new Article();
        // listType() chooses the list request, so a subclass can ask for a different list with the
        // same fields.
        request.setType(listType());
        request.setComid(keyid);
        request.setUserid(urse_id);
        request.setPage(page + "");
        request.setPagesize("10");
        OkHttpUtils.postString()
                .content(new Gson().toJson(request))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url(url())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // This undoes the load-more increment so the next attempt asks for the
                        // same page.
                        if (page > 1) page--;
                        ToastUtils.showShort(e.getLocalizedMessage());
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dialog.dismiss();
                        HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                        if (list_map.get("Result").equals("true")) {
                            HashMap<String, String> message_list = AnalyticalJSON.getHashMap(list_map.get("Message"));
                            // Page one replaces the rows and later pages append. Load-more stays
                            // on while total exceeds the rows held: for example, total 12 with 10
                            // rows keeps it on.
                            if (page == 1) list.clear();
                            list.addAll(AnalyticalJSON.getList_zj(message_list.get("list")));
                            adapter.notifyDataSetChanged();
                            refresh.setEnableLoadmore(Integer.parseInt(message_list.get("total")) > list.size());
                        } else {
                            ToastUtils.showShort(list_map.get("Message"));
                        }
                    }
                });
    }

    public void Reply_send(String message) {
        if (!Network.HttpTest(this)) return;
        showDialog();
        Article request = new Article();
        // The send request carries type 6, the comment id, the target reply id and the text.
        request.setType("6");
        request.setComid(keyid);
        request.setRepid(repid);
        request.setUserid(urse_id);
        request.setMessage(message);
        OkHttpUtils.postString()
                .content(new Gson().toJson(request))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url(url())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showShort(e.getLocalizedMessage());
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dialog.dismiss();
                        HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                        if (list_map.get("Result").equals("true")) {
                            HashMap<String, String> Message = AnalyticalJSON.getHashMap(list_map.get("Message"));
                            // A send succeeds only when Result is true and the status inside
                            // Message is also true; a false status shows Message's info text.
                            if (Message.get("status").equals("true")) {
                                // After a successful send the input, hint and target are reset and
                                // page one reloads, so the new reply appears in the list.
                                mEdName.setText("");
                                mEdName.setHint("写回复");
                                repid = "";
                                page = 1;
                                Reply_list();
                            } else {
                                ToastUtils.showShort(Message.get("info"));
                            }
                        } else {
                            ToastUtils.showShort(list_map.get("Message"));
                        }
                    }
                });
    }
}
