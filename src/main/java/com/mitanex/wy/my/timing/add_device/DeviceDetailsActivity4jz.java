/*
 * Shows, for the device type passed in the "Type" extra, each floor that has devices of that type,
 * with the floor's devices in an expandable child list. Each row carries a text summary of the
 * settings the timing profile in EditTimingActivityjz.porfileBean holds for it. setData reads the
 * project from MyApplication into a flat floor-then-devices list, writes the profile's dp data and
 * delays into those device objects, and turns them into texts aligned by index. It then wraps them
 * in AdapterFloorData and AdapterDeviceData for MyAdapter2 and DeviceAdapter. Row clicks go to the
 * sceneAddDeviceListener field, which toggles selection in batch mode or picks a single device;
 * the picked devices go into the static select_device_list before a type-specific setting screen
 * starts, and onResume rebuilds the whole list.
 */
package com.mitanex.wy.my.timing.add_device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;
import com.mitanex.wy.entityjz.response.DownloadScenejz;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.listener.SceneAddDeviceListenerjz;
import com.mitanex.wy.my.timing.EditTimingActivityjz;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;
import com.mitanex.wy.utiljz.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑设备的场景
 */
public class DeviceDetailsActivity4jz extends BaseActiivtyjz implements View.OnClickListener {


    /**
     * Found in initView and given only a vertical LinearLayoutManager there; the floor rows on
     * this screen are drawn by mContentListView.
     */
    private RecyclerView mFloorRecyclerView;
    /**
     * Raw type string from the "Type" extra, such as "heating" or "aricondition". It filters
     * devices in getAdapterData, picks the header label and chooses which setting screen opens. It
     * is read in onCreate before the first setData, because getAdapterData depends on it.
     */
    private String mFunctionType;//类型
    /**
     * 由于进入一个场景设置后会返回此类
     * 在此处定义公有成员
     */
    public static CopyOnWriteArrayList<ProjectListResponse.Device> select_device_list = new CopyOnWriteArrayList<>();
    /**
     * The four header views form two states that onClick swaps as pairs: normal mode shows
     * relativeLayout_back and batch_parent, and batch mode shows cancel_parent and
     * next_step_parent.
     */
    View cancel_parent;
    View next_step_parent;
    private View relativeLayout_back;
    View batch_parent;

    TextView title_text_view;
    TextView top_device_type;

    /**
     * Built anew by every setData call, and onResume calls setData. Selection flags and expanded
     * floors held in its AdapterFloorData items therefore reset each time this screen comes back
     * to the front.
     */
    MyAdapter2 myAdapter2;


    private String TAG = "DeviceDetailsActivity2";
    /**
     * Outer list with one row per floor; each row hosts its own child ListView of that floor's
     * devices.
     */
    ListView mContentListView;

    /**
     * The activity's base context is replaced by whatever MyContextWrapper.wrap returns before any
     * resources are used. The labels in initData are still read through MyApplication.context and
     * not through this wrapped context.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }


    /**
     * The order matters: views must be found before listeners are attached, and initData must fill
     * the label strings before the title and header text are set from them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_details2);
        initView();
        initListener();
        initData();
        title_text_view.setText(timeAdd);

        // The extra must be present: setTopDeviceType and the click routing call equals on this
        // value, so a null here fails at the next line.
        mFunctionType = getIntent().getStringExtra("Type");
        setTopDeviceType(mFunctionType);

        // onResume runs right after onCreate and calls setData again, so on a first start the list
        // is built twice and this first adapter is replaced at once.
        setData();
    }

    /**
     * Localized labels that initData fills once from the application context. They stay null until
     * then, and get_delay_text and setTopDeviceType return or show these fields directly.
     */
    String pleaseSelectDevice;
    String timeAdd;
    String typeIsEmpty;
    String second;
    String minute;
    String heating;
    String lighting;
    String curtain;
    String doorLock;
    String music2;
    String sensorDevice;
    String airQuality2;
    String air_condition;
    String fresh_air;
    String security;
    String dehumidify;
    String heat_hump;
    String air_switch;
    String distributionCenter;
    String roomController;
    String device;
    String delay1Second;
    String delay2Second;
    String delay3Second;
    String delay4Second;
    String delay5Second;
    String delay6Second;
    String delay7Second;
    String delay8Second;
    String delay9Second;
    String delay10Second;
    String delay30Second;
    String delay1Minute;
    String delay3Minute;
    String delay5Minute;
    String delay10Minute;

    /**
     * Reads every label through MyApplication.context. Some field names differ from their resource
     * names, such as heat_hump from heat_pump, air_switch from ACContactor and roomController from
     * thermostat.
     */
    private void initData() {
        pleaseSelectDevice = MyApplication.context.getString(R.string.pleaseSelectDevice);
        timeAdd = MyApplication.context.getString(R.string.timeAdd);
        typeIsEmpty = MyApplication.context.getString(R.string.typeIsEmpty);
        second = MyApplication.context.getString(R.string.second);
        minute = MyApplication.context.getString(R.string.minute);
        heating = MyApplication.context.getString(R.string.heating);
        lighting = MyApplication.context.getString(R.string.lighting);
        curtain = MyApplication.context.getString(R.string.curtain);
        doorLock = MyApplication.context.getString(R.string.doorLock);
        music2 = MyApplication.context.getString(R.string.music2);
        sensorDevice = MyApplication.context.getString(R.string.sensorDevice);
        airQuality2 = MyApplication.context.getString(R.string.airQuality2);
        air_condition = MyApplication.context.getString(R.string.air_condition);
        fresh_air = MyApplication.context.getString(R.string.fresh_air);
        security = MyApplication.context.getString(R.string.security);
        dehumidify = MyApplication.context.getString(R.string.dehumidify);
        heat_hump = MyApplication.context.getString(R.string.heat_pump);
        air_switch = MyApplication.context.getString(R.string.ACContactor);
        distributionCenter = MyApplication.context.getString(R.string.distributionCenter);
        roomController = MyApplication.context.getString(R.string.thermostat);
        device = MyApplication.context.getString(R.string.device);
        delay1Second = MyApplication.context.getString(R.string.delay1Second);
        delay2Second = MyApplication.context.getString(R.string.delay2Second);
        delay3Second = MyApplication.context.getString(R.string.delay3Second);
        delay4Second = MyApplication.context.getString(R.string.delay4Second);
        delay5Second = MyApplication.context.getString(R.string.delay5Second);
        delay6Second = MyApplication.context.getString(R.string.delay6Second);
        delay7Second = MyApplication.context.getString(R.string.delay7Second);
        delay8Second = MyApplication.context.getString(R.string.delay8Second);
        delay9Second = MyApplication.context.getString(R.string.delay9Second);
        delay10Second = MyApplication.context.getString(R.string.delay10Second);
        delay30Second = MyApplication.context.getString(R.string.delay30Second);
        delay1Minute = MyApplication.context.getString(R.string.delay1Minute);
        delay3Minute = MyApplication.context.getString(R.string.delay3Minute);
        delay5Minute = MyApplication.context.getString(R.string.delay5Minute);
        delay10Minute = MyApplication.context.getString(R.string.delay10Minute);
    }

    /**
     * All four header views share this activity's onClick, which tells them apart by view id.
     */
    private void initListener() {
        cancel_parent.setOnClickListener(this);
        next_step_parent.setOnClickListener(this);
        relativeLayout_back.setOnClickListener(this);
        batch_parent.setOnClickListener(this);

    }

    /**
     * Finds the header views and both lists; it must run before initListener, which dereferences
     * the header views.
     */
    private void initView() {

        title_text_view = findViewById(R.id.title_text_view);
        top_device_type = findViewById(R.id.top_device_type);
        cancel_parent = findViewById(R.id.cancel_parent);
        next_step_parent = findViewById(R.id.next_step_parent);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        batch_parent = findViewById(R.id.batch_parent);
        mFloorRecyclerView = findViewById(R.id.floorRecyclerView);


        mFloorRecyclerView.setLayoutManager(new LinearLayoutManager(this));


        mContentListView = findViewById(R.id.ContentListView);
    }

    /**
     * The steps must run in this order. Dp data and delays have to be written into the device
     * objects before getTextParameter reads them, and floor texts must be filled in before
     * getAdapterFloorDataList copies them into AdapterFloorData. With no profile, every dp data
     * becomes "" and every delay 0, so device texts hold only empty dp values.
     */
    private void setData() {

        List<Object> adapter_data = getAdapterData();

        //获取当前场景
        List<DownloadScenejz.PorfileBean.DevlistBean> devlist = getSceneDevice();

        //需要修改adapter_data里边的数据与当前场景一致
        updateAdapterData(adapter_data, devlist);

        //给设备设置延时时间
        set_time_delay(adapter_data, devlist);
        //获取参数   根据楼层设备数量分离出对应的参数
        List<String> text_parmeter = getTextParameter(adapter_data);
        //楼层对应的参数
        setFloorParameter(adapter_data, text_parmeter);

        //获取适配器对应的数据
        List<AdapterFloorData> adapterFloorDataList = getAdapterFloorDataList(adapter_data, text_parmeter);

        // sceneAddDeviceListener is a field initialized when the activity object is constructed,
        // so it is already non-null when setData first runs.
        myAdapter2 = new MyAdapter2(adapterFloorDataList, sceneAddDeviceListener);

        mContentListView.setAdapter(myAdapter2);
    }

    /**
     * Replaces each floor's empty entry with the joined texts of its devices. For example, with
     * adapter_data [F1, d1, d2, F3, d3], texts ["", "A", "B", "", "C"], and d1 and d2 on F1, the
     * result is ["AB", "A", "B", "", "C"] after F1, then ["AB", "A", "B", "C", "C"] after F3.
     */
    private void setFloorParameter(List<Object> adapter_data, List<String> text_parmeter) {
        if (null != adapter_data && null != text_parmeter) {
            for (int i = 0; i < adapter_data.size(); i++) {
                Object object = adapter_data.get(i);
                if (null != object && object instanceof ProjectListResponse.Floor) {
                    ProjectListResponse.Floor floor = (ProjectListResponse.Floor) object;
                    //获取楼层内是哪些设备
                    List<Integer> integers = getDeviceByFloorID(adapter_data, floor.getInnerid());
                    // Logs at error level only for tracing the per-floor device count.
                    Log.e(TAG, "楼层中的设备个数" + integers.size());
                    //根据得到的index集合来设置对应的text_parmeter
                    String text = getFloorTextParameter(text_parmeter, integers);
                    //将text和楼层对应
                    text_parmeter.set(i, text);
                }
            }
        }
    }

    /**
     * Joins the texts at the given indices in their order, with no separator. Indices at or past
     * the list size are skipped, and an empty or null index list yields "".
     */
    private String getFloorTextParameter(List<String> text_parmeter, List<Integer> integers) {
        String text = "";
        if (null != integers && null != text_parmeter) {
            for (int i = 0; i < integers.size(); i++) {
                int index = integers.get(i);
                if (index < text_parmeter.size()) {
                    text = text + text_parmeter.get(index);
                }
            }
        }
        return text;
    }

    /**
     * Returns the adapter_data positions of the devices whose newfloorid equals the floor's
     * innerid. The whole list is scanned, so matching does not depend on the devices sitting right
     * after their floor entry.
     */
    private List<Integer> getDeviceByFloorID(List<Object> adapter_data, String innerid) {
        List<Integer> integers = new ArrayList<Integer>();
        if (null != adapter_data) {
            for (int i = 0; i < adapter_data.size(); i++) {
                Object object = adapter_data.get(i);
                if (null != object && object instanceof ProjectListResponse.Device) {
                    ProjectListResponse.Device device = (ProjectListResponse.Device) object;
                    if (device.getNewfloorid().equals(innerid)) {
                        integers.add(i);
                    }
                }
            }
        }
        return integers;
    }

    /**
     * Copies each device's scene delay into the Device object so that get_delay_text can read it
     * later through device.getDelay().
     */
    private void set_time_delay(List<Object> adapter_data, List<DownloadScenejz.PorfileBean.DevlistBean> devlist) {
        for (Object ob : adapter_data
        ) {
            if (ob instanceof ProjectListResponse.Device) {
                ProjectListResponse.Device device = (ProjectListResponse.Device) ob;
                if (device != null) {
                    int time = get_time_delay(device.getDeviceid(), devlist);
                    device.setDelay(time);
                }
            }
        }
    }

    /**
     * Scans the whole devlist without stopping, so when two entries share a devid the last one
     * wins. Example: entries (7, 3) then (7, 10) give 10 for devid 7, and a devid with no entry
     * gives 0. An empty devlist also gives 0.
     */
    public int get_time_delay(int devid, List<DownloadScenejz.PorfileBean.DevlistBean> devlist) {
        int time = 0;
        for (int i = 0; i < devlist.size(); i++) {
            if (devid == devlist.get(i).getDevid()) {
                time = devlist.get(i).getDelay();
            }
        }

        return time;
    }

    /**
     * Builds one AdapterFloorData per Floor entry, in adapter_data order, and attaches its
     * devices. Positions in the returned list are the floor_index values that the listener
     * callbacks later use.
     */
    private List<AdapterFloorData> getAdapterFloorDataList(List<Object> adapter_data, List<String> text_parmeter) {
        List<AdapterFloorData> adapterFloorDataList = new ArrayList<AdapterFloorData>();
        for (int i = 0; i < adapter_data.size(); i++) {
            if (adapter_data.get(i) instanceof ProjectListResponse.Floor) {
                ProjectListResponse.Floor floor = (ProjectListResponse.Floor) adapter_data.get(i);
                String parmeter = text_parmeter.get(i);

                AdapterFloorData adapterFloorData = new AdapterFloorData();
                adapterFloorData.setData(floor);
                // Fresh rows start unselected and collapsed, with the floor box GONE, which
                // matches the normal, non-batch header state.
                adapterFloorData.setIs_select(false);
                adapterFloorData.setItem_list_view_visible(false);
                adapterFloorData.setSelect_box_visible_state(View.GONE);
                adapterFloorData.setText_parmeter(parmeter);

                //设备的集合
                List<AdapterDeviceData> adapterDeviceDataList = getAdapterDeviceDataList(adapter_data, text_parmeter, floor.getInnerid());
                adapterFloorData.setAdapterDeviceDataList(adapterDeviceDataList);

                adapterFloorDataList.add(adapterFloorData);
            }
        }
        return adapterFloorDataList;
    }

    /**
     * Collects the devices whose newfloorid equals innerid, using the same rule as
     * getDeviceByFloorID, so the device rows match the texts joined for the floor. Their boxes
     * start INVISIBLE and unselected.
     */
    private List<AdapterDeviceData> getAdapterDeviceDataList(List<Object> adapter_data, List<String> text_parmeter, String innerid) {
        List<AdapterDeviceData> adapterDeviceDataList = new ArrayList<AdapterDeviceData>();
        for (int i = 0; i < adapter_data.size(); i++) {
            if (adapter_data.get(i) instanceof ProjectListResponse.Device) {
                ProjectListResponse.Device device = (ProjectListResponse.Device) adapter_data.get(i);
                if (device.getNewfloorid().equals(innerid)) {
                    String parmeter = text_parmeter.get(i);
                    AdapterDeviceData adapterDeviceData = new AdapterDeviceData();
                    adapterDeviceData.setData(device);
                    adapterDeviceData.setText_parmeter(parmeter);
                    adapterDeviceData.setIs_select(false);
                    // Unlike the floor's GONE, INVISIBLE keeps the box's space in the device row,
                    // so the row layout does not shift when batch mode shows the box.
                    adapterDeviceData.setSelect_box_visible_state(View.INVISIBLE);
                    adapterDeviceDataList.add(adapterDeviceData);
                }
            }
        }
        return adapterDeviceDataList;
    }

    /**
     * Sets the header label for a type string; "dimming" and "lighting" share one label. Any other
     * type, including "", leaves the header text as the layout set it.
     */
    private void setTopDeviceType(String type) {
        if (type.equals("aricondition")) {
            top_device_type.setText(air_condition);
        } else if (type.equals("heating")) {
            top_device_type.setText(heating);
        } else if (type.equals("curtain")) {
            top_device_type.setText(curtain);
        } else if (type.equals("freshair")) {
            top_device_type.setText(fresh_air);
        } else if (type.equals("lighting")) {
            top_device_type.setText(lighting);
        } else if (type.equals("dimming")) {
            top_device_type.setText(lighting);
        } else if (type.equals("smartlock")) {
            top_device_type.setText(doorLock);
        } else if (type.equals("multimedia")) {
            top_device_type.setText(music2);
        } else if (type.equals("sensor")) {
            top_device_type.setText(sensorDevice);
        } else if (type.equals("airsensor")) {
            top_device_type.setText(airQuality2);
        } else if (type.equals("security")) {
            top_device_type.setText(security);
        } else if (type.equals("dehumi")) {
            top_device_type.setText(dehumidify);
        } else if (type.equals("heatpump")) {
            top_device_type.setText(heat_hump);
        } else if (type.equals("acb")) {
            top_device_type.setText(air_switch);
        }
    }

    /**
     * Produces exactly one text per adapter_data entry so indices line up: "" for a floor and a
     * settings summary for a device. Each summary is the device's own text getters for its type
     * joined with no separator, followed by the delay text.
     */
    private List<String> getTextParameter(List<Object> adapter_data) {
        List<String> text_parmeter = new ArrayList<String>();
        if (adapter_data != null) {
            for (int i = 0; i < adapter_data.size(); i++) {
                Object object = adapter_data.get(i);
                if (object instanceof ProjectListResponse.Floor) {
                    text_parmeter.add("");
                } else if (object instanceof ProjectListResponse.Device) {
                    ProjectListResponse.Device device = (ProjectListResponse.Device) object;
                    // Device types are compared by exact string, so a device type like "dimming"
                    // is not caught by the "lighting" branch and falls through to the generic dp
                    // text at the end.
                    if (device.getType().equals("aricondition")) {
                        String power = device.get_air_condition_power_text();
                        String mode = device.get_air_condition_mode_text();
                        String wind_speed = device.get_air_condition_wind_speed_text();
                        String temperature = device.get_air_condition_temperature_text();
                        String parameter = power + mode + wind_speed + temperature + get_delay_text(device);
                        text_parmeter.add(parameter);
                    } else if (device.getType().equals("heating")) {
                        String power = device.get_heating_power_text();
                        String mode = device.get_heating_mode_text();
                        String temperature = device.get_heating_temperature_text();
                        String parameter = power + mode + temperature + get_delay_text(device);
                        text_parmeter.add(parameter);
                    } else if (device.getType().equals("freshair")) {
                        String power = device.get_fresh_air_power_text();
                        String mode = device.get_fresh_air_mode_text();
                        String wind_speed = device.get_fresh_air_wind_speed_text();
                        String temperature = device.get_fresh_air_temperature_text();
                        String parameter = power + mode + wind_speed + temperature + get_delay_text(device);
                        text_parmeter.add(parameter);
                    } else if (device.getType().equals("lighting")) {
                        Log.e(TAG, device.getRoomname() + device.getName());
                        String power = device.get_lighting_power_text();
                        String brightness = device.get_lighting_brightness_text();
                        String parameter = power + brightness  + get_delay_text(device);
                        text_parmeter.add(parameter);
                    } else if (device.getType().equals("curtain")) {
                        String power = device.get_curtain_power_text();
                        String parameter = power + get_delay_text(device);
                        text_parmeter.add(parameter);

                    } else if (device.getType().equals("multimedia")) {

                        String power = device.get_music_power_text();
                        String play_state = device.get_music_play_state_text();
                        String song_resources = device.get_music_song_resource_text();
                        String play_mode = device.get_music_play_mode_text();
                        String volume = device.get_music_volume_text();
                        String play_method = device.get_music_play_resoucre_text();
                        String play_song = device.get_music_play_song_text();
                        // When the play source text is empty, the song name is taken from the
                        // play-song value as JSON. Any parse error, or no song value at all, gives
                        // a single space instead.
                        if (null == play_method || play_method.equals("")) {
                            if (null != play_song) {
                                try {
                                    // optString returns an empty string for a missing key, so a
                                    // song value without "songsname" yields just " " through the
                                    // branch below.
                                    JSONObject jsonObject = new JSONObject(play_song);
                                    String songsname = jsonObject.optString("songsname");
                                    if (null != songsname) {
                                        play_method = songsname + " ";
                                    } else {
                                        play_method = " ";
                                    }
                                } catch (Exception e) {
                                    play_method = " ";
                                }
                            } else {
                                play_method = " ";
                            }
                        }


                        String parameter = power + play_state + song_resources + play_mode + volume + play_method + get_delay_text(device);
                        text_parmeter.add(parameter);
                    } else if (device.getType().equals("security")) {
                        String power = device.get_security_power_text();
                        String parameter = power + get_delay_text(device);
                        text_parmeter.add(parameter);
                    } else if (device.getType().equals("dehumi")) {
                        String power = device.get_dehumi_power_text();
                        String parameter = power + get_delay_text(device);
                        text_parmeter.add(parameter);
                    } else if (device.getType().equals("heatpump")) {
                        String power = device.get_heat_pump_power_text();
                        String mode = device.get_heat_pump_mode_text();
                        String temperature = device.get_heat_pump_temperature_text();

                        String parameter = power + mode + temperature + get_delay_text(device);
                        // At this point the list already holds one entry per earlier element, so
                        // its size equals i and add(i, ...) appends exactly like add(...) in the
                        // other branches.
                        text_parmeter.add(i, parameter);
                    } else if (device.getType().equals("acb")) {
                        String power = device.get_air_switch_power_text();
                        String parameter = power + get_delay_text(device);
                        text_parmeter.add(i, parameter);
                    } else {
                        //不识别的设备,将全部的DP转成文本
                        String alldptext = getAllDpText(device.getDplist());
                        text_parmeter.add(i, alldptext);
                    }
                }
            }
        }
        return text_parmeter;
    }

    /**
     * Maps a delay in seconds to its label, and only the listed values have one. Example: 60 gives
     * delay1Minute and 300 gives delay5Minute; 0 and unlisted values such as 15 or 120 give "", so
     * no delay text is appended.
     */
    private String get_delay_text(ProjectListResponse.Device device) {
        int delay = device.getDelay();
        if (delay == 0) {
            return "";
        } else if (delay == 1) {
            return delay1Second;
        } else if (delay == 2) {
            return delay2Second;
        } else if (delay == 3) {
            return delay3Second;
        } else if (delay == 4) {
            return delay4Second;
        } else if (delay == 5) {
            return delay5Second;
        } else if (delay == 6) {
            return delay6Second;
        } else if (delay == 7) {
            return delay7Second;
        } else if (delay == 8) {
            return delay8Second;
        } else if (delay == 9) {
            return delay9Second;
        } else if (delay == 10) {
            return delay10Second;
        } else if (delay == 30) {
            return delay30Second;
        } else if (delay == 60) {
            return delay1Minute;
        } else if (delay == 180) {
            return delay3Minute;
        } else if (delay == 300) {
            return delay5Minute;
        } else if (delay == 600) {
            return delay10Minute;
        } else {
            return "";
        }
    }

    /**
     * Returns the devices in objectLists whose integer floorid equals the floor's floorid. This
     * differs from getDeviceByFloorID, which matches the string newfloorid against innerid. A null
     * floor or list gives an empty list.
     */
    private List<ProjectListResponse.Device> getDeviceListByObjectList(List<Object> objectLists, ProjectListResponse.Floor floor) {
        List<ProjectListResponse.Device> deviceList = new ArrayList<>();
        if (null != floor) {

            int floorID = floor.getFloorid();
            if (objectLists != null) {
                for (int i = 0; i < objectLists.size(); i++) {
                    Object object = objectLists.get(i);
                    if (object instanceof ProjectListResponse.Device) {
                        ProjectListResponse.Device device = (ProjectListResponse.Device) object;
                        if (null != device) {
                            if (floorID == device.getFloorid()) {
                                deviceList.add(device);
                            }
                        }
                    }
                }
            }

        }
        return deviceList;

    }


    /**
     * Renders all dps of one device through getAllDpText; a null device or a null dp list gives
     * "".
     */
    private String getDpTextByDevice(ProjectListResponse.Device device) {
        if (null != device) {
            List<ProjectListResponse.DPBean> room_device_dpdatabaseList = device.getDplist();
            if (null != room_device_dpdatabaseList) {
                String dp_text = getAllDpText(room_device_dpdatabaseList);
                return dp_text;
            }
        }
        return "";
    }

    /**
     * Joins the dp texts of every non-null device with no separator between devices; a null list
     * gives "".
     */
    private String getDpTextByDeviceList(List<ProjectListResponse.Device> deviceList) {
        StringBuilder stringBuilder = new StringBuilder();
        if (null != deviceList) {
            for (ProjectListResponse.Device device : deviceList) {
                if (null != device) {
                    String dp_text = getDpTextByDevice(device);
                    stringBuilder.append(dp_text);
                }
            }
        }
        return stringBuilder.toString();
    }


    //获取适配器 的数据
    private List<Object> getAdapterData() {
        // Flattens the project into floor-then-devices order, keeping only floors with devices of
        // mFunctionType. Example: F1 with d1 and d2, F2 with none, F3 with d3 gives [F1, d1, d2,
        // F3, d3]. getTextParameter and the grouping steps depend on these positions.
        List<Object> adapter_data = new CopyOnWriteArrayList<>();
        List<ProjectListResponse.Floor> floorList = MyApplication.getInstances().getProject().getFloors();
        if (floorList != null) {
            //遍历楼层
            for (int i = 0; i < floorList.size(); i++) {
                ProjectListResponse.Floor floor = floorList.get(i);
                if (null != floor) {
                    // Floors whose device list is null or empty are skipped, so no floor row
                    // without devices is shown.
                    List<ProjectListResponse.Device> deviceList = floor.getDeviceListByDeviceType(mFunctionType);
                    //如果当前楼层存在这种类型的设备，就加入adapter_data
                    if (deviceList != null && deviceList.size() > 0) {
                        adapter_data.add(floor);
                        adapter_data.addAll(deviceList);
                    }
                }
            }
        }
        return adapter_data;
    }


    /**
     * 当前场景的所有设备
     */
    public List<DownloadScenejz.PorfileBean.DevlistBean> getSceneDevice() {
        // Copies the devlist of the static EditTimingActivityjz.porfileBean into a new list. If
        // the profile or its devlist is null, the list stays empty and every later lookup falls
        // back to "" data and 0 delay.
        List<DownloadScenejz.PorfileBean.DevlistBean> device_list = new CopyOnWriteArrayList<>();
        //判断如果存在则添加
        if (EditTimingActivityjz.porfileBean != null && EditTimingActivityjz.porfileBean.getDevlist() != null) {
            device_list.addAll(EditTimingActivityjz.porfileBean.getDevlist());
        }
        return device_list;
    }


    /**
     * 对adapter_data进行一次修改，方便adapter_data调用
     *
     * @param adapter_data
     * @param devlistBeans
     */
    public void updateAdapterData(List<Object> adapter_data, List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeans) {
        // Writes scene values into the Device objects of adapter_data in place, one dp at a time.
        // A dp with no matching scene entry, a null value or a value whose text is empty is set to
        // "". getDpText and the typed text getters then read these values.
        for (Object object : adapter_data) {
            if (object instanceof ProjectListResponse.Device) {
                ProjectListResponse.Device device = (ProjectListResponse.Device) object;
                if (null != device) {
                    List<ProjectListResponse.DPBean> dpdatabaseList = device.getDplist();
                    if (null != dpdatabaseList) {
                        //遍历设备里的每个dp
                        for (ProjectListResponse.DPBean dpdatabase : dpdatabaseList) {
                            //获取该dpid对应的data并赋值
                            int dpid = dpdatabase.getDpid();
                            Object data = mGetData(device.getDeviceid(), dpid, devlistBeans);
                            if (data == null) {
                                dpdatabase.setData("");
                            } else {
                                if (data.toString().equals("")) {
                                    dpdatabase.setData("");
                                } else {
                                    dpdatabase.setData(data);
                                }
                            }
                        }
                        //赋值回去
                        device.setDplist(dpdatabaseList);
                    }

                }

            }

        }


    }


    /**
     * Finds a delay by device id with the same last-match-wins rule as get_time_delay, returning 0
     * when nothing matches.
     */
    private int getDelay(int deviceid, List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeans) {

        int time = 0;
        for (int i = 0; i < devlistBeans.size(); i++) {
            if (deviceid == devlistBeans.get(i).getDevid()) {
                time = devlistBeans.get(i).getDelay();
            }
        }


        return time;
    }

    /**
     * 根据devid和dpid返回data值
     *
     * @param devid
     * @param dpid
     * @param devlistBeans
     * @return
     */
    private Object mGetData(int devid, int dpid, List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeans) {
        //如果profile不为空
        if (devlistBeans != null && devlistBeans.size() > 0) {
            // Returns the data of the first dp with this dpid under any devlist entry with this
            // devid. If the first entry for the device lacks the dp, later entries with the same
            // devid are still searched. A null or empty devlist gives "".
            for (int i = 0; i < devlistBeans.size(); i++) {
                DownloadScenejz.PorfileBean.DevlistBean devlistBean = devlistBeans.get(i);
                if (null != devlistBean) {
                    if (devid == devlistBean.getDevid()) {
                        List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplistBeans = devlistBean.getDplist();
                        if (null != dplistBeans) {
                            for (int j = 0; j < dplistBeans.size(); j++) {
                                DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = dplistBeans.get(j);
                                if (null != dplistBean) {
                                    if (dpid == dplistBean.getDpid()) {
                                        return dplistBean.getData();
                                    }
                                }

                            }

                        }

                    }

                }

            }
        }

        // Not finding the dp returns "" rather than null; updateAdapterData treats both the same
        // way.
        return "";

    }


    /**************************************
     * 定义点击事件
     ************************************************/
    @Override
    public void onClick(View v) {
        // Handles the four header views; the three header cases other than back rewrite header
        // visibility and row boxes, then call notifyDataSetChanged so the rows rebind.
        switch (v.getId()) {

            // Enters batch mode: the header switches to cancel and next, and every floor and
            // device box becomes visible, so row clicks toggle selection instead of opening a
            // setting screen.
            case R.id.batch_parent:
                batch_parent.setVisibility(View.GONE);
                next_step_parent.setVisibility(View.VISIBLE);
                relativeLayout_back.setVisibility(View.GONE);
                cancel_parent.setVisibility(View.VISIBLE);
                //设置全部显示多选框
                if (null != myAdapter2) {
                    List<AdapterFloorData> list = myAdapter2.getDatas();
                    if (null != list) {
                        //设置floordata
                        for (int i = 0; i < list.size(); i++) {
                            AdapterFloorData floorData = list.get(i);
                            if (null != floorData) {
                                floorData.setSelect_box_visible_state(View.VISIBLE);
                                //设置设备的多选框
                                List<AdapterDeviceData> deviceDatas = floorData.getAdapterDeviceDataList();
                                if (null != deviceDatas) {
                                    for (int j = 0; j < deviceDatas.size(); j++) {
                                        AdapterDeviceData deviceData = deviceDatas.get(j);
                                        if (null != deviceData) {
                                            deviceData.setSelect_box_visible_state(View.VISIBLE);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Rows read select_box_visible_state when they bind, so this refresh is what
                    // actually shows the boxes.
                    myAdapter2.notifyDataSetChanged();
                }


                break;
            // Leaves batch mode and restores the initial box states: floors GONE and devices
            // INVISIBLE. is_select flags are left as they are, so entering batch mode again shows
            // the earlier picks.
            case R.id.cancel_parent:
                cancel_parent.setVisibility(View.GONE);
                relativeLayout_back.setVisibility(View.VISIBLE);
                batch_parent.setVisibility(View.VISIBLE);
                next_step_parent.setVisibility(View.GONE);

                if (null != myAdapter2) {
                    List<AdapterFloorData> list = myAdapter2.getDatas();
                    if (null != list) {
                        //设置floordata
                        for (int i = 0; i < list.size(); i++) {
                            AdapterFloorData floorData = list.get(i);
                            if (null != floorData) {
                                floorData.setSelect_box_visible_state(View.GONE);
                                //设置设备的多选框
                                List<AdapterDeviceData> deviceDatas = floorData.getAdapterDeviceDataList();
                                if (null != deviceDatas) {
                                    for (int j = 0; j < deviceDatas.size(); j++) {
                                        AdapterDeviceData deviceData = deviceDatas.get(j);
                                        if (null != deviceData) {
                                            deviceData.setSelect_box_visible_state(View.INVISIBLE);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    myAdapter2.notifyDataSetChanged();
                }


                break;
            // The header returns to normal mode first. The selected devices from every floor are
            // then gathered in display order into the static select_device_list, and a setting
            // screen for mFunctionType is opened.
            case R.id.next_step_parent://下一步
                cancel_parent.setVisibility(View.GONE);
                relativeLayout_back.setVisibility(View.VISIBLE);
                batch_parent.setVisibility(View.VISIBLE);
                next_step_parent.setVisibility(View.GONE);

                //查询所有选定的设备

                select_device_list.clear();
                // select_device_list is cleared just above, so only this pass's picks remain.
                // Floors that are selected but whose devices are not still add nothing, because
                // only the device flags are read.
                if (null != myAdapter2) {
                    List<AdapterFloorData> list = myAdapter2.getDatas();
                    if (null != list) {
                        for (int i = 0; i < list.size(); i++) {
                            AdapterFloorData floorData = list.get(i);
                            if (null != floorData) {
                                List<AdapterDeviceData> deviceDataList = floorData.getAdapterDeviceDataList();
                                if (null != deviceDataList) {
                                    for (int j = 0; j < deviceDataList.size(); j++) {
                                        AdapterDeviceData deviceData = deviceDataList.get(j);
                                        if (null != deviceData) {
                                            if (deviceData.isIs_select()) {
                                                ProjectListResponse.Device device = deviceData.getData();
                                                if (null != device) {
                                                    select_device_list.add(device);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                    }
                }

                // An empty selection stops here with a toast. The header buttons are put back in
                // their batch state, since the selection boxes are still shown.
                if (select_device_list == null || select_device_list.size() == 0) {
                    cancel_parent.setVisibility(View.VISIBLE);
                    relativeLayout_back.setVisibility(View.GONE);
                    batch_parent.setVisibility(View.GONE);
                    next_step_parent.setVisibility(View.VISIBLE);
                    Toast.makeText(MyApplication.context, pleaseSelectDevice, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Each supported type opens its own setting screen with a request code; security
                // and dehumidifier both use 1. A non-empty type with no branch here opens nothing
                // and shows no message.
                if (mFunctionType.equals("heating")) {
                    Intent intent = new Intent(DeviceDetailsActivity4jz.this, HeatingSettingActivity4jz.class);
                    startActivityForResult(intent, 0);
                } else if (mFunctionType.equals("aricondition")) {
                    Intent intent = new Intent(DeviceDetailsActivity4jz.this, AirConditionSettingActivity4jz.class);
                    startActivityForResult(intent, 2);
                } else if (mFunctionType.equals("freshair")) {
                    Intent intent = new Intent(DeviceDetailsActivity4jz.this, FreshAirSettingActivity4jz.class);
                    startActivityForResult(intent, 4);
                } else if (mFunctionType.equals("lighting")) {
                    Intent intent = new Intent(DeviceDetailsActivity4jz.this, LightingSettingActivity4jz.class);
                    startActivityForResult(intent, 5);
                } else if (mFunctionType.equals("curtain")) {
                    Intent intent = new Intent(DeviceDetailsActivity4jz.this, CurtainSettingActivity4jz.class);
                    startActivityForResult(intent, 7);
                } else if (mFunctionType.equals("multimedia")) {
                    Intent intent = new Intent(DeviceDetailsActivity4jz.this, MusicSettingActivity4jz.class);
                    startActivityForResult(intent, 9);

                } else if (mFunctionType.equals("security")) {
                    Intent intent = new Intent(DeviceDetailsActivity4jz.this, SecuritySettingActivity4jz.class);
                    startActivityForResult(intent, 1);
                } else if (mFunctionType.equals("dehumi")) {
                    Intent intent = new Intent(DeviceDetailsActivity4jz.this, DehumidifierSettingActivity4jz.class);
                    startActivityForResult(intent, 1);
                } else if (mFunctionType.equals("heatpump")) {
                    Intent intent = new Intent(DeviceDetailsActivity4jz.this, HeatPumpSettingActivity4jz.class);
                    startActivityForResult(intent, 10);
                } else if (mFunctionType.equals("acb")) {//交流接触器
                    Intent intent = new Intent(DeviceDetailsActivity4jz.this, AirSwitchSettingAboutTimingjz.class);
                    startActivityForResult(intent, 11);
                } else if (mFunctionType.equals("")) {
                    // An empty type string only shows a long toast; nothing is started.
                    Toast.makeText(MyApplication.context, typeIsEmpty, Toast.LENGTH_LONG).show();
                }


                break;
            // Back only finishes in normal mode, because batch mode hides this view.
            case R.id.relativeLayout_back:
                finish();
                break;
        }
    }

    /**
     * 每次回到此页面时重新装载数据
     */
    @Override
    protected void onResume() {
        // Each return to this screen rebuilds the list from the project and the current profile,
        // so changes made on a setting screen show in the texts.
        super.onResume();
        setData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from the setting screens are not read here; the refresh comes from onResume
        // calling setData.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /*---------------------adapter2-------------------------------*/
    SceneAddDeviceListenerjz sceneAddDeviceListener = new SceneAddDeviceListenerjz() {
        // Toggles a whole floor: the floor's flag flips, and every device on it is set to the new
        // value. Example: an unselected floor with three devices, one of them selected, becomes
        // selected with all three devices selected.
        @Override
        public void onAllSelectedClick(int floor_index) {
            //点击每层楼的多选全部显示
            if (null != myAdapter2) {
                List<AdapterFloorData> adapterFloorDatas = myAdapter2.getDatas();
                if (null != adapterFloorDatas) {
                    // floor_index is the MyAdapter2 row position, which is the index into getDatas
                    // because each floor row passes its own position.
                    AdapterFloorData adapterFloorData = adapterFloorDatas.get(floor_index);
                    if (null != adapterFloorData) {
                        boolean is_select = adapterFloorData.isIs_select();
                        if (is_select) {
                            //变未选中
                            adapterFloorData.setIs_select(false);
                            //设备
                            List<AdapterDeviceData> adapterDeviceDataList = adapterFloorData.getAdapterDeviceDataList();
                            if (null != adapterDeviceDataList) {
                                for (int i = 0; i < adapterDeviceDataList.size(); i++) {
                                    AdapterDeviceData adapterDeviceData = adapterDeviceDataList.get(i);
                                    if (null != adapterDeviceData) {
                                        adapterDeviceData.setIs_select(false);
                                    }
                                }
                            }
                        } else {
                            //变选中
                            adapterFloorData.setIs_select(true);
                            //设备 全变为选中
                            List<AdapterDeviceData> adapterDeviceDataList = adapterFloorData.getAdapterDeviceDataList();
                            if (null != adapterDeviceDataList) {
                                for (int i = 0; i < adapterDeviceDataList.size(); i++) {
                                    AdapterDeviceData adapterDeviceData = adapterDeviceDataList.get(i);
                                    if (null != adapterDeviceData) {
                                        adapterDeviceData.setIs_select(true);
                                    }
                                }
                            }
                        }
                    }
                }
                myAdapter2.notifyDataSetChanged();
            }
        }

        // Flips one device's flag. The floor's own flag is not recalculated, so the floor box
        // keeps its previous look after single-device toggles.
        @Override
        public void onDeviceSelected(int floor_index, int device_index) {
            if (null != myAdapter2) {
                List<AdapterFloorData> adapterFloorDatas = myAdapter2.getDatas();
                if (null != adapterFloorDatas) {
                    AdapterFloorData adapterFloorData = adapterFloorDatas.get(floor_index);
                    if (null != adapterFloorData) {
                        List<AdapterDeviceData> adapterDeviceDataList = adapterFloorData.getAdapterDeviceDataList();
                        if (null != adapterDeviceDataList) {
                            AdapterDeviceData adapterDeviceData = adapterDeviceDataList.get(device_index);
                            if (null != adapterDeviceData) {
                                if (adapterDeviceData.isIs_select()) {
                                    adapterDeviceData.setIs_select(false);
                                } else {
                                    adapterDeviceData.setIs_select(true);
                                }
                            }
                        }
                    }
                }
                myAdapter2.notifyDataSetChanged();
            }
        }

        // Used outside batch mode: the static list is reset to just the clicked device, and the
        // setting screen for mFunctionType opens as in the next-step case.
        @Override
        public void onChildLisViewItemClick(int floor_pisition, int position) {
            select_device_list.clear();
            if (null != myAdapter2) {
                // The indices come from the row that was clicked, so they match the lists the rows
                // were built from.
                AdapterFloorData floorData = myAdapter2.getDatas().get(floor_pisition);
                List<AdapterDeviceData> deviceDatas = floorData.getAdapterDeviceDataList();

                AdapterDeviceData deviceData = deviceDatas.get(position);
                ProjectListResponse.Device device = deviceData.getData();
                if (null != device) {
                    select_device_list.add(device);
                }
            }


            if (select_device_list == null || select_device_list.size() == 0) {
                Toast.makeText(MyApplication.context, pleaseSelectDevice, Toast.LENGTH_SHORT).show();
                return;
            }
            if (mFunctionType.equals("heating")) {
                Intent intent = new Intent(DeviceDetailsActivity4jz.this, HeatingSettingActivity4jz.class);
                startActivityForResult(intent, 0);
            } else if (mFunctionType.equals("aricondition")) {
                Intent intent = new Intent(DeviceDetailsActivity4jz.this, AirConditionSettingActivity4jz.class);
                startActivityForResult(intent, 2);
            } else if (mFunctionType.equals("freshair")) {
                Intent intent = new Intent(DeviceDetailsActivity4jz.this, FreshAirSettingActivity4jz.class);
                startActivityForResult(intent, 4);
            } else if (mFunctionType.equals("lighting")) {
                Intent intent = new Intent(DeviceDetailsActivity4jz.this, LightingSettingActivity4jz.class);
                startActivityForResult(intent, 5);
            } else if (mFunctionType.equals("curtain")) {
                Intent intent = new Intent(DeviceDetailsActivity4jz.this, CurtainSettingActivity4jz.class);
                startActivityForResult(intent, 7);
            } else if (mFunctionType.equals("multimedia")) {
                Intent intent = new Intent(DeviceDetailsActivity4jz.this, MusicSettingActivity4jz.class);
                startActivityForResult(intent, 9);

            } else if (mFunctionType.equals("security")) {
                Intent intent = new Intent(DeviceDetailsActivity4jz.this, SecuritySettingActivity4jz.class);
                // For security this path uses startActivity without a request code, while the
                // batch path uses startActivityForResult with code 1.
                startActivity(intent);
            } else if (mFunctionType.equals("dehumi")) {
                Intent intent = new Intent(DeviceDetailsActivity4jz.this, DehumidifierSettingActivity4jz.class);
                startActivityForResult(intent, 1);
            } else if (mFunctionType.equals("heatpump")) {
                Intent intent = new Intent(DeviceDetailsActivity4jz.this, HeatPumpSettingActivity4jz.class);
                startActivityForResult(intent, 10);
            } else if (mFunctionType.equals("acb")) {//交流接触器
                Intent intent = new Intent(DeviceDetailsActivity4jz.this, AirSwitchSettingAboutTimingjz.class);
                startActivityForResult(intent, 11);
            } else if (mFunctionType.equals("")) {
                Toast.makeText(MyApplication.context, typeIsEmpty, Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * View state for one floor row, kept in MyAdapter2's list so that rebinding a row restores its
     * selection, box visibility and expansion.
     */
    public class AdapterFloorData {
        ProjectListResponse.Floor data;//楼层对象
        String text_parmeter;//文字参数
        boolean is_select;//是否被选中
        /**
         * Holds a View visibility constant; the row maps only VISIBLE, INVISIBLE and GONE to the
         * box's parent view.
         */
        int select_box_visible_state;
        /**
         * True when the floor's device list is expanded. The toggle handlers in MyAdapter2.getView
         * update it so the expansion survives notifyDataSetChanged.
         */
        boolean item_list_view_visible;
        List<AdapterDeviceData> adapterDeviceDataList;//此楼层下的设备集合

        public ProjectListResponse.Floor getData() {
            return data;
        }

        public void setData(ProjectListResponse.Floor data) {
            this.data = data;
        }

        public String getText_parmeter() {
            return text_parmeter;
        }

        public void setText_parmeter(String text_parmeter) {
            this.text_parmeter = text_parmeter;
        }

        public boolean isIs_select() {
            return is_select;
        }

        public void setIs_select(boolean is_select) {
            this.is_select = is_select;
        }

        public int getSelect_box_visible_state() {
            return select_box_visible_state;
        }

        public void setSelect_box_visible_state(int select_box_visible_state) {
            this.select_box_visible_state = select_box_visible_state;
        }

        public boolean isItem_list_view_visible() {
            return item_list_view_visible;
        }

        public void setItem_list_view_visible(boolean item_list_view_visible) {
            this.item_list_view_visible = item_list_view_visible;
        }

        public List<AdapterDeviceData> getAdapterDeviceDataList() {
            return adapterDeviceDataList;
        }

        public void setAdapterDeviceDataList(List<AdapterDeviceData> adapterDeviceDataList) {
            this.adapterDeviceDataList = adapterDeviceDataList;
        }
    }

    /**
     * View state for one device row: the Device object, its settings text, its selection flag and
     * its box visibility.
     */
    public class AdapterDeviceData {
        ProjectListResponse.Device data;
        String text_parmeter;
        boolean is_select;
        int select_box_visible_state;


        public ProjectListResponse.Device getData() {
            return data;
        }

        public void setData(ProjectListResponse.Device data) {
            this.data = data;
        }

        public String getText_parmeter() {
            return text_parmeter;
        }

        public void setText_parmeter(String text_parmeter) {
            this.text_parmeter = text_parmeter;
        }

        public boolean isIs_select() {
            return is_select;
        }

        public void setIs_select(boolean is_select) {
            this.is_select = is_select;
        }

        public int getSelect_box_visible_state() {
            return select_box_visible_state;
        }

        public void setSelect_box_visible_state(int select_box_visible_state) {
            this.select_box_visible_state = select_box_visible_state;
        }

    }

    //设备的adapter
    public class DeviceAdapter extends BaseAdapter {
        /**
         * Child adapter for one floor's devices. floor_index is that floor's position in
         * MyAdapter2, so every listener call carries a (floor, device) pair that the activity
         * resolves against myAdapter2.getDatas().
         */
        public List<AdapterDeviceData> getDataList() {
            return dataList;
        }

        List<AdapterDeviceData> dataList;
        SceneAddDeviceListenerjz sceneAddDeviceListener;
        int floor_index;

        public DeviceAdapter(List<AdapterDeviceData> dataList, SceneAddDeviceListenerjz sceneAddDeviceListener, int floor_index) {
            this.dataList = dataList;
            this.sceneAddDeviceListener = sceneAddDeviceListener;
            this.floor_index = floor_index;
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A new row is inflated on every call and filled entirely from the AdapterDeviceData at
         * this position, so the row shows whatever that object holds when it binds.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            AdapterDeviceData adapterDeviceData = dataList.get(position);
            ProjectListResponse.Device device = adapterDeviceData.getData();
            String text_parmeter = adapterDeviceData.getText_parmeter();
            // Reads the field directly, which gives the same value as isIs_select().
            boolean is_select = adapterDeviceData.is_select;
            final int select_box_visible_state = adapterDeviceData.getSelect_box_visible_state();


            View item = View.inflate(MyApplication.context, R.layout.item_device_details_device, null);
            ImageView device_yi_cao_zuo = (ImageView) item.findViewById(R.id.device_yi_cao_zuo);//已操作
            TextView device_Name = (TextView) item.findViewById(R.id.device_Name);
            TextView dp_text = (TextView) item.findViewById(R.id.dp_text);

            // The name shown is room name and device name joined with "-".
            device_Name.setText(device.getRoomname() + "-" + device.getName());
            dp_text.setText(text_parmeter);

            // The marker icon appears when the device has any settings text, which includes a text
            // made only of spaces.
            if (text_parmeter != null && text_parmeter.length() > 0) {
                device_yi_cao_zuo.setVisibility(View.VISIBLE);
            } else {
                device_yi_cao_zuo.setVisibility(View.INVISIBLE);
            }

            View device_select_box_parent = (View) item.findViewById(R.id.device_select_box_parent);
            final ImageView device_select_box = (ImageView) item.findViewById(R.id.device_select_box);//蓝白圆点


            if (is_select) {
                device_select_box.setImageResource(R.mipmap.ic_circle_bule_select);
            } else {
                device_select_box.setImageResource(R.mipmap.ic_circle_white_unselect);
            }

            // Any other stored value leaves the box parent with the visibility the layout gives
            // it.
            if (select_box_visible_state == View.VISIBLE) {
                device_select_box_parent.setVisibility(View.VISIBLE);
            } else if (select_box_visible_state == View.INVISIBLE) {
                device_select_box_parent.setVisibility(View.INVISIBLE);
            } else if (select_box_visible_state == View.GONE) {
                device_select_box_parent.setVisibility(View.GONE);
            }

            //多选状态下切换选中，否则直接进入设置
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The box state is captured when the row binds. Every state change goes
                    // through notifyDataSetChanged, which rebinds the rows, so a click sees the
                    // current mode: it toggles selection in batch mode and opens a setting screen
                    // otherwise.
                    if (select_box_visible_state == View.VISIBLE) {
                        sceneAddDeviceListener.onDeviceSelected(floor_index, position);
                    } else {
                        sceneAddDeviceListener.onChildLisViewItemClick(floor_index, position);
                    }

                }
            });
            return item;
        }
    }


    public class MyAdapter2 extends BaseAdapter {
        /**
         * Outer adapter with one row per AdapterFloorData. The activity reads and changes getDatas
         * directly and then calls notifyDataSetChanged.
         */
        public List<AdapterFloorData> getDatas() {
            return datas;
        }

        List<AdapterFloorData> datas;
        SceneAddDeviceListenerjz sceneAddDeviceListener;

        public MyAdapter2(List<AdapterFloorData> datas, SceneAddDeviceListenerjz sceneAddDeviceListener) {
            this.datas = datas;
            this.sceneAddDeviceListener = sceneAddDeviceListener;

        }

        /**
         * Only swaps the list reference; the caller must call notifyDataSetChanged for the rows to
         * change.
         */
        public void setDatas(List<AdapterFloorData> datas) {
            this.datas = datas;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a new floor row each time, with the activity as context, unlike device rows,
         * which use the application context. The row binds name, marker, box, child list and
         * expansion from the AdapterFloorData.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final AdapterFloorData adapterData = datas.get(position);
            ProjectListResponse.Floor floor = adapterData.getData();
            String text_parmeter = adapterData.getText_parmeter();
            boolean is_select = adapterData.isIs_select();
            int select_box_visible_state = adapterData.getSelect_box_visible_state();
            boolean item_list_view_visible = adapterData.isItem_list_view_visible();

            View item = View.inflate(DeviceDetailsActivity4jz.this, R.layout.item_device_details_floor, null);

            final ImageView floor_image = (ImageView) item.findViewById(R.id.floor_image);//楼层
            final ImageView right_arrow = (ImageView) item.findViewById(R.id.right_arrow);//右箭头
            View right_arrow_parent = (View) item.findViewById(R.id.right_arrow_parent);//父 右箭头
            ImageView floor_yi_cao_zuo = (ImageView) item.findViewById(R.id.floor_yi_cao_zuo);//已操作
            TextView floor_name = (TextView) item.findViewById(R.id.floor_name);

            final ListView child_list_view = (ListView) item.findViewById(R.id.child_list_view);
            TextView show_child_list_view = (TextView) item.findViewById(R.id.show_child_list_view);

            floor_name.setText(floor.getFloorname());


            // A floor's text is the joined text of its devices, so the marker shows when at least
            // one of its devices has a non-empty summary.
            if (text_parmeter != null && text_parmeter.length() > 0) {
                floor_yi_cao_zuo.setVisibility(View.VISIBLE);
            } else {
                floor_yi_cao_zuo.setVisibility(View.INVISIBLE);
            }

            View floor_select_box_parent = (View) item.findViewById(R.id.floor_select_box_parent);
            ImageView floor_select_box = (ImageView) item.findViewById(R.id.floor_select_box);//楼层的蓝色勾勾

            if (is_select) {
                floor_select_box.setImageResource(R.mipmap.ic_blue_rectangle_select);
            } else {
                floor_select_box.setImageResource(R.mipmap.ic_rectangle);
            }
            if (select_box_visible_state == View.VISIBLE) {
                floor_select_box_parent.setVisibility(View.VISIBLE);
            } else if (select_box_visible_state == View.INVISIBLE) {
                floor_select_box_parent.setVisibility(View.INVISIBLE);
            } else if (select_box_visible_state == View.GONE) {
                floor_select_box_parent.setVisibility(View.GONE);

            }

            List<AdapterDeviceData> adapterDeviceDataList = adapterData.getAdapterDeviceDataList();
            // Passing this row's position as floor_index ties each device callback to this floor's
            // entry in getDatas.
            final DeviceAdapter deviceAdapter = new DeviceAdapter(adapterDeviceDataList, sceneAddDeviceListener, position);
            //赋值并更新
            child_list_view.setAdapter(deviceAdapter);
            Utility.setListViewHeightBasedOnChildren(child_list_view);

            // Restores the stored expansion. A collapsed row keeps the arrow's rotation from the
            // freshly inflated layout.
            if (item_list_view_visible) {
                child_list_view.setVisibility(View.VISIBLE);
                right_arrow.setRotation(90);
            } else {
                child_list_view.setVisibility(View.GONE);
            }


            // The floor box only reaches onAllSelectedClick when it is visible, that is, in batch
            // mode.
            floor_select_box_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sceneAddDeviceListener.onAllSelectedClick(position);
                }
            });
            // Five views share the same toggle: it reads the child list's current visibility,
            // flips it, turns the arrow to 90 or back to 0, and stores the result in adapterData
            // so the next rebind keeps it.
            show_child_list_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (child_list_view.getVisibility() == View.GONE) {
                        child_list_view.setVisibility(View.VISIBLE);
                        right_arrow.setRotation(90);
                        adapterData.setItem_list_view_visible(true);
                    } else {
                        child_list_view.setVisibility(View.GONE);
                        right_arrow.setRotation(0);
                        adapterData.setItem_list_view_visible(false);
                    }
                }
            });
            right_arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (child_list_view.getVisibility() == View.GONE) {
                        child_list_view.setVisibility(View.VISIBLE);
                        right_arrow.setRotation(90);
                        adapterData.setItem_list_view_visible(true);
                    } else {
                        child_list_view.setVisibility(View.GONE);
                        right_arrow.setRotation(0);
                        adapterData.setItem_list_view_visible(false);
                    }
                }
            });
            floor_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (child_list_view.getVisibility() == View.GONE) {
                        child_list_view.setVisibility(View.VISIBLE);
                        right_arrow.setRotation(90);
                        adapterData.setItem_list_view_visible(true);
                    } else {
                        child_list_view.setVisibility(View.GONE);
                        right_arrow.setRotation(0);
                        adapterData.setItem_list_view_visible(false);
                    }
                }
            });
            floor_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (child_list_view.getVisibility() == View.GONE) {
                        child_list_view.setVisibility(View.VISIBLE);
                        right_arrow.setRotation(90);
                        adapterData.setItem_list_view_visible(true);
                    } else {
                        child_list_view.setVisibility(View.GONE);
                        right_arrow.setRotation(0);
                        adapterData.setItem_list_view_visible(false);
                    }
                }
            });
            right_arrow_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (child_list_view.getVisibility() == View.GONE) {
                        child_list_view.setVisibility(View.VISIBLE);
                        right_arrow.setRotation(90);
                        adapterData.setItem_list_view_visible(true);
                    } else {
                        child_list_view.setVisibility(View.GONE);
                        right_arrow.setRotation(0);
                        adapterData.setItem_list_view_visible(false);
                    }
                }
            });
            return item;
        }
    }


    /**
     * Renders every dp as its text plus a space, adding "℃" before the space when the dp name
     * contains "temp". A dp whose text is empty still adds its separator, for example "℃ " for a
     * temperature dp with no matching value.
     */
    private String getAllDpText(List<ProjectListResponse.DPBean> dpdatabaseList) {
        StringBuilder sb = new StringBuilder();
        if (null != dpdatabaseList) {
            for (int i = 0; i < dpdatabaseList.size(); i++) {
                ProjectListResponse.DPBean dpDatabase = dpdatabaseList.get(i);
                String dpText = getDpText(dpDatabase);
                if (null != dpText) {
                    if (dpDatabase.getName().contains("temp")) {
                        sb.append(dpText).append("℃").append(" ");
                    } else {
                        sb.append(dpText).append(" ");
                    }
                } else {
                    sb.append("");
                }

            }
        }
        return sb.toString();
    }

    /**
     * Turns one dp's current data into display text by type. Type 1 is looked up in the dp's
     * parallel values and text arrays, type 2 is shown as is or by its song name, and any other
     * type gives "".
     */
    private String getDpText(ProjectListResponse.DPBean dpDatabase) {
        String value_text = "";

        if (null != dpDatabase) {
            int type = dpDatabase.getType();
            // The data is made a string with String.valueOf. Values that contain "songsname" are
            // skipped here, so a song object stored in an enum dp is not compared against the
            // value list.
            if (type == 1) {//枚举
                String data = String.valueOf(dpDatabase.getData());
                if (null != data && !data.contains("songsname")) {
                    if (!data.equals("") && null != data && data.length() > 0) {
                        String values = dpDatabase.getValues();
                        String text = dpDatabase.getText();
                        try {
                            JSONArray jsonArray_values = new JSONArray(values);
                            JSONArray jsonArray_text = new JSONArray(text);

                            for (int i = 0; i < jsonArray_values.length(); i++) {
                                // Values are compared as numbers, so "1" matches 1.0. Example:
                                // data "1", values [0, 1] and text ["A", "B"] return "B" at the
                                // first numeric match; with no match the result stays "".
                                if (Double.parseDouble(data) == Double.parseDouble(jsonArray_values.get(i).toString())) {
                                    String t = (String) jsonArray_text.get(i);
                                    if (null != t) {
                                        value_text = t;
                                        return value_text;
                                    }

                                }
                            }
                        } catch (JSONException e) {
                            // A values or text array that is not valid JSON is only printed, and
                            // the method returns the empty text.
                            e.printStackTrace();

                        }
                    }
                }
            } else if (type == 2) { //多字节
                // toString is called on the data; updateAdapterData sets null data to ""
                // beforehand for the devices on this screen.
                String data = dpDatabase.getData().toString();
                if (null != data) {

                    //多字节的有两种情况 {"num":0,"songsname":"1.MP3","songsid":0}  String num
                    if (data.contains("{") && data.contains("}") && data.contains("songsname")) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            String songsname = jsonObject.getString("songsname");
                            data = songsname;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return "";
                        }
                    }
                    value_text = data;
                }

            }

        } else {
            // A null dp is logged, and the empty text is returned.
            Log.e(TAG, "dpdatatbase为空");
        }

        return value_text;
    }
}
