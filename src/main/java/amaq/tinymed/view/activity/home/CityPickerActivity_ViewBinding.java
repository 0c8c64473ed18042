/*
 * Binds a CityPickerActivity's view fields to views found under a source view, and sets a click
 * listener on the search clear icon that calls the activity's onClick(). The constructor fills all
 * eight fields at once. unbind() nulls them, detaches the listener and clears the target, so a
 * second unbind() call throws.
 */
package amaq.tinymed.view.activity.home;

import amaq.tinymed.R;
import amaq.tinymed.view.custom.ActionBarLayout;
import amaq.tinymed.view.custom.SideLetterBar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CityPickerActivity_ViewBinding<T extends CityPickerActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the clear icon so unbind() can still remove its listener after the target's clearBtn
   * field has been nulled.
   */
  private View view2131758239;

  @UiThread
  public CityPickerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // ButterKnife's required lookups throw when the id is not found under source, so the layout
    // must contain every bound view.
    target.searchBox = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'searchBox'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_search_clear, "field 'clearBtn' and method 'onClick'");
    target.clearBtn = Utils.castView(view, R.id.iv_search_clear, "field 'clearBtn'", ImageView.class);
    view2131758239 = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled, so onClick() does not run twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listview_all_city, "field 'mListView'", ListView.class);
    target.overlay = Utils.findRequiredViewAsType(source, R.id.tv_letter_overlay, "field 'overlay'", TextView.class);
    target.mLetterBar = Utils.findRequiredViewAsType(source, R.id.side_letter_bar, "field 'mLetterBar'", SideLetterBar.class);
    target.mResultListView = Utils.findRequiredViewAsType(source, R.id.listview_search_result, "field 'mResultListView'", ListView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", LinearLayout.class);
    target.mActionBar = Utils.findRequiredViewAsType(source, R.id.actionBar, "field 'mActionBar'", ActionBarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is cleared on the first unbind(), so a second call fails here instead of touching
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchBox = null;
    target.clearBtn = null;
    target.mListView = null;
    target.overlay = null;
    target.mLetterBar = null;
    target.mResultListView = null;
    target.emptyView = null;
    target.mActionBar = null;

    // Detaching the listener drops its reference to the target.
    view2131758239.setOnClickListener(null);
    view2131758239 = null;

    this.target = null;
  }
}
