// Small working replacement of the Xiaomi push SDK's storage check (com.xiaomi.channel.commonutils.file.c), called by com.xiaomi.push.log.c.
package com.xiaomi.channel.commonutils.file;

import android.os.Environment;

public class c {
    /** Whether external storage is mounted and writable. */
    public static boolean d() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
