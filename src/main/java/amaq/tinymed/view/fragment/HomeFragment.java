/*
 * Drives the home screen: it gets a location result, stores it, and then loads four independent
 * sections, namely the banner, top-level departments, nearby institutions and hot doctors, each
 * with its own request. The city, lat and lon fields start at fixed defaults and are overwritten
 * either by the location callback or by the result from ChangeLocationActivity. The institution
 * and doctor requests read these fields, so they must be set before those calls. Pull-to-refresh
 * reruns all four loads, while a changed location reruns only the two that depend on position.
 * Every response callback returns early once the view is gone, and the banner turns only between
 * onResume and onPause.
 */
package amaq.tinymed.view.fragment;

import amaq.tinymed.MyConstants;
import amaq.tinymed.R;
import amaq.tinymed.common.utils.GDLocationUtil;
import amaq.tinymed.common.utils.PreferencesUtils;
import amaq.tinymed.common.utils.ToastUtils;
import amaq.tinymed.model.bean.HomeBanner;
import amaq.tinymed.model.bean.homeRequest.DoctorlistBean;
import amaq.tinymed.model.bean.homeRequest.HomeBaseRequset;
import amaq.tinymed.model.server.HomeServer;
import amaq.tinymed.uitl.AnalyticalJSON;
import amaq.tinymed.uitl.Network;
import amaq.tinymed.view.activity.find.ActiveActivity;
import amaq.tinymed.view.activity.home.ChangeLocationActivity;
import amaq.tinymed.view.activity.home.DoctorActivity;
import amaq.tinymed.view.activity.home.DoctorListActivity;
import amaq.tinymed.view.activity.home.OrganizationInfoActivity;
import amaq.tinymed.view.activity.home.OrganizationListActivity;
import amaq.tinymed.view.activity.home.PopularSectionActivity;
import amaq.tinymed.view.activity.home.SearchActivity;
import amaq.tinymed.view.activity.information.ArticleInfoActivity;
import amaq.tinymed.view.activity.loginandregist.LoginActivity;
import amaq.tinymed.view.adapter.HotDoctorAdpter;
import amaq.tinymed.view.adapter.NearBase;
import amaq.tinymed.view.base.BaseFragment;
import amaq.tinymed.view.custom.NestedListView;
import amaq.tinymed.view.custom.ObservableScrollView;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.amap.api.location.AMapLocation;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 首页: 定位, 搜索, 消息, 热门科室, Banner, 附近机构, 热门医生
 */
public class HomeFragment extends BaseFragment {
    /**
     * Handle returned by ButterKnife.bind, released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.bar)
    View bmStateBarFixer;
    @BindView(R.id.mRootAllAnswer)
    LinearLayout mRootAllAnswer;
    @BindView(R.id.tv_destination_recommendation_title1)
    TextView tvDestinationRecommendationTitle1;
    @BindView(R.id.convenientBanner)
    ConvenientBanner mBanner;
    @BindView(R.id.tv_destination_recommendation_title)
    TextView tvDestinationRecommendationTitle;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.scrollview)
    ObservableScrollView mScrollview;
    @BindView(R.id.txtLocation)
    TextView mCityLocation;
    @BindView(R.id.R_MessageP)
    RelativeLayout RMessageP;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    @BindView(R.id.tvMessage)
    TextView tvMessage;
    @BindView(R.id.editSearch)
    Button editSearch;
    @BindView(R.id.mLL_1)
    LinearLayout mLL1;
    @BindView(R.id.mLL_2)
    LinearLayout mLL2;
    @BindView(R.id.mLL_3)
    LinearLayout mLL3;
    @BindView(R.id.mLL_4)
    LinearLayout mLL4;
    @BindView(R.id.mLL_5)
    LinearLayout mLL5;
    @BindView(R.id.mLL_6)
    LinearLayout mLL6;
    @BindView(R.id.imageView2)
    ImageView imageView2;
    @BindView(R.id.mLL_7)
    LinearLayout mLL7;
    @BindView(R.id.mIvHealthMoney)
    ImageView mIvHealthMoney;
    @BindView(R.id.mLL_8)
    LinearLayout mLL8;
    @BindView(R.id.tv_destination_recommendation_title2)
    TextView tvDestinationRecommendationTitle2;
    @BindView(R.id.mListView)
    NestedListView mListView;
    @BindView(R.id.img_1)
    ImageView img1;
    @BindView(R.id.img_2)
    ImageView img2;
    @BindView(R.id.img_3)
    ImageView img3;
    @BindView(R.id.img_4)
    ImageView img4;
    @BindView(R.id.img_5)
    ImageView img5;
    @BindView(R.id.img_6)
    ImageView img6;
    @BindView(R.id.more_ok)
    LinearLayout moreOk;
    @BindView(R.id.ss)
    View ss;
    @BindView(R.id.messge_cont)
    TextView messgeCont;

    /**
     * Department label ids in display order; entry i is the label for cell i in Section_list, so
     * the order must match the cells and images there.
     */
    private static final int[] TE_IDS = {R.id.te_1, R.id.te_2, R.id.te_3, R.id.te_4, R.id.te_5, R.id.te_6, R.id.te_7};
    /**
     * Filled by findViewById in onCreateView because these labels are not Butter Knife fields; its
     * length must equal that of TE_IDS.
     */
    private TextView[] mTexts = new TextView[7];
    /**
     * Top-level departments from the last successful Section_list response; openDepartment indexes
     * it by cell position.
     */
    private ArrayList<HashMap<String, String>> mDepartments = new ArrayList<>();
    /**
     * Banner items on the carousel; the click listener reads this field when a click happens, so
     * the field is reassigned before setPages.
     */
    private List<HomeBanner.MessageBean> mBannerList = new ArrayList<>();
    /**
     * Region and coordinates sent with the institution and doctor requests, kept as strings
     * because the request setters take them that way.
     */
    private String city = "成都市", lat = "30.573095", lon = "104.066143";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Looping over TE_IDS gives mTexts exactly one label per id.
        for (int i = 0; i < TE_IDS.length; i++) {
            mTexts[i] = (TextView) view.findViewById(TE_IDS[i]);
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only pull-down refresh is used; load-more is turned off because every section fetches a
        // fixed first page.
        refresh.setOverScrollRefreshShow(false);
        refresh.setEnableLoadmore(false);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // The spinner closes at once; each section updates on its own when its response
                // arrives.
                refresh.finishRefreshing();
                load();
            }
        });
        // No section loads until the first location result or a manual refresh, so the screen
        // stays empty while the location is pending.
        GDLocationUtil.init(_mActivity);
        GDLocationUtil.getLocation(new GDLocationUtil.MyLocationListener() {
            @Override
            public void result(AMapLocation location) {
                // The location result may arrive after the view is destroyed; returning here keeps
                // it away from unbound views.
                if (getView() == null) return;
                //定位成功: 保存城市, 当前位置和经纬度 (医生列表, 机构列表, 切换位置读这些)
                city = location.getCity();
                lat = location.getLatitude() + "";
                lon = location.getLongitude() + "";
                // LOCATION_Ok is written only here, so it keeps the located city even after the
                // location picker overwrites LOCATION through saveLocation.
                PreferencesUtils.putString(_mActivity, "LOCATION_Ok", city);
                saveLocation(location.getPoiName());
                load();
            }
        });
    }

    /**
     * Saves the city, place name and coordinates from the fields and updates the city label, so
     * city, lat and lon must be assigned before this is called; FindFragment reads LOCATION for
     * its own label.
     */
    private void saveLocation(String place) {
        PreferencesUtils.putString(_mActivity, "LOCATION", city);
        PreferencesUtils.putString(_mActivity, "CURRENT_LOCATION", place);
        PreferencesUtils.putString(_mActivity, "Latitude", lat);
        PreferencesUtils.putString(_mActivity, "Longitude", lon);
        mCityLocation.setText(city);
    }

    /**
     * Starts all four requests one after another; they do not depend on each other, so their
     * responses may arrive in any order.
     */
    private void load() {
        getBannerData();
        Section_list();
        Mechanism_list();
        Doctor_list();
    }

    @OnClick({R.id.txtLocation, R.id.tvMessage, R.id.editSearch, R.id.mLL_1, R.id.mLL_2, R.id.mLL_3, R.id.mLL_4, R.id.mLL_5,
            R.id.mLL_6, R.id.mLL_7, R.id.mLL_8, R.id.textView9})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txtLocation:
                // Request code 0 is the only one onActivityResult handles.
                startActivityForResult(new Intent(_mActivity, ChangeLocationActivity.class), 0);
                break;
            case R.id.tvMessage:
                // The same login check and conversation-type map as on the discover screen.
                if (PreferencesUtils.getBoolean(_mActivity, "IsLogin")) {
                    HashMap<String, Boolean> hashMap = new HashMap<>();
                    hashMap.put(Conversation.ConversationType.PRIVATE.getName(), false);
                    hashMap.put(Conversation.ConversationType.PUSH_SERVICE.getName(), true);
                    hashMap.put(Conversation.ConversationType.SYSTEM.getName(), true);
                    RongIM.getInstance().startConversationList(_mActivity, hashMap);
                } else {
                    startActivity(new Intent(_mActivity, LoginActivity.class));
                }
                break;
            case R.id.editSearch:
                startActivity(new Intent(_mActivity, SearchActivity.class));
                break;
            // mLL_8 is not a department cell, so it has its own case instead of going through
            // openDepartment.
            case R.id.mLL_8: //全部科室
                Intent intent_mLL_8 = new Intent(_mActivity, PopularSectionActivity.class);
                intent_mLL_8.putExtra("instruct_id", "");
                startActivity(intent_mLL_8);
                break;
            // textView9 has no field; Butter Knife finds it by id only to attach this click.
            case R.id.textView9: //更多机构
                Intent intent9 = new Intent(_mActivity, OrganizationListActivity.class);
                intent9.putExtra("ed_text_null", "");
                startActivity(intent9);
                break;
            case R.id.mLL_1:
                // mLL_1 to mLL_7 map to indices 0 to 6, the order in which Section_list filled
                // them.
                openDepartment(0);
                break;
            case R.id.mLL_2:
                openDepartment(1);
                break;
            case R.id.mLL_3:
                openDepartment(2);
                break;
            case R.id.mLL_4:
                openDepartment(3);
                break;
            case R.id.mLL_5:
                openDepartment(4);
                break;
            case R.id.mLL_6:
                openDepartment(5);
                break;
            case R.id.mLL_7:
                openDepartment(6);
                break;
        }
    }

    /** 科室的医生列表 */
    private void openDepartment(int i) {
        // Cells past the returned count are INVISIBLE, and the list is empty before the first
        // response; this check makes a tap there open nothing instead of reading past the end.
        if (i < mDepartments.size()) {
            Intent intent = new Intent(_mActivity, DoctorListActivity.class);
            intent.putExtra("type_jigou", "");
            intent.putExtra("departd", mDepartments.get(i).get("item_id"));
            intent.putExtra("ed_text_null", "");
            intent.putExtra("departd_name", mDepartments.get(i).get("name"));
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 1 counts as a confirmed new location; any other result leaves the current
        // one in place.
        if (requestCode == 0 && resultCode == 1) { //切换位置
            // The picker's city1, lat, lon and change01 extras replace the fields before
            // saveLocation stores them.
            city = data.getStringExtra("city1");
            lat = data.getStringExtra("lat");
            lon = data.getStringExtra("lon");
            saveLocation(data.getStringExtra("change01"));
            // Only the sections that depend on position reload; the banner and department requests
            // send neither the city nor the coordinates.
            Mechanism_list();
            Doctor_list();
        }
    }

    /**
     * 首页Banner (optype 1)
     */
    private void getBannerData() {
        HomeBaseRequset request = new HomeBaseRequset();
        request.setType("0");
        request.setOptype("1");
        HomeServer.getInstance().HomeBannertRequest(request, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShort(e.getLocalizedMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                if (getView() == null) return;
                // Gson parses the response straight into HomeBanner, unlike the other sections,
                // which go through AnalyticalJSON.
                mBannerList = new Gson().fromJson(response, HomeBanner.class).getMessage();
                // setPages makes one ImageHolderView per page; the first indicator drawable is the
                // normal state and the second marks the current page.
                mBanner.setPages(new CBViewHolderCreator() {
                    @Override
                    public Object createHolder() {
                        return new ImageHolderView();
                    }
                }, mBannerList).setPageIndicator(new int[]{R.drawable.shape_home_bannernormal, R.drawable.shape_home_bannerred})
                        .setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                // position is the page index into mBannerList at the moment of the
                                // click.
                                openBanner(mBannerList.get(position));
                            }
                        });
            }
        });
    }

    /** 根据类型跳转: 0机构 1医生 2文章 3活动 */
    private void openBanner(HomeBanner.MessageBean banner) {
        Intent intent;
        // Example: optype 2 opens the article screen with artid set to the link id; any value
        // outside 0 to 2 goes to the activity screen.
        if (banner.getOptype() == 0) {
            intent = new Intent(_mActivity, OrganizationInfoActivity.class);
            intent.putExtra("id", banner.getLinkid());
        } else if (banner.getOptype() == 1) {
            intent = new Intent(_mActivity, DoctorActivity.class);
            intent.putExtra("Docid", banner.getLinkid());
        } else if (banner.getOptype() == 2) {
            intent = new Intent(_mActivity, ArticleInfoActivity.class);
            intent.putExtra("artid", banner.getLinkid());
        } else {
            intent = new Intent(_mActivity, ActiveActivity.class);
            intent.putExtra("keyid", banner.getLinkid());
            // A fixed "0" is sent here, where the discover screen passes the item's own
            // activelimitnum.
            intent.putExtra("activelimitnum", "0");
        }
        startActivity(intent);
    }

    /**
     * Carousel page holder: createView makes the page's image view, and UpdateUI loads the page's
     * URL into it.
     */
    public class ImageHolderView implements Holder<HomeBanner.MessageBean> {
        /**
         * Set in createView and reused by UpdateUI, so each holder serves the single view it
         * created.
         */
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            // FIT_XY stretches the picture to fill the page and ignores its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, HomeBanner.MessageBean data) {
            // The placeholder shows until the image arrives, then crossFade blends the loaded
            // picture in.
            Glide.with(_mActivity).load(data.getUrl()).placeholder(R.mipmap.zixunbanner).crossFade().into(imageView);
        }
    }

    /**
     * 热门科室 (一级科室)
     */
    public void Section_list() {
        HomeBaseRequset request = new HomeBaseRequset();
        request.setType("0");
        request.setOptype("1");
        request.setIsparent("true");
        post(MyConstants.BaseSet, request, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShort(e.getLocalizedMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                if (getView() == null) return;
                HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                if (list_map.get("Result").equals("true")) {
                    // Here Message is the array itself, not an object with a list entry as in the
                    // other sections.
                    mDepartments = AnalyticalJSON.getList_zj(list_map.get("Message"));
                    // cells, images and mTexts are matched by index; imageView2 is the icon of the
                    // seventh cell.
                    LinearLayout[] cells = {mLL1, mLL2, mLL3, mLL4, mLL5, mLL6, mLL7};
                    ImageView[] images = {img1, img2, img3, img4, img5, img6, imageView2};
                    for (int i = 0; i < cells.length; i++) {
                        // INVISIBLE keeps the empty cells' space so the grid keeps its shape; for
                        // example, with 5 departments the last two cells stay blank.
                        cells[i].setVisibility(i < mDepartments.size() ? View.VISIBLE : View.INVISIBLE);
                        if (i < mDepartments.size()) {
                            mTexts[i].setText(mDepartments.get(i).get("name"));
                            Glide.with(_mActivity).load(mDepartments.get(i).get("image")).placeholder(R.mipmap.keshi).error(R.mipmap.keshi).crossFade().into(images[i]);
                        }
                    }
                } else {
                    ToastUtils.showShort(list_map.get("Message"));
                }
            }
        });
    }

    /**
     * 附近机构 (距离最近)
     */
    public void Mechanism_list() {
        HomeBaseRequset request = new HomeBaseRequset();
        request.setType("0");
        request.setOrdertype("1");
        request.setRegion(city);
        request.setLat(lat);
        request.setLon(lon);
        request.setPage("1");
        // Only the first five are fetched, and this screen has no paging.
        request.setPagesize("5");
        post(MyConstants.Mechanism_list, request, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShort(e.getLocalizedMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                if (getView() == null) return;
                HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                if (list_map.get("Result").equals("true")) {
                    // The final local list is captured by the click listener, so each adapter
                    // keeps its own data after a later load installs a new one.
                    final ArrayList<HashMap<String, String>> list = AnalyticalJSON.getList_zj(AnalyticalJSON.getHashMap(list_map.get("Message")).get("list"));
                    NearBase nearBase = new NearBase(list, _mActivity);
                    nearBase.setOnItemClickListener(new NearBase.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            Intent intent = new Intent(_mActivity, OrganizationInfoActivity.class);
                            intent.putExtra("id", list.get(position).get("institutionid"));
                            startActivity(intent);
                        }
                    });
                    // Each response installs a new adapter instead of updating the old one.
                    mRecyclerView.setAdapter(nearBase);
                } else {
                    ToastUtils.showShort(list_map.get("Message"));
                }
            }
        });
    }

    /**
     * 热门医生 (综合排序)
     */
    public void Doctor_list() {
        DoctorlistBean request = new DoctorlistBean();
        request.setType("0");
        request.setRegion(city);
        request.setLat(lat);
        request.setLon(lon);
        request.setSort("0");
        request.setPage("1");
        request.setPagesize("5");
        post(MyConstants.Doctor, request, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShort(e.getLocalizedMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                if (getView() == null) return;
                HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                if (list_map.get("Result").equals("true")) {
                    final ArrayList<HashMap<String, String>> list = AnalyticalJSON.getList_zj(AnalyticalJSON.getHashMap(list_map.get("Message")).get("list"));
                    // As for institutions, the adapter and the click listener share the captured
                    // local list.
                    mListView.setAdapter(new HotDoctorAdpter(list, _mActivity));
                    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(_mActivity, DoctorActivity.class);
                            // Both the doctor id and that doctor's department id go to the detail
                            // screen.
                            intent.putExtra("Docid", list.get(position).get("doctorid"));
                            intent.putExtra("departmentid", list.get(position).get("departmentid"));
                            startActivity(intent);
                        }
                    });
                } else {
                    ToastUtils.showShort(list_map.get("Message"));
                }
            }
        });
    }

    /**
     * Shared sender for three sections: it turns the bean into JSON with Gson and posts it. When
     * Network.HttpTest fails the callback is never called, so the section keeps its old content.
     */
    private void post(String url, Object request, StringCallback callback) {
        if (Network.HttpTest(_mActivity)) {
            OkHttpUtils.postString()
                    .content(new Gson().toJson(request))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(url)
                    .build()
                    .execute(callback);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The carousel turns every 3000 ms while the screen is visible and is stopped in onPause,
        // so it does not run in the background.
        mBanner.startTurning(3000);
    }

    @Override
    public void onPause() {
        super.onPause();
        mBanner.stopTurning();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the bind in onCreateView.
        unbinder.unbind();
    }
}
