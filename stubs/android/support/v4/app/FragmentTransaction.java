// Small working replacement of the Android support library's FragmentTransaction: adds and removes, applied on commit.
package android.support.v4.app;

import java.util.ArrayList;

public class FragmentTransaction {
    private final FragmentManager mManager;
    private final ArrayList<Object[]> mOps = new ArrayList<>(); // {fragment, containerId, tag} adds, {fragment} removes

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

    /** Applies the operations at once; there is no back stack, so it returns -1. */
    public int commit() {
        for (Object[] op : mOps) {
            if (op.length == 1) {
                mManager.remove((Fragment) op[0]);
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
