/*
 * Wires a FindFragment's view fields and click handling to the views in an inflated layout, using
 * Butter Knife's helpers. The constructor looks up each required view by resource id, casts it to
 * the field's declared type, and stores it on the fragment. Thirteen of those views also get a
 * debouncing click listener that forwards to the fragment's single onViewClicked method. Those
 * thirteen views are kept in this object's own fields so that unbind can later detach their
 * listeners. The binding therefore has a fixed order: construct once on the UI thread, then call
 * unbind exactly once.
 */
package amaq.tinymed.view.fragment;

import amaq.tinymed.R;
import amaq.tinymed.view.custom.NestedListView;
import amaq.tinymed.view.custom.ObservableScrollView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

/**
 * Binding object for one fragment instance; the generic bound lets the constructor write
 * FindFragment fields directly, so subclasses of the fragment can reuse it.
 */
public class FindFragment_ViewBinding<T extends FindFragment> implements Unbinder {
    /**
     * Non-null from construction until unbind finishes; a null value is what marks this binding as
     * already cleared.
     */
    protected T target;

    /**
     * Each of these thirteen view fields holds a view that received a click listener; they exist
     * only so unbind can reach those views again to remove the listeners.
     */
    private View view2131296579;

    private View view2131296415;

    private View view2131296648;

    private View view2131296465;

    private View view2131296466;

    private View view2131296467;

    private View view2131296468;

    private View view2131296457;

    private View view2131296458;

    private View view2131296459;

    private View view2131296460;

    private View view2131296428;

    private View view2131296485;

    /**
     * Must run on the UI thread because it reads the view hierarchy and installs listeners; source
     * is the root view the ids are searched under.
     */
    @UiThread
    public FindFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // Reused for every clickable view so the found view can be cast into the fragment field
        // and also kept in a listener field.
        View view;
        // findRequiredViewAsType finds the view and casts it in one step; if the id is absent or
        // the view is not a ConvenientBanner, it throws IllegalStateException with the quoted
        // description in the message, so construction fails at the first missing or mistyped view.
        target.mBanner = Utils.findRequiredViewAsType(source, R.id.convenientBanner, "field 'mBanner'", ConvenientBanner.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.mListView, "field 'mListView'", NestedListView.class);
        target.mScrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'mScrollview'", ObservableScrollView.class);
        target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", TwinklingRefreshLayout.class);
        // Found without a cast, so the fragment field only gets a plain View.
        target.bmStateBarFixer = Utils.findRequiredView(source, R.id.bar, "field 'bmStateBarFixer'");
        // Clickable views are found first, cast separately and then given a listener, so a missing
        // or wrongly typed view fails before any listener is attached to it.
        view = Utils.findRequiredView(source, R.id.txtLocation, "field 'mCityLocation' and method 'onViewClicked'");
        target.mCityLocation = Utils.castView(view, R.id.txtLocation, "field 'mCityLocation'", TextView.class);
        view2131296579 = view;
        // The anonymous listener captures the final target parameter, which keeps a reference from
        // the view back to the fragment until unbind clears the listener. The debouncing base
        // class suppresses repeated clicks in quick succession before calling doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every listener routes to the same onViewClicked with the clicked view, so the
                // fragment must tell the views apart itself, for example by the view's id.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.editSearch, "field 'editSearch' and method 'onViewClicked'");
        target.editSearch = Utils.castView(view, R.id.editSearch, "field 'editSearch'", Button.class);
        view2131296415 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvMessage, "field 'tvMessage' and method 'onViewClicked'");
        target.tvMessage = Utils.castView(view, R.id.tvMessage, "field 'tvMessage'", TextView.class);
        view2131296648 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // These selection and hot-list titles, images and type labels are display-only: they are
        // bound to fields but get no listener and are not kept here.
        target.seletedcTitle1 = Utils.findRequiredViewAsType(source, R.id.seletedc_title1, "field 'seletedcTitle1'", TextView.class);
        target.seletedcImg1 = Utils.findRequiredViewAsType(source, R.id.seletedc_img1, "field 'seletedcImg1'", ImageView.class);
        target.seletedcImg2 = Utils.findRequiredViewAsType(source, R.id.seletedc_img2, "field 'seletedcImg2'", ImageView.class);
        target.seletedcType1 = Utils.findRequiredViewAsType(source, R.id.seletedc_type1, "field 'seletedcType1'", TextView.class);
        target.seletedcTitle2 = Utils.findRequiredViewAsType(source, R.id.seletedc_title2, "field 'seletedcTitle2'", TextView.class);
        target.seletedcImg3 = Utils.findRequiredViewAsType(source, R.id.seletedc_img3, "field 'seletedcImg3'", ImageView.class);
        target.seletedcType2 = Utils.findRequiredViewAsType(source, R.id.seletedc_type2, "field 'seletedcType2'", TextView.class);
        target.seletedcTitle3 = Utils.findRequiredViewAsType(source, R.id.seletedc_title3, "field 'seletedcTitle3'", TextView.class);
        target.seletedcImg4 = Utils.findRequiredViewAsType(source, R.id.seletedc_img4, "field 'seletedcImg4'", ImageView.class);
        target.seletedcType3 = Utils.findRequiredViewAsType(source, R.id.seletedc_type3, "field 'seletedcType3'", TextView.class);
        target.seletedcTitle4 = Utils.findRequiredViewAsType(source, R.id.seletedc_title4, "field 'seletedcTitle4'", TextView.class);
        target.hotTitle1 = Utils.findRequiredViewAsType(source, R.id.hot_title1, "field 'hotTitle1'", TextView.class);
        target.hotImg1 = Utils.findRequiredViewAsType(source, R.id.hot_img1, "field 'hotImg1'", ImageView.class);
        target.hotImg2 = Utils.findRequiredViewAsType(source, R.id.hot_img2, "field 'hotImg2'", ImageView.class);
        target.hotType1 = Utils.findRequiredViewAsType(source, R.id.hot_type1, "field 'hotType1'", TextView.class);
        target.hotTitle2 = Utils.findRequiredViewAsType(source, R.id.hot_title2, "field 'hotTitle2'", TextView.class);
        target.hotImg3 = Utils.findRequiredViewAsType(source, R.id.hot_img3, "field 'hotImg3'", ImageView.class);
        target.hotType2 = Utils.findRequiredViewAsType(source, R.id.hot_type2, "field 'hotType2'", TextView.class);
        target.hotTitle3 = Utils.findRequiredViewAsType(source, R.id.hot_title3, "field 'hotTitle3'", TextView.class);
        target.hotImg4 = Utils.findRequiredViewAsType(source, R.id.hot_img4, "field 'hotImg4'", ImageView.class);
        target.hotType3 = Utils.findRequiredViewAsType(source, R.id.hot_type3, "field 'hotType3'", TextView.class);
        target.hotTitle4 = Utils.findRequiredViewAsType(source, R.id.hot_title4, "field 'hotTitle4'", TextView.class);
        // RMessageP is bound for display only; the message click is handled through tvMessage
        // above.
        target.RMessageP = Utils.findRequiredViewAsType(source, R.id.R_MessageP, "field 'RMessageP'", RelativeLayout.class);
        // The four selected-item containers and the four hot-item containers below all follow the
        // same find, cast, store and listen pattern, so a tap anywhere inside a container reaches
        // onViewClicked with the container as the view.
        view = Utils.findRequiredView(source, R.id.Lin1_Selected, "field 'Lin1Selected' and method 'onViewClicked'");
        target.Lin1Selected = Utils.castView(view, R.id.Lin1_Selected, "field 'Lin1Selected'", LinearLayout.class);
        view2131296465 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.Lin2_Selected, "field 'Lin2Selected' and method 'onViewClicked'");
        target.Lin2Selected = Utils.castView(view, R.id.Lin2_Selected, "field 'Lin2Selected'", LinearLayout.class);
        view2131296466 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.Lin3_Selected, "field 'Lin3Selected' and method 'onViewClicked'");
        target.Lin3Selected = Utils.castView(view, R.id.Lin3_Selected, "field 'Lin3Selected'", LinearLayout.class);
        view2131296467 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.Lin4_Selected, "field 'Lin4Selected' and method 'onViewClicked'");
        target.Lin4Selected = Utils.castView(view, R.id.Lin4_Selected, "field 'Lin4Selected'", LinearLayout.class);
        view2131296468 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.Lin1_hot, "field 'Lin1Hot' and method 'onViewClicked'");
        target.Lin1Hot = Utils.castView(view, R.id.Lin1_hot, "field 'Lin1Hot'", LinearLayout.class);
        view2131296457 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.Lin2_hot, "field 'Lin2Hot' and method 'onViewClicked'");
        target.Lin2Hot = Utils.castView(view, R.id.Lin2_hot, "field 'Lin2Hot'", LinearLayout.class);
        view2131296458 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.Lin3_hot, "field 'Lin3Hot' and method 'onViewClicked'");
        target.Lin3Hot = Utils.castView(view, R.id.Lin3_hot, "field 'Lin3Hot'", LinearLayout.class);
        view2131296459 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.Lin4_hot, "field 'Lin4Hot' and method 'onViewClicked'");
        target.Lin4Hot = Utils.castView(view, R.id.Lin4_hot, "field 'Lin4Hot'", LinearLayout.class);
        view2131296460 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The two "more" links are the last clickable views; after this, the remaining views are
        // bound without listeners.
        view = Utils.findRequiredView(source, R.id.find_more, "field 'findMore' and method 'onViewClicked'");
        target.findMore = Utils.castView(view, R.id.find_more, "field 'findMore'", TextView.class);
        view2131296428 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.hot_more, "field 'hotMore' and method 'onViewClicked'");
        target.hotMore = Utils.castView(view, R.id.hot_more, "field 'hotMore'", TextView.class);
        view2131296485 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.moreOk = Utils.findRequiredViewAsType(source, R.id.more_ok, "field 'moreOk'", LinearLayout.class);
        // Like bmStateBarFixer, ss is bound as a plain View with no cast.
        target.ss = Utils.findRequiredView(source, R.id.ss, "field 'ss'");
        target.messgeCont = Utils.findRequiredViewAsType(source, R.id.messge_cont, "field 'messgeCont'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call finds target null and throws, so callers must unbind only once per
        // binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Every fragment field set by the constructor is nulled here, so the fragment cannot use
        // stale views after its layout is gone.
        target.mBanner = null;
        target.mListView = null;
        target.mScrollview = null;
        target.refresh = null;
        target.bmStateBarFixer = null;
        target.mCityLocation = null;
        target.editSearch = null;
        target.tvMessage = null;
        target.seletedcTitle1 = null;
        target.seletedcImg1 = null;
        target.seletedcImg2 = null;
        target.seletedcType1 = null;
        target.seletedcTitle2 = null;
        target.seletedcImg3 = null;
        target.seletedcType2 = null;
        target.seletedcTitle3 = null;
        target.seletedcImg4 = null;
        target.seletedcType3 = null;
        target.seletedcTitle4 = null;
        target.hotTitle1 = null;
        target.hotImg1 = null;
        target.hotImg2 = null;
        target.hotType1 = null;
        target.hotTitle2 = null;
        target.hotImg3 = null;
        target.hotType2 = null;
        target.hotTitle3 = null;
        target.hotImg4 = null;
        target.hotType3 = null;
        target.hotTitle4 = null;
        target.RMessageP = null;
        target.Lin1Selected = null;
        target.Lin2Selected = null;
        target.Lin3Selected = null;
        target.Lin4Selected = null;
        target.Lin1Hot = null;
        target.Lin2Hot = null;
        target.Lin3Hot = null;
        target.Lin4Hot = null;
        target.findMore = null;
        target.hotMore = null;
        target.moreOk = null;
        target.ss = null;
        target.messgeCont = null;

        // Detaching each listener drops the captured fragment reference held by the view. Clearing
        // the local field afterwards also releases this binding's hold on the view; the view
        // fields are never null here because the constructor either set all thirteen or threw.
        view2131296579.setOnClickListener(null);
        view2131296579 = null;
        view2131296415.setOnClickListener(null);
        view2131296415 = null;
        view2131296648.setOnClickListener(null);
        view2131296648 = null;
        view2131296465.setOnClickListener(null);
        view2131296465 = null;
        view2131296466.setOnClickListener(null);
        view2131296466 = null;
        view2131296467.setOnClickListener(null);
        view2131296467 = null;
        view2131296468.setOnClickListener(null);
        view2131296468 = null;
        view2131296457.setOnClickListener(null);
        view2131296457 = null;
        view2131296458.setOnClickListener(null);
        view2131296458 = null;
        view2131296459.setOnClickListener(null);
        view2131296459 = null;
        view2131296460.setOnClickListener(null);
        view2131296460 = null;
        view2131296428.setOnClickListener(null);
        view2131296428 = null;
        view2131296485.setOnClickListener(null);
        view2131296485 = null;

        // Cleared last so the guard at the top rejects any later call, even if this method is
        // invoked again through a subclass.
        this.target = null;
    }
}
