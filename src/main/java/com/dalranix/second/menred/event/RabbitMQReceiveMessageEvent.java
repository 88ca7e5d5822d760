package com.dalranix.second.menred.event;

/**
 * A message from the gateway, as received from the broker or the TCP link.
 */
public class RabbitMQReceiveMessageEvent {

    String message;

    public RabbitMQReceiveMessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
