package com.dalranix.second.menred.event;

/**
 * Posted by ProjectUtils once a fetched project is stored and set on MyApplication.
 */
public class SaveProjectCompleteEvent {

    String message;

    public SaveProjectCompleteEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
