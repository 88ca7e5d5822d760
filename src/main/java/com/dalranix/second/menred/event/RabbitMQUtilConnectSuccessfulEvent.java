/*
 * Marker class with no fields or methods; only its type carries meaning.
 */
package com.dalranix.second.menred.event;

public class RabbitMQUtilConnectSuccessfulEvent {
    //rabbitMQUtil连接成功
}
