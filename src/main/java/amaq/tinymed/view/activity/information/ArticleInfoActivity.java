/*
 * Shows one article's detail page. On creation it reads the signed-in user from preferences and
 * the article id from the launching intent, then fires three JSON POST requests: article details,
 * the comment list and the favourite state. Details, related articles and comments each bump the
 * shared counter dialog_num, and the loading dialog is dismissed only when that counter reaches
 * exactly 3, and no sooner than about one second after curDate. A successful details response
 * chains into the related-articles request, which hands the HTML content to a worker thread that
 * posts it back to a main-thread handler for rendering. Pull-to-refresh clears both lists and
 * reloads details and comments, and load-more appends the next comment page.
 */
package amaq.tinymed.view.activity.information;

import amaq.tinymed.MyConstants;
import amaq.tinymed.R;
import amaq.tinymed.common.utils.PreferencesUtils;
import amaq.tinymed.common.utils.StringUtils;
import amaq.tinymed.common.utils.ToastUtils;
import amaq.tinymed.model.bean.Tag;
import amaq.tinymed.model.bean.homeRequest.Article;
import amaq.tinymed.model.bean.homeRequest.CollectionBean;
import amaq.tinymed.model.bean.homeRequest.Details_article;
import amaq.tinymed.uitl.AnalyticalJSON;
import amaq.tinymed.uitl.Network;
import amaq.tinymed.view.activity.BaseActivity;
import amaq.tinymed.view.activity.loginandregist.LoginActivity;
import amaq.tinymed.view.adapter.ArticlelinfoCommitListAdapter;
import amaq.tinymed.view.adapter.ListMultiAdapter;
import amaq.tinymed.view.custom.ListViewForScrollView;
import amaq.tinymed.view.fragment.information.MoreInformationActivity;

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
import java.util.List;
import java.util.Random;

import okhttp3.Call;
import okhttp3.MediaType;


/**
 * Handles clicks on the back, favourite, chat-list and send views through onClick; the
 * more-articles view uses a ButterKnife binding instead.
 */
public class ArticleInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Activity reference captured at construction, used as the context for the loading dialog.
     */
    private Context context = this;
    @BindView(R.id.mFlowLayout)
    TagFlowLayout mFlowLayout;
    @BindView(R.id.html_text)
    TextView htmlText;
    @BindView(R.id.mListView)
    ListViewForScrollView mListView;
    /**
     * Comment list; unlike the bound views it is looked up in initView, which therefore has to run
     * before onCreate attaches its adapter.
     */
    ListViewForScrollView mListView_information;
    @BindView(R.id.Lin_wu)
    LinearLayout LinWu;
    @BindView(R.id.Lin_you)
    LinearLayout LinYou;
    @BindView(R.id.v)
    View v;
    @BindView(R.id.ht)
    ImageView ht;
    @BindView(R.id.moer_name)
    TextView moerName;
    @BindView(R.id.top_btn_left)
    TextView topBtnLeft;
    @BindView(R.id.top_btn_right)
    TextView topBtnRight;
    @BindView(R.id.more_ok)
    LinearLayout moreOk;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_hospital)
    TextView tvHospital;
    @BindView(R.id.tv_time)
    TextView tvTime;
    /**
     * Adapter over l, the related-article rows appended by Relevant_articles.
     */
    ListMultiAdapter multiAdapter;
    HtmlSpanner htmlSpanner;
    private List<Tag> data;
    private String artid1;
    /**
     * Related-article rows, cleared on refresh, appended to on each related-articles response, and
     * indexed by tap position to open another article.
     */
    ArrayList<HashMap<String, String>> l = new ArrayList<>();
    /**
     * Loaded comment rows across all pages plus any comment posted here; the adapter and the
     * item-click handler both index into it by position.
     */
    ArrayList<HashMap<String, String>> l_Review = new ArrayList<>();
    TextView visitnum, top_btn_right2;
    @BindView(R.id.aiticle_more)
    TextView aiticleMore;
    public String urse_id;
    /**
     * Comment page number sent with each comment request: load-more increments it first, a failed
     * request steps it back, and refresh resets it to 1.
     */
    int page = 1;
    /**
     * Article detail fields from the last successful details response; empty until then, which
     * onViewClicked checks, and read by the worker thread for the HTML content.
     */
    HashMap<String, String> message_list = new HashMap<>();
    /**
     * Server-reported comment total, raised locally by one per posted comment and compared with
     * the size of l_Review to decide whether load-more stays enabled.
     */
    int total_num = 0;
    ArticlelinfoCommitListAdapter articlelinfoCommitListAdapter;
    /**
     * Palette for tag chips; each chip picks one entry at random and uses it for both its border
     * and its text.
     */
    String[] color = {"#ffae5f", "#86e3a3", "#5ebef0", "#ed738a", "#56d6d8", "#c6a5f3", "#6264c6",
            "#ff7373", "#53d9ce"};
    String urse_name, urse_img;
    TextView pl_num;
    TwinklingRefreshLayout refresh;
    /**
     * Login flag read once in onCreate; the comment box and the favourite button send the user to
     * login when it is false.
     */
    boolean IsLogin;
    ArrayList<String> imglist1;
    EditText mEdName;
    /**
     * Comment paging anchor: empty on first load and after refresh, then set to the key id of the
     * first loaded comment and sent with every later page request.
     */
    String startid = "";
    TextView articleinfo_send;
    private Gson mGson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_info);
        ButterKnife.bind(this);
        // Start of the loading window; disDialog measures elapsed time from here so the dialog
        // stays up for at least about one second.
        curDate = new Date(System.currentTimeMillis());
        // Shows the dialog and looks up the unbound views, so it must come before the adapters are
        // attached below.
        initView();
        setRefresh();
        // This user id is sent with the comment, favourite and comment-post requests.
        urse_id = PreferencesUtils.getString(this, "Urse_ID");
        urse_name = PreferencesUtils.getString(this, "Urse_NAME");
        Log.e("wh", urse_name + "===" + urse_id);
        urse_img = PreferencesUtils.getString(this, "Urse_IMG");
        IsLogin = PreferencesUtils.getBoolean(this, "IsLogin");
        Intent intent = getIntent();
        // All three requests depend on the artid extra; with no intent nothing is requested and
        // the dialog stays up.
        if (intent != null) {
            artid1 = intent.getStringExtra("artid");
            Log.e("wh", "artid===" + artid1 + "===" + urse_id);
            // Adapters wrap the list fields themselves, so a later addAll followed by
            // notifyDataSetChanged is enough to show new rows.
            multiAdapter = new ListMultiAdapter(this, l);
            mListView.setAdapter(multiAdapter);
            articlelinfoCommitListAdapter = new ArticlelinfoCommitListAdapter(this, l_Review, artid1);
            mListView_information.setAdapter(articlelinfoCommitListAdapter);
            // The details chain and the comment request together drive dialog_num to 3; the
            // favourite-state request is not counted.
            Details_article(artid1);
            Review_list(artid1, startid);
            Collection_type("3", "1", artid1);
        }


    }

    private void initView() {
        // The dialog appears at once and is dismissed through disDialog when the page requests
        // finish, or directly when a network check fails.
        dialog = new ZLoadingDialog(context);
        dialog.setLoadingBuilder(Z_TYPE.STAR_LOADING)
                .setLoadingColor(getResources().getColor(R.color.green))
                .setHintText("Loading...")
                .setHintTextSize(16)
                .setHintTextColor(Color.GRAY)
                .show();
        visitnum = (TextView) findViewById(R.id.visitnum);
        mEdName = (EditText) findViewById(R.id.mEdName);
        articleinfo_send = (TextView) findViewById(R.id.articleinfo_send);
        refresh = (TwinklingRefreshLayout) findViewById(R.id.refresh);
        pl_num = (TextView) findViewById(R.id.pl_num);
        articleinfo_send.setOnClickListener(this);
        topBtnLeft.setOnClickListener(this);
        mListView_information = (ListViewForScrollView) findViewById(R.id.mListView_information);
        top_btn_right2 = (TextView) findViewById(R.id.top_btn_right2);
        top_btn_right2.setOnClickListener(this);
        topBtnRight.setOnClickListener(this);
        mEdName.clearFocus();
        // Both gaining and losing focus send a logged-out user to the login screen and close this
        // page, so a logged-out user never gets to type a comment.
        mEdName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (!IsLogin) {
                        Intent intent = new Intent(ArticleInfoActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    if (!IsLogin) {
                        Intent intent = new Intent(ArticleInfoActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        });
    }

    private void setRefresh() {
        refresh.setOverScrollRefreshShow(false);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // The reload runs after an 800 ms delay; the finishing check skips it if the
                // activity is closing by then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) return;
                        dialog.setLoadingBuilder(Z_TYPE.STAR_LOADING)
                                .setLoadingColor(getResources().getColor(R.color.green))
                                .setHintText("Loading...")
                                .setHintTextSize(16)
                                .setHintTextColor(Color.GRAY)
                                .show();
                        // Restarting the timer and zeroing the counter let disDialog dismiss the
                        // re-shown dialog once details, related articles and comments respond
                        // again.
                        curDate = new Date(System.currentTimeMillis());
                        dialog_num = 0;
                        refresh.finishRefreshing();
                        // Paging state and both lists are cleared before reloading so fresh
                        // responses are not appended after stale rows.
                        startid = "";
                        l_Review.clear();
                        articlelinfoCommitListAdapter.notifyDataSetChanged();
                        l.clear();
                        multiAdapter.notifyDataSetChanged();
                        page = 1;
                        // Only details and comments are reloaded; the favourite icon keeps its
                        // current state.
                        Details_article(artid1);
                        Review_list(artid1, startid);
                    }
                }, 800);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Zeroed so this comment request leaves the counter at 1, below the 3
                        // disDialog reacts to; load-more never shows the dialog.
                        dialog_num = 0;
                        refresh.finishLoadmore();
                        // Advanced before the request; the error handler of Review_list rolls it
                        // back.
                        page++;
                        Review_list(artid1, startid);
                    }
                }, 1000);
            }
        });
    }

    /**
     * Requests the article details with type code 15 and fills the title, source, time, visit
     * count and tag chips; on success it chains into Relevant_articles with the category id.
     */
    public void Details_article(String artid) {
        // Without a network the dialog is dismissed directly, because no response will ever reach
        // disDialog.
        if (Network.HttpTest(this)) {
            Details_article request = new Details_article();
            request.setType("15");
            request.setArtid(artid);
            OkHttpUtils.postString().content(new Gson().toJson(request))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(MyConstants.Article)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Adds 2 because the related-articles request that would supply the
                            // third count is never sent; with the comment response the total still
                            // reaches 3.
                            dialog_num += 2;
                            ToastUtils.showShort(e.getLocalizedMessage());
                            disDialog(dialog_num, dialog);
                            // On failure the LinWu layout is shown in place of LinYou.
                            LinYou.setVisibility(View.GONE);
                            LinWu.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("whhao", "相关发现===" + response + "===============" + id);
                            LinYou.setVisibility(View.VISIBLE);
                            LinWu.setVisibility(View.GONE);
                            // Counts this response; together with the second increment in the
                            // failure branch it matches the +2 of onError.
                            dialog_num++;
                            HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                            if (list_map.get("Result").equals("true")) {
                                message_list = AnalyticalJSON.getHashMap(list_map.get("Message"));
                                tvTitle.setText(message_list.get("title"));
                                // Fields equal to the literal text null get a fallback display: a
                                // fixed label for the name and 0 for the visit count.
                                if (message_list.get("name").equals("null")) {
                                    tvHospital.setText("个人");
                                } else {
                                    tvHospital.setText(message_list.get("name"));
                                }

                                tvTime.setText(message_list.get("createtimeformat"));
                                if (message_list.get("visitnum").equals("null")) {
                                    visitnum.setText("0");
                                } else {
                                    visitnum.setText(message_list.get("visitnum"));
                                }
                                // Tags come from the label field as a string list; with no tags
                                // the flow layout is given no adapter.
                                ArrayList<String> tag_list = AnalyticalJSON.getList_string(message_list.get("label"));
                                if (tag_list.size() > 0) {
                                    mFlowLayout.setAdapter(new TagAdapter<String>(tag_list) {
                                        @Override
                                        public View getView(FlowLayout parent, int position, String s) {
                                            // nextInt over the 9 palette entries yields an index 0
                                            // to 8; it is drawn again on every getView call, so a
                                            // chip's colour may change when it is redrawn.
                                            Random rand = new Random();
                                            int i = rand.nextInt(color.length);
                                            TextView tv = (TextView) LayoutInflater.from(ArticleInfoActivity.this).inflate(R.layout.item_hot_tv, mFlowLayout, false);
                                            tv.setText(s);
                                            GradientDrawable drawable = new GradientDrawable();
                                            // A 120 px corner radius rounds the chip into a pill,
                                            // with a 1 px stroke in the picked colour on a white
                                            // fill.
                                            drawable.setCornerRadius(120);
                                            drawable.setStroke(1, Color.parseColor(color[i]));
                                            drawable.setColor(getResources().getColor(R.color.white));
                                            tv.setBackgroundDrawable(drawable);
                                            tv.setTextColor(Color.parseColor(color[i]));
                                            return tv;
                                        }
                                    });
                                }
                                // Related articles are requested only after a successful details
                                // response because they need its categoryid.
                                Relevant_articles(message_list.get("categoryid"));
                            } else {
                                LinYou.setVisibility(View.GONE);
                                LinWu.setVisibility(View.VISIBLE);
                                // Second increment, so a failed result counts for itself and for
                                // the related-articles request that is skipped.
                                dialog_num++;
                                // A toast is shown only when the message is something other than
                                // the text null.
                                if (!list_map.get("Message").equals("null")) {
                                    ToastUtils.showShort(list_map.get("Message"));
                                }
                                disDialog(dialog_num, dialog);
                            }
                        }
                    });
        } else {
            dialog.dismiss();
        }
    }

    /**
     * Fetches articles in the same category with type code 13, appends them to the related list,
     * then renders the article content saved by Details_article.
     */
    public void Relevant_articles(String categary) {
        if (Network.HttpTest(this)) {
            Article request = new Article();
            request.setType("13");
            request.setCategary(categary);
            OkHttpUtils.postString()
                    .content(new Gson().toJson(request))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(MyConstants.Article)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // This request's single share of the three counts.
                            dialog_num++;
                            ToastUtils.showShort(e.getLocalizedMessage());
                            disDialog(dialog_num, dialog);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            dialog_num++;
                            HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                            if (list_map.get("Result").equals("true")) {
                                HashMap<String, String> message_map = AnalyticalJSON.getHashMap(list_map.get("Message"));
                                ArrayList<HashMap<String, String>> list = AnalyticalJSON.getList_zj(message_map.get("list"));
                                if (list.size() > 0) {
                                    l.addAll(list);
                                    multiAdapter.notifyDataSetChanged();
                                    // The listener reads l by position at tap time and opens a new
                                    // instance of this activity with that row's keyid as artid.
                                    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            Intent intent = new Intent(ArticleInfoActivity.this, ArticleInfoActivity.class);
                                            intent.putExtra("artid", l.get(position).get("keyid"));
                                            startActivity(intent);
                                        }
                                    });
                                }
                                // Rendering comes before the dialog is released: non-empty content
                                // goes through WorkThread and the main handler, which then calls
                                // disDialog; empty content releases right away.
                                if (!StringUtils.isEmpty(message_list.get("content"))) {
                                    new WorkThread().start();
                                } else {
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
     * Loads one page of comments with type code 4, keyed by page and the startid anchor, appends
     * them, and updates the count label, load-more state and footer.
     */
    public void Review_list(String artid, String sid) {
        if (Network.HttpTest(this)) {
            Article request = new Article();
            request.setType("4");
            request.setArtid(artid);
            request.setPage(page + "");
            request.setUserid(urse_id);
            request.setStartid(sid);
            OkHttpUtils.postString()
                    .content(new Gson().toJson(request))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(MyConstants.Article)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Undoes the page increment from load-more so the next attempt asks
                            // for the same page; page 1 is never decremented.
                            if (page > 1) page--;
                            dialog_num++;
                            ToastUtils.showShort(e.getLocalizedMessage());
                            disDialog(dialog_num, dialog);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // Counted before the result check, so a failed result still
                            // contributes toward the three responses.
                            dialog_num++;
                            Log.e("whhao", "评论列表====" + response);
                            HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                            if (list_map.get("Result").equals("true")) {
                                // This local message_list shadows the field, so the article
                                // details kept there are not overwritten.
                                HashMap<String, String> message_list = AnalyticalJSON.getHashMap(list_map.get("Message"));
                                // total must be a decimal integer string; for example "25" shows
                                // 25 in the count label.
                                total_num = Integer.parseInt(message_list.get("total"));
                                pl_num.setText(total_num + "");
                                ArrayList<HashMap<String, String>> list_Review = AnalyticalJSON.getList_zj(message_list.get("list"));
                                if (list_Review.size() > 0) {
                                    l_Review.addAll(list_Review);
                                    articlelinfoCommitListAdapter.notifyDataSetChanged();
                                    // Always the first row of the accumulated list, so after the
                                    // first page the anchor stays fixed; first-page rows with key
                                    // ids a, b and c make startid a for every later page until
                                    // refresh clears it.
                                    startid = l_Review.get(0).get("keyid");
                                }
                                // Re-registered on every response; it reads l_Review by position
                                // at tap time, so it matches the current rows.
                                mListView_information.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        Intent intent = new Intent(ArticleInfoActivity.this, ItemArticleinfoActivity.class);
                                        intent.putExtra("avatar", l_Review.get(position).get("avatar"));
                                        intent.putExtra("message", l_Review.get(position).get("message"));
                                        intent.putExtra("nickname", l_Review.get(position).get("nickname"));
                                        intent.putExtra("time", l_Review.get(position).get("time"));
                                        intent.putExtra("keyid", l_Review.get(position).get("keyid"));
                                        intent.putExtra("artid1", artid1);
                                        startActivity(intent);
                                        // Plays the open animation for the comment page and none
                                        // for this one.
                                        overridePendingTransition(R.anim.activity_open, 0);
                                    }
                                });
                                // With total 25 and 10 rows loaded, load-more stays on and the
                                // footer is hidden; at 25 rows load-more turns off and the footer
                                // appears.
                                if (total_num > l_Review.size()) {
                                    refresh.setEnableLoadmore(true);
                                    moreOk.setVisibility(View.GONE);
                                } else {
                                    refresh.setEnableLoadmore(false);
                                    moreOk.setVisibility(View.VISIBLE);
                                }
                                // With no comments the footer becomes a prompt to add one, with
                                // extra padding and v shown; otherwise it reads as an end-of-list
                                // marker with ht shown.
                                if (total_num == 0) {
                                    moreOk.setBackgroundResource(R.color.maincolor);
                                    ht.setVisibility(View.GONE);
                                    moerName.setText("~ 添加一条评论吧 ~");
                                    moerName.setPadding(40, 30, 30, 30);
                                    v.setVisibility(View.VISIBLE);
                                } else {
                                    moreOk.setBackgroundResource(R.color.background);
                                    ht.setVisibility(View.VISIBLE);
                                    moerName.setText("~ 没有更多了哦 ~");
                                    moerName.setPadding(0, 0, 0, 0);
                                    v.setVisibility(View.GONE);
                                }
                            } else {
                                ToastUtils.showShort(list_map.get("Message"));
                            }
                            disDialog(dialog_num, dialog);
                        }
                    });
        } else {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_btn_left:
                finish();
                break;
            case R.id.top_btn_right2:
                // Logged-out users go to login and this page closes; otherwise type 0, ctype 1 is
                // sent for this article and the reply sets the icon.
                if (!IsLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Collection("0", "1", artid1);
                }
                break;
            case R.id.top_btn_right:
                // Maps conversation type names to the flags handed to the RongIM conversation
                // list: false for private chats, true for push-service and system ones.
                HashMap<String, Boolean> hashMap = new HashMap<>();
                hashMap.put(Conversation.ConversationType.PRIVATE.getName(), false);
                hashMap.put(Conversation.ConversationType.PUSH_SERVICE.getName(), true);
                hashMap.put(Conversation.ConversationType.SYSTEM.getName(), true);
                RongIM.getInstance().startConversationList(this, hashMap);
                break;
            case R.id.articleinfo_send:
                // Blank or whitespace-only input is ignored; the untrimmed text is what gets
                // posted.
                if (!mEdName.getText().toString().trim().equals("")) {
                    Article_Send(artid1, mEdName.getText().toString(), urse_id);
                }
                break;
        }
    }

    /**
     * Queries the favourite state (called with type 3) and sets the top icon; it never touches
     * dialog_num and does nothing offline.
     */
    public void Collection_type(String type, String ctype, String TagetId) {
        if (Network.HttpTest(this)) {
            CollectionBean request = new CollectionBean();
            request.setType(type);
            request.setCtype(ctype);
            request.setUserid(urse_id);
            request.setTargetid(TagetId);
            OkHttpUtils.postString()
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
                                HashMap<String, String> Message = AnalyticalJSON.getHashMap(list_map.get("Message"));
                                // A status of false shows shoucang1; any other value shows
                                // yishouchang.
                                if (Message.get("status").equals("false")) {
                                    // setCompoundDrawables draws nothing without bounds, so they
                                    // are set to the drawable's minimum size; the drawable goes in
                                    // the top slot despite the variable name.
                                    Drawable rightDrawable = getResources().getDrawable(R.mipmap.shoucang1);
                                    rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                                    top_btn_right2.setCompoundDrawables(null, rightDrawable, null, null);
                                } else {
                                    Drawable rightDrawable = getResources().getDrawable(R.mipmap.yishouchang);
                                    rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                                    top_btn_right2.setCompoundDrawables(null, rightDrawable, null, null);
                                }
                            } else {
                                ToastUtils.showShort(list_map.get("Message"));

                            }

                        }
                    });
        }


    }

    /**
     * Sends the favourite action from the top button and sets the icon from the reply; unlike
     * Collection_type it reads statusinfo rather than status.
     */
    public void Collection(String type, String ctype, String TagetId) {
        if (Network.HttpTest(this)) {
            CollectionBean request = new CollectionBean();
            request.setType(type);
            request.setCtype(ctype);
            request.setUserid(urse_id);
            request.setTargetid(TagetId);
            OkHttpUtils.postString()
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
                            Log.e("wh", "搜藏。。。。。" + response);
                            HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                            if (list_map.get("Result").equals("true")) {
                                HashMap<String, String> Message = AnalyticalJSON.getHashMap(list_map.get("Message"));
                                // statusinfo 1 shows yishouchang; any other value shows shoucang1.
                                if (Message.get("statusinfo").equals("1")) {
                                    Drawable rightDrawable = getResources().getDrawable(R.mipmap.yishouchang);
                                    rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                                    top_btn_right2.setCompoundDrawables(null, rightDrawable, null, null);

                                } else {
                                    Drawable rightDrawable = getResources().getDrawable(R.mipmap.shoucang1);
                                    rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                                    top_btn_right2.setCompoundDrawables(null, rightDrawable, null, null);
                                }
                            } else {
                                ToastUtils.showShort(list_map.get("Message"));

                            }
                        }
                    });
        }
    }

    /**
     * Posts a comment with type code 3 and, when accepted, appends a locally built row instead of
     * reloading the list.
     */
    public void Article_Send(String artid, String message, String userid) {
        // This dialog is dismissed directly on every path, not through disDialog, so dialog_num is
        // left alone.
        dialog.setLoadingBuilder(Z_TYPE.STAR_LOADING)
                .setLoadingColor(getResources().getColor(R.color.green))
                .setHintText("Loading...")
                .setHintTextSize(16)
                .setHintTextColor(Color.GRAY)
                .show();
        if (Network.HttpTest(this)) {
            Article request = new Article();
            request.setType("3");
            request.setArtid(artid);
            request.setMessage(message);
            request.setUserid(userid);
            Log.e("wh", new Gson().toJson(request) + "");
            OkHttpUtils.postString()
                    .content(new Gson().toJson(request))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(MyConstants.Article)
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
                            Log.e("wh", "评论====" + response);
                            HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                            if (list_map.get("Result").equals("true")) {
                                HashMap<String, String> Message = AnalyticalJSON.getHashMap(list_map.get("Message"));
                                dialog.dismiss();
                                if (Message.get("status").equals("true")) {
                                    // A row template is read from the asset file and parsed;
                                    // list.get(0) needs it to yield at least one row, whose fields
                                    // are then overwritten with this user's data.
                                    String str = getCompanyJson();
                                    ArrayList<HashMap<String, String>> list = AnalyticalJSON.getList_zj(str);
                                    list.get(0).put("isagree", "false");
                                    list.get(0).put("agree", "0");
                                    // Reads the box at response time, before it is cleared below.
                                    list.get(0).put("message", mEdName.getText().toString());
                                    list.get(0).put("nickname", urse_name);
                                    list.get(0).put("time", "1秒前");
                                    list.get(0).put("avatar", urse_img);
                                    // statusinfo from the reply becomes the row's keyid, which the
                                    // comment page receives on tap.
                                    list.get(0).put("keyid", Message.get("statusinfo"));
                                    // Keeps the count in step with the added row without asking
                                    // the server.
                                    total_num = total_num + 1;
                                    pl_num.setText(total_num + "");
                                    l_Review.addAll(list);
                                    articlelinfoCommitListAdapter.notifyDataSetChanged();
                                    // The list now holds at least one comment, so the footer
                                    // switches from the empty prompt to the end-of-list look.
                                    moreOk.setBackgroundResource(R.color.background);
                                    ht.setVisibility(View.VISIBLE);
                                    moerName.setText("~ 没有更多了哦 ~");
                                    moerName.setPadding(0, 0, 0, 0);
                                    v.setVisibility(View.GONE);
                                }
                                // Cleared whenever Result is true, even when status is not true.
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
     * Reads the asset jsonstring.txt as UTF-8, joining lines with no separator, and returns it
     * trimmed.
     */
    private String getCompanyJson() {
        StringBuffer sb = new StringBuffer();
        AssetManager am = getAssets();
        try {
            BufferedReader br = new BufferedReader(
                    new InputStreamReader(am.open("jsonstring.txt"), "UTF-8"));
            String next = "";
            while (null != (next = br.readLine())) {
                sb.append(next);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure discards partial content, so the result is an empty string.
            sb.delete(0, sb.length());
        }
        return sb.toString().trim();
    }

    /**
     * Opens the category listing only after details have loaded, passing empty keyword and insid
     * plus the article's categoryid.
     */
    @OnClick(R.id.aiticle_more)
    public void onViewClicked() {
        if (message_list.size() != 0) {
            Intent intent = new Intent(this, MoreInformationActivity.class);
            intent.putExtra("keyword", "");
            intent.putExtra("insid", "");
            intent.putExtra("category", message_list.get("categoryid"));
            startActivity(intent);
        }
    }



    /**
     * Start of the current loading window, set in onCreate and again on each refresh.
     */
    Date curDate;

    // Dismisses the loading dialog once all three page requests have completed
    void disDialog(int totalrequest, ZLoadingDialog dialog) {
        // Exactly 3 is required; load-more leaves the counter at 1, so it never dismisses here.
        if (totalrequest == 3) {
            Log.e("hhhh", "进来没===");
            Date endDate = new Date(System.currentTimeMillis());
            long diff = endDate.getTime() - curDate.getTime();
            // Under one second since curDate, dismissal waits a further full second rather than
            // the remainder: done at 400 ms dismisses near 1400 ms, done at 1500 ms dismisses at
            // once.
            if (diff <= 1000) {
                mHandler.postDelayed(mRunnable, 1000);
            }else {
                dialog.dismiss();
            }

        }
    }

    private ZLoadingDialog dialog;
    /**
     * Responses counted since the last reset: details and related articles add 1 each (a details
     * failure adds 2), and comments add 1.
     */
    int dialog_num = 0;
    /**
     * Delayed dismissal: sends message 1 to mHandler, which dismisses the dialog whatever the
     * message.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(1);
        }
    };
    /**
     * Created while the activity is constructed on the main thread, so its dismissals run there.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dialog.dismiss();
        }
    };

    /**
     * Hands the content string to handler as message 1; it only reads message_list, so the HTML
     * work and view update happen on the main thread.
     */
    public class WorkThread extends Thread {
        public void run() {
            super.run();
            Message msg = Message.obtain();
            msg.obj = message_list.get("content");
            msg.what = 1;
            handler.sendMessage(msg);
        }
    }

    /**
     * Main-thread handler: on message 1 it renders the HTML string into htmlText through
     * HtmlUtils, then offers disDialog the current count.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    htmlText.setText(HtmlUtils.getHtml(ArticleInfoActivity.this, htmlText, (String) msg.obj));

                    // Here the related-articles count is final, since Relevant_articles skipped
                    // disDialog for non-empty content.
                    disDialog(dialog_num, dialog);

                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending delayed dismissal and any queued render so neither runs after the
        // activity is destroyed.
        mHandler.removeCallbacks(mRunnable);
        handler.removeCallbacksAndMessages(null);
    }

}
