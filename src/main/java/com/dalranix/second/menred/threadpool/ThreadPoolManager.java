/*
 * Process-wide fixed-size thread pool: getInstance builds one ThreadPoolExecutor on first use, and
 * execute hands tasks to it. Tasks beyond the busy threads wait in a shared queue of capacity 128.
 * Once that queue is full, the oldest waiting task is dropped to admit the new one.
 */
package com.dalranix.second.menred.threadpool;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {

    private static volatile ThreadPoolManager mInstance;

    private long keepAliveTime = 0;
    private TimeUnit unit = TimeUnit.SECONDS;


    /**
     * For example, 4 processors give 9 threads. Maximum equals core, so the pool never grows past
     * this and there are no extra idle threads for keepAliveTime to expire.
     */
    private int corePoolSize = Runtime.getRuntime().availableProcessors() * 2 + 1;
    private int maximumPoolSize = corePoolSize;

    //线程池
    private ThreadPoolExecutor executor;
    public static LinkedBlockingQueue<Runnable> linkedBlockingQueue = new LinkedBlockingQueue<Runnable>(128);

    //单例模式
    public static ThreadPoolManager getInstance() {
        if (mInstance == null) {
            synchronized (ThreadPoolManager.class) {//双重锁定
                if (mInstance == null) {
                    mInstance = new ThreadPoolManager();
                }
            }
        }
        return mInstance;
    }

    private ThreadPoolManager() {
        executor = new ThreadPoolExecutor(corePoolSize,
                maximumPoolSize,
                keepAliveTime,
                unit,
                linkedBlockingQueue,
                new DefaultThreadFactory(Thread.NORM_PRIORITY, "wy-pool-"),
                new ThreadPoolExecutor.DiscardOldestPolicy());
    }

    /**
     * 执行Runnable
     */
    public void execute(Runnable runable) {
        if (executor == null)
            ThreadPoolManager.getInstance();

        // Null tasks are skipped here, because ThreadPoolExecutor.execute throws
        // NullPointerException on them.
        if (runable != null) {
            executor.execute(runable);
        }
    }

}
