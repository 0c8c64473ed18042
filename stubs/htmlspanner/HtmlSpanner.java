// Small working replacement of HtmlSpanner (package htmlspanner): HTML -> styled text via android.text.Html (the app only declares fields of it).
package htmlspanner;

import android.text.Html;
import android.text.Spanned;

public class HtmlSpanner {
    public Spanned fromHtml(String html) {
        return Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY);
    }
}
