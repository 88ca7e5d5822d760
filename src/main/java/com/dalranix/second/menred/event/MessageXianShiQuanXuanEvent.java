package com.dalranix.second.menred.event;

/**
 * Tells the message screen whether selection mode is on (true) or off.
 */
public class MessageXianShiQuanXuanEvent {

    boolean selectionMode;

    public MessageXianShiQuanXuanEvent(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    public boolean isaBoolean() {
        return selectionMode;
    }
}
