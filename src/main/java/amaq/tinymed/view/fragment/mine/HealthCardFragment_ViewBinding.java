/*
 * Connects HealthCardFragment's three annotated view fields to views in the inflated layout, and
 * sets them back to null on unbind, which may run only once.
 */
package amaq.tinymed.view.fragment.mine;

import amaq.tinymed.R;
import amaq.tinymed.view.custom.ListViewForScrollView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HealthCardFragment_ViewBinding<T extends HealthCardFragment> implements Unbinder {
  protected T target;

  @UiThread
  public HealthCardFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The view must exist with this id and have this type, or a failure naming the field is
    // thrown.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.mListView, "field 'mListView'", ListViewForScrollView.class);
    target.moreOk = Utils.findRequiredViewAsType(source, R.id.more_ok, "field 'moreOk'", LinearLayout.class);
    target.noMessge = Utils.findRequiredViewAsType(source, R.id.no_messge, "field 'noMessge'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mListView = null;
    target.moreOk = null;
    target.noMessge = null;

    this.target = null;
  }
}
