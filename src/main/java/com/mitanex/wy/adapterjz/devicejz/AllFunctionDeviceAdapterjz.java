package com.mitanex.wy.adapterjz.devicejz;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mitanex.wy.R;
import com.mitanex.wy.entityjz.host.QueryDeviceDatajz;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.holderjz.ViewHolderAirBoxjz;
import com.mitanex.wy.holderjz.ViewHolderAirConditionjz;
import com.mitanex.wy.holderjz.ViewHolderAirSwitchjz;
import com.mitanex.wy.holderjz.ViewHolderCamerajz;
import com.mitanex.wy.holderjz.ViewHolderCinemajz;
import com.mitanex.wy.holderjz.ViewHolderCurtainjz;
import com.mitanex.wy.holderjz.ViewHolderDehumidifierjz;
import com.mitanex.wy.holderjz.ViewHolderDimming2jz;
import com.mitanex.wy.holderjz.ViewHolderDimmingjz;
import com.mitanex.wy.holderjz.ViewHolderFloorjz;
import com.mitanex.wy.holderjz.ViewHolderFreshAirjz;
import com.mitanex.wy.holderjz.ViewHolderHeatPumpjz;
import com.mitanex.wy.holderjz.ViewHolderHeatingjz;
import com.mitanex.wy.holderjz.ViewHolderLightingjz;
import com.mitanex.wy.holderjz.ViewHolderLockjz;
import com.mitanex.wy.holderjz.ViewHolderMrdqlgAirConditionerRoomjz;
import com.mitanex.wy.holderjz.ViewHolderMrdqlgAirConditionerjz;
import com.mitanex.wy.holderjz.ViewHolderMrdqlgCenterjz;
import com.mitanex.wy.holderjz.ViewHolderMrdqlgRoomjz;
import com.mitanex.wy.holderjz.ViewHolderMusicjz;
import com.mitanex.wy.holderjz.ViewHolderRoomjz;
import com.mitanex.wy.holderjz.ViewHolderSecurityjz;
import com.mitanex.wy.holderjz.ViewHolderTripCurtainjz;
import com.mitanex.wy.jz.MyApplication;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class AllFunctionDeviceAdapterjz extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Callback that receives a single device.
     */
    public interface KongKaiListener {
        void mKongKaiClick(ProjectListResponse.Device data);
    }

    /**
     * Receives the floor row, the requested state string and that row's adapter position, for
     * switching a whole floor.
     */
    public interface Listener {
        void onAllCloseOROpen(ProjectListResponse.Floor floor, String state, int position);
    }

    /**
     * These instances are created once per adapter and shared by all rows.
     */
    QueryDeviceDatajz queryDeviceData = new QueryDeviceDatajz();
    QueryDeviceDatajz.DevdpmsgBean devdpmsgBean = new QueryDeviceDatajz.DevdpmsgBean();

    public Context context;
    public Gson gson = new Gson();

    List<String> tags = new ArrayList<>();

    Intent intent = new Intent();

    /**
     * One decimal place with an optional integer part, so 23.46 formats as "23.5" and 0.5 as ".5".
     */
    DecimalFormat df = new DecimalFormat("#.0");

    Listener listener;

    KongKaiListener kongKaiListener;

    /**
     * This list mixes row types, such as devices and floors, so each entry is type-checked before
     * it is cast.
     */
    List<Object> dataList;

    private String cleanAir;
    private String goodAir;
    private String poorAir;

    private String brightness;
    private String haveBeenAbandoned;
    private String haveProtection;

    private String electricityManagement;
    private String waterSupply;
    private String watt;
    private String airSwitchState;
    private String bootUp;
    private String shutDown2;
    private String defaultRoom;
    private String unknownRoom;
    private String unknownDevice;

    private String TAG = "AllFunctionDeviceAdapter";

    String deviceType;

    public AllFunctionDeviceAdapterjz(Context context, List<Object> dataList, String deviceType, Listener listener, KongKaiListener kongKaiListener) {
        this.context = context;
        // The list is kept by reference. Later changes by the caller reach the rows only after the
        // adapter is notified.
        this.dataList = dataList;
        this.deviceType = deviceType;
        this.listener = listener;
        this.kongKaiListener = kongKaiListener;

        // Labels are read once from the application context, not the passed context, and cached
        // for the adapter's lifetime. They do not change until a new adapter is built.
        cleanAir = MyApplication.context.getString(R.string.cleanAir);
        goodAir = MyApplication.context.getString(R.string.goodAir);
        poorAir = MyApplication.context.getString(R.string.poorAir);

        brightness = MyApplication.context.getString(R.string.brightness);
        haveBeenAbandoned = MyApplication.context.getString(R.string.haveBeenAbandoned);
        haveProtection = MyApplication.context.getString(R.string.haveProtection);

        electricityManagement = MyApplication.context.getString(R.string.electricityManagement);
        waterSupply = MyApplication.context.getString(R.string.waterSupply);
        watt = MyApplication.context.getString(R.string.watt);
        airSwitchState = MyApplication.context.getString(R.string.airSwitchState);
        bootUp = MyApplication.context.getString(R.string.bootUp);
        shutDown2 = MyApplication.context.getString(R.string.shutDown2);
        defaultRoom = MyApplication.context.getString(R.string.defaultRoom);
        unknownRoom = MyApplication.context.getString(R.string.unknownRoom);
        unknownDevice = MyApplication.context.getString(R.string.unknownDevice);

        // This flag lets the intent start an activity from a non-Activity context, which Android
        // otherwise rejects.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // This only logs sensor devices. A null or empty list skips the loop, and entries that are
        // not devices, such as floors, are passed over.
        if (dataList != null && dataList.size() > 0) {
            for (Object o : dataList) {
                if (o instanceof ProjectListResponse.Device) {
                    ProjectListResponse.Device ds = (ProjectListResponse.Device) o;
                    if (ds.getType().equals("sensor")) {
                        Log.e(TAG, "设备情况"+""+ds.getDeviceid()+""+ds.getFloorname()+ds.getRoomname()+""+ds.getName());
                    }
                }
            }
        }
    }

    /**
     * 选择布局
     *
     * @param viewGroup 控件
     * @param i         代表不同的项
     * @return 不同的holder
     */

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Set by exactly one branch below when i is between 0 and 24.
        RecyclerView.ViewHolder holder = null;
        // Inflating from the parent's context keeps the parent's theme. Passing false leaves
        // attaching to RecyclerView.
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // The number i is the view type. Each value from 0 to 24 selects exactly one layout and
        // one holder class, so a type number must keep its pairing wherever it is assigned.
        if (i == 0) {
            View view = inflater.inflate(R.layout.device_fragment_kong_tiao, viewGroup, false);
            holder = new ViewHolderAirConditionjz(view);

        } else if (i == 1) {
            View view = inflater.inflate(R.layout.device_fragment_di_nuan, viewGroup, false);
            holder = new ViewHolderHeatingjz(view);

        } else if (i == 2) {
            View view = inflater.inflate(R.layout.device_fragment_xin_feng, viewGroup, false);
            holder = new ViewHolderFreshAirjz(view);

        } else if (i == 3) {
            View view = inflater.inflate(R.layout.device_fragment_tiao_gunag2, viewGroup, false);
            holder = new ViewHolderDimming2jz(view);

        } else if (i == 4) {
            View view = inflater.inflate(R.layout.device_fragment_deng_guang, viewGroup, false);
            holder = new ViewHolderLightingjz(view);

        } else if (i == 5) {
            View view = inflater.inflate(R.layout.device_fragment_xing_cheng_chuang_lian, viewGroup, false);
            holder = new ViewHolderTripCurtainjz(view);

        } else if (i == 6) {
            View view = inflater.inflate(R.layout.device_fragment_chuang_lian, viewGroup, false);
            holder = new ViewHolderCurtainjz(view);

        } else if (i == 7) {
            View view = inflater.inflate(R.layout.device_fragment_men_suo, viewGroup, false);
            holder = new ViewHolderLockjz(view);

        } else if (i == 8) {
            View view = inflater.inflate(R.layout.device_fragment_yin_yue, viewGroup, false);
            holder = new ViewHolderMusicjz(view);
        } else if (i == 9) {
            // Types 9 and 10 share the air box layout and holder, so both render identically here.
            View view = inflater.inflate(R.layout.device_fragment_air_box, viewGroup, false);
            holder = new ViewHolderAirBoxjz(view);
        } else if (i == 10) {
            View view = inflater.inflate(R.layout.device_fragment_air_box, viewGroup, false);
            holder = new ViewHolderAirBoxjz(view);
        } else if (i == 11) {
            View view = inflater.inflate(R.layout.device_fragment_an_fang, viewGroup, false);
            holder = new ViewHolderSecurityjz(view);
        } else if (i == 12) {
            View view = inflater.inflate(R.layout.device_fragment_chu_shi, viewGroup, false);
            holder = new ViewHolderDehumidifierjz(view);
        } else if (i == 13) {
            View view = inflater.inflate(R.layout.device_fragment_room, viewGroup, false);
            holder = new ViewHolderRoomjz(view);
        } else if (i == 14) {
            View view = inflater.inflate(R.layout.device_fragment_floor, viewGroup, false);
            holder = new ViewHolderFloorjz(view);
        } else if (i == 15) {
            View view = inflater.inflate(R.layout.device_fragment_heat_pump, viewGroup, false);
            holder = new ViewHolderHeatPumpjz(view);
        } else if (i == 16) {
            View view = inflater.inflate(R.layout.device_fragment_air_switch, viewGroup, false);
            holder = new ViewHolderAirSwitchjz(view);
        } else if (i == 17) {
            View view = inflater.inflate(R.layout.device_fragment_mrdqlg_center, viewGroup, false);
            holder = new ViewHolderMrdqlgCenterjz(view);
        } else if (i == 18) {
            View view = inflater.inflate(R.layout.device_fragment_mrdqlg_room, viewGroup, false);
            holder = new ViewHolderMrdqlgRoomjz(view);
        } else if (i == 19) {
            View view = inflater.inflate(R.layout.device_fragment_cinema, viewGroup, false);
            holder = new ViewHolderCinemajz(view);
        } else if (i == 20) {
            View view = inflater.inflate(R.layout.device_fragment_camera, viewGroup, false);
            holder = new ViewHolderCamerajz(view);
        } else if (i == 21) {
            // Types 21 and 22 share this dimming layout and holder. Type 3 uses the separate
            // tiao_gunag2 layout with ViewHolderDimming2jz.
            View view = inflater.inflate(R.layout.device_fragment_tiao_gunag, viewGroup, false);
            holder = new ViewHolderDimmingjz(view);
        } else if (i == 22) {
            View view = inflater.inflate(R.layout.device_fragment_tiao_gunag, viewGroup, false);
            holder = new ViewHolderDimmingjz(view);
        } else if (i == 23) {
            View view = inflater.inflate(R.layout.device_fragment_mrdqlg_air_conditioner, viewGroup, false);
            holder = new ViewHolderMrdqlgAirConditionerjz(view);
        }else if (i == 24) {
            View view = inflater.inflate(R.layout.device_fragment_mrdqlg_air_conditioner_room, viewGroup, false);
            holder = new ViewHolderMrdqlgAirConditionerRoomjz(view);
        } else {
            Log.e("ViewHolder为空", "-----");
        }
        return holder;
    }
}
