package com.xiaomi.push.log;

import java.io.File;
import java.util.Date;

class c extends b.b_2 {
    File a;
    final b h;
    final int b_3;
    final Date c_2;
    final Date d;
    final String e;
    final String f;
    final boolean g;

    c(b outer, int fileCount, Date startDate, Date endDate, String title, String description, boolean upload) {
        outer.super();
        h = outer;
        b_3 = fileCount;
        c_2 = startDate;
        d = endDate;
        e = title;
        f = description;
        g = upload;
    }

    // Packs the logs of the given period into the ".logcache" folder
    @Override
    public void b() {
        if (com.xiaomi.channel.commonutils.file.c.d()) {
            try {
                File file = new File(h.b_3.getExternalFilesDir(null) + "/.logcache");
                file.mkdirs();
                if (file.isDirectory()) {
                    a packer = new a();
                    packer.a(b_3);
                    a = packer.a(h.b_3, c_2, d, file);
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
        if (a != null && a.exists()) {
            h.a.add(h.new c(e, f, a, g));
        }
        b.access$5300(h, 0L);
    }
}
