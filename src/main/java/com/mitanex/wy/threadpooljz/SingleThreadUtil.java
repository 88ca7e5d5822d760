/*
 * Lazily created singleton that hands out one shared single-thread executor. Callers first call
 * getInstance, then call getSingle and submit work, which runs one task at a time in submission
 * order.
 */
package com.mitanex.wy.threadpooljz;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SingleThreadUtil {

    private static SingleThreadUtil mInstance;
    private ExecutorService singleThreadExecutor = null;

    public static SingleThreadUtil getInstance(){
        if (mInstance == null){
            synchronized (SingleThreadUtil.class){
                if (mInstance == null){
                    mInstance = new SingleThreadUtil();
                }
            }
        }
        return mInstance;
    }

    private SingleThreadUtil(){

    }

    /**
     * Creates the executor on the first call, using the same double-checked class lock as
     * getInstance, so every caller shares one queue and one worker thread.
     */
    public ExecutorService getSingle(){
        if (singleThreadExecutor == null){
            synchronized (SingleThreadUtil.class){
                if (singleThreadExecutor == null){
                    singleThreadExecutor = Executors.newSingleThreadExecutor();//该线程池内部只有一个线程，所有任务都在该线程中执行
                }
            }
        }
        return singleThreadExecutor;
    }
}
