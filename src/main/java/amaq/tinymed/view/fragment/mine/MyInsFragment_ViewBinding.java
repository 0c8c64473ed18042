/*
 * Assigns MyInsFragment's annotated view fields from its inflated layout. The constructor resolves
 * each id in the source view, requires the view to exist with the declared type and stores it in
 * the fragment. unbind nulls every bound field and the target itself, so calling it twice throws
 * IllegalStateException.
 */
package amaq.tinymed.view.fragment.mine;

import amaq.tinymed.R;
import amaq.tinymed.view.custom.NestedListView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class MyInsFragment_ViewBinding<T extends MyInsFragment> implements Unbinder {
  /**
   * The fragment being bound; set to null by unbind to mark the bindings as cleared.
   */
  protected T target;

  @UiThread
  public MyInsFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The description string is used in the exception thrown when the id is absent or the view's
    // type does not match.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.mListView, "field 'mListView'", NestedListView.class);
    target.bottomImage = Utils.findRequiredViewAsType(source, R.id.b, "field 'bottomImage'", ImageView.class);
    target.moreOk = Utils.findRequiredViewAsType(source, R.id.more_ok, "field 'moreOk'", LinearLayout.class);
    target.topImage = Utils.findRequiredViewAsType(source, R.id.a, "field 'topImage'", ImageView.class);
    target.noMessge = Utils.findRequiredViewAsType(source, R.id.no_messge, "field 'noMessge'", RelativeLayout.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", TwinklingRefreshLayout.class);
    target.emptyHintText = Utils.findRequiredViewAsType(source, R.id.aa, "field 'emptyHintText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind on the same instance fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mListView = null;
    target.bottomImage = null;
    target.moreOk = null;
    target.topImage = null;
    target.noMessge = null;
    target.refresh = null;
    target.emptyHintText = null;

    this.target = null;
  }
}
