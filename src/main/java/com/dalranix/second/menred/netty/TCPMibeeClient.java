/*
 * Keeps one TCP link to a relay server through Netty and routes traffic both ways. conn() first
 * queues an account login over the HTTP API, then runs start() on a new thread, which builds the
 * pipeline and blocks until connected. Text sent with sendMessage(String) needs init() to have
 * started the work thread, which does the write; MibeePacket objects are written straight to the
 * channel. Incoming error packets drive host login, offline events and rate-limited toasts, while
 * message packets are posted to the EventBus. start() replaces the shared fields channel and
 * nioEventLoopGroup, and disconnect() clears them.
 */
package com.dalranix.second.menred.netty;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.contact.Constants;
import com.dalranix.second.menred.entity.request.LoginRequest;
import com.dalranix.second.menred.entity.response.Login;
import com.dalranix.second.menred.event.HostNotOnlineEvent;
import com.dalranix.second.menred.event.LoginHostOKEvent;
import com.dalranix.second.menred.event.RabbitMQDownloadMessageEvent;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.util.SPUtils;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.logging.LogLevel;
import io.netty.handler.logging.LoggingHandler;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Netty 客户端
 */
public class TCPMibeeClient {

    /**
     * Filled lazily by getInstance(); the public constructors can still make more instances, which
     * share only the static fields gson and nioEventLoopGroup.
     */
    public static TCPMibeeClient INSTANCE;
    public static Gson gson = new Gson();
    public String TAG = TCPMibeeClient.class.getSimpleName();

    public static TCPMibeeClient getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new TCPMibeeClient();
        }
        return INSTANCE;
    }

    public TCPMibeeClient() {
    }

    /**
     * A copy-on-write list, so the for-each in removeMibeeResponseListener walks a snapshot and
     * may remove entries without a ConcurrentModificationException.
     */
    public List<IMibeeClient.OnMibeeClientListener> receiveListeners = new CopyOnWriteArrayList<>();

    /**
     * Null is ignored, but duplicates are kept, so adding the same listener twice fills two slots.
     */
    public void addMibeeResponseListener(IMibeeClient.OnMibeeClientListener listener) {
        if (listener != null) {
            receiveListeners.add(listener);
            Log.e(TAG,receiveListeners.size()+"多少个接受者");
        }
    }

    /**
     * Every snapshot element equal to the listener triggers a removal, so a listener added twice
     * is removed twice, not just once.
     */
    public void removeMibeeResponseListener(IMibeeClient.OnMibeeClientListener listener) {
        if (listener != null) {
            for (IMibeeClient.OnMibeeClientListener l : receiveListeners) {
                if (l == null) {
                    receiveListeners.remove(l);
                }
                if (l.equals(listener)) {
                    receiveListeners.remove(l);
                }
            }
        }
    }

    //转发工作线程
    public HandlerThread workThread = null;
    public Handler mWorkHandler = null;
    /**
     * Runs on workThread's looper; what 0 carries a MibeeMessagePacket queued by
     * sendMessage(String).
     */
    public Handler.Callback mWorkHandlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    MibeeMessagePacket mp = (MibeeMessagePacket) msg.obj;
                    try {
                        // channel is read again here because disconnect() may have cleared it
                        // after the message was queued; in that case the packet is dropped.
                        if (channel != null) {
                            channel.writeAndFlush(mp);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "channel为空");
                    }
                    break;
                default:
                    break;
            }
            // Returning true marks the message handled, so the Handler's own handleMessage is not
            // called.
            return true;
        }
    };

    /**
     * Set only by the one-argument constructor; an instance from getInstance() leaves it null.
     */
    private EchoCallBack mCallBack;

    public TCPMibeeClient(EchoCallBack echoCallBack) {
        mCallBack = echoCallBack;
    }

    public interface EchoCallBack {
        void onReceive(MibeePacket response);
    }

    /**
     * 发送消息
     */
    public void sendMessage(String msg) {
        // Requires init() to have run; when channel is null the message is dropped without a log,
        // and the log below fires only for a null msg or handler.
        if (msg != null && mWorkHandler != null) {
            if (channel != null) {
                MibeeMessagePacket messagePacket = new MibeeMessagePacket(msg);
                Message message = new Message();
                message.obj = messagePacket;
                message.what = 0;
                mWorkHandler.sendMessage(message);
            }
        } else {
            Log.e(TAG,"mWorkHandler为空");
        }
    }

    /**
     * 发送MibeePacket
     */
    public void sendMessage(MibeePacket packet) {
        // Writes from the caller's thread; Netty queues the write onto the channel's event loop,
        // and any exception is swallowed.
        try {
            if (packet != null) {
                if (channel != null) {
                    channel.writeAndFlush(packet);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Static, so all instances share one group; start() shuts down the old group before creating
     * the next, and both a failed start() and disconnect() set it to null.
     */
    public static EventLoopGroup nioEventLoopGroup = null;
    //Channel是netty网络通信的组件，能够用于执行网络I/O操作。Channel为用户提供: 当前网络连接的通道的状态（例如是否打开？ 是否已连接？）网络连接的配置参数（例如接收缓冲区大小）提供异步的网络I/O操作(如建立连接,读写，绑定端口)，异步调用意味着任何I/O调用都将立即返回，并且不保证在调用结束时所请求的I/O操作已完成。调用立即返回一个ChannelFuture实例，通过注册监听器到ChannelFuture上，可以I/O操作成功、失败或取消时回调通知调用方。
    public Channel channel = null;
    /**
     * Result of the last connect().sync() in start().
     */
    public ChannelFuture channelFuture = null;

    //子线程 转发
    public void init() {
        // Each call creates and starts a fresh thread and replaces mWorkHandler.
        workThread = new HandlerThread("workThread");
        // 10 is Java's Thread.MAX_PRIORITY.
        workThread.setPriority(10);
        workThread.start();
        // getLooper() waits until the started thread has prepared its looper, which is why start()
        // must come before this line.
        mWorkHandler = new Handler(workThread.getLooper(), mWorkHandlerCallback);
    }

    //先调用Login接口，然后开启一个子线程进行连接
    public void conn() {

        // kick() only enqueues the HTTP call, so the connect below does not wait for the login
        // reply.
        kick();

        // start() blocks in sync() and does network I/O, which Android forbids on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                start();
            }
        }).start();
    }

    /**
     * 登录命令
     */
    private void kick() {
        // Nothing is sent unless a stored inner id, username and password are all non-empty.
        String inner_id = SPUtils.getAccountInnerId(MyApplication.context);

        if (inner_id != null && inner_id.length() > 0) {
            String REGISTRATION_ID = SPUtils.getJpushDeviceId(MyApplication.context);
            String username = SPUtils.getUserName(MyApplication.context);
            String passwd = SPUtils.getPASSWORD(MyApplication.context);
            if (username != null && username.length() > 0 && passwd != null && passwd.length() > 0) {
                LoginRequest loginRequest = new LoginRequest(username, passwd, REGISTRATION_ID);

                // Outside the matched country the FCM token is sent; inside it, Build.BRAND picks
                // which stored push token and fixed type id go out. A brand not listed leaves both
                // unset.
                if (!SPUtils.getCountryName(MyApplication.context).equals("中国")) {
                    loginRequest.setAndroid_type("1788a729-053a-47d8-88b2-7bf9192215da");
                    loginRequest.setAndroid_deviceid(SPUtils.getFcmToken(MyApplication.context));

                } else {
                    // The brand tests are exact, case-sensitive matches, and two of the brands
                    // share the same type id and token.
                    if (Build.BRAND.equals("HUAWEI")) {
                        loginRequest.setAndroid_type("76cb6703-bfce-11e9-b95a-00163e0d8ca5");
                        loginRequest.setAndroid_deviceid(SPUtils.getHuaWeiPushToken(MyApplication.context));

                    } else if (Build.BRAND.equals("Xiaomi")) {
                        loginRequest.setAndroid_type("455cd8df-c250-11e9-b95a-00163e0d8ca5");
                        loginRequest.setAndroid_deviceid(SPUtils.getXiaoMiPushRegisterID(MyApplication.context));

                    } else if (Build.BRAND.equals("HONOR")) {
                        loginRequest.setAndroid_type("76cb6703-bfce-11e9-b95a-00163e0d8ca5");
                        loginRequest.setAndroid_deviceid(SPUtils.getHuaWeiPushToken(MyApplication.context));
                    } else if (Build.BRAND.equals("OPPO")) {
                        loginRequest.setAndroid_type("a7d39d81-c3db-11e9-b95a-00163e0d8ca5");
                        loginRequest.setAndroid_deviceid(SPUtils.getOPPOPushRegisterID(MyApplication.context));
                    } else if (Build.BRAND.equals("vivo")) {
                        loginRequest.setAndroid_type("46e1b1e9-ca04-11e9-b95a-00163e0d8ca5");
                        loginRequest.setAndroid_deviceid(SPUtils.getVIVOPushRegisterID(MyApplication.context));
                    }
                }

                //登录（这里是发送推送ID的固定写法）
                Log.e("--账号密码登录发送的数据--", "login request sent");
                // Both callbacks are empty, so the login result has no effect on the TCP
                // connection that follows.
                MyApplication.mibeeAPI.Login(loginRequest, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<Login>() {
                    @Override
                    public void onResponse(Call<Login> call, Response<Login> response) {
                    }

                    @Override
                    public void onFailure(Call<Login> call, Throwable t) {
                    }
                });
            }
        }
    }

    public void start() {
        try {
            //客户端的是Bootstrap，服务端的则是 ServerBootstrap。都是AbstractBootstrap的子类。
            Bootstrap b = new Bootstrap();

            // Closing the previous group first keeps a repeated start() from leaving an older
            // event loop and its channel running.
            if (nioEventLoopGroup != null) {
                nioEventLoopGroup.shutdownGracefully();
            }
            nioEventLoopGroup = new NioEventLoopGroup();
            b
                    .group(nioEventLoopGroup)
                    // 客户端的是NioSocketChannel，服务端的则是 NioServerSocketChannel。
                    .channel(NioSocketChannel.class)
                    .option(ChannelOption.SO_KEEPALIVE, true)
                    //转发服务器的地址，callback为ChannelInitializer
                    .remoteAddress(new InetSocketAddress(Constants.TCP_HOST, Constants.TCP_PORT))
                    .handler(new ChannelInitializer<SocketChannel>() {
                        //绑定客户端连接时候触发操作
                        @Override
                        protected void initChannel(SocketChannel ch) throws Exception {
                            // Inbound bytes pass these handlers in order, so TCPMibeeClientHandler
                            // only sees decoded MibeePacket objects; writes through ctx.channel()
                            // start at the tail and reach MibeeEncoder before leaving.
                            ch.pipeline().addLast(new LoggingHandler(LogLevel.INFO));
                            ch.pipeline().addLast(new MibeeDecoder(10240, 4, 4, 0, 0, false));
                            ch.pipeline().addLast(new MibeeEncoder());
                            ch.pipeline().addLast(new HeartBeatHandler());
                            ch.pipeline().addLast(new TCPMibeeClientHandler(new TCPMibeeClientHandler.OnMessageListener() {
                                @Override
                                public void receive_message(ChannelHandlerContext ctx, MibeePacket packet) {
                                    // Error codes: 1 logs in to the host with fixed credentials
                                    // and turns on monitoring; 2 and 3 post HostNotOnlineEvent
                                    // with that code plus a toast; 4 is only logged; any other
                                    // code is ignored.
                                    if (packet instanceof MibeeErrorPacket) {
                                        MibeeErrorPacket ep = (MibeeErrorPacket) packet;

                                        if (ep != null) {
                                            if (ep.getErrorNumber() == 1) {
                                                // Both packets go out on the same channel in this
                                                // order, login first, then the monitor request.
                                                MibeeMessagePacket messagePacket = new MibeeMessagePacket("{\"login\":[\"admin\",\"admin\"]}");
                                                MibeeMessagePacket deviceenmonitor = new MibeeMessagePacket("{\"enmonitor\":\"on\"}");
                                                if (ctx != null) {
                                                    ctx.channel().writeAndFlush(messagePacket);
                                                    ctx.channel().writeAndFlush(deviceenmonitor);
                                                }
                                            } else if (ep.getErrorNumber() == 2) {
                                                EventBus.getDefault().post(new HostNotOnlineEvent(2));

                                                //主机不在线，请检查主机是否正常工作
                                                if (System.currentTimeMillis() - old_toast_time > 60 * 1000) {
                                                    old_toast_time = System.currentTimeMillis();
                                                    // This callback runs on a Netty event loop thread,
                                                    // so the toast is posted to the main looper.
                                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            Toast.makeText(MyApplication.context, "主机不在线，请检查主机是否正常工作", Toast.LENGTH_SHORT).show();
                                                        }
                                                    });
                                                }

                                            } else if (ep.getErrorNumber() == 3) {
                                                EventBus.getDefault().post(new HostNotOnlineEvent(3));
                                                //主机掉线，请检查主机是否正常工作
                                                if (System.currentTimeMillis() - old_toast_time > 60 * 1000) {
                                                    old_toast_time = System.currentTimeMillis();
                                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            Toast.makeText(MyApplication.context, "主机掉线，请检查主机是否正常工作", Toast.LENGTH_SHORT).show();
                                                        }
                                                    });
                                                }
                                            } else if (ep.getErrorNumber() == 4) {
                                                Log.e(TAG, "心跳返回：" + ep.getErrorNumber());
                                            }
                                        }
                                    }
                                    // Not an else branch of the error check: both tests run on
                                    // every packet.
                                    if (packet instanceof MibeeMessagePacket) {
                                        MibeeMessagePacket mp = (MibeeMessagePacket) packet;

                                        // Only messages containing none of these five substrings
                                        // reach the login and log handling; an exact login-ok
                                        // reply sends the monitor request and posts
                                        // LoginHostOKEvent.
                                        if (!mp.getMessage().contains("dpmonitor")) {
                                            if (!mp.getMessage().contains("devdpmsg")) {
                                                if (!mp.getMessage().contains("dpchange")) {
                                                    if (!mp.getMessage().contains("lock_getstatus")) {
                                                        if (!mp.getMessage().contains("playerinfo")) {
                                                            if (mp.getMessage().equals("{\"login\":\"ok\"}")) {
                                                                Log.e(TAG, "{\"login\":\"ok\"}");
                                                                MibeeMessagePacket deviceenmonitor = new MibeeMessagePacket("{\"enmonitor\":\"on\"}");
                                                                if (ctx != null) {
                                                                    ctx.channel().writeAndFlush(deviceenmonitor);
                                                                }
                                                                //传输数据登录主机成功信息
                                                                EventBus.getDefault().post(new LoginHostOKEvent());

                                                            } else if (mp.getMessage().equals("{\"enmonitor\":\"on\"}")) {
                                                                Log.e(TAG, "{\"enmonitor\":\"on\"}");
                                                            } else {
                                                                Log.e(TAG, "转发返回的普通数据：" + mp.getMessage());
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        //发送消息给事件总线
                                        try {
                                            // Every message packet reaches this block, whether or
                                            // not the checks above filtered it, and refreshes the
                                            // host connection time first.
                                            if (mp == null) {
                                            } else {
                                                // 记录主机连接时间（与MQ收到主机消息时相同）
                                                MyApplication.getInstances().setHostConnectedTime(System.currentTimeMillis());
                                                // Routing by substring: a message without "file"
                                                // goes out as a receive event, one containing
                                                // "getjsonfile" as a download event, and one such as
                                                // "getfilelist", which contains "file" but not
                                                // "getjsonfile", is not posted at all.
                                                if (!mp.getMessage().contains("file")) {
                                                    EventBus.getDefault().post(new RabbitMQReceiveMessageEvent(mp.getMessage()));
                                                } else if (mp.getMessage().contains("getjsonfile")) {
                                                    EventBus.getDefault().post(new RabbitMQDownloadMessageEvent(mp.getMessage()));
                                                }
                                            }
                                        } catch (Exception e) {
                                            Log.e(TAG, "发送消息给接受者报错" + e.getMessage());
                                        }

                                    }
                                }

                                @Override
                                public void connect_successful(ChannelHandlerContext ctx) {
                                    // Sets channel as soon as the connection is active, which can
                                    // happen before sync() in start() returns; the registration
                                    // packet is sent right after.
                                    channel = ctx.channel();
                                    //注册发包
                                    MibeeTransLoginPacket mtlp = new MibeeTransLoginPacket();
                                    ctx.channel().writeAndFlush(mtlp);
                                }
                            }));
                        }
                    });
            //连接到转发服务器
            channelFuture = b.connect().sync();
            // Assigns the same channel that connect_successful may already have stored.
            channel = channelFuture.channel();
        } catch (Exception e) {
            // The group is closed and cleared, but channel keeps whatever value it had before.
            Log.e(TAG, "开始连接转发时出现异常：" + e.getMessage());
            if (nioEventLoopGroup != null) {
                nioEventLoopGroup.shutdownGracefully();
                nioEventLoopGroup = null;
            }
        }
    }

    public void disconnect() {
        // Shutting down the group also closes the channels registered on it.
        if (nioEventLoopGroup != null) {
            nioEventLoopGroup.shutdownGracefully();
            nioEventLoopGroup = null;
        }
        if (channel != null) {
            // closeFuture() only returns the future that completes on close; the close itself
            // comes from the group shutdown above.
            channel.closeFuture();
            channel = null;
        }
    }

    //上次弹出主机离线提示的时间，用于限制弹窗频率
    public long old_toast_time = 0;
}
