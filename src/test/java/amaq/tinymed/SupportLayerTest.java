package amaq.tinymed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import amaq.tinymed.view.base.BaseFragment;

import com.bumptech.glide.Glide;

import me.yokeyword.fragmentation.SupportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** Fragments on the support-library and Fragmentation replacements: views, pages, lazy init, results. */
@RunWith(RobolectricTestRunner.class)
public class SupportLayerTest {

    public static class Page extends BaseFragment {
        String name;
        String log = "";

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            TextView text = new TextView(_mActivity);
            text.setText(name);
            return text;
        }

        @Override
        public void onLazyInitView(Bundle state) {
            log += "lazy;";
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            log += "result" + requestCode + ";";
        }
    }

    public static class Root extends Page {
        final Page[] pages = {new Page(), new Page()};

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            return inflater.inflate(R.layout.hot_topicactivity, container, false);
        }

        @Override
        public void onLazyInitView(Bundle state) {
            super.onLazyInitView(state);
            ViewPager pager = (ViewPager) getView().findViewById(R.id.mViewPager);
            pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
                @Override
                public Page getItem(int position) {
                    pages[position].name = "page" + position;
                    return pages[position];
                }

                @Override
                public int getCount() {
                    return 2;
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    return "tab" + position;
                }
            });
            ((TabLayout) getView().findViewById(R.id.mTabLayout)).setupWithViewPager(pager);
        }
    }

    public static class Host extends SupportActivity {
        final Root root = new Root();

        @Override
        protected void onCreate(Bundle state) {
            super.onCreate(state);
            FrameLayout container = new FrameLayout(this);
            container.setId(R.id.fl_container);
            setContentView(container);
            loadRootFragment(R.id.fl_container, root);
        }
    }

    @Test
    public void fragmentsPagesLazyInitAndResultsWork() {
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
        Host host = controller.get();
        Page[] pages = host.root.pages;
        assertEquals("top_btn_left: 返回\n-: tab0\n-: tab1\n-: page0\n", Screen.texts(host));
        assertEquals("lazy;lazy;", host.root.log + pages[0].log + pages[1].log);

        ViewGroup tabs = host.findViewById(R.id.mTabLayout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        assertEquals("top_btn_left: 返回\n-: tab0\n-: tab1\n-: page1\n", Screen.texts(host));

        pages[1].startActivityForResult(new Intent(host, Host.class), 7);
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        shadowOf(host).receiveResult(started, Activity.RESULT_OK, null);
        assertEquals("lazy;result7;", pages[1].log);

        Glide.with(host);
        Glide.with(pages[0]);
        assertSame(host, host.getSupportFragmentManager().findFragmentByTag("com.bumptech.glide.manager").getActivity());
        controller.pause().stop().destroy();
        assertNull(pages[0].getActivity());
    }
}
