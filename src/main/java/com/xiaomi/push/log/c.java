/*
 * A background step around log collection. In b() it creates ".logcache" under the context's
 * external files directory, passes fileCount to an a instance, and keeps the File its a(...) call
 * returns. In c() it queues a new runner.c built from title, description, that file and upload
 * when the file exists, then calls b.scheduleNext(runner, 0L).
 */
package com.xiaomi.push.log;

import java.io.File;
import java.util.Date;

class c extends b.b_2 {
    File logZip;
    final b runner;
    final int fileCount;
    final Date startDate;
    final Date endDate;
    final String title;
    final String description;
    final boolean upload;

    c(b outer, int fileCount, Date startDate, Date endDate, String title, String description, boolean upload) {
        // Qualified superclass constructor call that binds this object to the given b instance as
        // the enclosing instance of b.b_2.
        outer.super();
        runner = outer;
        this.fileCount = fileCount;
        this.startDate = startDate;
        this.endDate = endDate;
        this.title = title;
        this.description = description;
        this.upload = upload;
    }

    // Packs the logs of the given period into the ".logcache" folder
    @Override
    public void b() {
        if (com.xiaomi.channel.commonutils.file.c.d()) {
            try {
                File file = new File(runner.context.getExternalFilesDir(null) + "/.logcache");
                file.mkdirs();
                if (file.isDirectory()) {
                    a packer = new a();
                    packer.a(fileCount);
                    logZip = packer.a(runner.context, startDate, endDate, file);
                    return;
                }
                return;
            } catch (NullPointerException e) {
                return;
            }
        }
    }

    @Override
    public void c() {
        // logZip is null when b() skipped or failed, or when the a(...) call returned nothing.
        if (logZip != null && logZip.exists()) {
            runner.a.add(runner.new c(title, description, logZip, upload));
        }
        // Called whether or not a task was added above.
        b.scheduleNext(runner, 0L);
    }
}
