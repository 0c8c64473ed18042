/*
 * Shows news grouped into tabs. Once the host activity is created, information_list posts a fixed
 * JSON request to the article endpoint and parses a successful reply into a list of maps, one per
 * type. That list is stored in the list field and passed to initTablayout, which builds a
 * MagicIndicator tab strip labelled by "typename". It is then passed to setViewPager, which fills
 * the ViewPager with one HomeNewsFragment per type keyed by "typeid". The indicator and pager are
 * bound together, so swipes and tab taps stay in step, and a search button opens SearchActivity.
 */
package amaq.tinymed.view.fragment;

import amaq.tinymed.MyConstants;
import amaq.tinymed.R;
import amaq.tinymed.common.utils.ToastUtils;
import amaq.tinymed.model.bean.homeRequest.Article;
import amaq.tinymed.uitl.AnalyticalJSON;
import amaq.tinymed.uitl.Network;
import amaq.tinymed.view.activity.home.SearchActivity;
import amaq.tinymed.view.adapter.BaseTitleFragmentAdapter;
import amaq.tinymed.view.base.BaseFragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 资讯
 */
public class InformationFragment extends BaseFragment {
    /**
     * Holds the ButterKnife binding made in onCreateView; onDestroyView releases it, so the bound
     * views are valid only between those two calls.
     */
    Unbinder unbinder;
    @BindView(R.id.mTabLayout)
    MagicIndicator mTabLayout;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    @BindView(R.id.txtLocation)
    TextView mCityLocation;
    @BindView(R.id.R_MessageP)
    RelativeLayout RMessageP;
    @BindView(R.id.tvMessage)
    TextView tvMessage;
    /**
     * Not bound by annotation; onCreateView looks it up by id after binding.
     */
    LinearLayout mLLTitle;
    @BindView(R.id.editSearch)
    Button editSearch;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_information, container, false);
        // Binding must run before any bound field is read; onActivityCreated, which starts the
        // request and touches the pager, runs after onCreateView.
        unbinder = ButterKnife.bind(this, view);
        mLLTitle=(LinearLayout) view.findViewById(R.id.title_home);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        information_list();
    }

    /**
     * The tab count and every title come from the same typeList, so tab index i always refers to
     * entry i of that list.
     */
    private void initTablayout(final ArrayList<HashMap<String,String>> typeList) {
        CommonNavigator commonNavigator = new CommonNavigator(_mActivity);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null list yields zero tabs rather than an exception.
                return typeList == null ? 0 : typeList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setTextSize(15);
                simplePagerTitleView.setNormalColor(Color.GRAY);
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.green));
                // The label comes from the "typename" key of the entry at this tab's index.
                simplePagerTitleView.setText(typeList.get(index).get("typename"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a tab jumps the pager to the page with the same index, and the
                        // indicator follows through the binding made at the end of initTablayout.
                        mViewPager.setCurrentItem(index);

                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed width set below: 10dp wide and 3dp
                // high, with 1.5dp rounded ends.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 10));
                indicator.setRoundRadius(UIUtil.dip2px(context, 1.5));
                // Separate interpolators move the line's two edges at different rates while a page
                // scrolls.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(getResources().getColor(R.color.green));
                return indicator;
            }
        });
        mTabLayout.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the indicator so the highlighted tab
        // tracks swipes.
        ViewPagerHelper.bind(mTabLayout, mViewPager);
    }

    /**
     * Page fragments, created once on the first successful response and reused afterwards.
     */
    private ArrayList<Fragment> mFragmentList;

    private void setViewPager(ArrayList<HashMap<String,String>> typeList) {
        // The list is built only while null, so a second response keeps the pages from the first
        // one, although the adapter is recreated on each call.
        if (mFragmentList == null) {
            mFragmentList = new ArrayList<>();
            for (int i = 0; i < typeList.size(); i++) {
                // Each page gets its position and the "typeid" of the matching entry, read from
                // the list field, which onResponse assigns before calling this method.
                mFragmentList.add(HomeNewsFragment.newInstance(i, list.get(i).get("typeid")));
            }
        }
        // The child fragment manager is used because the pages live inside this fragment.
        BaseTitleFragmentAdapter mAdpter = new BaseTitleFragmentAdapter(getChildFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mAdpter);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        mGson = new Gson();

    }

    /**
     * The arguments bundle is empty; the fragment takes no parameters.
     */
    public static InformationFragment newInstance() {

        Bundle args = new Bundle();

        InformationFragment fragment = new InformationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private Gson mGson;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings so views from a destroyed layout are not held.
        unbinder.unbind();
    }

    /**
     * Latest list of types parsed from the response; it stays null until the first successful
     * reply.
     */
    ArrayList<HashMap<String,String>> list;

    public void information_list() {
        // When the connectivity check fails, nothing is sent and the tabs and pager stay empty.
        if (Network.HttpTest(getActivity())) {
            Article request = new Article();
            // These are fixed request values, so every call sends the same body.
            request.setType("14");
            request.setOptype("0");
            // Serialises the request to JSON and posts it as a UTF-8 JSON body to
            // MyConstants.Article.
            OkHttpUtils
                    .postString()
                    .content(new Gson().toJson(request))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(MyConstants.Article)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A network or HTTP failure surfaces only as a short toast, with no
                            // retry.
                            ToastUtils.showShort(e.getLocalizedMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("response",response);
                            // The reply is a JSON object whose "Result" is compared with the
                            // string "true" and whose "Message" holds either the type array or an
                            // error text.
                            HashMap<String,String> list_map = AnalyticalJSON.getHashMap(response);
                            if (list_map.get("Result").equals("true")) {
                                list = AnalyticalJSON.getList_zj(list_map.get("Message"));
                                // Tabs are built before the pager adapter is set, and both read
                                // the same list.
                                initTablayout(list);
                                setViewPager(list);
                            } else {
                                // On a non-success result, the server's Message text is shown as
                                // is.
                                ToastUtils.showShort(list_map.get("Message"));
                            }
                        }
                    });
        }
    }

    /**
     * The search button opens SearchActivity from the current activity.
     */
    @OnClick(R.id.editSearch)
    public void onViewClicked() {
        Intent intent = new Intent(_mActivity, SearchActivity.class);
        startActivity(intent);
    }
}
