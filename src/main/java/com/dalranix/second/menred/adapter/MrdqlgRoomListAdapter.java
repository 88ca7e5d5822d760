/*
 * Shows one RecyclerView row per project device, with a name label, a temperature, a power icon
 * and a status icon. Each bind uses the device's protocol id to look up datapoint definitions
 * through Tools. It then reads the matching value with getDpDataByDpID and parses it as a double,
 * truncating to int where a state is needed. Taps on the row and on the power area go to the
 * listener with the device bound at that time. The list is held by reference, and setDeviceList
 * only swaps the field.
 */
package com.dalranix.second.menred.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.database.DatapointBean;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.holder.MrdqlgRoomItemHolder;
import com.dalranix.second.menred.listener.MrdqlgRoomListAdapterListener;
import com.dalranix.second.menred.util.Tools;

import java.text.DecimalFormat;
import java.util.List;

public class MrdqlgRoomListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept as passed, not copied; getItemCount reports zero while it is null.
     */
    List<ProjectListResponse.Device> deviceList;
    MrdqlgRoomListAdapterListener listener;
    /**
     * One decimal place with at least one integer digit, e.g. 23.46 gives "23.5" and 0.5 gives
     * "0.5".
     */
    DecimalFormat df=new DecimalFormat("#0.0");
    /**
     * Label used when the device name is missing or empty; read once at construction.
     */
    String unknownRoom;

    public MrdqlgRoomListAdapter(List<ProjectListResponse.Device> deviceList,MrdqlgRoomListAdapterListener listener) {
        this.deviceList=deviceList;
        this.listener=listener;
        // MyApplication.context must already be set when the adapter is built.
        unknownRoom= MyApplication.context.getString(R.string.unknownRoom);
    }

    public List<ProjectListResponse.Device> getDeviceList() {
        return deviceList;
    }

    /**
     * No notify call is made here, so the caller must tell the RecyclerView to rebind after
     * swapping the list.
     */
    public void setDeviceList(List<ProjectListResponse.Device> deviceList) {
        this.deviceList = deviceList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so that RecyclerView attaches the row itself.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.mrdqlg_room_item,parent,false);
        return new MrdqlgRoomItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder, so the cast below always holds.
        ProjectListResponse.Device device=deviceList.get(position);
        MrdqlgRoomItemHolder mrdqlgRoomItemHolder=(MrdqlgRoomItemHolder)holder;
        setMrdqlgRoomData(device,mrdqlgRoomItemHolder);
        // Listeners are set again on every bind because holders are recycled; otherwise a reused
        // row would report the device it showed before.
        setMrdqlgRoomListener(device,mrdqlgRoomItemHolder);
    }

    /**
     * The device is captured as final so each click reports the device bound when the listener was
     * set; the listener field is called without a null check.
     */
    private void setMrdqlgRoomListener(final ProjectListResponse.Device device, MrdqlgRoomItemHolder holder){
        if(device!=null&&holder!=null){
            holder.openParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onMrdqlgRoomPowerClick(device);
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onMrdqlgRoomClick(device);
                }
            });
        }
    }

    /**
     * Each setter writes only its own views; runmodeImage is filled by setMrdqlgRoomOutStateImage.
     */
    private void setMrdqlgRoomData(ProjectListResponse.Device data,MrdqlgRoomItemHolder holder){
        setRoomName(data,holder);
        setTemp(data,holder);
        setPower(data,holder);
        setMrdqlgRoomOutStateImage(data,holder.runmodeImage);

    }
    /**
     * In run mode 0 the fpstatus datapoint decides the icon, and in mode 1 the fsfstatus datapoint
     * does; a nonzero status shows the matching icon and zero hides it. Example: runmode "0.0"
     * with fpstatus "1" shows mrdqlg_feng_pan.
     */
    private void setMrdqlgRoomOutStateImage(ProjectListResponse.Device data,ImageView imageView){
        if(data!=null&&imageView!=null){
            // Hidden first so a recycled row keeps no icon from an earlier device when a lookup
            // below finds nothing.
            imageView.setVisibility(View.GONE);
            int productid=data.getProtocolid();
            DatapointBean mrdqlg_room_runmode_datapointBean= Tools.getMrdqlgRoomRunmodeDataPointBean(productid);
            if(mrdqlg_room_runmode_datapointBean!=null){
                // The datapoint id is a string, and Integer.parseInt throws NumberFormatException
                // if it is not numeric.
                Object runmode_object=data.getDpDataByDpID(Integer.parseInt(mrdqlg_room_runmode_datapointBean.getId()));
                // A missing or empty value leaves the image hidden.
                if(runmode_object!=null&&runmode_object.toString().length()>0) {

                    // Values may arrive as "1" or "1.0"; parsing as a double and then casting
                    // accepts both and truncates, e.g. 1.9 becomes 1.
                    int runmode=(int)Double.parseDouble(runmode_object.toString());
                    // A runmode other than 0, 1 or 2 also leaves the image hidden.
                    if(runmode==0){
                        DatapointBean mrdqlg_room_fpstatus_datapointBean=Tools.getMrdqlgRoomFpstatusDataPointBean(productid);
                        if(mrdqlg_room_fpstatus_datapointBean!=null) {

                            String mrdqlg_room_fpstatus_id=mrdqlg_room_fpstatus_datapointBean.getId();
                            if(mrdqlg_room_fpstatus_id!=null){
                                Object mrdqlg_room_fpstatus_data=data.getDpDataByDpID(Integer.parseInt(mrdqlg_room_fpstatus_id));
                                if(mrdqlg_room_fpstatus_data!=null&&mrdqlg_room_fpstatus_data.toString()!=null&&mrdqlg_room_fpstatus_data.toString().length()>0){
                                    // Same double-then-int parse as the run mode, so "2.0" counts
                                    // as nonzero.
                                    int mrdqlg_room_fpstatus_value=(int)Double.parseDouble(mrdqlg_room_fpstatus_data.toString());
                                    if(mrdqlg_room_fpstatus_value==0){
                                        imageView.setVisibility(View.GONE);
                                    }else{
                                        imageView.setVisibility(View.VISIBLE);
                                        imageView.setImageResource(R.mipmap.mrdqlg_feng_pan);
                                    }
                                }
                            }
                        }
                    }else if(runmode==1){
                        DatapointBean mrdqlg_room_fsfstatus_datapointBean=Tools.getMrdqlgRoomFsfstatusDataPointBean(productid);
                        if(mrdqlg_room_fsfstatus_datapointBean!=null) {
                            String mrdqlg_room_fsfstatus_id = mrdqlg_room_fsfstatus_datapointBean.getId();
                            if(mrdqlg_room_fsfstatus_datapointBean!=null) {
                                Object mrdqlg_room_fsfstatus_data = data.getDpDataByDpID(Integer.parseInt(mrdqlg_room_fsfstatus_id));
                                if (mrdqlg_room_fsfstatus_data != null && mrdqlg_room_fsfstatus_data.toString().length() > 0) {
                                    int mrdqlg_room_fsfstatus_value = (int) Double.parseDouble(mrdqlg_room_fsfstatus_data.toString());
                                    if (mrdqlg_room_fsfstatus_value == 0) {
                                        imageView.setVisibility(View.GONE);
                                    } else {
                                        imageView.setVisibility(View.VISIBLE);
                                        imageView.setImageResource(R.mipmap.mrdqlg_fu_she);
                                    }
                                }
                            }
                        }
                    }else if(runmode==2){
                        // Mode 2 has no status icon.
                        imageView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
    /**
     * Maps run modes 0, 1 and 2 to white mode icons; any other value, or a missing value, leaves
     * the image unchanged.
     */
    private void setRunmode(ProjectListResponse.Device mibeeDevice, MrdqlgRoomItemHolder holder) {
        if(mibeeDevice!=null&&holder!=null){
            int productid=mibeeDevice.getProtocolid();
            DatapointBean mrdqlg_room_runmode_datapointBean=Tools.getMrdqlgRoomRunmodeDataPointBean(productid);
            if(mrdqlg_room_runmode_datapointBean!=null){

                Object runmode_object=mibeeDevice.getDpDataByDpID(Integer.parseInt(mrdqlg_room_runmode_datapointBean.getId()));
                if(runmode_object!=null&&runmode_object.toString().length()>0) {

                    int runmode=(int)Double.parseDouble(runmode_object.toString());
                    if(runmode==0){
                        holder.runmodeImage.setImageResource(R.mipmap.mrdqlg_room_mode_feng_pan_white);
                    }
                    else if(runmode==1){
                        holder.runmodeImage.setImageResource(R.mipmap.mrdqlg_room_mode_fu_she_white);
                    }
                    else if(runmode==2){
                        holder.runmodeImage.setImageResource(R.mipmap.mrdqlg_room_mode_ai_white);
                    }
                }
            }
        }
    }
    /**
     * Power 0 shows ic_white_open and 1 shows ic_lan_open; any other value, a missing datapoint or
     * an empty value leaves the image unchanged.
     */
    private void setPower(ProjectListResponse.Device device,MrdqlgRoomItemHolder holder){
        if(device!=null&&holder!=null){
            int productid=device.getProtocolid();
            DatapointBean mrdqlg_room_power_datapointBean=Tools.getMrdqlgRoomPowerDataPointBean(productid);
            if(mrdqlg_room_power_datapointBean!=null){
                Object power_object=device.getDpDataByDpID(Integer.parseInt(mrdqlg_room_power_datapointBean.getId()));
                if(power_object!=null&&power_object.toString().length()>0) {
                    int power=(int)Double.parseDouble(power_object.toString());
                    if(power==0){
                        holder.image_kai_guan.setImageResource(R.mipmap.ic_white_open);
                    }
                    else if(power==1){
                        holder.image_kai_guan.setImageResource(R.mipmap.ic_lan_open);
                    }
                }
            }
        }
    }
    /**
     * The text is cleared first, so a missing datapoint or empty value shows nothing. A reading of
     * zero is written as "0.0" plus the unit, and other readings go through df, e.g. 21.75 with
     * unit "°C" gives "21.8°C".
     */
    private void setTemp(ProjectListResponse.Device device,MrdqlgRoomItemHolder holder){
        if(device!=null&&holder!=null){
            int productid=device.getProtocolid();
            holder.settemp.setText("");
            DatapointBean mrdqlg_room_temp_datapointBean=Tools.getMrdqlgRoomTempDataPointBean(productid);
            if(mrdqlg_room_temp_datapointBean!=null){
                Object temp_object=device.getDpDataByDpID(Integer.parseInt(mrdqlg_room_temp_datapointBean.getId()));
                if(temp_object!=null&&temp_object.toString().length()>0){
                    // Double.parseDouble throws on non-numeric text.
                    double temp=Double.parseDouble(temp_object.toString());
                    if(temp==0){
                        holder.settemp.setText(""+0.0+mrdqlg_room_temp_datapointBean.getUnit());
                    }
                    else{
                        holder.settemp.setText(""+df.format(temp)+mrdqlg_room_temp_datapointBean.getUnit());
                    }
                }
            }
        }
    }
    /**
     * Priority: "room-device" when both names are non-empty, e.g. "Kitchen-Heater"; the device
     * name alone when the room name is missing; unknownRoom when the device name is missing, even
     * if a room name exists.
     */
    private void setRoomName(ProjectListResponse.Device device,MrdqlgRoomItemHolder holder){
        if(device!=null&&holder!=null){
            String roomname=device.getRoomname();
            String devicename=device.getName();
            if(roomname!=null&&roomname.length()>0&&devicename!=null&&devicename.length()>0){
                holder.room_name.setText(roomname+"-"+devicename);
            }
            else if(devicename!=null&&devicename.length()>0){
                holder.room_name.setText(devicename);
            }
            else{
                holder.room_name.setText(unknownRoom);
            }

        }
    }

    @Override
    public int getItemCount() {
        if(deviceList!=null){
            return deviceList.size();
        }
        else{
            return 0;
        }
    }
}
