/*
 * Lets the user pick one value for a data point while a scene is being edited, then returns the
 * chosen value to the calling screen. In onCreate it reads the data point, its current value and
 * the selected devices from the EditSceneBridge singleton. For protocol id 6 it asynchronously
 * queries the first selected device's status and builds the options from its panelmode, acmodecfg
 * and fansetcfg values. Otherwise it builds them from the data point's JSON names and values
 * arrays. ParameterAdapter marks the option whose key equals its current key, a row tap moves that
 * mark, and the confirm button returns the key as "DataPointValue".
 */
package com.dalranix.second.menred.scene.edit_scene;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.dalranix.second.menred.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 场景管理中：设置空调或者地暖属性的设置页面
 */
public class EditSceneSetParameterActivity extends BaseActiivty implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Log tag used for the status response and for the missing-data-point messages in the query
     * callback.
     */
    String TAG = "SetParameterActivity";

    ListView parameter_list_view;
    TextView top_device_type;
    TextView bottom_make_sure;

    /**
     * Used only to serialize the status response body for logging.
     */
    Gson gson = new Gson();
    /**
     * Assigned either in onCreate or later in the status callback, so it can still be null when
     * the user taps; onItemClick and onClick both check for that.
     */
    ParameterAdapter parameterAdapter;
    /**
     * Starts as an empty list and keeps it if getKeyValueData throws, because the assignment in
     * onCreate is then skipped.
     */
    List<ProjectListResponse.KeyValueData> keyValueDataList = new ArrayList<>();
    /**
     * Seeds each new ParameterAdapter's current key, so the option with this key shows as selected
     * when the list first appears.
     */
    int mDataPointValue;//dp指令初始状态
    /**
     * Stays null when no device is selected, and then the status query is never sent.
     */
    ProjectListResponse.Device mDevice = null;
    DatapointBean datapointBean = null;

    /**
     * Labels for the options built from device status; initData fills them before any list is
     * built, including the lists built in the asynchronous callback.
     */
    String bootUp;//开机
    String shutDown2;//关机
    String makeCold;//制冷
    String makeHeating;//制热
    String airSupply;//送风
    String floorHeating;//地暖
    String airConditionAndFloorHeating;//空调+地暖
    String lowSpeed;//低速
    String mediumSpeed;//中速
    String highSpeed;//高速
    String automatic;//自动

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_device_parameter_activity);
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;//宽度铺满

        // Runs before the status query is sent, so the labels are already set when the callback
        // builds option lists.
        initData();
        top_device_type = findViewById(R.id.top_device_type);
        parameter_list_view = findViewById(R.id.parameter_list_view);
        bottom_make_sure = findViewById(R.id.bottom_make_sure);

        parameter_list_view.setOnItemClickListener(this);
        bottom_make_sure.setOnClickListener(this);

        // Both values come from the shared EditSceneBridge instance, so it must already hold the
        // data point when this screen starts; getProtocolid below reads it without a null check.
        datapointBean = EditSceneBridge.getInstance().getDataPointBean();
        mDataPointValue = EditSceneBridge.getInstance().getDatapointValue();//dp指令初始状态
        // Must run before the protocol check, because the status query needs mDevice's innerid.
        getFirstDevice();
        try {
            keyValueDataList = getKeyValueData(datapointBean);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // In this branch, no adapter is set when there is no device or no innerid. The list then
        // stays empty and confirming returns -1.
        if (datapointBean.getProtocolid() == 6) {//6是地暖和空调
            if (mDevice != null) {
                String innerid = mDevice.getInnerid();
                List<String> list = new ArrayList<>();
                if (innerid != null) {
                    list.add(innerid);
                    // The call is asynchronous: onCreate returns with no adapter, and the list is
                    // filled only when the response arrives.
                    mQueryDeviceStatusMultiple(list);//若是地暖或者空调:请求设备的更新状态,获取模式运行的最新状态

                }
            }
        } else {
            // For any protocol other than 6, the options come straight from the data point's own
            // names and values.
            parameterAdapter = new ParameterAdapter(keyValueDataList, mDataPointValue);
            parameter_list_view.setAdapter(parameterAdapter);
        }
    }

    /**
     * Resolves each label once through MyApplication.context rather than through this activity's
     * context.
     */
    private void initData() {
        bootUp = MyApplication.context.getString(R.string.bootUp);
        shutDown2 = MyApplication.context.getString(R.string.shutDown2);
        makeCold = MyApplication.context.getString(R.string.cool);
        makeHeating = MyApplication.context.getString(R.string.makeHeating);
        airSupply = MyApplication.context.getString(R.string.fanOnly);
        floorHeating = MyApplication.context.getString(R.string.floorHeating);
        airConditionAndFloorHeating = MyApplication.context.getString(R.string.airConditionAndFloorHeating);
        lowSpeed = MyApplication.context.getString(R.string.lowSpeed);
        mediumSpeed = MyApplication.context.getString(R.string.mediumSpeed);
        highSpeed = MyApplication.context.getString(R.string.highSpeed);
        automatic = MyApplication.context.getString(R.string.automatic);
    }

    /**
     * 若是地暖或者空调:请求设备的更新状态,获取模式运行的最新状态
     *
     * @param list
     */
    public void mQueryDeviceStatusMultiple(List<String> list) {
        QueryDeviceStatusMultipleRequest mQueryDeviceStatusMultipleRequest = new QueryDeviceStatusMultipleRequest();
        mQueryDeviceStatusMultipleRequest.setInnerid_list(list);
        MyApplication.mibeeAPI.mQueryDeviceStatusMultiple(mQueryDeviceStatusMultipleRequest, SPUtils.getToken(MyApplication.context))
                .enqueue(new Callback<QueryDeviceStatusMultipleResponse>() {
                    @Override
                    public void onResponse(Call<QueryDeviceStatusMultipleResponse> call, Response<QueryDeviceStatusMultipleResponse> response) {
                        // A missing body ends the callback silently and leaves no adapter, so
                        // confirming returns -1.
                        if (response.body() == null) {
                            return;
                        }
                        // An errcode of 0 is treated as success; any other code shows the server's
                        // errmsg in a toast.
                        if (response.body().getErrcode() == 0) {
                            Log.e(TAG, gson.toJson(response.body()));
                            List<QueryDeviceStatusMultipleResponse.StatusListBean> statusListBeans = response.body().getMsgbody();
                            // The response may list several devices, so the entry whose
                            // device_innerid matches mDevice is picked out first.
                            QueryDeviceStatusMultipleResponse.StatusListBean statusListBean = getStatusListBean(statusListBeans);//拿到自己的那一个设备状态
                            QueryDeviceStatusMultipleResponse.StatusListBean.DpStatusBean acmodecfgDpStatusBean = getacmodecfgDpStatusBean(statusListBean);//模式
                            QueryDeviceStatusMultipleResponse.StatusListBean.DpStatusBean fansetcfgDpStatusBean = getfansetcfgDpStatusBean(statusListBean);//风速
                            QueryDeviceStatusMultipleResponse.StatusListBean.DpStatusBean panelmodeDpStatusBean = getpanelmodeDpStatusBean(statusListBean);//面板模式：地暖还是空调
                            // All three status entries are required even when the data point's tag
                            // needs only one of them; if any is missing, no list is shown.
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

                            // Cast to int so the values can be compared and bit-masked below.
                            int panelmodeDpValue = (int) panelmodeDpStatusBean.getDpvalue();
                            int acmodecfgDpValue = (int) acmodecfgDpStatusBean.getDpvalue();
                            int fansetcfgDpValue = (int) fansetcfgDpStatusBean.getDpvalue();
                            // The panelmode value chooses which tags get a list: 0 or 2 for
                            // acpower, acmode and acfanset; 1 for fhpower; 3 for fvpower and
                            // fvfanset. Any other panelmode or tag builds nothing.
                            if (panelmodeDpValue == 0 || panelmodeDpValue == 2) {//如果面板模式=0||2就设定为空调的
                                // Power options are fixed, key 0 for off and key 1 for on,
                                // whatever the status values say.
                                if (datapointBean.getTag().equals("acpower")) {//开关
                                    List<ProjectListResponse.KeyValueData> passData = new ArrayList<>();
                                    passData.add(new ProjectListResponse.KeyValueData(0, shutDown2));
                                    passData.add(new ProjectListResponse.KeyValueData(1, bootUp));
                                    parameterAdapter = new ParameterAdapter(passData, mDataPointValue);
                                    parameter_list_view.setAdapter(parameterAdapter);
                                } else if (datapointBean.getTag().equals("acmode")) {//模式
                                    // Each acmodecfg bit adds one mode, keeping bit order: 1 gives
                                    // key 1, 2 gives key 2, 4 gives key 3, 8 gives key 20, 0x10
                                    // gives key 21. For example, 0x0B (1+2+8) yields cool (1),
                                    // heating (2) and floor heating (20).
                                    int heatingInt = acmodecfgDpValue & 2;//制热
                                    int ventilationInt = acmodecfgDpValue & 4;//通风
                                    int floorHeatingInt = acmodecfgDpValue & 8;//地暖
                                    int acAndFloorHeatingInt = acmodecfgDpValue & 0x10;//空调+地暖

                                    List<ProjectListResponse.KeyValueData> data = new ArrayList<>();
                                    if ((acmodecfgDpValue & 1) > 0) {//制冷
                                        data.add(new ProjectListResponse.KeyValueData(1, makeCold));
                                    }
                                    if (heatingInt > 0) {//制热
                                        data.add(new ProjectListResponse.KeyValueData(2, makeHeating));
                                    }
                                    if (ventilationInt > 0) {//通风
                                        data.add(new ProjectListResponse.KeyValueData(3, airSupply));
                                    }
                                    if (floorHeatingInt > 0) {//地暖
                                        data.add(new ProjectListResponse.KeyValueData(20, floorHeating));
                                    }
                                    if (acAndFloorHeatingInt > 0) {//空调+地暖
                                        data.add(new ProjectListResponse.KeyValueData(21, airConditionAndFloorHeating));
                                    }
                                    parameterAdapter = new ParameterAdapter(data, mDataPointValue);
                                    parameter_list_view.setAdapter(parameterAdapter);
                                } else if (datapointBean.getTag().equals("acfanset")) {//风速
                                    // Each fansetcfg bit adds one speed: 1 gives automatic key 0,
                                    // 2 gives low key 1, 4 gives medium key 2, 8 gives high key 3.
                                    // For example, 0x0D (1+4+8) yields automatic, medium and high;
                                    // a value of 0 yields an empty list.
                                    List<ProjectListResponse.KeyValueData> data = new ArrayList<>();
                                    int lowSpeedInt = fansetcfgDpValue & 2;//低速
                                    int mediumSpeedInt = fansetcfgDpValue & 4;//中速
                                    int highSpeedInt = fansetcfgDpValue & 8;//高速

                                    if ((fansetcfgDpValue & 1) > 0) {//自动
                                        data.add(new ProjectListResponse.KeyValueData(0, automatic));
                                    }
                                    if (lowSpeedInt > 0) {//低速
                                        data.add(new ProjectListResponse.KeyValueData(1, lowSpeed));
                                    }
                                    if (mediumSpeedInt > 0) {//中速
                                        data.add(new ProjectListResponse.KeyValueData(2, mediumSpeed));
                                    }
                                    if (highSpeedInt > 0) {//高速
                                        data.add(new ProjectListResponse.KeyValueData(3, highSpeed));
                                    }
                                    parameterAdapter = new ParameterAdapter(data, mDataPointValue);
                                    parameter_list_view.setAdapter(parameterAdapter);
                                }
                            }
                            else if (panelmodeDpValue == 1) {
                                // With panelmode 1, only the fhpower tag gets options; every other
                                // tag leaves the list unset.
                                if (datapointBean.getTag().equals("fhpower")) {//开关
                                    List<ProjectListResponse.KeyValueData> passData = new ArrayList<>();
                                    passData.add(new ProjectListResponse.KeyValueData(0, shutDown2));
                                    passData.add(new ProjectListResponse.KeyValueData(1, bootUp));
                                    parameterAdapter = new ParameterAdapter(passData, mDataPointValue);
                                    parameter_list_view.setAdapter(parameterAdapter);
                                }
                            } else if (panelmodeDpValue == 3) {//如果面板模式=3就设定为地暖的
                                // Same fixed off and on pair as the acpower case, here for the
                                // fvpower tag.
                                if (datapointBean.getTag().equals("fvpower")) {//开关
                                    List<ProjectListResponse.KeyValueData> passData = new ArrayList<>();
                                    passData.add(new ProjectListResponse.KeyValueData(0, shutDown2));
                                    passData.add(new ProjectListResponse.KeyValueData(1, bootUp));
                                    parameterAdapter = new ParameterAdapter(passData, mDataPointValue);
                                    parameter_list_view.setAdapter(parameterAdapter);
                                } else if (datapointBean.getTag().equals("fvfanset")) {//风速
                                    // Uses the same fansetcfg bits as acfanset, except bit 1 is
                                    // not checked, so there is no automatic option; a fansetcfg of
                                    // 1 alone gives an empty list.
                                    int lowSpeedInt = fansetcfgDpValue & 2;//低速
                                    int mediumSpeedInt = fansetcfgDpValue & 4;//中速
                                    int highSpeedInt = fansetcfgDpValue & 8;//高速

                                    List<ProjectListResponse.KeyValueData> data = new ArrayList<>();
                                    if (lowSpeedInt > 0) {//低速
                                        data.add(new ProjectListResponse.KeyValueData(1, lowSpeed));
                                    }
                                    if (mediumSpeedInt > 0) {//中速
                                        data.add(new ProjectListResponse.KeyValueData(2, mediumSpeed));
                                    }
                                    if (highSpeedInt > 0) {//高速
                                        data.add(new ProjectListResponse.KeyValueData(3, highSpeed));
                                    }
                                    parameterAdapter = new ParameterAdapter(data, mDataPointValue);
                                    parameter_list_view.setAdapter(parameterAdapter);
                                }
                            }

                        } else {
                            Toast.makeText(MyApplication.context, response.body().getErrmsg(), Toast.LENGTH_LONG).show();
                        }
                    }

                    // Nothing happens on a network failure, so the list stays empty and confirming
                    // returns -1.
                    @Override
                    public void onFailure(Call<QueryDeviceStatusMultipleResponse> call, Throwable t) {

                    }
                });
    }

    /**
     * getpanelmodeDpStatusBean
     * 面板模式:地暖or空调
     *
     * @param statusListBean
     * @return
     */
    private QueryDeviceStatusMultipleResponse.StatusListBean.DpStatusBean getpanelmodeDpStatusBean(QueryDeviceStatusMultipleResponse.StatusListBean statusListBean) {
        if (statusListBean != null) {
            List<QueryDeviceStatusMultipleResponse.StatusListBean.DpStatusBean> datas = statusListBean.getDp_status();
            if (datas != null) {
                for (QueryDeviceStatusMultipleResponse.StatusListBean.DpStatusBean mData : datas) {
                    if (mData != null && mData.getTag().equals("panelmode")) {
                        return mData;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 模式
     *
     * @param statusListBean
     * @return
     */
    private QueryDeviceStatusMultipleResponse.StatusListBean.DpStatusBean getacmodecfgDpStatusBean(QueryDeviceStatusMultipleResponse.StatusListBean statusListBean) {
        if (statusListBean != null) {
            List<QueryDeviceStatusMultipleResponse.StatusListBean.DpStatusBean> datas = statusListBean.getDp_status();
            if (datas != null) {
                for (QueryDeviceStatusMultipleResponse.StatusListBean.DpStatusBean mData : datas) {
                    if (mData != null && mData.getTag().equals("acmodecfg")) {
                        return mData;
                    }
                }
            }
        }
        return null;

    }

    /**
     * 风速
     *
     * @param statusListBean
     * @return
     */
    private QueryDeviceStatusMultipleResponse.StatusListBean.DpStatusBean getfansetcfgDpStatusBean(QueryDeviceStatusMultipleResponse.StatusListBean statusListBean) {
        if (statusListBean != null) {
            List<QueryDeviceStatusMultipleResponse.StatusListBean.DpStatusBean> datas = statusListBean.getDp_status();
            if (datas != null) {
                for (QueryDeviceStatusMultipleResponse.StatusListBean.DpStatusBean mData : datas) {
                    if (mData != null && mData.getTag().equals("fansetcfg")) {
                        return mData;
                    }
                }
            }
        }
        return null;

    }

    /**
     * 传递的StatusListBeans中只有一个是自己需要的
     *
     * @param statusListBeans
     */
    private QueryDeviceStatusMultipleResponse.StatusListBean getStatusListBean(List<QueryDeviceStatusMultipleResponse.StatusListBean> statusListBeans) {
        if (statusListBeans != null) {
            for (QueryDeviceStatusMultipleResponse.StatusListBean mData : statusListBeans) {
                if (mData != null) {
                    if (mData.getDevice_innerid().equals(mDevice.getInnerid())) {//如果拿到了自己的那一个设备状态
                        return mData;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 取选中设备中的第一个
     */
    private void getFirstDevice() {
        List<ProjectListResponse.Device> devices = EditSceneBridge.getInstance().getSeelctDevice();
        if (devices != null && devices.size() > 0) {
            mDevice = devices.get(0);
        }
    }

    /**
     * 解析指令处理数据
     *
     * @return
     */
    private List<ProjectListResponse.KeyValueData> getKeyValueData(DatapointBean datapointBean) throws JSONException {
        List<ProjectListResponse.KeyValueData> keyValueDatas = new ArrayList<>();
        if (datapointBean != null) {
            String names = datapointBean.getNames();//指令名
            String values = datapointBean.getValues();//指令值
            JSONArray namesArray = new JSONArray(names);
            JSONArray valuesArray = new JSONArray(values);
            if (namesArray.length() == valuesArray.length()) {
                for (int i = 0; i < valuesArray.length(); i++) {
                    int value = valuesArray.getInt(i);
                    String key = namesArray.getString(i);
                    ProjectListResponse.KeyValueData keyValueData = new ProjectListResponse.KeyValueData(value, key);
                    keyValueDatas.add(keyValueData);
                }
            }
        }
        return keyValueDatas;
    }

    /**
     * 数据适配器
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

        /**
         * Keeps the given list object itself, which onItemClick reads back through
         * getKeyValueDataList.
         */
        public ParameterAdapter(List<ProjectListResponse.KeyValueData> keyValueDataList, int mDatapointValue) {
            this.keyValueDataList = keyValueDataList;
            this.mCurrentKey = mDatapointValue;
        }

        @Override
        public int getCount() {
            // A null list is reported as zero rows.
            if (keyValueDataList != null) {
                return keyValueDataList.size();
            }
            return 0;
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
            // Each row shows the option's label from getValue and a circle that is filled when the
            // option's key equals mCurrentKey.
            View view = View.inflate(MyApplication.context, R.layout.item_paratemer, null);
            TextView parameter_name = view.findViewById(R.id.parameter_name);
            ImageView parameter_select = view.findViewById(R.id.parameter_select);
            ProjectListResponse.KeyValueData keyValueData = keyValueDataList.get(position);
            parameter_name.setText(keyValueData.getValue());
            if (mCurrentKey == keyValueData.getKey()) {//初始化状态为圆圈选中状态
                parameter_select.setImageResource(R.mipmap.ic_circle_bule_select);
            } else {
                parameter_select.setImageResource(R.mipmap.ic_circle_white_unselect);
            }
            return view;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parameterAdapter != null) {
            ProjectListResponse.KeyValueData keyValueData = parameterAdapter.getKeyValueDataList().get(position);
            parameterAdapter.setmCurrentKey(keyValueData.getKey());
            parameterAdapter.notifyDataSetChanged();
        }
    }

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

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
}
