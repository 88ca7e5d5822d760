/*
 * Abstract Runnable whose subclasses must supply run; it cannot be instantiated directly.
 */
package com.dalranix.second.menred.threadpool;

/**
 * 此处定义为抽象类， 不使用new的方式创建
 */
public abstract class MyTaskRunanble implements Runnable {

    @Override
    public abstract void run();

}
