/*
 * Shows a list of air-conditioner devices, one row each, with a room-and-device name, set
 * temperature, power icon and a cooling or heating indicator. Each value is read the same way.
 * Tools returns the datapoint definition for the device's protocol id. Its string id is parsed to
 * an int to fetch the raw value from the device, and that value is parsed as a double. Taps on the
 * power area and on the whole row go to two separate listener callbacks.
 */
package com.dalranix.second.menred.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.database.DatapointBean;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.holder.MrdqlgKongTiaoChildHolder;
import com.dalranix.second.menred.holder.MrdqlgRoomItemHolder;
import com.dalranix.second.menred.listener.MrdqlgRoomListAdapterListener;
import com.dalranix.second.menred.util.Tools;

import java.text.DecimalFormat;
import java.util.List;

public class MrdqlgKongTiaoChildListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<ProjectListResponse.Device> deviceList;
    MrdqlgRoomListAdapterListener listener;
    /**
     * Formats with one decimal place, for example 26 becomes "26.0" and 5.37 becomes "5.4".
     */
    DecimalFormat df = new DecimalFormat("#0.0");
    String unknownRoom;

    public MrdqlgKongTiaoChildListAdapter(List<ProjectListResponse.Device> deviceList, MrdqlgRoomListAdapterListener listener) {
        this.deviceList = deviceList;
        this.listener = listener;

        // Fallback text for a row whose device has no name.
        this.unknownRoom = MyApplication.context.getString(R.string.unknownRoom);
    }


    public List<ProjectListResponse.Device> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<ProjectListResponse.Device> deviceList) {
        this.deviceList = deviceList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mrdqlg_kong_tiao_child_item, parent,false);
        return new MrdqlgKongTiaoChildHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ProjectListResponse.Device device = deviceList.get(position);
        // The cast holds because onCreateViewHolder only creates MrdqlgKongTiaoChildHolder.
        MrdqlgKongTiaoChildHolder childHolder = (MrdqlgKongTiaoChildHolder) holder;
        setMrdqlgRoomData(device, childHolder);
        setMrdqlgRoomListener(device,childHolder);
    }

    /**
     * Listeners are reattached on each bind, which replaces the recycled holder's listeners and
     * points them at the current device. For a null device, the holder's listeners are left as
     * they were.
     */
    private void setMrdqlgRoomListener(final ProjectListResponse.Device device, final MrdqlgKongTiaoChildHolder itemHolder) {
        if (device != null && itemHolder != null){
            itemHolder.openParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onMrdqlgRoomPowerClick(device);
                }
            });

            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onMrdqlgRoomClick(device);
                }
            });
        }
    }

    /**
     * Each of these setters checks for a missing device or datapoint itself and then leaves its
     * view unchanged.
     */
    private void setMrdqlgRoomData(ProjectListResponse.Device device, MrdqlgKongTiaoChildHolder itemHolder) {
        setRoomName(device,itemHolder);
        setTemp(device,itemHolder);
        setPower(device,itemHolder);
        setMrdqlgRoomOutStateImage(device,itemHolder.runmodeImage);
    }

    private void setMrdqlgRoomOutStateImage(ProjectListResponse.Device device, ImageView runmodeImage) {
        if (device != null && runmodeImage != null){
            // No definition for this protocol means the indicator is not touched. Integer.parseInt
            // throws if the definition's id is not numeric.
            DatapointBean mrdqlgRoomRunstatusDataPointBean = Tools.getMrdqlgRoomRunstatusDataPointBean(device.getProtocolid());
            if (mrdqlgRoomRunstatusDataPointBean != null){
                Object dpDataByDpID = device.getDpDataByDpID(Integer.parseInt(mrdqlgRoomRunstatusDataPointBean.getId()));
                if (dpDataByDpID != null && dpDataByDpID.toString().length() > 0){
                    // The value is parsed as a double and truncated, so "1.0" and "1.9" both
                    // become 1.
                    int i = (int) Double.parseDouble(dpDataByDpID.toString());
                    if (i == 1){//制冷
                        runmodeImage.setVisibility(View.VISIBLE);
                        runmodeImage.setImageResource(R.mipmap.mrdqlg_zhi_leng);
                    }else if (i == 2){//制热
                        runmodeImage.setVisibility(View.VISIBLE);
                        runmodeImage.setImageResource(R.mipmap.mrdqlg_zhi_re);
                    }else {
                        // Any other run state hides the indicator. An empty or missing value
                        // leaves its visibility as before.
                        runmodeImage.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * 方法已废弃
     */
    private void setRunmode(ProjectListResponse.Device device, MrdqlgRoomItemHolder itemHolder) {
        // Maps run-mode values 0, 1 and 2 to mode icons on a MrdqlgRoomItemHolder; any other value
        // leaves the image as it was.
        if (device != null && itemHolder != null){
            DatapointBean mrdqlgRoomRunmodeDataPointBean = Tools.getMrdqlgRoomRunmodeDataPointBean(device.getProtocolid());
            if (mrdqlgRoomRunmodeDataPointBean != null){
                Object dpDataByDpID = device.getDpDataByDpID(Integer.parseInt(mrdqlgRoomRunmodeDataPointBean.getId()));
                if (dpDataByDpID != null && dpDataByDpID.toString().length() > 0){
                    int i = (int)Double.parseDouble(dpDataByDpID.toString());
                    if (i == 0){//风盘
                        itemHolder.runmodeImage.setImageResource(R.mipmap.mrdqlg_room_mode_feng_pan_white);
                    }else if (i == 1){//辅射
                        itemHolder.runmodeImage.setImageResource(R.mipmap.mrdqlg_room_mode_fu_she_white);
                    }else if (i == 2){//AI
                        itemHolder.runmodeImage.setImageResource(R.mipmap.mrdqlg_room_mode_ai_white);
                    }
                }
            }
        }

    }

    private void setPower(ProjectListResponse.Device device,MrdqlgKongTiaoChildHolder itemHolder) {
        if (device != null && itemHolder != null){
            DatapointBean mrdqlgRoomPowerDataPointBean = Tools.getMrdqlgRoomPowerDataPointBean(device.getProtocolid());
            if (mrdqlgRoomPowerDataPointBean != null){
                Object dpDataByDpID = device.getDpDataByDpID(Integer.parseInt(mrdqlgRoomPowerDataPointBean.getId()));
                if (dpDataByDpID != null && dpDataByDpID.toString().length() > 0){
                    // 0 shows the white icon and 1 the blue one. Other values leave the power icon
                    // unchanged.
                    int i = (int)Double.parseDouble(dpDataByDpID.toString());
                    if (i == 0){//关闭
                        itemHolder.image_kai_guan.setImageResource(R.mipmap.ic_white_open);
                    }else if (i == 1){//开启
                        itemHolder.image_kai_guan.setImageResource(R.mipmap.ic_lan_open2);
                    }
                }
            }
        }
    }

    private void setTemp(ProjectListResponse.Device device,MrdqlgKongTiaoChildHolder itemHolder) {
        if (device != null && itemHolder != null){
            DatapointBean mrdqlgRoomTempDataPointBean = Tools.getMrdqlgRoomTempDataPointBean(device.getProtocolid());
            if (mrdqlgRoomTempDataPointBean != null){
                Object dpDataByDpID = device.getDpDataByDpID(Integer.parseInt(mrdqlgRoomTempDataPointBean.getId()));
                if (dpDataByDpID != null && dpDataByDpID.toString().length() > 0){
                    double tempDouble = Double.parseDouble(dpDataByDpID.toString());
                    // Zero is written as the literal "0.0". Any other value goes through df, so
                    // "26" becomes "26.0", followed by the datapoint's unit.
                    if (tempDouble == 0){
                        itemHolder.settemp.setText("0.0" + mrdqlgRoomTempDataPointBean.getUnit());
                    }else {
                        String format = df.format(tempDouble);
                        itemHolder.settemp.setText(format + mrdqlgRoomTempDataPointBean.getUnit());
                    }

                }
            }
        }
    }

    private void setRoomName(ProjectListResponse.Device device,MrdqlgKongTiaoChildHolder itemHolder) {
        if (device != null && itemHolder != null){
            String roomname = device.getRoomname();
            String deviceName = device.getName();
            // Both names present gives "room-device", for example "Bedroom-AC1". A device name
            // alone is shown by itself. A room name without a device name falls through to
            // unknownRoom.
            if (roomname != null && roomname.length() > 0 && deviceName != null && deviceName.length() > 0){
                itemHolder.room_name.setText( roomname + "-" + deviceName);
            }else if (deviceName != null && deviceName.length() > 0){
                itemHolder.room_name.setText(deviceName);
            }else {
                itemHolder.room_name.setText(unknownRoom);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null device list counts as empty.
        if (deviceList != null){
            return deviceList.size();
        }
        return 0;
    }
}
