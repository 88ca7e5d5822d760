package com.mitanex.wy.eventjz;

/**
 * Has no fields, so it does not say which state the network entered.
 */
public class NetWorkStateChangeEventjz {
    // 网络状态改变的消息
}
