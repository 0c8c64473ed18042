/*
 * Shows the detail page of one activity. On creation it reads the user's login state from
 * preferences, shows a loading dialog and sends three JSON POST requests at once: one for the
 * detail, one for the first page of comments, and one for the item's saved state. A successful
 * detail response fills the header, the signup button and the info text, then starts the
 * related-items request. That request may pass the content URL to a worker thread, whose message
 * renders the HTML body on the main thread. Each counted response increments dialog_num and calls
 * disDialog, which closes the dialog only when the count reaches 3. Pull-to-refresh resets the
 * counter, the lists and the paging, then reloads; load-more fetches the next comment page;
 * sending a comment appends a locally built row when the server accepts it.
 */
package amaq.tinymed.view.activity.find;

import amaq.tinymed.MyConstants;
import amaq.tinymed.R;
import amaq.tinymed.common.utils.PreferencesUtils;
import amaq.tinymed.common.utils.StringUtils;
import amaq.tinymed.common.utils.ToastUtils;
import amaq.tinymed.model.bean.homeRequest.Article;
import amaq.tinymed.model.bean.homeRequest.CollectionBean;
import amaq.tinymed.model.bean.homeRequest.DoctorlistBean;
import amaq.tinymed.uitl.AnalyticalJSON;
import amaq.tinymed.uitl.Network;
import amaq.tinymed.view.activity.BaseActivity;
import amaq.tinymed.view.activity.home.EnrollActivity;
import amaq.tinymed.view.activity.loginandregist.LoginActivity;
import amaq.tinymed.view.adapter.ActivityCommitListAdapter;
import amaq.tinymed.view.adapter.FindAdapter;
import amaq.tinymed.view.custom.ListViewForScrollView;
import amaq.tinymed.view.fragment.find.MoreFindActivity;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import html.HtmlUtils;

import htmlspanner.HtmlSpanner;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * ButterKnife.bind in onCreate fills the view fields below, so no code may touch them before that
 * call. The network callbacks and click handlers read and write these views together with the
 * shared state fields that follow.
 */
public class ActiveActivity extends BaseActivity {
    @BindView(R.id.top_btn_left)
    TextView topBtnLeft;
    @BindView(R.id.top_btn_right)
    TextView topBtnRight;
    @BindView(R.id.mListViewActive)
    ListViewForScrollView mListViewActive;
    @BindView(R.id.tv_search_activity_more)
    TextView tvSearchActivityMore;
    @BindView(R.id.top_btn_right2)
    TextView topBtnRight2;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_hospital)
    TextView tvHospital;
    @BindView(R.id.html_text)
    TextView htmlText;
    @BindView(R.id.mFlowLayout)
    TagFlowLayout mFlowLayout;
    @BindView(R.id.tv_enroll)
    TextView tvEnroll;
    @BindView(R.id.tv_enroll_peopel)
    TextView tvEnrollPeopel;
    @BindView(R.id.tv_see_info)
    TextView tvSeeInfo;
    @BindView(R.id.Lin_wu)
    LinearLayout LinWu;
    @BindView(R.id.Lin_you)
    LinearLayout LinYou;

    @BindView(R.id.mEdName)
    EditText mEdName;

    @BindView(R.id.mListViewCommit)
    ListViewForScrollView mListViewCommit;

    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    @BindView(R.id.more_name)
    TextView moreName;
    @BindView(R.id.ht)
    ImageView ht;
    @BindView(R.id.v)
    View v;
    @BindView(R.id.articleinfo_send)
    TextView articleinfoSend;
    @BindView(R.id.more_ok)
    LinearLayout moreOk;
    /**
     * Refers to the activity itself and is used to build the loading dialog in onCreate.
     */
    private Context context = this;
    FindAdapter findAdapter;
    /**
     * Id of the activity being shown, read from the "keyid" extra in init. It goes out as the
     * community id or target id in every request and is forwarded to the child screens.
     */
    String keyid = "";
    /**
     * Nine hex colors. Each tag view picks one at random and uses it for both its border and its
     * text.
     */
    String[] color = {"#ffae5f", "#86e3a3", "#5ebef0", "#ed738a", "#56d6d8", "#c6a5f3", "#6264c6", "#ff7373",  "#53d9ce"};
    /**
     * Remaining signup places, computed only when the status is 立即报名, as activelimitnum minus
     * partnum (30 − 12 = 18). It is passed to EnrollActivity. Under any other status it keeps its
     * previous value, which is 0 at start.
     */
    int num = 0;
    /**
     * Parsed "Message" map of the detail response. It stays empty until the detail loads, so the
     * click handlers check its size before reading it. Activity_list reads its contenturl entry.
     */
    HashMap<String, String> message_list = new HashMap<>();
    /**
     * Related items from Activity_list. Each successful response replaces this list, and the item
     * click listener reads it by position.
     */
    ArrayList<HashMap<String, String>> list = new ArrayList<>();
    /**
     * Comments backing activityCommitListAdapter. The adapter holds this same list object, so the
     * code only clears or appends to it, never reassigns it. Every change is followed by
     * notifyDataSetChanged.
     */
    ArrayList<HashMap<String, String>> list_context = new ArrayList<>();
    ActivityCommitListAdapter activityCommitListAdapter;
    Intent intent;
    /**
     * User id from preferences, sent with comment, favorite and comment-list requests; an empty
     * string when nothing is stored.
     */
    public String urse_id = "";
    /**
     * Name and avatar from preferences, copied into a locally built comment row after a successful
     * send.
     */
    String urse_name, urse_img;
    /**
     * Total comment count reported by the server. It is compared with list_context.size() to
     * decide whether load-more stays enabled.
     */
    int total_num = 0;
    /**
     * Read once in init. It gates commenting (through the focus listener), the favorite button and
     * signup.
     */
    boolean IsLogin;
    /**
     * One-based comment page. A load-more increments it before the request, and a failed request
     * rolls it back so a retry asks for the same page.
     */
    int page = 1;
    /**
     * Keyid of the first comment, taken after the first successful load and sent with every later
     * page request. An empty string marks a fresh load, and refresh resets it to that.
     */
    String startid = "";
    TextView xuzhi, visitnum;
    HtmlSpanner htmlSpanner;
    /**
     * Shared loading dialog. Both the initial load and each refresh show it; disDialog, mHandler
     * or Artive_Send's callbacks dismiss it.
     */
    private ZLoadingDialog dialog;
    /**
     * Time the loading dialog was last shown for a load round. disDialog measures the elapsed time
     * from here.
     */
    Date curDate;

    /**
     * Receives WorkThread's message on the main thread. What 1 carries the content URL, which
     * HtmlUtils.getHtml turns into text for htmlText. This is the last step of the content chain,
     * so it then reports to disDialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    htmlText.setText(HtmlUtils.getHtml(ActiveActivity.this, htmlText, (String) msg.obj));
                    disDialog(dialog_num, dialog);
                    break;
            }

        }
    };
    /**
     * Count of counted responses in the current load round. Normal case: detail 1 + related list 1
     * + comments 1 = 3, which closes the dialog. When the detail returns Result other than true,
     * or fails with onError, it adds 2, because the related list will not run; 2 + comments 1 = 3.
     */
    int dialog_num=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active);
        ButterKnife.bind(this);
        dialog=new ZLoadingDialog(context);
        curDate=new Date(System.currentTimeMillis());
        init();
        setRefresh();

    }

    /**
     * Loads user state, shows the dialog and starts the requests. The comment adapter is attached
     * before ActivityReviewList because that request's response appends to list_context and
     * notifies this adapter. Collection_type does not touch dialog_num, so it plays no part in
     * closing the dialog.
     */
    public void init() {
        urse_id = PreferencesUtils.getString(this, "Urse_ID", "");
        IsLogin = PreferencesUtils.getBoolean(this, "IsLogin", false);
        urse_name = PreferencesUtils.getString(this, "Urse_NAME", "");
        Log.e("wh", urse_name + "===" + urse_id);
        urse_img = PreferencesUtils.getString(this, "Urse_IMG", "");
        // Shows the star loading animation in green with gray 16 dp hint text. The same builder
        // chain is repeated for refresh and for sending a comment.
        dialog.setLoadingBuilder(Z_TYPE.STAR_LOADING)//设置类型
                .setLoadingColor(getResources().getColor(R.color.green))//颜色
                .setHintText("Loading...")
                .setHintTextSize(16) // 设置字体大小 dp
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .show();
        xuzhi = (TextView) findViewById(R.id.xuzhi);
        visitnum = (TextView) findViewById(R.id.visitnum);
        keyid = getIntent().getStringExtra("keyid");
        activelimitnum = getIntent().getStringExtra("activelimitnum");
        // The adapter also receives keyid, the id of the activity these comments belong to.
        activityCommitListAdapter = new ActivityCommitListAdapter(this, list_context, keyid);
        mListViewCommit.setAdapter(activityCommitListAdapter);
        Activity_Content(keyid);
        ActivityReviewList(keyid, urse_id, startid);
        Collection_type("3", "3", keyid);
// Clears focus before the listener is registered, so the initial state does not count as a focus
// change.
mEdName.clearFocus();
        // Any focus change on the comment field, gained or lost, sends a user who is not logged in
        // to LoginActivity and finishes this screen. Logged-in users are unaffected.
        mEdName.setOnFocusChangeListener(          new View.OnFocusChangeListener(){
                    @Override
                    public void onFocusChange(View v, boolean hasFocus){
                        if (hasFocus){
                            if(!IsLogin){
                                Intent intent=new Intent(ActiveActivity.this,LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }

                        }else {
                            if(!IsLogin){
                                Intent intent=new Intent(ActiveActivity.this,LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }

                        }

                    }
                }
        );

    }
    /**
     * Turns off the overscroll refresh display. Both handlers do their work after a delay, using a
     * new Handler on the thread that calls them.
     */
    private void setRefresh() {
        refresh.setOverScrollRefreshShow(false);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout1) {
                // After 800 ms, unless the activity is finishing, starts a new load round. It
                // restamps curDate and reshows the dialog so the minimum display time counts from
                // now, zeroes the counter, clears both lists and the paging, then requests
                // comments and the detail. The favorite state is not reloaded.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) return;
                        curDate=new Date(System.currentTimeMillis());
                        dialog.setLoadingBuilder(Z_TYPE.STAR_LOADING)//设置类型
                                .setLoadingColor(getResources().getColor(R.color.green))//颜色
                                .setHintText("Loading...")
                                .setHintTextSize(16) // 设置字体大小 dp
                                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                                .show();
                        dialog_num=0;
                        // Ends the pull animation at once; the dialog covers the time the requests
                        // take.
                        refresh.finishRefreshing();
                        startid = "";
                        // Empties list_context in place and notifies the adapter, so page 1 is not
                        // appended after the old rows.
                        list_context.clear();
                        activityCommitListAdapter.notifyDataSetChanged();
                        list.clear();
                        if (findAdapter != null) findAdapter.notifyDataSetChanged();
                        page = 1;
                        ActivityReviewList(keyid, urse_id, startid);
                        Activity_Content(keyid);
                    }
                }, 800);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout1) {
                // After 1000 ms, moves to the next page and requests it with the existing startid.
                // This round makes only the comment request, so its disDialog call sees a count of
                // 1 and dismisses nothing.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog_num=0;
                        refresh.finishLoadmore();
                        page++;
                        ActivityReviewList(keyid, urse_id, startid);
                    }
                }, 1000);
            }
        });

    }

    /**
     * Posts type "1" with the community id to NewCommunity. Without a network the dialog is
     * dismissed directly, skipping the counter.
     */
    public void Activity_Content(String keyid) {
        if (Network.HttpTest(this)) {
            DoctorlistBean doctorlistBean = new DoctorlistBean();
            doctorlistBean.setType("1");
            doctorlistBean.setCommunityid(keyid);
            Log.e("wh", new Gson().toJson(doctorlistBean));
            OkHttpUtils
                    .postString()
                    .content(new Gson().toJson(doctorlistBean))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(MyConstants.NewCommunity)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Adds 2 because the related-items request, which this response would
                            // have started, never runs.
                            dialog_num += 2;
                            ToastUtils.showShort(e.getLocalizedMessage());
                            disDialog(dialog_num,dialog);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            dialog_num++;
                            Log.e("whhao", "发现详情===" + response + "===============" + id);
                            // Both "Result" and "Message" arrive as strings. "Message" is parsed
                            // again as a nested JSON object.
                            HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                            if (list_map.get("Result").equals("true")) {
                                // On success the LinYou container is shown and LinWu is hidden.
                                // Activity_list is then chained with the category, which is why
                                // the counter expects its response.
                                LinYou.setVisibility(View.VISIBLE);
                                LinWu.setVisibility(View.GONE);
                                message_list = AnalyticalJSON.getHashMap(list_map.get("Message"));
                                Activity_list(message_list.get("category"));
                                // The status text picks the button's state. Only 立即报名 keeps the
                                // button clickable with the normal style and computes num; the
                                // other three gray it out and disable it. A status not listed here
                                // leaves the button unchanged.
                                if (message_list.get("status").equals("立即报名")) {
                                    tvEnroll.setBackgroundResource(R.drawable.shape_btn_normal_style);
                                    tvEnroll.setText("立即报名");
                                    tvEnroll.setClickable(true);
                                    tvEnroll.setPadding(15, 15, 15, 15);
                                    tvEnrollPeopel.setText(message_list.get("partnum") + "人报名");
                                    // Integer.parseInt throws NumberFormatException if either
                                    // field is not a plain integer.
                                    num = Integer.parseInt(message_list.get("activelimitnum")) - Integer.parseInt(message_list.get("partnum"));
                                } else if (message_list.get("status").equals("敬请期待")) {
                                    tvEnroll.setText("敬请期待");
                                    tvEnroll.setBackgroundResource(R.drawable.shape_btn_normal_style_hui);
                                    tvEnroll.setClickable(false);
                                    tvEnroll.setPadding(15, 15, 15, 15);
                                    tvEnrollPeopel.setText("报名即将开始");
                                } else if (message_list.get("status").equals("已满员")) {
                                    tvEnroll.setText("已满员");
                                    tvEnroll.setBackgroundResource(R.drawable.shape_btn_normal_style_hui);
                                    tvEnroll.setClickable(false);
                                    tvEnroll.setPadding(15, 15, 15, 15);
                                    tvEnrollPeopel.setText(message_list.get("partnum") + "人已报名");
                                } else if (message_list.get("status").equals("报名结束")) {
                                    tvEnroll.setText("报名结束");
                                    tvEnroll.setBackgroundResource(R.drawable.shape_btn_normal_style_hui);
                                    tvEnroll.setClickable(false);
                                    tvEnroll.setPadding(15, 15, 15, 15);
                                    tvEnrollPeopel.setText(message_list.get("partnum") + "人已报名");
                                }
                                tvTitle.setText(message_list.get("communityname"));
                                tvHospital.setText(message_list.get("insname"));
                                tvTime.setText(message_list.get("createtime"));
                                // The literal string "null" from the server is shown as a visit
                                // count of 0.
                                if (message_list.get("readtime").equals("null")) {
                                    visitnum.setText("0");
                                } else {
                                    visitnum.setText(message_list.get("readtime"));
                                }
                                // Parses remarks as a JSON object and appends each entry on a new
                                // line as "key：value", after the start time. Iteration follows
                                // HashMap order, not the server's order.
                                StringBuilder sb = new StringBuilder();
                                String remarks = message_list.get("remarks");
                                Set<Map.Entry<String, String>> set = AnalyticalJSON.getHashMap(remarks).entrySet();
                                for (Map.Entry<String, String> me : set) {
                                    String key = me.getKey();
                                    String value = me.getValue();
                                    sb.append("\n" + key + "：" + value);
                                }
                                // Builds the info block: cost, place limit, address from the
                                // nested serveraddr JSON, start time, then the remark lines.
                                xuzhi.setText("活动费用：" + message_list.get("cost") + "元/人\n" +
                                        "活动人数：" + message_list.get("activelimitnum") + "人\n" + "活动地点：" +
                                        AnalyticalJSON.getHashMap(message_list.get("serveraddr")).get("addr") + "\n" +
                                        "活动时间：" + message_list.get("starttime") + sb);
                                // The labels JSON is parsed into strings. The adapter is set only
                                // when at least one label exists, so an empty result leaves any
                                // earlier tags in place.
                                ArrayList<String> tag_list = AnalyticalJSON.getList_string(message_list.get("labels"));
                                if(tag_list.size()>0){
                                    mFlowLayout.setAdapter(new TagAdapter<String>(tag_list) {
                                        @Override
                                        public View getView(FlowLayout parent, int position, String s) {
                                            // A new Random on each getView picks an index from 0
                                            // to 8. The tag's color can therefore change whenever
                                            // the view is rebuilt.
                                            Random rand = new Random();
                                            int i=rand.nextInt(color.length);
                                            TextView tv = (TextView) LayoutInflater.from(ActiveActivity.this).inflate(R.layout.item_hot_tv, mFlowLayout, false);
                                            tv.setText(s);
                                            GradientDrawable drawable = new GradientDrawable();
                                            // A 120 px corner radius gives a pill shape, with a 1
                                            // px colored border on a white fill.
                                            drawable.setCornerRadius(120);
                                            drawable.setStroke(1, Color.parseColor(color[i]));
                                            drawable.setColor(getResources().getColor(R.color.white));
                                            tv.setBackgroundDrawable(drawable);
                                            tv.setTextColor(Color.parseColor(color[i]));
                                            return tv;
                                        }
                                    });
                                }
                            } else {
                                LinYou.setVisibility(View.GONE);
                                LinWu.setVisibility(View.VISIBLE);
                                // Second increment for this failure (the first came at the top of
                                // onResponse), standing in for the related-items request that will
                                // not be made.
                                dialog_num++;
                                ToastUtils.showShort(list_map.get("Message"));
                                disDialog(dialog_num, dialog);
                            }

                        }
                    });
        } else {
            dialog.dismiss();
        }

    }

    /**
     * Posts type "0" with the category, page 1 and page size 3, to fill the related-items list.
     */
    public void Activity_list(String Communitytype) {
        if (Network.HttpTest(this)) {
            DoctorlistBean doctorlistBean = new DoctorlistBean();
            doctorlistBean.setType("0");
            doctorlistBean.setCommunitytype(Communitytype);
            doctorlistBean.setPage("1");
            doctorlistBean.setPagesize("3");
            OkHttpUtils
                    .postString()
                    .content(new Gson().toJson(doctorlistBean))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(MyConstants.NewCommunity)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Counts the failure as the related-items response, so the round can
                            // still reach 3.
                            dialog_num++;
                            ToastUtils.showShort(e.getLocalizedMessage());
                            disDialog(dialog_num, dialog);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            dialog_num++;
                            Log.e("whhao", "相关发现===" + response + "===============" + id);
                            HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                            if (list_map.get("Result").equals("true")) {

                                HashMap<String, String> message_list1 = AnalyticalJSON.getHashMap(list_map.get("Message"));
                                // Replaces the list field. The new FindAdapter and the click
                                // listener both read from this new list.
                                list = AnalyticalJSON.getList_zj(message_list1.get("list"));
                                if (list.size() > 0) {
                                    findAdapter = new FindAdapter(ActiveActivity.this, list);
                                    mListViewActive.setAdapter(findAdapter);
                                    // Tapping a related item opens another ActiveActivity with
                                    // that item's keyid and activelimitnum, stacked on top of this
                                    // one.
                                    mListViewActive.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            Intent intent = new Intent(ActiveActivity.this, ActiveActivity.class);
                                            intent.putExtra("keyid", list.get(position).get("keyid"));
                                            intent.putExtra("activelimitnum", list.get(position).get("activelimitnum"));
                                            startActivity(intent);


                                        }
                                    });
                                    // At most 3 items are requested, so a full page of 3 suggests
                                    // more exist, and the more link is shown.
                                    if (list.size() >= 3) {
                                        tvSearchActivityMore.setVisibility(View.VISIBLE);
                                    } else {
                                        tvSearchActivityMore.setVisibility(View.GONE);
                                    }
                                }
                                    // Reached on every successful response, even with an empty
                                    // list. A non-empty contenturl from the detail goes to
                                    // WorkThread, and the handler later makes the disDialog call;
                                    // otherwise the call is made now.
                                    if(!StringUtils.isEmpty(message_list.get("contenturl"))){
                                        new WorkThread().start();
                                    }else {
                                        disDialog(dialog_num, dialog);
                                    }

                            } else {
                                ToastUtils.showShort(list_map.get("Message"));
                                disDialog(dialog_num, dialog);
                            }

                        }
                    });
        } else {
            dialog.dismiss();
        }

    }

    /**
     * Posts type "7" with the community id, user id, current page, page size 10 and startid, to
     * fetch one page of comments.
     */
    public void ActivityReviewList(String keyid1, String userid, String sid) {
        if (Network.HttpTest(this)) {
            DoctorlistBean doctorlistBean = new DoctorlistBean();
            doctorlistBean.setType("7");
            doctorlistBean.setCommunityid(keyid1);
            doctorlistBean.setUserid(userid);
            doctorlistBean.setPage("" + page);
            doctorlistBean.setPagesize("10");
            doctorlistBean.setStartid(sid);
            OkHttpUtils
                    .postString()
                    .content(new Gson().toJson(doctorlistBean))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(MyConstants.NewCommunity)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Undoes the load-more increment so the next attempt asks for the same
                            // page; page 1 is never decremented.
                            if (page > 1) page--;
                            dialog_num++;
                            ToastUtils.showShort(e.getLocalizedMessage());
                            disDialog(dialog_num, dialog);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            dialog_num++;
                            Log.e("whhao", "活动评论===" + response + "=============" + id);
                            HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                            if (list_map.get("Result").equals("true")) {
                                HashMap<String, String> message_list = AnalyticalJSON.getHashMap(list_map.get("Message"));
                                // Integer.parseInt throws if "total" is missing or not numeric.
                                total_num = Integer.parseInt(message_list.get("total"));
                                ArrayList<HashMap<String, String>> Activity_list = AnalyticalJSON.getList_zj(message_list.get("list"));
                                if (Activity_list.size() > 0) {
                                    // Appends the new page. startid is taken from the first row,
                                    // which stays the same row as pages are added.
                                    list_context.addAll(Activity_list);
                                    activityCommitListAdapter.notifyDataSetChanged();
                                    startid = list_context.get(0).get("keyid");
                                }
                                // Reattached on each response. A tap opens ItemActiveActivity with
                                // that row's fields and the activity id as artid1.
                                mListViewCommit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        Intent intent = new Intent(ActiveActivity.this, ItemActiveActivity.class);
                                        intent.putExtra("avatar", list_context.get(position).get("avatar"));
                                        intent.putExtra("message", list_context.get(position).get("message"));
                                        intent.putExtra("nickname", list_context.get(position).get("nickname"));
                                        intent.putExtra("time", list_context.get(position).get("time"));
                                        intent.putExtra("keyid", list_context.get(position).get("keyid"));
                                        intent.putExtra("artid1", keyid);
                                        startActivity(intent);
                                        ActiveActivity.this.overridePendingTransition(R.anim.activity_open, 0);


                                    }
                                });
                                // Example: with a total of 25, two pages give 20 rows, so
                                // load-more stays on. The third page brings 25, which turns it off
                                // and shows the footer.
                                if (total_num > list_context.size()) {
                                    refresh.setEnableLoadmore(true);
                                    moreOk.setVisibility(View.GONE);
                                } else {
                                    refresh.setEnableLoadmore(false);
                                    moreOk.setVisibility(View.VISIBLE);
                                }
                                // A total of 0 turns the footer into an invitation to comment, on
                                // the main color with padding. Otherwise it shows the "no more"
                                // text with the ht image.
                                if (total_num == 0) {
                                    moreOk.setBackgroundResource(R.color.maincolor);
                                    ht.setVisibility(View.GONE);
                                    moreName.setText("~ 添加一条评论吧 ~");
                                    moreName.setPadding(40, 40, 40, 40);
                                    v.setVisibility(View.VISIBLE);

                                } else {
                                    moreOk.setBackgroundResource(R.color.background);
                                    ht.setVisibility(View.VISIBLE);
                                    moreName.setText("~ 没有更多了哦 ~");
                                    moreName.setPadding(0, 0, 0, 0);
                                    v.setVisibility(View.GONE);
                                }
                            } else {
                                ToastUtils.showShort(list_map.get("Message"));
                            }
                            // Called whatever the Result, so the counter still completes the
                            // round.
                            disDialog(dialog_num,dialog);
                        }
                    });
        } else {
            dialog.dismiss();
        }

    }

    /**
     * Shows the dialog without restamping curDate or touching dialog_num. Every callback here
     * dismisses it directly instead of going through disDialog.
     */
    public void Artive_Send(String comid, String message, String userid) {
        dialog.setLoadingBuilder(Z_TYPE.STAR_LOADING)//设置类型
                .setLoadingColor(getResources().getColor(R.color.green))//颜色
                .setHintText("Loading...")
                .setHintTextSize(16) // 设置字体大小 dp
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .show();
        if (Network.HttpTest(this)) {
            Article request = new Article();
            // Posts type "2" with the comment id, message and user id to NewCommunity.
            request.setType("2");
            request.setComid(comid);
            request.setMessage(message);
            request.setUserid(userid);
            OkHttpUtils
                    .postString()
                    .content(new Gson().toJson(request))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(MyConstants.NewCommunity)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtils.showShort(e.getLocalizedMessage());
                            Log.e("wh", "报错信息===" + e.getLocalizedMessage());
                            dialog.dismiss();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("wh", "活动评论====" + response);
                            HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                            if (list_map.get("Result").equals("true")) {
                                HashMap<String, String> Message = AnalyticalJSON.getHashMap(list_map.get("Message"));
                                dialog.dismiss();
                                // When the nested status is "true", builds the new row locally so
                                // it appears without reloading the list.
                                if (Message.get("status").equals("true")) {
                                    // Uses the asset template's first row. Its fields are
                                    // overwritten, including the message read from mEdName at
                                    // response time (the field is cleared only afterwards), and
                                    // the server's info value as the keyid.
                                    String str = getCompanyJson();
                                    ArrayList<HashMap<String, String>> list = AnalyticalJSON.getList_zj(str);
                                    list.get(0).put("isagree", "false");
                                    list.get(0).put("agree", "0");
                                    list.get(0).put("message", mEdName.getText().toString());
                                    list.get(0).put("nickname", urse_name);
                                    list.get(0).put("time", "1秒前");
                                    list.get(0).put("avatar", urse_img);
                                    list.get(0).put("keyid", Message.get("info"));
                                    list_context.addAll(list);
                                    activityCommitListAdapter.notifyDataSetChanged();
                                    // At least one comment now exists, so the footer switches from
                                    // the invitation to the "no more" text.
                                    moreOk.setBackgroundResource(R.color.background);
                                    ht.setVisibility(View.VISIBLE);
                                    moreName.setText("~ 没有更多了哦 ~");
                                    moreName.setPadding(0, 0, 0, 0);
                                    v.setVisibility(View.GONE);
                                }
                                // Clears the field whenever Result is "true", even if the nested
                                // status was not "true".
                                mEdName.setText("");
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
     * Routes the clicks for the bound header buttons, the signup button, the links and the send
     * button.
     */
    @OnClick({R.id.top_btn_left, R.id.top_btn_right2, R.id.top_btn_right, R.id.tv_enroll, R.id.tv_see_info, R.id.tv_search_activity_more, R.id.articleinfo_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_btn_left:
                finish();
                break;
            case R.id.top_btn_right2:
                // A user who is not logged in goes to LoginActivity and this screen finishes.
                // Otherwise Collection sends type "0" for this item.
                if (!IsLogin) {
                    Intent intent = new Intent(ActiveActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Collection("0", "3", keyid);
                }


                break;
            case R.id.top_btn_right:
                // Opens the RongIM conversation list with a flag for each conversation type:
                // private false, push service and system true.
                HashMap<String, Boolean> hashMap=new HashMap<>();
                hashMap.put(Conversation.ConversationType.PRIVATE.getName(),false);
                hashMap.put(Conversation.ConversationType.PUSH_SERVICE.getName(),true);
                hashMap.put(Conversation.ConversationType.SYSTEM.getName(),true);
                RongIM.getInstance().startConversationList(ActiveActivity.this,hashMap);
                break;
            case R.id.tv_enroll:
                if (!IsLogin) {
                    Intent intent = new Intent(ActiveActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    // Needs the detail to have loaded. EnrollActivity receives num as its place
                    // count, plus the title, cost, cover, start time and the address, latitude and
                    // longitude parsed from serveraddr.
                    if (message_list.size() != 0) {
                        intent = new Intent(this, EnrollActivity.class);
                        intent.putExtra("activelimitnum", num);
                        intent.putExtra("title", message_list.get("communityname"));
                        intent.putExtra("cost", message_list.get("cost"));
                        intent.putExtra("coverimg", message_list.get("coverimg"));
                        intent.putExtra("starttime", message_list.get("starttime"));
                        intent.putExtra("addr", AnalyticalJSON.getHashMap(message_list.get("serveraddr")).get("addr"));
                        intent.putExtra("lat", AnalyticalJSON.getHashMap(message_list.get("serveraddr")).get("aclat"));
                        intent.putExtra("lon", AnalyticalJSON.getHashMap(message_list.get("serveraddr")).get("aclon"));
                        intent.putExtra("keyid", keyid);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.tv_see_info: {
                // Opens the full comment list, passing the activity id under the key "insid".
                Intent intent = new Intent(this, ActivityReviewListviewActivity.class);
                intent.putExtra("insid", keyid);
                startActivity(intent);
                break;
            }
            case R.id.tv_search_activity_more:
                // Opens MoreFindActivity with empty keyword, insid and ctype and this item's
                // category, once the detail has loaded.
                if (message_list.size() != 0) {
                    intent = new Intent(this, MoreFindActivity.class);
                    intent.putExtra("keyword", "");
                    intent.putExtra("insid", "");
                    intent.putExtra("ctype", "");
                    intent.putExtra("category", message_list.get("category"));
                    startActivity(intent);
                }
                break;
            case R.id.articleinfo_send:
                // Only text that is not blank is sent, and it is sent untrimmed.
                if (!mEdName.getText().toString().trim().equals("")) {
                    Artive_Send(keyid, mEdName.getText().toString(), urse_id);
                }

                break;

        }
    }

    /**
     * Posts the given type, ctype, user id and target id to the Collection URL. A nested status of
     * "false" shows the shoucang1 icon; any other value shows yishouchang. Errors only show a
     * toast and leave the dialog alone.
     */
    public void Collection_type(String type, String ctype, String TagetId) {
        if (Network.HttpTest(this)) {
            CollectionBean request = new CollectionBean();
            request.setType(type);
            request.setCtype(ctype);
            request.setUserid(urse_id);
            request.setTargetid(TagetId);
            OkHttpUtils
                    .postString()
                    .content(new Gson().toJson(request))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(MyConstants.Collection)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {

                            ToastUtils.showShort(e.getLocalizedMessage());
                            Log.e("wh", "报错信息===" + e.getLocalizedMessage());

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("wh", "搜藏====" + response);
                            HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                            if (list_map.get("Result").equals("true")) {

                                HashMap<String, String> message_list = AnalyticalJSON.getHashMap(list_map.get("Message"));
                                if (message_list.get("status").equals("false")) {
                                    Drawable drawable = getResources().getDrawable(R.mipmap.shoucang1);
                                    // setCompoundDrawables draws using the drawable's own bounds,
                                    // so the bounds are set to its minimum size first.
                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                    topBtnRight2.setCompoundDrawables(null, drawable, null, null);

                                } else {
                                    Drawable drawable = getResources().getDrawable(R.mipmap.yishouchang);
                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                    topBtnRight2.setCompoundDrawables(null, drawable, null, null);

                                }

                            } else {
                                ToastUtils.showShort(list_map.get("Message"));
                            }

                        }
                    });
        }
    }
    /**
     * Same request shape as Collection_type, but the icon is chosen from statusinfo. "1" shows
     * yishouchang; anything else shows shoucang1. The header button calls it with type "0".
     */
    public void Collection(String type,String ctype,String TagetId) {
        if (Network.HttpTest(this)) {
            CollectionBean request=new CollectionBean();
            request.setType(type);
            request.setCtype(ctype);
            request.setUserid(urse_id);
            request.setTargetid(TagetId);
            OkHttpUtils
                    .postString()
                    .content(new Gson().toJson(request))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(MyConstants.Collection)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {

                            ToastUtils.showShort(e.getLocalizedMessage());
                            Log.e("wh", "报错信息===" + e.getLocalizedMessage());

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("wh","搜藏。。。。。"+response);
                            HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                            if (list_map.get("Result").equals("true")) {
                                HashMap<String, String> message_list= AnalyticalJSON.getHashMap(list_map.get("Message"));
                                if (message_list.get("statusinfo").equals("1")){
                                    Drawable drawable = getResources().getDrawable(R.mipmap.yishouchang);
                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                    topBtnRight2.setCompoundDrawables(null, drawable, null, null);
                                    Log.e("wh","收藏......");
                                }else {
                                    Drawable drawable = getResources().getDrawable(R.mipmap.shoucang1);
                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                    topBtnRight2.setCompoundDrawables(null, drawable, null, null);
                                    Log.e("wh","取消收藏......");
                                }



                            } else {
                                ToastUtils.showShort(list_map.get("Message"));
                            }

                        }
                    });
        }
    }
    /**
     * Reads the asset jsonstring.txt as UTF-8 and joins its lines with no separator. Any exception
     * empties the buffer, so the caller then gets an empty string.
     */
    private String getCompanyJson() {
        StringBuffer sb = new StringBuffer();
        AssetManager am = getAssets();
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(am.open("jsonstring.txt"),"UTF-8"));
            String next = "";
            while (null != (next = br.readLine())) {
                sb.append(next);
            }
        } catch (Exception e) {
            e.printStackTrace();
            sb.delete(0, sb.length());
        }
        return sb.toString().trim();
    }


    /**
     * Dismisses the dialog on any message. mRunnable sends it one after the delay that disDialog
     * sets up.
     */
    Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dialog.dismiss();
        }
    };

    /**
     * Acts only when the count is exactly 3. If the dialog has been up for 1000 ms or less, it
     * closes 1000 ms later; otherwise it closes at once. Example: shown at t = 0 with the third
     * response at 400 ms gives a close at 1400 ms; a third response at 1500 ms closes it
     * immediately.
     */
    void disDialog(int totalrequest, ZLoadingDialog dialog){
        if(totalrequest==3){
            Date endDate=new Date(System.currentTimeMillis());
            long diff=endDate.getTime()-curDate.getTime();
            Log.e("hhhh","进来没===");
            if(diff<=1000){
                mHandler.postDelayed(mRunnable,1000);
            }else {
                dialog.dismiss();
            }

        }

    }
    /**
     * Posted with a delay by disDialog. It only sends what 1 to mHandler, which does the
     * dismissal.
     */
    private Runnable mRunnable=new Runnable(){
        @Override
        public void run() {
            mHandler.sendEmptyMessage(1);
        }
    };

    /**
     * Place limit from the "activelimitnum" extra, stored in init. The signup button passes num
     * instead.
     */
    String activelimitnum = "";
    /**
     * Background thread that only reads contenturl and posts it with what 1 to handler. The HTML
     * conversion runs later on the main thread in handleMessage.
     */
    public class WorkThread extends Thread{
        public void run(){
            super.run();
            Message msg=Message.obtain();
            msg.obj=message_list.get("contenturl");
            msg.what= 1;
            handler.sendMessage(msg);
        }
    }


    /**
     * Removes the pending delayed dismissal and any queued content message, so neither runs
     * against this screen's views after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(mRunnable);
        handler.removeCallbacksAndMessages(null);
    }
}
