/*
 * Shows the heating modes a device supports as a tappable list and, when one is tapped, sends a
 * mode command for that device through MQClient and closes. onCreate reads the Device passed in
 * the intent and builds the list from the value-to-text map of the heating-mode datapoint. It
 * hands that list to the adapter together with onListener. At tap time the handler finds the mode
 * datapoint id in the device's dplist and matches the tapped text against the localized manual and
 * timed labels, which gives data 1 or 0. The activity finishes after every tap, whether or not a
 * message went out.
 */
package com.mitanex.wy.dialogjz;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mitanex.wy.R;
import com.mitanex.wy.database.DatapointBean;
import com.mitanex.wy.entityjz.host.QueryDeviceDatajz;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.netty.MQClient;
import com.mitanex.wy.scene.SelectDiNuanModeAdapterjz;
import com.mitanex.wy.utiljz.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 *  选择地暖模式
 */

public class SelectHeatingModeDialogjz extends AppCompatActivity {
    RecyclerView mContentRecyclerView;
    ProjectListResponse.Device mDevice;
    /**
     * 手动
     */
    private String manualControl;
    /**
     * 定时
     */
    private String timePeriod;
    Gson gson = new Gson();
    @Override
    protected void attachBaseContext(Context newBase) {
        // Resources looked up through this activity resolve via the context returned by
        // MyContextWrapper.wrap.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_kong_tiao_mo_shi_dialog);
        // The labels come from the application context, and a tapped item is matched against them
        // by substring, so a mode text must contain one of these words for a command to be sent.
        manualControl = MyApplication.context.getString(R.string.manual);
        timePeriod = MyApplication.context.getString(R.string.timePeriod);
        mContentRecyclerView = (RecyclerView) findViewById(R.id.ContentRecyclerView);
        mContentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Can be null if the caller put no Device extra. In that case getMoShiList yields an empty
        // list and mQuerySetModeDpID yields -1.
        mDevice = (ProjectListResponse.Device) getIntent().getSerializableExtra("Device");
        List<String> mList = getMoShiList();
        // onListener is a field initialized when the activity is constructed, so it already exists
        // here; it reads selectDiNuanModeAdapter only when a row is tapped.
        selectDiNuanModeAdapter = new SelectDiNuanModeAdapterjz(mList, onListener);
        mContentRecyclerView.setAdapter(selectDiNuanModeAdapter);
    }
    SelectDiNuanModeAdapterjz.OnListener onListener = new SelectDiNuanModeAdapterjz.OnListener() {
        @Override
        public void onItemClick(int position) {
            // Only a row that is currently laid out has a holder; for an off-screen position it is
            // null and the highlight is skipped.
            RecyclerView.ViewHolder holder = mContentRecyclerView.findViewHolderForAdapterPosition(position);
            if (holder != null) {
                holder.itemView.setBackgroundResource(R.drawable.shape32);
            }
            // -1 means no datapoint named fhmode or mode was found. No message is sent then, but
            // the dialog still closes below.
            int id = mQuerySetModeDpID();
            if (id != -1) {
                if (selectDiNuanModeAdapter != null) {
                    // The text is read back from the adapter at the tapped position, so it lines
                    // up with the list built by getMoShiList.
                    String data = (String)selectDiNuanModeAdapter.getStringList().get(position);
                    if (data != null) {
                        // Manual is checked first, so a text containing both labels counts as
                        // manual. Example: a text containing the manual word sends data 1 to the
                        // found datapoint, one containing the timePeriod word sends 0, and any
                        // other text sends nothing.
                        if (data.contains(manualControl)) {
                            QueryDeviceDatajz queryDeviceDatajz = getQueryDevieData(mDevice.getDeviceid(),
                                    id, 1);
                            // The request is serialized with Gson and published through the
                            // MQClient singleton; no reply is awaited here.
                            MQClient.getInstance().sendMessage(gson.toJson(queryDeviceDatajz));
                        } else if (data.contains(timePeriod)) {
                            QueryDeviceDatajz queryDeviceDatajz = getQueryDevieData(mDevice.getDeviceid(),
                                    id, 0);
                            MQClient.getInstance().sendMessage(gson.toJson(queryDeviceDatajz));
                        }
                    }
                }
            }
            finish();
        }
    };
    /**
     * 获取模式列表
     */
    private List<String> getMoShiList() {
        // Each guard below leaves the list empty rather than failing. The exception is parseInt,
        // which throws NumberFormatException when the datapoint id is not decimal integer text.
        List<String> mList = new ArrayList<>();
        if (mDevice != null) {
            DatapointBean datapointBean = Tools.getHeatingModeDataPointBean(mDevice.getProtocolid());
            if (datapointBean != null) {
                String id = datapointBean.getId();
                if (id != null && id.length() > 0) {
                    int dpId = Integer.parseInt(id);
                    if (dpId != -1) {
                        // Only the map's values become list items and the integer keys are
                        // dropped. The item order follows HashMap iteration, not ascending key
                        // order.
                        HashMap<Integer, String> hashMap = mDevice.getValueTextHasMap(dpId);
                        if (hashMap != null) {
                            Iterator<HashMap.Entry<Integer, String>> iterator = hashMap.entrySet().iterator();
                            if (iterator != null) {
                                while (iterator.hasNext()) {
                                    HashMap.Entry<Integer, String> entry = iterator.next();
                                    if (entry != null) {
                                        String data = entry.getValue();
                                        if (data != null) {
                                            mList.add(data);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return mList;
    }
    /**
     * Assigned in onCreate and null until then, which the tap handler checks before using it.
     */
    SelectDiNuanModeAdapterjz selectDiNuanModeAdapter = null;
    private int mQuerySetModeDpID() {
       int dpId = -1;
        if (mDevice != null) {
            List<ProjectListResponse.DPBean> mList = mDevice.getDplist();
            if (mList != null) {
                for (int i = 0; i < mList.size(); i++) {
                    // The loop does not stop at the first match, so when several entries are named
                    // fhmode or mode the last one in dplist wins. getName() must be non-null for
                    // every entry, since equals is called on it.
                    if (mList.get(i).getName().equals("fhmode") || mList.get(i).getName().equals("mode")) {
                        dpId = mList.get(i).getDpid();
                    }
                }
            }
        }
        return dpId;
    }

    /**
     * 设置参数
     * 1 手动
     * 0  定时
     */
    private QueryDeviceDatajz getQueryDevieData(int devId, int dpId, Object data) {
        // Wraps the device id, datapoint id and value in the devdpmsg envelope that the tap
        // handler serializes. data is an Object, so the boxed Integer 1 or 0 from the caller is
        // what Gson writes.
        QueryDeviceDatajz devDataBean = new QueryDeviceDatajz();
        QueryDeviceDatajz.DevdpmsgBean devdpmsg = new QueryDeviceDatajz.DevdpmsgBean();
        devdpmsg.setDevid(devId);
        devdpmsg.setDpid(dpId);
        devdpmsg.setData(data);
        devDataBean.setDevdpmsg(devdpmsg);
        return devDataBean;
    }

}
