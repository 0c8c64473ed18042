/*
 * Hosts a swipeable set of activity lists, one MyActiveFragment per entry in
 * MyConstants.TITLE_TAB_ACTIVE, under a tab strip drawn with MagicIndicator that ViewPagerHelper
 * keeps in step with the ViewPager. fragmentIndex tracks the visible page and is updated both by
 * tab taps and by the page listener. listVis and onActivityResult use it to reach the current
 * fragment, so they rely on setViewPager having filled mFragmentList during onCreate.
 */
package amaq.tinymed.view.activity.mine;

import amaq.tinymed.MyConstants;
import amaq.tinymed.R;
import amaq.tinymed.view.activity.BaseActivity;
import amaq.tinymed.view.adapter.BaseTitleFragmentAdapter;
import amaq.tinymed.view.fragment.mine.MyActiveFragment;

import android.content.Context;
import android.content.Intent;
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

public class MyActiveActivity extends BaseActivity {

    @BindView(R.id.top_btn_left)
    TextView topBtnLeft;
    @BindView(R.id.mTabLayout)
    MagicIndicator mTabLayout;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;

    private Context context = this;
    private ArrayList<Fragment> mFragmentList;
    /**
     * Zero-based index of the page shown. It is set by tab clicks and page swipes, and it picks
     * the fragment to refresh or to pass results to.
     */
    private int fragmentIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_active);
        ButterKnife.bind(this);

        // The fragment list and pager adapter are created before the tab strip is bound to the
        // pager.
        setViewPager();
        initTablayout();
        mViewPager.addOnPageChangeListener(new ViewPageListener());


    }

    /**
     * 初始化
     */
    private void initTablayout() {
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null title array yields no tabs.
                return MyConstants.TITLE_TAB_ACTIVE == null ? 0 : MyConstants.TITLE_TAB_ACTIVE.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setTextSize(13);
                simplePagerTitleView.setNormalColor(Color.GRAY);
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.green));
                simplePagerTitleView.setText(MyConstants.TITLE_TAB_ACTIVE[index]);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a title moves the pager to that page. fragmentIndex is also set
                        // by onPageSelected, so both taps and swipes keep it current.
                        mViewPager.setCurrentItem(index);
                        fragmentIndex = index;
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 10 dp width set below rather than at
                // the width of the title.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 10));
                indicator.setRoundRadius(UIUtil.dip2px(context, 1.5));
                // Separate start and end interpolators make the line's two edges move at different
                // rates while swiping.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(getResources().getColor(R.color.green));
                return indicator;
            }
        });
        commonNavigator.setAdjustMode(true);
        mTabLayout.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mTabLayout, mViewPager);
    }


    /**
     * 初始化viewpager
     */
    private void setViewPager() {
        // Fragments are created only once; later calls reuse them and only install a new adapter.
        if (mFragmentList == null) {
            mFragmentList = new ArrayList<>();
            for (int i = 0; i < MyConstants.TITLE_TAB_ACTIVE.length; i++) {
                // Each fragment receives its tab number counted from 1, as a string, so the third
                // tab gets "3".
                mFragmentList.add(MyActiveFragment.newInstance("" + (i + 1)));
            }
        }
        BaseTitleFragmentAdapter mAdpter = new BaseTitleFragmentAdapter(getSupportFragmentManager(),
                mFragmentList, MyConstants.TITLE_TAB_ACTIVE);
        mViewPager.setAdapter(mAdpter);
    }

    public class ViewPageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            fragmentIndex = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }


    @OnClick(R.id.top_btn_left)
    public void onViewClicked() {
        finish();
    }



    /**
     * 根据Userid更新数据
     * @param Userid
     */
    public void listVis(String Userid){
        // Refreshes only the visible fragment, passing the same tab number it was created with.
        MyActiveFragment myActiveFragment = (MyActiveFragment) mFragmentList.get(fragmentIndex);
        myActiveFragment.order(Userid, "" + (fragmentIndex + 1), 1);     //刷新数据
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the fragment currently shown.
        mFragmentList.get(fragmentIndex).onActivityResult(requestCode, resultCode, data);
    }
}
