package com.dalranix.second.menred.event;

/**
 * The delay, in seconds, chosen for the scene action at index.
 */
public class ThenBeanEvent2 {

    int index;
    double data;

    public ThenBeanEvent2(int index, double data) {
        this.index = index;
        this.data = data;
    }

    public int getIndex() {
        return index;
    }

    public double getData() {
        return data;
    }
}
