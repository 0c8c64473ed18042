/*
 * Serves a fixed list of fragments to a view pager, with optional per-page titles. When titles are
 * given, the array is indexed by page position and must be at least as long as the fragment list.
 * Without titles, getPageTitle falls back to the base adapter. destroyItem skips the base
 * implementation entirely.
 */
package amaq.tinymed.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class BaseTitleFragmentAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> mFragmentList;
    private String[] strTitle;

    public BaseTitleFragmentAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        mFragmentList = list;
    }

    public BaseTitleFragmentAdapter(FragmentManager fm, List<Fragment> fragmentList, String[] strTitle) {
        super(fm);
        mFragmentList = fragmentList;
        this.strTitle = strTitle;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (strTitle != null) {
            return strTitle[position];
        } else {
            return super.getPageTitle(position);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // pages are kept alive; nothing is destroyed
    }
}
