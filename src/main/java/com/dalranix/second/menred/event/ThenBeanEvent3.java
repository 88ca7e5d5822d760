/*
 * Holds an int index, an int time_out and a double data value, all set together by the only
 * constructor. The class attaches no meaning or range to any of them and validates nothing.
 */
package com.dalranix.second.menred.event;

public class ThenBeanEvent3 {


    int index;
    int time_out;
    double data;

    public ThenBeanEvent3(int index, int time_out, double data) {
        this.index = index;
        this.time_out = time_out;
        this.data = data;
    }

    public double getData() {
        return data;
    }

    public void setData(double data) {
        this.data = data;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getTime_out() {
        return time_out;
    }

    public void setTime_out(int time_out) {
        this.time_out = time_out;
    }
}
