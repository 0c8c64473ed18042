/*
 * Shows four tab fragments in one container, one at a time. A tab's fragment is created and added
 * the first time it is shown, and after that it is only hidden or shown, so it keeps its state.
 * mCurrent holds the visible index, -1 before any, and lazy init shows tab 0. The selected tab
 * label turns green and the others grey.
 */
package amaq.tinymed.view.fragment;

import amaq.tinymed.R;
import amaq.tinymed.view.base.BaseFragment;
import amaq.tinymed.view.fragment.mine.MineFragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.util.List;

/**
 * 主页: 底部四个标签 (首页, 发现, 资讯, 我的), 一次显示一个
 */
public class MainFragment extends BaseFragment {
    Unbinder unbinder;
    /**
     * The order of these ids sets each tab's index, which must match the fragment order chosen in
     * showTab and the slots of mFragments.
     */
    @BindViews({R.id.tab_home, R.id.tab_find, R.id.tab_information, R.id.tab_mine})
    List<TextView> mTabs;
    private BaseFragment[] mFragments = new BaseFragment[4];
    private int mCurrent = -1;

    public static MainFragment newInstance() {
        Bundle args = new Bundle();
        MainFragment fragment = new MainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        showTab(0);
    }

    @OnClick({R.id.tab_home, R.id.tab_find, R.id.tab_information, R.id.tab_mine})
    public void onViewClicked(View view) {
        // The clicked view's position in mTabs is the tab index, so tab_find gives 1.
        showTab(mTabs.indexOf(view));
    }

    /** 显示第 index 个标签, 第一次显示时才创建 */
    private void showTab(int index) {
        // Clicking the tab already shown returns before any transaction is begun.
        if (index == mCurrent) {
            return;
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (mCurrent >= 0) {
            transaction.hide(mFragments[mCurrent]);
        }
        if (mFragments[index] == null) {
            mFragments[index] = index == 0 ? new HomeFragment() : index == 1 ? NewFindFragment.newInstance()
                    : index == 2 ? InformationFragment.newInstance() : new MineFragment();
            transaction.add(R.id.fl_tab_container, mFragments[index], "tab" + index);
        } else {
            transaction.show(mFragments[index]);
        }
        // The old tab is hidden and the new one added or shown in the same transaction, so they
        // switch together.
        transaction.commit();
        mCurrent = index;
        for (int i = 0; i < mTabs.size(); i++) {
            mTabs.get(i).setTextColor(i == index ? getResources().getColor(R.color.green) : Color.GRAY);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
