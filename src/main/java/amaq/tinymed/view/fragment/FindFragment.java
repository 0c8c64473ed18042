/*
 * Fills the discover screen with up to eight activities fetched in one request and split into two
 * rows of four blocks. onActivityCreated shows the saved city and calls Activity_list. Its
 * response callback replaces the shared list field and calls show twice, with offsets 0 and 4.
 * Click handling reads the same list by absolute index, so featured block k opens item k and
 * popular block k opens item k + 4. Butter Knife binds the views in onCreateView and releases them
 * in onDestroyView.
 */
package amaq.tinymed.view.fragment;

import amaq.tinymed.MyConstants;
import amaq.tinymed.R;
import amaq.tinymed.common.utils.PreferencesUtils;
import amaq.tinymed.common.utils.ToastUtils;
import amaq.tinymed.model.bean.homeRequest.DoctorlistBean;
import amaq.tinymed.uitl.AnalyticalJSON;
import amaq.tinymed.uitl.Network;
import amaq.tinymed.view.activity.find.ActiveActivity;
import amaq.tinymed.view.activity.home.ChangeLocationActivity;
import amaq.tinymed.view.activity.home.SearchActivity;
import amaq.tinymed.view.activity.loginandregist.LoginActivity;
import amaq.tinymed.view.base.BaseFragment;
import amaq.tinymed.view.custom.NestedListView;
import amaq.tinymed.view.custom.ObservableScrollView;
import amaq.tinymed.view.fragment.find.MoreFindActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 发现 (旧版, 现用 NewFindFragment): 精选活动, 热门活动
 */
public class FindFragment extends BaseFragment {
    /**
     * Handle returned by ButterKnife.bind, kept so onDestroyView can release the bound views.
     */
    Unbinder unbinder;
    @BindView(R.id.convenientBanner)
    ConvenientBanner mBanner;
    @BindView(R.id.mListView)
    NestedListView mListView;
    @BindView(R.id.scrollview)
    ObservableScrollView mScrollview;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    @BindView(R.id.bar)
    View bmStateBarFixer;
    @BindView(R.id.txtLocation)
    TextView mCityLocation;
    @BindView(R.id.editSearch)
    Button editSearch;
    @BindView(R.id.tvMessage)
    TextView tvMessage;
    @BindView(R.id.seletedc_title1)
    TextView seletedcTitle1;
    @BindView(R.id.seletedc_img1)
    ImageView seletedcImg1;
    @BindView(R.id.seletedc_img2)
    ImageView seletedcImg2;
    @BindView(R.id.seletedc_type1)
    TextView seletedcType1;
    @BindView(R.id.seletedc_title2)
    TextView seletedcTitle2;
    @BindView(R.id.seletedc_img3)
    ImageView seletedcImg3;
    @BindView(R.id.seletedc_type2)
    TextView seletedcType2;
    @BindView(R.id.seletedc_title3)
    TextView seletedcTitle3;
    @BindView(R.id.seletedc_img4)
    ImageView seletedcImg4;
    @BindView(R.id.seletedc_type3)
    TextView seletedcType3;
    @BindView(R.id.seletedc_title4)
    TextView seletedcTitle4;
    @BindView(R.id.hot_title1)
    TextView hotTitle1;
    @BindView(R.id.hot_img1)
    ImageView hotImg1;
    @BindView(R.id.hot_img2)
    ImageView hotImg2;
    @BindView(R.id.hot_type1)
    TextView hotType1;
    @BindView(R.id.hot_title2)
    TextView hotTitle2;
    @BindView(R.id.hot_img3)
    ImageView hotImg3;
    @BindView(R.id.hot_type2)
    TextView hotType2;
    @BindView(R.id.hot_title3)
    TextView hotTitle3;
    @BindView(R.id.hot_img4)
    ImageView hotImg4;
    @BindView(R.id.hot_type3)
    TextView hotType3;
    @BindView(R.id.hot_title4)
    TextView hotTitle4;
    @BindView(R.id.R_MessageP)
    RelativeLayout RMessageP;
    @BindView(R.id.Lin1_Selected)
    LinearLayout Lin1Selected;
    @BindView(R.id.Lin2_Selected)
    LinearLayout Lin2Selected;
    @BindView(R.id.Lin3_Selected)
    LinearLayout Lin3Selected;
    @BindView(R.id.Lin4_Selected)
    LinearLayout Lin4Selected;
    @BindView(R.id.Lin1_hot)
    LinearLayout Lin1Hot;
    @BindView(R.id.Lin2_hot)
    LinearLayout Lin2Hot;
    @BindView(R.id.Lin3_hot)
    LinearLayout Lin3Hot;
    @BindView(R.id.Lin4_hot)
    LinearLayout Lin4Hot;
    @BindView(R.id.find_more)
    TextView findMore;
    @BindView(R.id.hot_more)
    TextView hotMore;
    @BindView(R.id.more_ok)
    LinearLayout moreOk;
    @BindView(R.id.ss)
    View ss;
    @BindView(R.id.messge_cont)
    TextView messgeCont;

    /**
     * Activities from the latest successful response, in server order; show and openActive both
     * index into it, so it is replaced as a whole and never appended to.
     */
    ArrayList<HashMap<String, String>> list = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find, container, false);
        // Must run before any bound view is touched; every later lifecycle step and callback
        // relies on these fields.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reads the city that HomeFragment stores under LOCATION; the fixed default is shown until
        // one has been saved.
        mCityLocation.setText(PreferencesUtils.getString(_mActivity, "LOCATION", "成都市"));
        Activity_list();
    }

    /**
     * 活动列表: 前四个为精选, 后四个为热门
     */
    public void Activity_list() {
        // When Network.HttpTest returns false no request is sent, and the blocks keep whatever the
        // layout shows.
        if (Network.HttpTest(_mActivity)) {
            DoctorlistBean request = new DoctorlistBean();
            request.setType("0");
            request.setPage("1");
            // Eight items on page 1 is exactly enough for two rows of four blocks.
            request.setPagesize("8");
            OkHttpUtils.postString()
                    .content(new Gson().toJson(request))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(MyConstants.NewCommunity)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtils.showShort(e.getLocalizedMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // The response can arrive after the view is destroyed, when unbind has
                            // cleared the bound fields; returning here keeps it from touching
                            // them.
                            if (getView() == null) return;
                            HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                            if (list_map.get("Result").equals("true")) {
                                // Message is parsed again as an object, and its list entry becomes
                                // one map per activity.
                                list = AnalyticalJSON.getList_zj(AnalyticalJSON.getHashMap(list_map.get("Message")).get("list"));
                                // Offset 0 puts items 0 to 3 into the featured blocks.
                                show(0, new LinearLayout[]{Lin1Selected, Lin2Selected, Lin3Selected, Lin4Selected},
                                        new TextView[]{seletedcTitle1, seletedcTitle2, seletedcTitle3, seletedcTitle4},
                                        new ImageView[]{seletedcImg1, seletedcImg2, seletedcImg3, seletedcImg4},
                                        new TextView[]{seletedcType1, seletedcType2, seletedcType3});
                                // Offset 4 puts items 4 to 7 into the popular blocks; each row has
                                // only three type labels, so its fourth block gets no category
                                // text.
                                show(4, new LinearLayout[]{Lin1Hot, Lin2Hot, Lin3Hot, Lin4Hot},
                                        new TextView[]{hotTitle1, hotTitle2, hotTitle3, hotTitle4},
                                        new ImageView[]{hotImg1, hotImg2, hotImg3, hotImg4},
                                        new TextView[]{hotType1, hotType2, hotType3});
                            } else {
                                ToastUtils.showShort(list_map.get("Message"));
                            }
                        }
                    });
        }
    }

    /** 从 list 的第 from 个起填四个活动块, 没有活动的块隐藏 */
    private void show(int from, LinearLayout[] blocks, TextView[] titles, ImageView[] images, TextView[] types) {
        // The loop is driven by blocks, so titles and images need at least as many entries as
        // blocks.
        for (int i = 0; i < blocks.length; i++) {
            // Example: with 6 activities, show(4, ...) keeps blocks 0 and 1 (items 4 and 5)
            // visible and hides blocks 2 and 3, because 6 and 7 are not below 6.
            blocks[i].setVisibility(from + i < list.size() ? View.VISIBLE : View.GONE);
            if (from + i < list.size()) {
                HashMap<String, String> item = list.get(from + i);
                titles[i].setText(item.get("communityname"));
                // The same mipmap is both placeholder and error image, so a missing or failing
                // cover shows the default picture.
                Glide.with(_mActivity).load(item.get("coverimg")).placeholder(R.mipmap.jigouliebiao).error(R.mipmap.jigouliebiao).into(images[i]);
                // types has three entries while blocks has four; without this check i = 3 would
                // throw ArrayIndexOutOfBoundsException.
                if (i < types.length) {
                    types[i].setText(item.get("categorytypename"));
                }
            }
        }
    }

    /**
     * A single handler for every clickable view, chosen by view id.
     */
    @OnClick({R.id.txtLocation, R.id.editSearch, R.id.tvMessage, R.id.Lin1_Selected, R.id.Lin2_Selected, R.id.Lin3_Selected,
            R.id.Lin4_Selected, R.id.Lin1_hot, R.id.Lin2_hot, R.id.Lin3_hot, R.id.Lin4_hot, R.id.find_more, R.id.hot_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txtLocation:
                startActivity(new Intent(_mActivity, ChangeLocationActivity.class));
                break;
            case R.id.editSearch:
                startActivity(new Intent(_mActivity, SearchActivity.class));
                break;
            case R.id.tvMessage:
                // The stored IsLogin flag decides: logged-in users get the RongIM conversation
                // list, everyone else goes to the login screen.
                if (PreferencesUtils.getBoolean(_mActivity, "IsLogin")) {
                    HashMap<String, Boolean> hashMap = new HashMap<>();
                    // Each key is a conversation type to list; the Boolean marks whether that type
                    // is shown aggregated, so private chats appear one by one while push and
                    // system messages are grouped.
                    hashMap.put(Conversation.ConversationType.PRIVATE.getName(), false);
                    hashMap.put(Conversation.ConversationType.PUSH_SERVICE.getName(), true);
                    hashMap.put(Conversation.ConversationType.SYSTEM.getName(), true);
                    RongIM.getInstance().startConversationList(_mActivity, hashMap);
                } else {
                    startActivity(new Intent(_mActivity, LoginActivity.class));
                }
                break;
            case R.id.Lin1_Selected:
                // Indices 0 to 3 follow the order in which show(0, ...) filled the featured
                // blocks.
                openActive(0);
                break;
            case R.id.Lin2_Selected:
                openActive(1);
                break;
            case R.id.Lin3_Selected:
                openActive(2);
                break;
            case R.id.Lin4_Selected:
                openActive(3);
                break;
            case R.id.Lin1_hot:
                // Indices 4 to 7 follow the order in which show(4, ...) filled the popular blocks.
                openActive(4);
                break;
            case R.id.Lin2_hot:
                openActive(5);
                break;
            case R.id.Lin3_hot:
                openActive(6);
                break;
            case R.id.Lin4_hot:
                openActive(7);
                break;
            case R.id.find_more: //更多精选
                // ctype 1 selects the featured list and 2 the popular list; the other filters go
                // out as empty strings.
                openMore("1");
                break;
            case R.id.hot_more: //更多热门
                openMore("2");
                break;
        }
    }

    /**
     * Opens the detail screen for the activity at absolute list index i, passing its keyid and
     * activelimitnum.
     */
    private void openActive(int i) {
        Intent intent = new Intent(_mActivity, ActiveActivity.class);
        intent.putExtra("keyid", list.get(i).get("keyid"));
        intent.putExtra("activelimitnum", list.get(i).get("activelimitnum"));
        startActivity(intent);
    }

    /**
     * Opens the full list for one ctype with keyword, insid and category sent empty.
     */
    private void openMore(String ctype) {
        Intent intent = new Intent(_mActivity, MoreFindActivity.class);
        intent.putExtra("ctype", ctype);
        intent.putExtra("keyword", "");
        intent.putExtra("insid", "");
        intent.putExtra("category", "");
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the bind in onCreateView, releasing the bound views once the view hierarchy
        // is gone.
        unbinder.unbind();
    }
}
