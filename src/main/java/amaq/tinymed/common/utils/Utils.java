/*
 * Holds the application context in a static field, so getContext returns null until init has run.
 */
package amaq.tinymed.common.utils;

import android.content.Context;

/**
 * 全局 Application Context, 由 MyApplication 设置
 */
public class Utils {
    private static Context context;

    public static void init(Context c) {
        context = c.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
