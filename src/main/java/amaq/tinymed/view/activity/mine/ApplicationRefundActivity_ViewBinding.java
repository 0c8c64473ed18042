/*
 * Connects ApplicationRefundActivity's annotated fields and click handler to the views of its
 * layout, and undoes that link on unbind. The constructor looks up each required view by id in
 * source, casts it to the field's type and stores it on target. Seven of them (the back button,
 * the five reason rows and btn_get) also get a DebouncingOnClickListener that calls
 * target.onViewClicked, and are kept in fields of their own. unbind nulls every field it set on
 * target, clears those seven listeners and drops target; a second call throws
 * IllegalStateException.
 */
package amaq.tinymed.view.activity.mine;

import amaq.tinymed.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ApplicationRefundActivity_ViewBinding<T extends ApplicationRefundActivity> implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind sets this to null, which marks the bindings as
   * cleared.
   */
  protected T target;

  /**
   * Each of these seven View fields holds one view that received a click listener, so unbind can
   * remove it later; this one holds top_btn_left.
   */
  private View view2131757256;

  private View view2131757662;

  private View view2131757664;

  private View view2131757666;

  private View view2131757668;

  private View view2131757670;

  private View view2131757387;

  @UiThread
  public ApplicationRefundActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Views that also get a listener are fetched with findRequiredView and then castView, because
    // the plain View is kept for unbind. Views that only need a field use findRequiredViewAsType.
    view = Utils.findRequiredView(source, R.id.top_btn_left, "field 'topBtnLeft' and method 'onViewClicked'");
    target.topBtnLeft = Utils.castView(view, R.id.top_btn_left, "field 'topBtnLeft'", TextView.class);
    view2131757256 = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one's re-enable
    // post has run, so near-simultaneous taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The image views get no listener; taps on a reason are handled through the Lin_back row views
    // bound next to them.
    target.imgBack1 = Utils.findRequiredViewAsType(source, R.id.img_back1, "field 'imgBack1'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.Lin_back1, "field 'LinBack1' and method 'onViewClicked'");
    target.LinBack1 = Utils.castView(view, R.id.Lin_back1, "field 'LinBack1'", LinearLayout.class);
    view2131757662 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imgBack2 = Utils.findRequiredViewAsType(source, R.id.img_back2, "field 'imgBack2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.Lin_back2, "field 'LinBack2' and method 'onViewClicked'");
    target.LinBack2 = Utils.castView(view, R.id.Lin_back2, "field 'LinBack2'", LinearLayout.class);
    view2131757664 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imgBack3 = Utils.findRequiredViewAsType(source, R.id.img_back3, "field 'imgBack3'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.Lin_back3, "field 'LinBack3' and method 'onViewClicked'");
    target.LinBack3 = Utils.castView(view, R.id.Lin_back3, "field 'LinBack3'", LinearLayout.class);
    view2131757666 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imgBack4 = Utils.findRequiredViewAsType(source, R.id.img_back4, "field 'imgBack4'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.Lin_back4, "field 'LinBack4' and method 'onViewClicked'");
    target.LinBack4 = Utils.castView(view, R.id.Lin_back4, "field 'LinBack4'", LinearLayout.class);
    view2131757668 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imgBack5 = Utils.findRequiredViewAsType(source, R.id.img_back5, "field 'imgBack5'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.Lin_back5, "field 'LinBack5' and method 'onViewClicked'");
    target.LinBack5 = Utils.castView(view, R.id.Lin_back5, "field 'LinBack5'", LinearLayout.class);
    view2131757670 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The two amount text views only get fields, since onCreate writes their text and they take no
    // clicks.
    target.backMoney = Utils.findRequiredViewAsType(source, R.id.back_money, "field 'backMoney'", TextView.class);
    target.backDjj = Utils.findRequiredViewAsType(source, R.id.back_djj, "field 'backDjj'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_get, "field 'btnGet' and method 'onViewClicked'");
    target.btnGet = Utils.castView(view, R.id.btn_get, "field 'btnGet'", TextView.class);
    view2131757387 = view;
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
    T target = this.target;
    // A second unbind throws here instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears every view reference set on the activity; reading any of these fields after unbind
    // gives null.
    target.topBtnLeft = null;
    target.imgBack1 = null;
    target.LinBack1 = null;
    target.imgBack2 = null;
    target.LinBack2 = null;
    target.imgBack3 = null;
    target.LinBack3 = null;
    target.imgBack4 = null;
    target.LinBack4 = null;
    target.imgBack5 = null;
    target.LinBack5 = null;
    target.backMoney = null;
    target.backDjj = null;
    target.btnGet = null;

    // Each stored view has its listener removed before its field is cleared, so the views stop
    // holding listeners that point back at target.
    view2131757256.setOnClickListener(null);
    view2131757256 = null;
    view2131757662.setOnClickListener(null);
    view2131757662 = null;
    view2131757664.setOnClickListener(null);
    view2131757664 = null;
    view2131757666.setOnClickListener(null);
    view2131757666 = null;
    view2131757668.setOnClickListener(null);
    view2131757668 = null;
    view2131757670.setOnClickListener(null);
    view2131757670 = null;
    view2131757387.setOnClickListener(null);
    view2131757387 = null;

    // Dropping target last is what makes a later unbind hit the check at the top.
    this.target = null;
  }
}
