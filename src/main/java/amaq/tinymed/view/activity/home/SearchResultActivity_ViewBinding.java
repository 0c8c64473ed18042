/*
 * Connects SearchResultActivity's view fields to views found under a source view and routes clicks
 * from six of them to onViewClicked; unbind later clears all of it. The constructor must run
 * before the activity reads any bound field. unbind may run only once, since it sets target to
 * null and a second call throws.
 */
package amaq.tinymed.view.activity.home;

import amaq.tinymed.R;
import amaq.tinymed.view.custom.ListViewForScrollView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SearchResultActivity_ViewBinding<T extends SearchResultActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect a repeated call.
   */
  protected T target;

  /**
   * Each of these six fields keeps one clickable view so unbind can remove its listener without
   * looking it up again.
   */
  private View view2131757256;

  private View view2131757605;

  private View view2131757438;

  private View view2131757611;

  private View view2131757276;

  private View view2131757574;

  @UiThread
  public SearchResultActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.top_btn_left, "field 'topBtnLeft' and method 'onViewClicked'");
    target.topBtnLeft = Utils.castView(view, R.id.top_btn_left, "field 'topBtnLeft'", TextView.class);
    view2131757256 = view;
    // DebouncingOnClickListener drops further clicks until the main thread runs its posted reset,
    // so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are looked up and type-checked in one call; no listener or
    // extra field is kept for them.
    target.mEdSeach = Utils.findRequiredViewAsType(source, R.id.mEdSeach, "field 'mEdSeach'", EditText.class);
    view = Utils.findRequiredView(source, R.id.mCancle, "field 'mCancle' and method 'onViewClicked'");
    target.mCancle = Utils.castView(view, R.id.mCancle, "field 'mCancle'", TextView.class);
    view2131757605 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSearchResult = Utils.findRequiredViewAsType(source, R.id.tv_search_result, "field 'tvSearchResult'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_search_doctor_more, "field 'tvSearchDoctorMore' and method 'onViewClicked'");
    target.tvSearchDoctorMore = Utils.castView(view, R.id.tv_search_doctor_more, "field 'tvSearchDoctorMore'", TextView.class);
    view2131757438 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mListViewDoctor = Utils.findRequiredViewAsType(source, R.id.mListView_doctor, "field 'mListViewDoctor'", ListViewForScrollView.class);
    view = Utils.findRequiredView(source, R.id.tv_search_department_more, "field 'tvSearchDepartmentMore' and method 'onViewClicked'");
    target.tvSearchDepartmentMore = Utils.castView(view, R.id.tv_search_department_more, "field 'tvSearchDepartmentMore'", TextView.class);
    view2131757611 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mListViewDepartment = Utils.findRequiredViewAsType(source, R.id.mListView_department, "field 'mListViewDepartment'", ListViewForScrollView.class);
    view = Utils.findRequiredView(source, R.id.tv_search_activity_more, "field 'tvSearchActivityMore' and method 'onViewClicked'");
    target.tvSearchActivityMore = Utils.castView(view, R.id.tv_search_activity_more, "field 'tvSearchActivityMore'", TextView.class);
    view2131757276 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mListViewActivity = Utils.findRequiredViewAsType(source, R.id.mListView_activity, "field 'mListViewActivity'", ListViewForScrollView.class);
    view = Utils.findRequiredView(source, R.id.tv_search_information_more, "field 'tvSearchInformationMore' and method 'onViewClicked'");
    target.tvSearchInformationMore = Utils.castView(view, R.id.tv_search_information_more, "field 'tvSearchInformationMore'", TextView.class);
    view2131757574 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mListViewInformation = Utils.findRequiredViewAsType(source, R.id.mListView_information, "field 'mListViewInformation'", ListViewForScrollView.class);
    target.rr1 = Utils.findRequiredViewAsType(source, R.id.rr_1, "field 'rr1'", RelativeLayout.class);
    target.rr2 = Utils.findRequiredViewAsType(source, R.id.rr_2, "field 'rr2'", RelativeLayout.class);
    target.rr3 = Utils.findRequiredViewAsType(source, R.id.rr_3, "field 'rr3'", RelativeLayout.class);
    target.rr4 = Utils.findRequiredViewAsType(source, R.id.rr_4, "field 'rr4'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the views be released even if the activity object stays referenced.
    target.topBtnLeft = null;
    target.mEdSeach = null;
    target.mCancle = null;
    target.tvSearchResult = null;
    target.tvSearchDoctorMore = null;
    target.mListViewDoctor = null;
    target.tvSearchDepartmentMore = null;
    target.mListViewDepartment = null;
    target.tvSearchActivityMore = null;
    target.mListViewActivity = null;
    target.tvSearchInformationMore = null;
    target.mListViewInformation = null;
    target.rr1 = null;
    target.rr2 = null;
    target.rr3 = null;
    target.rr4 = null;

    // Each listener is an anonymous class holding the target, so clearing it breaks the reference
    // from the views back to the activity.
    view2131757256.setOnClickListener(null);
    view2131757256 = null;
    view2131757605.setOnClickListener(null);
    view2131757605 = null;
    view2131757438.setOnClickListener(null);
    view2131757438 = null;
    view2131757611.setOnClickListener(null);
    view2131757611 = null;
    view2131757276.setOnClickListener(null);
    view2131757276 = null;
    view2131757574.setOnClickListener(null);
    view2131757574 = null;

    // Cleared last, which is what makes the check at the start fail on a second call.
    this.target = null;
  }
}
