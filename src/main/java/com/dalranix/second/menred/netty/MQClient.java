/*
 * Keeps the app's RabbitMQ link: it opens a connection, declares a queue named after the user and
 * bound to four topic patterns on amq.topic, and turns incoming text into EventBus events. Each
 * new connection is recorded in lastMyConnectInfo and appended to myConnectInfos. Sending posts
 * message 10 to the Handler, which closes all but the newest queued connection, and then publishes
 * on lastMyConnectInfo's channel. Connecting, pruning and close2 run on the getMQSingle executor,
 * while publishing is queued through getMQSendSingle. When the stored MQTT flag is not 1, text
 * goes to TCPMibeeClient instead.
 */
package com.dalranix.second.menred.netty;

import android.os.Handler;
import android.os.Message;

import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.Consumer;
import com.rabbitmq.client.DefaultConsumer;
import com.rabbitmq.client.Envelope;
import com.rabbitmq.client.ExceptionHandler;
import com.rabbitmq.client.ReturnListener;
import com.rabbitmq.client.ShutdownSignalException;
import com.rabbitmq.client.TopologyRecoveryException;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.contact.Constants;
import com.dalranix.second.menred.event.HostNotOnlineEvent;
import com.dalranix.second.menred.event.LoginHostOKEvent;
import com.dalranix.second.menred.event.RabbitMQDownloadMessageEvent;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.threadpool.SingleThreadUtil;
import com.dalranix.second.menred.util.LogTools;
import com.dalranix.second.menred.util.NetUtils;
import com.dalranix.second.menred.util.SPUtils;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeoutException;

import org.greenrobot.eventbus.EventBus;

public class MQClient {
    /**
     * Single shared instance, created when the class is initialised; getInstance returns this same
     * object.
     */
    public static final MQClient Instance = new MQClient();
    /**
     * Set by createConnection2 right after the channel opens, before the queue is declared and
     * bound.
     */
    private Connection connection;
    private Channel ch;
    private String TAG = "MQClient";
    /**
     * Topic patterns bound to the receive queue, where each * matches exactly one dot-separated
     * word. initRoutingKey overwrites ACCOUNT_ROUTING_KEY and HOST_BROADCAST_ROUTING_KEY before
     * every bind.
     */
    private String ROUTING_KEY = "*.*.app";
    private String ACCOUNT_ROUTING_KEY = "*.*.10000000000";
    private String HOST_BROADCAST_ROUTING_KEY = "*.666.broadcast";
    private String SERVER_BROADCAST_ROUTING_KEY = "server.00000000000000000000000000000001.broadcast";
    private String EXCHANGE_NAME = "amq.topic";
    /**
     * Queue name used until initQueueName replaces it with the stored user name on each connect.
     */
    private String QUEUE_NAME = "10000000000";
    private ConnectionFactory factory;
    /**
     * Written only through setConsumer; createConnection2 keeps its consumer in MyConnectInfo
     * instead.
     */
    private DefaultConsumer consumer = null;
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss");

    public static MQClient getInstance() {
        return Instance;
    }


    public Channel getCh() {
        return ch;
    }

    public Connection getConnection() {
        return connection;
    }

    public DefaultConsumer getConsumer() {
        return consumer;
    }

    public void setConsumer(DefaultConsumer consumer) {
        this.consumer = consumer;
    }

    /**
     * Builds a fresh factory on every connect. It picks MQ_HOST2 when the stored country name
     * equals the literal below and MQ_HOST otherwise; port and credentials come from Constants.
     */
    private void setUpConnectionFactory() {
        String countryName = SPUtils.getCountryName(MyApplication.context);
        factory = new ConnectionFactory();
        if (countryName.equals("新加坡")) {
            factory.setHost(Constants.MQ_HOST2);
        } else {
            factory.setHost(Constants.MQ_HOST);
        }
        factory.setPort(Constants.MQ_PORT);
        factory.setUsername(Constants.MQ_USERNAME);
        factory.setPassword(Constants.MQ_PASSWORD);
        // No broker-side state is rebuilt after a drop: the queue, bindings and consumer come back
        // only when createConnection2 runs again.
        factory.setTopologyRecoveryEnabled(false);
        //取消自动重连
        factory.setAutomaticRecoveryEnabled(false);
        factory.setExceptionHandler(exceptionHandler);
    }


    /**
     * Chooses the transport by the stored MQTT flag: 1 means RabbitMQ, and any other value hands
     * the text unchanged to TCPMibeeClient.
     */
    public void sendMessage(final String message) {

        if (SPUtils.getMqtt(MyApplication.context) == 1) {
            // Asks the Handler to prune older connections before the publish is queued; the prune
            // and the publish go to executors from different getters, getMQSingle and
            // getMQSendSingle.
            handler.sendEmptyMessage(10);
            SingleThreadUtil.getInstance().getMQSendSingle().execute(new Runnable() {
                @Override
                public void run() {
                    // Uses whichever connection was recorded last; if none exists or its channel
                    // is closed, the message is dropped with only a log line.
                    if (lastMyConnectInfo != null) {
                        Channel channel = lastMyConnectInfo.getChannel();
                        if (channel != null) {
                            if (channel.isOpen()) {
                                // Dashes are stripped from both ids; for example, account a-1 and
                                // host b-2 give app.a1.b2.
                                String routingKey = "app." + SPUtils.getAccountInnerId(MyApplication.context).replace("-", "") +
                                        "." + SPUtils.getHostGuid(MyApplication.context).replace("-", "");
                                try {
                                    LogTools.Logs("MQMessage_send", message);
                                    // mandatory=true makes the broker return the message when no
                                    // queue matches the key, and the ReturnListener set in
                                    // createConnection2 then handles it. The body is encoded with
                                    // the platform default charset.
                                    channel.basicPublish(EXCHANGE_NAME, routingKey, true, null, message.getBytes());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                LogTools.Logs(TAG, "channel.isOpen() == false");
                            }
                        } else {
                            LogTools.Logs(TAG, "channel == null");
                        }
                    } else {
                        LogTools.Logs(TAG, "lastMyConnectInfo == null");
                    }
                }
            });
        } else {
            TCPMibeeClient.getInstance().sendMessage(message);
        }
    }

    //收到10时关闭旧连接，只保留最新的一个
    Handler handler = new Handler() {
        // Built with the no-argument Handler constructor, so it runs on the Looper of the thread
        // that initialises MQClient; only what == 10 does anything, and the other listed codes
        // just break.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    break;
                case 6:
                    break;
                case 7:
                    break;
                case 8:
                    break;
                case 9:
                    break;
                case 10:
                    // Pruning runs off the Looper thread on the getMQSingle executor, the same one
                    // that createConnection2 and close2 use.
                    SingleThreadUtil.getInstance().getMQSingle().execute(new Runnable() {
                        @Override
                        public void run() {
                            // The queue is FIFO, so taking entries until one is left closes the
                            // oldest connections and keeps the newest; for example, with three
                            // queued, two are closed.
                            while (myConnectInfos.size() > 1) {
                                try {
                                    MyConnectInfo myConnectInfo = myConnectInfos.take();
                                    if (myConnectInfo != null) {
                                        Connection con = myConnectInfo.getConnection();
                                        if (con != null && con.isOpen()) {
                                            // Closing a connection also closes its channels in the
                                            // RabbitMQ client, so the channel check that follows
                                            // usually finds the channel already closed.
                                            con.close();
                                        }
                                        Channel chan = myConnectInfo.getChannel();
                                        if (chan != null && chan.isOpen()) {
                                            chan.close();
                                        }
                                        myConnectInfo.getDefaultConsumer();
                                    }
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } catch (TimeoutException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                    break;
            }
        }
    };

    /**
     * The queue is named after the stored user name.
     */
    private void initQueueName() {
        QUEUE_NAME = SPUtils.getUserName(MyApplication.context);
    }

    /**
     * Recomputes the per-account and per-host patterns from stored ids with dashes removed; for
     * example, host 12-34 gives *.1234.broadcast.
     */
    private void initRoutingKey() {
        ACCOUNT_ROUTING_KEY = "*.*." + SPUtils.getAccountInnerId(MyApplication.context).replace("-", "");
        HOST_BROADCAST_ROUTING_KEY = "*." + SPUtils.getHostGuid(MyApplication.context).replace("-", "") + ".broadcast";
    }

    /**
     * Most recent successful connection, used by sendMessage. close2 empties the queue but leaves
     * this set, so later sends usually find a closed channel and only log.
     */
    MyConnectInfo lastMyConnectInfo = null;
    /**
     * Every successful connection in creation order; message 10 prunes it to one entry and close2
     * empties it.
     */
    LinkedBlockingQueue<MyConnectInfo> myConnectInfos = new LinkedBlockingQueue<>();

    public MyConnectInfo getLastMyConnectInfo() {
        return lastMyConnectInfo;
    }

    public void setLastMyConnectInfo(MyConnectInfo lastMyConnectInfo) {
        this.lastMyConnectInfo = lastMyConnectInfo;
    }

    /**
     * Runs on the getMQSingle executor while holding the MQClient class lock, so the setup of two
     * calls to this method never interleaves. It only logs when there is no network or no
     * internet.
     */
    public void createConnection2() {
        SingleThreadUtil.getInstance().getMQSingle().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (MQClient.class) {
                    if (NetUtils.isNetworkConnected(MyApplication.context)) {
                        if (NetUtils.isOnline()) {
                            Connection connection = null;
                            try {
                                // Settings are re-read on every attempt, so a changed country,
                                // account, host or user name takes effect on the next connect.
                                setUpConnectionFactory();
                                initRoutingKey();
                                initQueueName();
                                connection = factory.newConnection();
                                Channel channel = connection.createChannel();
                                // LongRunningService checks these through getConnection/getCh.
                                MQClient.this.connection = connection;
                                ch = channel;
                                // Declared with durable false, exclusive false, autoDelete true
                                // and no extra arguments, so the broker drops the queue once its
                                // last consumer is gone.
                                channel.queueDeclare(QUEUE_NAME, false, false, true, null);
                                // The queue receives any key ending in app, any key whose third
                                // word is this account id, any key with this host id followed by
                                // broadcast, and the fixed server broadcast key.
                                channel.queueBind(QUEUE_NAME, EXCHANGE_NAME, ROUTING_KEY);
                                channel.queueBind(QUEUE_NAME, EXCHANGE_NAME, ACCOUNT_ROUTING_KEY);
                                channel.queueBind(QUEUE_NAME, EXCHANGE_NAME, HOST_BROADCAST_ROUTING_KEY);
                                channel.queueBind(QUEUE_NAME, EXCHANGE_NAME, SERVER_BROADCAST_ROUTING_KEY);

                                // Called for mandatory publishes the broker could not route; if
                                // the key contains the current host id, HostNotOnlineEvent(3) is
                                // posted. For example, a returned app.a1.b2 while the host is b2
                                // posts it.
                                channel.addReturnListener(new ReturnListener() {
                                    @Override
                                    public void handleReturn(int replyCode, String replyText, String exchange, String routingKey, AMQP.BasicProperties properties, byte[] body) throws IOException {
                                        LogTools.Logs(TAG, replyCode + "---" + replyText + "---" + exchange + "---" + routingKey);
                                        //主机未上线
                                        String host = SPUtils.getHostGuid(MyApplication.context).replace("-", "");
                                        LogTools.Logs(TAG, "---host:" + host);
                                        if (routingKey.contains(host)) {
                                            EventBus.getDefault().post(new HostNotOnlineEvent(3));
                                        }
                                    }
                                });

                                // Dispatches by substring and the first match wins, so order
                                // matters: a body containing both getjsonfile and login/ok goes to
                                // the download branch.
                                DefaultConsumer defaultConsumer = new DefaultConsumer(channel) {
                                    @Override
                                    public void handleDelivery(String consumerTag, Envelope envelope, AMQP.BasicProperties properties, byte[] body) throws IOException {
                                        super.handleDelivery(consumerTag, envelope, properties, body);
                                        String message = new String(body, "UTF-8");
                                        // Server heartbeat replies post no event.
                                        if (message.contains("server_syshear")) {
                                            LogTools.Logs("server_syshear", message);
                                            // 记录服务器连接时间
                                            MyApplication.getInstances().setServiceConnectedTime(System.currentTimeMillis());
                                        } else if (message.contains("getjsonfile")) {
                                            LogTools.Logs("MQMessage_get", message);
                                            LogTools.Logs("MQMessage_getjsonfile", message);
                                            MyApplication.getInstances().setHostConnectedTime(System.currentTimeMillis());
                                            EventBus.getDefault().post(new RabbitMQDownloadMessageEvent(message));
                                        } else if (message.contains("login") && message.contains("ok")) {
                                            EventBus.getDefault().post(new LoginHostOKEvent());
                                        } else if (message.contains("toast")) {

                                        } else if (message.contains("logoff")) {
                                            EventBus.getDefault().post(new RabbitMQReceiveMessageEvent(message));
                                        } else if (message.contains("dpmonitor")) {
                                            MyApplication.getInstances().setHostConnectedTime(System.currentTimeMillis());
                                            EventBus.getDefault().post(new RabbitMQReceiveMessageEvent(message));
                                        } else {
                                            LogTools.Logs("MQMessage_get", message);
                                            MyApplication.getInstances().setHostConnectedTime(System.currentTimeMillis());
                                            EventBus.getDefault().post(new RabbitMQReceiveMessageEvent(message));
                                        }
                                    }

                                    @Override
                                    public void handleShutdownSignal(String consumerTag, ShutdownSignalException sig) {
                                        super.handleShutdownSignal(consumerTag, sig);
                                    }
                                };
                                // With autoAck true, messages count as acknowledged on delivery,
                                // so a message lost while it is being handled is not redelivered.
                                channel.basicConsume(QUEUE_NAME, true, defaultConsumer);
                                // Recorded only when every step above succeeded; a failed attempt
                                // leaves lastMyConnectInfo and the queue unchanged.
                                MyConnectInfo myConnectInfo = new MyConnectInfo(connection, channel, defaultConsumer);
                                lastMyConnectInfo = myConnectInfo;
                                try {
                                    myConnectInfos.put(myConnectInfo);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                // On an I/O failure the half-built connection is aborted; a
                                // TimeoutException can only come from newConnection, while
                                // connection is still null.
                                if (connection != null) {
                                    connection.abort();
                                }
                            } catch (TimeoutException e) {
                                e.printStackTrace();
                            }
                        } else {
                            LogTools.Logs(TAG, "有网络但是不能上网");
                        }
                    } else {
                        LogTools.Logs(TAG, "没有网络");
                    }
                }
            }
        });
    }

    /**
     * Set on every factory. Each callback only logs its own name and the flow-listener callback
     * does nothing, so errors are not rethrown or reported further.
     */
    ExceptionHandler exceptionHandler = new ExceptionHandler() {
        @Override
        public void handleUnexpectedConnectionDriverException(Connection conn, Throwable exception) {
            LogTools.Logs(TAG, "handleUnexpectedConnectionDriverException");
        }

        @Override
        public void handleReturnListenerException(Channel channel, Throwable exception) {
            LogTools.Logs(TAG, "handleReturnListenerException");
        }

        @Override
        public void handleConfirmListenerException(Channel channel, Throwable exception) {
            LogTools.Logs(TAG, "handleConfirmListenerException");
        }

        @Override
        public void handleBlockedListenerException(Connection connection, Throwable exception) {
            LogTools.Logs(TAG, "handleBlockedListenerException");
        }

        @Override
        public void handleConsumerException(Channel channel, Throwable exception, Consumer consumer, String consumerTag, String methodName) {
            LogTools.Logs(TAG, "handleConsumerException");
        }

        @Override
        public void handleConnectionRecoveryException(Connection conn, Throwable exception) {
            LogTools.Logs(TAG, "handleConnectionRecoveryException");
        }

        @Override
        public void handleChannelRecoveryException(Channel ch, Throwable exception) {
            LogTools.Logs(TAG, "handleChannelRecoveryException");
        }

        @Override
        public void handleTopologyRecoveryException(Connection conn, Channel ch, TopologyRecoveryException exception) {
            LogTools.Logs(TAG, "handleTopologyRecoveryException");
        }

        @Override
        public void handleFlowListenerException(Channel channel, Throwable exception) {

        }
    };

    /**
     * Groups the connection, channel and consumer of one connect attempt so they can be closed
     * together; because the class is non-static, each instance holds a reference to MQClient.
     */
    public class MyConnectInfo {
        Connection connection;
        Channel channel;
        DefaultConsumer defaultConsumer;

        public MyConnectInfo(Connection connection, Channel channel, DefaultConsumer defaultConsumer) {
            this.connection = connection;
            this.channel = channel;
            this.defaultConsumer = defaultConsumer;
        }

        public Connection getConnection() {
            return connection;
        }

        public void setConnection(Connection connection) {
            this.connection = connection;
        }

        public Channel getChannel() {
            return channel;
        }

        public void setChannel(Channel channel) {
            this.channel = channel;
        }

        public DefaultConsumer getDefaultConsumer() {
            return defaultConsumer;
        }

        public void setDefaultConsumer(DefaultConsumer defaultConsumer) {
            this.defaultConsumer = defaultConsumer;
        }
    }

    /**
     * Queues on the getMQSingle executor a drain that closes every recorded connection and its
     * channel, then logs the remaining count, normally 0.
     */
    public void close2() {
        SingleThreadUtil.getInstance().getMQSingle().execute(new Runnable() {
            @Override
            public void run() {
                // Unlike the prune for message 10, this loop runs until the queue is empty, so the
                // newest connection is closed too.
                while (myConnectInfos.size() > 0) {
                    try {
                        MyConnectInfo myConnectInfo = myConnectInfos.take();
                        if (myConnectInfo != null) {
                            Connection con = myConnectInfo.getConnection();
                            if (con != null && con.isOpen()) {
                                con.close();
                            }
                            Channel channel = myConnectInfo.getChannel();
                            if (channel != null && channel.isOpen()) {
                                channel.close();
                            }
                            myConnectInfo.getDefaultConsumer();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (TimeoutException e) {
                        e.printStackTrace();
                    }
                }
                LogTools.Logs(TAG, "close2()--myConnectInfos.size():" + myConnectInfos.size());
            }
        });
    }
}
