// Stand-in for the HZ SDK's task manager (not served by any registry).
package com.hz.sdk.core.utils.task;

import android.os.Handler;
import android.os.Looper;

public class TaskManager {
    private static final TaskManager INSTANCE = new TaskManager();

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    /** Runs at once on the main thread, else posts to it. */
    public void runOnMainThread(final Worker worker) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            worker.work();
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                worker.work();
            }
        });
    }
}
