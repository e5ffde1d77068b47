/*
 * Shares one lazily created ThreadPoolExecutor across the app through static methods. execute and
 * submit ignore null tasks and create the pool on first use. cancel drops a task still waiting in
 * the queue, and stopThreadPool shuts the pool down and clears the field so the next call builds a
 * fresh one.
 */
package com.garsalix.base.utils;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 自定义线程池，接收线程任务加入池中
 *
 */

public class ThreadPool {

    public static final int QUEUE_CAPACITY = 100;

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Core size is the CPU count minus one, clamped to 2..4: 8 CPUs give 4, and 1 CPU gives max(2,
     * 0) = 2.
     */
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    public static final Long KEEP_ALIVE_SECONDS = 2L;

    private static volatile ThreadPoolExecutor threadPoolExecutor = null;

    /**
     * get static synchronized instance
     */
    public static ThreadPoolExecutor getThreadPoolExecutor() {
        if (threadPoolExecutor == null) {
            synchronized (ThreadPool.class) {
                if (threadPoolExecutor == null) {
                    // Threads beyond the core size start only once the 100-slot queue is full;
                    // when the maximum is also busy, CallerRunsPolicy runs the task on the
                    // submitting thread instead of rejecting it.
                    threadPoolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE_SECONDS,
                            TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(QUEUE_CAPACITY), new ThreadPoolExecutor.CallerRunsPolicy());
                }
            }
        }
        return threadPoolExecutor;
    }

    /**
     * submit task
     *
     * @param runnable task
     */
    public static <T> Future<T> submit(Callable<T> runnable) {
        if (runnable == null) return null;
        return getThreadPoolExecutor().submit(runnable);
    }

    public static void execute(Runnable runnable) {
        if (runnable == null) return;
        getThreadPoolExecutor().execute(runnable);
    }

    public static int getSize() {
        return getThreadPoolExecutor().getPoolSize();
    }

    public static int getActiveCount() {
        return getThreadPoolExecutor().getActiveCount();
    }

    /**
     * 取消任务
     *
     * @param runnable thread
     */
    public static void cancel(Runnable runnable) {
        if (threadPoolExecutor != null) {
            // Only a Runnable passed to execute and still queued is removed; submit queues a
            // wrapper object, so its original task won't match.
            getThreadPoolExecutor().getQueue().remove(runnable);
        }
    }
    /**
     * stop current thread pool
     */
    public static void stopThreadPool() {
        try {
            if (threadPoolExecutor != null && !threadPoolExecutor.isShutdown()) {
                // shutdown lets queued and running tasks finish while refusing new ones.
                threadPoolExecutor.shutdown();
                threadPoolExecutor = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
