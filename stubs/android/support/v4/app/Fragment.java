// Small working replacement of the Android support library's Fragment: its lifecycle is driven by its FragmentManager.
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    static final int INITIALIZING = 0, CREATED = 1, ACTIVITY_CREATED = 2, STARTED = 3, RESUMED = 4;

    int mState = INITIALIZING;
    FragmentManager mManager;
    FragmentActivity mActivity;
    int mContainerId;
    String mTag;
    private FragmentManager mChild;
    private Bundle mArguments;
    private View mView;
    private boolean mUserVisibleHint = true;

    public Fragment() {
    }

    public void setArguments(Bundle args) {
        mArguments = args;
    }

    public Bundle getArguments() {
        return mArguments;
    }

    public FragmentActivity getActivity() {
        return mActivity;
    }

    public Fragment getParentFragment() {
        return mManager == null ? null : mManager.mParent;
    }

    public View getView() {
        return mView;
    }

    public Resources getResources() {
        return host().getResources();
    }

    public FragmentManager getChildFragmentManager() {
        if (mChild == null) {
            mChild = new FragmentManager(null, this);
            mChild.mState = mState;
        }
        return mChild;
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        mUserVisibleHint = isVisibleToUser;
    }

    public boolean getUserVisibleHint() {
        return mUserVisibleHint;
    }

    public void startActivity(Intent intent) {
        host().startActivity(intent);
    }

    /** The result comes back to this fragment's onActivityResult, routed through the activity. */
    public void startActivityForResult(Intent intent, int requestCode) {
        host().startActivityFromFragment(this, intent, requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onAttach(Activity activity) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    public void onLowMemory() {
    }

    private FragmentActivity host() {
        if (mActivity == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity");
        }
        return mActivity;
    }

    /** Steps through the lifecycle callbacks up or down to the given state; child fragments follow. */
    void moveTo(int state) {
        while (mState < state) {
            mState++;
            if (mState == CREATED) {
                // Every callback here gets null as saved state, unlike the library's Fragment,
                // which passes its saved Bundle to onCreate, onCreateView and onActivityCreated
                // when it is restored.
                mActivity = mManager.host();
                onAttach(mActivity);
                onCreate(null);
            } else if (mState == ACTIVITY_CREATED) {
                ViewGroup container = mManager.container(mContainerId);
                mView = onCreateView(mActivity.getLayoutInflater(), container, null);
                if (mView != null && container != null) {
                    container.addView(mView);
                }
                onActivityCreated(null);
            } else if (mState == STARTED) {
                onStart();
            } else {
                onResume();
            }
            if (mChild != null) {
                mChild.dispatch(mState);
            }
        }
        while (mState > state) {
            if (mChild != null) {
                mChild.dispatch(mState - 1);
            }
            if (mState == RESUMED) {
                onPause();
            } else if (mState == STARTED) {
                onStop();
            } else if (mState == ACTIVITY_CREATED) {
                onDestroyView();
                if (mView != null && mView.getParent() != null) {
                    ((ViewGroup) mView.getParent()).removeView(mView);
                }
                mView = null;
            } else {
                onDestroy();
                onDetach();
                mActivity = null;
            }
            mState--;
        }
    }
}
