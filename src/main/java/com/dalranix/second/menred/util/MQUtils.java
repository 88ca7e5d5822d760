/*
 * Publishes one log line per call to a RabbitMQ exchange as a MiLog message. sendMessage rebuilds
 * the connection factory, picking the host from the stored country name, and builds the message
 * from the given text, the stored user name and the app version code. A new thread then opens a
 * connection, publishes once to the fixed exchange and routing key, and closes it.
 * getMQMessageContent builds a log sentence that callers can pass to sendMessage.
 */
package com.dalranix.second.menred.util;

import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.contact.Constants;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import mi.log.MiLog;

/**
 * MQ
 */

public class MQUtils {
    /**
     * Read from SPUtils once, when the class is initialised, so a user name or host id stored
     * later isn't seen by messages built afterwards.
     */
    static String account = SPUtils.getUserName(MyApplication.context);
    static String host_address = SPUtils.getHostGuid(MyApplication.context);
    static MQUtils Instance;
    private final static String EXCHANGE_NAME = "mi.log.notify";
    private final static String ROUTING_KEY = "mi.log";
    /**
     * Read once in the constructor; getInstance reuses that instance, so the version code stays
     * the one found at first use.
     */
    int appversioncode = APKVersionCodeUtils.getVersionCode(MyApplication.context);
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    private ConnectionFactory factory;
    private MiLog.AppLog appLog;
    private MiLog.CreateLogNotify createLogNotify;
    private MiLog.Message message;
    private Connection connection;
    private Channel ch;
    private Thread publishThread;

    public static MQUtils getInstance() {
        if (Instance == null) {
            Instance = new MQUtils();
        }
        return Instance;
    }

    /**
     * 设置连接工厂
     */
    private void setUpConnectionFactory() {
        // The host follows the stored country name: the one value compared below selects MQ_HOST2,
        // and any other value selects MQ_HOST.
        String countryName = SPUtils.getCountryName(MyApplication.context);
        factory = new ConnectionFactory();
        if (countryName.equals("新加坡")) {
            factory.setHost(Constants.MQ_HOST2);
        } else {
            factory.setHost(Constants.MQ_HOST);
        }
        factory.setPort(Constants.MQ_PORT);//端口
        factory.setUsername(Constants.MQ_USERNAME);
        // Automatic recovery is turned off just below, so a dropped connection isn't reopened;
        // each send opens its own connection anyway.
        factory.setPassword(Constants.MQ_PASSWORD);
        //关闭MQ自动重连
        factory.setAutomaticRecoveryEnabled(false);
    }

    /**
     * MQ消息
     */
    private void buildMessage(String logText, String operator, int versioncode) {
        Date date = new Date(System.currentTimeMillis());
        String time = dateFormat.format(date);
        appLog = MiLog.AppLog.newBuilder()
                .setLevel(MiLog.ELevel.Information)
                .setTime(time)
                .setMessage(logText)
                .setAppType(MiLog.EAPP.Android)
                .setVersion(versioncode + "")
                .setAddress(host_address)
                .setOperator(operator)
                .build();
        createLogNotify = MiLog.CreateLogNotify.newBuilder()
                .setAppLog(appLog)
                .build();
        message = MiLog.Message.newBuilder()
                .setNtfCreateLog(createLogNotify)
                .build();
    }


    /**
     * 发送消息
     *
     * @param logText 消息内容
     */

    public void sendMessage(String logText) {
        setUpConnectionFactory();
        buildMessage(logText, account, appversioncode);
        // Final copies fix this call's factory and message for the thread, even if another call
        // replaces the fields before the thread runs.
        final ConnectionFactory publishFactory = factory;
        final MiLog.Message publishMessage = message;
        publishThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Connection connection = null;
                //新建连接
                try {
                    connection = publishFactory.newConnection();
                    Channel ch = connection.createChannel();
                    ch.basicPublish(EXCHANGE_NAME, ROUTING_KEY, null, publishMessage.toByteArray());
                    //关闭通道
                    ch.close();
                    //关闭连接
                    connection.close();
                } catch (IOException e) {
                    // Failures are only printed; the caller gets no result or exception back.
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closes a connection left open when publishing failed; after the normal close
                    // isOpen is false, so it isn't closed twice.
                    if (connection != null && connection.isOpen()) {
                        try {
                            connection.close();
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
     * 拼接MQ消息内容
     */

    public String getMQMessageContent(String operation, String floorName, String roomName, String deviceName, String deviceType, int devId) {
        //MQ消息内容：
        // 账号为 xxxx 的用户（操作设备/场景）了xxxx(设备/场景)的(设备控制/场景回复)(XXXXX)
        String resultInfo = "账号为" + account + "的用户" + operation + "了" + floorName + roomName + deviceName
                + deviceType + "(设备id为" + devId + ")";
        // Parts are joined with no separator, so floor "2F", room "Hall", device "Lamp", type
        // "Light" and id 7 end as "2FHallLampLight(设备id为7)".
        return resultInfo;
    }
}
