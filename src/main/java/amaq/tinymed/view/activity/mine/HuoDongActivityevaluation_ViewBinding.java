/*
 * Looks up this screen's views in source by id and stores each one in the matching field of
 * target, failing through Utils when a required view is missing or has the wrong type. The back
 * button and the bt_tj button both forward clicks to target.onViewClicked through debouncing
 * listeners. unbind reverses this by nulling every field, detaching both listeners and clearing
 * target, and a second call throws IllegalStateException.
 */
package amaq.tinymed.view.activity.mine;

import amaq.tinymed.R;
import amaq.tinymed.view.custom.MyGridView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HuoDongActivityevaluation_ViewBinding<T extends HuoDongActivityevaluation> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the back button's click listener.
   */
  private View view2131757256;

  /**
   * Kept so unbind can remove the bt_tj click listener.
   */
  private View view2131757735;

  @UiThread
  public HuoDongActivityevaluation_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView plus castView is used here instead of findRequiredViewAsType because the
    // raw view is also needed for attaching the click listener.
    view = Utils.findRequiredView(source, R.id.top_btn_left, "field 'topBtnLeft' and method 'onViewClicked'");
    target.topBtnLeft = Utils.castView(view, R.id.top_btn_left, "field 'topBtnLeft'", TextView.class);
    view2131757256 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIvCover = Utils.findRequiredViewAsType(source, R.id.mIvCover, "field 'mIvCover'", ImageView.class);
    target.ivCard = Utils.findRequiredViewAsType(source, R.id.iv_card, "field 'ivCard'", CardView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.mTvTitle, "field 'mTvTitle'", TextView.class);
    target.mTvRedCount = Utils.findRequiredViewAsType(source, R.id.mTvRedCount, "field 'mTvRedCount'", TextView.class);
    target.evalutionGridView = Utils.findRequiredViewAsType(source, R.id.evalution_GridView, "field 'evalutionGridView'", MyGridView.class);
    view = Utils.findRequiredView(source, R.id.bt_tj, "field 'btTj' and method 'onViewClicked'");
    target.btTj = Utils.castView(view, R.id.bt_tj, "field 'btTj'", Button.class);
    view2131757735 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.docRatinbar = Utils.findRequiredViewAsType(source, R.id.docRatinbar, "field 'docRatinbar'", RatingBar.class);
    target.edPingjia = Utils.findRequiredViewAsType(source, R.id.edPingjia, "field 'edPingjia'", EditText.class);
    target.miaosuRatinbar = Utils.findRequiredViewAsType(source, R.id.miaosuRatinbar, "field 'miaosuRatinbar'", RatingBar.class);
    target.insRatinbar = Utils.findRequiredViewAsType(source, R.id.insRatinbar, "field 'insRatinbar'", RatingBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: a null value means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topBtnLeft = null;
    target.mIvCover = null;
    target.ivCard = null;
    target.mTvTitle = null;
    target.mTvRedCount = null;
    target.evalutionGridView = null;
    target.btTj = null;
    target.docRatinbar = null;
    target.edPingjia = null;
    target.miaosuRatinbar = null;
    target.insRatinbar = null;

    view2131757256.setOnClickListener(null);
    view2131757256 = null;
    view2131757735.setOnClickListener(null);
    view2131757735 = null;

    this.target = null;
  }
}
