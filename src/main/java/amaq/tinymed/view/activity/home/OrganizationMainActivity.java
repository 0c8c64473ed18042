/*
 * Shows an institution's profile page, keyed by the "insid" intent extra. On creation it shows a
 * loading dialog and posts two JSON requests: one for the institution's description, three scores
 * and banner photos, and one for a page of its reviews. Review rows pile up in evaluatelist, which
 * the CommitListAdapter displays, while page, total_num and comtype together decide which slice of
 * reviews is fetched next. Five filter buttons, the swipe-to-refresh gesture and scrolling to the
 * list end all lead into Institution_evaluate; the first two reset page to 1 and empty the list
 * first. Both request callbacks dismiss the shared loading dialog, so whichever reply lands first
 * hides it.
 */
package amaq.tinymed.view.activity.home;

import amaq.tinymed.MyConstants;
import amaq.tinymed.R;
import amaq.tinymed.common.utils.ToastUtils;
import amaq.tinymed.model.bean.TestCommitBean;
import amaq.tinymed.model.bean.homeRequest.HomeBaseRequset;
import amaq.tinymed.uitl.AnalyticalJSON;
import amaq.tinymed.uitl.MyListView;
import amaq.tinymed.uitl.Network;
import amaq.tinymed.view.activity.BaseActivity;
import amaq.tinymed.view.adapter.CommitListAdapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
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
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

public class OrganizationMainActivity extends BaseActivity {
    private Context context = this;
    @BindView(R.id.top_btn_left)
    TextView topBtnLeft;
    @BindView(R.id.top_btn_right)
    TextView topBtnRight;
    TextView jianjie;
    TextView jg;
    TextView ys;
    TextView zonghe;
    ConvenientBanner convenientBanner;
    @BindView(R.id.ratingbar)
    RatingBar ratingbar;
    @BindView(R.id.ratingbar2)
    RatingBar ratingbar2;//医生
    @BindView(R.id.btn_commit1)
    Button btnCommit1;
    @BindView(R.id.btn_commit2)
    Button btnCommit2;
    @BindView(R.id.btn_commit3)
    Button btnCommit3;
    @BindView(R.id.btn_commit4)
    Button btnCommit4;
    @BindView(R.id.btn_commit5)
    Button btnCommit5;
    @BindView(R.id.mListView_information)
    MyListView mListViewInformation;
    private CommitListAdapter adapter;
    private List<TestCommitBean> commitBeanList;
    /*加载框实例*/
    private ZLoadingDialog dialog;
    /**
     * Holds the banner photo URLs; Agency_Introduction replaces the whole list with the parsed
     * descriptionphoto array before the banner is built from it.
     */
    ArrayList<String> img_list = new ArrayList<>();//轮播数据
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The adapter is built with this list object and notified after each change; the code only
     * clears it and appends to it, never reassigns it.
     */
    ArrayList<HashMap<String, String>> evaluatelist = new ArrayList<>();//机构评价数据
    /**
     * 1-based page number sent with each review request alongside a page size of 10; it goes back
     * to 1 whenever the list is emptied, and only the scroll listener increments it.
     */
    int page = 1;
    /**
     * Total review count the server reports for the current filter; the scroll listener stops
     * asking for pages once evaluatelist holds this many rows.
     */
    int total_num = 0;
    private int lastVisibleItem;
    String comtype = "0";//默认全部，		0：获取全部,1：差评，2：中评，3：好评，4：有图

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organization_main);
        // Binding must come before init(), which sets backgrounds on the bound filter buttons.
        ButterKnife.bind(this);
        // init() sends the first review request before the adapter below exists; its callback only
        // touches the adapter once the network reply arrives.
        init();
        //机构简介
        Agency_Introduction(getIntent().getStringExtra("insid"));
        //实例化适配器
        adapter = new CommitListAdapter(context, evaluatelist);
        mListViewInformation.setAdapter(adapter);


    }

    public void init() {
        // The dialog is shown at once and stays up until a request callback, or a failed network
        // check, dismisses it.
        dialog = new ZLoadingDialog(this);
        dialog.setLoadingBuilder(Z_TYPE.STAR_LOADING)//设置类型
                .setLoadingColor(getResources().getColor(R.color.green))//颜色
                .setHintText("Loading...")
                .setHintTextSize(16) // 设置字体大小
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .show();

        convenientBanner = (ConvenientBanner) findViewById(R.id.convenientBanner);
        jianjie = (TextView) findViewById(R.id.jianjie);
        zonghe = (TextView) findViewById(R.id.zonghe);
        ys = (TextView) findViewById(R.id.ys);
        jg = (TextView) findViewById(R.id.jg);
        // Starting highlight matches comtype "0": the first button gets the selected drawable, and
        // the fifth uses a different unselected drawable from the other three, here and in every
        // filter case.
        btnCommit1.setBackgroundResource(R.drawable.shape_corlor_style);
        btnCommit2.setBackgroundResource(R.drawable.shape_btnwrite_style);
        btnCommit3.setBackgroundResource(R.drawable.shape_btnwrite_style);
        btnCommit4.setBackgroundResource(R.drawable.shape_btnwrite_style);
        btnCommit5.setBackgroundResource(R.drawable.shape_btn_writepressed_style);
        //获取评论
        Institution_evaluate(getIntent().getStringExtra("insid"), comtype);

        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar_layout);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.mSwipeRefreshLayout);
        // Sets the start and end positions of the refresh spinner, with scaling of the spinner
        // turned on.
        swipeRefreshLayout.setProgressViewOffset(true, -20, 100);
        swipeRefreshLayout.setColorSchemeResources(R.color.orange, R.color.green, R.color.blue, R.color.Yellow);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads page 1 of the current filter; the list is emptied first
                // so the reply isn't appended after the old rows.
                evaluatelist.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                Institution_evaluate(getIntent().getStringExtra("insid"), comtype);
            }
        });
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the app bar is fully expanded and negative as it
                // collapses, so a pull can start a refresh only while the bar is fully open.
                if (verticalOffset >= 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });
        // 滑到底部时加载下一页评价
        mListViewInformation.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_FLING:
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        // 发生触屏事件时
                        break;
                    // The next page is requested when scrolling stops with the last row visible
                    // and fewer rows held than total_num; e.g. with total_num 23, pages 1, 2 and 3
                    // bring the list to 10, 20 and 23 rows, and then no more requests are sent.
                    case SCROLL_STATE_IDLE:
                        // 触屏或滚动结束时
                        if (view.getLastVisiblePosition() == (view.getCount() - 1) && evaluatelist.size() < total_num) {
                            // 最后一个可见的item的位置为Item的数量-1
                            page++;
                            Institution_evaluate(getIntent().getStringExtra("insid"), comtype);
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    @OnClick({R.id.top_btn_left, R.id.top_btn_right, R.id.btn_commit1, R.id.btn_commit2, R.id.btn_commit3, R.id.btn_commit4, R.id.btn_commit5})
    public void onViewClicked(View view) {
        // Buttons map to comtype as btn_commit1 "0", btn_commit2 "4", btn_commit3 "1", btn_commit4
        // "2", btn_commit5 "3"; each case restyles all five so only the tapped one has the
        // selected drawable, then loads page 1 of that filter.
        switch (view.getId()) {
            case R.id.top_btn_left:
                finish();
                break;
            case R.id.top_btn_right:
                //聊天列表
                HashMap<String, Boolean> hashMap = new HashMap<>();
                // Hands each conversation type to RongIM's conversation-list screen with a Boolean
                // flag: false for private chats, true for push-service and system messages.
                hashMap.put(Conversation.ConversationType.PRIVATE.getName(), false);
                hashMap.put(Conversation.ConversationType.PUSH_SERVICE.getName(), true);
                hashMap.put(Conversation.ConversationType.SYSTEM.getName(), true);
                RongIM.getInstance().startConversationList(this, hashMap);
                break;
            case R.id.btn_commit1://0全部，1差评，2中评，3好评，4有图。
                for (int i = 0; i < evaluatelist.size(); i++) {
                    evaluatelist.remove(i);
                    adapter.notifyDataSetChanged();
                }
                // comtype and page must be set before the request, because Institution_evaluate
                // reads page from the field while comtype is passed in.
                comtype = "0";
                page = 1;
                btnCommit1.setBackgroundResource(R.drawable.shape_corlor_style);
                btnCommit2.setBackgroundResource(R.drawable.shape_btnwrite_style);
                btnCommit3.setBackgroundResource(R.drawable.shape_btnwrite_style);
                btnCommit4.setBackgroundResource(R.drawable.shape_btnwrite_style);
                btnCommit5.setBackgroundResource(R.drawable.shape_btn_writepressed_style);
                // The list is emptied and the adapter notified before the request, so rows from
                // the old filter are neither shown nor left above the new ones.
                evaluatelist.clear();
                adapter.notifyDataSetChanged();
                Institution_evaluate(getIntent().getStringExtra("insid"), comtype);
                break;
            case R.id.btn_commit2:
                for (int i = 0; i < evaluatelist.size(); i++) {
                    evaluatelist.remove(i);
                    adapter.notifyDataSetChanged();
                }
                // Second button asks for comtype "4", the with-pictures filter in the field
                // comment's coding.
                comtype = "4";
                page = 1;
                btnCommit1.setBackgroundResource(R.drawable.shape_btnwrite_style);
                btnCommit2.setBackgroundResource(R.drawable.shape_corlor_style);
                btnCommit3.setBackgroundResource(R.drawable.shape_btnwrite_style);
                btnCommit4.setBackgroundResource(R.drawable.shape_btnwrite_style);
                btnCommit5.setBackgroundResource(R.drawable.shape_btn_writepressed_style);
                evaluatelist.clear();
                adapter.notifyDataSetChanged();
                Institution_evaluate(getIntent().getStringExtra("insid"), comtype);
                break;
            case R.id.btn_commit3:
                for (int i = 0; i < evaluatelist.size(); i++) {
                    evaluatelist.remove(i);
                    adapter.notifyDataSetChanged();
                }
                // Third button asks for comtype "1", bad reviews.
                comtype = "1";
                page = 1;
                btnCommit1.setBackgroundResource(R.drawable.shape_btnwrite_style);
                btnCommit2.setBackgroundResource(R.drawable.shape_btnwrite_style);
                btnCommit3.setBackgroundResource(R.drawable.shape_corlor_style);
                btnCommit4.setBackgroundResource(R.drawable.shape_btnwrite_style);
                btnCommit5.setBackgroundResource(R.drawable.shape_btn_writepressed_style);
                evaluatelist.clear();
                adapter.notifyDataSetChanged();
                Institution_evaluate(getIntent().getStringExtra("insid"), comtype);
                break;
            case R.id.btn_commit4:
                for (int i = 0; i < evaluatelist.size(); i++) {
                    evaluatelist.remove(i);
                    adapter.notifyDataSetChanged();
                }
                // Fourth button asks for comtype "2", middling reviews.
                comtype = "2";
                page = 1;
                btnCommit1.setBackgroundResource(R.drawable.shape_btnwrite_style);
                btnCommit2.setBackgroundResource(R.drawable.shape_btnwrite_style);
                btnCommit3.setBackgroundResource(R.drawable.shape_btnwrite_style);
                btnCommit4.setBackgroundResource(R.drawable.shape_corlor_style);
                btnCommit5.setBackgroundResource(R.drawable.shape_btn_writepressed_style);
                evaluatelist.clear();
                adapter.notifyDataSetChanged();
                Institution_evaluate(getIntent().getStringExtra("insid"), comtype);
                break;
            case R.id.btn_commit5:
                for (int i = 0; i < evaluatelist.size(); i++) {
                    evaluatelist.remove(i);
                    adapter.notifyDataSetChanged();
                }
                // Fifth button asks for comtype "3", good reviews; while it is selected its
                // selected drawable replaces the writepressed one it otherwise keeps.
                comtype = "3";
                page = 1;
                btnCommit1.setBackgroundResource(R.drawable.shape_btnwrite_style);
                btnCommit2.setBackgroundResource(R.drawable.shape_btnwrite_style);
                btnCommit3.setBackgroundResource(R.drawable.shape_btnwrite_style);
                btnCommit4.setBackgroundResource(R.drawable.shape_btnwrite_style);
                btnCommit5.setBackgroundResource(R.drawable.shape_corlor_style);
                evaluatelist.clear();
                adapter.notifyDataSetChanged();
                Institution_evaluate(getIntent().getStringExtra("insid"), comtype);
                break;
        }
    }


//=========================主界面的数据获取=========================

    /**
     * 机构简介
     **/
    public void Agency_Introduction(String insid) {
        // Without a connection no request is sent and only the loading dialog is dismissed, so the
        // profile fields keep their layout defaults.
        if (Network.HttpTest(this)) {//有网
            HomeBaseRequset request = new HomeBaseRequset();
            request.setType("1");
            request.setOptype("2");//获取机构信息
            request.setInsid(insid);
            // The request bean is serialized with Gson and posted as a UTF-8 JSON body.
            OkHttpUtils
                    .postString()
                    .content(new Gson().toJson(request))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(MyConstants.Mechanism_list)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // On a network or HTTP failure the exception message is shown and the
                            // dialog hidden; no field is updated.
                            ToastUtils.showShort(e.getLocalizedMessage());
                            dialog.dismiss();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("wh", "机构简介===" + response);
                            // The reply is parsed into a flat map of strings: "Result" must be the
                            // text "true", and "Message" holds either a nested JSON object on
                            // success or the error text shown in a toast.
                            HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                            if (list_map.get("Result").equals("true")) {
                                HashMap<String, String> message_list = AnalyticalJSON.getHashMap(list_map.get("Message"));
                                // The text "null" is treated as a missing value for each field:
                                // the description becomes empty, the overall score 0, and the two
                                // sub-scores 5.
                                if (message_list.get("desption").equals("null")) {
                                    jianjie.setText("");
                                } else {
                                    jianjie.setText(message_list.get("desption"));
                                }
                                if (message_list.get("avgscore").equals("null")) {
                                    zonghe.setText("0");
                                } else {
                                    // A score with a decimal point is rounded half-up to one
                                    // place, e.g. "4.25" shows as 4.3 and "3.84" as 3.8; a whole
                                    // number gets ".0" appended, so "4" shows as 4.0.
                                    String s = message_list.get("avgscore");
                                    if (s.indexOf(".") != -1) {
                                        Log.e("wh", "综合评分===" + s);
                                        BigDecimal bd = new BigDecimal(s);
                                        bd = bd.setScale(1, bd.ROUND_HALF_UP);
                                        zonghe.setText(bd + "");
                                    } else {
                                        s = s + ".0";
                                        zonghe.setText(s);
                                    }
                                }
                                if (message_list.get("insdescribescore").equals("null")) {
                                    // The fallback text is "5" with no decimal place, and the
                                    // doctor rating bar is set to 5 to match.
                                    ys.setText("5");
                                    ratingbar2.setRating(Float.valueOf("5"));
                                } else {
                                    String f1 = message_list.get("insdescribescore");
                                    if (f1.indexOf(".") != -1) {
                                        Log.e("wh", "医生评分===" + f1);
                                        // The rating bar gets the same rounded value as the text,
                                        // e.g. "4.25" becomes 4.3 in both.
                                        BigDecimal bd = new BigDecimal(f1);
                                        bd = bd.setScale(1, bd.ROUND_HALF_UP);
                                        ys.setText(bd + "");
                                        ratingbar2.setRating(Float.parseFloat(bd + ""));
                                    } else {
                                        f1 = f1 + ".0";
                                        ys.setText(f1);
                                        ratingbar2.setRating(Float.parseFloat(f1));
                                    }
                                }

                                // The service score uses the same default and rounding as the
                                // doctor score, driving jg and ratingbar.
                                if (message_list.get("insserverscore").equals("null")) {
                                    jg.setText("5");
                                    ratingbar.setRating(Float.valueOf("5"));
                                } else {
                                    String f = message_list.get("insserverscore");
                                    if (f.indexOf(".") != -1) {
                                        Log.e("wh", "机构评分===" + f);
                                        BigDecimal bd = new BigDecimal(f);
                                        bd = bd.setScale(1, bd.ROUND_HALF_UP);
                                        jg.setText(bd + "");
                                        ratingbar.setRating(Float.parseFloat(bd + ""));
                                    } else {
                                        f = f + ".0";
                                        jg.setText(f);
                                        ratingbar.setRating(Float.parseFloat(f));
                                    }
                                }

                                // descriptionphoto is parsed into a list of image URLs; an empty
                                // list hides the banner instead of building pages.
                                img_list = AnalyticalJSON.getList_string(message_list.get("descriptionphoto"));
                                if (img_list.size() > 0) {
                                    convenientBanner.setVisibility(View.VISIBLE);
                                    setBannerAdpter();
                                } else {
                                    convenientBanner.setVisibility(View.GONE);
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
     * 轮播图设置
     **/
    private void setBannerAdpter() {
        // Builds one NetworkImageHolderView per entry in img_list, with two indicator drawables:
        // one for other pages and one for the current page. Tapping a page does nothing.
        convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
            @Override
            public NetworkImageHolderView createHolder() {
                return new NetworkImageHolderView();
            }
        }, img_list)
                .setPageIndicator(new int[]{R.drawable.shape_home_bannernormal, R.drawable.shape_home_bannerred})
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                    }
                });
    }

    /**
     * Banner page holder: createView makes the ImageView that UpdateUI later fills, so createView
     * must run before UpdateUI on each holder.
     */
    public class NetworkImageHolderView implements Holder<String> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            // FIT_XY stretches each photo to the page size without keeping its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {
            // Glide loads the URL asynchronously, shows the placeholder image while loading, and
            // cross-fades the photo in when it arrives.
            Glide.with(context).load(data)
                    .placeholder(R.mipmap.tpjiazaishibai)
                    .crossFade()
                    .into(imageView);
        }
    }


    /**
     * 机构评价
     **/
    public void Institution_evaluate(String insid, String comtype) {
        if (Network.HttpTest(this)) {//有网
            HomeBaseRequset request = new HomeBaseRequset();
            // The review query posted to the Order endpoint is type "8", with regid set to the
            // institution id, the filter code, the current page and a fixed page size of 10.
            request.setType("8");
            request.setRegid(insid);
            request.setComtype(comtype);
            request.setPage(page + "");
            request.setPagesize("10");
            Log.e("order", new Gson().toJson(request));
            OkHttpUtils
                    .postString()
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
                            // On failure the page counter steps back so the next scroll to the end
                            // asks for the same page again; page 1 is never decremented.
                            if (page > 1) page--;
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("wh", "机构评价===" + response);
                            HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                            if (list_map.get("Result").equals("true")) {
                                HashMap<String, String> Messagelist = AnalyticalJSON.getHashMap(list_map.get("Message"));
                                // total_num is refreshed from every reply, so the scroll
                                // listener's stop check follows the current filter's count.
                                total_num = Integer.parseInt(Messagelist.get("total"));
                                ArrayList<HashMap<String, String>> list = AnalyticalJSON.getList_zj(Messagelist.get("list"));
                                // Replies are appended, not swapped in; any caller that wants a
                                // fresh list clears evaluatelist before asking for page 1.
                                if (list.size() > 0) {
                                    evaluatelist.addAll(list);
                                    adapter.notifyDataSetChanged();
                                }
                                dialog.dismiss();
                                // Stops the pull-to-refresh spinner whether the request came from
                                // a refresh, a filter button or paging.
                                swipeRefreshLayout.setRefreshing(false);
                            } else {
                                ToastUtils.showShort(list_map.get("Message"));
                                dialog.dismiss();
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }
                    });
        } else {
            // With no network no request is sent and only the dialog is dismissed.
            dialog.dismiss();
        }
    }
}
