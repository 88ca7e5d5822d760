/*
 * Carries an integer type and an unread count, both set at construction and changeable through
 * setters; nothing here bounds the count, so zero or negative values pass through unchanged.
 */
package com.dalranix.second.menred.event;

public class NotReadAnFangMessageEvent {
    int type;
    int not_read_number;

    public NotReadAnFangMessageEvent(int type, int not_read_number) {
        this.type = type;
        this.not_read_number = not_read_number;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getNot_read_number() {
        return not_read_number;
    }

    public void setNot_read_number(int not_read_number) {
        this.not_read_number = not_read_number;
    }
}
