/*
 * Measures and empties the app's internal and external cache directories. The size is summed
 * recursively over both trees and turned into short text. Clearing removes everything inside both
 * directories but keeps the directories themselves.
 */
package amaq.tinymed.common.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 缓存大小与清理 (内部与外部缓存目录)
 */
public class DataCleanManagerUtils {
    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        // The external cache directory can be null when external storage is unavailable, and a
        // null or missing path counts as zero.
        if (file == null || !file.exists()) return 0;
        if (!file.isDirectory()) return file.length();
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) for (File f : files) size += getFolderSize(f);
        return size;
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            // Children are deleted first because File.delete fails on a non-empty directory. A
            // failed delete is ignored.
            deleteContents(f);
            f.delete();
        }
    }

    //不足 1K 显示 "0K"
    private static String getFormatSize(double size) {
        double kb = size / 1024;
        // Example: 1536 bytes gives kb 1.5 and the text 1.50KB, while anything under 1024 bytes
        // shows as 0K.
        if (kb < 1) return "0K";
        if (kb < 1024) return String.format(Locale.US, "%.2fKB", kb);
        double mb = kb / 1024;
        if (mb < 1024) return String.format(Locale.US, "%.2fMB", mb);
        return String.format(Locale.US, "%.2fGB", mb / 1024);
    }
}
