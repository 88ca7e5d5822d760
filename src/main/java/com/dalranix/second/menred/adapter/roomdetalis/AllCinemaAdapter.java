/*
 * Binds a list of project devices into RecyclerView rows, one row per device, each showing the
 * device name and four tappable areas. Each tap goes to the AllCinemaAdapterListener supplied by
 * the caller, along with that row's device, and the adapter itself sends no commands. A device
 * whose name is null is shown with the localized unknown-device label, which is read once in the
 * constructor.
 */
package com.dalranix.second.menred.adapter.roomdetalis;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.host.SetDeviceDpData;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.holder.AllCinemaAdapterHolder;
import com.dalranix.second.menred.listener.AllCinemaAdapterListener;

import java.util.List;

public class AllCinemaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list owned by the caller. getItemCount treats null as empty, but onBindViewHolder
     * indexes it directly.
     */
    List<ProjectListResponse.Device> deviceList;
    Context mContext;

    Gson gson = new Gson();
    AllCinemaAdapterListener listener;
    SetDeviceDpData queryDeviceData = new SetDeviceDpData();
    SetDeviceDpData.DevdpmsgBean devdpmsgBean = new SetDeviceDpData.DevdpmsgBean();
    String unknownDevice;
    String TAG = "AllCinemaAdapter";

    public AllCinemaAdapter(List<ProjectListResponse.Device> deviceList, Context activity,
                            AllCinemaAdapterListener activity1) {
        this.deviceList = deviceList;
        mContext = activity;
        this.listener = activity1;
        // The fallback label is resolved once here from the application-wide context, not from
        // mContext.
        unknownDevice = MyApplication.context.getString(R.string.unknownDevice);
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_device_cinema_of_room_details, null);
        return new AllCinemaAdapterHolder(view);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The four click listeners are attached again on every bind. A recycled holder therefore
        // always reports the device at its current position, never the one it showed before.
        ProjectListResponse.Device device = deviceList.get(position);
        AllCinemaAdapterHolder allCinemaAdapterHolder = (AllCinemaAdapterHolder) holder;
        setDeviceName(device, allCinemaAdapterHolder.device_name);
        allCinemaAdapterHolder.k_ge_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onKGeClick(device);
            }
        });

        allCinemaAdapterHolder.dian_shi_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDianShiClick(device);
            }
        });

        allCinemaAdapterHolder.dian_ying_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDianYingClick(device);
            }
        });

        allCinemaAdapterHolder.you_xi_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onYouXiClick(device);
            }
        });
    }

    /**
     * A null device leaves the TextView untouched. A device with a null name shows the
     * unknownDevice label instead of empty text.
     */
    private void setDeviceName(ProjectListResponse.Device device, TextView deviceName) {
        if(device!=null){
            String name = device.getName();
            if(name!=null){
                deviceName.setText(name);
            }else{
                deviceName.setText(unknownDevice);
            }

        }
    }

    @Override
    public int getItemCount() {
        // A null list yields 0 rows, so the RecyclerView shows nothing instead of failing on
        // size().
        return deviceList!=null?deviceList.size():0;
    }
}
