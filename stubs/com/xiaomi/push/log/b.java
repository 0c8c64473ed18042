// Small working replacement of the Xiaomi push SDK's log task runner (com.xiaomi.push.log.b), which com.xiaomi.push.log.c extends:
// queued tasks run one at a time on a worker thread (b() does the work, c() finishes it); packed logs wait in the list a.
package com.xiaomi.push.log;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class b {
    final Context context;
    /** Packed logs waiting to be uploaded. */
    final List<c> a = Collections.synchronizedList(new ArrayList<c>());
    final Queue<b_2> tasks = new ConcurrentLinkedQueue<>();
    final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "push-log");
            thread.setDaemon(true);
            return thread;
        }
    });

    public b(Context context) {
        this.context = context;
    }

    /** Queues a task; it runs after those queued before it. */
    public void a(b_2 task) {
        tasks.add(task);
        scheduleNext(this, 0L);
    }

    /** Schedules, after delay ms, the run of the next queued task. */
    static void scheduleNext(final b runner, long delay) {
        runner.worker.schedule(new Runnable() {
            @Override
            public void run() {
                b_2 task = runner.tasks.poll();
                if (task != null) {
                    task.b();
                    task.c();
                }
            }
        }, delay, TimeUnit.MILLISECONDS);
    }

    /** A queued task: b() does the work on the worker, c() finishes it. */
    public class b_2 {
        public void b() {
        }

        public void c() {
        }
    }

    /** A packed log file and what to say about it when it is uploaded. */
    public class c {
        public final String title;
        public final String description;
        public final File file;
        public final boolean upload;

        public c(String title, String description, File file, boolean upload) {
            this.title = title;
            this.description = description;
            this.file = file;
            this.upload = upload;
        }
    }
}
