/*
 * Builds the screen at runtime from the UIDynamicEnity for the device's type. Each element list
 * becomes a card-style DynamicBlockLL, which is added to the content layout and kept in blocks.
 * Gateway reports arrive as RabbitMQ events and are parsed by keyword; their values are written
 * into mDevice's data points by setDp. When any value changed, every block is redrawn from the
 * whole device. Rename events update only the title.
 */
package com.dalranix.second.menred.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.DevDpMsgResponse;
import com.dalranix.second.menred.entity.host.DpChangeResponse;
import com.dalranix.second.menred.entity.host.DpMonitorResponse;
import com.dalranix.second.menred.entity.host.DpSyncResponse;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.entity.ui.UIDynamicEnity;
import com.dalranix.second.menred.event.DeviceNameChangEvent;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.util.Tools;
import com.dalranix.second.menred.widget.ui_dynamic.DynamicBlockLL;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The detail screen of a device whose layout is given by its type's UIDynamicEnity: one
 * DynamicBlockLL a block, rebuilt whenever the gateway reports a data point of the device.
 */
public class DeviceDetailUIDynamicActivity extends BaseActiivty implements View.OnClickListener {
    ProjectListResponse.Device mDevice;
    TextView device_name;
    TextView room_name;
    /**
     * Kept so that every block can be refreshed after a data update.
     */
    List<DynamicBlockLL> blocks = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_detail_ui_dynamic_activity);
        // Registered before the null check below, so the unregister in onDestroy always has a
        // matching register.
        EventBus.getDefault().register(this);
        mDevice = (ProjectListResponse.Device) getIntent().getSerializableExtra("Device");
        device_name = findViewById(R.id.device_name);
        room_name = findViewById(R.id.room_name);
        findViewById(R.id.relativeLayout_back).setOnClickListener(this);
        findViewById(R.id.image_more_parent).setOnClickListener(this);
        LinearLayout content = findViewById(R.id.content);
        // Without a Device extra the screen stays empty, but back and settings still work.
        if (mDevice == null) {
            return;
        }
        device_name.setText(mDevice.getName());
        // A null floor or room name counts as empty, so the word null never appears in the label.
        room_name.setText((mDevice.getFloorname() == null ? "" : mDevice.getFloorname())
                + (mDevice.getRoomname() == null ? "" : mDevice.getRoomname()));
        // A null page or block list leaves the content area empty. Otherwise each element list
        // becomes one card, in the page's order.
        UIDynamicEnity page = UIDynamicEnity.forType(this, mDevice.getType());
        if (page != null && page.getBlocks() != null) {
            for (List<UIDynamicEnity.Element> elements : page.getBlocks()) {
                DynamicBlockLL block = new DynamicBlockLL(this, DynamicBlockLL.card, mDevice, elements);
                block.initViews();
                content.addView(block);
                blocks.add(block);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Tools.queryDp(mDevice, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.image_more_parent:
                Intent intent = new Intent(this, DeviceSettingActivity.class);
                intent.putExtra("Device", mDevice);
                startActivity(intent);
                break;
        }
    }

    /**
     * Writes data into every data point of mDevice with this dpid, but only when devid is this
     * device's id. Returns true only if at least one point was written. Example: devid 12 for a
     * device with id 12 that has dp 3 returns true; devid 13 returns false and changes nothing.
     */
    private boolean setDp(int devid, int dpid, Object data) {
        if (mDevice == null || devid != mDevice.getDeviceid() || mDevice.getDplist() == null) {
            return false;
        }
        boolean changed = false;
        for (ProjectListResponse.DPBean dp : mDevice.getDplist()) {
            if (dp != null && dp.getDpid() == dpid) {
                dp.setData(data);
                changed = true;
            }
        }
        return changed;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent event) {
        // The base class handles the message before this screen parses it.
        super.receiveRabbitMQMessageEvent(event);
        String message = event.getMessage();
        if (message == null) {
            return;
        }
        boolean changed = false;
        // Keywords are tested in this order and only the first match is parsed, so a message
        // holding several keywords is read as the earliest type.
        if (message.contains("dpmonitor")) {
            DpMonitorResponse.DpmonitorBean bean = gson.fromJson(message, DpMonitorResponse.class).getDpmonitor();
            // dpmonitor names the device in srcdev, while the other formats use devid.
            changed = bean != null && setDp(bean.getSrcdev(), bean.getDpid(), bean.getData());
        } else if (message.contains("devdpmsg")) {
            DevDpMsgResponse.DevdpmsgBean bean = gson.fromJson(message, DevDpMsgResponse.class).getDevdpmsg();
            changed = bean != null && setDp(bean.getDevid(), bean.getDpid(), bean.getData());
        } else if (message.contains("dpchange")) {
            DpChangeResponse.DpChangeBean bean = gson.fromJson(message, DpChangeResponse.class).getDpChange();
            changed = bean != null && setDp(bean.getDevid(), bean.getDpid(), bean.getData());
        } else if (message.contains("dpsync")) {
            // dpsync carries, for each device, a map from dpid to value. changed is OR-ed, so a
            // single match anywhere in the list triggers the redraw.
            List<DpSyncResponse.DpsyncBean> list = gson.fromJson(message, DpSyncResponse.class).getDpsync();
            if (list != null) {
                for (DpSyncResponse.DpsyncBean bean : list) {
                    if (bean != null && bean.getDplist() != null) {
                        for (Map.Entry<Integer, Double> entry : bean.getDplist().entrySet()) {
                            changed |= setDp(bean.getDevid(), entry.getKey(), entry.getValue());
                        }
                    }
                }
            }
        }
        // Blocks are redrawn once per message, after all values are written, and each block is
        // redrawn from the whole device.
        if (changed) {
            for (DynamicBlockLL block : blocks) {
                block.refreshUI(mDevice);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveDeviceNameChange(DeviceNameChangEvent event) {
        // Only a rename of this device applies; events for other ids are ignored.
        if (mDevice != null && event != null && mDevice.getDeviceid() == event.getDeviceID()) {
            mDevice.setName(event.getDeviceName());
            device_name.setText(mDevice.getName());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The activity's base context becomes whatever MyContextWrapper.wrap returns, and
        // resources resolved through the activity come from it.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
}
