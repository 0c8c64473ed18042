/*
 * Plain ListView subclass; both constructors pass straight to ListView, the AttributeSet one
 * serving XML inflation.
 */
package amaq.tinymed.uitl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MyListView extends ListView {
    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
