/*
 * Shows each device function group as a collapsible row. Bind turns the function's type code into
 * a localized title, shows its device count, and nests a child list of its devices. The expanded
 * or collapsed state is remembered per Function object in an identity map, so it survives view
 * recycling. Selection lives on the Function and Device objects themselves. Tapping the checkbox
 * image selects or clears a whole group and then redraws every row.
 */
package com.mitanex.wy.adapterjz;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.holderjz.UnallocatedDeviceViewHolderjz;
import com.mitanex.wy.jz.MyApplication;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/*
 * @Desc "未划分房间设备的适配器"
 */
public class UnallocatedDeviceListAdapterjz extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list, read by position on each bind; setFunctionList swaps it without notifying the
     * adapter, so callers must trigger a refresh themselves.
     */
    List<ProjectListResponse.Function> functionList;
    Context mContext;
    /**
     * Localized titles for each function type code, resolved once in the constructor from the
     * application context rather than from mContext.
     */
    String airCondition, heating, freshAir, lighting, dimming;
    String curtain, doorLock, music, airBox, security;
    String dehumidify, heat_hump, air_switch, sensorDevice, distributionCenter;
    String roomController, videoAndAudioControlCenter, fourLeafCloverPanel;
    String otherDevice;
    /**
     * Keyed by identity, not equals, so only the same Function instance finds its saved state; a
     * Function never tapped has no entry and falls back to defaultChildVisibility.
     */
    private final Map<ProjectListResponse.Function, Integer> childVisibilities = new IdentityHashMap<ProjectListResponse.Function, Integer>();
    /**
     * GONE until the first holder is created, then replaced by the child list's visibility as
     * inflated from the layout.
     */
    private int defaultChildVisibility = View.GONE;

    public UnallocatedDeviceListAdapterjz(List<ProjectListResponse.Function> functionList, Context mContext) {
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
        View view = View.inflate(mContext, R.layout.item_unallocate_device, null);
        UnallocatedDeviceViewHolderjz viewHolder = new UnallocatedDeviceViewHolderjz(view);
        // Records the layout's initial visibility of the child list so untoggled rows match it;
        // each new holder overwrites it with the value read from the same layout.
        defaultChildVisibility = viewHolder.autoMesureHeightListView.getVisibility();
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProjectListResponse.Function function = functionList.get(position);
        UnallocatedDeviceViewHolderjz viewHolder = (UnallocatedDeviceViewHolderjz) holder;
        String type = function.getType();
        if (type != null) {
            // Codes are compared exactly and case-sensitively, e.g. "Clover" matches but "clover"
            // falls through to the other-device title; a null type skips all of this and sets no
            // title here.
            if (type.equals("aricondition")) {
                viewHolder.floor_name.setText(airCondition);
            } else if (type.equals("heating")) {
                viewHolder.floor_name.setText(heating);
            } else if (type.equals("freshair")) {
                viewHolder.floor_name.setText(freshAir);
            } else if (type.equals("lighting")) {
                viewHolder.floor_name.setText(lighting);
            } else if (type.equals("dimming")) {
                viewHolder.floor_name.setText(dimming);
            } else if (type.equals("curtain")) {
                viewHolder.floor_name.setText(curtain);
            } else if (type.equals("smartlock")) {
                viewHolder.floor_name.setText(doorLock);
            } else if (type.equals("multimedia")) {
                viewHolder.floor_name.setText(music);
            } else if (type.equals("airsensor")) {
                viewHolder.floor_name.setText(airBox);
            } else if (type.equals("security")) {
                viewHolder.floor_name.setText(security);
            } else if (type.equals("dehumi")) {
                viewHolder.floor_name.setText(dehumidify);
            } else if (type.equals("heatpump")) {
                viewHolder.floor_name.setText(heat_hump);
            } else if (type.equals("acb")) {
                viewHolder.floor_name.setText(air_switch);
            } else if (type.equals("sensor")) {
                viewHolder.floor_name.setText(sensorDevice);
            } else if (type.equals("mrdqlg")) {
                viewHolder.floor_name.setText(distributionCenter);
            } else if (type.equals("mrdqlgroom")) {
                viewHolder.floor_name.setText(roomController);
            } else if (type.equals("cinema")) {
                viewHolder.floor_name.setText(videoAndAudioControlCenter);
            } else if (type.equals("Clover")) {
                viewHolder.floor_name.setText(fourLeafCloverPanel);
            } else {
                viewHolder.floor_name.setText(otherDevice);
            }
        }
        // Count label such as "(3个)" for three devices; getDevices() is used without a null check,
        // so every Function needs a device list.
        viewHolder.room_number.setText("(" + function.getDevices().size() + "个)");
        List<ProjectListResponse.Device> devices = function.getDevices();
        // A fresh child adapter on every bind, handed the same devices list that the checkbox
        // handler below changes.
        UnallocatedDeviceChildAdapterjz adapterjz = new UnallocatedDeviceChildAdapterjz(devices, mContext);
        viewHolder.autoMesureHeightListView.setAdapter(adapterjz);
        // Restores this group's remembered state; without it a recycled holder would show whatever
        // visibility the previous group left on it.
        Integer childVisibility = childVisibilities.get(function);
        viewHolder.autoMesureHeightListView.setVisibility(childVisibility != null ? childVisibility : defaultChildVisibility);
        // The checkbox image mirrors the Function's own selection flag.
        if (function.isIsselect()) {
            viewHolder.image_floor.setImageResource(R.mipmap.ic_blue_selected);
        } else if (!function.isIsselect()) {
            viewHolder.image_floor.setImageResource(R.mipmap.ic_blue_unselected);
        }
        // Tapping the row only folds or unfolds the child list. That expanded state is kept in the
        // adapter per Function, not in the Function itself.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only GONE counts as collapsed, so a list that is VISIBLE or INVISIBLE folds to
                // GONE.
                if (viewHolder.autoMesureHeightListView.getVisibility() == View.GONE) {
                    viewHolder.autoMesureHeightListView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.autoMesureHeightListView.setVisibility(View.GONE);
                }
                // Saving after the toggle lets onBindViewHolder restore this state when the row is
                // rebound.
                childVisibilities.put(function, viewHolder.autoMesureHeightListView.getVisibility());
            }
        });
        viewHolder.image_floor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the group and forces every device in it to the same state, e.g. a selected
                // group with 4 devices leaves all 4 unselected, whatever their earlier flags.
                if (function.isIsselect()) {
                    function.setIsselect(false);
                    for (int j = 0; j < devices.size(); j++) {
                        devices.get(j).setIsselect(false);
                    }
                } else if(!function.isIsselect()) {
                    function.setIsselect(true);
                    for (int j = 0; j < devices.size(); j++) {
                        devices.get(j).setIsselect(true);
                    }
                }
                // Redraws every row, not just this one, so the checkbox image and the rebuilt
                // child list pick up the new flags.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return functionList.size();
    }

    public List<ProjectListResponse.Function> getFunctionList() {
        return functionList;
    }

    public void setFunctionList(List<ProjectListResponse.Function> functionList) {
        this.functionList = functionList;
    }
}
