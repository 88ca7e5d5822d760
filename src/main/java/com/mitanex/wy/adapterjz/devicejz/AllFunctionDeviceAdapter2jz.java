package com.mitanex.wy.adapterjz.devicejz;

import android.content.Context;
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
import com.mitanex.wy.holderjz.ViewHolderSecurityjz;
import com.mitanex.wy.holderjz.ViewHolderTripCurtainjz;
import com.mitanex.wy.jz.MyApplication;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Adapter that shows project devices in one list, with a separate layout and holder for each
 * device view type.
 */
public class AllFunctionDeviceAdapter2jz extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Callback that receives a ProjectListResponse.Device. The adapter keeps the instance passed
     * to its constructor.
     */
    public interface KongKaiListener {
        void mKongKaiClick(ProjectListResponse.Device device);
    }

    QueryDeviceDatajz queryDeviceData = new QueryDeviceDatajz();
    QueryDeviceDatajz.DevdpmsgBean devdpmsgBean = new QueryDeviceDatajz.DevdpmsgBean();
    public Gson gson = new Gson();
    private String TAG = "AllFunctionDeviceAdapter2";

    List<ProjectListResponse.Device> dataList;

    KongKaiListener kongKaiListener;

    /**
     * Examples: 23.46 formats as "23.5". Because the integer part is "#", 0.5 formats as ".5" with
     * no leading zero.
     */
    DecimalFormat df = new DecimalFormat("#.0");//保留一位小数


    /**
     * Labels are resolved once in the constructor. A language change afterwards shows only in a
     * newly built adapter.
     */
    private String cleanAir, goodAir, poorAir, brightness, haveBeenAbandoned, haveProtection, electricityManagement, waterSupply,
            watt, airSwitchState, bootUp, shutDown2, defaultRoom, unknownRoom, unknownDevice;


    public Context context;


    /**
     * The list is stored by reference, not copied. Later changes to the caller's list are the data
     * this adapter reads.
     */
    public AllFunctionDeviceAdapter2jz(Context context, List<ProjectListResponse.Device> dataList, KongKaiListener kongKaiListener) {
        this.context = context;
        this.dataList = dataList;
        this.kongKaiListener = kongKaiListener;


        // The labels come from the application context, not the one passed in, so the caller's
        // context does not affect these strings.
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
    }

    /**
     * The view type must be 0 to 18 or 21 to 24. Any other value falls through to the log branch
     * and returns null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder viewHolder = null;
        // Inflating with the parent's context keeps the RecyclerView's theme on the row views.
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());

        if (i == 0) {
            // The parent is passed so the row gets its layout params, and attachToRoot is false
            // because RecyclerView attaches the view itself.
            View view = inflater.inflate(R.layout.device_fragment_kong_tiao, viewGroup, false);
            viewHolder = new ViewHolderAirConditionjz(view);
        } else if (i == 1) {
            View view = inflater.inflate(R.layout.device_fragment_di_nuan, viewGroup, false);
            viewHolder = new ViewHolderHeatingjz(view);
        } else if (i == 2) {
            View view = inflater.inflate(R.layout.device_fragment_xin_feng, viewGroup, false);
            viewHolder = new ViewHolderFreshAirjz(view);
        } else if (i == 3) {
            View view = inflater.inflate(R.layout.device_fragment_tiao_gunag2, viewGroup, false);
            viewHolder = new ViewHolderDimming2jz(view);
        } else if (i == 4) {
            View view = inflater.inflate(R.layout.device_fragment_deng_guang, viewGroup, false);
            viewHolder = new ViewHolderLightingjz(view);
        } else if (i == 5) {
            View view = inflater.inflate(R.layout.device_fragment_xing_cheng_chuang_lian, viewGroup, false);
            viewHolder = new ViewHolderTripCurtainjz(view);
        } else if (i == 6) {
            View view = inflater.inflate(R.layout.device_fragment_chuang_lian, viewGroup, false);
            viewHolder = new ViewHolderCurtainjz(view);
        } else if (i == 7) {
            View view = inflater.inflate(R.layout.device_fragment_men_suo, viewGroup, false);
            viewHolder = new ViewHolderLockjz(view);
        } else if (i == 8) {
            View view = inflater.inflate(R.layout.device_fragment_yin_yue, viewGroup, false);
            viewHolder = new ViewHolderMusicjz(view);
        } else if (i == 9) {
            // Types 9 and 10 both use the air-box layout and holder, so changing one row type
            // changes what both show.
            View view = inflater.inflate(R.layout.device_fragment_air_box, viewGroup, false);
            viewHolder = new ViewHolderAirBoxjz(view);
        } else if (i == 10) {
            View view = inflater.inflate(R.layout.device_fragment_air_box, viewGroup, false);
            viewHolder = new ViewHolderAirBoxjz(view);
        } else if (i == 11) {
            View view = inflater.inflate(R.layout.device_fragment_an_fang, viewGroup, false);
            viewHolder = new ViewHolderSecurityjz(view);
        } else if (i == 12) {
            View view = inflater.inflate(R.layout.device_fragment_chu_shi, viewGroup, false);
            viewHolder = new ViewHolderDehumidifierjz(view);
        } else if (i == 13) {
            View view = inflater.inflate(R.layout.device_fragment_heat_pump, viewGroup, false);
            viewHolder = new ViewHolderHeatPumpjz(view);
        } else if (i == 14) {
            View view = inflater.inflate(R.layout.device_fragment_air_switch, viewGroup, false);
            viewHolder = new ViewHolderAirSwitchjz(view);
        } else if (i == 15) {
            View view = inflater.inflate(R.layout.device_fragment_mrdqlg_center, viewGroup, false);
            viewHolder = new ViewHolderMrdqlgCenterjz(view);
        } else if (i == 16) {
            View view = inflater.inflate(R.layout.device_fragment_mrdqlg_room, viewGroup, false);
            viewHolder = new ViewHolderMrdqlgRoomjz(view);
        } else if (i == 17) {
            View view = inflater.inflate(R.layout.device_fragment_cinema, viewGroup, false);
            viewHolder = new ViewHolderCinemajz(view);
        } else if (i == 18) {
            View view = inflater.inflate(R.layout.device_fragment_camera, viewGroup, false);
            viewHolder = new ViewHolderCamerajz(view);
        } else if (i == 21) {
            // Types 21 and 22 share this dimming layout and holder. Type 3 uses the separate
            // tiao_gunag2 layout with ViewHolderDimming2jz.
            View view = inflater.inflate(R.layout.device_fragment_tiao_gunag, viewGroup, false);
            viewHolder = new ViewHolderDimmingjz(view);
        } else if (i == 22) {
            View view = inflater.inflate(R.layout.device_fragment_tiao_gunag, viewGroup, false);
            viewHolder = new ViewHolderDimmingjz(view);
        } else if (i == 23) {
            View view = inflater.inflate(R.layout.device_fragment_mrdqlg_air_conditioner, viewGroup, false);
            viewHolder = new ViewHolderMrdqlgAirConditionerjz(view);
        } else if (i == 24) {
            View view = inflater.inflate(R.layout.device_fragment_mrdqlg_air_conditioner_room, viewGroup, false);
            viewHolder = new ViewHolderMrdqlgAirConditionerRoomjz(view);
        } else {
            Log.e("ViewHolder为空", "-----");
        }
        return viewHolder;
    }

}
