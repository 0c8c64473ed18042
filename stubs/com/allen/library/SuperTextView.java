// Small working replacement of SuperTextView (com.allen.library): a settings row with a left (android:text), centre and right text.
package com.allen.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SuperTextView extends RelativeLayout {
    private final TextView center;
    private final TextView right;

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        TextView left = text(ALIGN_PARENT_LEFT);
        center = text(CENTER_IN_PARENT);
        right = text(ALIGN_PARENT_RIGHT);
        // Only android:text is read here, for the left text; the library's own row attributes,
        // such as its left, centre and right strings, are ignored by this stub.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        left.setText(a.getText(0));
        a.recycle();
    }

    private TextView text(int rule) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(rule);
        params.addRule(CENTER_VERTICAL);
        addView(view, params);
        return view;
    }

    public SuperTextView setCenterString(String text) {
        center.setText(text);
        return this;
    }

    public SuperTextView setRightString(String text) {
        right.setText(text);
        return this;
    }

    /** Takes a colour resource id, as the callers pass. */
    public SuperTextView setRightTVColor(int colorRes) {
        right.setTextColor(getContext().getColor(colorRes));
        return this;
    }
}
