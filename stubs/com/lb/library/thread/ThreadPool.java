// Stand-in for the maker's utility library: the app's shared background thread pool.
package com.lb.library.thread;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPool {
    private static ThreadPoolExecutor executor;

    public static synchronized ThreadPoolExecutor getExecutor() {
        if (executor == null) {
            int threads = Math.max(2, Runtime.getRuntime().availableProcessors());
            executor = new ThreadPoolExecutor(threads, threads, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), new NamedThreadFactory("thread-pool"));
            executor.allowCoreThreadTimeOut(true);
        }
        return executor;
    }
}
