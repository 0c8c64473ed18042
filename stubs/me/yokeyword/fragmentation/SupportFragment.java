// Small working replacement of Fragmentation's SupportFragment: _mActivity, and onLazyInitView once the view exists and the fragment is first visible.
package me.yokeyword.fragmentation;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public class SupportFragment extends Fragment implements ISupportFragment {
    protected FragmentActivity _mActivity;
    private boolean mLazyInitDone;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        _mActivity = (FragmentActivity) activity;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        lazyInit(savedInstanceState);
    }

    /** A ViewPager page becomes visible when it becomes the current page. */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lazyInit(null);
    }

    /** Called once, after the view is created and the fragment is first visible. */
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    }

    private void lazyInit(Bundle savedInstanceState) {
        if (!mLazyInitDone && getView() != null && getUserVisibleHint()) {
            mLazyInitDone = true;
            onLazyInitView(savedInstanceState);
        }
    }
}
