/*
 * Adds nothing to LinearLayout but the code and XML constructors, so children are laid out exactly
 * as in a LinearLayout.
 */
package amaq.tinymed.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 标题栏容器
 */
public class ActionBarLayout extends LinearLayout {
    public ActionBarLayout(Context context) {
        super(context);
    }

    public ActionBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
