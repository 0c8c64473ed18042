/*
 * Walks an activity's view tree depth first and returns one "idName: text" line for each shown
 * text view with non-blank content, which tests search with contains. A hidden view ends the walk
 * for its whole subtree, so fragments kept behind other tabs never show up in the output.
 */
package amaq.tinymed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

/** What a screen shows: its visible texts, each with the id of its view. */
public class Screen {

    public static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An EditText with no text reports its hint instead; any other TextView reports its
            // own text, even if empty, and the blank check below drops it.
            CharSequence shown = text.getText().length() > 0 || !(view instanceof EditText) ? text.getText() : text.getHint();
            if (shown != null && shown.toString().trim().length() > 0) {
                out.append(idName(view)).append(": ").append(shown.toString().trim().replace('\n', ' ')).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /**
     * The resource name is what tests match on; "-" marks a view with no id.
     */
    private static String idName(View view) {
        if (view.getId() == View.NO_ID) {
            return "-";
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            // Ids with no resource entry, such as generated ones, fall back to their number.
            return String.valueOf(view.getId());
        }
    }
}
