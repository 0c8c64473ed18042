// Small working replacement of the Android support library's FragmentActivity: hosts support fragments, brings its
// added fragments back when it is recreated (not their own saved state), and routes their activity results.
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;

public class FragmentActivity extends Activity {
    private final FragmentManager mFragments = new FragmentManager(this, null);
    private final HashMap<Integer, Fragment> mRequests = new HashMap<>();
    private int mLastRequest;
    private static final String FRAGMENTS = "android:support:fragments";

    public FragmentManager getSupportFragmentManager() {
        return mFragments;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.containsKey(FRAGMENTS)) {
            mFragments.restore(savedInstanceState.<Bundle>getParcelableArrayList(FRAGMENTS));
        }
        mFragments.dispatch(Fragment.CREATED);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList(FRAGMENTS, mFragments.save());
    }

    @Override
    protected void onStart() {
        super.onStart();
        mFragments.dispatch(Fragment.STARTED);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        mFragments.dispatch(Fragment.RESUMED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mFragments.dispatch(Fragment.STARTED);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mFragments.dispatch(Fragment.ACTIVITY_CREATED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mFragments.dispatch(Fragment.INITIALIZING);
    }

    /** A request code whose upper 16 bits name a fragment goes to that fragment, with the fragment's own code. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result for a fragment not in mRequests, such as one arriving after recreation, goes to
        // super here; the library saves its pending requests and drops results for unknown
        // fragments.
        Fragment fragment = mRequests.remove(requestCode >> 16);
        if (fragment == null) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            fragment.onActivityResult(requestCode & 0xffff, resultCode, data);
        }
    }

    void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        // A requestCode of -1 throws here, while the library starts the activity without asking
        // for a result.
        if ((requestCode & 0xffff0000) != 0) {
            throw new IllegalArgumentException("Can only use lower 16 bits for requestCode");
        }
        mLastRequest = mLastRequest % 0x7fff + 1;
        mRequests.put(mLastRequest, fragment);
        startActivityForResult(intent, (mLastRequest << 16) + requestCode);
    }
}
