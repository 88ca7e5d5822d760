/*
 * Lets the user pick the value one device datapoint should take in a scene being built, and hands
 * the choice back to the calling screen. onCreate reads the datapoint and its current value from
 * the shared AddSceneBridge singleton and takes the first selected device. For protocol id 6 it
 * queries that device's live status and builds the options from the panel mode and capability
 * bitmasks; for any other protocol it parses the datapoint's own JSON names and values.
 * ParameterAdapter holds the option list and the selected key, and a row tap changes that key. The
 * confirm button returns the key as the "DataPointValue" extra through setResult.
 */
package com.dalranix.second.menred.scene.add_scene;

import android.app.Activity;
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
 * Listens to its own list rows and confirm button, so both click paths run through onItemClick and
 * onClick below rather than separate listener objects.
 */
public class SetParameterActivity extends BaseActiivty implements AdapterView.OnItemClickListener, View.OnClickListener {
    String TAG = "SetParameterActivity";
    Gson gson = new Gson();

    TextView top_device_type;

    ListView parameter_list_view;
    TextView bottom_make_sure;
    ParameterAdapter parameterAdapter;

    /**
     * Value already stored for the datapoint. Each adapter is built with it as its initial key, so
     * a matching row appears selected when the list first shows.
     */
    int mDataPointValue;
    /**
     * Option labels loaded once by initData. The status callback later uses them as the text for
     * the power, mode and fan speed rows.
     */
    String bootUp;
    String shutDown2;

    String makeCold;
    String makeHeating;
    String airSupply;
    String floorHeating;
    String airConditionAndFloorHeating;

    String lowSpeed;
    String mediumSpeed;
    String highSpeed;
    String automatic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initView must run before initListener, which attaches listeners to
        // those views. initData must fill the labels before any option list is built.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_device_parameter_activity);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        initView();
        initListener();
        initData();

        //获取场景要参与的设备属性
        datapointBean = AddSceneBridge.getInstance().getDataPointBean();
        // Both values are read from the bridge, so the previous screen must have stored them
        // before starting this activity.
        mDataPointValue = AddSceneBridge.getInstance().getDatapointValue();
        //获取参与场景的控制设备
        //只获取第一台进行查询
        getFirstDevice();

        // Parsing runs for every protocol, but only the non-6 branch uses the result. On a
        // JSONException the field keeps its initial empty list, so the adapter shows no rows.
        try {
            keyValueDataList = getKeyValueData(datapointBean);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Protocol 6 options depend on the device's live configuration, so they arrive
        // asynchronously. If there is no device, or its innerid is null, no adapter is ever set
        // and confirm returns -1.
        if(datapointBean.getProtocolid() == 6) {
            if(mDevice != null) {
                String innerid = mDevice.getInnerid();
                List<String> innerid_list = new ArrayList<>();
                if(innerid == null) {
                    return;
                }
                innerid_list.add(innerid);
                // Only the first device is queried. The adapter is installed later, in onResponse.
                mQueryDeviceStatusMultiple(innerid_list);
            }
        }else {
            // Other protocols use the static options from the datapoint definition, so the list
            // can be shown at once.
            parameterAdapter = new ParameterAdapter(keyValueDataList, mDataPointValue);
            parameter_list_view.setAdapter(parameterAdapter);
        }

    }

    /**
     * Strings are resolved through the application-wide context rather than this activity's own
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

        lowSpeed =  MyApplication.context.getString(R.string.lowSpeed);
        mediumSpeed =  MyApplication.context.getString(R.string.mediumSpeed);
        highSpeed =  MyApplication.context.getString(R.string.highSpeed);
        automatic =  MyApplication.context.getString(R.string.automatic);

    }

    private void initListener() {
        parameter_list_view.setOnItemClickListener(this);
        bottom_make_sure.setOnClickListener(this);
    }

    private void initView() {
        top_device_type = (TextView) findViewById(R.id.top_device_type);
        parameter_list_view = (ListView) findViewById(R.id.parameter_list_view);
        bottom_make_sure = (TextView) findViewById(R.id.bottom_make_sure);
    }

    /**
     * Set by getFirstDevice and stays null when nothing is selected. getStatusListBean compares
     * against its innerid.
     */
    ProjectListResponse.Device mDevice = null;
    DatapointBean datapointBean = null;
    /**
     * Starts empty so the non-6 branch still has a list when parsing fails or the datapoint is
     * null.
     */
    List<ProjectListResponse.KeyValueData> keyValueDataList = new ArrayList<>();

    /**
     * Sends the inner ids with the stored token. Retrofit's enqueue runs on a background thread
     * and, on Android, delivers the callback on the main thread, which is why onResponse can set
     * the list adapter directly.
     */
    public void mQueryDeviceStatusMultiple(List<String> innerid_list) {
        QueryDeviceStatusMultipleRequest queryDeviceStatusMultipleRequest = new QueryDeviceStatusMultipleRequest();
        queryDeviceStatusMultipleRequest.setInnerid_list(innerid_list);
        MyApplication.mibeeAPI.mQueryDeviceStatusMultiple(queryDeviceStatusMultipleRequest, SPUtils.getToken(MyApplication.context))
                .enqueue(new Callback<QueryDeviceStatusMultipleResponse>() {
                    @Override
                    public void onResponse(Call<QueryDeviceStatusMultipleResponse> call, Response<QueryDeviceStatusMultipleResponse> response) {
                        // A missing body (for example an HTTP error) logs the status code and
                        // leaves the list without an adapter.
                        if (response.body() == null) {
                            Log.e(TAG, "response body is null, code " + response.code());
                            return;
                        }
                        // Errcode 0 marks success. Any other code shows the server's errmsg in a
                        // toast and builds no list.
                        if (response.body().getErrcode() == 0) {
                            Log.e(TAG, gson.toJson(response.body()));
                            List<QueryDeviceStatusMultipleResponse.StatusListBean> statusListBeans = response.body().getMsgbody();
                            // Picks the status entry whose innerid matches mDevice. The three
                            // lookups below return null when that entry or its dp_status list is
                            // missing.
                            QueryDeviceStatusMultipleResponse.StatusListBean statusListBean = getStatusListBean(statusListBeans);

                            QueryDeviceStatusMultipleResponse.StatusListBean.DpStatusBean modeCfgBean = getacmodecfgDpStatusBean(statusListBean);
                            QueryDeviceStatusMultipleResponse.StatusListBean.DpStatusBean speedCfgBean = getfansetcfgDpStatusBean(statusListBean);

                            QueryDeviceStatusMultipleResponse.StatusListBean.DpStatusBean panelModeBean = getpanelmodeDpStatusBean(statusListBean);

                            // All three configuration points are required even when the chosen tag
                            // needs only one of them; any missing point stops here with no list
                            // shown.
                            if(panelModeBean == null) {
                                Log.e(TAG, "面板模式为空");
                                return;
                            }

                            if(modeCfgBean == null) {
                                Log.e(TAG, "模式配置为空");
                                return;
                            }
                            if (speedCfgBean == null) {
                                Log.e(TAG, "风速配置为空");
                                return;
                            }

                            // The values are narrowed to int so their bits can be masked below.
                            int panelMode = (int)panelModeBean.getDpvalue();
                            int modeCfg = (int)modeCfgBean.getDpvalue();
                            int speedCfg = (int)speedCfgBean.getDpvalue();

                            // The panel mode decides which tags get options. Modes 0 and 2 handle
                            // acpower, acmode and acfanset; mode 1 handles fhpower; mode 3 handles
                            // fvpower and fvfanset. Any other mode or tag leaves the list without
                            // an adapter.
                            if(panelMode == 0) {
                                //空调开关
                                if(datapointBean.getTag().equals("acpower")) {
                                    // Power options always offer key 0 (shutDown2 label) and key 1
                                    // (bootUp label), whatever the config bits say.
                                    List<ProjectListResponse.KeyValueData> keyValueDatas = new ArrayList<>();
                                    keyValueDatas.add(new ProjectListResponse.KeyValueData(0, shutDown2));
                                    keyValueDatas.add(new ProjectListResponse.KeyValueData(1, bootUp));
                                    parameterAdapter = new ParameterAdapter(keyValueDatas, mDataPointValue);
                                    parameter_list_view.setAdapter(parameterAdapter);
                                    //空调模式
                                }else if(datapointBean.getTag().equals("acmode")) {
                                    //某位为1，代表同时支持某个模式

                                    //bit 0 - 制冷
                                    //bit 1 - 制热
                                    //bit 2 - 送风
                                    //bit 3 - 地暖
                                    //bit 4 - 空调+地暖

                                    boolean isSupportCold = (modeCfg & 1) > 0;
                                    boolean isSupportHeating = (modeCfg & 0x2) > 0;
                                    boolean isSupportAirSupply = (modeCfg & 0x4) > 0;
                                    boolean isSupportFloorHeating = (modeCfg & 0x8) > 0;
                                    boolean isSupportAirFloorHeating = (modeCfg & 0x10) > 0;

                                    // Rows are added in bit order, and bits 3 and 4 map to keys 20
                                    // and 21 rather than 4 and 5. For example, modeCfg 19 (binary
                                    // 10011) gives keys 1, 2 and 21 in that order, and modeCfg 0
                                    // gives an empty list.
                                    List<ProjectListResponse.KeyValueData> keyValueDatas = new ArrayList<>();
                                    if(isSupportCold) {
                                        keyValueDatas.add(new ProjectListResponse.KeyValueData(1, makeCold));
                                    }
                                    if(isSupportHeating) {
                                        keyValueDatas.add(new ProjectListResponse.KeyValueData(2, makeHeating));
                                    }
                                    if(isSupportAirSupply) {
                                        keyValueDatas.add(new ProjectListResponse.KeyValueData(3, airSupply));
                                    }
                                    if(isSupportFloorHeating) {
                                        keyValueDatas.add(new ProjectListResponse.KeyValueData(20, floorHeating));
                                    }
                                    if(isSupportAirFloorHeating) {
                                        keyValueDatas.add(new ProjectListResponse.KeyValueData(21, airConditionAndFloorHeating));
                                    }
                                    // If mDataPointValue matches none of the offered keys, no row
                                    // starts out selected. Confirming without a tap then returns
                                    // that unmatched value.
                                    parameterAdapter = new ParameterAdapter(keyValueDatas, mDataPointValue);
                                    parameter_list_view.setAdapter(parameterAdapter);
                                    //空调风速
                                }else if(datapointBean.getTag().equals("acfanset")) {
                                    //bit 0 - 自动
                                    //bit 1 - 低
                                    //bit 2 - 中
                                    //bit 3 - 高
                                    boolean isSupportLow = (speedCfg & 0x2) > 0;
                                    boolean isSupportMedium = (speedCfg & 0x4) > 0;
                                    boolean isSupportHigh = (speedCfg & 0x8) > 0;
                                    boolean isSupportSelfAdjusting = (speedCfg & 0x1) > 0;

                                    // Automatic, from bit 0 as key 0, is added first, then low,
                                    // medium and high as keys 1 to 3. For example, speedCfg 13
                                    // (binary 1101) gives keys 0, 2 and 3.
                                    List<ProjectListResponse.KeyValueData> keyValueDatas = new ArrayList<>();
                                    if(isSupportSelfAdjusting) {
                                        keyValueDatas.add(new ProjectListResponse.KeyValueData(0, automatic));
                                    }
                                    if(isSupportLow) {
                                        keyValueDatas.add(new ProjectListResponse.KeyValueData(1, lowSpeed));
                                    }
                                    if(isSupportMedium) {
                                        keyValueDatas.add(new ProjectListResponse.KeyValueData(2, mediumSpeed));
                                    }
                                    if(isSupportHigh) {
                                        keyValueDatas.add(new ProjectListResponse.KeyValueData(3, highSpeed));
                                    }
                                    parameterAdapter = new ParameterAdapter(keyValueDatas, mDataPointValue);
                                    parameter_list_view.setAdapter(parameterAdapter);
                                }

                            }else if(panelMode == 1) {
                                //地暖开关
                                if(datapointBean.getTag().equals("fhpower")) {
                                    // In mode 1 only fhpower is handled; any other tag gets no
                                    // list.
                                    List<ProjectListResponse.KeyValueData> keyValueDatas = new ArrayList<>();
                                    keyValueDatas.add(new ProjectListResponse.KeyValueData(0, shutDown2));
                                    keyValueDatas.add(new ProjectListResponse.KeyValueData(1, bootUp));
                                    parameterAdapter = new ParameterAdapter(keyValueDatas, mDataPointValue);
                                    parameter_list_view.setAdapter(parameterAdapter);
                                }
                            }else if(panelMode == 2) {
                                // Mode 2 offers the same three tags and builds the same lists as
                                // mode 0.
                                if(datapointBean.getTag().equals("acpower")) {
                                    List<ProjectListResponse.KeyValueData> keyValueDatas = new ArrayList<>();
                                    keyValueDatas.add(new ProjectListResponse.KeyValueData(0, shutDown2));
                                    keyValueDatas.add(new ProjectListResponse.KeyValueData(1, bootUp));
                                    parameterAdapter = new ParameterAdapter(keyValueDatas, mDataPointValue);
                                    parameter_list_view.setAdapter(parameterAdapter);
                                }else if(datapointBean.getTag().equals("acmode")) {
                                    //某位为1，代表同时支持某个模式

                                    //bit 0 - 制冷
                                    //bit 1 - 制热
                                    //bit 2 - 送风
                                    //bit 3 - 地暖
                                    //bit 4 - 空调+地暖

                                    boolean isSupportCold = (modeCfg & 1) > 0;
                                    boolean isSupportHeating = (modeCfg & 0x2) > 0;
                                    boolean isSupportAirSupply = (modeCfg & 0x4) > 0;
                                    boolean isSupportFloorHeating = (modeCfg & 0x8) > 0;
                                    boolean isSupportAirFloorHeating = (modeCfg & 0x10) > 0;

                                    List<ProjectListResponse.KeyValueData> keyValueDatas = new ArrayList<>();
                                    if(isSupportCold) {
                                        keyValueDatas.add(new ProjectListResponse.KeyValueData(1, makeCold));
                                    }
                                    if(isSupportHeating) {
                                        keyValueDatas.add(new ProjectListResponse.KeyValueData(2, makeHeating));
                                    }
                                    if(isSupportAirSupply) {
                                        keyValueDatas.add(new ProjectListResponse.KeyValueData(3, airSupply));
                                    }
                                    if(isSupportFloorHeating) {
                                        keyValueDatas.add(new ProjectListResponse.KeyValueData(20, floorHeating));
                                    }
                                    if(isSupportAirFloorHeating) {
                                        keyValueDatas.add(new ProjectListResponse.KeyValueData(21, airConditionAndFloorHeating));
                                    }
                                    parameterAdapter = new ParameterAdapter(keyValueDatas, mDataPointValue);
                                    parameter_list_view.setAdapter(parameterAdapter);

                                }else if(datapointBean.getTag().equals("acfanset")) {
                                    //bit 0 - 自动
                                    //bit 1 - 低
                                    //bit 2 - 中
                                    //bit 3 - 高

                                    boolean isSupportLow = (speedCfg & 0x2) > 0;
                                    boolean isSupportMedium = (speedCfg & 0x4) > 0;
                                    boolean isSupportHigh = (speedCfg & 0x8) > 0;
                                    boolean isSupportSelfAdjusting = (speedCfg & 0x1) > 0;

                                    List<ProjectListResponse.KeyValueData> keyValueDatas = new ArrayList<>();
                                    if(isSupportSelfAdjusting) {
                                        keyValueDatas.add(new ProjectListResponse.KeyValueData(0, automatic));
                                    }
                                    if(isSupportLow) {
                                        keyValueDatas.add(new ProjectListResponse.KeyValueData(1, lowSpeed));
                                    }
                                    if(isSupportMedium) {
                                        keyValueDatas.add(new ProjectListResponse.KeyValueData(2, mediumSpeed));
                                    }
                                    if(isSupportHigh) {
                                        keyValueDatas.add(new ProjectListResponse.KeyValueData(3, highSpeed));
                                    }
                                    parameterAdapter = new ParameterAdapter(keyValueDatas, mDataPointValue);
                                    parameter_list_view.setAdapter(parameterAdapter);
                                }
                            }else if(panelMode == 3) {
                                // Mode 3 reads the same fansetcfg point as the acfanset case, but
                                // under the fv tags.
                                if(datapointBean.getTag().equals("fvpower")) {
                                    List<ProjectListResponse.KeyValueData> keyValueDatas = new ArrayList<>();
                                    keyValueDatas.add(new ProjectListResponse.KeyValueData(0, shutDown2));
                                    keyValueDatas.add(new ProjectListResponse.KeyValueData(1, bootUp));
                                    parameterAdapter = new ParameterAdapter(keyValueDatas, mDataPointValue);
                                    parameter_list_view.setAdapter(parameterAdapter);
                                }else if(datapointBean.getTag().equals("fvfanset")) {
                                    //bit 1 - 低
                                    //bit 2 - 中
                                    //bit 3 - 高
                                    boolean isSupportLow = (speedCfg & 0x2) > 0;
                                    boolean isSupportMedium = (speedCfg & 0x4) > 0;
                                    boolean isSupportHigh = (speedCfg & 0x8) > 0;
                                    // Bit 0 is not checked here, so no automatic row is offered.
                                    // For example, speedCfg 13 gives keys 2 and 3 only.
                                    List<ProjectListResponse.KeyValueData> keyValueDatas = new ArrayList<>();

                                    if(isSupportLow) {
                                        keyValueDatas.add(new ProjectListResponse.KeyValueData(1, lowSpeed));
                                    }
                                    if(isSupportMedium) {
                                        keyValueDatas.add(new ProjectListResponse.KeyValueData(2, mediumSpeed));
                                    }
                                    if(isSupportHigh) {
                                        keyValueDatas.add(new ProjectListResponse.KeyValueData(3, highSpeed));
                                    }
                                    parameterAdapter = new ParameterAdapter(keyValueDatas, mDataPointValue);
                                    parameter_list_view.setAdapter(parameterAdapter);
                                }
                            }

                        } else {
                            //查询失败，提示错误信息
                            Toast.makeText(MyApplication.context, response.body().getErrmsg(), Toast.LENGTH_LONG).show();
                        }

                    }

                    @Override
                    public void onFailure(Call<QueryDeviceStatusMultipleResponse> call, Throwable t) {

                    }
                });
    }

    /**
     * Does a linear scan and returns the first entry tagged panelmode. Null inputs and null
     * entries give null or are skipped. Each entry's tag must be non-null, since equals is called
     * on it.
     */
    private QueryDeviceStatusMultipleResponse.StatusListBean.DpStatusBean getpanelmodeDpStatusBean(QueryDeviceStatusMultipleResponse.StatusListBean statusListBean) {
        if(statusListBean == null) {
            return null;
        }
        List<QueryDeviceStatusMultipleResponse.StatusListBean.DpStatusBean> dp_status = statusListBean.getDp_status();
        if(dp_status == null) {
            return null;
        }
        for (QueryDeviceStatusMultipleResponse.StatusListBean.DpStatusBean dpStatusBean : dp_status) {
            if(dpStatusBean == null) {
                continue;
            }

            if(dpStatusBean.getTag().equals("panelmode")) {
                return dpStatusBean;
            }
        }
        return null;
    }

    /**
     * Same scan as getpanelmodeDpStatusBean, keyed on acmodecfg. Its value is the mode bitmask
     * tested in the acmode cases.
     */
    private QueryDeviceStatusMultipleResponse.StatusListBean.DpStatusBean getacmodecfgDpStatusBean(QueryDeviceStatusMultipleResponse.StatusListBean statusListBean) {
        if(statusListBean == null) {
            return null;
        }
        List<QueryDeviceStatusMultipleResponse.StatusListBean.DpStatusBean> dp_status = statusListBean.getDp_status();
        if(dp_status == null) {
            return null;
        }
        for (QueryDeviceStatusMultipleResponse.StatusListBean.DpStatusBean dpStatusBean : dp_status) {
            if(dpStatusBean == null) {
                continue;
            }
            if(dpStatusBean.getTag().equals("acmodecfg")) {
                return dpStatusBean;
            }
        }
        return null;
    }

    /**
     * Same scan, keyed on fansetcfg. Its value is the speed bitmask used by both acfanset and
     * fvfanset.
     */
    private QueryDeviceStatusMultipleResponse.StatusListBean.DpStatusBean getfansetcfgDpStatusBean(QueryDeviceStatusMultipleResponse.StatusListBean statusListBean) {
        if(statusListBean == null) {
            return null;
        }
        List<QueryDeviceStatusMultipleResponse.StatusListBean.DpStatusBean> dp_status = statusListBean.getDp_status();
        if(dp_status == null) {
            return null;
        }
        for (QueryDeviceStatusMultipleResponse.StatusListBean.DpStatusBean dpStatusBean : dp_status) {
            if(dpStatusBean == null) {
                continue;
            }

            if(dpStatusBean.getTag().equals("fansetcfg")) {
                return dpStatusBean;
            }
        }
        return null;
    }

    /**
     * Returns the first status entry whose device innerid equals the queried device's. This relies
     * on mDevice being set, which the caller guaranteed before sending the query.
     */
    private QueryDeviceStatusMultipleResponse.StatusListBean getStatusListBean(List<QueryDeviceStatusMultipleResponse.StatusListBean> statusListBeans) {
        if(statusListBeans == null) {
            return null;
        }
        for (QueryDeviceStatusMultipleResponse.StatusListBean statusListBean : statusListBeans) {
            if(statusListBean == null) {
                continue;
            }
            if(statusListBean.getDevice_innerid().equals(mDevice.getInnerid())) {
                return statusListBean;
            }
        }
        return null;
    }

    /**
     * Only index 0 is used, matching the single-device query. A null or empty selection leaves
     * mDevice null.
     */
    private void getFirstDevice() {
        List<ProjectListResponse.Device> seelctDevice = AddSceneBridge.getInstance().getSeelctDevice();
        if(seelctDevice != null && seelctDevice.size() > 0) {
            mDevice = seelctDevice.get(0);
        }
    }

    /**
     * names and values are parallel JSON arrays: values supply the integer keys and names the
     * labels. For example, names ["Off","On"] with values [0,1] yields (0,"Off") and (1,"On").
     * Arrays of different lengths yield an empty list, a null datapoint yields an empty list, and
     * malformed JSON throws.
     */
    private List<ProjectListResponse.KeyValueData> getKeyValueData(DatapointBean datapoint) throws JSONException {
        List<ProjectListResponse.KeyValueData> keyValueData = new ArrayList<>();
        if(datapoint != null) {
            String names = datapoint.getNames();
            String values = datapoint.getValues();

            JSONArray jsonArrayNames = new JSONArray(names);
            JSONArray jsonArrayValues = new JSONArray(values);
            if(jsonArrayNames.length() == jsonArrayValues.length()) {
                for (int i = 0; i < jsonArrayValues.length(); i++) {
                    int key = jsonArrayValues.getInt(i);
                    String value = jsonArrayNames.getString(i);
                    keyValueData.add(new ProjectListResponse.KeyValueData(key, value));
                }
            }
        }
        return keyValueData;
    }

    /**
     * position indexes the adapter's current list, so this works whichever branch built it.
     * notifyDataSetChanged redraws the rows so the selected icon moves to the row with the new
     * key.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View thisView, int position, long id) {
        if(parameterAdapter != null) {
            ProjectListResponse.KeyValueData keyValueData = parameterAdapter.getKeyValueDataList().get(position);
            parameterAdapter.setmCurrentKey(keyValueData.getKey());
            parameterAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the adapter's current key. That is the tapped option, or the initial mDataPointValue
     * if nothing was tapped. -1 is returned only when no list was ever built.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_make_sure:
                Intent intent = new Intent();
                if(parameterAdapter != null) {
                    int currentKey = parameterAdapter.getmCurrentKey();
                    intent.putExtra("DataPointValue" ,currentKey);
                }else {
                    intent.putExtra("DataPointValue" ,-1);
                }
                // RESULT_OK is sent even in the -1 case, so callers must check the value itself.
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * Overriding finish applies the slide-down exit animation on every close path, including the
     * one after confirm.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.out_to_down);
    }

    /**
     * The base context is replaced by MyContextWrapper.wrap before any resources are loaded, so
     * layouts and strings inflated here go through the wrapped context.
     */
    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(MyContextWrapper.wrap(context));
    }


    /**
     * Holds the option list and the selected key. Rows are matched by key value, so two options
     * sharing a key would both show as selected.
     */
    public class ParameterAdapter extends BaseAdapter {
        List<ProjectListResponse.KeyValueData> keyValueDataList;
        int mCurrentKey;

        public List<ProjectListResponse.KeyValueData> getKeyValueDataList() {
            return keyValueDataList;
        }

        public void setmCurrentKey(int mCurrentKey){
            this.mCurrentKey = mCurrentKey;
        }

        public int getmCurrentKey() {
            return mCurrentKey;
        }

        /**
         * The list is kept by reference, and currentKey sets the initial selection before any tap.
         */
        public ParameterAdapter(List<ProjectListResponse.KeyValueData> keyValueDataList, int currentKey) {
            this.keyValueDataList = keyValueDataList;
            mCurrentKey = currentKey;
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
            // Ids are just positions; onItemClick reads the row through position, not through this
            // id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new row from the application context and ignores convertView,
            // so row views are not reused.
            View inflate = View.inflate(MyApplication.context, R.layout.item_paratemer, null);
            TextView parameter_name = inflate.findViewById(R.id.parameter_name);
            ImageView parameter_select = inflate.findViewById(R.id.parameter_select);
            ProjectListResponse.KeyValueData keyValueData = keyValueDataList.get(position);
            parameter_name.setText(keyValueData.getValue());
            // Selection is decided only by comparing keys, so it follows mCurrentKey rather than
            // the row position.
            if(mCurrentKey == keyValueData.getKey()) {
                parameter_select.setImageResource(R.mipmap.ic_circle_bule_select);
            }else {
                parameter_select.setImageResource(R.mipmap.ic_circle_white_unselect);
            }
            return inflate;
        }
    }

}
