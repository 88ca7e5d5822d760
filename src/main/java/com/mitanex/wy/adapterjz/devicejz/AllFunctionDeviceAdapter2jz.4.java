package com.mitanex.wy.adapterjz.devicejz;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mitanex.wy.R;
import com.mitanex.wy.customjz.IndicatorSeekBarjz;
import com.mitanex.wy.database.DatapointBean;
import com.mitanex.wy.entityjz.host.QueryDeviceDatajz;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.holderjz.ViewHolderCamerajz;
import com.mitanex.wy.holderjz.ViewHolderCinemajz;
import com.mitanex.wy.holderjz.ViewHolderDimmingjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.netty.MQClient;
import com.mitanex.wy.utiljz.MQUtils;
import com.mitanex.wy.utiljz.Tools;

public class AllFunctionDeviceAdapter2jz extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * One request object and one datapoint message are shared by every listener this adapter
     * installs. Each send must set devid, dpid and data before gson.toJson runs, or values from
     * the previous command go out with it.
     */
    QueryDeviceDatajz queryDeviceData = new QueryDeviceDatajz();
    QueryDeviceDatajz.DevdpmsgBean devdpmsgBean = new QueryDeviceDatajz.DevdpmsgBean();
    public Gson gson = new Gson();
    public Context context;
    private String unknownDevice,unknownRoom,brightness;

    /**
     * Installs the power toggle on the bottom view and the brightness handler on the seek bar.
     * With a null device no listeners are set, so a recycled holder keeps the ones from its
     * previous row.
     */
    private void setDimmingColorListener(final ProjectListResponse.Device device, ViewHolderDimmingjz viewHolder) {
        if (device != null) {
            // The device id is captured once at bind time and reused by both listeners.
            final int devid = device.getDeviceid();
            // The power state is read when the user clicks, not at bind time. The toggle therefore
            // follows the latest value stored on the device.
            viewHolder.mBottomView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DatapointBean dataPointBean = Tools.getLightingPowerDataPointBean(device.getProtocolid());
                    if (dataPointBean != null){
                        String dpid = dataPointBean.getId();
                        if (dpid != null){
                            // The datapoint id must be a decimal integer string. Otherwise
                            // parseInt throws inside the click handler.
                            int id = Integer.parseInt(dpid);
                            Object obj = device.getDpDataByDpID(id);
                            if (obj != null){
                                // An empty value means no power state has been reported yet. It is
                                // treated as off, so the click sends 1.
                                if (obj.toString().equals("")){
                                    devdpmsgBean.setDpid(id);
                                    devdpmsgBean.setDevid(devid);
                                    devdpmsgBean.setData(1);
                                    queryDeviceData.setDevdpmsg(devdpmsgBean);
                                    MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                                    String mqMessageContent = MQUtils.getInstance().getMQMessageContent(
                                            MyApplication.context.getString(R.string.close),
                                            device.getFloorname(), device.getRoomname(),
                                            device.getName(),
                                            MyApplication.context.getString(R.string.dimming), devid);
                                    MQUtils.getInstance().sendMessage(mqMessageContent);
                                }else {
                                    // The stored value may arrive as text such as "1.0", so it is
                                    // parsed as a double and truncated. "1.0" gives 1 and "0.0"
                                    // gives 0. Only 0 and 1 send a command; a value like 2 sends
                                    // nothing. Non-numeric text throws NumberFormatException
                                    // inside the click.
                                    int isOpen = (int) Double.parseDouble(obj.toString());
                                    if (isOpen == 0){//灯是关的，就开灯；
                                        devdpmsgBean.setDpid(id);
                                        devdpmsgBean.setDevid(devid);
                                        devdpmsgBean.setData(1);
                                        queryDeviceData.setDevdpmsg(devdpmsgBean);
                                        MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                                        String mqMessageContent = MQUtils.getInstance().getMQMessageContent(
                                                MyApplication.context.getString(R.string.close),
                                                device.getFloorname(), device.getRoomname(),
                                                device.getName(),
                                                MyApplication.context.getString(R.string.dimming), devid);
                                        MQUtils.getInstance().sendMessage(mqMessageContent);
                                    }else if (isOpen == 1){//灯是开的，就关灯；
                                        devdpmsgBean.setDpid(id);
                                        devdpmsgBean.setDevid(devid);
                                        devdpmsgBean.setData(0);
                                        queryDeviceData.setDevdpmsg(devdpmsgBean);
                                        MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                                        String mqMessageContent = MQUtils.getInstance().getMQMessageContent(
                                                MyApplication.context.getString(R.string.open),
                                                device.getFloorname(), device.getRoomname(),
                                                device.getName(),
                                                MyApplication.context.getString(R.string.dimming), devid);
                                        MQUtils.getInstance().sendMessage(mqMessageContent);
                                    }
                                }
                                // This runs whenever the value is non-null, even when no command
                                // was sent above. The label joins floor, room and name with no
                                // separator, so a null part appears as "null".
                                setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                            }
                        }
                    }
                }
            });
            // Nothing is sent while the thumb moves. Only releasing it sends a command, so one
            // drag produces one brightness message.
            viewHolder.mSeekBar.setOnSeekBarChangeListener(new IndicatorSeekBarjz.OnIndicatorSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, float progressFloat) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    DatapointBean dataPointBean = Tools.getLightingBrightnessDataPointBean(device.getProtocolid());
                    if (dataPointBean != null){
                        String dpid = dataPointBean.getId();
                        if (dpid != null){
                            int id = Integer.parseInt(dpid);
                            // The final position is read from the bar itself rather than from any
                            // progress callback.
                            int progress = seekBar.getProgress();
                            devdpmsgBean.setDevid(devid);
                            devdpmsgBean.setDpid(id);
                            devdpmsgBean.setData(progress);
                            queryDeviceData.setDevdpmsg(devdpmsgBean);
                            MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                            // The action text here is a fixed literal rather than a string
                            // resource, unlike the click messages.
                            String mqMessageContent = MQUtils.getInstance().getMQMessageContent("滑动", device.getFloorname(), device.getRoomname(),
                                    device.getName(),
                                    MyApplication.context.getString(R.string.dimming), devid);
                            MQUtils.getInstance().sendMessage(mqMessageContent);
                            // Each brightness change is recorded to history with the same joined
                            // floor, room and name label as a click.
                            setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                        }
                    }
                }
            });
        }
    }

    /**
     * The dimming color and color temperature rows share the same holder type and fill it with the
     * same helpers.
     */
    private void setDimmingColorData(ProjectListResponse.Device device, ViewHolderDimmingjz viewHolder) {
        setDimmingColorTemperatureDeviceName(device, viewHolder);
        setDimmingColorTemperatureRoomName(device, viewHolder);
        setDimmingColorTemperatureOpenState(device, viewHolder);
        setDimmingColorTemperatureBrightness(device, viewHolder);
        setLiXianImageState(device, viewHolder.she_bei_li_xian_image);
    }

    /**
     * Installs the same power toggle and brightness handlers as setDimmingColorListener. Both
     * dimming layouts send through the lighting power and brightness datapoints chosen by protocol
     * id.
     */
    private void setDimmingColorTemperatureListener(final ProjectListResponse.Device device, ViewHolderDimmingjz viewHolder) {
        if (device != null) {
            final int devid = device.getDeviceid();
            viewHolder.mBottomView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DatapointBean dataPointBean = Tools.getLightingPowerDataPointBean(device.getProtocolid());
                    if (dataPointBean != null){
                        String dpid = dataPointBean.getId();
                        if (dpid != null){
                            int id = Integer.parseInt(dpid);
                            Object obj = device.getDpDataByDpID(id);
                            if (obj != null){
                                // An empty value means no state has been reported yet, so it is
                                // treated as off and 1 is sent.
                                if (obj.toString().equals("")){
                                    devdpmsgBean.setDpid(id);
                                    devdpmsgBean.setDevid(devid);
                                    devdpmsgBean.setData(1);
                                    queryDeviceData.setDevdpmsg(devdpmsgBean);
                                    MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                                    String mqMessageContent = MQUtils.getInstance().getMQMessageContent(
                                            MyApplication.context.getString(R.string.close),
                                            device.getFloorname(), device.getRoomname(),
                                            device.getName(),
                                            MyApplication.context.getString(R.string.dimming), devid);
                                    MQUtils.getInstance().sendMessage(mqMessageContent);
                                }else {
                                    // Truncating the parsed double means "1.0" gives 1. Values
                                    // other than 0 or 1 send nothing but are still recorded to
                                    // history below.
                                    int isOpen = (int) Double.parseDouble(obj.toString());
                                    if (isOpen == 0){//灯是关的，就开灯；
                                        devdpmsgBean.setDpid(id);
                                        devdpmsgBean.setDevid(devid);
                                        devdpmsgBean.setData(1);
                                        queryDeviceData.setDevdpmsg(devdpmsgBean);
                                        MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                                        String mqMessageContent = MQUtils.getInstance().getMQMessageContent(
                                                MyApplication.context.getString(R.string.close),
                                                device.getFloorname(), device.getRoomname(),
                                                device.getName(),
                                                MyApplication.context.getString(R.string.dimming), devid);
                                        MQUtils.getInstance().sendMessage(mqMessageContent);
                                    }else if (isOpen == 1){//灯是开的，就关灯；
                                        devdpmsgBean.setDpid(id);
                                        devdpmsgBean.setDevid(devid);
                                        devdpmsgBean.setData(0);
                                        queryDeviceData.setDevdpmsg(devdpmsgBean);
                                        MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                                        String mqMessageContent = MQUtils.getInstance().getMQMessageContent(
                                                MyApplication.context.getString(R.string.open),
                                                device.getFloorname(), device.getRoomname(),
                                                device.getName(),
                                                MyApplication.context.getString(R.string.dimming), devid);
                                        MQUtils.getInstance().sendMessage(mqMessageContent);
                                    }
                                }
                                setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                            }
                        }
                    }
                }
            });
            viewHolder.mSeekBar.setOnSeekBarChangeListener(new IndicatorSeekBarjz.OnIndicatorSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, float progressFloat) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    DatapointBean dataPointBean = Tools.getLightingBrightnessDataPointBean(device.getProtocolid());
                    if (dataPointBean != null){
                        String dpid = dataPointBean.getId();
                        if (dpid != null){
                            int id = Integer.parseInt(dpid);
                            // The final bar position is sent only on release, giving one command
                            // per drag.
                            int progress = seekBar.getProgress();
                            devdpmsgBean.setDevid(devid);
                            devdpmsgBean.setDpid(id);
                            devdpmsgBean.setData(progress);
                            queryDeviceData.setDevdpmsg(devdpmsgBean);
                            MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                            String mqMessageContent = MQUtils.getInstance().getMQMessageContent("滑动", device.getFloorname(), device.getRoomname(),
                                    device.getName(),
                                    MyApplication.context.getString(R.string.dimming), devid);
                            MQUtils.getInstance().sendMessage(mqMessageContent);
                            setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                        }
                    }
                }
            });
        }
    }

    /**
     * Same steps as setDimmingColorData, so both dimming row types render identically.
     */
    private void setDimmingColorTemperatureData(ProjectListResponse.Device device, ViewHolderDimmingjz viewHolder) {
        setDimmingColorTemperatureDeviceName(device, viewHolder);
        setDimmingColorTemperatureRoomName(device, viewHolder);
        setDimmingColorTemperatureOpenState(device, viewHolder);
        setDimmingColorTemperatureBrightness(device, viewHolder);
        setLiXianImageState(device, viewHolder.she_bei_li_xian_image);
    }

    /**
     * Fills the brightness label and bar from the brightness datapoint. An empty value shows the
     * brightness prefix with 0 and puts the bar at 0. A value of "57.0" shows "57%" and sets
     * progress to 57. Non-numeric text throws NumberFormatException.
     */
    private void setDimmingColorTemperatureBrightness(ProjectListResponse.Device device, ViewHolderDimmingjz viewHolder) {
        if (device != null) {
            DatapointBean dataPointBean = Tools.getLightingBrightnessDataPointBean(device.getProtocolid());
            if (dataPointBean != null){
                String dpid = dataPointBean.getId();
                if (dpid != null){
                    Object brightnessObj = device.getDpDataByDpID(Integer.parseInt(dpid));
                    if (brightnessObj != null){
                        // Nothing is updated when the value is null, so a recycled holder keeps
                        // the previous row's text and progress.
                        if (brightnessObj.toString().equals("")){
                            viewHolder.mLiangdu.setText(brightness + ":" + 0);
                            viewHolder.mSeekBar.setProgress(0);
                        }else {
                            viewHolder.mLiangdu.setText(((int) Double.parseDouble(brightnessObj.toString())) + "%");
                            viewHolder.mSeekBar.setProgress((int) Double.parseDouble(brightnessObj.toString()));
                        }
                    }
                }
            }
        }
    }

    /**
     * The power datapoint is found by its name "lnrdimpwr" here. The click handlers look it up
     * through Tools by protocol id instead.
     */
    private void setDimmingColorTemperatureOpenState(ProjectListResponse.Device device, ViewHolderDimmingjz viewHolder) {
        if (device != null) {
            int id = device.getDpIDByDpName("lnrdimpwr");
            Object obj = device.getDpDataByDpID(id);
            if (obj != null){
                if (obj.toString().equals("")){
                    viewHolder.mBottomView.setBackgroundResource(R.drawable.shape28);
                }else {
                    int isOpen = (int) Double.parseDouble(obj.toString());
                    if (isOpen == 0){//关
                        viewHolder.mBottomView.setBackgroundResource(R.drawable.shape28);
                    }else if (isOpen == 1){//开
                        viewHolder.mBottomView.setBackgroundResource(R.drawable.shape27);
                    }
                }
            }
        }
    }

    /**
     * Only null falls back to the unknown-room text here. An empty room name is shown as an empty
     * label, unlike the camera and cinema rows.
     */
    private void setDimmingColorTemperatureRoomName(ProjectListResponse.Device device, ViewHolderDimmingjz viewHolder) {
        if (device != null) {
            String roomname = device.getRoomname();
            if (roomname != null) {
                viewHolder.mRoomName.setText(roomname);
            } else {
                viewHolder.mRoomName.setText(unknownRoom);
            }
        } else {
            viewHolder.mRoomName.setText(unknownRoom);
        }
    }

    /**
     * Only null falls back to the unknown-device text. An empty name is shown as is.
     */
    private void setDimmingColorTemperatureDeviceName(ProjectListResponse.Device device, ViewHolderDimmingjz viewHolder) {
        if (device != null) {
            String name = device.getName();
            if (name != null) {
                viewHolder.mDeviceName.setText(name);
            } else {
                viewHolder.mDeviceName.setText(unknownDevice);
            }
        } else {
            viewHolder.mDeviceName.setText(unknownDevice);
        }
    }

    /**
     * Camera rows show name, room, a protocol-specific icon and the offline indicator. They have
     * no controls bound here.
     */
    private void setCameraData(ProjectListResponse.Device device, ViewHolderCamerajz viewHolder) {
        setCameraDeviceName(device, viewHolder);
        setCameraRoomName(device, viewHolder);
        setCameraTypeImage(device, viewHolder);
        setLiXianImageState(device, viewHolder.she_bei_li_xian_image);
    }

    /**
     * Protocol ids 800 to 803 each select a camera icon. Any other id leaves the image untouched,
     * so a recycled holder shows whatever icon it last had.
     */
    private void setCameraTypeImage(ProjectListResponse.Device device, ViewHolderCamerajz viewHolder) {
        if (device != null) {
            int type = device.getProtocolid();
            if (type == 800) {
                viewHolder.image_device.setImageResource(R.mipmap.camera_c4x_blue);
            } else if (type == 801) {
                viewHolder.image_device.setImageResource(R.mipmap.camera_c5hc_blue);
            } else if (type == 802) {
                viewHolder.image_device.setImageResource(R.mipmap.camera_c6tc_blue);
            } else if (type == 803) {
                viewHolder.image_device.setImageResource(R.mipmap.camera_dp1_blue);
            }
        }
    }

    /**
     * Both null and empty room names fall back to the unknown-room text.
     */
    private void setCameraRoomName(ProjectListResponse.Device device, ViewHolderCamerajz viewHolder) {
        if (device != null) {
            String roomname = device.getRoomname();
            if (roomname != null) {
                if (roomname.length() > 0) {
                    viewHolder.mRoomName.setText(roomname);
                } else {
                    viewHolder.mRoomName.setText(unknownRoom);
                }
            } else {
                viewHolder.mRoomName.setText(unknownRoom);
            }
        } else {
            viewHolder.mRoomName.setText(unknownRoom);
        }
    }

    /**
     * Both null and empty names fall back to the unknown-device text.
     */
    private void setCameraDeviceName(ProjectListResponse.Device device, ViewHolderCamerajz viewHolder) {
        if (device != null) {
            String name = device.getName();
            if (name != null) {
                if (name.length() > 0) {
                    viewHolder.mDeviceName.setText(name);
                } else {
                    viewHolder.mDeviceName.setText(unknownDevice);
                }
            } else {
                viewHolder.mDeviceName.setText(unknownDevice);
            }
        } else {
            viewHolder.mDeviceName.setText(unknownDevice);
        }
    }

    /**
     * Cinema rows only show name, room and the offline indicator.
     */
    private void setCinemaData(ProjectListResponse.Device device, ViewHolderCinemajz viewHolder) {
        setCinemaDeviceName(device, viewHolder);
        setCinemaRoomName(device, viewHolder);
        setLiXianImageState(device, viewHolder.she_bei_li_xian_image);
    }

    /**
     * Same fallback rule as the camera rows: null or empty shows the unknown-room text.
     */
    private void setCinemaRoomName(ProjectListResponse.Device device, ViewHolderCinemajz viewHolder) {
        if (device != null){
            String roomname = device.getRoomname();
            if (roomname != null){
                if (roomname.length() > 0){
                    viewHolder.mRoomName.setText(roomname);
                }else {
                    viewHolder.mRoomName.setText(unknownRoom);
                }
            }else {
                viewHolder.mRoomName.setText(unknownRoom);
            }
        }else {
            viewHolder.mRoomName.setText(unknownRoom);
        }
    }

    /**
     * Null or empty names show the unknown-device text.
     */
    private void setCinemaDeviceName(ProjectListResponse.Device device, ViewHolderCinemajz viewHolder) {
        if (device != null){
            String name = device.getName();
            if (name != null){
                if (name.length() > 0){
                    viewHolder.mDeviceName.setText(name);
                }else {
                    viewHolder.mDeviceName.setText(unknownDevice);
                }
            }else {
                viewHolder.mDeviceName.setText(unknownDevice);
            }
        }else {
            viewHolder.mDeviceName.setText(unknownDevice);
        }
    }

}
