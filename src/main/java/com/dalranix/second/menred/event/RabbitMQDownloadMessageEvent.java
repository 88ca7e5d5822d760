package com.dalranix.second.menred.event;

/**
 * A file the gateway sent in answer to a getjsonfile request.
 */
public class RabbitMQDownloadMessageEvent {

    String message;

    public RabbitMQDownloadMessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
