package com.mitanex.wy.adapterjz.devicejz;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mitanex.wy.R;
import com.mitanex.wy.database.DatapointBean;
import com.mitanex.wy.entityjz.host.QueryDeviceDatajz;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.holderjz.ViewHolderAirSwitchjz;
import com.mitanex.wy.holderjz.ViewHolderCurtainjz;
import com.mitanex.wy.holderjz.ViewHolderDehumidifierjz;
import com.mitanex.wy.holderjz.ViewHolderDimming2jz;
import com.mitanex.wy.holderjz.ViewHolderHeatPumpjz;
import com.mitanex.wy.holderjz.ViewHolderLightingjz;
import com.mitanex.wy.holderjz.ViewHolderMrdqlgCenterjz;
import com.mitanex.wy.holderjz.ViewHolderMusicjz;
import com.mitanex.wy.netty.MQClient;
import com.mitanex.wy.utiljz.Tools;

import java.text.DecimalFormat;

/**
 * Binds device tiles for several device kinds. Every datapoint setter below reads a raw value,
 * parses it as a double and casts it to int, so "1.0" and "1" both count as state 1, and "2.7"
 * truncates to 2. A non-numeric value throws NumberFormatException, which only the air switch
 * power setter catches.
 */
public class AllFunctionDeviceAdapter2jz extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //正常方式发送消息
    QueryDeviceDatajz queryDeviceData = new QueryDeviceDatajz();
    QueryDeviceDatajz.DevdpmsgBean devdpmsgBean = new QueryDeviceDatajz.DevdpmsgBean();
    public Gson gson = new Gson();
    /**
     * With the "#.0" pattern, 0.5 formats as ".5" and 0 as ".0", because no integer digit is
     * forced. The mix temperature setter writes zero as "0.0" by hand for this reason.
     */
    DecimalFormat df = new DecimalFormat("#.0");
    private String waterSupply;
    private String brightness;
    private String unknownRoom;
    private String unknownDevice;
    private String watt;
    /**
     * Air switch clicks are handed to this listener rather than sent from the adapter.
     */
    KongKaiListener kongKaiListener;

    //地暖中央状态
    private void setMrdqlgCenterOutStateImage(ProjectListResponse.Device device, ViewHolderMrdqlgCenterjz holder) {
        if (device == null || holder == null) {
            return;
        }

        // 0 hides the mode icon, 1 shows cooling and 2 shows heating. Any other value leaves the
        // icon as the recycled holder last had it.
        DatapointBean bean = Tools.getMrdqlgCenterModeDataPointBean(device.getProtocolid());
        if (null != bean) {
            Object dpData = device.getDpDataByDpID(Integer.parseInt(bean.getId()));
            if (null == dpData) {
                return;
            }

            if (dpData.toString().length() <= 0) {
                return;
            }
            int state = (int) Double.parseDouble(dpData.toString());//类型
            if (0 == state) {
                holder.mrdqlg_center_state_image.setVisibility(View.GONE);
            } else if (1 == state) {
                holder.mrdqlg_center_state_image.setVisibility(View.VISIBLE);
                holder.mrdqlg_center_state_image.setImageResource(R.mipmap.mrdqlg_zhi_leng);
                //制冷
            } else if (2 == state) {
                holder.mrdqlg_center_state_image.setVisibility(View.VISIBLE);
                holder.mrdqlg_center_state_image.setImageResource(R.mipmap.mrdqlg_zhi_re);
                //制热
            }
        }
    }

    //设置地暖中央的温度
    private void setMrdqlgCenterTemperature(ProjectListResponse.Device device, ViewHolderMrdqlgCenterjz holder) {
        if (device == null || holder == null) {
            return;
        }
        DatapointBean bean = Tools.getMrdqlgCenterTempDataPointBean(device.getProtocolid());
        if (null == bean) {
            return;
        }

        Object databean = device.getDpDataByDpID(Integer.parseInt(bean.getId()));
        if (null == databean) {
            return;
        }

        if (databean.toString().length() <= 0) {
            return;
        }
        // The value is truncated, not rounded, so 25.8 shows as "25" plus the unit.
        int count = (int) Double.parseDouble(databean.toString());
        holder.mParam.setText(count + bean.getUnit());
    }

    //设置地暖中央的混合出水温度,显示1位小数
    private void setMrdqlgCenterMixtemp(ProjectListResponse.Device device, ViewHolderMrdqlgCenterjz holder) {
        if (device == null || holder == null) {
            return;
        }

        DatapointBean bean = Tools.getMrdqlgCenterMixtempDataPointBean(device.getProtocolid());
        if (null == bean) {
            return;
        }

        Object databean = device.getDpDataByDpID(Integer.parseInt(bean.getId()));
        if (null == databean) {
            return;
        }

        if (databean.toString().length() <= 0) {
            return;
        }
        double count = Double.parseDouble(databean.toString());

        // Zero is special-cased so it shows ":0.0" instead of the ".0" that df would give. A value
        // of 23.46 shows as "23.5" with the supply label prefixed.
        if (count == 0) {
            holder.mParam.setText(waterSupply + ":0.0" + bean.getUnit());
        } else {
            holder.mParam.setText(waterSupply + ":" + df.format(count) + bean.getUnit());
        }
    }

    //设置地暖中央开关状态
    private void setMrdqlgCenterOpenSate(ProjectListResponse.Device device, ViewHolderMrdqlgCenterjz holder) {
        if (device == null || holder == null) {
            return;
        }

        DatapointBean bean = Tools.getMrdqlgCenterPowerDataPointBean(device.getProtocolid());
        if (null == bean) {
            return;
        }

        Object dpData = device.getDpDataByDpID(Integer.parseInt(bean.getId()));
        if (null == dpData) {
            return;
        }

        if (dpData.toString().length() <= 0) {
            return;
        }

        int state = (int) Double.parseDouble(dpData.toString());//类型
        // Only 0 means off here; any other value, including 2, shows the on background.
        if (0 == state) {
            holder.bottomView.setBackgroundResource(R.drawable.shape28);//关
            return;
        }
        holder.bottomView.setBackgroundResource(R.drawable.shape27);//开
    }

    //地暖中央房间名称
    private void setMrdqlgCenterRoomName(ProjectListResponse.Device device, ViewHolderMrdqlgCenterjz holder) {
        if (device == null || holder == null) {
            return;
        }
        String roomName = device.getRoomname();
        if (roomName != null) {
            holder.mRoomName.setText(roomName);
        } else {
            holder.mRoomName.setText(unknownRoom);
        }
    }

    //地暖中央设备名称
    private void setMrdqlgCenterDeviceName(ProjectListResponse.Device device, ViewHolderMrdqlgCenterjz holder) {
        if (device == null || holder == null) {
            return;
        }
        String deviceName = device.getName();
        // Names longer than 6 characters are cut to their first 6, with no ellipsis. "Living room"
        // becomes "Living".
        int lenth = 6;
        if (deviceName != null) {
            if (deviceName.length() > lenth) {
                String string = deviceName.substring(0, lenth);
                holder.mDeviceName.setText(string);
            } else {
                holder.mDeviceName.setText(deviceName);
            }
        } else {
            holder.mDeviceName.setText(unknownDevice);
        }
    }


    //除湿设备湿度
    private void setDehumiShiDu(ProjectListResponse.Device device, ViewHolderDehumidifierjz holder) {
        // Unlike the floor heating setters, the setters from here down have no null check on
        // device or holder; callers must pass non-null ones.
        DatapointBean bean = Tools.getDehumiShiDuDataPointBean(device.getProtocolid());
        if (null != bean) {
            Object dpData = device.getDpDataByDpID(Integer.parseInt(bean.getId()));
            if (dpData == null || dpData.toString().equals("")) {
                return;
            }
            // The parsed double is shown as is, so "55" displays as "55.0%".
            holder.mParam.setText(Double.parseDouble(dpData.toString()) + "%");
        }
    }

    //除湿设备开关
    private void setDehumiPower(ProjectListResponse.Device device, ViewHolderDehumidifierjz holder) {
        DatapointBean bean = Tools.getDehumiPowerDataPointBean(device.getProtocolid());
        if (null != bean) {
            Object dpData = device.getDpDataByDpID(Integer.parseInt(bean.getId()));
            if (dpData == null || dpData.toString().equals("")) {
                return;
            }
            int count = (int) Double.parseDouble(dpData.toString());
            // Values other than 0 and 1 change neither the background nor the icon, so a recycled
            // holder keeps the previous device's look.
            if (count == 0) {
                holder.bottomView.setBackgroundResource(R.drawable.shape28);
                holder.device_open_close.setImageResource(R.mipmap.device_white_close);
            } else if (count == 1) {
                holder.bottomView.setBackgroundResource(R.drawable.shape27);
                holder.device_open_close.setImageResource(R.mipmap.device_white_open);
            }
        }
    }

    //播放器播放图片
    private void setPlayStateImage(ProjectListResponse.Device device, ViewHolderMusicjz holder) {
        DatapointBean bean = Tools.getMusicPlayStateDataPointBean(device.getProtocolid());
        if (null != bean) {
            Object dpData = device.getDpDataByDpID(Integer.parseInt(bean.getId()));
            if (dpData == null || dpData.toString().equals("")) {
                return;
            }
            int count = (int) Double.parseDouble(dpData.toString());
            // 1 shows the pause icon; 0 and 2 both show the play icon.
            if (count == 0) {
                holder.imagePlay.setImageResource(R.mipmap.ic_paly);
            } else if (count == 1) {
                holder.imagePlay.setImageResource(R.mipmap.ic_zan_ting);
            } else if (count == 2) {
                holder.imagePlay.setImageResource(R.mipmap.ic_paly);
            }
        }
    }

    //窗帘设备开停合状态
    private void setCurtainPower(ProjectListResponse.Device device, ViewHolderCurtainjz holder) {
        DatapointBean bean = Tools.getCurtainPowerDataPointBean(device.getProtocolid());
        if (null != bean) {
            Object dpData = device.getDpDataByDpID(Integer.parseInt(bean.getId()));
            if (dpData == null || dpData.toString().equals("")) {
                return;
            }
            int count = (int) Double.parseDouble(dpData.toString());
            // 1 highlights open, 0 highlights stop and 2 highlights close. In each case the text,
            // background and image selection of all three buttons are reset together, so exactly
            // one stays highlighted.
            if (count == 1) {
                holder.text_kai.setTextColor(Color.parseColor("#ffffff")); //开
                holder.kai_parent.setBackgroundResource(R.drawable.shape26);
                holder.text_ting.setTextColor(Color.parseColor("#a6a6a6"));//停
                holder.ting_parent.setBackgroundResource(R.drawable.shape29);
                holder.text_he.setTextColor(Color.parseColor("#a6a6a6"));//合
                holder.he_parent.setBackgroundResource(R.drawable.shape29);

                holder.kai_image.setSelected(true);
                holder.he_image.setSelected(false);
                holder.ting_image.setSelected(false);
            } else if (count == 0) {
                holder.text_ting.setTextColor(Color.parseColor("#ffffff"));//停
                holder.ting_parent.setBackgroundResource(R.drawable.shape26);
                holder.text_kai.setTextColor(Color.parseColor("#a6a6a6"));//开
                holder.kai_parent.setBackgroundResource(R.drawable.shape29);
                holder.text_he.setTextColor(Color.parseColor("#a6a6a6"));//合
                holder.he_parent.setBackgroundResource(R.drawable.shape29);


                holder.kai_image.setSelected(false);
                holder.he_image.setSelected(false);
                holder.ting_image.setSelected(true);
            } else if (count == 2) {
                holder.text_he.setTextColor(Color.parseColor("#ffffff"));//合
                holder.he_parent.setBackgroundResource(R.drawable.shape26);
                holder.text_kai.setTextColor(Color.parseColor("#a6a6a6"));//开
                holder.kai_parent.setBackgroundResource(R.drawable.shape29);
                holder.text_ting.setTextColor(Color.parseColor("#a6a6a6"));//停
                holder.ting_parent.setBackgroundResource(R.drawable.shape29);

                holder.kai_image.setSelected(false);
                holder.he_image.setSelected(true);
                holder.ting_image.setSelected(false);
            } else {
                // An unknown state is only logged and the buttons keep whatever the holder showed
                // before.
                Log.e(getClass().getSimpleName() + "protocolid-261", dpData.toString());
            }
        }
    }

    //新版灯光设备亮度
    private void setLightingBrightness(ProjectListResponse.Device device, ViewHolderDimming2jz holder) {
        DatapointBean bean = Tools.getLightingBrightnessDataPointBean(device.getProtocolid());
        if (null != bean) {
            Object dpData = device.getDpDataByDpID(Integer.parseInt(bean.getId()));
            if (dpData == null) {
                return;
            }

            // An empty value is shown as the brightness label with 0 and resets the seek bar. A
            // number is shown as a bare percentage, and "80.0" becomes "80%".
            if (dpData.toString().equals("")) {
                holder.mLiangdu.setText(brightness + ":0");
                holder.mSeekBar.setProgress(0);
            } else {
                int count = (int) Double.parseDouble(dpData.toString());
                holder.mLiangdu.setText(count + "%");
                holder.mSeekBar.setProgress(count);
            }
        }
    }

    //新版灯光设备开关
    private void setLightingPower(ProjectListResponse.Device device, ViewHolderDimming2jz holder) {
        DatapointBean bean = Tools.getLightingPowerDataPointBean(device.getProtocolid());
        if (null != bean) {
            Object dpData = device.getDpDataByDpID(Integer.parseInt(bean.getId()));
            if (dpData == null) {
                return;
            }
            // An empty value forces the off background but leaves the name colour unchanged.
            if (dpData.toString().equals("")) {
                holder.mBottomView.setBackgroundResource(R.drawable.shape28);
                return;
            }
            // Only 0 and 1 are handled; other values leave both background and name colour as the
            // recycled holder had them.
            int count = (int) Double.parseDouble(dpData.toString());
            if (count == 0) {
                holder.mBottomView.setBackgroundResource(R.drawable.shape28);
                holder.mDeviceName.setTextColor(Color.parseColor("#999999"));
            } else if (count == 1) {
                holder.mBottomView.setBackgroundResource(R.drawable.shape27);
                holder.mDeviceName.setTextColor(Color.parseColor("#ffffff"));
            }
        }
    }

    //灯光设备开关
    private void setLightingPower(ProjectListResponse.Device device, ViewHolderLightingjz holder) {
        DatapointBean bean = Tools.getLightingPowerDataPointBean(device.getProtocolid());
        if (null != bean) {
            Object dpData = device.getDpDataByDpID(Integer.parseInt(bean.getId()));
            if (dpData == null) {
                return;
            }
            if (dpData.toString().equals("")) {
                holder.mBottomView.setBackgroundResource(R.drawable.shape28);
                return;
            }
            int count = (int) Double.parseDouble(dpData.toString());
            if (count == 0) {
                holder.mBottomView.setBackgroundResource(R.drawable.shape28);
                holder.mDeviceName.setTextColor(Color.parseColor("#999999"));
            } else if (count == 1) {
                holder.mBottomView.setBackgroundResource(R.drawable.shape27);
                holder.mDeviceName.setTextColor(Color.parseColor("#ffffff"));
            }
        }
    }


    private void setAirSwitchRoomName(final ProjectListResponse.Device device, final ViewHolderAirSwitchjz holder) {
        holder.mRoomName.setText(device.getRoomname());
    }

    private void setAirSwitchDeviceName(final ProjectListResponse.Device device, final ViewHolderAirSwitchjz holder) {
        try {
            holder.mDeviceName.setText(device.getName());
        } catch (Exception e) {
        }
    }

    private void setAirSwitchTotalPower(final ProjectListResponse.Device device, final ViewHolderAirSwitchjz holder) {
        try {
            // Zero watts is written first, so every early return and any swallowed exception
            // leaves "0" showing rather than the previous device's value.
            holder.mParam.setText("0" + watt);
            DatapointBean bean = Tools.getAirSwitchTotalPowerDataPointBean(device.getProtocolid());
            if (null != bean) {
                Object dpData = device.getDpDataByDpID(Integer.parseInt(bean.getId()));
                if (dpData == null) {
                    return;
                }
                if (dpData.toString() == null) {
                    return;
                }

                if (dpData.toString().length() <= 0) {
                    return;
                }

                // Power is truncated to whole watts: 1234.9 shows as "1234" plus the unit.
                int totalPower = (int) Double.parseDouble(dpData.toString());
                holder.mParam.setText("" + totalPower + watt);
            }

        } catch (Exception e) {
        }

    }

    private void setAirSwitchOpenState(final ProjectListResponse.Device device, final ViewHolderAirSwitchjz holder) {
        DatapointBean bean = Tools.getAirSwitchPowerDataPointBean(device.getProtocolid());
        if (null != bean) {
            Object dpData = device.getDpDataByDpID(Integer.parseInt(bean.getId()));
            if (dpData == null) {
                return;
            }
            if (dpData.toString() == null) {
                return;
            }

            if (dpData.toString().length() <= 0) {
                return;
            }
            int state = (int) Double.parseDouble(dpData.toString());//类型
            // States other than 0 and 1 leave the background untouched.
            switch (state) {
                case 0:
                    holder.bottomView.setBackgroundResource(R.drawable.shape28);//关
                    break;
                case 1:
                    holder.bottomView.setBackgroundResource(R.drawable.shape27);//开
                    break;
            }
        }
    }

    private void setAirSwitchExceptionState(final ProjectListResponse.Device device, final ViewHolderAirSwitchjz holder) {
        // State 1 hides the power bar and shows the exception bar and dot; state 0 reverses this.
        // Other values leave visibility as it was, so a recycled holder can keep an exception
        // view.
        int exceptionState = device.getAir_switch_exception_state();
        switch (exceptionState) {
            case 0:
                holder.air_switch_state_bottom.setVisibility(View.GONE);
                holder.air_switch_exception_point.setVisibility(View.GONE);
                holder.bottomView.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.bottomView.setVisibility(View.GONE);
                holder.air_switch_state_bottom.setVisibility(View.VISIBLE);
                holder.air_switch_exception_point.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void setAirSwitchItemClick(final ProjectListResponse.Device device, final ViewHolderAirSwitchjz holder) {
        // The listener is bound to the bottom bar, which is hidden while the exception state is 1,
        // so no click is possible then.
        holder.bottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kongKaiListener.mKongKaiClick(device);
            }
        });
    }

    //热泵点击:发送power=0
    private void setHeatPumpOpenClick(ViewHolderHeatPumpjz holder, ProjectListResponse.Device device) {
        // setOnClickListener replaces any earlier listener on the same view, so whichever of this
        // method and the next runs last decides the click action.
        holder.bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                devdpmsgBean.setDevid(device.getDeviceid());
                // The dpid is looked up by the datapoint name "power" on each click, not once at
                // bind time.
                devdpmsgBean.setDpid(device.getDpIDByDpName("power"));
                // The data sent is always 0.
                devdpmsgBean.setData(0);
                queryDeviceData.setDevdpmsg(devdpmsgBean);
                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));

            }
        });
    }

    //热泵点击:发送power=0
    private void setHeatPumpCloseClick(ViewHolderHeatPumpjz holder, ProjectListResponse.Device device) {
        // Binds to the same view as the method above and builds the same message with data 0.
        holder.bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                devdpmsgBean.setDevid(device.getDeviceid());
                devdpmsgBean.setDpid(device.getDpIDByDpName("power"));
                devdpmsgBean.setData(0);
                queryDeviceData.setDevdpmsg(devdpmsgBean);
                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));

            }
        });
    }
}
