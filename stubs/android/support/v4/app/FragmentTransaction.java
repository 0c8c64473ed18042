// Small working replacement of the Android support library's FragmentTransaction: adds, removes, shows and hides, applied on commit.
package android.support.v4.app;

import android.view.View;

import java.util.ArrayList;

public class FragmentTransaction {
    private final FragmentManager mManager;
    private final ArrayList<Object[]> mOps = new ArrayList<>(); // {fragment, containerId, tag} adds, {fragment} removes,
                                                                // {fragment, shown} shows/hides

    FragmentTransaction(FragmentManager manager) {
        mManager = manager;
    }

    /** A fragment without a view (e.g. Glide's): it only follows the lifecycle. */
    public FragmentTransaction add(Fragment fragment, String tag) {
        return add(0, fragment, tag);
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        mOps.add(new Object[] {fragment, containerViewId, tag});
        return this;
    }

    public FragmentTransaction remove(Fragment fragment) {
        mOps.add(new Object[] {fragment});
        return this;
    }

    /** Hiding a fragment hides its view; the fragment stays added. */
    public FragmentTransaction hide(Fragment fragment) {
        mOps.add(new Object[] {fragment, false});
        return this;
    }

    public FragmentTransaction show(Fragment fragment) {
        mOps.add(new Object[] {fragment, true});
        return this;
    }

    /** Applies the operations at once; there is no back stack, so it returns -1. */
    public int commit() {
        for (Object[] op : mOps) {
            if (op.length == 1) {
                mManager.remove((Fragment) op[0]);
            } else if (op.length == 2) {
                View view = ((Fragment) op[0]).getView();
                if (view != null) {
                    view.setVisibility((Boolean) op[1] ? View.VISIBLE : View.GONE);
                }
            } else {
                mManager.add((Fragment) op[0], (Integer) op[1], (String) op[2]);
            }
        }
        mOps.clear();
        return -1;
    }

    public int commitAllowingStateLoss() {
        return commit();
    }
}
