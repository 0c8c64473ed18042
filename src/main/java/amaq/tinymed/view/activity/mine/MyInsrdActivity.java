/*
 * Reuses the order-tabs screen for institution orders: the constructor swaps in four titles and
 * the statuses 0, 1, 3 and 4 before onCreate reads them, and each tab is a MyInsFragment.
 */
package amaq.tinymed.view.activity.mine;

import amaq.tinymed.view.fragment.mine.MyInsFragment;

import android.support.v4.app.Fragment;

/**
 * 我的优惠买单 (机构订单): 与 MyOrderActivity 相同的标签页, 每个状态一页 MyInsFragment.
 * 机构订单付款后即待评价, 没有就诊中和退款.
 */
public class MyInsrdActivity extends MyOrderActivity {

    public MyInsrdActivity() {
        title = "优惠买单";
        titles = new String[]{"全部", "待付款", "待评价", "已完成"};
        status = new String[]{"0", "1", "3", "4"};
    }

    @Override
    protected Fragment newTab(String status) {
        return MyInsFragment.newInstance(status);
    }

    @Override
    public void listVis(String Userid) {
        // The cast matches what newTab builds here; tab 2 reloads status "3".
        int i = mViewPager.getCurrentItem();
        ((MyInsFragment) mFragmentList.get(i)).order(Userid, status[i], 1);
    }
}
