/*
 * Binds camera devices into RecyclerView rows. onCreateViewHolder inflates the camera row into an
 * AllCameraAdapterHolder, and onBindViewHolder writes the device's name with its serial and
 * forwards row clicks to the listener. A device without a name shows the unknown-device string. A
 * null list counts as zero rows.
 */
package com.dalranix.second.menred.adapter.roomdetalis;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.host.SetDeviceDpData;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.holder.AllCameraAdapterHolder;
import com.dalranix.second.menred.listener.AllCameraAdapterListener;

import java.util.List;

public class AllCameraAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    Gson gson = new Gson();
    SetDeviceDpData queryDeviceData = new SetDeviceDpData();
    SetDeviceDpData.DevdpmsgBean devdpmsgBean = new SetDeviceDpData.DevdpmsgBean();

    String TAG = "AllCameraAdapter";
    Context mContext;
    List<ProjectListResponse.Device> deviceList;

    AllCameraAdapterListener listener;
    String unknownDevice;

    public AllCameraAdapter(List<ProjectListResponse.Device> deviceList, Context context, AllCameraAdapterListener listener) {
        this.deviceList = deviceList;
        this.mContext = context;
        this.listener = listener;
        this.unknownDevice = MyApplication.context.getString(R.string.unknownDevice);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root means the row's root layout params are not resolved against
        // the RecyclerView.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_device_camera_of_room_details, null);
        AllCameraAdapterHolder holder = new AllCameraAdapterHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ProjectListResponse.Device device = deviceList.get(position);
        // The cast holds because onCreateViewHolder only ever creates AllCameraAdapterHolder.
        AllCameraAdapterHolder holder1 = (AllCameraAdapterHolder) holder;

        setDeviceName(device,holder1.device_name);
        // The listener is set on every bind, replacing the previous one, so a recycled holder
        // reports the device now bound to it.
        holder1.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClickListener(device);
                }
            });

    }

    private void setDeviceName(ProjectListResponse.Device device, TextView deviceNameTextView) {
        // A null device returns early and leaves whatever text the holder already had.
        if(device == null)return;
        String device_name = device.getName();
        // A device named "Door" with serial "A1" shows "Door(A1)"; a null name shows the
        // unknownDevice string instead.
        if(device_name != null)
            deviceNameTextView.setText(device_name + "(" + device.getSn() + ")");
        else
            deviceNameTextView.setText(unknownDevice);
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of throwing.
        if(deviceList != null)
            return deviceList.size();
        return 0;
    }

}
