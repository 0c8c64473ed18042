/*
 * Hosts a swipeable set of appointment lists, one HealthAppointmentFragment per title in
 * MyConstants.TITLE_TAB_APPOINTMENT, under a MagicIndicator tab strip. onCreate first gives the
 * ViewPager its fragments and adapter, then builds the tab strip from the same title array and
 * binds it to the pager, so tab taps change pages and swipes move the tab highlight.
 */
package amaq.tinymed.view.activity.mine;

import amaq.tinymed.MyConstants;
import amaq.tinymed.R;
import amaq.tinymed.view.activity.BaseActivity;
import amaq.tinymed.view.adapter.BaseTitleFragmentAdapter;
import amaq.tinymed.view.fragment.mine.HealthAppointmentFragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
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

public class HealthAppointmentActivity extends BaseActivity {

    /**
     * Captured at construction and passed to CommonNavigator.
     */
    private Context context = this;
    @BindView(R.id.top_btn_left)
    TextView topBtnLeft;
    @BindView(R.id.mTabLayout)
    MagicIndicator mTabLayout;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    private ArrayList<Fragment> mFragmentList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_appointment);
        ButterKnife.bind(this);
        setViewPager();
        initTablayout();
    }

    private void initTablayout() {
        final CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Tab count comes from the same title array used for the pages, so tabs and pages
                // stay in step, and getTitleView's index is always a valid position in both.
                return MyConstants.TITLE_TAB_APPOINTMENT == null ? 0 : MyConstants.TITLE_TAB_APPOINTMENT.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setTextSize(13);
                simplePagerTitleView.setNormalColor(Color.GRAY);
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.green));
                simplePagerTitleView.setText(MyConstants.TITLE_TAB_APPOINTMENT[index]);
                // Tapping a title jumps the pager to that page; the reverse direction comes from
                // ViewPagerHelper.bind below.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {//代码实现与viewPager关联切换
                    @Override
                    public void onClick(View view) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed width set next, 10dp, not at the width
                // of the title text. dip2px converts dp to pixels for the device.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 10));
                //圆角
                indicator.setRoundRadius(UIUtil.dip2px(context, 1.5));
                //设置加速
                indicator.setStartInterpolator(new AccelerateInterpolator());
                //设置减速
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(getResources().getColor(R.color.green));
                return indicator;
            }
        });
        // Adjust mode spreads the titles across the strip's width instead of letting it scroll.
        commonNavigator.setAdjustMode(true);
        mTabLayout.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mTabLayout, mViewPager);
    }

    private void setViewPager() {
        // The list is only built once, so calling this again reuses the existing fragments with a
        // new adapter. Each fragment gets its tab index as a string: the first tab gets "0".
        if (mFragmentList == null) {
            mFragmentList = new ArrayList<>();
            for (int i = 0; i < MyConstants.TITLE_TAB_APPOINTMENT.length; i++) {
                mFragmentList.add(HealthAppointmentFragment.newInstance(i + ""));
            }
        }
        BaseTitleFragmentAdapter mAdpter = new BaseTitleFragmentAdapter(getSupportFragmentManager(),
                mFragmentList, MyConstants.TITLE_TAB_APPOINTMENT);
        mViewPager.setAdapter(mAdpter);
    }

    /**
     * The top-left button closes the screen.
     */
    @OnClick(R.id.top_btn_left)
    public void onViewClicked() {
        finish();
    }
}
