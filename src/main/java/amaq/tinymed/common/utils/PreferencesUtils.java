/*
 * Stores strings and booleans in one private preferences file named tinymed, which is looked up
 * again on every call. Writes use apply, so the disk write happens in the background while later
 * reads see the new value at once.
 */
package amaq.tinymed.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写; 未保存时 getString 返回 "", getBoolean 返回 false
 */
public class PreferencesUtils {
    private static final String NAME = "tinymed";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        // An unsaved key and a saved empty string both come back as the empty string.
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defaultValue) {
        return sp(context).getString(key, defaultValue);
    }

    /** 保存并返回现在保存的值 (SettingActivity 用它设置绑定标记) */
    public static boolean putBoolean(Context context, String key, boolean value) {
        // Returning the argument lets a caller store a flag and use the new value in one
        // expression.
        sp(context).edit().putBoolean(key, value).apply();
        return value;
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return sp(context).getBoolean(key, defaultValue);
    }
}
