/*
 * Shows a doctor's profile and a paged, filterable list of that doctor's evaluations, keyed by the
 * "Docid" string extra of the launching intent. init binds the views, shows one loading dialog and
 * sends two independent JSON POSTs. Doctor_details fills the specialty, description and three
 * scores. Doctor_evaluate appends one page of evaluations to evaluatelist, which the adapter
 * renders. The fields page, comtype, total_num and evaluatelist are shared: filter tabs and
 * pull-to-refresh reset them, and scrolling to the bottom advances page.
 */
package amaq.tinymed.view.activity.home;

import amaq.tinymed.MyConstants;
import amaq.tinymed.R;
import amaq.tinymed.common.utils.ToastUtils;
import amaq.tinymed.model.bean.homeRequest.DoctorlistBean;
import amaq.tinymed.model.bean.homeRequest.HomeBaseRequset;
import amaq.tinymed.uitl.AnalyticalJSON;
import amaq.tinymed.uitl.MyListView;
import amaq.tinymed.uitl.Network;
import amaq.tinymed.view.activity.BaseActivity;
import amaq.tinymed.view.adapter.CommitListAdapter;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.MediaType;

//医生详情
public class DoctorMainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Back arrow in the top bar; onClick finishes the activity when it is tapped.
     */
    TextView top_btn_left;

    /**
     * One-based page number read by Doctor_evaluate. It is reset to 1 on refresh or filter change,
     * incremented on reaching the list end, and stepped back when a later page fails.
     */
    int page = 1;

    /**
     * Filter tabs. onClick maps each one to a comtype value and gives the selected one the
     * highlighted background.
     */
    Button btn_commit1, btn_commit2, btn_commit3, btn_commit4, btn_commit5;

    /**
     * Rows backing the adapter. Every successful page is appended, so it grows across pages until
     * a refresh or a tab tap empties it.
     */
    ArrayList<HashMap<String, String>> evaluatelist = new ArrayList<>();
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Total evaluation count the server reports for the current filter. Load-more runs only while
     * evaluatelist holds fewer rows than this.
     */
    int total_num = 0;

    /**
     * ratingbar2 shows describescore and ratingbar shows serverscore, each after rounding to one
     * decimal.
     */
    RatingBar ratingbar, ratingbar2;

    TextView text_goodat, text_jianjie, text_avgscore, text_describescore, text_serverscore;
    /**
     * Filter sent with each evaluation request; "0" is the initial value, matching btn_commit1
     * being highlighted in init.
     */
    String comtype = "0";

    /**
     * Bound by ButterKnife; its clicks go to onViewClicked, not to onClick.
     */
    @BindView(R.id.top_btn_right)
    TextView topBtnRight;
    /**
     * Container hidden or shown together with text_jianjie, depending on whether the doctor has a
     * description.
     */
    @BindView(R.id.re_yj)
    RelativeLayout reYj;
    /**
     * Shared by both requests: either callback dismisses it, and so does each offline branch.
     */
    private ZLoadingDialog dialog;
    private CommitListAdapter adapter;
    MyListView mListViewInformation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_main);
        // Binding after setContentView lets ButterKnife find reYj and topBtnRight; it runs before
        // init so reYj is set before any details callback uses it.
        ButterKnife.bind(this);
        init();
    }

    /**
     * Wires views and listeners, then starts both requests. The adapter is attached before
     * Doctor_evaluate is called, so the first evaluation response always has a list to append to.
     */
    public void init() {
        text_goodat = (TextView) findViewById(R.id.text_goodat);
        text_jianjie = (TextView) findViewById(R.id.text_jianjie);
        text_avgscore = (TextView) findViewById(R.id.text_avgscore);
        text_describescore = (TextView) findViewById(R.id.text_describescore);
        text_serverscore = (TextView) findViewById(R.id.text_serverscore);
        btn_commit1 = (Button) findViewById(R.id.btn_commit1);
        btn_commit2 = (Button) findViewById(R.id.btn_commit2);
        btn_commit3 = (Button) findViewById(R.id.btn_commit3);
        btn_commit4 = (Button) findViewById(R.id.btn_commit4);
        btn_commit5 = (Button) findViewById(R.id.btn_commit5);

        top_btn_left = (TextView) findViewById(R.id.top_btn_left);

        btn_commit1.setOnClickListener(this);
        btn_commit2.setOnClickListener(this);
        btn_commit3.setOnClickListener(this);
        btn_commit4.setOnClickListener(this);
        btn_commit5.setOnClickListener(this);

        top_btn_left.setOnClickListener(this);
        // Initial tab styling matches comtype "0". The fifth tab uses its own unselected drawable
        // here and in every onClick case except its own.
        btn_commit1.setBackgroundResource(R.drawable.shape_corlor_style);
        btn_commit2.setBackgroundResource(R.drawable.shape_btnwrite_style);
        btn_commit3.setBackgroundResource(R.drawable.shape_btnwrite_style);
        btn_commit4.setBackgroundResource(R.drawable.shape_btnwrite_style);
        btn_commit5.setBackgroundResource(R.drawable.shape_btn_writepressed_style);

        ratingbar2 = (RatingBar) findViewById(R.id.ratingbar2);
        ratingbar = (RatingBar) findViewById(R.id.ratingbar);
        mListViewInformation = (MyListView) findViewById(R.id.mListView_information);
        dialog = new ZLoadingDialog(this);
        // The dialog is shown before either request is sent, so whichever response or failure
        // returns first hides it.
        dialog.setLoadingBuilder(Z_TYPE.STAR_LOADING)
                //设置类型
                .setLoadingColor(getResources().getColor(R.color.green))
                //颜色
                .setHintText("Loading...")
                .setHintTextSize(16) // 设置字体大小
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .show();
        // The intent extra is read again on every request; if it is missing, getStringExtra yields
        // null and that null is what gets set on the request beans.
        Doctor_details(getIntent().getStringExtra("Docid"));

        adapter = new CommitListAdapter(this, evaluatelist);

        mListViewInformation.setAdapter(adapter);


        Doctor_evaluate(getIntent().getStringExtra("Docid"), comtype);
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar_layout);
        // 在AppBarLayout中查找SwipeRefreshLayout控件
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.mSwipeRefreshLayout);
        // Places the refresh spinner's travel between offsets -20 and 100, with scaling enabled as
        // it appears.
        swipeRefreshLayout.setProgressViewOffset(true, -20, 100);
        // 设置进度条的颜色
        swipeRefreshLayout.setColorSchemeResources(R.color.orange, R.color.green, R.color.blue, R.color.Yellow);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Drops all rows and restarts at page 1 with the current filter, so the refreshed
                // first page is not appended after stale rows.
                evaluatelist.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                Doctor_evaluate(getIntent().getStringExtra("Docid"), comtype);

            }
        });

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Refresh is enabled only at offset 0, meaning the app bar is fully expanded. Any
                // collapse gives a negative offset and disables it, so pulling down while
                // collapsed scrolls instead of refreshing.
                if (verticalOffset >= 0) {
                    // 未滑动或展开的状态才允许下拉刷新
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
            }

        });

        mListViewInformation.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only the idle state acts, so one scroll that comes to rest triggers at most one
                // request. For example, with total_num 25 and 20 rows held on page 2, stopping on
                // the last row sets page 3 and fetches the rest. Once 25 rows are held, no further
                // request is sent.
                switch (scrollState) {
                    // 2.滑动状态下
                    case SCROLL_STATE_TOUCH_SCROLL:// 表示正有触摸动作
                        break;
                    // 3.飞速滑动状态
                    case SCROLL_STATE_FLING:// 表示已经离开触屏
                        break;
                    // 1.空闲状态（无触摸动作）
                    case SCROLL_STATE_IDLE:// 表示停止
                        // 判断是否滚动到最后的条目
                        if (view.getLastVisiblePosition() == view.getCount() - 1 && evaluatelist.size() < total_num) {
                            // 加载更多
                            page++;
                            Doctor_evaluate(getIntent().getStringExtra("Docid"), comtype);
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    //医生基本详情
    public void Doctor_details(String Docid) {
        // Asks for the doctor's basic record with type "2" and Docid, then fills the profile views
        // from the response's "Message" object. When Network.HttpTest reports no connection, it
        // only dismisses the dialog, and the views stay as laid out.
        if (Network.HttpTest(this)) {
            DoctorlistBean doctorlistBean = new DoctorlistBean();
            doctorlistBean.setType("2");
            doctorlistBean.setDocid(Docid);

            // The bean is serialised by Gson and posted as the JSON request body to
            // MyConstants.Doctor.
            OkHttpUtils.postString()
                    .content(new Gson().toJson(doctorlistBean))

                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(MyConstants.Doctor)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtils.showShort(e.getLocalizedMessage());
                            dialog.dismiss();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("wh", "医生详情===" + response);
                            HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                            // The "Result" string decides success. On failure, "Message" is shown
                            // as plain toast text instead of being parsed.
                            if (list_map.get("Result").equals("true")) {
                                HashMap<String, String> message_list = AnalyticalJSON.getHashMap(list_map.get("Message"));
                                text_goodat.setText(message_list.get("goodat"));
                                // The literal text "null" marks a missing description; in that
                                // case both the text and its container are hidden.
                                if (!message_list.get("doc_describeinfo").equals("null")) {
                                    text_jianjie.setText(message_list.get("doc_describeinfo"));
                                    text_jianjie.setVisibility(View.VISIBLE);
                                    reYj.setVisibility(View.VISIBLE);
                                } else {
                                    text_jianjie.setVisibility(View.GONE);
                                    reYj.setVisibility(View.GONE);
                                }

                                //综合评分，
                                String avgScore = message_list.get("avgscore");
                                // A score containing a decimal point is rounded half-up to one
                                // place, so "4.25" shows 4.3 and "4.333" shows 4.3. A whole number
                                // gets ".0" appended, so "4" shows "4.0". Either way the text has
                                // exactly one decimal digit.
                                if (avgScore.indexOf(".") != -1) {
                                    Log.e("wh", "综合评分===" + avgScore);
                                    BigDecimal bd = new BigDecimal(avgScore);
                                    bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
                                    text_avgscore.setText("" + bd);
                                } else {
                                    avgScore = avgScore + ".0";
                                    text_avgscore.setText(avgScore);
                                }
                                String describeScore = message_list.get("describescore");
                                if (describeScore.indexOf(".") != -1) {
                                    Log.e("wh", "医生评分===" + describeScore);
                                    BigDecimal bd = new BigDecimal(describeScore);
                                    bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
                                    text_describescore.setText("" + bd);
                                    // The rating bar gets the same rounded value as the text,
                                    // parsed back to a float, e.g. 4.3f.
                                    ratingbar2.setRating(Float.parseFloat("" + bd));
                                } else {
                                    describeScore = describeScore + ".0";
                                    text_describescore.setText(describeScore);
                                    ratingbar2.setRating(Float.parseFloat(describeScore));
                                }


                                // Same rounding rule as the two scores above, here feeding
                                // text_serverscore and ratingbar.
                                String serverScore = message_list.get("serverscore");
                                if (serverScore.indexOf(".") != -1) {
                                    Log.e("wh", "机构评分===" + serverScore);
                                    BigDecimal bd = new BigDecimal(serverScore);
                                    bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
                                    text_serverscore.setText("" + bd);
                                    ratingbar.setRating(Float.parseFloat("" + bd));
                                } else {
                                    serverScore = serverScore + ".0";
                                    text_serverscore.setText(serverScore);
                                    ratingbar.setRating(Float.parseFloat(serverScore));
                                }

                                // The dialog is dismissed only after every field is filled, unless
                                // the evaluation callback already dismissed it.
                                dialog.dismiss();
                            } else {
                                ToastUtils.showShort(list_map.get("Message"));
                                dialog.dismiss();
                            }
                        }
                    });
        } else {
            // Offline: no request is sent and no message is shown; only the dialog is closed.
            dialog.dismiss();
        }

    }

    @Override
    public void onClick(View v) {
        // Back finishes the activity. Each tab sets its comtype, resets page to 1, highlights
        // itself, empties the rows and requests page 1 for the new filter.
        switch (v.getId()) {
            case R.id.top_btn_left:
                finish();
                break;

            case R.id.btn_commit1:
                for (int i = 0; i < evaluatelist.size(); i++) {
                    evaluatelist.remove(i);
                    adapter.notifyDataSetChanged();
                }
                // In button order, the tabs send comtype "0", "4", "1", "2" and "3". These values
                // do not follow the button order and are sent unchanged, so keep each case's value
                // tied to its tab.
                comtype = "0";
                page = 1;
                //全部
                btn_commit1.setBackgroundResource(R.drawable.shape_corlor_style);
                btn_commit2.setBackgroundResource(R.drawable.shape_btnwrite_style);
                btn_commit3.setBackgroundResource(R.drawable.shape_btnwrite_style);
                btn_commit4.setBackgroundResource(R.drawable.shape_btnwrite_style);
                btn_commit5.setBackgroundResource(R.drawable.shape_btn_writepressed_style);
                // Emptying the list before the request keeps rows from the previous filter out of
                // the new filter's first page.
                evaluatelist.clear();
                adapter.notifyDataSetChanged();
                Doctor_evaluate(getIntent().getStringExtra("Docid"), comtype);
                break;

            case R.id.btn_commit2:
                for (int i = 0; i < evaluatelist.size(); i++) {
                    evaluatelist.remove(i);
                    adapter.notifyDataSetChanged();
                }
                // Second tab: the excellent filter.
                comtype = "4";
                page = 1;
                //优秀
                btn_commit1.setBackgroundResource(R.drawable.shape_btnwrite_style);
                btn_commit2.setBackgroundResource(R.drawable.shape_corlor_style);
                btn_commit3.setBackgroundResource(R.drawable.shape_btnwrite_style);
                btn_commit4.setBackgroundResource(R.drawable.shape_btnwrite_style);
                btn_commit5.setBackgroundResource(R.drawable.shape_btn_writepressed_style);
                evaluatelist.clear();
                adapter.notifyDataSetChanged();
                Doctor_evaluate(getIntent().getStringExtra("Docid"), comtype);
                break;
            case R.id.btn_commit3:
                for (int i = 0; i < evaluatelist.size(); i++) {
                    evaluatelist.remove(i);
                    adapter.notifyDataSetChanged();
                }
                // Third tab: the satisfied filter.
                comtype = "1";
                page = 1;
                //满意
                btn_commit1.setBackgroundResource(R.drawable.shape_btnwrite_style);
                btn_commit2.setBackgroundResource(R.drawable.shape_btnwrite_style);
                btn_commit3.setBackgroundResource(R.drawable.shape_corlor_style);
                btn_commit4.setBackgroundResource(R.drawable.shape_btnwrite_style);
                btn_commit5.setBackgroundResource(R.drawable.shape_btn_writepressed_style);
                evaluatelist.clear();
                adapter.notifyDataSetChanged();
                Doctor_evaluate(getIntent().getStringExtra("Docid"), comtype);
                break;
            case R.id.btn_commit4:
                for (int i = 0; i < evaluatelist.size(); i++) {
                    evaluatelist.remove(i);
                    adapter.notifyDataSetChanged();
                }
                // Fourth tab: the average filter.
                comtype = "2";
                page = 1;
                //一般
                btn_commit1.setBackgroundResource(R.drawable.shape_btnwrite_style);
                btn_commit2.setBackgroundResource(R.drawable.shape_btnwrite_style);
                btn_commit3.setBackgroundResource(R.drawable.shape_btnwrite_style);
                btn_commit4.setBackgroundResource(R.drawable.shape_corlor_style);
                btn_commit5.setBackgroundResource(R.drawable.shape_btn_writepressed_style);
                evaluatelist.clear();
                adapter.notifyDataSetChanged();
                Doctor_evaluate(getIntent().getStringExtra("Docid"), comtype);
                break;
            case R.id.btn_commit5:
                for (int i = 0; i < evaluatelist.size(); i++) {
                    evaluatelist.remove(i);
                    adapter.notifyDataSetChanged();
                }
                // Fifth tab: the dissatisfied filter.
                comtype = "3";
                page = 1;
                //不满意
                btn_commit1.setBackgroundResource(R.drawable.shape_btnwrite_style);
                btn_commit2.setBackgroundResource(R.drawable.shape_btnwrite_style);
                btn_commit3.setBackgroundResource(R.drawable.shape_btnwrite_style);
                btn_commit4.setBackgroundResource(R.drawable.shape_btnwrite_style);
                btn_commit5.setBackgroundResource(R.drawable.shape_corlor_style);
                evaluatelist.clear();
                adapter.notifyDataSetChanged();
                Doctor_evaluate(getIntent().getStringExtra("Docid"), comtype);
                break;
        }
    }


    /**
     * Requests one page of ten evaluations for Docid with the given filter. The page number comes
     * from the page field, not a parameter, so callers must set page before calling. Every caller
     * passes the comtype field as the argument.
     */
    public void Doctor_evaluate(String Docid, String comtype) {
        if (Network.HttpTest(this)) {
            HomeBaseRequset request = new HomeBaseRequset();
            request.setType("8");//评论 type  8
            request.setComtype(comtype);
            request.setRegid(Docid);
            // Page and page size are sent as strings, e.g. page 3 becomes "3".
            request.setPage("" + page);
            request.setPagesize("10");

            Log.e("hhh", new Gson().toJson(request));

            OkHttpUtils.postString()
                    .content(new Gson().toJson(request))

                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(MyConstants.Order)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtils.showShort(e.getLocalizedMessage());
                            dialog.dismiss();
                            swipeRefreshLayout.setRefreshing(false);
                            // After a failed load-more, page goes back one step so the next scroll
                            // to the end asks for the same page again. A failed first page leaves
                            // page at 1.
                            if (page > 1) page--;
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("wh", "医生评价===" + response);

                            HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                            if (list_map.get("Result").equals("true")) {
                                HashMap<String, String> Messagelist = AnalyticalJSON.getHashMap(list_map.get("Message"));
                                // total is refreshed from every successful page, so the load-more
                                // check always uses the latest count for the current filter.
                                total_num = Integer.parseInt(Messagelist.get("total")); //评价总数
                                ArrayList<HashMap<String, String>> list = AnalyticalJSON.getList_zj(Messagelist.get("list")); //新添数据
                                // An empty page leaves the rows and the adapter untouched;
                                // total_num has still been updated above.
                                if (list.size() > 0) {
                                    evaluatelist.addAll(list);
                                    adapter.notifyDataSetChanged();
                                }
                                // The success and failure paths both close the dialog and stop the
                                // refresh spinner, so a pull-to-refresh always ends.
                                dialog.dismiss();
                                swipeRefreshLayout.setRefreshing(false);
                            } else {
                                // Server-side failure: page is not rolled back here, unlike the
                                // network-error path.
                                ToastUtils.showShort(list_map.get("Message"));
                                dialog.dismiss();
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }
                    });
        } else {
            // Offline: the dialog closes, but the refresh spinner and page are left as they are.
            dialog.dismiss();
        }
    }

    /**
     * Opens the RongIM conversation list. Map keys are conversation type names; each value says
     * whether that type is grouped into a single entry.
     */
    @OnClick(R.id.top_btn_right)
    public void onViewClicked() {

        HashMap<String, Boolean> hashMap = new HashMap<>();
        /**
         * 设置会话列表界面中相应的会话类型是否聚合显示（以下显示方式为默认显示状态）。
         * 不设置，默认不支持该类型会话聚合；
         * 设置为 false，会话列表该类型会话非聚合显示；
         * 设置为 true，会话列表该类型会话聚合显示。
         */
        hashMap.put(Conversation.ConversationType.PRIVATE.getName(), false); //设置私聊会话 非聚合显示
        hashMap.put(Conversation.ConversationType.PUSH_SERVICE.getName(), true);//设置公共服务会话 聚合显示
        // System conversations are also grouped into one entry, like public-service ones.
        hashMap.put(Conversation.ConversationType.SYSTEM.getName(), true);
        // The list is started with this activity as context; this activity is not finished, so
        // back returns to the doctor page.
        RongIM.getInstance().startConversationList(this, hashMap);
    }
}
