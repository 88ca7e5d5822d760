package com.dalranix.second.menred;

import com.dalranix.gatewaystub.GatewayServer;
import com.dalranix.second.menred.contact.Constants;
import com.dalranix.second.menred.netty.MQClient;
import com.rabbitmq.client.Channel;

/**
 * Starts the gateway stand-in for a host GUID of the cloud stand-in (AppDriver.cloud()): on the
 * real broker at Constants.MQ_HOST:MQ_PORT (bash build/broker.sh starts it), with its relay and
 * search on free loopback ports that the app's TCP_PORT and UDP_SEARCH_PORT settings then point
 * at, and the server heartbeat every second. Stop it with GatewayServer.stop().
 */
public final class Gateway {

    private Gateway() {
    }

    public static GatewayServer start(String hostGuid) throws Exception {
        GatewayServer gateway = new GatewayServer(AppDriver.cloud(), hostGuid);
        gateway.start(Constants.MQ_HOST, Constants.MQ_PORT, 0, 0, 1000);
        Constants.TCP_PORT = gateway.getTcpPort();
        Constants.UDP_SEARCH_PORT = gateway.getUdpPort();
        return gateway;
    }

    /** Whether the app's broker channel is open and is the one its last connection made. */
    public static boolean brokerLinked() {
        Channel ch = MQClient.getInstance().getCh();
        return ch != null && ch.isOpen() && MQClient.getInstance().getLastMyConnectInfo().getChannel() == ch;
    }
}
