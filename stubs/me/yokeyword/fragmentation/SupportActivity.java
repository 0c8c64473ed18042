// Small working replacement of Fragmentation's SupportActivity: loads the root fragment; back press goes to onBackPressedSupport.
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportActivity extends AppCompatActivity {

    /** Shows the fragment in the container with this id (tagged with its class name). */
    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        getSupportFragmentManager().beginTransaction()
                .add(containerId, (Fragment) toFragment, toFragment.getClass().getName()).commit();
    }

    @Override
    public void onBackPressed() {
        onBackPressedSupport();
    }

    /** Nothing is ever pushed over the root fragment here, so back leaves the activity. */
    public void onBackPressedSupport() {
        super.onBackPressed();
    }

    /** The fragment transition animations (none are played here). */
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultHorizontalAnimator();
    }
}
