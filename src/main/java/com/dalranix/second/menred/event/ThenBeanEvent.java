package com.dalranix.second.menred.event;

/**
 * The message text entered for the linkage action at index.
 */
public class ThenBeanEvent {

    int index;
    String message;

    public ThenBeanEvent(int index, String message) {
        this.index = index;
        this.message = message;
    }

    public int getIndex() {
        return index;
    }

    public String getMessage() {
        return message;
    }
}
