/*
 * Sends key values to a device over MQClient when buttons in the inflated layout are tapped or
 * held. A CinemaEvent from EventBus supplies the target device, and the fragment caches it with
 * the key-value datapoint Tools looks up from the device's protocol id; until that event arrives
 * every send is dropped. Each button's view tag holds the value to send, and sendKeyValue wraps
 * device id, datapoint id and value in a SetDeviceDpData and sends its Gson JSON. The four plus
 * and minus controls instead repeat the send every INTERVAL_TIME milliseconds on a background
 * executor while pressed.
 */
package com.dalranix.second.menred.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.database.DatapointBean;
import com.dalranix.second.menred.entity.host.SetDeviceDpData;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.event.CinemaEvent;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.util.Tools;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class KTVFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {
    TextView ktv, qing_chang, zhuan_ye, er_tong;
    /**
     * 关闭
     */
    View close_parent;
    /**
     * 加1，减1，声音
     */
    View yin_yue_jia_parent, mai_ke_feng_jia_parent, yin_yue_jian_parent, mai_ke_feng_jian_parent, sheng_yin_parent, mai_ke_feng_image_parent;
    TextView yin_yue, mai_ke_feng;
    /**
     * 原唱、暂停、切歌等
     */
    TextView ban_chang, yuan_chang, zan_ting, qie_ge, chong_chang;
    /**
     * Device and datapoint are written together by receiveCinemaEvent under the fragment's monitor
     * and read by sendKeyValue, which is synchronized on the same monitor, so the repeat thread
     * never pairs one device with another device's datapoint.
     */
    ProjectListResponse.Device mDevice = null;
    DatapointBean mKeyvalDataPointBean = null;
    Gson gson = new Gson();
    /**
     * Tag of the last clicked control, stored by onClick before it is sent; the repeat sender uses
     * its own captured tag instead.
     */
    Object tag = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; events posted between the two calls update the
        // cached device even while no view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread; a null event keeps the previous device and datapoint, while an
     * event carrying a null device clears both.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveCinemaEvent(CinemaEvent event) {
        if (event != null) {
            synchronized (this) {
                mDevice = event.getDevice();
                mKeyvalDataPointBean = getKeyvalDataPointBean();
            }
        }
    }

    /**
     * With no device there is no datapoint, which makes sendKeyValue drop every key.
     */
    private DatapointBean getKeyvalDataPointBean() {
        if (mDevice != null) {
            return Tools.getCinemaKeyvalDataPointBean(mDevice.getProtocolid());
        }
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before initListener, which dereferences every field initView fills.
        View view = inflater.inflate(R.layout.ktv_fragment, null);
        initView(view);
        initListener();
        return view;
    }

    private void initListener() {
        ktv.setOnClickListener(this);
        qing_chang.setOnClickListener(this);
        zhuan_ye.setOnClickListener(this);
        er_tong.setOnClickListener(this);
        close_parent.setOnClickListener(this);
        yin_yue_jia_parent.setOnClickListener(this);
        mai_ke_feng_jia_parent.setOnClickListener(this);
        yin_yue_jia_parent.setOnTouchListener(this);
        mai_ke_feng_jia_parent.setOnTouchListener(this);
        yin_yue.setOnClickListener(this);
        mai_ke_feng.setOnClickListener(this);
        yin_yue_jian_parent.setOnClickListener(this);
        mai_ke_feng_jian_parent.setOnClickListener(this);
        yin_yue_jian_parent.setOnTouchListener(this);
        mai_ke_feng_jian_parent.setOnTouchListener(this);
        sheng_yin_parent.setOnClickListener(this);
        mai_ke_feng_image_parent.setOnClickListener(this);
        ban_chang.setOnClickListener(this);
        yuan_chang.setOnClickListener(this);
        zan_ting.setOnClickListener(this);
        qie_ge.setOnClickListener(this);
        chong_chang.setOnClickListener(this);
    }

    private void initView(View view) {
        ktv = view.findViewById(R.id.ktv);
        qing_chang = view.findViewById(R.id.qing_chang);
        zhuan_ye = view.findViewById(R.id.zhuan_ye);
        er_tong = view.findViewById(R.id.er_tong);
        close_parent = view.findViewById(R.id.close_parent);
        yin_yue_jia_parent = view.findViewById(R.id.yin_yue_jia_parent);
        mai_ke_feng_jia_parent = view.findViewById(R.id.mai_ke_feng_jia_parent);
        yin_yue = view.findViewById(R.id.yin_yue);
        mai_ke_feng = view.findViewById(R.id.mai_ke_feng);
        yin_yue_jian_parent = view.findViewById(R.id.yin_yue_jian_parent);
        mai_ke_feng_jian_parent = view.findViewById(R.id.mai_ke_feng_jian_parent);
        sheng_yin_parent = view.findViewById(R.id.sheng_yin_parent);
        mai_ke_feng_image_parent = view.findViewById(R.id.mai_ke_feng_image_parent);
        ban_chang = view.findViewById(R.id.ban_chang);
        yuan_chang = view.findViewById(R.id.yuan_chang);
        zan_ting = view.findViewById(R.id.zan_ting);
        qie_ge = view.findViewById(R.id.qie_ge);
        chong_chang = view.findViewById(R.id.chong_chang);
    }

    /**
     * Delay in milliseconds between repeated sends while a plus or minus control is held.
     */
    private final static int INTERVAL_TIME = 500;

    @Override
    public void onClick(View view) {
        // Each case takes its own view's tag, remembers it in tag and sends it; a view with no tag
        // sends nothing, and an id with no case does nothing.
        switch (view.getId()) {
            case R.id.ban_chang:
                this.tag = ban_chang.getTag();
                sendKeyValue(this.tag);
                break;
            case R.id.chong_chang:
                this.tag = chong_chang.getTag();
                sendKeyValue(this.tag);
                break;
            case R.id.close_parent:
                this.tag = close_parent.getTag();
                sendKeyValue(this.tag);
                break;
            case R.id.er_tong:
                this.tag = er_tong.getTag();
                sendKeyValue(this.tag);
                break;
            case R.id.mai_ke_feng:
                this.tag = mai_ke_feng.getTag();
                sendKeyValue(this.tag);
                break;
            case R.id.mai_ke_feng_image_parent:
                this.tag = mai_ke_feng_image_parent.getTag();
                sendKeyValue(this.tag);
                break;
            case R.id.mai_ke_feng_jia_parent:
                this.tag = mai_ke_feng_jia_parent.getTag();
                sendKeyValue(this.tag);
                break;
            case R.id.mai_ke_feng_jian_parent:
                this.tag = mai_ke_feng_jian_parent.getTag();
                sendKeyValue(this.tag);
                break;
            case R.id.qie_ge:
                this.tag = qie_ge.getTag();
                sendKeyValue(this.tag);
                break;
            case R.id.qing_chang:
                this.tag = qing_chang.getTag();
                sendKeyValue(this.tag);
                break;
            case R.id.sheng_yin_parent:
                this.tag = sheng_yin_parent.getTag();
                sendKeyValue(this.tag);
                break;
            case R.id.yin_yue:
                this.tag = yin_yue.getTag();
                sendKeyValue(this.tag);
                break;
            case R.id.yin_yue_jia_parent:
                this.tag = yin_yue_jia_parent.getTag();
                sendKeyValue(this.tag);
                break;
            case R.id.yin_yue_jian_parent:
                this.tag = yin_yue_jian_parent.getTag();
                sendKeyValue(this.tag);
                break;
            case R.id.yuan_chang:
                this.tag = yuan_chang.getTag();
                sendKeyValue(this.tag);
                break;
            case R.id.zan_ting:
                this.tag = zan_ting.getTag();
                sendKeyValue(this.tag);
                break;
            case R.id.zhuan_ye:
                this.tag = zhuan_ye.getTag();
                sendKeyValue(this.tag);
                break;
        }
    }

    /**
     * Synchronized so sends from the main thread and the repeat executor run one at a time and see
     * device and datapoint as receiveCinemaEvent set them. Example: tag "12", datapoint id "5" and
     * device id 3 give a message with devid 3, dpid 5 and data 12.
     */
    public synchronized void sendKeyValue(Object tag) {
        if (tag != null) {
            String value = tag.toString();
            // Nothing is sent until a CinemaEvent has set a device.
            if ((value == null)||(mDevice==null)){
                return;
            }
            if (mKeyvalDataPointBean != null) {
                String dpid=mKeyvalDataPointBean.getId();
                if (dpid!=null){
                    // Both the datapoint id and the tag text go through Integer.parseInt, so each
                    // must be a decimal int string; otherwise NumberFormatException is thrown, and
                    // on the repeat executor that ends the repeating task.
                    SetDeviceDpData setDeviceDpData = getQueryDevieData(mDevice.getDeviceid(), Integer.parseInt(dpid), Integer.parseInt(value));
                    MQClient.getInstance().sendMessage(gson.toJson(setDeviceDpData));
                }
            }
        }
    }


    /**
     * Builds the outer SetDeviceDpData around one DevdpmsgBean; data is stored as given, here a
     * boxed Integer.
     */
    private SetDeviceDpData getQueryDevieData(int devaddr, int dpid, Object data) {
        SetDeviceDpData setDeviceDpData = new SetDeviceDpData();
        SetDeviceDpData.DevdpmsgBean devdpmsgBean = new SetDeviceDpData.DevdpmsgBean();
        devdpmsgBean.setDevid(devaddr);
        devdpmsgBean.setDpid(dpid);
        devdpmsgBean.setData(data);
        setDeviceDpData.setDevdpmsg(devdpmsgBean);
        return setDeviceDpData;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Press starts repeating; release or cancel stops it, so a gesture taken over by a parent
        // view still ends the repeat.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {//按下
            updateAddOrSubtract(view.getId());
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {//抬起
            stopAddOrSubtract();
        }
        // Consuming every event keeps the gesture from reaching the view's own click handling, so
        // for the four plus and minus views the repeat sender, not onClick, sends the key.
        return true;
    }

    private ScheduledExecutorService scheduledExecutor;

    private void updateAddOrSubtract(int id) {
        final Object finalTag;
        // The tag is picked before the executor starts so the runnable captures a fixed value; an
        // unknown id yields null, and the task then runs but sends nothing.
        switch (id) {
            case R.id.mai_ke_feng_jia_parent:
                finalTag = mai_ke_feng_jia_parent.getTag();
                break;
            case R.id.mai_ke_feng_jian_parent:
                finalTag = mai_ke_feng_jian_parent.getTag();
                break;
            case R.id.yin_yue_jia_parent:
                finalTag = yin_yue_jia_parent.getTag();
                break;
            case R.id.yin_yue_jian_parent:
                finalTag = yin_yue_jian_parent.getTag();
                break;
            default:
                finalTag = null;
                break;
        }
        // Stops any earlier executor first, so a second ACTION_DOWN without an up does not leave
        // two senders running.
        stopAddOrSubtract();
        scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
        // Initial delay 0 sends at once; the fixed delay counts from the end of each send, so
        // holding for 1.2 s sends at about 0, 500 and 1000 ms plus send time.
        scheduledExecutor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                sendKeyValue(finalTag);
            }
        }, 0, INTERVAL_TIME, TimeUnit.MILLISECONDS);
    }

    private void stopAddOrSubtract() {
        if (scheduledExecutor != null) {
            // shutdownNow interrupts a send in progress and cancels the pending repeat; clearing
            // the field lets the next press create a fresh executor.
            scheduledExecutor.shutdownNow();
            scheduledExecutor = null;
        }
    }
}
