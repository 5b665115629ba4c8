/*
 * Runs submitted tasks on one shared cached thread pool whose threads all get maximum priority.
 */
package cn.fenterel.banquet.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ThreadPool {
    private static ThreadFactory factory = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r);
            t.setPriority(Thread.MAX_PRIORITY);
            return t;
        }
    };

    private static ExecutorService threadPool = Executors.newCachedThreadPool(factory);

    public synchronized static void postTask(Runnable runnable) {
        // A pool that has been shut down is replaced with a fresh one before executing;
        // synchronization keeps concurrent callers from each creating one.
        if (threadPool.isShutdown() || threadPool.isTerminated()) {
            threadPool.shutdown();
            threadPool = Executors.newCachedThreadPool(factory);
        }
        threadPool.execute(runnable);
    }
}
