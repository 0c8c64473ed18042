// Small working replacement of the Android support library's ActivityCompat: the permission check.
package android.support.v4.app;

import android.content.Context;

public class ActivityCompat {
    /** PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED, as the system answers. */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
