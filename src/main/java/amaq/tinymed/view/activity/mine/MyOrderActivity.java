/*
 * Shows one order list per status in a ViewPager under a MagicIndicator tab strip. onCreate builds
 * one fragment per entry of status through the newTab hook, while the strip draws one title per
 * entry of titles, so subclasses that set these fields in their constructor must keep both arrays
 * the same length. The activity also reloads the visible tab on request and passes activity
 * results on to it.
 */
package amaq.tinymed.view.activity.mine;

import amaq.tinymed.MyConstants;
import amaq.tinymed.R;
import amaq.tinymed.view.activity.BaseActivity;
import amaq.tinymed.view.adapter.BaseTitleFragmentAdapter;
import amaq.tinymed.view.fragment.mine.MyOrderFragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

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
 * 我的预约订单: 每个状态一页 MyOrderFragment (status = 标签下标, 见 MyConstants.TITLE_TAB_APPOINTMENT)
 */
public class MyOrderActivity extends BaseActivity {

    @BindView(R.id.top_btn_left)
    TextView topBtnLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.mTabLayout)
    MagicIndicator mTabLayout;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;

    /**
     * Defaults a subclass constructor may replace before onCreate reads them; status[i] is the
     * status shown on tab i.
     */
    protected String title = "我的预约";
    protected String[] titles = MyConstants.TITLE_TAB_APPOINTMENT;
    protected String[] status = {"0", "1", "2", "3", "4", "5"};
    /**
     * Fragments in tab order, so mFragmentList.get(i) is the page shown for tab i.
     */
    protected ArrayList<Fragment> mFragmentList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        ButterKnife.bind(this);
        tvTitle.setText(title);
        for (String s : status) {
            mFragmentList.add(newTab(s));
        }
        mViewPager.setAdapter(new BaseTitleFragmentAdapter(getSupportFragmentManager(), mFragmentList, titles));
        initTablayout();
    }

    protected Fragment newTab(String status) {
        return MyOrderFragment.newInstance(status);
    }

    private void initTablayout() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // The navigator creates the title views and the indicator through this adapter, with one
        // title per entry of titles.
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setTextSize(13);
                titleView.setNormalColor(Color.GRAY);
                titleView.setSelectedColor(getResources().getColor(R.color.green));
                titleView.setText(titles[index]);
                // Tapping a title moves the pager; ViewPagerHelper then moves the indicator.
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // In exact mode the underline uses the set width, 10 dp, with a 3 dp height.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 10));
                indicator.setColors(getResources().getColor(R.color.green));
                return indicator;
            }
        });
        // Adjust mode spreads the titles over the strip's whole width instead of letting it
        // scroll.
        commonNavigator.setAdjustMode(true);
        mTabLayout.setNavigator(commonNavigator);
        // Keeps the strip in step with pager scrolls and page changes.
        ViewPagerHelper.bind(mTabLayout, mViewPager);
    }

    @OnClick(R.id.top_btn_left)
    public void onViewClicked() {
        finish();
    }

    /**
     * 删除订单后, 刷新当前标签的数据
     */
    public void listVis(String Userid) {
        // Reloads only the visible tab, with that tab's status: on the default tabs, tab 2 reloads
        // status "2".
        int i = mViewPager.getCurrentItem();
        ((MyOrderFragment) mFragmentList.get(i)).order(Userid, status[i], 1);
    }

    /**
     * 列表里的按钮 (评价, 退款) 由本页启动, 结果交给当前标签
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is handed to the fragment of the tab visible when it arrives.
        mFragmentList.get(mViewPager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
    }
}
