/*
 * Process-wide holder that lazily creates three separate single-thread executors: the MQTT one,
 * the MQTT send one, and one for other tasks. Callers get the holder through getInstance and then
 * ask it for an executor. Each executor is built on its first request and the same one is returned
 * afterwards, so tasks given to one executor run one at a time in submission order while the three
 * executors run independently. The holder and every executor are created under the same
 * class-level lock.
 */
package com.dalranix.second.menred.threadpool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 单例线程池
 * 管理不同功能的线程据
 */

public class SingleThreadUtil {
    /**
     * mqtt相关线程 单线程
     */
    private ExecutorService mqSingleThreadExecutor;
    /**
     * This is separate from mqSingleThreadExecutor, so send tasks never queue behind work on that
     * executor.
     */
    private ExecutorService mqSendSingleThreadExecutor;


    private ExecutorService otherSingleThreadExecutor;//其他杂项的

    private static SingleThreadUtil mInstance;

    /**
     * The second null check inside the lock stops a thread that waited on the lock from building
     * another instance after the first one was assigned.
     */
    public static SingleThreadUtil getInstance() {
        if (mInstance == null) {
            synchronized (SingleThreadUtil.class) {//双重锁定
                if (mInstance == null) {
                    mInstance = new SingleThreadUtil();
                }
            }
        }
        return mInstance;
    }

    private SingleThreadUtil() {
    }

    /**
     * Builds the executor on the first call, using the same double check as getInstance, and then
     * returns that same executor on every call.
     */
    public ExecutorService getMQSingle() {
        if (mqSingleThreadExecutor == null) {
            synchronized (SingleThreadUtil.class) {//双重锁定
                if (mqSingleThreadExecutor == null) {
                    mqSingleThreadExecutor = Executors.newSingleThreadExecutor();
                }
            }
        }
        return mqSingleThreadExecutor;
    }

    public ExecutorService getMQSendSingle() {
        if (mqSendSingleThreadExecutor == null) {
            synchronized (SingleThreadUtil.class) {//双重锁定
                if (mqSendSingleThreadExecutor == null) {
                    mqSendSingleThreadExecutor = Executors.newSingleThreadExecutor();
                }
            }
        }
        return mqSendSingleThreadExecutor;
    }

    /**
     * This shares the class lock with the other getters, so a first call here can briefly wait on
     * an unrelated first call.
     */
    public ExecutorService getOtherSingleThread() {
        if (otherSingleThreadExecutor == null) {
            synchronized (SingleThreadUtil.class) {//双重锁定
                if (otherSingleThreadExecutor == null) {
                    otherSingleThreadExecutor = Executors.newSingleThreadExecutor();
                }
            }
        }
        return otherSingleThreadExecutor;
    }


}
