/*
 * Publishes app log messages to a RabbitMQ exchange as protobuf-encoded log notifications.
 * sendMessage first builds a connection factory whose host depends on the stored country name,
 * then builds the message from the text, the cached account and the version code. Each send opens
 * its own connection on a new thread, publishes once and closes it. getMQMessageContent formats
 * the human-readable text that callers pass to sendMessage.
 */
package com.mitanex.wy.utiljz;

import com.mitanex.wy.contactjz.Constantsjz;
import com.mitanex.wy.jz.MyApplication;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import mi.log.MiLog;

public class MQUtils {

    /**
     * Read once when the singleton is constructed.
     */
    int appversioncode = APKVersionCodeUtils.getVersionCode(MyApplication.context);
    static MQUtils Instance;
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    private Thread publishThread;
    /**
     * Static and read once when the class loads, so a user name saved later is not seen by this
     * class.
     */
    static String account = SPUtils.getUserName(MyApplication.context);

    private MiLog.AppLog appLog;
    //The notify of creating app log.
    private MiLog.CreateLogNotify createLogNotify;
    private MiLog.Message message;
    private ConnectionFactory factory;
    private Connection connection;
    private Channel ch;
    private final static String EXCHANGE_NAME = "mi.log.notify";
    private final static String ROUTING_KEY = "mi.log";

    /**
     * Like account, read once at class load and sent as the address of every log entry.
     */
    static String host_address= SPUtils.getHostGuid(MyApplication.context);

    public static MQUtils getInstance() {
        if (Instance == null) {
            Instance = new MQUtils();
        }

        return Instance;
    }

    /**
     * Called on every send, so a change of stored country takes effect on the next message.
     */
    private void setUpConnectionFactory() {
        String countryName = SPUtils.getCountryName(MyApplication.context);
        factory = new ConnectionFactory();
        if(countryName.equals("新加坡")) {
            factory.setHost(Constantsjz.MQ_HOST2);
        }else{
            factory.setHost(Constantsjz.MQ_HOST);
        }
        factory.setPort(Constantsjz.MQ_PORT);
        factory.setUsername(Constantsjz.MQ_USERNAME);
        factory.setPassword(Constantsjz.MQ_PASSWORD);
        // Recovery is off because each publish uses a short-lived connection that is closed right
        // after one message.
        factory.setAutomaticRecoveryEnabled(false);
    }

    private void getMessage(String message, String account ,int versionCode) {
        Date date = new Date(System.currentTimeMillis());
        String times = dateFormat.format(date);
        appLog = MiLog.AppLog.newBuilder()
                .setLevel(MiLog.ELevel.Information)
                .setTime(times)
                .setMessage(message)
                .setAppType(MiLog.EAPP.Android)
                .setVersion(versionCode +"")
                .setAddress(host_address)           //主机的GUID
                .setOperator(account)
                .build();
        createLogNotify = MiLog.CreateLogNotify.newBuilder()
                .setAppLog(appLog).build();
        // Kept in a field. sendMessage hands the publish thread the value this field holds when
        // the thread is created.
        this.message = MiLog.Message.newBuilder()
                .setNtfCreateLog(createLogNotify)
                .build();
    }

    public void sendMessage(String mesContent) {
        setUpConnectionFactory();
        getMessage(mesContent, account,appversioncode);
        // Copied into finals so a later sendMessage that overwrites the message and factory fields
        // cannot change what this thread publishes.
        final MiLog.Message msg = this.message;
        final ConnectionFactory f = factory;
        publishThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Connection conn = null;
                try {
                    // Connection and publish failures are only printed; the caller gets no signal
                    // that the log was not delivered.
                    conn = f.newConnection();
                    Channel channel = conn.createChannel();
                    channel.basicPublish(EXCHANGE_NAME, ROUTING_KEY, null, msg.toByteArray());
                    channel.close();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closing in finally releases the connection even if createChannel or
                    // basicPublish throws.
                    if (conn != null) {
                        try {
                            conn.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        publishThread.start();
    }

    /**
     * 拼接日志消息内容
     * @param action  操作的行为
     * @param deviceId 设备id
     * @return 消息内容
     */
    public String getMQMessageContent(String action, String name, String space,String version, String type,int deviceId) {
        // Example: action "删除", name "A", space "B", version "", type "C", deviceId 5 and account
        // "u1" give "账号为u1的用户删除了AB C(设备id为5)" without the space between B and C, as the parts are
        // joined directly.
        StringBuilder stringBuilder = new StringBuilder();
        String acc = "账号为" + account +"的用户" ;
        stringBuilder.append(acc).append(action)
                .append("了")
                .append(name)
                .append(space)
                .append(version)
                .append(type)
                .append("(设备id为"+deviceId + ")");
        return stringBuilder.toString();
    }

}
