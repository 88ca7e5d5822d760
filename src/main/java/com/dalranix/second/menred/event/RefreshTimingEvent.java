/*
 * Holds one class name string. Only the implicit constructor exists, so the field stays null until
 * setClassName runs.
 */
package com.dalranix.second.menred.event;

public class RefreshTimingEvent {
    String className;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
