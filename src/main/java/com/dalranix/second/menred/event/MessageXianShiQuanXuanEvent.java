package com.dalranix.second.menred.event;

/**
 * Tells the message screen whether selection mode is on (true) or off.
 */
public class MessageXianShiQuanXuanEvent {

    boolean aBoolean;

    public MessageXianShiQuanXuanEvent(boolean aBoolean) {
        this.aBoolean = aBoolean;
    }

    public boolean isaBoolean() {
        return aBoolean;
    }
}
