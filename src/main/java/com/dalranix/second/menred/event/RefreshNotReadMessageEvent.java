/*
 * Holds one int count of unread messages, set by the constructor and replaceable through the
 * setter. No range check is made, so zero or negative counts pass through unchanged.
 */
package com.dalranix.second.menred.event;

public class RefreshNotReadMessageEvent {

    int not_read_message_count;

    public int getNot_read_message_count() {
        return not_read_message_count;
    }

    public void setNot_read_message_count(int not_read_message_count) {
        this.not_read_message_count = not_read_message_count;
    }

    public RefreshNotReadMessageEvent(int not_read_message_count) {
        this.not_read_message_count = not_read_message_count;
    }
}
