/*
 * Process-wide singleton that runs submitted tasks on a cached thread pool, which creates threads
 * as needed and reuses idle ones.
 */
package com.ixneria.core.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务线程池
 */
public class ThreadPoolUtil {
    private static final ThreadPoolUtil INSTANCE = new ThreadPoolUtil();
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();

    public static ThreadPoolUtil getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        mExecutor.execute(runnable);
    }
}
