// Small working replacement of the Android support library's FragmentManager: holds the added fragments and moves them with their host.
package android.support.v4.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class FragmentManager {
    final Fragment mParent;
    private final FragmentActivity mActivity;
    private final ArrayList<Fragment> mAdded = new ArrayList<>();
    int mState;

    /** The activity's manager (parent null) or a fragment's child manager (activity null). */
    FragmentManager(FragmentActivity activity, Fragment parent) {
        mActivity = activity;
        mParent = parent;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public Fragment findFragmentByTag(String tag) {
        // Matches start from the first added fragment, while the support library looks at the most
        // recently added one first.
        for (Fragment f : mAdded) {
            if (tag != null && tag.equals(f.mTag)) {
                return f;
            }
        }
        return null;
    }

    FragmentActivity host() {
        return mParent != null ? mParent.mActivity : mActivity;
    }

    /** The view with this id in the parent fragment's view, or in the activity. */
    ViewGroup container(int id) {
        if (id == 0) {
            return null;
        }
        View root = mParent != null ? mParent.getView() : mActivity.getWindow().getDecorView();
        return root == null ? null : (ViewGroup) root.findViewById(id);
    }

    void add(Fragment f, int containerId, String tag) {
        if (f.mManager != null) {
            throw new IllegalStateException("Fragment already added: " + f);
        }
        f.mManager = this;
        f.mContainerId = containerId;
        f.mTag = tag;
        mAdded.add(f);
        f.moveTo(mState);
    }

    void remove(Fragment f) {
        if (mAdded.remove(f)) {
            f.moveTo(Fragment.INITIALIZING);
            f.mManager = null;
        }
    }

    /**
     * What brings the fragments added with a tag back in a recreated activity: class, container, tag and arguments of
     * each (pager pages, added without one, are made again by their adapters).
     */
    ArrayList<Bundle> save() {
        ArrayList<Bundle> saved = new ArrayList<>();
        for (Fragment f : mAdded) {
            if (f.mTag == null) {
                continue;
            }
            Bundle b = new Bundle();
            b.putString("class", f.getClass().getName());
            b.putInt("container", f.mContainerId);
            b.putString("tag", f.mTag);
            b.putBundle("args", f.getArguments());
            saved.add(b);
        }
        return saved;
    }

    void restore(ArrayList<Bundle> saved) {
        for (Bundle b : saved) {
            try {
                Fragment f = (Fragment) Class.forName(b.getString("class")).newInstance();
                f.setArguments(b.getBundle("args"));
                add(f, b.getInt("container"), b.getString("tag"));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Unable to instantiate fragment " + b.getString("class"), e);
            }
        }
    }

    void dispatch(int state) {
        mState = state;
        for (Fragment f : new ArrayList<>(mAdded)) {
            if (f.mManager == this) {
                f.moveTo(state);
            }
        }
    }
}
