/*
 * Shows a short toast through the global context in Utils, and null text shows as empty.
 */
package amaq.tinymed.common.utils;

import android.widget.Toast;

public class ToastUtils {
    public static void showShort(CharSequence text) {
        Toast.makeText(Utils.getContext(), text == null ? "" : text, Toast.LENGTH_SHORT).show();
    }
}
