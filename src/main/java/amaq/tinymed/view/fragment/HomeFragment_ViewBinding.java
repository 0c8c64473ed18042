/*
 * Connects HomeFragment's fields to views from an inflated layout and sends clicks on eleven of
 * those views to the fragment's single onViewClicked method, then undoes all of it in unbind. The
 * constructor looks up each id under source and casts it to the field's declared type. For every
 * clickable view it also keeps the found view in a private field, so that unbind can later remove
 * that view's listener. unbind clears every target field, detaches each stored listener and drops
 * target. It must run once, after the constructor; a second call throws.
 */
package amaq.tinymed.view.fragment;

import amaq.tinymed.R;
import amaq.tinymed.view.custom.NestedListView;
import amaq.tinymed.view.custom.ObservableScrollView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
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
 * T is bounded by HomeFragment so the constructor can assign the fragment's own fields directly,
 * while still accepting a subclass instance as the target.
 */
public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  /**
   * Set by the constructor and nulled as the last step of unbind; a null here is how unbind
   * detects that the bindings were already cleared.
   */
  protected T target;

  /**
   * This field and the other private View fields below each keep a view that was given a click
   * listener, only so that unbind can remove it; textView9View has no matching field in the
   * target.
   */
  private View txtLocationView;

  private View tvMessageView;

  private View editSearchView;

  private View mLL1View;

  private View mLL2View;

  private View mLL3View;

  private View mLL4View;

  private View mLL5View;

  private View mLL6View;

  private View mLL7View;

  private View mLL8View;

  private View textView9View;

  @UiThread
  public HomeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // bmStateBarFixer is looked up without a type argument, so it stays a plain View and no cast
    // check is made.
    target.bmStateBarFixer = Utils.findRequiredView(source, R.id.bar, "field 'bmStateBarFixer'");
    target.mRootAllAnswer = Utils.findRequiredViewAsType(source, R.id.mRootAllAnswer, "field 'mRootAllAnswer'", LinearLayout.class);
    target.tvDestinationRecommendationTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_destination_recommendation_title1, "field 'tvDestinationRecommendationTitle1'", TextView.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.convenientBanner, "field 'mBanner'", ConvenientBanner.class);
    target.tvDestinationRecommendationTitle = Utils.findRequiredViewAsType(source, R.id.tv_destination_recommendation_title, "field 'tvDestinationRecommendationTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mScrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'mScrollview'", ObservableScrollView.class);
    // A view that is both a field and a click target is found once and then cast, so the same
    // instance is stored in the fragment, kept in txtLocationView and given the listener.
    view = Utils.findRequiredView(source, R.id.txtLocation, "field 'mCityLocation' and method 'onViewClicked'");
    target.mCityLocation = Utils.castView(view, R.id.txtLocation, "field 'mCityLocation'", TextView.class);
    txtLocationView = view;
    // The debouncing listener suppresses rapid repeat clicks before forwarding the click through
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view forwards to the same onViewClicked with the clicked view, so the
        // fragment has to tell the clicks apart by that view's id.
        target.onViewClicked(p0);
      }
    });
    target.RMessageP = Utils.findRequiredViewAsType(source, R.id.R_MessageP, "field 'RMessageP'", RelativeLayout.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", TwinklingRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.tvMessage, "field 'tvMessage' and method 'onViewClicked'");
    target.tvMessage = Utils.castView(view, R.id.tvMessage, "field 'tvMessage'", TextView.class);
    tvMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.editSearch, "field 'editSearch' and method 'onViewClicked'");
    target.editSearch = Utils.castView(view, R.id.editSearch, "field 'editSearch'", Button.class);
    editSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mLL_1, "field 'mLL1' and method 'onViewClicked'");
    target.mLL1 = Utils.castView(view, R.id.mLL_1, "field 'mLL1'", LinearLayout.class);
    mLL1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mLL_2, "field 'mLL2' and method 'onViewClicked'");
    target.mLL2 = Utils.castView(view, R.id.mLL_2, "field 'mLL2'", LinearLayout.class);
    mLL2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mLL_3, "field 'mLL3' and method 'onViewClicked'");
    target.mLL3 = Utils.castView(view, R.id.mLL_3, "field 'mLL3'", LinearLayout.class);
    mLL3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mLL_4, "field 'mLL4' and method 'onViewClicked'");
    target.mLL4 = Utils.castView(view, R.id.mLL_4, "field 'mLL4'", LinearLayout.class);
    mLL4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mLL_5, "field 'mLL5' and method 'onViewClicked'");
    target.mLL5 = Utils.castView(view, R.id.mLL_5, "field 'mLL5'", LinearLayout.class);
    mLL5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mLL_6, "field 'mLL6' and method 'onViewClicked'");
    target.mLL6 = Utils.castView(view, R.id.mLL_6, "field 'mLL6'", LinearLayout.class);
    mLL6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // imageView2 is only bound as a field and gets no listener, so it has no private View field
    // and nothing to detach in unbind.
    target.imageView2 = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'imageView2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.mLL_7, "field 'mLL7' and method 'onViewClicked'");
    target.mLL7 = Utils.castView(view, R.id.mLL_7, "field 'mLL7'", LinearLayout.class);
    mLL7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIvHealthMoney = Utils.findRequiredViewAsType(source, R.id.mIvHealthMoney, "field 'mIvHealthMoney'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.mLL_8, "field 'mLL8' and method 'onViewClicked'");
    target.mLL8 = Utils.castView(view, R.id.mLL_8, "field 'mLL8'", LinearLayout.class);
    mLL8View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvDestinationRecommendationTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_destination_recommendation_title2, "field 'tvDestinationRecommendationTitle2'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.mListView, "field 'mListView'", NestedListView.class);
    target.img1 = Utils.findRequiredViewAsType(source, R.id.img_1, "field 'img1'", ImageView.class);
    target.img2 = Utils.findRequiredViewAsType(source, R.id.img_2, "field 'img2'", ImageView.class);
    target.img3 = Utils.findRequiredViewAsType(source, R.id.img_3, "field 'img3'", ImageView.class);
    target.img4 = Utils.findRequiredViewAsType(source, R.id.img_4, "field 'img4'", ImageView.class);
    target.img5 = Utils.findRequiredViewAsType(source, R.id.img_5, "field 'img5'", ImageView.class);
    target.img6 = Utils.findRequiredViewAsType(source, R.id.img_6, "field 'img6'", ImageView.class);
    target.moreOk = Utils.findRequiredViewAsType(source, R.id.more_ok, "field 'moreOk'", LinearLayout.class);
    // ss is bound as a plain View, like bmStateBarFixer, with no cast.
    target.ss = Utils.findRequiredView(source, R.id.ss, "field 'ss'");
    target.messgeCont = Utils.findRequiredViewAsType(source, R.id.messge_cont, "field 'messgeCont'", TextView.class);
    // textView9 is bound only for its click method, so the fragment gets no field for it and
    // textView9View is the only reference to it.
    view = Utils.findRequiredView(source, R.id.textView9, "method 'onViewClicked'");
    textView9View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading the field into a local first lets the null check and all the clearing below work on
    // one reference; after a completed unbind, this.target is null and a repeated call throws
    // here.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each bound field stops the fragment from holding references to views of a layout
    // that is being released; every field the constructor assigned is cleared here, in the same
    // order.
    target.bmStateBarFixer = null;
    target.mRootAllAnswer = null;
    target.tvDestinationRecommendationTitle1 = null;
    target.mBanner = null;
    target.tvDestinationRecommendationTitle = null;
    target.mRecyclerView = null;
    target.mScrollview = null;
    target.mCityLocation = null;
    target.RMessageP = null;
    target.refresh = null;
    target.tvMessage = null;
    target.editSearch = null;
    target.mLL1 = null;
    target.mLL2 = null;
    target.mLL3 = null;
    target.mLL4 = null;
    target.mLL5 = null;
    target.mLL6 = null;
    target.imageView2 = null;
    target.mLL7 = null;
    target.mIvHealthMoney = null;
    target.mLL8 = null;
    target.tvDestinationRecommendationTitle2 = null;
    target.mListView = null;
    target.img1 = null;
    target.img2 = null;
    target.img3 = null;
    target.img4 = null;
    target.img5 = null;
    target.img6 = null;
    target.moreOk = null;
    target.ss = null;
    target.messgeCont = null;

    // Removing each listener drops the anonymous listener, which captured target, from the view;
    // the stored view is then nulled so this binding holds no views either.
    txtLocationView.setOnClickListener(null);
    txtLocationView = null;
    tvMessageView.setOnClickListener(null);
    tvMessageView = null;
    editSearchView.setOnClickListener(null);
    editSearchView = null;
    mLL1View.setOnClickListener(null);
    mLL1View = null;
    mLL2View.setOnClickListener(null);
    mLL2View = null;
    mLL3View.setOnClickListener(null);
    mLL3View = null;
    mLL4View.setOnClickListener(null);
    mLL4View = null;
    mLL5View.setOnClickListener(null);
    mLL5View = null;
    mLL6View.setOnClickListener(null);
    mLL6View = null;
    mLL7View.setOnClickListener(null);
    mLL7View = null;
    mLL8View.setOnClickListener(null);
    mLL8View = null;
    textView9View.setOnClickListener(null);
    textView9View = null;

    // Cleared last, so the guard at the start of unbind only trips once the clearing has finished.
    this.target = null;
  }
}
