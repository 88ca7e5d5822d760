/*
 * Lets the user pick devices of one function type, grouped by floor, and then opens that type's
 * settings screen for a timing entry. setData builds a flat list of floors, each followed by its
 * devices. It overwrites each device's data points and delay with the values stored in
 * EditTimingActivity.porfileBean, turns them into display text, and wraps floors and devices in
 * AdapterFloorData and AdapterDeviceData rows. MyAdapter2 draws one row per floor with a nested
 * DeviceAdapter list, and taps go through sceneAddDeviceListener, which edits the row objects and
 * redraws. The chosen devices are put into the static select_device_list before a settings screen
 * starts.
 */
package com.dalranix.second.menred.my.timing.add_device;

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

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.response.DownloadScene;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.listener.SceneAddDeviceListener;
import com.dalranix.second.menred.my.timing.EditTimingActivity;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.dalranix.second.menred.util.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the click listener for the four header buttons; onClick tells them apart by view id
 * and switches between browse mode and batch mode.
 */
public class DeviceDetailsActivity4 extends BaseActiivty implements View.OnClickListener {

    TextView title_text_view;
    TextView top_device_type;

    /**
     * Device type key from the "Type" extra, such as "heating" or "acb". It decides which devices
     * getAdapterData loads, which header label is shown and which settings screen opens, so it
     * must be set before setData runs.
     */
    private String mFunctionType;
    /**
     * Localized labels filled once in initData; get_delay_text, setTopDeviceType and the toasts
     * pick from them, so initData must run before any of those.
     */
    String pleaseSelectDevice  ;
    String timeAdd ;
    String second ;
    String delay1Second ;
    String delay2Second ;
    String delay3Second ;
    String delay4Second ;
    String delay5Second ;
    String delay6Second ;
    String delay7Second ;
    String delay8Second ;
    String delay9Second ;
    String delay10Second ;
    String delay30Second;
    String delay1Minute;
    String delay3Minute;
    String delay5Minute;
    String delay10Minute;
    String minute ;
    String heating ;
    String lighting;
    String curtain ;
    String doorLock ;
    String music2 ;
    String sensorDevice ;
    String airQuality2 ;
    String air_condition ;
    String fresh_air ;
    String security ;
    String dehumidify ;
    String heat_hump;
    String air_switch;
    String distributionCenter;
    String roomController;
    String device;
    String typeIsEmpty;



    private RecyclerView mFloorRecyclerView;
    ListView mContentListView;

    /**
     * Current outer adapter. It is null until the first setData and is replaced by a new one on
     * every setData, which is why every handler checks it before use.
     */
    MyAdapter2 myAdapter2;

    View cancel_parent;
    View next_step_parent;
    private View relativeLayout_back;
    View batch_parent;


    private String TAG = "DeviceDetailsActivity2";

    /**
     * Static, so it is shared by all instances and still holds its contents after this screen
     * finishes. It is cleared and refilled on each next step or single-device tap, and it holds
     * the same Device objects the rows hold.
     */
    public static CopyOnWriteArrayList<ProjectListResponse.Device> select_device_list = new CopyOnWriteArrayList<>();

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context before the activity uses it, so resources this activity loads
        // itself go through MyContextWrapper. The labels in initData are read from
        // MyApplication.context instead.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_details2);
        // Order matters here: views must exist before initListener attaches handlers, and labels
        // must be loaded before the title and header are set. mFunctionType must be read before
        // setData, since getAdapterData filters by it. onResume runs setData again right after
        // onCreate, so the first display builds the adapter twice.
        initView();
        initListener();

        initData();

        title_text_view.setText(timeAdd);

        // The caller must pass a "Type" extra. With it missing, mFunctionType is null and the
        // first equals call in setTopDeviceType throws.
        mFunctionType = getIntent().getStringExtra("Type");
        setTopDeviceType(mFunctionType);
        setData();
    }

    /**
     * Must run before setData, because getTextParameter calls get_delay_text, which reads the
     * delay labels while building the display text.
     */
    private void initData() {
        pleaseSelectDevice  = MyApplication.context.getString(R.string.pleaseSelectDevice);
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
     * All four header buttons share this activity's onClick rather than having their own
     * listeners.
     */
    private void initListener() {

        cancel_parent.setOnClickListener(this);
        next_step_parent.setOnClickListener(this);
        relativeLayout_back.setOnClickListener(this);
        batch_parent.setOnClickListener(this);

    }

    private void initView() {

        title_text_view = (TextView) findViewById(R.id.title_text_view);
        top_device_type = (TextView) findViewById(R.id.top_device_type);

        cancel_parent = findViewById(R.id.cancel_parent);
        next_step_parent = findViewById(R.id.next_step_parent);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        batch_parent = findViewById(R.id.batch_parent);


        mFloorRecyclerView = (RecyclerView) findViewById(R.id.floorRecyclerView);
        mFloorRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mContentListView = (ListView) findViewById(R.id.ContentListView);



    }

    private void setData() {

        // Rebuilds the whole screen from scratch: every call makes new row objects, so check
        // marks, batch-mode box states and expanded floors are reset. The steps must stay in this
        // order. Scene values and delays are written into the devices before getTextParameter
        // reads them, and setFloorParameter fills the floor entries before getAdapterFloorDataList
        // copies them into rows.
        List<Object> adapter_data = getAdapterData();

        List<DownloadScene.PorfileBean.DevlistBean> sceneDevice = getSceneDevice();
        updateAdapterData(adapter_data, sceneDevice);

        set_time_delay(adapter_data, sceneDevice);

        List<String> text_parmeter = getTextParameter(adapter_data);
        setFloorParameter(adapter_data, text_parmeter);

        List<AdapterFloorData> floorData = getAdapterFloorDataList(adapter_data, text_parmeter);

        // sceneAddDeviceListener is an instance field set at construction, so it is ready here;
        // both adapters hand every tap to it.
        myAdapter2 = new MyAdapter2(floorData, sceneAddDeviceListener);
        mContentListView.setAdapter(myAdapter2);

    }

    //设置楼层中的参数内容
    private void setFloorParameter(List<Object> adapter_data, List<String> text_parmeter) {
        // text_parmeter runs parallel to adapter_data, so each floor's slot is overwritten with
        // the joined texts of its devices. Example: adapter_data [F1, D1, D2, F2, D3] with texts
        // ["", "a ", "b ", "", "c "] gives F1 = "a b " and F2 = "c ", provided D1 and D2 name F1's
        // inner id and D3 names F2's. Device slots stay as they are.
        if (adapter_data != null && text_parmeter != null) {
            for (int i = 0; i < adapter_data.size(); i++) {

                Object o = adapter_data.get(i);
                if (o != null) {
                    if (o instanceof ProjectListResponse.Floor) {

                        ProjectListResponse.Floor floor = (ProjectListResponse.Floor) o;
                        //1. 获取 该楼层 下的所有 device
                        List<Integer> device_list_array = getDeviceByFloorID(adapter_data, floor.getInnerid());
                        Log.e(TAG, "楼层中的设备个数" + device_list_array.size());


                        //2. 获取该楼层下的所有device 列表中的dp，文本化
                        String floor_parameer_text = getFloorTextParameter(text_parmeter, device_list_array);

                        // Replacing in place keeps the list the same size, so the device indexes
                        // used for later floors still point at the right entries.
                        text_parmeter.set(i, floor_parameer_text);

                    }
                }
            }
        }
    }

    //获取该楼层下的所有device 列表中的dp，文本化
    private String getFloorTextParameter(List<String> text_parmeter, List<Integer> device_list_array) {
        // Joins the texts at the given indexes, in order, with no separator. Indexes at or past
        // the end of the list are skipped, and an empty index list gives "".
        String result_text = "";
        if (device_list_array != null && text_parmeter != null) {

            for (int j = 0; j < device_list_array.size(); j++) {
                int index = device_list_array.get(j);
                if(index  < text_parmeter.size())
                result_text += text_parmeter.get(index);

            }
        }

        return result_text;
    }

    private List<Integer> getDeviceByFloorID(List<Object> adapter_data, String floorid) {
        // Returns adapter_data positions, not devices, for every device whose new floor id equals
        // the floor's inner id. It scans the whole list, not only the entries after the floor.
        // getNewfloorid must be non-null on every device here, or equals throws.
        List<Integer> list = new ArrayList<>();
        if (adapter_data != null) {

            for (int i = 0; i < adapter_data.size(); i++) {
                Object data = adapter_data.get(i);
                if (data != null) {
                    if (data instanceof ProjectListResponse.Device) {
                        ProjectListResponse.Device device = (ProjectListResponse.Device) data;
                        if (device.getNewfloorid().equals(floorid)) {

                            list.add(i);

                        }

                    }

                }
            }
        }

        return list;
    }

    //设置延时时间
    private void set_time_delay(List<Object> adapter_data, List<DownloadScene.PorfileBean.DevlistBean> scene_device) {

        // Writes a delay into every device in place. Devices that are absent from the scene get 0,
        // which get_delay_text turns into no label.
        for (Object data : adapter_data) {
            if (data instanceof ProjectListResponse.Device) {
                ProjectListResponse.Device device = (ProjectListResponse.Device) data;
                if (device != null) {

                    device.setDelay(get_time_delay(device.getDeviceid(), scene_device));
                }
            }
        }


    }

    //计算设备延时
    public int get_time_delay(int deviceid, List<DownloadScene.PorfileBean.DevlistBean> scene_device) {


        // A linear scan that does not stop at the first hit, so if the scene lists the same device
        // id twice, the last entry's delay wins. Example: entries (id 7, delay 3) and then (id 7,
        // delay 30) give 30 for id 7, and an id that is not present gives 0. scene_device must be
        // non-null.
        int delay = 0;

        for (int i = 0; i < scene_device.size(); i++) {
            DownloadScene.PorfileBean.DevlistBean devlistBean = scene_device.get(i);

            if (deviceid == devlistBean.getDevid()) {

                delay = scene_device.get(i).getDelay();

            }

        }

        return delay;
    }



    /**
     * floor 的 adapterdata
     */
    public class AdapterFloorData {


        ProjectListResponse.Floor data;
        String text_parmeter;
        /**
         * The floor's own check mark. onAllSelectedClick flips it and copies the new value into
         * every device row, but ticking devices one by one never updates it.
         */
        boolean is_select;
        /**
         * Holds an Android View visibility code for the floor's select box (0 VISIBLE, 4
         * INVISIBLE, 8 GONE). It starts at 8 and switches between 0 and 8 as batch mode is entered
         * and left.
         */
        int select_box_visible_state;
        /**
         * Expanded state of the nested device list. It lives here because MyAdapter2 builds a
         * fresh row view on every getView, so no view can remember it across redraws.
         */
        boolean item_list_view_visible;
        /**
         * Device rows under this floor. Positions in this list are the child positions that
         * DeviceAdapter passes back to the listener.
         */
        List<AdapterDeviceData> adapterDeviceDataList;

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
     * device 的 adapterdata
     */
    public class AdapterDeviceData {

        ProjectListResponse.Device data;
        /**
         * Display text for the device's data points and delay, as built by getTextParameter. An
         * empty text hides the row's marker icon.
         */
        String text_parmeter;
        boolean is_select;
        /**
         * Same visibility codes as the floor row, but it starts at 4 and cancel restores 4, so the
         * hidden box keeps its space. The value 0 also makes a tap toggle the check mark instead
         * of opening settings.
         */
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

    private List<AdapterFloorData> getAdapterFloorDataList(List<Object> adapter_data, List<String> text_parmeter) {

        // Builds one row per floor, in list order. Looking up text_parmeter by index i only works
        // because that list is parallel to adapter_data. Floors start unselected and collapsed,
        // with their box at GONE (8).
        List<AdapterFloorData> adapterFloorDatas = new ArrayList<>();

        for (int i = 0; i < adapter_data.size(); i++) {
            if (adapter_data.get(i) instanceof ProjectListResponse.Floor) {
                ProjectListResponse.Floor floor = (ProjectListResponse.Floor) adapter_data.get(i);

                AdapterFloorData data = new AdapterFloorData();
                data.setData(floor);
                data.setIs_select(false);
                data.setItem_list_view_visible(false);
                data.setSelect_box_visible_state(8);
                data.setText_parmeter(text_parmeter.get(i));

                // Each floor's device rows are found again by matching new floor id against the
                // floor's inner id, so a device appears under whichever floor its id names.
                List<AdapterDeviceData> adapterDeviceDataList = getAdapterDeviceDataList(adapter_data, text_parmeter, floor.getInnerid());

                data.setAdapterDeviceDataList(adapterDeviceDataList);

                adapterFloorDatas.add(data);
            }
        }
        return adapterFloorDatas;
    }

    private List<AdapterDeviceData> getAdapterDeviceDataList(List<Object> adapter_data, List<String> text_parmeter, String innerid) {
        // Device rows start unselected with their box at INVISIBLE (4). Each device's text is
        // looked up at its own position j in adapter_data.
        List<AdapterDeviceData> adapterDeviceDataList = new ArrayList<>();
        for (int j = 0; j < adapter_data.size(); j++) {

            if (adapter_data.get(j) instanceof ProjectListResponse.Device) {
                ProjectListResponse.Device device = (ProjectListResponse.Device) adapter_data.get(j);
                if (device.getNewfloorid().equals(innerid)) {

                    AdapterDeviceData deviceData = new AdapterDeviceData();
                    deviceData.setData(device);
                    deviceData.setText_parmeter(text_parmeter.get(j));
                    deviceData.setIs_select(false);
                    deviceData.setSelect_box_visible_state(4);
                    adapterDeviceDataList.add(deviceData);
                }
            }
        }
        return adapterDeviceDataList;
    }



    /**
     * 设置顶部设备类型
     */
    private void setTopDeviceType(String mFunctionType) {

        // Both "lighting" and "dimming" show the lighting label. A type not listed here leaves the
        // header text unchanged.
        if (mFunctionType.equals("aricondition")){
            top_device_type.setText(air_condition);
        }else if(mFunctionType.equals("heating")){
            top_device_type.setText(heating);

        }else if(mFunctionType.equals("curtain")){
            top_device_type.setText(curtain);

        }else if(mFunctionType.equals("freshair")){
            top_device_type.setText(fresh_air);

        }else if(mFunctionType.equals("lighting")){
            top_device_type.setText(lighting);

        }else if(mFunctionType.equals("dimming")){
            top_device_type.setText(lighting);

        }else if(mFunctionType.equals("smartlock")){
            top_device_type.setText(doorLock);

        }else if(mFunctionType.equals("multimedia")){
            top_device_type.setText(music2);

        }else if(mFunctionType.equals("sensor")){
            top_device_type.setText(sensorDevice);

        }else if(mFunctionType.equals("airsensor")){
            top_device_type.setText(airQuality2);

        }else if(mFunctionType.equals("security")){
            top_device_type.setText(security);

        }else if(mFunctionType.equals("dehumi")){
            top_device_type.setText(dehumidify);

        }else if(mFunctionType.equals("heatpump")){
            top_device_type.setText(heat_hump);

        }else if(mFunctionType.equals("acb")){
            top_device_type.setText(air_switch);

        }
    }





    //获取每个设备的 dp状态 并将状态进行文本转化
    private List<String> getTextParameter(List<Object> adapter_data) {


        // Produces exactly one string per adapter_data entry: "" for a floor and the device's text
        // for a device. setFloorParameter and the row builders index this list by adapter_data
        // position, so a branch that added nothing, or added twice, would shift every later entry.
        // Known types join their type-specific text getters with the delay label. Any other type
        // falls back to getAllDpText, which adds no delay label.
        List<String> list = new ArrayList<>();
        if (adapter_data != null) {

            for (int i = 0; i < adapter_data.size(); i++) {
                Object data = adapter_data.get(i);
                if (data instanceof ProjectListResponse.Floor) {

                    list.add("");
                    continue;
                } else if (data instanceof ProjectListResponse.Device) {

                    ProjectListResponse.Device device = (ProjectListResponse.Device) data;

                    // These type keys must match exactly the ones compared in setTopDeviceType and
                    // in the settings switches of onClick and onChildLisViewItemClick.
                    if (device.getType().equals("aricondition")) {

                        String s = "";
                        s += device.get_air_condition_power_text() + device.get_air_condition_mode_text() + device.get_air_condition_wind_speed_text() + device.get_air_condition_temperature_text() + get_delay_text(device);

                        list.add(s);


                    } else if (device.getType().equals("heating")) {
                        String s = "";
                        s += device.get_heating_power_text() + device.get_heating_mode_text() + device.get_heating_temperature_text() + get_delay_text(device);

                        list.add(s);


                    } else if (device.getType().equals("freshair")) {
                        String s = "";
                        s += device.get_fresh_air_power_text() + device.get_fresh_air_mode_text() + device.get_fresh_air_wind_speed_text() + device.get_fresh_air_temperature_text() + get_delay_text(device);

                        list.add(s);


                    } else if (device.getType().equals("lighting")) {

                        String s = "";
                        Log.e(TAG, "" + device.getRoomname() + device.getName());
                        s += device.get_lighting_power_text() + device.get_lighting_brightness_text() + get_delay_text(device);

                        list.add(s);


                    } else if (device.getType().equals("curtain")) {
                        String s = "";
                        s += device.get_curtain_power_text() + get_delay_text(device);
                        list.add(s);


                    } else if (device.getType().equals("multimedia")) {

                        // The song name comes from get_music_play_resoucre_text when that is
                        // non-empty; otherwise the raw song data is read below.
                        String music_power = device.get_music_power_text();
                        String music_play_state = device.get_music_play_state_text();
                        String music_seurce = device.get_music_song_resource_text();
                        String music_play_mode = device.get_music_play_mode_text();
                        String music_voluem = device.get_music_volume_text();
                        //播放歌曲信息
                        String songsname = device.get_music_play_resoucre_text();
                        //播放音乐
                        if (songsname == null || songsname.equals("")) {
                            // Fallback: parse the song data as a JSON object and take its
                            // "songsname" field plus a trailing space. optString gives "" for a
                            // missing key, so the result is then a single space, and null song
                            // data or a parse failure also leaves a single space.
                            String songs = device.get_music_play_song_text();
                            String n = " ";
                            if (songs != null) {
                                try {
                                    JSONObject jsonObject = new JSONObject(songs);
                                    String songsName = jsonObject.optString("songsname");
                                    if (songsName != null) {
                                        n = songsName + " ";
                                    }

                                } catch (Exception e) {
                                    n = " ";
                                }
                            }

                            songsname = n;
                        }


                        // The parts are concatenated with no separator added here, so the spacing
                        // depends entirely on what each getter returns.
                        String s = music_power + music_play_state + music_seurce + music_play_mode + music_voluem + songsname;
                        s += get_delay_text(device);

                        list.add(s);


                    } else if (device.getType().equals("security")) {
                        String s = "";
                        s += device.get_security_power_text() + get_delay_text(device);
                        list.add(s);


                    } else if (device.getType().equals("dehumi")) {
                        String s = "";
                        s += device.get_dehumi_power_text() + get_delay_text(device);
                        list.add(s);


                    } else if (device.getType().equals("heatpump")) {
                        String s = "";
                        s += device.get_heat_pump_power_text() + device.get_heat_pump_mode_text() + device.get_heat_pump_temperature_text() + get_delay_text(device);
                        list.add(i, s);


                    } else if (device.getType().equals("acb")) {
                        String s = "";
                        s += device.get_air_switch_power_text() + get_delay_text(device);
                        list.add(i, s);


                    } else {

                        // Types without a dedicated branch show every data point's text, each
                        // followed by a space, with "℃" added for temperature points.
                        List<ProjectListResponse.DPBean> dplist = device.getDplist();
                        String alldptext = getAllDpText(dplist);
                        list.add(alldptext);
                    }


                }
            }
        }

        return list;
    }

    private String get_delay_text(ProjectListResponse.Device device) {

        // Maps the delay in seconds to a label only for the exact values 1 to 10, 30, 60, 180, 300
        // and 600. Zero and every other number, such as 15 or 120, give "". Example: a delay of
        // 180 returns the three-minute label, and 60 returns the one-minute label.
        String delay_text = "";

        int delay = device.getDelay();
        if (delay == 0) {
            delay_text = "";
        } else if (delay == 1) {
            delay_text = delay1Second;
        } else if (delay == 2) {
            delay_text = delay2Second;
        } else if (delay == 3) {
            delay_text = delay3Second;
        } else if (delay == 4) {
            delay_text = delay4Second;
        } else if (delay == 5) {
            delay_text = delay5Second;
        } else if (delay == 6) {
            delay_text = delay6Second;

        } else if (delay == 7) {
            delay_text = delay7Second;

        } else if (delay == 8) {
            delay_text = delay8Second;

        } else if (delay == 9) {
            delay_text = delay9Second;

        } else if (delay == 10) {
            delay_text = delay10Second;

        } else if (delay == 30) {
            delay_text = delay30Second;
        }else if(delay == 60){
            delay_text = delay1Minute;
        }else if(delay == 180){
            delay_text = delay3Minute;
        }else if(delay == 300){
            delay_text = delay5Minute;
        }else if(delay == 600){
            delay_text = delay10Minute;
        }


        return delay_text;
    }

    private List<ProjectListResponse.Device> getDeviceListByObjectList(List<Object> objectList, ProjectListResponse.Floor floor) {

        List<ProjectListResponse.Device> devices = new ArrayList<>();
        if (floor != null) {

            int floor_id = floor.getFloorid();
            if (objectList != null) {
                for (int i = 0; i < objectList.size(); i++) {
                    Object data = objectList.get(i);

                    if (data instanceof ProjectListResponse.Device) {
                        ProjectListResponse.Device device = (ProjectListResponse.Device) data;
                        if (device != null && floor_id == device.getFloorid()) {

                            devices.add(device);
                        }

                    }

                }
            }
        }
        return devices;
    }


    private String getDpTextByDevice(ProjectListResponse.Device device) {
        String string = "";

        if (device != null) {
            List<ProjectListResponse.DPBean> dplist = device.getDplist();
            if (dplist != null) {
                string += getAllDpText(dplist);
            }
        }

        return string;
    }

    private String getDpTextByDeviceList(List<ProjectListResponse.Device> devices) {
        StringBuilder text = new StringBuilder();
        if (devices != null) {
            for (ProjectListResponse.Device device : devices) {
                if (device != null) {
                    String dpTextByDevice = getDpTextByDevice(device);
                    text.append(dpTextByDevice);
                }
            }
        }

        return text.toString();
    }


    //将所有符合的 楼层，设备 添加到集合，（混杂，无差别）
    private List<Object> getAdapterData() {

        // A flat list in floor order: each floor is followed directly by its devices of
        // mFunctionType, and floors with no such device are left out. Example: floor A with two
        // matching devices and floor B with none give [A, a1, a2].
        List<Object> adapter_data = new CopyOnWriteArrayList<>();

        // The project comes from the application singleton; getProject() must return a project
        // here or this line throws.
        List<ProjectListResponse.Floor> Floor_list = MyApplication.getInstances().getProject().getFloors();

        if (Floor_list != null) {

            for (int i = 0; i < Floor_list.size(); i++) {
                ProjectListResponse.Floor floor = Floor_list.get(i);
                if (floor != null) {

                    //  根据 楼层 来获取 device
                    List<ProjectListResponse.Device> device_list = floor.getDeviceListByDeviceType(mFunctionType);

                    if (device_list != null && device_list.size() > 0) {
                        adapter_data.add(floor);
                        adapter_data.addAll(device_list);

                    }

                }
            }

        }


        return adapter_data;

    }


    //获取定时场景数据中的 所有设备
    public List<DownloadScene.PorfileBean.DevlistBean> getSceneDevice() {

        // Copies the device entries from the profile held statically on EditTimingActivity into a
        // new list, so the scans below never receive null. With no profile or no device list the
        // result is empty; every device then gets delay 0 and all its data points become null.
        List<DownloadScene.PorfileBean.DevlistBean> devlistBeans = new CopyOnWriteArrayList<>();


        if (EditTimingActivity.porfileBean != null && EditTimingActivity.porfileBean.getDevlist() != null) {

            devlistBeans.addAll(EditTimingActivity.porfileBean.getDevlist());
        }


        return devlistBeans;

    }


    //将设备中的 dp 更新为场景数据中的值
    public void updateAdapterData(List<Object> adapter_data, List<DownloadScene.PorfileBean.DevlistBean> scene_device) {


        // Overwrites each data point of each device with the value the scene stores for the same
        // device id and dp id. A point the scene lacks, or whose stored value is null or prints as
        // "", is set to null. The Device and DPBean objects are changed in place, so anything else
        // holding them sees the scene values too.
        for (Object data : adapter_data) {
            if (data instanceof ProjectListResponse.Device) {

                ProjectListResponse.Device device = (ProjectListResponse.Device) data;
                if (device != null) {

                    int deviceid = device.getDeviceid();
                    List<ProjectListResponse.DPBean> dplist = device.getDplist();

                    if (dplist != null) {
                        for (ProjectListResponse.DPBean dpBean : dplist) {
                            int dp = dpBean.getDpid();

                            //更新这个dp的值
                            Object object = mGetData(deviceid, dp, scene_device);

                            if (object == null) {
                                dpBean.setData(null);
                                continue;
                            }
                            if (object.toString().equals("")) {
                                dpBean.setData(null);
                                continue;
                            }


                            dpBean.setData(object);
                        }

                        device.setDplist(dplist);
                    }


                }

            }
        }

    }

    //获取场景数据中的 设备延时时间
    private int getDelay(int id, List<DownloadScene.PorfileBean.DevlistBean> scene_device) {

        int delay = 0;

        for (int i = 0; i < scene_device.size(); i++) {
            DownloadScene.PorfileBean.DevlistBean devlistBean = scene_device.get(i);

            if (id == devlistBean.getDevid()) {

                delay = scene_device.get(i).getDelay();

            }

        }

        return delay;
    }

    //根据需要的 设备Id和 设备 dpid，在集合中获取 改设备 dpdata
    private Object mGetData(int deviceId, int dpId, List<DownloadScene.PorfileBean.DevlistBean> scene_device) {
        // Returns the data of the first dp entry that matches both ids, and that data may itself
        // be null. If the first entry for the device lacks the dp, later entries with the same
        // device id are still searched. When nothing matches, the empty string is returned, which
        // updateAdapterData treats the same as null.
        Object data = "";

        if (scene_device != null && scene_device.size() > 0) {

            for (int i = 0; i < scene_device.size(); i++) {
                DownloadScene.PorfileBean.DevlistBean device = scene_device.get(i);
                if (device != null) {

                    if (deviceId == device.getDevid()) {

                        List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = device.getDplist();
                        if (dplist != null) {


                            for (int j = 0; j < dplist.size(); j++) {
                                DownloadScene.PorfileBean.DevlistBean.DplistBean dpbean = dplist.get(j);
                                if (dpbean != null) {
                                    if (dpId == dpbean.getDpid()) {

                                        Object dpData = dpbean.getData();

                                        return dpData;
                                    }

                                }

                            }


                        }

                    }

                }

            }

        }
        return data;
    }

    /**
     * Lists one floor's device rows inside that floor's row. floor_index is the floor's position
     * in MyAdapter2, passed back with each tap so the listener can find the row.
     */
    public class DeviceAdapter extends BaseAdapter {

        List<AdapterDeviceData> dataList;
        SceneAddDeviceListener sceneAddDeviceListener;
        int floor_index;

        public DeviceAdapter(List<AdapterDeviceData> dataList, SceneAddDeviceListener sceneAddDeviceListener, int floor_index) {
            this.dataList = dataList;
            this.sceneAddDeviceListener = sceneAddDeviceListener;
            this.floor_index = floor_index;
        }

        public List<AdapterDeviceData> getDataList() {
            return dataList;
        }


        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int i) {
            return dataList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {


            // Every call inflates a new row, ignoring the recycled view, so all state shown here
            // must come from AdapterDeviceData.
            AdapterDeviceData adapterDeviceData = dataList.get(position);

            ProjectListResponse.Device device = adapterDeviceData.getData();
            String text_parmeter = adapterDeviceData.getText_parmeter();
            boolean is_select = adapterDeviceData.is_select;
            final int select_box_visible_state = adapterDeviceData.getSelect_box_visible_state();


            // Inflated with the application context, unlike the floor rows, which use this
            // activity.
            View item_view = View.inflate(MyApplication.context, R.layout.item_device_details_device, null);


            ImageView resource_image = (ImageView) item_view.findViewById(R.id.device_yi_cao_zuo);
            TextView resource_name = (TextView) item_view.findViewById(R.id.device_Name);
            TextView dp_status = (TextView) item_view.findViewById(R.id.dp_text);

            // The row title is the room name and the device name joined by "-".
            resource_name.setText(device.getRoomname() + "-" + device.getName());
            dp_status.setText(text_parmeter);

            // The marker icon shows only when the device's display text is non-empty; INVISIBLE
            // keeps its space so the titles stay aligned.
            if (text_parmeter != null && text_parmeter.length() > 0) {
                resource_image.setVisibility(View.VISIBLE);
            } else {

                resource_image.setVisibility(View.INVISIBLE);

            }

            View resource_select_box = item_view.findViewById(R.id.device_select_box_parent);

            ImageView resource_select = (ImageView) item_view.findViewById(R.id.device_select_box);

            if (is_select) {
                resource_select.setImageResource(R.mipmap.ic_circle_bule_select);
            } else {
                resource_select.setImageResource(R.mipmap.ic_circle_white_unselect);
            }

            // The stored value is an Android View visibility code; values other than 0, 4 and 8
            // leave the box as the layout set it.
            if (select_box_visible_state == 0) {
                resource_select_box.setVisibility(View.VISIBLE);
            } else if (select_box_visible_state == 4) {
                resource_select_box.setVisibility(View.INVISIBLE);
            } else if (select_box_visible_state == 8) {
                resource_select_box.setVisibility(View.GONE);
            }


            item_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Box state 0 means batch mode, and the tap toggles this device's check mark.
                    // In any other state the tap picks just this device and opens the settings
                    // screen at once.
                    if (select_box_visible_state == 0) {

                        sceneAddDeviceListener.onDeviceSelected(floor_index, position);
                    } else {

                        sceneAddDeviceListener.onChildLisViewItemClick(floor_index, position);
                    }

                }
            });

            return item_view;
        }
    }


    /**
     * Outer list adapter with one row per floor, each holding a nested device list. The listener
     * and onClick change its data list and then call notifyDataSetChanged, which redraws every row
     * from that data.
     */
    public class MyAdapter2 extends BaseAdapter {

        List<AdapterFloorData> datas;
        SceneAddDeviceListener sceneAddDeviceListener;

        public MyAdapter2(List<AdapterFloorData> datas, SceneAddDeviceListener sceneAddDeviceListener) {
            this.datas = datas;

            this.sceneAddDeviceListener = sceneAddDeviceListener;
        }

        public List<AdapterFloorData> getDatas() {
            return datas;
        }

        public void setDatas(List<AdapterFloorData> datas) {
            this.datas = datas;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int i) {
            return datas.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {

            final AdapterFloorData adapterFloorData = datas.get(position);

            ProjectListResponse.Floor floor = adapterFloorData.getData();
            String text_parmeter = adapterFloorData.getText_parmeter();
            final boolean is_select = adapterFloorData.isIs_select();
            final int select_box_visible_state = adapterFloorData.getSelect_box_visible_state();


            final boolean item_list_view_visible = adapterFloorData.isItem_list_view_visible();

            // A new row is inflated on every call, so expanded state and check marks must live in
            // AdapterFloorData; every notifyDataSetChanged rebuilds this view.
            View item_view = View.inflate(DeviceDetailsActivity4.this, R.layout.item_device_details_floor, null);

            ImageView floor_icon = (ImageView) item_view.findViewById(R.id.floor_image);

            final ImageView right_arrow = (ImageView) item_view.findViewById(R.id.right_arrow);
            //右箭头的背景，用于  增大  右箭头的 点击范围
            View right_arrow_parent = item_view.findViewById(R.id.right_arrow_parent);

            // The floor's marker shows when its joined text is non-empty, which means at least one
            // of its devices has display text.
            ImageView resource_image = (ImageView) item_view.findViewById(R.id.floor_yi_cao_zuo);
            TextView floor_name = (TextView) item_view.findViewById(R.id.floor_name);

            final ListView child_list_view = (ListView) item_view.findViewById(R.id.child_list_view);
            TextView show_child_list_view = (TextView) item_view.findViewById(R.id.show_child_list_view);

            floor_name.setText(floor.getFloorname());

            if (text_parmeter != null && text_parmeter.length() > 0) {
                resource_image.setVisibility(View.VISIBLE);
            } else {

                resource_image.setVisibility(View.INVISIBLE);

            }


            View resource_select_box = item_view.findViewById(R.id.floor_select_box_parent);
            ImageView resource_select = (ImageView) item_view.findViewById(R.id.floor_select_box);


            // Floors use square check images, while device rows use round ones.
            if (is_select) {
                resource_select.setImageResource(R.mipmap.ic_blue_rectangle_select);
            } else {
                resource_select.setImageResource(R.mipmap.ic_rectangle);
            }

            if (select_box_visible_state == 0) {
                resource_select_box.setVisibility(View.VISIBLE);
            } else if (select_box_visible_state == 4) {
                resource_select_box.setVisibility(View.INVISIBLE);
            } else if (select_box_visible_state == 8) {
                resource_select_box.setVisibility(View.GONE);
            }

            // A new DeviceAdapter is made on each redraw. position is passed as floor_index so
            // that device taps report which floor they came from.
            DeviceAdapter deviceAdapter = new DeviceAdapter(adapterFloorData.getAdapterDeviceDataList(), sceneAddDeviceListener, position);
            child_list_view.setAdapter(deviceAdapter);

            // Called after setAdapter so the helper works with this floor's device rows, because
            // the nested ListView sits inside the outer list.
            Utility.setListViewHeightBasedOnChildren(child_list_view);

            // Restores the expanded state saved by the toggle handlers below. Only the expanded
            // case sets the arrow's rotation, so a collapsed row keeps the rotation from the
            // layout.
            if (item_list_view_visible) {
                child_list_view.setVisibility(View.VISIBLE);
                right_arrow.setRotation(90);
            } else {

                child_list_view.setVisibility(View.GONE);
            }


            // The floor box ticks or clears the whole floor through onAllSelectedClick, whatever
            // the box state.
            resource_select_box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    sceneAddDeviceListener.onAllSelectedClick(position);

                }
            });


            // Five views in the row toggle expansion the same way: show the list and turn the
            // arrow to 90 degrees, or hide the list and turn the arrow back to 0. The state is
            // saved in adapterFloorData so the next redraw keeps it. The toggle reads the view's
            // current visibility, not the saved flag.
            show_child_list_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (child_list_view.getVisibility() == View.GONE) {
                        child_list_view.setVisibility(View.VISIBLE);
                        right_arrow.setRotation(90);

                        adapterFloorData.setItem_list_view_visible(true);

                    } else {
                        child_list_view.setVisibility(View.GONE);
                        right_arrow.setRotation(0);

                        adapterFloorData.setItem_list_view_visible(false);

                    }
                }
            });

            right_arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (child_list_view.getVisibility() == View.GONE) {
                        child_list_view.setVisibility(View.VISIBLE);
                        right_arrow.setRotation(90);

                        adapterFloorData.setItem_list_view_visible(true);

                    } else {
                        child_list_view.setVisibility(View.GONE);
                        right_arrow.setRotation(0);

                        adapterFloorData.setItem_list_view_visible(false);

                    }
                }
            });

            // The floor name and the floor icon also toggle, so most of the row's left side
            // expands the list.
            floor_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (child_list_view.getVisibility() == View.GONE) {
                        child_list_view.setVisibility(View.VISIBLE);
                        right_arrow.setRotation(90);

                        adapterFloorData.setItem_list_view_visible(true);

                    } else {
                        child_list_view.setVisibility(View.GONE);
                        right_arrow.setRotation(0);

                        adapterFloorData.setItem_list_view_visible(false);

                    }
                }
            });

            floor_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (child_list_view.getVisibility() == View.GONE) {
                        child_list_view.setVisibility(View.VISIBLE);
                        right_arrow.setRotation(90);

                        adapterFloorData.setItem_list_view_visible(true);

                    } else {
                        child_list_view.setVisibility(View.GONE);
                        right_arrow.setRotation(0);

                        adapterFloorData.setItem_list_view_visible(false);

                    }
                }
            });

            right_arrow_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (child_list_view.getVisibility() == View.GONE) {
                        child_list_view.setVisibility(View.VISIBLE);
                        right_arrow.setRotation(90);

                        adapterFloorData.setItem_list_view_visible(true);

                    } else {
                        child_list_view.setVisibility(View.GONE);
                        right_arrow.setRotation(0);

                        adapterFloorData.setItem_list_view_visible(false);

                    }
                }
            });


            return item_view;
        }


    }

    @Override
    public void onClick(View view) {
        // The header switches between browse mode, with back and batch shown, and batch mode, with
        // cancel and next step shown.
        switch (view.getId()) {
            case R.id.relativeLayout_back: {

                finish();
                break;
            }
            case R.id.batch_parent: {
                // Entering batch mode sets every floor and device box to VISIBLE (0), which also
                // makes device taps toggle the check mark instead of opening settings.
                batch_parent.setVisibility(View.GONE);
                next_step_parent.setVisibility(View.VISIBLE);
                relativeLayout_back.setVisibility(View.GONE);
                cancel_parent.setVisibility(View.VISIBLE);

                if (myAdapter2 != null) {

                    List<AdapterFloorData> datas = myAdapter2.getDatas();

                    if (datas != null) {

                        for (int i = 0; i < datas.size(); i++) {

                            AdapterFloorData floorData = datas.get(i);
                            if (floorData != null) {
                                floorData.setSelect_box_visible_state(View.VISIBLE);

                                List<AdapterDeviceData> adapterDeviceDataList = floorData.getAdapterDeviceDataList();

                                if (adapterDeviceDataList != null) {
                                    for (int j = 0; j < adapterDeviceDataList.size(); j++) {
                                        AdapterDeviceData adapterDeviceData = adapterDeviceDataList.get(j);
                                        if (adapterDeviceData != null) {
                                            adapterDeviceData.setSelect_box_visible_state(View.VISIBLE);
                                        }
                                    }

                                }

                            }

                        }
                    }


                    // 3. 调用适配器刷新 数据
                    myAdapter2.notifyDataSetChanged();

                }


                break;
            }
            case R.id.cancel_parent: {
                // Leaving batch mode hides floor boxes with GONE and device boxes with INVISIBLE,
                // the same states the rows start in. Check marks set so far stay in the data, so
                // they show again if batch mode is entered before the next rebuild.
                cancel_parent.setVisibility(View.GONE);
                relativeLayout_back.setVisibility(View.VISIBLE);
                batch_parent.setVisibility(View.VISIBLE);
                next_step_parent.setVisibility(View.GONE);

                if (myAdapter2 != null) {

                    List<AdapterFloorData> datas = myAdapter2.getDatas();

                    if (datas != null) {

                        for (int i = 0; i < datas.size(); i++) {

                            AdapterFloorData floorData = datas.get(i);
                            if (floorData != null) {
                                floorData.setSelect_box_visible_state(View.GONE);

                                List<AdapterDeviceData> adapterDeviceDataList = floorData.getAdapterDeviceDataList();

                                if (adapterDeviceDataList != null) {
                                    for (int j = 0; j < adapterDeviceDataList.size(); j++) {
                                        AdapterDeviceData adapterDeviceData = adapterDeviceDataList.get(j);
                                        if (adapterDeviceData != null) {
                                            adapterDeviceData.setSelect_box_visible_state(View.INVISIBLE);
                                        }
                                    }

                                }

                            }

                        }
                    }

                    // 3. 调用适配器刷新 数据
                    myAdapter2.notifyDataSetChanged();

                }
                break;
            }
            case R.id.next_step_parent: {
                // The header is switched back to browse mode first; if nothing turns out to be
                // selected, it is switched back into batch mode below.
                cancel_parent.setVisibility(View.GONE);
                relativeLayout_back.setVisibility(View.VISIBLE);
                batch_parent.setVisibility(View.VISIBLE);
                next_step_parent.setVisibility(View.GONE);

                // 将选中的设备 放入选中设备的集合


                select_device_list.clear();
                // Only device check marks are read, not floor flags, so a floor whose devices were
                // unticked one by one adds nothing.
                if (myAdapter2 != null) {

                    List<AdapterFloorData> datas = myAdapter2.getDatas();

                    if (datas != null) {

                        for (int i = 0; i < datas.size(); i++) {

                            AdapterFloorData floorData = datas.get(i);
                            if (floorData != null) {


                                List<AdapterDeviceData> adapterDeviceDataList = floorData.getAdapterDeviceDataList();

                                if (adapterDeviceDataList != null) {
                                    for (int j = 0; j < adapterDeviceDataList.size(); j++) {
                                        AdapterDeviceData adapterDeviceData = adapterDeviceDataList.get(j);
                                        if (adapterDeviceData != null) {


                                            if (adapterDeviceData.isIs_select()) {
                                                ProjectListResponse.Device device = adapterDeviceData.getData();
                                                if (device != null) {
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




                // 跳转到具体 设置界面

                Intent intent;

                // select_device_list is never null here. An empty selection keeps the user in
                // batch mode and shows a hint.
                if (select_device_list == null || select_device_list.size() == 0) {
                    cancel_parent.setVisibility(View.VISIBLE);
                    relativeLayout_back.setVisibility(View.GONE);
                    batch_parent.setVisibility(View.GONE);
                    next_step_parent.setVisibility(View.VISIBLE);
                    android.widget.Toast.makeText(MyApplication.context, pleaseSelectDevice, android.widget.Toast.LENGTH_SHORT).show();
                } else {
                    // Opens the settings screen for mFunctionType. Types with no branch here, such
                    // as "sensor" or "dimming", open nothing, and the empty type only shows a
                    // toast.
                    if (mFunctionType.equals("heating")) {
                        intent = new Intent(this, HeatingSettingActivity4.class);
                        startActivityForResult(intent, 0);
                    } else if (mFunctionType.equals("aricondition")) {
                        intent = new Intent(this, AirConditionSettingActivity4.class);
                        startActivityForResult(intent, 2);
                    } else if (mFunctionType.equals("freshair")) {

                        intent = new Intent(this, FreshAirSettingActivity4.class);
                        startActivityForResult(intent, 4);
                    } else if (mFunctionType.equals("lighting")) {

                        intent = new Intent(this, LightingSettingActivity4.class);
                        startActivityForResult(intent, 5);
                    } else if (mFunctionType.equals("curtain")) {
                        intent = new Intent(this, CurtainSettingActivity4.class);
                        startActivityForResult(intent, 7);
                    } else if (mFunctionType.equals("multimedia")) {
                        intent = new Intent(this, MusicSettingActivity4.class);
                        startActivityForResult(intent, 9);
                    } else if (mFunctionType.equals("security")) {
                        intent = new Intent(this, SecuritySettingActivity4.class);
                        startActivityForResult(intent, 1);
                    } else if (mFunctionType.equals("dehumi")) {
                        intent = new Intent(this, DehumidifierSettingActivity4.class);
                         startActivityForResult(intent, 1);
                    } else if (mFunctionType.equals("heatpump")) {
                        intent = new Intent(this, HeatPumpSettingActivity4.class);
                         startActivityForResult(intent, 10);

                    } else if (mFunctionType.equals("acb")) {

                       intent = new Intent(this, AirSwitchSettingAboutTiming.class);
                        startActivityForResult(intent, 11);
                    } else if (mFunctionType.equals("")) {


                       Toast.makeText(MyApplication.context, typeIsEmpty, Toast.LENGTH_LONG).show();
                    }



                }


                break;
            }

            default:
                break;
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and again on every return from a settings screen, so the list is
        // rebuilt from the current scene data each time. Any check marks, expansion or box states
        // on screen are lost, while the header buttons keep whichever mode they were in.
        setData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private String getAllDpText(List<ProjectListResponse.DPBean> dplist) {
        // Joins each data point's text followed by a space, adding "℃" first when the point's name
        // contains "temp". Example: a power point showing "On" and a point named "settemp" showing
        // "26" give "On 26℃ ". Every point's name must be non-null.
        StringBuilder stringBuilder = new StringBuilder();
        if (dplist != null) {

            for (int j = 0; j < dplist.size(); j++) {
                ProjectListResponse.DPBean dpBean = dplist.get(j);
                String dpText = getDpText(dpBean);
                if (dpText != null) {

                    if (dpBean.getName().contains("temp")) {
                        stringBuilder.append(dpText).append("℃").append(" ");
                    } else {

                        stringBuilder.append(dpText).append(" ");
                    }


                } else {
                    stringBuilder.append("");
                }

            }
        }

        return stringBuilder.toString();
    }


    /*
    * 获取dp 的状态
    *
    * */

    private String getDpText(ProjectListResponse.DPBean dpdatatbase) {
        // Type 1 is an enumeration: the stored data, read as a number, is looked up in the JSON
        // array of values, and the text at the same index is returned. Example: values "[0,1,2]",
        // texts "["Off","Low","High"]" and data 2 give "High"; comparing as doubles lets "2" match
        // 2.0. Null data, empty data, data containing "songsname" and data with no matching value
        // give "". Type 2 returns the data as a string, and other types give "".
        String s = "";
        if (dpdatatbase != null) {

            int dptype = dpdatatbase.getType();
            if (dptype == 1) {
                //枚举值
                String data = dpdatatbase.getData() == null ? "" : String.valueOf(dpdatatbase.getData());


                if (data != null) {


                    if (!data.contains("songsname") && !data.equals("") && data != null && data.length() > 0) {
                        String values = dpdatatbase.getValues();
                        String text = dpdatatbase.getText();
                        try {
                            JSONArray jsonArray_values, jsonArray_texts;


                            jsonArray_values = new JSONArray(values);
                            jsonArray_texts = new JSONArray(text);

                            for (int k = 0; k < jsonArray_values.length(); k++) {

                                double values2 = Double.parseDouble(data);
                                double values3 = Double.parseDouble(jsonArray_values.get(k).toString());


                                if (values2 == values3) {
                                    //判断text文字的转换
                                    Object o = jsonArray_texts.get(k);

                                    if (o != null) {
                                        s = (String) o;
                                        return s;

                                    }
                                }
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }


                }


            } else if (dptype == 2) {


                //字符型
                String data_char = dpdatatbase.getData() == null ? null : dpdatatbase.getData().toString();
                if (data_char != null) {

                    //判断 是否为歌曲信息
                    if (data_char.contains("{") && data_char.contains("}") && data_char.contains("songsname")) {
                        try {
                            JSONObject jsonObject = new JSONObject(data_char);
                            data_char = jsonObject.getString("songsname");

                        } catch (JSONException e) {
                            e.printStackTrace();
                            return s;
                        }
                    }

                    return data_char;
                }


            }


        } else {
            Log.e(TAG, "dpdatatbase为空");
        }


        return s;
    }

    //设备里每个子项的所有点击事件的方法
    SceneAddDeviceListener sceneAddDeviceListener = new SceneAddDeviceListener() {
        @Override
        public void onAllSelectedClick(int parent_position) {
            // Flips the floor's own flag and sets every device under it to the new value, so the
            // outcome depends only on the floor flag. Example: an unticked floor with one of its
            // three devices ticked ends with all three ticked. The floor is then redrawn along
            // with every other row.
            if (myAdapter2 != null) {


                List<AdapterFloorData> adapterFloorDataList = myAdapter2.getDatas();

                if (adapterFloorDataList != null) {

                    AdapterFloorData floorData = adapterFloorDataList.get(parent_position);


                    if (floorData != null) {


                        final boolean is_select = floorData.isIs_select();

                        if (is_select) {
                            floorData.setIs_select(false);

                            List<AdapterDeviceData> adapterDeviceDataList = floorData.getAdapterDeviceDataList();

                            if (adapterDeviceDataList != null) {

                                for (int i = 0; i < adapterDeviceDataList.size(); i++) {
                                    AdapterDeviceData adapterDeviceData = adapterDeviceDataList.get(i);

                                    if (adapterDeviceData != null) {

                                        adapterDeviceData.setIs_select(false);


                                    }
                                }

                            }

                        } else {
                            floorData.setIs_select(true);
                            List<AdapterDeviceData> adapterDeviceDataList = floorData.getAdapterDeviceDataList();

                            if (adapterDeviceDataList != null) {

                                for (int i = 0; i < adapterDeviceDataList.size(); i++) {
                                    AdapterDeviceData adapterDeviceData = adapterDeviceDataList.get(i);

                                    if (adapterDeviceData != null) {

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

        @Override
        public void onDeviceSelected(int parent_position, int child_position) {
            // Flips one device's check mark and leaves the floor's flag alone, then redraws every
            // row from the data.
            if (myAdapter2 != null) {


                List<AdapterFloorData> adapterFloorDataList = myAdapter2.getDatas();

                if (adapterFloorDataList != null) {

                    AdapterFloorData floorData = adapterFloorDataList.get(parent_position);

                    if (floorData != null) {

                        List<AdapterDeviceData> adapterDeviceDataList = floorData.getAdapterDeviceDataList();

                        if (adapterDeviceDataList != null) {

                            AdapterDeviceData adapterDeviceData = adapterDeviceDataList.get(child_position);

                            if (adapterDeviceData != null) {

                                boolean select = adapterDeviceData.is_select;

                                if (select) {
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

        @Override
        public void onChildLisViewItemClick(int parent_position, int child_position) {

            // Cleared before the lookup, so if the row has no device the list ends up empty and
            // the hint toast is shown instead.
            select_device_list.clear();

            if(myAdapter2 != null) {

                List<AdapterFloorData> adapterFloorDataList = myAdapter2.getDatas();

                AdapterFloorData adapterFloorData = adapterFloorDataList.get(parent_position);

                List<AdapterDeviceData> adapterDeviceDataList = adapterFloorData.getAdapterDeviceDataList();

                AdapterDeviceData adapterDeviceData = adapterDeviceDataList.get(child_position);

                ProjectListResponse.Device device = adapterDeviceData.getData();

                if(device != null){

                    select_device_list.add(device);

                }

            }

            if (select_device_list == null || select_device_list.size() == 0) {
                android.widget.Toast.makeText(MyApplication.context, pleaseSelectDevice, android.widget.Toast.LENGTH_SHORT).show();
            } else {
                // Same type-to-screen mapping as the next step button, except that security opens
                // with startActivity, without a request code.
                if (mFunctionType.equals("heating")) {
                    Intent intent = new Intent(DeviceDetailsActivity4.this, HeatingSettingActivity4.class);
                    DeviceDetailsActivity4.this.startActivityForResult(intent, 0);
                } else if (mFunctionType.equals("aricondition")) {
                    Intent intent = new Intent(DeviceDetailsActivity4.this, AirConditionSettingActivity4.class);
                    DeviceDetailsActivity4.this.startActivityForResult(intent, 2);
                } else if (mFunctionType.equals("freshair")) {

                    Intent intent = new Intent(DeviceDetailsActivity4.this, FreshAirSettingActivity4.class);
                    DeviceDetailsActivity4.this.startActivityForResult(intent, 4);
                } else if (mFunctionType.equals("lighting")) {

                    Intent intent = new Intent(DeviceDetailsActivity4.this, LightingSettingActivity4.class);
                    DeviceDetailsActivity4.this.startActivityForResult(intent, 5);
                } else if (mFunctionType.equals("curtain")) {
                    Intent intent = new Intent(DeviceDetailsActivity4.this, CurtainSettingActivity4.class);
                    DeviceDetailsActivity4.this.startActivityForResult(intent, 7);
                } else if (mFunctionType.equals("multimedia")) {
                    Intent intent = new Intent(DeviceDetailsActivity4.this, MusicSettingActivity4.class);
                    DeviceDetailsActivity4.this.startActivityForResult(intent, 9);
                } else if (mFunctionType.equals("security")) {
                    Intent intent = new Intent(DeviceDetailsActivity4.this, SecuritySettingActivity4.class);
                    DeviceDetailsActivity4.this.startActivity(intent);

                } else if (mFunctionType.equals("dehumi")) {
                    Intent intent = new Intent(DeviceDetailsActivity4.this, DehumidifierSettingActivity4.class);
                    DeviceDetailsActivity4.this.startActivityForResult(intent, 1);

                } else if (mFunctionType.equals("heatpump")) {
                    Intent intent = new Intent(DeviceDetailsActivity4.this, HeatPumpSettingActivity4.class);
                    DeviceDetailsActivity4.this.startActivityForResult(intent, 10);

                } else if (mFunctionType.equals("acb")) {
                    Intent intent = new Intent(DeviceDetailsActivity4.this, AirSwitchSettingAboutTiming.class);
                    DeviceDetailsActivity4.this.startActivityForResult(intent, 11);
                } else if (mFunctionType.equals("")) {

                   Toast.makeText(MyApplication.context, typeIsEmpty, Toast.LENGTH_LONG).show();
                }


            }

        }
    };


}
