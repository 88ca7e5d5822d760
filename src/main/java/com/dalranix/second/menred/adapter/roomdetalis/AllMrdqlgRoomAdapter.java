/*
 * Shows each room device of a list as a row and passes taps on the row's controls to a Listener.
 * The row holds the device's name, power icon, set temperature, run mode, fan speed, room
 * temperature and humidity. On every bind, onBindViewHolder fills the row through setData and then
 * attaches click handlers through setListerner. Each filler asks Tools for the datapoint that
 * belongs to the device's protocol id, reads that datapoint's current value from the device, and
 * turns it into text or an icon. Mode and fan-speed values are looked up in name/value pairs that
 * getParameterList builds from the datapoint's JSON arrays. Icons are then chosen by comparing the
 * matched name with label strings the constructor loads once.
 */
package com.dalranix.second.menred.adapter.roomdetalis;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;
import com.dalranix.second.menred.database.DatapointBean;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.holder.AllMrdqlgRoomAdapterHolder;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.Parameter;
import com.dalranix.second.menred.util.Tools;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

//全部--地暖清凉供房间
public class AllMrdqlgRoomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    String TAG = "AllMrdqlgRoomAdapter";
    /**
     * Used only to inflate rows; every label below is read from MyApplication.context instead.
     */
    Context mContext;
    Listener listener;
    /**
     * Kept by reference, not copied, so changes the caller makes appear on the next bind, and
     * getItemCount reads its size live.
     */
    List<ProjectListResponse.Device> deviceList;
    /**
     * With "0.0" one decimal is kept with a leading zero, e.g. 21.46 gives "21.5" and 0.5 gives "0.5".
     */
    DecimalFormat df = new DecimalFormat("0.0");
    /**
     * Labels read once in the constructor. Besides being shown, the fan-speed and mode labels are
     * compared with datapoint names to choose icons, so an icon is set only when a name equals one
     * of these strings exactly.
     */
    String humidity2;
    String roomTemperature;
    String naturalWind;
    String lowSpeed;
    String mediumSpeed;
    String highSpeed;
    String windDiskMode;
    String radiationMode;
    String AIMode;
    String smartMode;
    String unknownDevice;
    /**
     * Receives taps; each method gets the device that the row was bound to when it was tapped.
     */
    public interface Listener{
        void onItemClick(ProjectListResponse.Device device);
        void onSetOpenState(ProjectListResponse.Device device);
        void onSelectMode(ProjectListResponse.Device device);
        void onSelectFengSu(ProjectListResponse.Device device);
        void onWenduJia(ProjectListResponse.Device device);
        void onWenduJian(ProjectListResponse.Device device);
    }

    /**
     * Stores the list and listener as given and resolves every label up front; binds then only
     * read the fields.
     */
    public AllMrdqlgRoomAdapter(List<ProjectListResponse.Device> deviceList, Listener listener, Context mContext) {
        this.deviceList = deviceList;
        this.listener = listener;
        this.mContext = mContext;
        humidity2 = MyApplication.context.getString(R.string.humidity2);
        roomTemperature = MyApplication.context.getString(R.string.roomTemperature);
        naturalWind = MyApplication.context.getString(R.string.naturalWind);
        lowSpeed = MyApplication.context.getString(R.string.lowSpeed);
        mediumSpeed = MyApplication.context.getString(R.string.mediumSpeed);
        highSpeed = MyApplication.context.getString(R.string.highSpeed);
        windDiskMode = MyApplication.context.getString(R.string.windDiskMode);
        radiationMode = MyApplication.context.getString(R.string.radiationMode);
        AIMode = MyApplication.context.getString(R.string.AIMode);
        smartMode = MyApplication.context.getString(R.string.smartMode);
        unknownDevice = MyApplication.context.getString(R.string.unknownDevice);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching keeps the layout params on the item's root.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_device_mrdqlg_room_of_room_details, parent, false);
        return new AllMrdqlgRoomAdapterHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // position indexes deviceList directly, so the list and the adapter's notifications must
        // agree or get can go out of range.
        final ProjectListResponse.Device device = deviceList.get(position);
        // The cast holds because onCreateViewHolder only ever makes AllMrdqlgRoomAdapterHolder.
        final AllMrdqlgRoomAdapterHolder holderTemp = (AllMrdqlgRoomAdapterHolder) holder;
        // Both steps run on every bind, so a recycled row gets the new device's values and new
        // handlers that capture the new device rather than the old one.
        setData(device, holderTemp);
        setListerner(device,holderTemp);
    }

    /**
     * 给控件添加事件
     * @param device
     * @param holderTemp
     */
    private void setListerner(final ProjectListResponse.Device device, AllMrdqlgRoomAdapterHolder holderTemp) {
        //选择模式
        holderTemp.modeParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSelectMode(device);
            }
        });
        //选择风速
        holderTemp.fansetParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSelectFengSu(device);
            }
        });
        //加温度
        holderTemp.wen_du_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onWenduJia(device);
            }
        });
        //减温度
        holderTemp.wen_du_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onWenduJian(device);
            }
        });
        //设置开关状态
        holderTemp.open_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSetOpenState(device);
            }
        });
        //点击事件
        holderTemp.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the inner parents with their own listeners go to those callbacks,
                // because the child view consumes the click; only taps elsewhere on the row reach
                // onItemClick.
                listener.onItemClick(device);
            }
        });
    }
    /**
     * 数据绑定
     * @param holderTemp
     * @param device
     */
    private void setData(ProjectListResponse.Device device, AllMrdqlgRoomAdapterHolder holderTemp) {
        //设备名字
        setDeviceName(device,holderTemp.device_name);
        //开关状态
        setOpenStateImage(device,holderTemp.image_kai_guan);
        //设定温度
        setSettemp(device,holderTemp.wendu);
        //模式图片
        setModeImage(device,holderTemp.image_mode);
        //模式名称
        setModeText(device,holderTemp.text_mode);
        //风速图片
        setFansetImage( device,holderTemp.image_fanset);
        //风速名字
        setFansetText(device,holderTemp.text_fanset);
        //房间温度
        setTemp(device,holderTemp.temp);
        //房间湿度
        setSnrhumi(device,holderTemp.snrhumi);
        //风速是否显示
        setFansetVisibility(device,holderTemp.fansetParent);
    }

    /**
     * 根据运行模式设置风速是否显示
     * @param device
     * @param fansetParent
     */
    private void setFansetVisibility(final ProjectListResponse.Device device, View fansetParent) {
        // Null when the device's protocol has no run-mode datapoint; then, like a missing value,
        // the fan-speed block keeps whatever visibility it had before.
        DatapointBean mrdqlgRoomRunmodeDataPointBean = Tools.getMrdqlgRoomRunmodeDataPointBean(device.getProtocolid());
        if(mrdqlgRoomRunmodeDataPointBean != null){
            Object runMode = device.getDpDataByDpID(Integer.parseInt(mrdqlgRoomRunmodeDataPointBean.getId()));
            if(runMode != null && runMode.toString().length() > 0){
                // The value comes as text such as "0" or "0.0", so it is parsed as a double and
                // truncated to an int; a non-numeric value throws NumberFormatException out of the
                // bind.
                int model =(int) Double.parseDouble(runMode.toString());
                // Only run mode 0 shows the fan-speed block; every other mode hides it with GONE
                // so it takes no space in the row.
                if(model == 0){
                    fansetParent.setVisibility(View.VISIBLE);
                }else{//其他模式不显示风速
                    fansetParent.setVisibility(View.GONE);
                }
            }
        }
    }

    private void setSnrhumi(ProjectListResponse.Device device, TextView snrhumiTextView) {
        // Humidity is read from the datapoint that Tools gives for the protocol under its Center
        // name, and its unit comes from that same bean.
        DatapointBean mrdqlgCenterSnrhumiDataPointBean = Tools.getMrdqlgCenterSnrhumiDataPointBean(device.getProtocolid());
        if(mrdqlgCenterSnrhumiDataPointBean != null){
            Object snrhumi = device.getDpDataByDpID(Integer.parseInt(mrdqlgCenterSnrhumiDataPointBean.getId()));
            if(snrhumi != null && snrhumi.toString().length() > 0){
                double snrhumiTemp = Double.parseDouble(snrhumi.toString());
                if(snrhumiTemp == 0){
                    snrhumiTextView.setText(humidity2+":"+0+mrdqlgCenterSnrhumiDataPointBean.getUnit());
                }else {
                    // Truncated, not rounded: a value of 55.8 shows the humidity label, a colon,
                    // 55 and the datapoint's unit.
                    snrhumiTextView.setText(humidity2+":"+(int)snrhumiTemp+mrdqlgCenterSnrhumiDataPointBean.getUnit());
                }
            }
        }
    }

    private void setTemp(ProjectListResponse.Device device, TextView tempTextView) {
        // Cleared first so that, when the datapoint or its value is missing, a reused row shows
        // nothing rather than the previous device's temperature.
        tempTextView.setText("");
        DatapointBean mrdqlgCenterTempDataPointBean = Tools.getMrdqlgCenterTempDataPointBean(device.getProtocolid());
        if(mrdqlgCenterTempDataPointBean != null){
            Object temp = device.getDpDataByDpID(Integer.parseInt(mrdqlgCenterTempDataPointBean.getId()));
            if(temp != null && temp.toString().length() > 0){
                double tempTemp = Double.parseDouble(temp.toString());
                if(tempTemp == 0){
                    // A zero value shows as "0.0", the same digits df would give, followed by the
                    // unit.
                    tempTextView.setText(roomTemperature+":"+0.0+mrdqlgCenterTempDataPointBean.getUnit());
                }else {
                    // Rounded to one decimal: 19.04 shows as the room-temperature label, a colon,
                    // "19.0" and the unit.
                    tempTextView.setText(roomTemperature+":"+df.format(tempTemp)+mrdqlgCenterTempDataPointBean.getUnit());
                }
            }
        }
    }

    private void setFansetText(ProjectListResponse.Device device, TextView fansetTextView) {
        DatapointBean mrdqlgRoomFansetDataPointBean = Tools.getMrdqlgRoomFansetDataPointBean(device.getProtocolid());
        if(mrdqlgRoomFansetDataPointBean != null){
            // The id is kept as a string for getParameterList and parsed here for the value
            // lookup; both parses need a decimal integer.
            String dpId = mrdqlgRoomFansetDataPointBean.getId();
            Object fansetObject = device.getDpDataByDpID(Integer.parseInt(dpId));
            if(fansetObject != null && fansetObject.toString().length() > 0){
                // Truncated the same way as the run mode, so a value of "2.0" is compared as 2.
                int fanset = (int)Double.parseDouble(fansetObject.toString());
                String values = mrdqlgRoomFansetDataPointBean.getValues();
                List<Parameter> parameterList = getParameterList(dpId, mrdqlgRoomFansetDataPointBean.getNames(), values);
                if(parameterList != null){
                    int size = parameterList.size();
                    // The loop does not stop at a match: if several entries share the value, the
                    // last one's text wins, and with no match the text view keeps what it showed
                    // before.
                    for(int i = 0 ; i < size ; i++){
                        Parameter parameter = parameterList.get(i);
                        if(parameter != null){
                            if(parameter.getDpValue() == fanset){
                                fansetTextView.setText(parameter.getDpText());
                            }
                        }
                    }
                }
            }
        }
    }

    private void setFansetImage(ProjectListResponse.Device device, ImageView fansetImageView) {
        // Repeats the same lookup as setFansetText, but maps the matched name to an icon instead
        // of showing it.
        DatapointBean mrdqlgRoomFansetDataPointBean = Tools.getMrdqlgRoomFansetDataPointBean(device.getProtocolid());
        if(mrdqlgRoomFansetDataPointBean != null){
            String dpId = mrdqlgRoomFansetDataPointBean.getId();
            Object fansetObject = device.getDpDataByDpID(Integer.parseInt(dpId));
            if(fansetObject != null && fansetObject.toString().length() > 0){
                int fanset = (int)Double.parseDouble(fansetObject.toString());
                String values = mrdqlgRoomFansetDataPointBean.getValues();
                List<Parameter> parameterList = getParameterList(dpId, mrdqlgRoomFansetDataPointBean.getNames(), values);
                if(parameterList != null){
                    int size = parameterList.size();
                    for(int i = 0 ; i < size ; i++){
                        Parameter parameter = parameterList.get(i);
                        if(parameter != null){
                            if(parameter.getDpValue() == fanset){
                                String fansetName = parameter.getDpText();
                                if(fansetName != null){
                                    // Natural wind shows the model_automatic icon; a name equal to
                                    // none of the four labels leaves the image unchanged.
                                    if(fansetName.equals(naturalWind)){
                                        fansetImageView.setImageResource(R.mipmap.model_automatic);
                                    }else if(fansetName.equals(lowSpeed)){
                                        fansetImageView.setImageResource(R.mipmap.model_low_speed);
                                    }else if(fansetName.equals(mediumSpeed)){
                                        fansetImageView.setImageResource(R.mipmap.model_medium_speed);
                                    }else if(fansetName.equals(highSpeed)){
                                        fansetImageView.setImageResource(R.mipmap.model_high_speed);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private void setModeText(ProjectListResponse.Device device, TextView modeTextView) {
        DatapointBean mrdqlgRoomRunmodeDataPointBean = Tools.getMrdqlgRoomRunmodeDataPointBean(device.getProtocolid());
        if(mrdqlgRoomRunmodeDataPointBean != null){
            String dpId = mrdqlgRoomRunmodeDataPointBean.getId();
            Object modeObject = device.getDpDataByDpID(Integer.parseInt(dpId));
            if(modeObject != null && modeObject.toString().length() > 0){
                // The run mode is truncated to an int and matched against the datapoint's value
                // list, exactly as the fan speed is.
                int mode = (int)Double.parseDouble(modeObject.toString());
                String values = mrdqlgRoomRunmodeDataPointBean.getValues();
                List<Parameter> parameterList = getParameterList(dpId, mrdqlgRoomRunmodeDataPointBean.getNames(), values);
                if(parameterList != null){
                    int size = parameterList.size();
                    for(int i = 0 ; i < size ; i++){
                        Parameter parameter = parameterList.get(i);
                        if(parameter != null){
                            if(parameter.getDpValue() == mode){
                                String modeName = parameter.getDpText();
                                if(modeName != null){
                                    // Shown as the datapoint provides it, not translated; with no
                                    // matching value the previous text stays.
                                    modeTextView.setText(modeName);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private void setModeImage(ProjectListResponse.Device device, ImageView modeImageView) {
        DatapointBean mrdqlgRoomRunmodeDataPointBean = Tools.getMrdqlgRoomRunmodeDataPointBean(device.getProtocolid());
        if(mrdqlgRoomRunmodeDataPointBean != null){
            String dpId = mrdqlgRoomRunmodeDataPointBean.getId();
            Object modeObject = device.getDpDataByDpID(Integer.parseInt(dpId));
            if(modeObject != null && modeObject.toString().length() > 0){
                int mode = (int)Double.parseDouble(modeObject.toString());
                String values = mrdqlgRoomRunmodeDataPointBean.getValues();
                List<Parameter> parameterList = getParameterList(dpId, mrdqlgRoomRunmodeDataPointBean.getNames(), values);
                if(parameterList != null){
                    int size = parameterList.size();
                    for(int i = 0 ; i < size ; i++){
                        Parameter parameter = parameterList.get(i);
                        if(parameter != null){
                            if(parameter.getDpValue() == mode){
                                String modeName = parameter.getDpText();
                                if(modeName != null){
                                    // AI mode and smart mode share the AI icon; wind-disk and
                                    // radiation modes each get their own grey icon.
                                    if(modeName.equals(windDiskMode)){
                                        modeImageView.setImageResource(R.mipmap.mrdqlg_room_mode_feng_pan_gray);
                                    }else if(modeName.equals(radiationMode)){
                                        modeImageView.setImageResource(R.mipmap.mrdqlg_room_mode_fu_she_gray);
                                    }else if(modeName.equals(AIMode)){
                                        modeImageView.setImageResource(R.mipmap.mrdqlg_room_mode_ai_gray);
                                    }else if(modeName.equals(smartMode)){
                                        modeImageView.setImageResource(R.mipmap.mrdqlg_room_mode_ai_gray);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * Pairs the JSON names array with the JSON values array by index, giving Parameter entries
     * that all carry the datapoint id. For example, names ["a","b"] with values [0,2] give (id, 0,
     * "a") and (id, 2, "b"). A null argument gives an empty list, never null.
     */
    private List<Parameter> getParameterList(String dpId, String names, String values) {
        List<Parameter> parameterList = new ArrayList<>();
        if(dpId != null && names != null && values != null){
            int id = Integer.parseInt(dpId);
            try {
                JSONArray nameArray = new JSONArray(names);
                JSONArray valueArray = new JSONArray(values);
                // Arrays of unequal length give an empty list, so no value on that datapoint can
                // match.
                if(nameArray.length() == valueArray.length()){
                    for(int i = 0, size = nameArray.length(); i < size; i ++){
                        String name = nameArray.getString(i);
                        // getInt throws JSONException when an element can't be read as a number;
                        // the exception is only printed, and entries added before it stay in the
                        // returned list.
                        int value = valueArray.getInt(i);
                        Parameter parameter = new Parameter(id, value, name);
                        parameterList.add(parameter);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return parameterList;
    }

    private void setSettemp(ProjectListResponse.Device device, TextView settempTextView) {
        DatapointBean mrdqlgRoomSettempDataPointBean = Tools.getMrdqlgRoomSettempDataPointBean(device.getProtocolid());
        if(mrdqlgRoomSettempDataPointBean != null){
            Object setTemp = device.getDpDataByDpID(Integer.parseInt(mrdqlgRoomSettempDataPointBean.getId()));
            if(setTemp != null && setTemp.toString().length() > 0){
                // Unlike room temperature, the set temperature has no label prefix: 22.25 shows as
                // "22.3" followed by the datapoint's unit, and zero shows as "0.0".
                double settemp = Double.parseDouble(setTemp.toString());
                settempTextView.setText(df.format(settemp)+mrdqlgRoomSettempDataPointBean.getUnit());
            }
        }
    }

    private void setOpenStateImage(ProjectListResponse.Device device, ImageView openStateImageView) {
        DatapointBean mrdqlgRoomPowerDataPointBean = Tools.getMrdqlgRoomPowerDataPointBean(device.getProtocolid());
        if(mrdqlgRoomPowerDataPointBean != null){
            Object power = device.getDpDataByDpID(Integer.parseInt(mrdqlgRoomPowerDataPointBean.getId()));
            if(power != null && power.toString().length() > 0){
                int stateTemp = (int)Double.parseDouble(power.toString());
                // 0 shows ic_white_open and 1 shows ic_lan_open; any other number leaves the icon
                // the row already had.
                if(stateTemp == 0){
                    openStateImageView.setImageResource(R.mipmap.ic_white_open);
                }else if(stateTemp == 1){
                    openStateImageView.setImageResource(R.mipmap.ic_lan_open);
                }
            }
        }
    }

    private void setDeviceName(ProjectListResponse.Device device, TextView device_name) {
        // With a null device or view nothing is set, so the view keeps its previous text.
        if(device != null && device_name != null){
            String deviceName = device.getName();
            // An empty name counts as missing and shows the unknownDevice label.
            if(deviceName != null && deviceName.length() > 0){
                device_name.setText(deviceName);
            }else {
                device_name.setText(unknownDevice);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound.
        return deviceList != null ? deviceList.size() : 0;
    }

    /**
     * Returns the adapter's own list, so edits made through it change what is shown after the
     * adapter is notified.
     */
    public List<ProjectListResponse.Device> getDeviceList(){
        return deviceList;
    }
}
