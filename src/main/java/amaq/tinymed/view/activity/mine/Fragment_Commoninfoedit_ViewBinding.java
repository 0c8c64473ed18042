/*
 * Connects the views of a Fragment_Commoninfoedit layout to that fragment's fields and routes taps
 * on seven of them to its onViewClicked. The constructor looks up each view by id inside source,
 * assigns it to the target and keeps the clickable views in its own fields. unbind later nulls
 * every target field and detaches those click listeners, so the fragment stops holding the views.
 * It may run only once; a second call throws.
 */
package amaq.tinymed.view.activity.mine;

import amaq.tinymed.R;
import amaq.tinymed.view.custom.CircleImageView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class Fragment_Commoninfoedit_ViewBinding<T extends Fragment_Commoninfoedit> implements Unbinder {
    /**
     * The bound fragment; set to null at the end of unbind, which is what the second-call check
     * relies on.
     */
    protected T target;

    /**
     * The seven clickable views are kept here only so unbind can remove their listeners after the
     * target's fields are already cleared.
     */
    private View btnSaveView;
    private View llHeadView;
    private View linSexView;
    private View linDateView;
    private View linAgeView;
    private View linMingzuView;
    private View linHunyinView;

    @UiThread
    public Fragment_Commoninfoedit_ViewBinding(final T target, View source) {
        this.target = target;

        target.evName = Utils.findRequiredViewAsType(source, R.id.ev_name, "field 'evName'", EditText.class);
        target.evJob = Utils.findRequiredViewAsType(source, R.id.ev_job, "field 'evJob'", EditText.class);
        target.evIdCard = Utils.findRequiredViewAsType(source, R.id.ev_id_card, "field 'evIdCard'", EditText.class);
        target.evPhone = Utils.findRequiredViewAsType(source, R.id.ev_phone, "field 'evPhone'", EditText.class);
        target.evBz = Utils.findRequiredViewAsType(source, R.id.ev_bz, "field 'evBz'", EditText.class);
        // A view that is both a field and a click target is found once, then cast; the description
        // names both the field and the method so a failure points to both.
        View view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onViewClicked'");
        target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", TextView.class);
        btnSaveView = view;
        // The debouncing listener ignores a further click that arrives before the previous one has
        // been handled. It passes the clicked view itself, so onViewClicked can tell the seven
        // sources apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.itemAddress = Utils.findRequiredViewAsType(source, R.id.item_address, "field 'itemAddress'", EditText.class);
        target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", CircleImageView.class);
        target.tvHead = Utils.findRequiredViewAsType(source, R.id.tv_head, "field 'tvHead'", TextView.class);
        // The local view variable is reused for each clickable lookup; its value is copied into
        // the matching field just after, so reuse loses nothing.
        view = Utils.findRequiredView(source, R.id.ll_head, "field 'llHead' and method 'onViewClicked'");
        target.llHead = Utils.castView(view, R.id.ll_head, "field 'llHead'", RelativeLayout.class);
        llHeadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.textView10 = Utils.findRequiredViewAsType(source, R.id.textView10, "field 'textView10'", TextView.class);
        target.sfyz = Utils.findRequiredViewAsType(source, R.id.sfyz, "field 'sfyz'", ImageView.class);
        target.sjyz = Utils.findRequiredViewAsType(source, R.id.sjyz, "field 'sjyz'", ImageView.class);
        // For sex, date, age, mingzu and hunyin, the Text view shows the value while the
        // surrounding Lin row receives the tap.
        target.TextSex = Utils.findRequiredViewAsType(source, R.id.Text_sex, "field 'TextSex'", TextView.class);
        view = Utils.findRequiredView(source, R.id.Lin_sex, "field 'LinSex' and method 'onViewClicked'");
        target.LinSex = Utils.castView(view, R.id.Lin_sex, "field 'LinSex'", LinearLayout.class);
        linSexView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.textDate = Utils.findRequiredViewAsType(source, R.id.text_date, "field 'textDate'", TextView.class);
        view = Utils.findRequiredView(source, R.id.Lin_date, "field 'LinDate' and method 'onViewClicked'");
        target.LinDate = Utils.castView(view, R.id.Lin_date, "field 'LinDate'", LinearLayout.class);
        linDateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.textAge = Utils.findRequiredViewAsType(source, R.id.text_age, "field 'textAge'", TextView.class);
        view = Utils.findRequiredView(source, R.id.Lin_age, "field 'LinAge' and method 'onViewClicked'");
        target.LinAge = Utils.castView(view, R.id.Lin_age, "field 'LinAge'", LinearLayout.class);
        linAgeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.textMingzu = Utils.findRequiredViewAsType(source, R.id.text_mingzu, "field 'textMingzu'", TextView.class);
        view = Utils.findRequiredView(source, R.id.Lin_mingzu, "field 'LinMingzu' and method 'onViewClicked'");
        target.LinMingzu = Utils.castView(view, R.id.Lin_mingzu, "field 'LinMingzu'", LinearLayout.class);
        linMingzuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.textHunyin = Utils.findRequiredViewAsType(source, R.id.text_hunyin, "field 'textHunyin'", TextView.class);
        view = Utils.findRequiredView(source, R.id.Lin_hunyin, "field 'LinHunyin' and method 'onViewClicked'");
        target.LinHunyin = Utils.castView(view, R.id.Lin_hunyin, "field 'LinHunyin'", LinearLayout.class);
        linHunyinView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws instead of touching cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fragment's view fields lets the views be released even if the fragment
        // object itself lives on.
        target.evName = null;
        target.evJob = null;
        target.evIdCard = null;
        target.evPhone = null;
        target.evBz = null;
        target.btnSave = null;
        target.itemAddress = null;
        target.ivHead = null;
        target.tvHead = null;
        target.llHead = null;
        target.textView10 = null;
        target.sfyz = null;
        target.sjyz = null;
        target.TextSex = null;
        target.LinSex = null;
        target.textDate = null;
        target.LinDate = null;
        target.textAge = null;
        target.LinAge = null;
        target.textMingzu = null;
        target.LinMingzu = null;
        target.textHunyin = null;
        target.LinHunyin = null;

        // Each anonymous listener captures target, so detaching it keeps the views from holding
        // the fragment reachable after unbind.
        btnSaveView.setOnClickListener(null);
        btnSaveView = null;
        llHeadView.setOnClickListener(null);
        llHeadView = null;
        linSexView.setOnClickListener(null);
        linSexView = null;
        linDateView.setOnClickListener(null);
        linDateView = null;
        linAgeView.setOnClickListener(null);
        linAgeView = null;
        linMingzuView.setOnClickListener(null);
        linMingzuView = null;
        linHunyinView.setOnClickListener(null);
        linHunyinView = null;

        // Cleared last, after all listeners are detached; from here on this binding counts as
        // released.
        this.target = null;
    }
}
