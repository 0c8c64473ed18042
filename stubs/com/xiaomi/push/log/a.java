// Small working replacement of the Xiaomi push SDK's log packer (com.xiaomi.push.log.a), called by com.xiaomi.push.log.c:
// zips the push log files (external files dir/MiPushLog) last written within a period.
package com.xiaomi.push.log;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class a {
    private int max = Integer.MAX_VALUE;

    /** At most this many (the newest) log files go into the zip. */
    public void a(int maxFiles) {
        max = maxFiles;
    }

    /** Returns the zip written into dir, or null when the period has no logs or writing fails. */
    public File a(Context context, Date from, Date to, File dir) {
        File[] files = new File(context.getExternalFilesDir(null), "MiPushLog").listFiles();
        List<File> logs = new ArrayList<>();
        for (File file : files == null ? new File[0] : files) {
            if (file.isFile() && file.lastModified() >= from.getTime() && file.lastModified() <= to.getTime()) {
                logs.add(file);
            }
        }
        if (logs.isEmpty()) {
            return null;
        }
        Collections.sort(logs, new Comparator<File>() {
            @Override
            public int compare(File x, File y) {
                return Long.compare(y.lastModified(), x.lastModified());
            }
        });
        File zip = new File(dir, "log-" + from.getTime() + "-" + to.getTime() + ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            byte[] buffer = new byte[8192];
            for (File log : logs.subList(0, Math.min(max, logs.size()))) {
                out.putNextEntry(new ZipEntry(log.getName()));
                try (InputStream in = new FileInputStream(log)) {
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                out.closeEntry();
            }
        } catch (IOException e) {
            zip.delete();
            return null;
        }
        return zip;
    }
}
