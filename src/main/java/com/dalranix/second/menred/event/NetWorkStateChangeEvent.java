/*
 * Field-free marker type; receivers need only its class, no payload.
 */
package com.dalranix.second.menred.event;

public class NetWorkStateChangeEvent {
    // 网络状态改变的消息
}
