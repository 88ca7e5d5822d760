/*
 * Singleton wrapping one fixed-size thread pool. getInstance builds the manager, its instance
 * initializer creates the executor, and execute hands non-null tasks to it. When the bounded queue
 * of waiting work is full, the oldest waiting task is dropped to admit the new one.
 */
package com.mitanex.wy.threadpooljz;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池
 */
public class ThreadPoolManager {

    private static volatile ThreadPoolManager mInstance;

    public static ThreadPoolManager getInstance() {
        if (mInstance == null) {
            synchronized (ThreadPoolManager.class){
                if (mInstance == null){
                    mInstance = new ThreadPoolManager();
                }
            }
        }
        return mInstance;
    }

    private ThreadPoolManager() {
    }

    private ThreadPoolExecutor executor;
    /**
     * This queue is static, so it is shared across instances and holds at most 128 waiting tasks.
     * Core and maximum sizes are equal, so extra work waits here instead of adding threads.
     */
    public static LinkedBlockingQueue<Runnable> linkedBlockingQueue = new LinkedBlockingQueue<>(128);
    private long keepAliveTime = 0L;
    private TimeUnit unit = TimeUnit.SECONDS;
    /**
     * For example, 4 processors give 4 * 2 + 1 = 9 threads.
     */
    private int corePoolSize = Runtime.getRuntime().availableProcessors() * 2 + 1; //根据手机的核心数算出的值
    private int maximumPoolSize = corePoolSize;

    {
        // Runs during construction after the field initializers above, so the sizes and the queue
        // are already set.
        executor = new ThreadPoolExecutor(
                corePoolSize,
                maximumPoolSize,
                keepAliveTime,
                unit,
                linkedBlockingQueue,
                new DefaultThreadFactory(5, "wy-pool-"),
                new ThreadPoolExecutor.DiscardOldestPolicy()//队列满时丢弃最老的任务
        );
    }

    public void execute(Runnable runnable) {
        if (executor == null) {
            getInstance();
        }
        // Null tasks are skipped, because the executor throws on null.
        if (runnable != null){
            executor.execute(runnable);
        }
    }

}
