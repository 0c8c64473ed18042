/*
 * Builds a progress dialog with the given message that ignores touches outside it, but does not
 * show it; the caller shows and dismisses it.
 */
package amaq.tinymed.common.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class DialogUtil {
    public static ProgressDialog getProgressDialog(Context context, String msg) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
