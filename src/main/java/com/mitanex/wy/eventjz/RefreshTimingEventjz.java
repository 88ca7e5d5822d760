/*
 * Holds a class name, which stays null until setClassName is called.
 */
package com.mitanex.wy.eventjz;

public class RefreshTimingEventjz {
    String className;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
