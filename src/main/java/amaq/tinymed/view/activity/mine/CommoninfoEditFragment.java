/*
 * Hosts two fragments in a ViewPager with two text tabs above it, colouring the tab of the current
 * page green and the other grey. Tapping a tab only moves the pager; the page-change listener then
 * recolours the tabs, so swipes and taps follow one path. The starting page comes from the
 * position extra.
 */
package amaq.tinymed.view.activity.mine;

import amaq.tinymed.R;
import amaq.tinymed.view.activity.BaseActivity;
import amaq.tinymed.view.adapter.BaseTitleFragmentAdapter;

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

/**
 * 添加/修改家人: 基本信息 (Fragment_Commoninfoedit) 和健康信息 (Fragment_Healthyinfo) 两页.
 * extra position "0"/"1" 选择先显示哪一页; 其余 extra (edit, contactid, ...) 由两页自己读取.
 */
public class CommoninfoEditFragment extends BaseActivity {

    @BindView(R.id.top_btn_left)
    TextView topBtnLeft;
    @BindView(R.id.tab_common)
    TextView tabCommon;
    @BindView(R.id.tab_health)
    TextView tabHealth;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commoninfo_tabs);
        ButterKnife.bind(this);
        ArrayList<Fragment> mFragmentList = new ArrayList<>();
        mFragmentList.add(new Fragment_Commoninfoedit());
        mFragmentList.add(new Fragment_Healthyinfo());
        mViewPager.setAdapter(new BaseTitleFragmentAdapter(getSupportFragmentManager(), mFragmentList));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                showTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Only the exact string "1" opens the second page; a missing extra or any other value
        // falls back to the first.
        int position = "1".equals(getIntent().getStringExtra("position")) ? 1 : 0;
        mViewPager.setCurrentItem(position);
        // Called directly because the page-change callback does not fire when the starting page is
        // already the current one, which would leave the tabs without their selection colours.
        showTab(position);
    }

    /**
     * Takes the page index, 0 or 1, and colours exactly one tab green; any other index would leave
     * both grey.
     */
    private void showTab(int position) {
        tabCommon.setTextColor(position == 0 ? getResources().getColor(R.color.green) : Color.GRAY);
        tabHealth.setTextColor(position == 1 ? getResources().getColor(R.color.green) : Color.GRAY);
    }

    @OnClick({R.id.top_btn_left, R.id.tab_common, R.id.tab_health})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_btn_left:
                finish();
                break;
            case R.id.tab_common:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.tab_health:
                mViewPager.setCurrentItem(1);
                break;
        }
    }
}
