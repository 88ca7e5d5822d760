/*
 * Lets the user pick one value for a datapoint in a timing setup and hands it back to the calling
 * screen as the int extra "DataPointValue". On create it reads the datapoint and its current value
 * from the TimingBridge singleton and takes the first selected device. It also parses the
 * datapoint's names and values JSON arrays into key/value rows. When the datapoint's protocol id
 * is 6, those rows are not shown; an asynchronous device-status query decides the options instead,
 * from the device's panelmode, acmodecfg and fansetcfg datapoints and the bits set in the two
 * config values. Tapping a row moves the selected key held by the adapter, and the confirm button
 * returns it, or -1 if no adapter was ever set.
 */
package com.dalranix.second.menred.my.timing.add_device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.database.DatapointBean;
import com.dalranix.second.menred.entity.request.QueryDeviceStatusMultipleRequest;
import com.dalranix.second.menred.entity.response.QueryDeviceStatusMultipleResponse;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.my.timing.TimingBridge;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.dalranix.second.menred.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//定时修改参数
public class TimingSetParameterActivity extends BaseActiivty implements AdapterView.OnItemClickListener, View.OnClickListener {

    TextView top_device_type;
    ListView parameter_list_view;

    TextView bottom_make_sure;


    ParameterAdapter parameterAdapter;
    String TAG = "SetParameterActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_device_parameter_activity);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Views must be found before listeners are attached to them, and initData and
        // getFirstDevice must both run before the code below, which reads datapointBean and
        // mDevice.
        initView();
        initListener();

        initData();
        getFirstDevice();

        // If names or values is not a valid JSON array, the exception is only printed and
        // keyValueDataList keeps its empty initial list.
        try {
            keyValueDataList = getKeyValueData(datapointBean);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //判断这个datapointBean的协议id是什么
        if (datapointBean.getProtocolid() == 6) {
            //获取设备innerid
            ProjectListResponse.Device device = mDevice;
            // With no selected device, or a device without an innerid, no query is sent and no
            // adapter is set, so the list stays empty and confirm returns -1.
            if (device != null) {
                String innerid = device.getInnerid();
                List<String> innerid_list = new ArrayList<>();
                if (innerid != null) {
                    innerid_list.add(innerid);
                    //查询设备状态 触发如何显示不同的面板
                    mQueryDeviceStatusMultiple(innerid_list);
                }
            }

        } else {

            // For other protocols the rows come straight from the datapoint's own names and
            // values, and the current value marks the matching row as selected.
            parameterAdapter = new ParameterAdapter(keyValueDataList, mDataPointValue);
            parameter_list_view.setAdapter(parameterAdapter);

        }
    }


    //数据变量
    Gson gson = new Gson();
    /**
     * Rows parsed from the datapoint's names and values; only the non-protocol-6 path shows them.
     */
    List<ProjectListResponse.KeyValueData> keyValueDataList = new ArrayList<>();
    DatapointBean datapointBean;
    /**
     * Key that starts out selected, taken from TimingBridge; the adapter compares it with row
     * keys, not positions.
     */
    int mDataPointValue;
    /**
     * Labels resolved once in initData and used as row texts for the lists built from the device
     * status.
     */
    String bootUp, shutDown2, makeCold, makeHeating, airSupply, floorHeating, airConditionAndFloorHeating;//空调开关机
    String lowSpeed, mediumSpeed, highSpeed;//空调风速
    String automatic;
    private void initData() {
        datapointBean = TimingBridge.getInstance().getDataPointBean();
        mDataPointValue = TimingBridge.getInstance().getDatapointValue();
        bootUp=MyApplication.context.getString(R.string.bootUp);
        shutDown2=MyApplication.context.getString(R.string.shutDown2);
        makeCold=MyApplication.context.getString(R.string.cool);
        makeHeating=MyApplication.context.getString(R.string.makeHeating);
        airSupply=MyApplication.context.getString(R.string.fanOnly);
        floorHeating=MyApplication.context.getString(R.string.floorHeating);
        airConditionAndFloorHeating=MyApplication.context.getString(R.string.airConditionAndFloorHeating);
        lowSpeed=MyApplication.context.getString(R.string.lowSpeed);
        mediumSpeed=MyApplication.context.getString(R.string.mediumSpeed);
        highSpeed=MyApplication.context.getString(R.string.highSpeed);
        automatic=MyApplication.context.getString(R.string.automatic);
    }

    private void initListener() {
        parameter_list_view.setOnItemClickListener(this);
        bottom_make_sure.setOnClickListener(this);
    }


    private void initView() {
        top_device_type = findViewById(R.id.top_device_type);
        parameter_list_view = findViewById(R.id.parameter_list_view);
        bottom_make_sure = findViewById(R.id.bottom_make_sure);
    }


    /**
     * Sends the innerid list with the saved token; Retrofit calls back later, so the list on
     * protocol 6 stays empty until the response arrives and builds an adapter.
     */
    public void mQueryDeviceStatusMultiple(List<String> innerid_list) {
        QueryDeviceStatusMultipleRequest request = new QueryDeviceStatusMultipleRequest();

        request.setInnerid_list(innerid_list);
        Call<QueryDeviceStatusMultipleResponse> call =
                MyApplication.mibeeAPI.mQueryDeviceStatusMultiple(request, SPUtils.getToken(MyApplication.context));
        call.enqueue(new Callback<QueryDeviceStatusMultipleResponse>() {
            @Override
            public void onResponse(Call<QueryDeviceStatusMultipleResponse> call,
                                   Response<QueryDeviceStatusMultipleResponse> response) {
                // With an empty body nothing is shown and the adapter stays as it was.
                if (response.body() == null) {
                    return;
                }
                // An errcode of 0 means the status came back; any other value shows the server's
                // errmsg instead.
                if (0 == response.body().getErrcode()) {
                    Log.e(TAG, gson.toJson(response.body()));
                    List<QueryDeviceStatusMultipleResponse.StatusListBean> msgbody = response.body().getMsgbody();
                    //解析数据
                    QueryDeviceStatusMultipleResponse.StatusListBean statusListBean = getStatusListBean(msgbody);
                    QueryDeviceStatusMultipleResponse.StatusListBean.DpStatusBean acmodecfgDpStatusBean = getacmodecfgDpStatusBean(statusListBean);
                    QueryDeviceStatusMultipleResponse.StatusListBean.DpStatusBean fansetcfgDpStatusBean = getfansetcfgDpStatusBean(statusListBean);
                    QueryDeviceStatusMultipleResponse.StatusListBean.DpStatusBean panelmodeDpStatusBean = getpanelmodeDpStatusBean(statusListBean);

                    // All three datapoints are required even when the tag needs only one of them;
                    // any missing one stops here without building a list.
                    if (panelmodeDpStatusBean == null) {
                        Log.e(TAG, "面板模式为空");
                        return;
                    }
                    if (acmodecfgDpStatusBean == null) {
                        Log.e(TAG, "模式配置为空");
                        return;
                    }
                    if (fansetcfgDpStatusBean == null) {
                        Log.e(TAG, "风速配置为空");
                        return;
                    }
                    // The values are cast to int so the bit masks below can be applied.
                    int paneldpvalue = (int) panelmodeDpStatusBean.getDpvalue();
                    int acmodecfgDpvalue = (int) acmodecfgDpStatusBean.getDpvalue();
                    int fansetcfgDpvalue = (int) fansetcfgDpStatusBean.getDpvalue();

                    // panelmode 0 or 2 offers air-conditioner options, 1 floor heating, 3 fresh
                    // air; any other value, or a tag not handled in its branch, leaves the list
                    // without an adapter.
                    if (paneldpvalue == 0 || paneldpvalue == 2) {//空调
//                        acpower

                        //获取list数据
                        if (datapointBean.getTag().equals("acpower")) {
                            List<ProjectListResponse.KeyValueData> keyValueDataList1 = new ArrayList<>();
                            keyValueDataList1.add(new ProjectListResponse.KeyValueData(0, shutDown2));
                            keyValueDataList1.add(new ProjectListResponse.KeyValueData(1, bootUp));

                            //加载页面
                            parameterAdapter = new ParameterAdapter(keyValueDataList1, mDataPointValue);
                            parameter_list_view.setAdapter(parameterAdapter);
                        }

//                        acmode
                        else if (datapointBean.getTag().equals("acmode")) {
                            // acmodecfg bit 0 adds cool (key 1), bit 1 heat (key 2), bit 2 fan
                            // only (key 3), bit 3 floor heating (key 20), bit 4 air conditioner
                            // with floor heating (key 21). For 0x13 (19) bits 0, 1 and 4 are set,
                            // giving rows cool, heat and air conditioner with floor heating, in
                            // that order.
                            int main_heat = acmodecfgDpvalue & 0x02;
                            int heat_transfer = acmodecfgDpvalue & 0x04;
                            int main_dehumidify = acmodecfgDpvalue & 0x08;
                            int air_heat = acmodecfgDpvalue & 0x10;
                            //获取list数据
                            List<ProjectListResponse.KeyValueData> keyValueDataList1 = new ArrayList<>();

                            //制冷
                            if ((acmodecfgDpvalue & 0x01) > 0) {
                                keyValueDataList1.add(new ProjectListResponse.KeyValueData(1, makeCold));
                            }
                            //制热
                            if (main_heat > 0) {
                                keyValueDataList1.add(new ProjectListResponse.KeyValueData(2, makeHeating));
                            }
                            //送风
                            if (heat_transfer > 0) {
                                keyValueDataList1.add(new ProjectListResponse.KeyValueData(3, airSupply));
                            }
                            //地暖
                            if (main_dehumidify > 0) {
                                keyValueDataList1.add(new ProjectListResponse.KeyValueData(20, floorHeating));
                            }

                            //空调地暖
                            if (air_heat > 0) {
                                keyValueDataList1.add(new ProjectListResponse.KeyValueData(21, airConditionAndFloorHeating));
                            }
                            //加载页面
                            parameterAdapter = new ParameterAdapter(keyValueDataList1, mDataPointValue);
                            parameter_list_view.setAdapter(parameterAdapter);
                        }
//                        acfanset
                        else if (datapointBean.getTag().equals("acfanset")) {
                            //获取list数据
                            List<ProjectListResponse.KeyValueData> keyValueDataList1 = new ArrayList<>();
//自动（ 0 1）
//1 档（ 0 1）
//2 档（ 0 1）
//3 档（ 0 1）

                            int fanset_low = fansetcfgDpvalue & 0x02;
                            int fanset_medium = fansetcfgDpvalue & 0x04;
                            int fanset_high = fansetcfgDpvalue & 0x08;


                            if ((fansetcfgDpvalue & 0x01) > 0) {
                                keyValueDataList1.add(new ProjectListResponse.KeyValueData(0, automatic));
                            }

                            if (fanset_low > 0) {
                                keyValueDataList1.add(new ProjectListResponse.KeyValueData(1, lowSpeed));
                            }
                            if (fanset_medium > 0) {
                                keyValueDataList1.add(new ProjectListResponse.KeyValueData(2, mediumSpeed));
                            }
                            if (fanset_high > 0) {
                                keyValueDataList1.add(new ProjectListResponse.KeyValueData(3, highSpeed));
                            }

                            //加载页面
                            parameterAdapter = new ParameterAdapter(keyValueDataList1, mDataPointValue);
                            parameter_list_view.setAdapter(parameterAdapter);
                        }
                    } else if (paneldpvalue == 1) {//地暖

//                        fhpower
                        if (datapointBean.getTag().equals("fhpower")) {
                            //定义关机，开机DP value
                            List<ProjectListResponse.KeyValueData> keyValueDataList1 = new ArrayList<>();
                            keyValueDataList1.add(new ProjectListResponse.KeyValueData(0, shutDown2));
                            keyValueDataList1.add(new ProjectListResponse.KeyValueData(1, bootUp));

                            //加载页面
                            parameterAdapter = new ParameterAdapter(keyValueDataList1, mDataPointValue);
                            parameter_list_view.setAdapter(parameterAdapter);
                        }

                    } else if (paneldpvalue == 3) {//新风
//                        fvpower
                        if (datapointBean.getTag().equals("fvpower")) {
                            //定义关机，开机DP value
                            List<ProjectListResponse.KeyValueData> keyValueDataList1 = new ArrayList<>();
                            keyValueDataList1.add(new ProjectListResponse.KeyValueData(0, shutDown2));
                            keyValueDataList1.add(new ProjectListResponse.KeyValueData(1, bootUp));

                            //加载页面
                            parameterAdapter = new ParameterAdapter(keyValueDataList1, mDataPointValue);
                            parameter_list_view.setAdapter(parameterAdapter);
                        }

//                        fvfanset
                        else if (datapointBean.getTag().equals("fvfanset")) {

                            // For fresh air, bit 0 of fansetcfg adds nothing; bits 1 to 3 map to
                            // low, medium and high with keys 1 to 3. For 0x05 only bit 2 counts,
                            // giving medium alone.
                            int fanset_close = fansetcfgDpvalue & 0x02;
                            int fanset_lower = fansetcfgDpvalue & 0x04;
                            int fanset_state = fansetcfgDpvalue & 0x08;
                            //获取list数据
                            List<ProjectListResponse.KeyValueData> keyValueDataList1 = new ArrayList<>();


                            if (fanset_close > 0) {
                                keyValueDataList1.add(new ProjectListResponse.KeyValueData(1, lowSpeed));
                            }
                            if (fanset_lower > 0) {
                                keyValueDataList1.add(new ProjectListResponse.KeyValueData(2, mediumSpeed));
                            }
                            if (fanset_state > 0) {
                                keyValueDataList1.add(new ProjectListResponse.KeyValueData(3, highSpeed));
                            }

                            //加载页面

                            parameterAdapter = new ParameterAdapter(keyValueDataList1, mDataPointValue);
                            parameter_list_view.setAdapter(parameterAdapter);
                        }
                    }


                } else {
                    Toast.makeText(MyApplication.context, response.body().getErrmsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<QueryDeviceStatusMultipleResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Returns the first non-null datapoint tagged panelmode, or null when the entry, its list or a
     * match is missing; the next two methods do the same for acmodecfg and fansetcfg.
     */
    private QueryDeviceStatusMultipleResponse.StatusListBean.DpStatusBean getpanelmodeDpStatusBean(QueryDeviceStatusMultipleResponse.StatusListBean statusListBean) {
        if (statusListBean != null) {
            List<QueryDeviceStatusMultipleResponse.StatusListBean.DpStatusBean> dp_status = statusListBean.getDp_status();
            if (dp_status != null) {
                for (QueryDeviceStatusMultipleResponse.StatusListBean.DpStatusBean dpStatusBean : dp_status) {
                    if (dpStatusBean != null && dpStatusBean.getTag().equals("panelmode")) {
                        return dpStatusBean;
                    }
                }
            }
        }

        return null;
    }

    private QueryDeviceStatusMultipleResponse.StatusListBean.DpStatusBean getacmodecfgDpStatusBean(QueryDeviceStatusMultipleResponse.StatusListBean statusListBean) {

        if (statusListBean != null) {
            List<QueryDeviceStatusMultipleResponse.StatusListBean.DpStatusBean> dp_status = statusListBean.getDp_status();
            if (dp_status != null) {
                for (QueryDeviceStatusMultipleResponse.StatusListBean.DpStatusBean dpStatusBean : dp_status) {
                    if (dpStatusBean != null && dpStatusBean.getTag().equals("acmodecfg")) {
                        return dpStatusBean;
                    }
                }
            }
        }

        return null;
    }

    private QueryDeviceStatusMultipleResponse.StatusListBean.DpStatusBean getfansetcfgDpStatusBean(QueryDeviceStatusMultipleResponse.StatusListBean statusListBean) {

        if (statusListBean != null) {
            List<QueryDeviceStatusMultipleResponse.StatusListBean.DpStatusBean> dp_status = statusListBean.getDp_status();
            if (dp_status != null) {
                for (QueryDeviceStatusMultipleResponse.StatusListBean.DpStatusBean dpStatusBean : dp_status) {
                    if (dpStatusBean != null && dpStatusBean.getTag().equals("fansetcfg")) {
                        return dpStatusBean;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Matches on mDevice's innerid; the onCreate guard means this only runs once mDevice has been
     * set.
     */
    private QueryDeviceStatusMultipleResponse.StatusListBean getStatusListBean(List<QueryDeviceStatusMultipleResponse.StatusListBean> statusListBeanList) {
        if (statusListBeanList != null) {
            for (QueryDeviceStatusMultipleResponse.StatusListBean statusListBean : statusListBeanList) {
                if (statusListBean != null && statusListBean.getDevice_innerid().equals(mDevice.getInnerid())) {
                    return statusListBean;
                }
            }
        }


        return null;
    }


    /**
     * First device of the timing selection, or null when that selection is null or empty.
     */
    ProjectListResponse.Device mDevice = null;
    private void getFirstDevice() {

        //拿到第一个设备
        List<ProjectListResponse.Device> devices = TimingBridge.getInstance().getSeelctDevice();
        if (devices != null) {
            if (devices.size() > 0) {
                mDevice = devices.get(0);
            }

        }
    }


    //获取值和对应名字的数据
    private List<ProjectListResponse.KeyValueData> getKeyValueData(DatapointBean bean) throws JSONException {
        // Pairs the i-th value with the i-th name, so names ["Off","On"] and values [0,1] give
        // rows (0,"Off") and (1,"On"). A null bean or arrays of different lengths give an empty
        // list, and a value that is not an int throws JSONException back to onCreate.
        List<ProjectListResponse.KeyValueData> keyValueDataList = new ArrayList<>();
        if (bean != null) {
            String names = bean.getNames();
            String values = bean.getValues();


            JSONArray nameArray = new JSONArray(names);

            JSONArray valueArray = new JSONArray(values);

            if (nameArray.length() == valueArray.length()) {
                for (int i = 0; i < valueArray.length(); i++) {
                    int intvalue = valueArray.getInt(i);
                    String strname = nameArray.getString(i);
                    keyValueDataList.add(new ProjectListResponse.KeyValueData(intvalue, strname));
                }

            }
        }
        return keyValueDataList;
    }


    /**
     * Stores the key of the tapped row, not its position, then redraws so the selection mark moves
     * to it.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parameterAdapter != null) {
            ProjectListResponse.KeyValueData keyValueData = parameterAdapter.getKeyValueDataList().get(position);
            parameterAdapter.setmCurrentKey(keyValueData.getKey());
            parameterAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Returns the adapter's current key, which is still the initial mDataPointValue if the user
     * never tapped a row.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bottom_make_sure) {
            Intent intent = new Intent();
            if (parameterAdapter != null) {
                intent.putExtra("DataPointValue", parameterAdapter.getmCurrentKey());
            } else {
                intent.putExtra("DataPointValue", -1);
            }
            setResult(RESULT_OK, intent);
            finish();
        }

    }

    /**
     * Holds the rows and the single selected key; getView marks a row by comparing its key with
     * mCurrentKey.
     */
    public class ParameterAdapter extends BaseAdapter {

        List<ProjectListResponse.KeyValueData> keyValueDataList;
        int mCurrentKey;

        public List<ProjectListResponse.KeyValueData> getKeyValueDataList() {
            return keyValueDataList;
        }

        public void setmCurrentKey(int mCurrentKey) {
            this.mCurrentKey = mCurrentKey;
        }

        public int getmCurrentKey() {
            return mCurrentKey;
        }

        public ParameterAdapter(List<ProjectListResponse.KeyValueData> keyValueDataList, int mCurrentKey) {
            this.keyValueDataList = keyValueDataList;
            this.mCurrentKey = mCurrentKey;
        }

        @Override
        public int getCount() {
            return keyValueDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return keyValueDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a fresh row, then shows the row's name and the selected or
            // unselected circle.
            View view = View.inflate(MyApplication.context, R.layout.item_paratemer, null);
            TextView parameter_name = view.findViewById(R.id.parameter_name);
            ImageView parameter_select = view.findViewById(R.id.parameter_select);
            ProjectListResponse.KeyValueData keyValueData = keyValueDataList.get(position);
            //设置数据
            parameter_name.setText(keyValueData.getValue());
            // Rows that share a key are all shown as selected together.
            if (mCurrentKey == keyValueData.getKey()) {
                parameter_select.setImageResource(R.mipmap.ic_circle_bule_select);
            } else {
                parameter_select.setImageResource(R.mipmap.ic_circle_white_unselect);
            }
            return view;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations closes the screen with no transition.
        overridePendingTransition(0, 0);
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context goes through MyContextWrapper.wrap before the activity uses it, so
        // resources come from the wrapped context.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }


}
