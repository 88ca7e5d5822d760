/*
 * Shows unallocated devices grouped by function type as expandable rows. Each row shows a
 * localized type label, a device count, a check icon and a nested list of that group's devices
 * built by UnallocatedDeviceChildAdapter. Expand and select state are stored on the Function and
 * Device models, so any rebind of a recycled holder restores them from the data rather than from
 * the view. Tapping the row shows or hides the nested list. Tapping the check icon gives every
 * device in the group the group's new select state, posts FullOrNoneSelect on EventBus and redraws
 * every row.
 */
package com.dalranix.second.menred.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.event.FullOrNoneSelect;
import com.dalranix.second.menred.holder.UnallocatedDeviceViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

//未分配设备父adapter
public class UnallocatedDeviceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing data, one row per Function. It is held by reference, so select and expand flags
     * written during clicks change the caller's objects.
     */
    List<ProjectListResponse.Function> functionList;
    /**
     * Used to inflate rows and passed on to each child adapter; the labels below come from
     * MyApplication.context instead.
     */
    Context mContext;

    /**
     * Localized type labels, resolved once here so that binding a row only picks one of them.
     */
    String airCondition,heating,freshAir,lighting,dimming,curtain,doorLock,music
    ,airBox,security,dehumidify,heat_hump,air_switch,sensorDevice,distributionCenter,roomController,videoAndAudioControlCenter
    ,fourLeafCloverPanel,otherDevice;

    /**
     * Resolving every label at construction means a change of locale needs a new adapter before
     * the labels follow it.
     */
    public UnallocatedDeviceListAdapter(List<ProjectListResponse.Function> functionList, Context mContext) {
        this.functionList = functionList;
        this.mContext = mContext;
        airCondition = MyApplication.context.getString(R.string.air_condition);
        heating = MyApplication.context.getString(R.string.heating);
        freshAir = MyApplication.context.getString(R.string.fresh_air);
        lighting = MyApplication.context.getString(R.string.lighting);
        dimming = MyApplication.context.getString(R.string.dimming);
        curtain = MyApplication.context.getString(R.string.curtain);
        doorLock = MyApplication.context.getString(R.string.doorLock);
        music = MyApplication.context.getString(R.string.music);
        airBox = MyApplication.context.getString(R.string.airBox);
        security = MyApplication.context.getString(R.string.security);
        dehumidify = MyApplication.context.getString(R.string.dehumidify);
        heat_hump = MyApplication.context.getString(R.string.heat_pump);
        air_switch = MyApplication.context.getString(R.string.ACContactor);
        sensorDevice = MyApplication.context.getString(R.string.sensorDevice);
        distributionCenter = MyApplication.context.getString(R.string.distributionCenter);
        roomController = MyApplication.context.getString(R.string.thermostat);
        videoAndAudioControlCenter = MyApplication.context.getString(R.string.AvControlCenter);
        fourLeafCloverPanel = MyApplication.context.getString(R.string.fourLeafCloverPanel);
        otherDevice = MyApplication.context.getString(R.string.otherDevice);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null root, so the layout_ attributes on the item's root element are not
        // taken from a parent.
        View view = View.inflate(mContext, R.layout.item_unallocate_device, null);
        return new UnallocatedDeviceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type chain below picks the label; for example a type of "cinema" shows
        // videoAndAudioControlCenter, while "clover" in lower case falls through to otherDevice.
        ProjectListResponse.Function function = functionList.get(position);
        // Safe only because onCreateViewHolder always returns an UnallocatedDeviceViewHolder.
        UnallocatedDeviceViewHolder viewHolder = (UnallocatedDeviceViewHolder) holder;
        //设备类型名
        String type = function.getType();
        // Type keys must match exactly and are case-sensitive ("Clover" is capitalised). Any
        // non-null type not listed here shows otherDevice, and a null type clears the label.
        if (type!=null){
            if (type.equals("aricondition")) {
                //空调
                viewHolder.floor_name.setText(airCondition);
            } else if (type.equals("heating")) {
                //地热
                viewHolder.floor_name.setText(heating);
            }else if (type.equals("freshair")) {
                //新风
                viewHolder.floor_name.setText(freshAir);
            }else if (type.equals("lighting")) {
                //开关控制
                viewHolder.floor_name.setText(lighting);
            }else if (type.equals("dimming")) {
                //调光控制
                viewHolder.floor_name.setText(dimming);
            }else if (type.equals("curtain")) {
                //窗帘
                viewHolder.floor_name.setText(curtain);
            }else if (type.equals("smartlock")) {
                //智能门锁
                viewHolder.floor_name.setText(doorLock);
            }
            else if (type.equals("multimedia")) {
                //音乐面板
                viewHolder.floor_name.setText(music);
            }

            else if (type.equals("airsensor")) {
                //空气盒子
                viewHolder.floor_name.setText(airBox);
            }
            else if (type.equals("security")) {
                //安防设备
                viewHolder.floor_name.setText(security);
            }
            else if (type.equals("dehumi")) {
                //除湿机
                viewHolder.floor_name.setText(dehumidify);
            }
            else if (type.equals("heatpump")) {
                //热泵
                viewHolder.floor_name.setText(heat_hump);
            }

            else if (type.equals("acb")) {
                //交流接触器
                viewHolder.floor_name.setText(air_switch);
            }
            else if (type.equals("sensor")) {
                //传感器设备
                viewHolder.floor_name.setText(sensorDevice);
            }
            else if (type.equals("mrdqlg")) {
                //配电中心

                viewHolder.floor_name.setText(distributionCenter);

            }
            else if (type.equals("mrdqlgroom")) {
                //温控器

                viewHolder.floor_name.setText(roomController);

            }
            else if (type.equals("cinema")) {
                //音视频控制中心
                viewHolder.floor_name.setText(videoAndAudioControlCenter);
            }
            else if (type.equals("Clover")) {
                //四叶草面板

                viewHolder.floor_name.setText(fourLeafCloverPanel);
            }
            else {
                //其他设备

                viewHolder.floor_name.setText(otherDevice);
            }
        }else {
            viewHolder.floor_name.setText("");
        }

        //设备个数
        viewHolder.room_number.setText("("+function.getDevices().size()+"个)");

        //设备列表adapter
        List<ProjectListResponse.Device> devices = function.getDevices();
        // A fresh child adapter is made on every bind. It gets the same devices list, the function
        // and the parent's check icon, so redrawing the parent also rebuilds the child rows with
        // their current flags.
        UnallocatedDeviceChildAdapter adapter = new UnallocatedDeviceChildAdapter(devices, mContext,function,viewHolder.image_floor);
        viewHolder.autoMesureHeightListView.setAdapter(adapter);

        //父元素是否选中
        if (function.isIsselect()){
            // The icon is set from the model on every bind because a recycled holder may still
            // show another group's state.
            viewHolder.image_floor.setImageResource(R.mipmap.ic_blue_rectangle_select);
        }else if (!function.isIsselect()){
            viewHolder.image_floor.setImageResource(R.mipmap.rectangle_unselected);
        }

        //是否显示设备列表
        if (function.isExpand()){
            // Rotation 90 marks an expanded group and 0 a collapsed one; the click listener below
            // uses the same mapping.
            viewHolder.autoMesureHeightListView.setVisibility(View.VISIBLE);
            viewHolder.image_up_down.setRotation(90);
        }else {
            viewHolder.autoMesureHeightListView.setVisibility(View.GONE);
            viewHolder.image_up_down.setRotation(0);
        }

        //点击父元素，展开，闭合子元素的列表
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current visibility decides the toggle, and the new state is written to the
                // Function so that a later rebind shows the same state.
                if (viewHolder.autoMesureHeightListView.getVisibility()==View.GONE){
                    function.setExpand(true);
                    viewHolder.autoMesureHeightListView.setVisibility(View.VISIBLE);
                    viewHolder.image_up_down.setRotation(90);
                }else {
                    function.setExpand(false);
                    viewHolder.autoMesureHeightListView.setVisibility(View.GONE);
                    viewHolder.image_up_down.setRotation(0);
                }
            }
        });


        //按钮点击（全选/全不选）
        viewHolder.image_floor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The group's flag decides the direction. For example, a selected group with three
                // devices becomes unselected and all three devices are cleared, even if only some
                // of them were selected before.
                if (function.isIsselect()) {
                    //修改父元素被选状态
                    function.setIsselect(false);
                    //修改子元素被选状态
                    for (int i = 0; i < devices.size(); i++) {
                        devices.get(i).setIsselect(false);
                    }
                } else if (!function.isIsselect()) {
                    //修改父元素被选状态
                    function.setIsselect(true);
                    //修改子元素被选状态
                    for (int i = 0; i < devices.size(); i++) {
                        devices.get(i).setIsselect(true);
                    }
                }
                //设备全选全不选时操作底部按钮
                FullOrNoneSelect fullOrNoneSelect = new FullOrNoneSelect();
                // Posted before the redraw so that subscribers can update the bottom buttons from
                // the flags that were just changed.
                EventBus.getDefault().post(fullOrNoneSelect);
                // Rebinds every row, not only this one, which also recreates this group's child
                // adapter with the new device flags.
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        // One row per group; empty groups still get a row, showing a count of 0.
        return functionList.size();
    }

    public List<ProjectListResponse.Function> getFunctionList() {
        return functionList;
    }

    /**
     * Replaces the list without notifying the RecyclerView, so the caller must call a notify
     * method for the change to appear.
     */
    public void setFunctionList(List<ProjectListResponse.Function> functionList) {
        this.functionList = functionList;
    }
}
