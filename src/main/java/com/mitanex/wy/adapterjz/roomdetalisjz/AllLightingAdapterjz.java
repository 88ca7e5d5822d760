/*
 * Shows one row per lighting device of a room in a list and turns taps and slider releases on
 * those rows into control commands. getItemViewType picks one of four row layouts from the
 * device's protocol id and its dimming-type data point: plain switch (0), dimmer (1), dimmer with
 * color temperature (2) and dimmer with color wheel (3). getView inflates that layout and fills
 * its widgets from the device's cached data-point values. It then attaches listeners that
 * serialize a device-id, data-point-id and value message with Gson and hand it to MQClient. The
 * switch and brightness paths of the first two row types reuse a shared pair of message objects
 * and also record the device in the local history table. The other paths build a fresh message for
 * each send.
 */
package com.mitanex.wy.adapterjz.roomdetalisjz;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.mitanex.wy.R;
import com.mitanex.wy.customjz.ColorPickViewjz;
import com.mitanex.wy.customjz.MyListViewjz;
import com.mitanex.wy.database.DatapointBean;
import com.mitanex.wy.database.HistoryEquipmentDatabase;
import com.mitanex.wy.entityjz.host.QueryDeviceDatajz;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.jz.LightingProtocolID;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.netty.MQClient;
import com.mitanex.wy.utiljz.DisplayUtil;
import com.mitanex.wy.utiljz.SPUtils;
import com.mitanex.wy.utiljz.Tools;
import com.jalbedor.myapplication.greendao.HistoryEquipmentDatabaseDao;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.util.List;

public class AllLightingAdapterjz extends BaseAdapter {
    Context mContext;
    List<ProjectListResponse.Device> deviceList;
    /**
     * Shared outer message reused by setBrightness and setOpenState(device); its inner bean is
     * overwritten before each send, so it only ever holds the latest command.
     */
    QueryDeviceDatajz queryDeviceData = new QueryDeviceDatajz();
    /**
     * Shared inner message whose device id, data-point id and value are overwritten in place for
     * every command sent through the shared path.
     */
    QueryDeviceDatajz.DevdpmsgBean devdpmsgBean = new QueryDeviceDatajz.DevdpmsgBean();

    Gson gson = new Gson();
    private String TAG = "AllDengGuangAdapter";
    /**
     * Filled once at construction from LightingProtocolID.
     */
    List<Integer> lightingProtocolIDList=null;

    /**
     * Localized label read once at construction; the brightness text of the dimming rows is this
     * label followed by the value and a percent sign.
     */
    String brightness;
    /**
     * Localized fallback text for dimming rows whose device name is null.
     */
    String unknownDevice;

    /**
     * The list is kept by reference, not copied; getCount is the caller's list size.
     */
    public AllLightingAdapterjz(List<ProjectListResponse.Device> deviceList, Context mContext,MyListViewjz myListView) {
        this.deviceList=deviceList;
        this.mContext = mContext;
        this.myListView=myListView;
        this.lightingProtocolIDList= LightingProtocolID.getLightingProtocolIDList();

        // Read through the application context rather than mContext, so both strings follow the
        // locale in effect when the adapter is created.
        brightness= MyApplication.context.getString(R.string.brightness);
        unknownDevice= MyApplication.context.getString(R.string.unknownDevice);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of failing.
        return deviceList != null ? deviceList.size() : 0;
    }


    @Override
    public Object getItem(int position) {
        return deviceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so it does not follow a device when the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ProjectListResponse.Device device=deviceList.get(position);
        // The view type decides both the layout and which fill and listener helpers run; it is
        // recomputed from the device's data points on every call.
        int ideviceType = getItemViewType(position);

        if(ideviceType==0){
         // A new view is inflated on every call and the recycled convertView is ignored, so a
         // row's layout always matches its current view type.
         final   View view = LayoutInflater.from(mContext).inflate(R.layout.item_device_deng_guang_of_room_details, null);
            // Fixes the row height at 67 dp, converted to pixels for the current screen density.
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(MyApplication.context,67)));

            final TextView textName = (TextView) view.findViewById(R.id.text_name);
            ImageView imageOpen = (ImageView) view.findViewById(R.id.image_open);

            setOpenState(device, imageOpen);
            setName(textName, device);

            // The whole row toggles power. The icon is not changed here; it shows the cached value
            // until the row is bound again.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setOpenState(device);
                }
            });

            convertView=view;
        }else if(ideviceType==1){
            // Dimmer row: name, power icon and a brightness slider with a text readout.
            convertView = View.inflate(mContext, R.layout.item_device_tiao_guang_of_room_details, null);

            TextView textName = (TextView) convertView.findViewById(R.id.text_name);
            ImageView imageOpen = (ImageView)convertView. findViewById(R.id.image_open);

            IndicatorSeekBar seekBarLiangDu = (IndicatorSeekBar) convertView.findViewById(R.id.seek_bar_liang_du);
            TextView textLiangDu = (TextView) convertView.findViewById(R.id.liang_du);

            setName(textName,deviceList.get(position));
            setOpenState(device, imageOpen);
            // Sets the slider and the percent text from the brightness data point, or zero when it
            // has no value.
            setLiangDu(textLiangDu, seekBarLiangDu, deviceList.get(position));

            // Only the open_parent area toggles power on this layout, so touching the slider does
            // not switch the light.
            convertView.findViewById(R.id.open_parent).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setOpenState(device);
                }
            });
            seekBarLiangDu.setOnSeekChangeListener(new OnSeekChangeListener() {
                @Override
                public void onSeeking(SeekParams seekParams) {

                }

                @Override
                public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                    setBrightness(seekBar.getProgress(),device);
                }
            });
        }else if(ideviceType==2){
            // Dimmer with color temperature: widgets are filled first, then listeners attached, so
            // filling the sliders does not run through the user handlers.
            convertView=View.inflate(mContext, R.layout.item_device_dimming_color_temperature_of_room_details, null);
            setDimmingColorTemperatureData(device, convertView);
            setDimmingColorTemperatureListener( device,convertView);
        }else if(ideviceType==3){
            // Dimmer with color wheel; same fill-then-listen order as the color-temperature row.
            convertView=View.inflate(mContext, R.layout.item_device_dimming_color_of_room_details, null);
            setDimmingColorData(device, convertView);
            setDimmingColorListener(device, convertView);
        }

        return convertView;
    }

    /**
     * Sends the slider progress unchanged as the brightness value through the shared message and
     * then records the device in history. Nothing happens when the device, its brightness data
     * point or that point's id is missing.
     */
    private void setBrightness(int progress, ProjectListResponse.Device device) {
        if(device !=null){
            DatapointBean brightnessDataPointBean = Tools.getLightingBrightnessDataPointBean(device.getProtocolid());

            if (brightnessDataPointBean != null) {
                String id = brightnessDataPointBean.getId();

                if (id != null) {
                    // The id string must be a plain integer; Integer.parseInt throws
                    // NumberFormatException for anything else.
                    int dpid = Integer.parseInt(id);
                    int sendData = progress;
                    devdpmsgBean.setDpid(dpid);
                    devdpmsgBean.setData(sendData);
                    devdpmsgBean.setDevid(device.getDeviceid());
                    queryDeviceData.setDevdpmsg(devdpmsgBean);
                    MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                    // The history name joins floor, room and device name with no separator, for
                    // example "2F", "Hall" and "Lamp" give "2FHallLamp".
                    setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                }
            }
        }

    }

    /**
     * Toggles power from the cached value: a stored 0 sends 1 and a stored 1 sends 0. Any other
     * value sends nothing.
     */
    private void setOpenState(ProjectListResponse.Device device) {
        if(device !=null){
            DatapointBean powerDataPointBean = Tools.getLightingPowerDataPointBean(device.getProtocolid());
            if (powerDataPointBean != null) {
                String id = powerDataPointBean.getId();

                if (id != null) {
                    int dpid = Integer.parseInt(id);
                    Object dpData = device.getDpDataByDpID(dpid);

                    // Both a null value and an empty string count as "no known state", so no
                    // command is sent.
                    if (dpData != null && !dpData.toString().equals("")) {
                        // Parsing through double lets a value such as "1.0" read as 1; any
                        // fraction is truncated.
                        int oldDpData = (int) Double.parseDouble(dpData.toString());
                        if (oldDpData == 0) {
                            int sendData = 1;
                            devdpmsgBean.setDpid(dpid);
                            devdpmsgBean.setData(sendData);
                            devdpmsgBean.setDevid(device.getDeviceid());
                            queryDeviceData.setDevdpmsg(devdpmsgBean);
                            MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                            Log.e("控制调光灯开", gson.toJson(queryDeviceData));
                        } else if (oldDpData == 1) {
                            int sendData = 0;
                            devdpmsgBean.setDpid(dpid);
                            devdpmsgBean.setData(sendData);
                            devdpmsgBean.setDevid(device.getDeviceid());
                            queryDeviceData.setDevdpmsg(devdpmsgBean);
                            MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                            Log.e("控制调光灯关", gson.toJson(queryDeviceData));
                        }
                    }

                    // The history row is written whenever the power data point has an id, even
                    // when the cached value was empty or outside 0 and 1 and nothing was sent.
                    setHistoryEquipmentDatabase(device.getDeviceid(),device.getProtocolid(),device.getFloorname()+device.getRoomname()+device.getName(),device.getType());
                }
            }
        }
    }

    /**
     * Sets only the power icon from the cached value: 0 shows ic_white_open and 1 shows
     * ic_lan_open. Other, empty or missing values keep the layout's default image.
     */
    private void setOpenState(ProjectListResponse.Device device, ImageView imageOpen) {
        if(device !=null && imageOpen!=null){
            DatapointBean powerDataPointBean = Tools.getLightingPowerDataPointBean(device.getProtocolid());

            if (powerDataPointBean != null) {
                String dpidString = powerDataPointBean.getId();

                if (dpidString != null) {
                    int dpid = Integer.parseInt(dpidString);
                    Object oldData = device.getDpDataByDpID(dpid);

                    if (oldData != null && oldData.toString() != null && oldData.toString().length() > 0) {
                        int oldDpData = (int) Double.parseDouble(oldData.toString());
                        if (oldDpData == 0) {
                            imageOpen.setImageResource(R.mipmap.ic_white_open);
                        } else if (oldDpData == 1) {
                            imageOpen.setImageResource(R.mipmap.ic_lan_open);
                        }
                    }
                }
            }
        }
    }

    /**
     * Attaches the three controls of a color-temperature row: power icon click, temperature slider
     * and brightness slider.
     */
    private void setDimmingColorTemperatureListener(ProjectListResponse.Device device, View convertView) {
        controlDimmingTemperatureOpenState( device,convertView);
        controlDimmingTemperature( device,  convertView);
        controlDimmingTemperatureBrightnessProgress( device,  convertView);
    }

    /**
     * 控制亮度
     * @param device
     * @param view
     */
    private void controlDimmingTemperatureBrightnessProgress(ProjectListResponse.Device device, View view) {
        if(device!=null && view!=null){
            // The data point is looked up once at bind time and captured by the listener, so the
            // id used later is the one valid when the row was drawn.
            DatapointBean brightnessDataPointBean = Tools.getLightingBrightnessDataPointBean(device.getProtocolid());
            SeekBar brightnessSeekBar=view.findViewById(R.id.brightness_seek_bar);
            brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Sends nothing when the protocol has no brightness data point or its id is
                    // empty.
                    if(brightnessDataPointBean !=null){
                        String brightnessIdString = brightnessDataPointBean.getId();
                        if(brightnessIdString!=null && brightnessIdString.length()>0){
                            int brightnessId=Integer.parseInt(brightnessIdString);
                            // The progress is sent unchanged as the brightness value.
                            int SendBrightnessData=seekBar.getProgress();
                            // A fresh message object is built for this send, so the shared fields
                            // used by the simpler rows are not touched.
                            QueryDeviceDatajz datajz = getQueryDevieData(device.getDeviceid(), brightnessId, SendBrightnessData);
                            MQClient.getInstance().sendMessage(gson.toJson(datajz));
                        }
                    }
                }
            });
        }
    }

    /**
     * 控制色温
     * @param device
     * @param view
     */
    private void controlDimmingTemperature(ProjectListResponse.Device device, View view) {
        if(device!=null && view!=null){
           // Looked up at bind time and captured by the listener below; may be null, in which case
           // releasing the slider sends nothing.
           DatapointBean temperatureDataPointBean= Tools.getLightingColorTemperatureDataPointBean(device.getProtocolid());

            SeekBar temperatureSeekBar=view.findViewById(R.id.color_temperature_seek_bar);
            temperatureSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if(temperatureDataPointBean!=null){
                        String temperatureIdString = temperatureDataPointBean.getId();
                        if(temperatureIdString!=null && temperatureIdString.length()>0){
                            int temperatureId=Integer.parseInt(temperatureIdString);
                            int SendTemperatureData=seekBar.getProgress()/100;//因为每个数据单位为百，滑动取值后，必须得缩小一百倍，再这样计算

                            QueryDeviceDatajz datajz = getQueryDevieData(device.getDeviceid(), temperatureId, SendTemperatureData*100);
                            MQClient.getInstance().sendMessage(gson.toJson(datajz));
                        }
                    }
                }
            });
        }
    }

    /**
     * 控制开关
     * @param device
     * @param view
     */
    private void controlDimmingTemperatureOpenState(ProjectListResponse.Device device, View view) {
        if(device !=null && view!=null){
            // Looked up once at bind time; when it is null, taps on the icon do nothing.
            DatapointBean openDataPointBean = Tools.getLightingPowerDataPointBean(device.getProtocolid());
            ImageView openImage=view.findViewById(R.id.image_kai_guan);

            openImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(openDataPointBean!=null){
                        String idString = openDataPointBean.getId();
                        if(idString!=null && idString!=null){
                            int id=Integer.parseInt(idString);
                            Object dpData = device.getDpDataByDpID(id);

                            if (dpData != null) {
                                String oldDpDataString = dpData.toString();

                                if (oldDpDataString != null && oldDpDataString.length() > 0) {
                                    // Same toggle rule as setOpenState(device): 0 sends 1 and 1
                                    // sends 0. Unlike that method, this path writes no history
                                    // entry.
                                    int oldData = (int) Double.parseDouble(oldDpDataString);
                                    if (oldData == 0) {
                                        int sendData = 1;
                                        QueryDeviceDatajz datajz = getQueryDevieData(device.getDeviceid(), id, sendData);
                                        MQClient.getInstance().sendMessage(gson.toJson(datajz));
                                    } else if (oldData == 1) {
                                        int sendData = 0;
                                        QueryDeviceDatajz datajz = getQueryDevieData(device.getDeviceid(), id, sendData);
                                        MQClient.getInstance().sendMessage(gson.toJson(datajz));
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 调光调色温设备
     * @param device
     * @param convertView
     */
    private void setDimmingColorTemperatureData(ProjectListResponse.Device device, View convertView) {
        // Fills name, power icon, brightness text, brightness slider and temperature slider, each
        // from its own data point, and each step skips itself when its data is missing.
        setDimmingColorTemperatureDeviceName(device,convertView);
        setDimmingColorTemperatureOpenState( device,convertView);
        setDimmingColorTemperatureBrightnessText( device,convertView);
        setDimmingColorTemperatureBrightness( device,convertView);
        setDimmingColorTemperatureProgress( device,convertView);
    }

    /**
     * 色温度
     * @param device
     * @param convertView
     */
    private void setDimmingColorTemperatureProgress(ProjectListResponse.Device device, View convertView) {
        if(device!=null && convertView!=null){
            // The protocol id selects which data-point definition holds the color temperature for
            // this device.
            int protocolid=device.getProtocolid();

            SeekBar seekBar=convertView.findViewById(R.id.color_temperature_seek_bar);

            DatapointBean temperatureDataPointBean = Tools.getLightingColorTemperatureDataPointBean(protocolid);
            if(temperatureDataPointBean !=null){
                String idString = temperatureDataPointBean.getId();
                if(idString!=null){
                    int id=Integer.parseInt(idString);
                    Object dpData = device.getDpDataByDpID(id);
                    if(dpData !=null){
                        String dpDataString = dpData.toString();
                        if(dpDataString!=null && dpDataString.length()>0){
                            // The raw stored value goes straight to the slider, truncated to an
                            // int, for example "4500.0" sets progress 4500.
                            int temperatureData=(int) Double.parseDouble(dpDataString);
                            seekBar.setProgress(temperatureData);
                        }
                    }
                }
            }
        }
    }

    /**
     * 文本显示的亮度
     * @param device
     * @param convertView
     */
    private void setDimmingColorTemperatureBrightnessText(ProjectListResponse.Device device, View convertView) {
        // Writes the brightness label and percent from the cached value; nothing is written when
        // the data point, its id or the value is null.
        if(device!=null && convertView!=null){
            int protocolid=device.getProtocolid();

            TextView brightnessText=convertView.findViewById(R.id.text_brightness_description);

            DatapointBean brightnessDataPointBean = Tools.getLightingBrightnessDataPointBean(protocolid);
            if(brightnessDataPointBean !=null){
                String idString = brightnessDataPointBean.getId();
                if(idString!=null){
                    int id=Integer.parseInt(idString);
                    Object dpData = device.getDpDataByDpID(id);
                    if(dpData !=null){
                        String dpDataString = dpData.toString();
                        // An empty string shows the label with "0%", while a null value leaves the
                        // layout text unchanged.
                        if(dpDataString.length()>0){
                            int brightnessData=(int) Double.parseDouble(dpDataString);

                            // For a stored "75.0" the text is the brightness label followed by
                            // "75%".
                            brightnessText.setText(brightness +brightnessData+"%");
                        }else{
                            brightnessText.setText(brightness + "0%");
                        }
                    }
                }
            }
        }
    }

    /**
     * 亮度
     * @param device
     * @param convertView
     */
    private void setDimmingColorTemperatureBrightness(ProjectListResponse.Device device, View convertView) {
        // Sets the brightness slider from the cached value; any missing piece leaves the slider at
        // its layout default.
        if(device!=null && convertView!=null){
            int protocolid=device.getProtocolid();

            SeekBar brightnessSeekBar=convertView.findViewById(R.id.brightness_seek_bar);

            DatapointBean brightnessDataPointBean = Tools.getLightingBrightnessDataPointBean(protocolid);
            if(brightnessDataPointBean !=null){
                String idString = brightnessDataPointBean.getId();
                if(idString!=null){
                    int id=Integer.parseInt(idString);
                    Object dpData = device.getDpDataByDpID(id);
                    if(dpData !=null){
                        String DpDataString = dpData.toString();
                        if(DpDataString!=null && DpDataString.length()>0){
                            int brightnessData=(int) Double.parseDouble(DpDataString);

                            brightnessSeekBar.setProgress(brightnessData);
                        }
                    }
                }
            }
        }
    }

    /**
     * 开关图片
     * @param device
     * @param convertView
     */
    private void setDimmingColorTemperatureOpenState(ProjectListResponse.Device device, View convertView) {
        // Sets the power icon of a color-temperature row: 0 shows ic_white_open and 1 shows
        // ic_lan_open. Other values keep the layout default.
        if(device!=null && convertView !=null){
            ImageView openImage=convertView.findViewById(R.id.image_kai_guan);

            DatapointBean openDataPointBean = Tools.getLightingPowerDataPointBean(device.getProtocolid());
            if(openDataPointBean !=null){
                String idString = openDataPointBean.getId();
                if(idString!=null){
                    int id=Integer.parseInt(idString);
                    Object dpData = device.getDpDataByDpID(id);
                    if(dpData !=null){
                        String dpDataString = dpData.toString();
                        if(dpDataString.length()>0){
                            // A double parse, so "1.0" counts as on.
                            int i=(int) Double.parseDouble(dpDataString);
                            if(i==0){
                                openImage.setImageResource(R.mipmap.ic_white_open);
                            }else if(i==1){
                                openImage.setImageResource(R.mipmap.ic_lan_open);
                            }
                        }
                    }
                }
            }
        }
    }

    private void setDimmingColorTemperatureDeviceName(ProjectListResponse.Device device, View convertView) {
        // A null name shows the localized unknown-device text; this fallback is specific to the
        // dimming rows.
        if(device!=null && convertView!=null){
            TextView nameText=convertView.findViewById(R.id.device_name);
            String name = device.getName();
            if(name!=null){
                nameText.setText(name);
            }else{
                nameText.setText(unknownDevice);
            }
        }
    }

    /**
     * Attaches power, color wheel and brightness controls. The brightness handler is shared with
     * the color-temperature row because both layouts use the brightness_seek_bar id.
     */
    private void setDimmingColorListener(ProjectListResponse.Device device, View convertView) {
        controlDimmingColorOpenState(device,convertView);
        controlDimmingColor(device,convertView);
        controlDimmingTemperatureBrightnessProgress( device,  convertView);
    }

    /**
     * 控制彩盘
     * @param device
     * @param view
     */
    private void controlDimmingColor(ProjectListResponse.Device device, View view) {
        if(device!=null && view!=null){
            // The color wheel and preview image are found in the row just inflated for this
            // device.
            ImageView imageView=view.findViewById(R.id.color_image);
            ColorPickViewjz pickViewjz=view.findViewById(R.id.colorPickView);

            // Captured by the color listener; if the protocol has no color data point, wheel moves
            // send nothing.
            DatapointBean  colorDataPointBean= Tools.getLightingColorDataPointBean(device.getProtocolid());

            /*彩盘相应事件*/
            pickViewjz.setOnEventChangeListener(new ColorPickViewjz.OnEventChangeListener() {
                @Override
                public void onKeyUp() {
                    //恢复拦截父类
                    myListView.requestDisallowInterceptTouchEvent(false);
                }

                @Override
                public void onKeyDown() {

                }

                @Override
                public void onKeyMove() {
                    //防止滑动冲突
                    myListView.requestDisallowInterceptTouchEvent(true);
                }

                @Override
                public void onKeyCancel() {
                    //恢复拦截父类
                    myListView.requestDisallowInterceptTouchEvent(false);
                }
            });

            pickViewjz.setOnColorChangedListener(new ColorPickViewjz.OnColorChangedListener() {
                @Override
                public void onColorChange(int alpha, int red, int green, int blue) {
                    if(colorDataPointBean!=null){
                        String colorIdString = colorDataPointBean.getId();
                        if(colorIdString !=null && colorIdString.length()>0){
                            int colorId=Integer.parseInt(colorIdString);
                            // Packs hue and saturation into one integer; see getColorSendData.
                            int sendColorData= getColorSendData(red, green, blue);
                            QueryDeviceDatajz datajz = getQueryDevieData(device.getDeviceid(), colorId, sendColorData);
                            // Each color callback sends its own message built from a fresh object.
                            MQClient.getInstance().sendMessage(gson.toJson(datajz));
                        }
                    }
                }
            });
        }
    }

    /**
     * Packs a color as hue in the low 9 bits and saturation percent above them. Pure red (255,0,0)
     * gives hue 0 and saturation 100, so 100 << 9 = 51200 is sent; pure green gives 51200 + 120 =
     * 51320. Brightness (HSV value) is not encoded.
     */
    public int getColorSendData(int red, int green, int blue) {
        float[] hsv = new float[3];
        // Android's conversion yields hue in degrees 0 to 360 and saturation and value in 0 to 1.
        Color.RGBToHSV(red, green, blue, hsv);
        // Truncated to whole degrees, so 359.7 becomes 359; the largest possible hue, 360, still
        // fits in 9 bits (at most 511).
        int h = (int) hsv[0];//值在0~360
        int x = (int) (h);

        // Saturation 0.456 becomes 45 after scaling and truncation.
        int s = (int) (hsv[1] * 100);// s值在0~1,要把他变为0~100
        // Shifting by 9 places saturation above the 9 hue bits, so the two fields never overlap.
        int I = (s << 9);
        int sendValue = x + I;
        return sendValue;
    }

    /**
     * 控制开关
     * @param device
     * @param view
     */
    private void controlDimmingColorOpenState(ProjectListResponse.Device device, View view) {
        if(device !=null && view!=null){
            // Same power-toggle behavior as the color-temperature row, attached to the color row's
            // icon.
            DatapointBean openDataPointBean = Tools.getLightingPowerDataPointBean(device.getProtocolid());
            ImageView openImage=view.findViewById(R.id.image_kai_guan);

            openImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(openDataPointBean!=null){
                        String idString = openDataPointBean.getId();
                        if(idString!=null && idString!=null){
                            int id=Integer.parseInt(idString);
                            Object dpData = device.getDpDataByDpID(id);

                            if (dpData != null) {
                                String oldDpDataString = dpData.toString();

                                if (oldDpDataString != null && oldDpDataString.length() > 0) {
                                    int oldData = (int) Double.parseDouble(oldDpDataString);
                                    // Stored 0 sends 1 and stored 1 sends 0; other values send
                                    // nothing.
                                    if (oldData == 0) {
                                        int sendData = 1;
                                        QueryDeviceDatajz datajz = getQueryDevieData(device.getDeviceid(), id, sendData);
                                        MQClient.getInstance().sendMessage(gson.toJson(datajz));
                                    } else if (oldData == 1) {
                                        int sendData = 0;
                                        QueryDeviceDatajz datajz = getQueryDevieData(device.getDeviceid(), id, sendData);
                                        MQClient.getInstance().sendMessage(gson.toJson(datajz));
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 只要处理设备Id，数据类型，数据，就可以获取senData传输类型
     * @param devId
     * @param dpId
     * @param data
     * @return
     */
    private QueryDeviceDatajz getQueryDevieData(int devId,int dpId,Object data){
        // Builds a new message for each call, so concurrent listeners never share or overwrite a
        // message object.
        QueryDeviceDatajz datajz=new QueryDeviceDatajz();//senData数据源对象

        QueryDeviceDatajz.DevdpmsgBean devdpmsgBean=new QueryDeviceDatajz.DevdpmsgBean();//senData内部数据源对象

        devdpmsgBean.setDevid(devId);//设备id
        devdpmsgBean.setDpid(dpId);//数据类型
        // The value is typed as Object so callers can pass an int that Gson writes as a number.
        devdpmsgBean.setData(data);

        datajz.setDevdpmsg(devdpmsgBean);

        return datajz;
    }

    /**
     * 调光调色设备
     * @param device
     * @param convertView
     */
    private void setDimmingColorData(ProjectListResponse.Device device, View convertView) {
        // Fills name, power icon, brightness text, brightness slider and color swatch for a color
        // row.
        setDimmingColorDeviceName(device,convertView);
        setDimmingColorOpenState( device,convertView);
        setDimmingColorBrightnessTextxt( device,convertView);
        setDimmingColorBrightness( device,convertView);
        setDimmingColorImage( device,convertView);
    }

    /**
     * Decodes the stored packed color and shows it as a round swatch; nothing is drawn when the
     * data point or its value is missing or empty.
     */
    private void setDimmingColorImage(ProjectListResponse.Device device, View convertView) {
        if(device !=null && convertView !=null){
            int protocolid=device.getProtocolid();

            ImageView colorImage=convertView.findViewById(R.id.color_image);

            DatapointBean colorDataPointBean = Tools.getLightingColorDataPointBean(protocolid);
            if(colorDataPointBean!=null){
                String idString = colorDataPointBean.getId();
                if(idString!=null){
                    int id=Integer.parseInt(idString);
                    Object dpData = device.getDpDataByDpID(id);
                    if(dpData!=null){
                        String DpDataString = dpData.toString();
                        if (DpDataString.length() > 0) {
                            // Truncating parse, so a stored "51320.0" becomes 51320.
                            int oldData = (int) Double.parseDouble(DpDataString);

                            // For 51320, hue is 51320 & 511 = 120 and saturation is 51320 >> 9 =
                            // 100, scaled here to 1.0.
                            float h= getColorHData(oldData);
                            float s= getColorSData(oldData)/100f;
                            // Brightness is fixed at full, so the swatch shows hue and saturation
                            // only, matching what getColorSendData encodes.
                            float v=1;

                            float[] hsv={h,s,v};
                            int color = Color.HSVToColor(hsv);

                            ColorDrawable colorDrawable=new ColorDrawable(color);

                            // Glide applies the shared circle-crop options, so the color drawable
                            // is shown as a circle.
                            Glide.with(MyApplication.context).load(colorDrawable).apply(requestOptions).into(colorImage);
                        }
                    }
                }
            }
        }
    }

    /**
     * Shared Glide options making every color swatch a circle.
     */
    RequestOptions requestOptions = RequestOptions.circleCropTransform();
    /**
     * The hosting list, told to stop or resume intercepting touches while the color wheel is
     * dragged.
     */
    MyListViewjz myListView;

    /**
     * Low 9 bits hold the hue; for 51320 this gives 120.
     */
    public int getColorHData(int oldData) {
        int h=oldData&0x01ff;
        return h;
    }

    public int getColorSData(int oldData) {
        // Bits above the first 9 hold the saturation percent; for 51320 this gives 100.
        int s = oldData >> 9;
        return s;
    }

    //3.数据点
    /*设置处理文本显示的亮度数据点*/

    private void setDimmingColorBrightnessTextxt(ProjectListResponse.Device device, View convertView) {
        // Same logic as the color-temperature brightness text: empty value shows "0%" and null
        // leaves the text unchanged.
        if(device!=null && convertView!=null){
            int protocolid=device.getProtocolid();

            TextView brightnessText=convertView.findViewById(R.id.text_brightness_description);

            DatapointBean brightnessDataPointBean = Tools.getLightingBrightnessDataPointBean(protocolid);
            if(brightnessDataPointBean !=null){
                String idString = brightnessDataPointBean.getId();
                if(idString!=null){
                    int id=Integer.parseInt(idString);
                    Object dpData = device.getDpDataByDpID(id);
                    if(dpData !=null){
                        String dpDataString = dpData.toString();
                        if(dpDataString.length()>0){
                            int brightnessData=(int) Double.parseDouble(dpDataString);

                            brightnessText.setText(brightness +brightnessData+"%");
                        }else{
                            brightnessText.setText(brightness + "0%");
                        }
                    }
                }
            }
        }
    }

    //2.数据点
    /*设置处理亮度数据点*/
    private void setDimmingColorBrightness(ProjectListResponse.Device device, View convertView) {
        // Sets the brightness slider of a color row from the cached value, truncated to an int.
        if(device!=null && convertView!=null){
            int protocolid=device.getProtocolid();

            SeekBar brightnessSeekBar=convertView.findViewById(R.id.brightness_seek_bar);

            DatapointBean brightnessDataPointBean = Tools.getLightingBrightnessDataPointBean(protocolid);
            if(brightnessDataPointBean !=null){
                String idString = brightnessDataPointBean.getId();
                if(idString!=null){
                    int id=Integer.parseInt(idString);
                    Object dpData = device.getDpDataByDpID(id);
                    if(dpData !=null){
                        String DpDataString = dpData.toString();
                        if(DpDataString!=null && DpDataString.length()>0){
                            int brightnessData=(int) Double.parseDouble(DpDataString);

                            brightnessSeekBar.setProgress(brightnessData);
                        }
                    }
                }
            }
        }
    }
    //1.数据点
    //1.数据点 设备打开关闭
    /*设置处理状态数据点*/
    private void setDimmingColorOpenState(ProjectListResponse.Device device, View convertView) {
        // Power icon for a color row: 0 shows ic_white_open and 1 shows ic_lan_open; other or
        // missing values keep the layout default.
        if(device!=null && convertView !=null){
            ImageView openImage=convertView.findViewById(R.id.image_kai_guan);

            DatapointBean openDataPointBean = Tools.getLightingPowerDataPointBean(device.getProtocolid());
            if(openDataPointBean !=null){
                String idString = openDataPointBean.getId();
                if(idString!=null){
                    int id=Integer.parseInt(idString);
                    Object dpData = device.getDpDataByDpID(id);
                    if(dpData !=null){
                        String dpDataString = dpData.toString();
                        if(dpDataString.length()>0){
                            int i=(int) Double.parseDouble(dpDataString);
                            if(i==0){
                                openImage.setImageResource(R.mipmap.ic_white_open);
                            }else if(i==1){
                                openImage.setImageResource(R.mipmap.ic_lan_open);
                            }
                        }
                    }
                }
            }
        }
    }

    //设置处理设备名称
    private void setDimmingColorDeviceName(ProjectListResponse.Device device, View convertView) {
        // A null name falls back to the localized unknown-device text.
        if(device!=null && convertView!=null){
            TextView nameText=convertView.findViewById(R.id.device_name);
            String name = device.getName();
            if(name!=null){
                nameText.setText(name);
            }else{
                nameText.setText(unknownDevice);
            }
        }
    }

    public void setName(TextView textName, ProjectListResponse.Device device) {
        // Sets the name as-is; unlike the dimming rows, a null name gets no fallback text.
        textName.setText(device.getName());
    }


    private void setLiangDu(TextView textLiangDu, IndicatorSeekBar seekBarLiangDu, ProjectListResponse.Device device) {
        // Null when any step of the brightness lookup is missing; see getDpDataLiangDu.
        Object dpData = getDpDataLiangDu(device);
        // Without a value, the text shows a bare "0" with no percent sign and the slider is reset
        // to 0.
        if (dpData == null || dpData.toString().equals("")) {
            textLiangDu.setText("0");
            seekBarLiangDu.setProgress(0);
            seekBarLiangDu.setDecimalScale(4);
        } else {
            // A stored "42.0" shows "42%" and sets the slider to 42.
            textLiangDu.setText((int) Double.parseDouble(dpData.toString()) + "%");
            seekBarLiangDu.setProgress((int) Double.parseDouble(dpData.toString()));
            seekBarLiangDu.setDecimalScale(4);
        }
    }

    /**
     * Returns the cached brightness value, or null when the device, its brightness data point or
     * that point's id is missing.
     */
    private Object getDpDataLiangDu(ProjectListResponse.Device device) {
        if(device !=null){
            DatapointBean brightnessDataPointBean = Tools.getLightingBrightnessDataPointBean(device.getProtocolid());
            if(brightnessDataPointBean !=null){
                String id = brightnessDataPointBean.getId();
                if(id!=null){
                    int dpid = Integer.parseInt(id);

                    Object dpDataByDpID = device.getDpDataByDpID(dpid);
                    return dpDataByDpID;
                }
            }
        }
        return null;
    }

    /**
     * 根据灯光类型返回对应的视图类型
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        // Returns 0 to 3, matching the layout branches in getView.
        final ProjectListResponse.Device device=deviceList.get(position);

        if(device!=null){
            int protocolid = device.getProtocolid();
            // Only these protocol ids are checked for a dimming type; every other protocol is
            // drawn as a plain switch row.
            if(protocolid==265 || protocolid==201 || protocolid== 15 || protocolid== 16
                    || protocolid ==268 || protocolid==5){
                DatapointBean dimmingTypeDataPointBean = Tools.getLightingDimtypeDataPointBean(protocolid);
                if(dimmingTypeDataPointBean!=null){
                    String dimmingTypeDataPointBeanId = dimmingTypeDataPointBean.getId();
                    if(dimmingTypeDataPointBeanId!=null){
                        int dimmingTypeDataPointBeanDpid=Integer.parseInt(dimmingTypeDataPointBeanId);
                        Object DimmingTypeDpData = device.getDpDataByDpID(dimmingTypeDataPointBeanDpid);
                        if(DimmingTypeDpData !=null){
                            String DimmingTypeDpDataString = DimmingTypeDpData.toString();
                            if(DimmingTypeDpDataString !=null && DimmingTypeDpDataString.length()>0){
                                // Parsed through double, so "4.0" reads as 4.
                                int DimmingType=(int) Double.parseDouble(DimmingTypeDpDataString);

                                // Dimming type 2 selects the color-temperature row, 3 and 4 both
                                // select the color row, and any other number selects the dimmer
                                // row. For example protocol 201 with dimming type "4.0" gives 3.
                                if(DimmingType==2){
                                    return 2;
                                }else if(DimmingType==3){
                                    return 3;
                                }else if(DimmingType==4){
                                    return 3;
                                }else{
                                    return 1;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached for a null device, an unlisted protocol, or a missing or empty dimming-type
        // value, all of which use the plain switch row.
        return 0;
    }

    /**
     * 保存记录到历史数据库
     * @param deviceId 设备id
     * @param protocolId 协议id
     * @param deviceName 设备名称
     */
    private void setHistoryEquipmentDatabase(int deviceId,int protocolId,String deviceName,String type) {
        try {
        // Finds the existing history row for this device id; greenDAO's unique() returns null when
        // none matches and throws when several match, which the catch below absorbs.
        HistoryEquipmentDatabase historyEquipmentDatabase = MyApplication.getInstances().getDaoSession().getHistoryEquipmentDatabaseDao().queryBuilder()
                .where(HistoryEquipmentDatabaseDao.Properties.Device_id.eq(deviceId)).build().unique();

       if(historyEquipmentDatabase == null){
           // No earlier record, so a new row is created and filled below.
           historyEquipmentDatabase = new HistoryEquipmentDatabase();
       }

        historyEquipmentDatabase.setDevice_id(deviceId);
        historyEquipmentDatabase.setProtocol_id(protocolId);
        historyEquipmentDatabase.setDevice_name(deviceName);
        historyEquipmentDatabase.setDevice_type(type);
        // The operation time is refreshed on every call, so the record always shows the latest
        // control action.
        long operationTime=System.currentTimeMillis();
        historyEquipmentDatabase.setOperation_time(operationTime);
        // Tags the record with the project id currently saved in shared preferences.
        String projectInnerId=SPUtils.getProjectId(MyApplication.context);
        historyEquipmentDatabase.setProject_inner_id(projectInnerId);

        // insertOrReplace updates the row when its key already exists and inserts it otherwise.
        MyApplication.getInstances().getDaoSession().getHistoryEquipmentDatabaseDao().insertOrReplace(historyEquipmentDatabase);

        }catch(Exception e){
            // Database failures are only logged; the command has already been sent, so control is
            // unaffected.
            Log.e(TAG, "setHistoryEquipmentDatabaseException");
        }
    }

}
