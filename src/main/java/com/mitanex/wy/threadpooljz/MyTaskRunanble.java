/*
 * Abstract Runnable base whose subclasses must supply their own run body.
 */
package com.mitanex.wy.threadpooljz;

public abstract class MyTaskRunanble implements Runnable {
    @Override
    public abstract void run();
}
