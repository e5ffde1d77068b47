package com.telnovan.commonlib.utils;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Shared pool created on first use. With 2 core threads, up to 100 tasks queue before a third
 * thread starts. Past 20 threads and a full queue, the submitting thread runs the task itself, so
 * nothing is rejected, but the caller may block.
 */
public class ThreadPool {
    private static volatile ThreadPoolExecutor threadPoolExecutor = null;
    public static final int CORE_POOL_SIZE = 2;
    public static final int MAX_POOL_SIZE = 20;
    /**
     * Threads above the core two stop after 2 idle seconds.
     */
    public static final Long KEEP_ALIVE_TIME = 2L;
    public static final int QUEUE_CAPACITY = 100;

    public static ThreadPoolExecutor getThreadPoolExecutor() {
        ThreadPoolExecutor executor = threadPoolExecutor;
        if (executor == null) {
            synchronized (ThreadPool.class) {
                executor = threadPoolExecutor;
                if (executor == null) {
                    executor = new ThreadPoolExecutor(
                            CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME, TimeUnit.SECONDS,
                            new ArrayBlockingQueue<>(QUEUE_CAPACITY),
                            new ThreadPoolExecutor.CallerRunsPolicy());
                    threadPoolExecutor = executor;
                }
            }
        }
        return executor;
    }

    /**
     * 提交一个Callable任务
     */
    public static <T> Future<T> submit(Callable<T> task) {
        // A null task gives a null Future, not an exception.
        if (task == null) return null;
        return getThreadPoolExecutor().submit(task);
    }

    /**
     * 提交一个Runnable
     */
    public static void execute(Runnable task) {
        if (task == null) return;
        getThreadPoolExecutor().execute(task);
    }

    /**
     * 获取线程池中线程的数量
     */
    public static int getSize() {
        return getThreadPoolExecutor().getPoolSize();
    }

    /**
     * 获取线程池处于活动的线程数
     */
    public static int getActiveCount() {
        return getThreadPoolExecutor().getActiveCount();
    }

    /**
     * 从线程队列中删除一个任务
     */
    public static void cancel(Runnable task) {
        // Only tasks still waiting in the queue can be removed. Tasks given to submit are wrapped,
        // so only Runnables passed to execute match. Does nothing before the pool exists.
        if (threadPoolExecutor != null)
            getThreadPoolExecutor().getQueue().remove(task);
    }

    /**
     * 停止线程池
     */
    public static void stopThreadPool() {
        try {
            if (threadPoolExecutor != null && !threadPoolExecutor.isShutdown()) {
                // Queued and running tasks still finish. Clearing the field makes the next call
                // build a fresh pool.
                threadPoolExecutor.shutdown();
                threadPoolExecutor = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
