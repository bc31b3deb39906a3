/*
 * Holds two static thread pools shared by every caller through a lazily created singleton. One
 * pool is a single thread with a one-slot queue reached by executeOc; the other is two threads
 * with a two-slot queue reached by executeQr. When a pool and its queue are full, DiscardPolicy
 * drops the new task, so surplus frames are skipped rather than backlogged. shutDown only empties
 * the pending queues; running tasks finish and the threads stay alive.
 */
package com.google.zxing.client.android.scan;

import com.lb.library.thread.NamedThreadFactory;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DecodeThreadManager {

    private static ThreadPoolExecutor OTHER_EXECUTOR;
    private static  ThreadPoolExecutor QR_EXECUTOR;

    private DecodeThreadManager() {
        if (OTHER_EXECUTOR == null) {
            // At most one task runs and one waits here, so a third concurrent submission is
            // dropped.
            OTHER_EXECUTOR = new ThreadPoolExecutor(1,
                    1,
                    1L, TimeUnit.SECONDS,
                    new ArrayBlockingQueue<Runnable>(1),
                    new NamedThreadFactory("other-code-thread"),
                    new DiscardPolicy());
        }
        if (QR_EXECUTOR == null) {
            // Up to two tasks run and two wait, so a fifth concurrent submission is dropped. Core
            // and maximum sizes are equal, so the one-second keep-alive never shrinks the pool
            // under the default settings.
            QR_EXECUTOR = new ThreadPoolExecutor(2,
                    2,
                    1L, TimeUnit.SECONDS,
                    new ArrayBlockingQueue<Runnable>(2),
                    new NamedThreadFactory("qr-code-thread")
                    , new DiscardPolicy());
        }
    }

    public static DecodeThreadManager get() {
        return SingletonHolder.INSTANCE;
    }

    static class SingletonHolder {
        /**
         * Created on first access to the holder class, which happens through get(); the
         * class-loading rules keep this to a single instance.
         */
        private static DecodeThreadManager INSTANCE = new DecodeThreadManager();
    }

    public void executeOc(Runnable runnable) {
        OTHER_EXECUTOR.execute(runnable);
    }

    public void executeQr(Runnable runnable) {
        QR_EXECUTOR.execute(runnable);
    }

    public void shutDown() {
        OTHER_EXECUTOR.getQueue().clear();
        QR_EXECUTOR.getQueue().clear();
    }

    // Silently drops tasks when the queue is full.
    static class DiscardPolicy implements RejectedExecutionHandler {

        public DiscardPolicy() {
        }

        /**
         * Leaves the rejected runnable unrun and throws nothing, unlike the executor's default
         * policy, which throws RejectedExecutionException.
         */
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {

        }
    }
}
