// Small working replacement of the app's missing HTML helper (package html): HTML body -> styled text via android.text.Html.
package html;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

public class HtmlUtils {
    /** Images are left out (the text shows only the HTML's text and styling). */
    public static CharSequence getHtml(Context context, TextView textView, String html) {
        return Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY);
    }
}
