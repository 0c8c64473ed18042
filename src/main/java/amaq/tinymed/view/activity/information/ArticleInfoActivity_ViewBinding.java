/*
 * Binds the view fields of an ArticleInfoActivity to the views with matching ids under a source
 * view, and routes clicks on aiticle_more to the target's onViewClicked. The constructor does all
 * the lookups at once and fails if a required view is missing or has the wrong type. unbind
 * reverses this by clearing every field and the click listener. It may be called only once per
 * binding.
 */
package amaq.tinymed.view.activity.information;

import amaq.tinymed.R;
import amaq.tinymed.view.custom.ListViewForScrollView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zhy.view.flowlayout.TagFlowLayout;

public class ArticleInfoActivity_ViewBinding<T extends ArticleInfoActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can detach the click listener after the target's own field has been
   * cleared.
   */
  private View aiticleMoreView;

  @UiThread
  public ArticleInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view is not of the requested
    // class; the quoted text names the field in that error.
    target.topBtnLeft = Utils.findRequiredViewAsType(source, R.id.top_btn_left, "field 'topBtnLeft'", TextView.class);
    target.topBtnRight = Utils.findRequiredViewAsType(source, R.id.top_btn_right, "field 'topBtnRight'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvHospital = Utils.findRequiredViewAsType(source, R.id.tv_hospital, "field 'tvHospital'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.mFlowLayout = Utils.findRequiredViewAsType(source, R.id.mFlowLayout, "field 'mFlowLayout'", TagFlowLayout.class);
    target.htmlText = Utils.findRequiredViewAsType(source, R.id.html_text, "field 'htmlText'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.mListView, "field 'mListView'", ListViewForScrollView.class);
    // The same view serves as both a field and a click source, so it is found once here and then
    // cast for the field.
    View view = Utils.findRequiredView(source, R.id.aiticle_more, "field 'aiticleMore' and method 'onViewClicked'");
    target.aiticleMore = Utils.castView(view, R.id.aiticle_more, "field 'aiticleMore'", TextView.class);
    aiticleMoreView = view;
    // The debouncing listener suppresses rapid repeat clicks, so onViewClicked is not run twice
    // for one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.moreOk = Utils.findRequiredViewAsType(source, R.id.more_ok, "field 'moreOk'", LinearLayout.class);
    target.moerName = Utils.findRequiredViewAsType(source, R.id.moer_name, "field 'moerName'", TextView.class);
    target.ht = Utils.findRequiredViewAsType(source, R.id.ht, "field 'ht'", ImageView.class);
    // Bound as a plain View, with no cast, because the field needs no particular view type.
    target.v = Utils.findRequiredView(source, R.id.v, "field 'v'");
    target.LinYou = Utils.findRequiredViewAsType(source, R.id.Lin_you, "field 'LinYou'", LinearLayout.class);
    target.LinWu = Utils.findRequiredViewAsType(source, R.id.Lin_wu, "field 'LinWu'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topBtnLeft = null;
    target.topBtnRight = null;
    target.tvTitle = null;
    target.tvHospital = null;
    target.tvTime = null;
    target.mFlowLayout = null;
    target.htmlText = null;
    target.mListView = null;
    target.aiticleMore = null;
    target.moreOk = null;
    target.moerName = null;
    target.ht = null;
    target.v = null;
    target.LinYou = null;
    target.LinWu = null;

    // Removing the listener stops later clicks from calling onViewClicked on a target that has
    // been released.
    aiticleMoreView.setOnClickListener(null);
    aiticleMoreView = null;

    this.target = null;
  }
}
