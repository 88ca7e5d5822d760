/*
 * Runs a background loop that every 2 seconds compares the current time with the service and host
 * connection timestamps held on MyApplication, and tells the RefreshNetNotice callback when to
 * show or clear a connection notice. While it runs, a Timer sends a heartbeat message through
 * MQClient: every 30 s normally, and every 5 s while the host has timed out. startTiming resets
 * both timestamps, hands this object to a single-thread executor and starts the heartbeat.
 * stopTiming clears state, which ends the loop and blocks further notices. The two connection
 * flags make each notice fire once per state change, not on every pass.
 */
package com.dalranix.second.menred.room;

import android.content.Context;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.util.LogTools;
import com.dalranix.second.menred.util.NetUtils;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络状态轮询
 */
public class NetNoticeTiming  extends Thread{
     public static final String TAG = "NetNoticeTiming";
    private NetNoticeTiming Instance;
    private boolean isHostConnected = true;
    /**
     * Both flags start true, so the first timeout seen counts as a change and shows a notice.
     */
    private boolean isConnected = true;//主要是阻止每秒都刷新一次
    /**
     * A timestamp at least 40000 ms older than now counts as disconnected; with 2 s polling, a
     * loss shows up between 40 and 42 s after the last update.
     */
    private int limitTime = 40000;
    private int normal_hb_rate = 30000;
    private int abnormal_hb_rate = 5000;


    /**
     * Volatile so the polling thread sees stopTiming's write; showNotice and startHostHB also read
     * it.
     */
    volatile boolean state = true;//开始和暂停的循环开关
    private RefreshNetNotice mRefreshEvent;
    private Context mContext;
    private String serviceConnectedNotice;
    private String hostConnectedNotice;

    /**
     * Only one loop can run at a time, because a second startTiming queues behind the running one
     * until state goes false.
     */
    private ExecutorService singleThreadExecutor =  Executors.newSingleThreadExecutor();//使用单线程池

    public  NetNoticeTiming(RefreshNetNotice refreshEvent, Context context) {
        mRefreshEvent = refreshEvent;
        mContext = context;
        serviceConnectedNotice = context.getResources().getString(R.string.service_connected_notice);
        hostConnectedNotice = context.getResources().getString(R.string.host_connected_notice);
        MyApplication.getInstances().setHostConnectedTime(System.currentTimeMillis());
        MyApplication.getInstances().setServiceConnectedTime(System.currentTimeMillis());
    }



    Timer hostMqTimer;
    TimerTask hostMqTask;

    /**
     * Cancels any previous timer first, so only one heartbeat runs per object; once stopped, it
     * does nothing.
     */
    private synchronized void startHostHB(int Hb_rate) {
        if (!state) {
            return;
        }
        if (hostMqTimer != null) {
            hostMqTimer.cancel();
        }

        hostMqTimer = new Timer();
        hostMqTask = getHostMQTask();
        // The first heartbeat goes out after 100 ms, then every Hb_rate ms.
        hostMqTimer.schedule(hostMqTask, 100, Hb_rate);
    }

    private TimerTask getHostMQTask() {
        return new TimerTask() {
            @Override
            public void run() {
                MQClient.getInstance().sendMessage("{\"sysheart\": \"null\"}");
            }
        };
    }

    /**
     * Synchronized with stopTiming, so no notice is shown after state has gone false.
     */
    private synchronized void showNotice(String notice) {
        if (state) {
            mRefreshEvent.showNetNotice(notice);
        }
    }

    /**
     * 给activity和fragment做接口回调用的
     */
    public interface RefreshNetNotice{

        /**
         * 代表网关连接成功
         */
        void hideNetNotice();

        /**
         * 网关连接了，但是需要刷新界面
         */
        void hideNetNoticeNeedFresh();
        
        void showNetNotice(String notice);
        
    }

    @Override
    public void run() {
        super.run();
        while (state) {
            try {
                // An interrupt does not end the loop; only state going false does.
                Thread.sleep(2000);  // 每2秒检查一次是否超时
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            //获取当前时间
            long currentTime = System.currentTimeMillis();

            // No network beats every other check; setting isHostConnected true here lets a later
            // host timeout show its notice again.
            if (!NetUtils.isNetworkConnected(mContext)) {
                isConnected = false;
                isHostConnected = true;
                showNotice(serviceConnectedNotice);
                //断网时，把主机时间写成和当前的时间一样
                MyApplication.getInstances().setHostConnectedTime(System.currentTimeMillis());
                // Moving both timestamps to now restarts the 40 s window once the network returns,
                // so stale times don't raise a notice at once.
                MyApplication.getInstances().setServiceConnectedTime(System.currentTimeMillis());
                continue;
            }

            //提醒客户端连上网络后，MQ服务器未连接
            if ((currentTime - MyApplication.getInstances().getServiceConnectedTime()) >= limitTime) {     //判断时间差是否大于超时时间,超过代表未连接
                isConnected = false;
                isHostConnected = true;
                showNotice(serviceConnectedNotice);
                continue;
            }
            
            //网络连接的情况下，MQ服务器是连接上的 ，提醒客户端网关未连接
                if ((currentTime - MyApplication.getInstances().getHostConnectedTime()) >= limitTime) {//判断时间差是否大于超时时间,超过代表未连接
                    //当客户端连上服务器但后台没有回复心跳
                    if (isConnected || isHostConnected) { //只有连接状态发生改变时才刷新
                        startHostHB(abnormal_hb_rate);
                        isHostConnected = false;
                        isConnected = false;
                        showNotice(hostConnectedNotice);
                    }
                    continue;
                }else {
                    // Reached only when both timestamps are fresh; the fast heartbeat is swapped
                    // back to 30 s and the screen is refreshed once.
                    if(!(isConnected && isHostConnected) ) {
                        //如果之前显示了提示，那么此时要隐藏提示并刷新界面
                        LogTools.Logs(TAG, "==========刷新界面========hideNetNotice==");
                        startHostHB(normal_hb_rate);
                        mRefreshEvent.hideNetNoticeNeedFresh();
                        isHostConnected = true;
                        isConnected = true;
                        continue;
                    }else {
                        //如果网络和网关以前正常的，不需要刷新界面
                        continue;
                    }
                }

        }
    }

    /*
    关闭线程
     */
    public synchronized void stopTiming() {
        this.state = false;
        if (hostMqTimer != null) {
            hostMqTimer.cancel();
        }
        // The loop is stopped before the notice is cleared, so none is left on screen.
        mRefreshEvent.hideNetNotice();
    }

    public boolean isStrartTiming(){
        return state;
    }
    
    /**
     * Flags reset to true so the first timeout after a restart is treated as a change.
     */
    public void startTiming(){
        //先把状态置为真
        state = true;
        isHostConnected = true;
        isConnected = true;
        //重新启动刷新
        singleThreadExecutor.execute(this);
        mRefreshEvent.hideNetNotice();
        // Fresh timestamps give the connections a full 40 s before any notice appears.
        MyApplication.getInstances().setServiceConnectedTime(System.currentTimeMillis());
        MyApplication.getInstances().setHostConnectedTime(System.currentTimeMillis());
        startHostHB(normal_hb_rate);
    }

}
