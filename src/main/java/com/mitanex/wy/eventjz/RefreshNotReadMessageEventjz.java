/*
 * Holds one int count of unread messages, set by the constructor or the setter; there is no range
 * check, so a negative count is stored as given.
 */
package com.mitanex.wy.eventjz;

public class RefreshNotReadMessageEventjz {
    int not_read_message_count;

    public int getNot_read_message_count() {
        return not_read_message_count;
    }

    public void setNot_read_message_count(int not_read_message_count) {
        this.not_read_message_count = not_read_message_count;
    }

    public RefreshNotReadMessageEventjz(int not_read_message_count) {
        this.not_read_message_count = not_read_message_count;
    }
}
