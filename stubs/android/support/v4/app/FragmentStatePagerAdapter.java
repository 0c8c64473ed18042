// Small working replacement of the Android support library's FragmentStatePagerAdapter: pages as in FragmentPagerAdapter (no state is saved here).
package android.support.v4.app;

public abstract class FragmentStatePagerAdapter extends FragmentPagerAdapter {
    public FragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
