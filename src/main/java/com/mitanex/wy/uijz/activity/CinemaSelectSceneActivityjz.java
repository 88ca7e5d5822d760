/*
 * Shows one audio-video control device and lets the user pick one of four scenes for it. onCreate
 * registers with EventBus, reads the Device and DeviceID extras, binds the views and click
 * listeners, and then fills in the title and the device-name label from the Device. Each scene
 * tile passes its scene number to the details screen together with the Device, and the more button
 * opens the device settings screen. While the activity exists, a rename event whose id matches
 * this device updates the held Device and redraws the name. onDestroy unregisters from EventBus.
 */
package com.mitanex.wy.uijz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mitanex.wy.R;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.eventjz.DeviceNameChangEventjz;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//影音中控，选择场景的页面
public class CinemaSelectSceneActivityjz extends BaseActiivtyjz  implements View.OnClickListener{
    View relativeLayout_back;
    TextView title;
    View image_more_parent;
    TextView device_name;//设备名称
    View k_ge_parent;//k歌模式
    View dian_shi_parent;//电视模式
    View dian_ying_parent;//电影模式
    View you_xi_parent;//游戏模式
    /**
     * Stays null when the intent has no Device extra. Every method that reads it checks for null
     * first, so the screen still opens but shows no names and ignores taps.
     */
    ProjectListResponse.Device device=null;
    /**
     * Read from the DeviceID extra and defaults to 0 when that extra is absent. The shown methods
     * use device.getDeviceid() for navigation and matching, not this field.
     */
    int deviceID=0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cinema_select_scene_activity);
        // Registration here is paired with the unregister call in onDestroy, so rename events
        // reach this screen only while it exists.
        EventBus.getDefault().register(this);
        // getData must run before setRoomName and setDeviceName because both read device. initView
        // must run before iniListener and the setters because they use the bound views.
        getData();
        initView();
        iniListener();
        setRoomName();
        setDeviceName();
    }

    //设置设备名称
    private void setDeviceName() {
        // With no device, the label keeps whatever text the layout gives it.
        if (device!=null)
        {
            String device_name_temp=device.getName();
            if (device_name_temp!=null)
            {
                // A null name falls back to the unknown-device string resource below.
                device_name.setText(device_name_temp);
            }else
            {
                device_name.setText(R.string.unknownDevice);
            }
        }
    }

    //设置房间名称
    private void setRoomName() {
        if (device!=null) {
            String floorname=device.getFloorname();
            String roomname=device.getRoomname();
            // Floor and room are joined with no separator. For example, floor "2F" and room
            // "Lounge" give "2FLounge". A floor name without a room name falls through to the
            // unknown-room text.
            if (floorname!=null&&roomname!=null)
            {
                title.setText(floorname+roomname);
            }else
            {
                if (roomname!=null)
                {
                    title.setText(roomname);
                }else
                {
                    title.setText(R.string.unknownRoom);
                }
            }
        }
    }

    //获取传递过来的数据
    private void getData() {
        device=(ProjectListResponse.Device)getIntent().getSerializableExtra("Device");
        // Defaults to 0 when the extra is missing.
        deviceID=getIntent().getIntExtra("DeviceID",0);
    }

    private void iniListener() {
        relativeLayout_back.setOnClickListener(this);
        image_more_parent.setOnClickListener(this);
        k_ge_parent.setOnClickListener(this);
        dian_shi_parent.setOnClickListener(this);
        dian_ying_parent.setOnClickListener(this);
        you_xi_parent.setOnClickListener(this);
    }

    private void initView() {
        relativeLayout_back=(View)findViewById(R.id.relativeLayout_back);
        title=(TextView)findViewById(R.id.title);
        image_more_parent=(View)findViewById(R.id.image_more_parent);
        device_name=(TextView)findViewById(R.id.device_name);
        k_ge_parent=(View)findViewById(R.id.k_ge_parent);
        dian_shi_parent=(View)findViewById(R.id.dian_shi_parent);
        dian_ying_parent=(View)findViewById(R.id.dian_ying_parent);
        you_xi_parent=(View)findViewById(R.id.you_xi_parent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.relativeLayout_back:
            {
                finish();
                break;
            }
            case R.id.image_more_parent:
            {
                //跳到高级设置页面
                if (device==null) break;
                // The settings screen receives the device id, inner id and name as three separate
                // extras rather than the Device object.
                Intent intent=new Intent(CinemaSelectSceneActivityjz.this, DeviceSettingActivityjz.class);
                intent.putExtra("DeviceID",device.getDeviceid());
                intent.putExtra("DeviceInnerID",device.getInnerid());
                intent.putExtra("DeviceName",device.getName());
                startActivity(intent);
                break;
            }
            case R.id.k_ge_parent:
            {
                //k歌模式
                gotoYingYinZhongKongDetailsActivity(0);
                break;
            }
            case R.id.dian_shi_parent:
            {
                //电视模式
                gotoYingYinZhongKongDetailsActivity(1);
                break;
            }
            case R.id.dian_ying_parent:
            {
                //电影模式
                gotoYingYinZhongKongDetailsActivity(2);
                break;
            }
            case R.id.you_xi_parent:
            {
                //游戏模式
                gotoYingYinZhongKongDetailsActivity(3);
                break;
            }
        }
    }

    //跳到详情页,0:K歌模式，1:电视模式，2:电影模式，3:游戏模式
    private void gotoYingYinZhongKongDetailsActivity(int sceneValue)
    {
        // Without a device, a scene tap does nothing.
        if (device==null) return;
        Intent intent=new Intent(CinemaSelectSceneActivityjz.this, YingYinZhongKongDetailsActivityjz.class);
        intent.putExtra("DeviceID",device.getDeviceid());
        // Both the numeric id and the whole Serializable Device travel in the intent, together
        // with the scene number.
        intent.putExtra("Device",device);
        intent.putExtra("SceneValue",sceneValue);
        startActivity(intent);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveDeviceNameChange(DeviceNameChangEventjz deviceNameChangEventjz)
    {
        // Events about other devices fail the id comparison below and are ignored.
        if (deviceNameChangEventjz!=null&&device!=null)
        {
            int deviceID=deviceNameChangEventjz.getDeviceID();
            if (device.getDeviceid()==deviceID)
            {
                // The held Device is changed in place, so later taps that pass it on carry the new
                // name.
                device.setName(deviceNameChangEventjz.getDeviceName());
                setDeviceName();
            }
        }
    }
}
