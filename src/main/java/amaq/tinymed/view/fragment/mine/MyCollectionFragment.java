/*
 * An activity screen that shows the user's collected items in four tabs. onCreate inflates the
 * layout, binds views, and builds one fragment per tab in the same order as the title array before
 * giving both to BaseTitleFragmentAdapter on the ViewPager. initTablayout then builds a
 * MagicIndicator navigator from the same titles and links it to the pager so that swiping and
 * tapping stay in sync. The top-left button closes the screen.
 */
package amaq.tinymed.view.fragment.mine;

import amaq.tinymed.R;
import amaq.tinymed.view.activity.BaseActivity;
import amaq.tinymed.view.adapter.BaseTitleFragmentAdapter;
import amaq.tinymed.view.fragment.mine.collect.CollectActiveFragment;
import amaq.tinymed.view.fragment.mine.collect.CollectDoctorFragment;
import amaq.tinymed.view.fragment.mine.collect.CollectInforFragment;
import amaq.tinymed.view.fragment.mine.collect.CollectOrgFragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 我的收藏
 */

public class MyCollectionFragment extends BaseActivity {
    @BindView(R.id.mTabLayout)
    MagicIndicator mTabLayout;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    /**
     * Tab labels in page order. Index i labels the fragment added i-th in onCreate, so the two
     * lists must keep the same order and length.
     */
    private static final String[] TITLE_TAB_COLLECT = new String[]{"医生", "机构", "文章", "活动"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        ButterKnife.bind(this);
        // Fragments are added in the title order: doctor, organisation, article, activity.
        ArrayList<Fragment> mFragmentList = new ArrayList<>();
        mFragmentList.add(CollectDoctorFragment.newInstance());
        mFragmentList.add(CollectOrgFragment.newInstance());
        mFragmentList.add(CollectInforFragment.newInstance());
        mFragmentList.add(CollectActiveFragment.newInstance());
        mViewPager.setAdapter(new BaseTitleFragmentAdapter(getSupportFragmentManager(), mFragmentList, TITLE_TAB_COLLECT));
        // Runs after the pager adapter is set, so the indicator it binds to already has pages.
        initTablayout();
    }

    private void initTablayout() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count comes from the title array and must equal the number of fragments
                // given to the pager.
                return TITLE_TAB_COLLECT.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setTextSize(13);
                simplePagerTitleView.setNormalColor(Color.GRAY);
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.green));
                simplePagerTitleView.setText(TITLE_TAB_COLLECT[index]);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // MODE_EXACTLY draws a fixed 10 dp wide, 3 dp tall line with a 1.5 dp corner
                // radius under the selected tab, instead of matching the title width.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 10));
                indicator.setRoundRadius(UIUtil.dip2px(context, 1.5));
                // The line's start edge accelerates and its end edge decelerates, which makes it
                // stretch and then settle while moving between tabs.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(getResources().getColor(R.color.green));
                return indicator;
            }
        });
        // Adjust mode spreads the four titles evenly across the strip rather than letting them
        // scroll.
        commonNavigator.setAdjustMode(true);
        mTabLayout.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the indicator so it follows swipes.
        ViewPagerHelper.bind(mTabLayout, mViewPager);
    }

    @OnClick(R.id.top_btn_left)
    public void onViewClicked() {
        finish();
    }
}
