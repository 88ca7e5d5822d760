package com.mitanex.wy.eventjz;

/**
 * RabbitMQ连接服务器成功事件
 */

public class RabbitMQUtilConnectSuccessfulEventjz {
}
