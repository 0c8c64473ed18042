/*
 * Plain ScrollView subclass that only forwards the code and XML constructors and adds no behaviour
 * of its own.
 */
package amaq.tinymed.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {
    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
