/*
 * Renders one RecyclerView row per room device: a name, a set temperature, a power icon and an
 * icon for how the air is delivered, with row and power taps passed to a listener. Each value
 * comes from the same lookup chain. The device's protocol id selects a DatapointBean through
 * Tools, that bean's id selects the device's datapoint value, and the value is parsed as a double
 * before an image or text is chosen. Any missing bean, missing value or empty value makes that
 * setter return early. The row then keeps whatever its recycled holder last showed for that part.
 */
package com.mitanex.wy.adapterjz;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;
import com.mitanex.wy.database.DatapointBean;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.holderjz.MrdqlgRoomItemHolderjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.listener.MrdqlgRoomListAdapterListenerjz;
import com.mitanex.wy.utiljz.Tools;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 房间List的Adapter
 */
public class MrdqlgRoomListAdapterjz extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Device list owned by the caller; positions in the RecyclerView index straight into it.
     */
    List<ProjectListResponse.Device> deviceList;
    MrdqlgRoomListAdapterListenerjz listener;
    /**
     * Localized fallback label, read once at construction from the application context, shown when
     * a device has no usable name.
     */
    String unknownRoom;
    /**
     * One decimal place with no forced integer digit, so 23.46 formats as "23.5" but 0.5 formats
     * as ".5".
     */
    DecimalFormat df = new DecimalFormat("#.0");

    public MrdqlgRoomListAdapterjz(List<ProjectListResponse.Device> deviceList, MrdqlgRoomListAdapterListenerjz listener)
    {
        this.deviceList = deviceList;
        this.listener = listener;
        unknownRoom = MyApplication.context.getString(R.string.unknownRoom);
    }

    public List<ProjectListResponse.Device> getDeviceList()
    {
        return deviceList;
    }

    /**
     * Only replaces the reference; the caller must still notify the adapter before rows change.
     */
    public void setDeviceList(List<ProjectListResponse.Device> deviceList)
    {
        this.deviceList = deviceList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View convertView =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.mrdqlg_room_item, parent, false);
        return new MrdqlgRoomItemHolderjz(convertView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // Binding assumes the holder was made by onCreateViewHolder, so the cast to
        // MrdqlgRoomItemHolderjz always matches this adapter's single view type.
        final ProjectListResponse.Device device = deviceList.get(position);
        final MrdqlgRoomItemHolderjz itemHolderjz = (MrdqlgRoomItemHolderjz)holder;
        setMrdqlgRoomData(device, itemHolderjz); //设置文本显示数据，图片显示数据
        setMrdqlgRoomListener(device, itemHolderjz); //设置监听
    }

    /**
     * 给房间列表的开关按钮设置监听
     * @param device
     * @param holder
     */
    private void setMrdqlgRoomListener(final ProjectListResponse.Device device, MrdqlgRoomItemHolderjz holder)
    {
        // Listeners are rebound on every bind so a recycled row reports the device it currently
        // shows, not an earlier one.
        if(null == device || null == holder) return;

        holder.openParent.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                listener.onMrdqlgRoomPowerClick(device);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                listener.onMrdqlgRoomClick(device);
            }
        });
    }

    /**
     * 设置房间item文本显示数据，图片显示数据
     * @param device
     * @param holder
     */
    private void setMrdqlgRoomData(ProjectListResponse.Device device, MrdqlgRoomItemHolderjz holder)
    {
        setRoomName(device, holder); //设置对象名称
        setTemp(device, holder); //设置温度
        setPower(device, holder); //设置开关
        // Only the runmode image view is passed, since this setter controls that view's visibility
        // as well as its picture.
        setMrdqlgRoomOutStateImage(device, holder.runmodeImage);
    }

    /**
     * 设置风机出风状态
     * @param device
     * @param imageView
     */
    private void setMrdqlgRoomOutStateImage(ProjectListResponse.Device device, ImageView imageView)
    {
        if(null == device || null == imageView) return;
        // The protocol id selects which datapoint ids apply to this device; the same id is reused
        // for the runmode lookup and for the per-mode status lookups below.
        int projectId = device.getProtocolid();

        DatapointBean mrdqlgRoomRunmodeDataPointBean = Tools.getMrdqlgRoomRunmodeDataPointBean(projectId);
        if(null == mrdqlgRoomRunmodeDataPointBean) return;
        // Datapoint ids are stored as strings on the bean and parsed here to look up the device's
        // value.
        int runmode = Integer.parseInt(mrdqlgRoomRunmodeDataPointBean.getId());
        Object runmodeData = device.getDpDataByDpID(runmode);

        if(null == runmodeData || runmodeData.toString().length() <= 0) return;
        // Values may arrive as decimal text, so they are parsed as double and truncated: "1.0"
        // gives 1 and "2.7" gives 2. A runmode outside 0 to 2 leaves the image untouched.
        int runmodeInt = (int)Double.parseDouble(runmodeData.toString());

        if(runmodeInt == 0) //风盘
        {
            DatapointBean mrdqlgRoomFpstatusDataPointBean = Tools.getMrdqlgRoomFpstatusDataPointBean(projectId);
            if(null == mrdqlgRoomFpstatusDataPointBean) return;
            String fpstatusStr1 = mrdqlgRoomFpstatusDataPointBean.getId();
            if(null == fpstatusStr1) return;
            int fpstatus1= Integer.parseInt(fpstatusStr1);
            Object fpstatusData = device.getDpDataByDpID(fpstatus1);

            if(null == fpstatusData || fpstatusData.toString() == null || fpstatusData.toString().length() <= 0) return;
            int fpstatusInt = (int)Double.parseDouble(fpstatusData.toString());

            // A status of 0 hides the icon; any nonzero status shows the fan-coil icon.
            if(fpstatusInt == 0) //不出风
            {
                imageView.setVisibility(View.GONE);
            }
            else //出风
            {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.mipmap.mrdqlg_feng_pan);
            }
        }
        else if(runmodeInt == 1) //辐射
        {
            DatapointBean mrdqlgRoomFsfstatusDataPointBean = Tools.getMrdqlgRoomFsfstatusDataPointBean(projectId);
            if(null == mrdqlgRoomFsfstatusDataPointBean) return;
            String fsfstatusStr = mrdqlgRoomFsfstatusDataPointBean.getId();
            // Unlike the fan-coil branch, a null id or empty value here falls through without
            // returning, which has the same effect since nothing follows.
            if(null != fsfstatusStr)
            {
                int fsfstatus= Integer.parseInt(fsfstatusStr);
                Object fsfstatusData = device.getDpDataByDpID(fsfstatus);
                if(null != fsfstatusData && fsfstatusData.toString().length() > 0)
                {
                    int fsfstatusInt = (int)Double.parseDouble(fsfstatusData.toString());
                    if(fsfstatusInt == 0) //不出风
                    {
                        imageView.setVisibility(View.GONE);
                    }
                    else
                    {
                        imageView.setVisibility(View.VISIBLE);
                        imageView.setImageResource(R.mipmap.mrdqlg_fu_she);
                    }
                }
            }
        }
        else if(runmodeInt == 2) //自动
        {
            // Automatic mode never shows a delivery icon, so no status datapoint is read.
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * 根据runmode的点位数据设置风盘，新风，自动模式的图片
     * @param device
     * @param holder
     */
    private void setRunmode(ProjectListResponse.Device device, MrdqlgRoomItemHolderjz holder)
    {
        // Same runmode lookup as the delivery-state method, but picks a white mode icon for values
        // 0, 1 and 2 and never changes visibility.
        if(null == device || null == holder) return;
        //设置哪种模式
        DatapointBean mrdqlgRoomRunmodeDataPointBean = Tools.getMrdqlgRoomRunmodeDataPointBean(device.getProtocolid());
        if(null == mrdqlgRoomRunmodeDataPointBean) return;

        int runmode = Integer.parseInt(mrdqlgRoomRunmodeDataPointBean.getId());
        Object runmodeData = device.getDpDataByDpID(runmode);
        if(null == runmodeData || runmodeData.toString().length() <= 0) return;

        int runmodeInt = (int)Double.parseDouble(runmodeData.toString());
        if(runmodeInt == 0) //风盘
        {
            holder.runmodeImage.setImageResource(R.mipmap.mrdqlg_room_mode_feng_pan_white);
        }
        else if(runmodeInt == 1) //辐射
        {
            holder.runmodeImage.setImageResource(R.mipmap.mrdqlg_room_mode_fu_she_white);

        }
        else if(runmodeInt == 2) //自动
        {
            holder.runmodeImage.setImageResource(R.mipmap.mrdqlg_room_mode_ai_white);
        }
    }

    /**
     * 设置开关
     * @param device
     * @param holder
     */
    private void setPower(ProjectListResponse.Device device, MrdqlgRoomItemHolderjz holder)
    {
        if(null == device || null == holder) return;
        DatapointBean mrdqlgRoomPowerDataPointBean = Tools.getMrdqlgRoomPowerDataPointBean(device.getProtocolid());
        if(null == mrdqlgRoomPowerDataPointBean) return;

        int power = Integer.parseInt(mrdqlgRoomPowerDataPointBean.getId());
        Object powerData = device.getDpDataByDpID(power);
        if(null == powerData || powerData.toString().length() <= 0) return;

        // Only 0 and 1 change the icon; any other parsed value keeps the holder's previous power
        // image.
        int powerInt = (int)Double.parseDouble(powerData.toString());
        if(powerInt == 0) //关
        {
            holder.image_kai_guan.setImageResource(R.mipmap.ic_white_open);
        }
        else if(powerInt == 1) //开
        {
            holder.image_kai_guan.setImageResource(R.mipmap.ic_lan_open);
        }
    }

    /**
     * 设置温度
     * @param device
     * @param holder
     */
    private void setTemp(ProjectListResponse.Device device, MrdqlgRoomItemHolderjz holder)
    {
        if(null == device || null == holder) return;
        DatapointBean mrdqlgRoomTempDataPointBean = Tools.getMrdqlgRoomTempDataPointBean(device.getProtocolid());
        if(null == mrdqlgRoomTempDataPointBean) return;

        int temp = Integer.parseInt(mrdqlgRoomTempDataPointBean.getId());
        Object tempData = device.getDpDataByDpID(temp);
        if(null == tempData || tempData.toString().length() <= 0) return;

        // Unlike the other setters, the temperature keeps its fraction instead of truncating to
        // int.
        double tempDouble = Double.parseDouble(tempData.toString());

        // Zero is written out as "0.0" because df would render it as ".0"; the bean's unit text is
        // appended in both branches.
        if(tempDouble == 0.0)
        {
            holder.settemp.setText("0.0" + mrdqlgRoomTempDataPointBean.getUnit());
        }
        else
        {
            // For example a value of 23.46 with unit "℃" shows as "23.5℃".
            holder.settemp.setText(df.format(tempDouble) + mrdqlgRoomTempDataPointBean.getUnit());
        }
    }

    /**
     * 设置对象名称
     * @param device
     * @param holder
     */
    private void setRoomName(ProjectListResponse.Device device, MrdqlgRoomItemHolderjz holder)
    {
        if(null == device || null == holder) return;
        String roomName = device.getRoomname();
        String deviceName = device.getName();
        // Room "A" with device "Fan" shows "A-Fan". A device name without a room shows just "Fan".
        // With no device name the fallback label is shown even if a room name exists.
        if(null != roomName && roomName.length() > 0 && null != deviceName && deviceName.length() > 0)
        {
            holder.room_name.setText(roomName + "-" + deviceName);
        }
        else if(null != deviceName && deviceName.length() > 0)
        {
            holder.room_name.setText(deviceName);
        }
        else
        {
            holder.room_name.setText(unknownRoom);
        }
    }

    @Override
    public int getItemCount()
    {
        // A null list yields zero rows rather than failing.
        if(null != deviceList)
        {
            return deviceList.size();
        }
        return 0;
    }

}
