/*
 * Keeps one shared RabbitMQ connection that receives JSON messages for the logged-in user and
 * project and hands them to registered listeners. Callers must run initFactory before
 * initConsumer2; initConsumer2 then works on a new thread under connectLock, reusing an open
 * connection and channel or opening new ones, declaring the exchange, queue and binding, and
 * starting a consumer. The consumer reads each message's className field, converts the JSON with
 * Gson into MyMusic, OnlineMusicFunction or CurrentSongList, and calls the matching method on
 * every listener. sendRabbitMQMessage publishes through the same channel, and closeConnect aborts
 * channel and connection on a pool thread.
 */
package com.dalranix.second.menred.shengbike.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.DefaultConsumer;
import com.rabbitmq.client.Envelope;
import com.rabbitmq.client.ShutdownListener;
import com.rabbitmq.client.ShutdownSignalException;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.contact.Constants;
import com.dalranix.second.menred.event.RabbitMQUtilConnectSuccessfulEvent;
import com.dalranix.second.menred.shengbike.controlbean.CurrentSongList;
import com.dalranix.second.menred.shengbike.controlbean.MyMusic;
import com.dalranix.second.menred.shengbike.controlbean.OnlineMusicFunction;
import com.dalranix.second.menred.threadpool.ThreadPoolManager;
import com.dalranix.second.menred.util.NetUtils;
import com.dalranix.second.menred.util.SPUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeoutException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class RabbitMQUtil{
    public  String TAG = "RabbitMQUtil";
    //gson
    public Gson gson = new Gson();

    /**
     * Null until initFactory runs; while it is null the setup thread started by initConsumer2 does
     * nothing at all.
     */
    ConnectionFactory factory = null;
    /**
     * When a connection has finished shutting down, logs it and detaches this listener from the
     * connection held in the field at that moment; initConsumer2 attaches it again to each
     * connection it opens.
     */
    ShutdownListener connectionShutdownListener = new ShutdownListener() {
        @Override
        public void shutdownCompleted(ShutdownSignalException cause) {
            Log.e(TAG,"链接关闭完成");
            if(connection != null){
                connection.removeShutdownListener(connectionShutdownListener);
            }
        }
    };
    /**
     * Same as the connection listener, but for the channel; initConsumer2 attaches it only after
     * the exchange, queue and binding were declared.
     */
    ShutdownListener channelShutdownListener = new ShutdownListener() {
        @Override
        public void shutdownCompleted(ShutdownSignalException cause) {
            Log.e(TAG,"通道关闭完成");
            if(channel != null){
                channel.removeShutdownListener(channelShutdownListener);
            }
        }
    };
    /**
     * Shared by the setup thread, sendRabbitMQMessage and closeConnect; closeConnect aborts it but
     * leaves the reference, so the next setup sees it is not open and replaces it.
     */
    Connection connection = null;
    Channel channel = null;
    DefaultConsumer consumer = null;
    int count = 0;
    // 接口
    public interface NotifyRabbitMQReturnMessage{

        /**
         * These callbacks run on the RabbitMQ client's delivery thread, not the Android main
         * thread, so a listener must post any view work back to the main thread itself.
         */
        void onReceiveMusicInfo(MyMusic myMusic);//接收音乐操作

        void onReceiveMusicFunction(OnlineMusicFunction onlineMusicFunction);//音乐函数返回

        void onReceiveCurrentSongList(CurrentSongList currentSongList);//当前歌单列表
    }
    //集合
    List<NotifyRabbitMQReturnMessage> notifyRabbitMQReturnMessageList = new CopyOnWriteArrayList<>();
    /**
     * Serializes the setup threads, so two initConsumer2 calls in a row cannot both open a
     * connection or channel at the same time.
     */
    private final Object connectLock = new Object();

    public static RabbitMQUtil rabbitMQUtil;

    /**
     * Lazy singleton; synchronized so concurrent first calls still create only one instance.
     */
    public static synchronized RabbitMQUtil getRabbitMQUtil(){
        if(rabbitMQUtil == null){
            rabbitMQUtil = new RabbitMQUtil();
        }
        return rabbitMQUtil;
    }

    /**
     * Builds a fresh factory on each call and leaves any existing connection or channel untouched;
     * only connections opened afterwards use the new settings.
     */
    public void initFactory(){
        factory = new ConnectionFactory();
        factory.setHost(Constants.MQ_HOST);
        factory.setUsername(Constants.MQ_USERNAME);
        factory.setPassword(Constants.MQ_PASSWORD);
        factory.setPort(Constants.MQ_PORT);
        // A 5-second heartbeat lets the client notice a dead broker link and shut the connection
        // down, which fires connectionShutdownListener.
        factory.setRequestedHeartbeat(5);
        factory.setTopologyRecoveryEnabled(false);//禁用自动恢复连接
        // With automatic recovery off, a dropped link stays down until initConsumer2 is called
        // again, which opens a new connection and channel and redeclares everything.
        factory.setAutomaticRecoveryEnabled(false);
    }
    /**
     * 初始化消费者
     */
    public synchronized void initConsumer2() throws Exception {
        // The method returns without connecting and without retrying unless NetUtils.pingNet()
        // returns 0.
        if(NetUtils.pingNet() == 0){
            Log.e(TAG,"initConsumer2()"+count+"次数");
            // The network work runs on its own thread; the synchronized method only guards the
            // check and the thread start, which is why connectLock is taken inside the thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    synchronized (connectLock) {
                    if(factory != null){
                        // An open connection is reused; if opening fails, the error is only logged
                        // and the field keeps its old value, which may be null.
                        if(connection == null || !connection.isOpen()){
                            try {
                                connection = factory.newConnection();//建立tcp连接
                                connection.addShutdownListener(connectionShutdownListener);
                            } catch (IOException e) {
                                Log.e(TAG,e.getMessage());
                            } catch (TimeoutException e) {
                                Log.e(TAG,e.getMessage());
                            }
                        }
                        //创建通道
                        if(connection != null){
                            // A channel is created only when none is open, so calling
                            // initConsumer2 again on a healthy link reuses the same channel.
                            if(channel == null || !channel.isOpen()){
                                try {
                                    channel = connection.createChannel();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        if(channel != null){
                            String exchangeName = "mibee.project.notify";//交换机名称
                            // One queue per user name: two devices logged in as the same user
                            // consume from the same queue, and the broker splits messages between
                            // them instead of copying them.
                            String queueName = "mibee." + SPUtils.getUserName(MyApplication.context);//队列名称
                            // In a topic binding "#" matches zero or more dot-separated words, so
                            // for project id 12 the key "mibee.12.#" receives
                            // "mibee.12.music.state" as well as "mibee.12", but not
                            // "mibee.13.music".
                            String routeKey = "mibee."+SPUtils.getProjectId(MyApplication.context)+".#";//路由关键字key

                            try {
                                // The exchange is neither durable nor auto-deleted; any failure
                                // ends the thread here, so no consumer is started and no success
                                // event is posted.
                                channel.exchangeDeclare(exchangeName, "topic", false, false, null);//  第一个参数：交换机名称     第二个参数：exchange的类型，有四种：direct（默认）、fanout、topic、headers
                            } catch (IOException e) {
                                e.printStackTrace();
                                return;
                            }
                            try {
                                // Because the queue is auto-deleted, the broker removes it, and
                                // any messages still waiting in it, once its last consumer is
                                // cancelled, for example after closeConnect.
                                channel.queueDeclare(queueName, false, false, true, null);//第一个参数：队列名称    第二个参数：队列是否持久化    第三个参数：是否排外的 ，为true时，该队列仅对首次声明它的连接可见，并在连接断开时自动删除    第四个参数：是否自动删除    第五个参数：队列的其他参数
                            } catch (IOException e) {
                                e.printStackTrace();
                                return;
                            }
                            try {
                                // The binding is what routes this project's messages from the
                                // exchange into the user's queue; without it the queue stays
                                // empty.
                                channel.queueBind(queueName, exchangeName, routeKey);//第一个参数：队列名称    第二个参数：交换机名称     第三个参数：路由关键字key
                            } catch (IOException e) {
                                e.printStackTrace();
                                return;
                            }
                            channel.addShutdownListener(channelShutdownListener);
                            // Delivery handling: each message body is parsed once as JSON only to
                            // read className, then parsed again by Gson into the matching class.
                            consumer = new DefaultConsumer(channel) {
                                @Override
                                public void handleDelivery(String consumerTag, Envelope envelope, AMQP.BasicProperties properties,
                                                           byte[] body) throws IOException {

                                    String message = new String(body, "UTF-8");
                                    Log.e(TAG,"手机收到的消息："+message);

                                    try {
                                        JSONObject jsonObject = new JSONObject(message);
                                        // optString gives "" when className is missing, so such a
                                        // message matches no branch and is dropped; a body that is
                                        // not JSON ends in the JSONException log below.
                                        String className = jsonObject.optString("className");//通用类名

                                        // Accepts the plain or a fully qualified name: "MyMusic"
                                        // and "com.x.MyMusic" match, while "OtherMyMusic" does
                                        // not, because the suffix must start with a dot.
                                        if(className.equals("MyMusic") || className.endsWith(".MyMusic")){
                                            MyMusic myMusic = gson.fromJson(message,MyMusic.class);
                                            // Each listener is called in its own try, so one that
                                            // throws is logged and the rest still run; the
                                            // copy-on-write list iterates over a snapshot, so
                                            // adding or removing listeners during dispatch is
                                            // allowed.
                                            for(NotifyRabbitMQReturnMessage notifyRabbitMQReturnMessage:notifyRabbitMQReturnMessageList){
                                                try{
                                                    if(notifyRabbitMQReturnMessage != null){
                                                        notifyRabbitMQReturnMessage.onReceiveMusicInfo(myMusic);
                                                    }
                                                }catch (Exception e){
                                                    Log.e(TAG,"回调处理出错",e);
                                                }
                                            }
                                        }else if(className.equals("OnlineMusicFunction") || className.endsWith(".OnlineMusicFunction")){
                                            Log.e(TAG,"获取歌单分类成功");
                                            // One converted object is shared by all listeners, so
                                            // a listener that changes it changes it for the
                                            // others.
                                            OnlineMusicFunction onlineMusicFunction = gson.fromJson(message,OnlineMusicFunction.class);
                                            for(NotifyRabbitMQReturnMessage notifyRabbitMQReturnMessage:notifyRabbitMQReturnMessageList){
                                                try{
                                                    if(notifyRabbitMQReturnMessage != null){
                                                        notifyRabbitMQReturnMessage.onReceiveMusicFunction(onlineMusicFunction);
                                                    }
                                                }catch (Exception e){
                                                    Log.e(TAG,"回调处理出错",e);
                                                }
                                            }
                                        }else if(className.equals("CurrentSongList") || className.endsWith(".CurrentSongList")){
                                            // Same dispatch as above, but to
                                            // onReceiveCurrentSongList.
                                            CurrentSongList currentSongList = gson.fromJson(message,CurrentSongList.class);
                                            for(NotifyRabbitMQReturnMessage notifyRabbitMQReturnMessage:notifyRabbitMQReturnMessageList){
                                                try{
                                                    if(notifyRabbitMQReturnMessage != null){
                                                        notifyRabbitMQReturnMessage.onReceiveCurrentSongList(currentSongList);
                                                    }
                                                }catch (Exception e){
                                                    Log.e(TAG,"回调处理出错",e);
                                                }
                                            }
                                        }
                                    } catch (JSONException e) {
                                        Log.e(TAG,"手机端consumer出错："+e.getMessage());
                                    }
                                }

                                @Override
                                public void handleShutdownSignal(String consumerTag, ShutdownSignalException sig) {
                                    // After the default handling, cancels this consumer's tag on
                                    // the channel held in the field; an IOException from the
                                    // cancel is only printed.
                                    super.handleShutdownSignal(consumerTag, sig);
                                    try {
                                        channel.basicCancel(consumerTag);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            };

                            // With auto-ack on, the broker drops each message as soon as it is
                            // delivered, so a message whose handling fails is not sent again. The
                            // success event below is posted only when this call works; every
                            // earlier return skips it.
                            try {
                                channel.basicConsume(queueName, true, consumer);//第一个参数：队列名称    第二个参数：是否自动确认（消息处理过后，确认是否删除），true自动确认，false手动确认    第三个参数：消费者
                            } catch (IOException e) {
                                e.printStackTrace();
                                return;
                            }
                            //成功连接rabbitmq就会发送消息
                            EventBus.getDefault().post(new RabbitMQUtilConnectSuccessfulEvent());
                        }
                    }
                    }
                }
            }).start();
        }
    }
    //回调监听(用集合接收)
    public void addListener(NotifyRabbitMQReturnMessage notifyRabbitMQReturnMessage){
        if(notifyRabbitMQReturnMessage != null){
            if(notifyRabbitMQReturnMessageList != null){
                if(!notifyRabbitMQReturnMessageList.contains(notifyRabbitMQReturnMessage)){
                    notifyRabbitMQReturnMessageList.add(notifyRabbitMQReturnMessage);
                }
            }
        }
    }
    /**
     * Removing a listener that is not registered, or null, does nothing.
     */
    public void removeListener(NotifyRabbitMQReturnMessage notifyRabbitMQReturnMessage){
        if(notifyRabbitMQReturnMessage != null){
            if(notifyRabbitMQReturnMessageList != null){
                if(notifyRabbitMQReturnMessageList.contains(notifyRabbitMQReturnMessage)){
                    notifyRabbitMQReturnMessageList.remove(notifyRabbitMQReturnMessage);
                }
            }
        }
    }
    /**
     * 发送消息到指定消息队列中
     * @param queue 指定消息队列
     * @param message 要发送的消息
     */
    public void sendRabbitMQMessage(String queue, String message) throws IOException, TimeoutException {
        // Publishes through the default exchange "", where the routing key is the queue name, so
        // the message goes straight to the queue named queue. If the connection or channel is null
        // or closed, the message is dropped without any error. The body is encoded with the
        // platform default charset, which is UTF-8 on Android.
        if(connection != null && connection.isOpen()){
            if(channel != null && channel.isOpen()){
                channel.basicPublish("",queue,null,message.getBytes());
            }
        }
    }

    /**
     * @return connection
     */
    public Connection getConnection() {
        return connection;
    }

    /**
     * @param connection 要设置的 connection
     */
    public void setConnection(Connection connection) {
        this.connection = connection;
    }

    /**
     * @return channel
     */
    public Channel getChannel() {
        return channel;
    }

    /**
     * @param channel 要设置的 channel
     */
    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    /**
     * @return consumer
     */
    public DefaultConsumer getConsumer() {
        return consumer;
    }

    /**
     * @param consumer 要设置的 consumer
     */
    public void setConsumer(DefaultConsumer consumer) {
        this.consumer = consumer;
    }
    /**
     * Aborts on a ThreadPoolManager thread, channel first, then connection; abort closes without
     * waiting for a clean handshake. The fields keep their references, so a later initConsumer2
     * finds them closed and opens new ones.
     */
    public synchronized void closeConnect(){

        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if(channel != null){
                    try {
                        channel.abort();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if(connection != null){
                    connection.abort();
                }
            }
        });
    }
}
