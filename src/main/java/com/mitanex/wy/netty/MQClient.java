/*
 * Manages RabbitMQ connections for the app through a lazily created singleton. createConnection2
 * builds a fresh factory, with the host picked from the stored country name. It declares an
 * auto-delete queue named after the stored user name and binds it to amq.topic under three routing
 * keys, then starts an auto-ack consumer that turns deliveries into EventBus events. Each new
 * connection is stored in lastMyConnectInfo and appended to the myConnectInfos queue. sendMessage
 * publishes through lastMyConnectInfo when the stored MQTT setting is 1, otherwise it hands the
 * text to TCPMibeeClient; before publishing it asks the handler to close every queued connection
 * except the newest. close2 closes all queued connections.
 */
package com.mitanex.wy.netty;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.mitanex.wy.contactjz.Constantsjz;
import com.mitanex.wy.eventjz.HostNotOnlineEventjz;
import com.mitanex.wy.eventjz.LoginHostOKEventjz;
import com.mitanex.wy.eventjz.RabbitMQDownloadMessageEventjz;
import com.mitanex.wy.eventjz.RabbitMQReceiveMessageEventjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.threadpooljz.SingleThreadUtil;
import com.mitanex.wy.threadpooljz.ThreadPoolManager;
import com.mitanex.wy.utiljz.NetUtils;
import com.mitanex.wy.utiljz.SPUtils;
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

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeoutException;

import org.greenrobot.eventbus.EventBus;

public class MQClient {
    private String TAG="MQClient";
    /**
     * Set only by getInstance, on its first call.
     */
    public static MQClient Instance;
    private ConnectionFactory factory;
    private String EXCHANGE_NAME = "amq.topic";
    /**
     * Any three-word topic ending in "app" reaches the queue, since in a topic exchange "*"
     * matches exactly one word.
     */
    private String ROUTING_KEY = "*.*.app";
    /**
     * The default values of ROUTING_KEY2, ROUTING_KEY3 and QUEUE_NAME are replaced from stored
     * settings before each connection is built.
     */
    private String ROUTING_KEY2 = "*.*.10000000000";
    private String ROUTING_KEY3 = "*.666.broadcast";
    private String QUEUE_NAME = "10000000000";
    private DefaultConsumer consumer = null;



    private Connection connection;
    private Channel ch;


    /**
     * Synchronized on the class, so concurrent first calls still create a single instance.
     */
    public static synchronized MQClient getInstance() {
        if (Instance == null) {
            Instance = new MQClient();

        }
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
     * A new factory is built on every connection attempt, so a changed country or stored value
     * takes effect on the next createConnection2. getCountryName must not return null, since
     * equals is called on its result.
     */
    private void setUpConnectionFactory() {
        String countryName = com.mitanex.wy.utiljz.SPUtils.getCountryName(MyApplication.context);
        factory = new ConnectionFactory();

        if (countryName.equals("新加坡")) {
            factory.setHost(Constantsjz.MQ_HOST2);
        } else {
            factory.setHost(Constantsjz.MQ_HOST);
        }
        factory.setPort(Constantsjz.MQ_PORT);
        factory.setUsername(Constantsjz.MQ_USERNAME);
        factory.setPassword(Constantsjz.MQ_PASSWORD);
        factory.setTopologyRecoveryEnabled(false);
        // With recovery off, a dropped connection stays dropped; only another createConnection2
        // call opens a new one.
        factory.setAutomaticRecoveryEnabled(false);
        // exceptionHandler is a field initialised at construction, so it is already set when this
        // runs.
        factory.setExceptionHandler(exceptionHandler);
    }


    //<editor-fold desc="2">

    public void sendMessage(final String content) {
        // A stored MQTT value of 1 selects RabbitMQ; any other value sends through the TCP client
        // instead.
        if(SPUtils.getMqtt(MyApplication.context)==1){

            // Message 10 asks the handler to close older connections. That work runs on the
            // single-thread executor and this publish runs on ThreadPoolManager's pool, so the two
            // have no fixed order.
            handler.sendEmptyMessage(10);
            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // Holding the same lock as createConnection2 keeps a publish from reading
                    // lastMyConnectInfo while a new connection is being set up.
                    synchronized (MQClient.class){
                       if(lastMyConnectInfo!=null){
                           Channel channel = lastMyConnectInfo.getChannel();
                           if(channel!=null){
                               if(channel.isOpen()){
                                   // Dashes are stripped from both ids. For example, inner id
                                   // "ab-cd" and host guid "12-34" give "app.abcd.1234".
                                   String routingKey = "app." + SPUtils.getAccountInnerId(MyApplication.context).replace("-", "") + "." + SPUtils.getHostGuid(MyApplication.context).replace("-", "");
                                   try {
                                       // mandatory is true, so a message the broker cannot route
                                       // is sent back to the ReturnListener added in
                                       // createConnection2. That listener posts
                                       // HostNotOnlineEventjz(3). The text is encoded with the
                                       // platform default charset.
                                       channel.basicPublish(EXCHANGE_NAME, routingKey, true, null, content.getBytes());
                                   } catch (IOException e) {
                                       e.printStackTrace();
                                   }
                               }else {
                                   Log.e(TAG,"channel.isOpen() == false");
                               }
                           }else {
                               Log.e(TAG,"channel == null");
                           }
                       }else {
                           Log.e(TAG,"lastMyConnectInfo == null");
                       }
                    }
                }
            });
        }else {
            TCPMibeeClient.getInstance().sendMessage(content);
        }





    }

    /**
     * The queue takes the stored user name, so each user gets a queue of their own.
     */
    private void initQueueName() {
        QUEUE_NAME = SPUtils.getUserName(MyApplication.context);
    }


    /**
     * For example, inner id "ab-cd" gives "*.*.abcd" and host guid "12-34" gives
     * "*.1234.broadcast". Each key therefore matches one word in the marked position.
     */
    private void initRoutingKey() {
        ROUTING_KEY2 = "*.*." + SPUtils.getAccountInnerId(MyApplication.context).replace("-", "");
        ROUTING_KEY3 = "*." + SPUtils.getHostGuid(MyApplication.context).replace("-", "") + ".broadcast";
    }

    /**
     * Each callback logs only its own name; the throwable is not logged. The flow-listener
     * callback does nothing.
     */
    ExceptionHandler  exceptionHandler = new ExceptionHandler() {
        @Override
        public void handleUnexpectedConnectionDriverException(Connection connection, Throwable exception) {
            Log.e(TAG,"handleUnexpectedConnectionDriverException");
        }

        @Override
        public void handleReturnListenerException(Channel channel, Throwable exception) {
            Log.e(TAG,"handleReturnListenerException");

        }

        @Override
        public void handleConfirmListenerException(Channel channel, Throwable exception) {
            Log.e(TAG,"handleConfirmListenerException");
        }

        @Override
        public void handleBlockedListenerException(Connection connection, Throwable exception) {
            Log.e(TAG,"handleBlockedListenerException");
        }

        @Override
        public void handleConsumerException(Channel channel, Throwable exception, Consumer consumer, String consumerTag, String methodName) {
            Log.e(TAG,"handleConsumerException");
        }

        @Override
        public void handleConnectionRecoveryException(Connection conn, Throwable exception) {
            Log.e(TAG,"handleConnectionRecoveryException");
        }

        @Override
        public void handleChannelRecoveryException(Channel ch, Throwable exception) {
            Log.e(TAG,"handleChannelRecoveryException");
        }

        @Override
        public void handleTopologyRecoveryException(Connection conn, Channel ch, TopologyRecoveryException exception) {
            Log.e(TAG,"handleTopologyRecoveryException");
        }

        @Override
        public void handleFlowListenerException(Channel channel, Throwable exception) {

        }
    };

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs MQClient. The
     * first getInstance call must therefore come from a thread with a Looper, such as the main
     * thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10) {
                //关闭
                SingleThreadUtil.getInstance().getSingle().execute(new Runnable() {
                    @Override
                    public void run() {
                        //因为第一次链接的时候就给myConnectInfos放进来了一个，所以condition = 1
                        int condition=1;
                        // Takes connections from the head of the queue, oldest first, until one is
                        // left. With three queued, the two oldest are closed and the newest,
                        // normally lastMyConnectInfo, stays open.
                        while (myConnectInfos.size()>condition) {
                            try {
                                MyConnectInfo take = myConnectInfos.take();
                                if (take != null) {
                                    //获取到了要关闭的对象
                                    Connection connection = take.getConnection();
                                    if (connection != null) {
                                        if(connection.isOpen()){
                                            // Closing a connection also closes its channels, so
                                            // the channel check that follows normally finds the
                                            // channel already closed.
                                            connection.close();
                                        }
                                    }

                                    Channel channel = take.getChannel();
                                    if (channel != null) {
                                        if(channel.isOpen()){
                                            channel.close();
                                        }
                                    }

                                    take.getDefaultConsumer();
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
            }
        }
    };

    /**
     * The most recently opened connection. sendMessage publishes only through this entry, and a
     * failed createConnection2 leaves the previous entry in place.
     */
    MyConnectInfo lastMyConnectInfo = null;


    public MyConnectInfo getLastMyConnectInfo() {
        return lastMyConnectInfo;
    }

    public void setLastMyConnectInfo(MyConnectInfo lastMyConnectInfo) {
        this.lastMyConnectInfo = lastMyConnectInfo;
    }

    /**
     * Groups a connection with its channel and consumer so that all of them can be closed together
     * later.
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
     * Unbounded queue in creation order, so put never waits. The handler and close2 close
     * connections from its head.
     */
    LinkedBlockingQueue<MyConnectInfo> myConnectInfos = new LinkedBlockingQueue<>();

    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss");

    /**
     * Runs on the single-thread executor, so calls run one at a time in the order made. With no
     * network, or a network without internet access, it only logs.
     */
    public void createConnection2() {
        SingleThreadUtil.getInstance().getSingle().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (MQClient.class){
                    if (NetUtils.isNetworkConnected(MyApplication.context)) {
                        if (NetUtils.isOnline()) {
                            Connection connection = null;
                            try {
                                setUpConnectionFactory();
                                initRoutingKey();
                                initQueueName();
                                //创建连接
                                connection = factory.newConnection();

                                Channel channel = connection.createChannel();
                                // The queue is non-durable and non-exclusive, and it is
                                // auto-delete, so the broker removes it once its last consumer
                                // goes away.
                                channel.queueDeclare(QUEUE_NAME, false, false, true, null);
                                //队列绑定
                                channel.queueBind(QUEUE_NAME, EXCHANGE_NAME, ROUTING_KEY);
                                channel.queueBind(QUEUE_NAME, EXCHANGE_NAME, ROUTING_KEY2);
                                channel.queueBind(QUEUE_NAME, EXCHANGE_NAME, ROUTING_KEY3);


                                //监听
                                channel.addReturnListener(new ReturnListener() {
                                    @Override
                                    public void handleReturn(int replyCode, String replyText, String exchange, String routingKey, AMQP.BasicProperties properties, byte[] body) throws IOException {
                                        Log.e(TAG, replyCode + "---" + replyText + "---" + exchange + "---" + routingKey);
                                        EventBus.getDefault().post(new HostNotOnlineEventjz(3));
                                    }
                                });


                                // The tests run in order. A message containing "getjsonfile"
                                // becomes a download event even if it also contains "login" and
                                // "ok". Otherwise any message containing both words, for example
                                // {"login":"ok"}, counts as a host login, and everything else
                                // becomes a plain receive event.
                                DefaultConsumer consumer = new DefaultConsumer(channel) {
                                    @Override
                                    public void handleDelivery(String consumerTag, Envelope envelope, AMQP.BasicProperties properties, byte[] body) throws IOException {

                                        super.handleDelivery(consumerTag, envelope, properties, body);

                                        String message = new String(body, "UTF-8");
                                        if (message.contains("getjsonfile")) {
                                            EventBus.getDefault().post(new RabbitMQDownloadMessageEventjz(message));
                                        } else if (message.contains("login") && message.contains("ok")) {
                                            EventBus.getDefault().post(new LoginHostOKEventjz());
                                        } else {
                                            EventBus.getDefault().post(new RabbitMQReceiveMessageEventjz(message));
                                        }
                                    }

                                    @Override
                                    public void handleShutdownSignal(String consumerTag, ShutdownSignalException sig) {
                                        super.handleShutdownSignal(consumerTag, sig);
                                    }
                                };

                                // autoAck is true, so the broker treats each delivery as
                                // acknowledged when it is sent; no basicAck is needed.
                                channel.basicConsume(QUEUE_NAME, true, consumer);


                                // The connection is recorded only after every declare, bind and
                                // consume step has succeeded, so lastMyConnectInfo always points
                                // at a fully set-up channel.
                                MyConnectInfo myConnectInfo = new MyConnectInfo(connection, channel, consumer);
                                lastMyConnectInfo=myConnectInfo;

                                //放进去了一个
                                try {
                                    myConnectInfos.put(myConnectInfo);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }




                            } catch (IOException e) {
                                e.printStackTrace();
                                // The channel steps throw IOException after the connection exists,
                                // so it is aborted here. TimeoutException comes from
                                // newConnection, when the connection is still null.
                                if (connection != null) {
                                    connection.abort();
                                }
                            } catch (TimeoutException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Log.e(TAG, "有网络但是不能上网");
                        }
                    } else {
                        Log.e(TAG, "没有网络");
                    }
                }

            }
        });


    }




    /**
     * Queued on the same single-thread executor as createConnection2, so any creation already
     * queued finishes before this drains. Every queued connection is closed. lastMyConnectInfo is
     * not cleared, so a later sendMessage finds a closed channel and only logs.
     */
    public void close2() {
        SingleThreadUtil.getInstance().getSingle().execute(new Runnable() {
            @Override
            public void run() {
                //最后将所有的全部关掉
                int condition=0;
                while (myConnectInfos.size() > condition) {
                    try {
                        MyConnectInfo take = myConnectInfos.take();
                        if (take != null) {
                            //获取到了要关闭的对象
                            Connection connection = take.getConnection();
                            if (connection != null) {
                                if(connection.isOpen()){
                                    connection.close();
                                }
                            }

                            Channel channel = take.getChannel();
                            if (channel != null) {
                                if(channel.isOpen()){
                                    channel.close();
                                }
                            }

                            take.getDefaultConsumer();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (TimeoutException e) {
                        e.printStackTrace();
                    }
                }
                // Normally 0 here, unless another thread queued a connection meanwhile.
                Log.e(TAG, "close2()--myConnectInfos.size():" + myConnectInfos.size());
            }
        });
    }
    //</editor-fold>
}
