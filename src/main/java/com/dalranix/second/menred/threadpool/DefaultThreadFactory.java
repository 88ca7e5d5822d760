/*
 * Builds each thread with the same priority and a name made from the prefix and a counter shared
 * by all calls on one factory.
 */
package com.dalranix.second.menred.threadpool;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes the pool's threads: named prefix + number ("wy-pool-1", ...), at the given priority.
 */
public class DefaultThreadFactory implements ThreadFactory {

    /**
     * AtomicInteger lets concurrent newThread calls each get a distinct number, starting from 1.
     */
    private final AtomicInteger number = new AtomicInteger(1);
    private final int priority;
    private final String prefix;

    public DefaultThreadFactory(int priority, String prefix) {
        this.priority = priority;
        this.prefix = prefix;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, prefix + number.getAndIncrement());
        // Thread.setPriority throws IllegalArgumentException if the priority is outside
        // MIN_PRIORITY..MAX_PRIORITY.
        thread.setPriority(priority);
        return thread;
    }
}
