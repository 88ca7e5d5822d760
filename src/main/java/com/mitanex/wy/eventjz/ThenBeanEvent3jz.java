/*
 * Mutable holder for an int index, an int time_out and a double data value, all three required by
 * the constructor.
 */
package com.mitanex.wy.eventjz;

public class ThenBeanEvent3jz {
    int index;
    /**
     * No unit or range is enforced here, so zero or negative timeouts are stored as given.
     */
    int time_out;
    double data;

    public ThenBeanEvent3jz(int index, int time_out, double data) {
        this.index = index;
        this.time_out = time_out;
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

    public double getData() {
        return data;
    }

    public void setData(double data) {
        this.data = data;
    }
}
