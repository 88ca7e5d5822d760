/*
 * Lets the user pick one value for a scene data point and hands the chosen key back to the calling
 * activity. On creation it reads the data point, its current value and the selected devices from
 * the EditSceneBridgejz singleton. For most data points the options come from the point's own
 * names/values JSON arrays. For protocol id 6 it first queries the first selected device's status
 * from the server, and the returned panelmode, acmodecfg and fansetcfg values decide which options
 * appear. ParameterAdapter holds the options and the selected key; taps change that key, and the
 * confirm button returns it as the "DataPointValue" extra with RESULT_OK.
 */
package com.mitanex.wy.scene.edit_scene;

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
import com.mitanex.wy.R;
import com.mitanex.wy.database.DatapointBean;
import com.mitanex.wy.entityjz.request.QueryDeviceStatusMultipleRequestjz;
import com.mitanex.wy.entityjz.response.QueryDeviceStatusMultipleResponsejz;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;
import com.mitanex.wy.utiljz.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 设置参数
 */
public class EditSceneSetParameterActivityjz extends BaseActiivtyjz implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Log tag used for every Log.e call in this activity, including the one inside the network
     * callback.
     */
    String TAG = "SetParameterActivity";

    /**
     * 头控件
     */
    TextView top_device_type;
    /**
     * 参数选择列表
     */
    ListView parameter_list_view;
    /**
     * Confirm button; its click returns the selected key and closes the activity.
     */
    TextView bottom_make_sure;
    /**
     * 列表适配器
     */
    ParameterAdapter parameterAdapter;
    /**
     * Only used to serialise a successful status response into the log.
     */
    Gson gson = new Gson();

    /**
     * 数据点对应的数值列表
     */
    List<ProjectListResponse.KeyValueData> keyValueDataList = new ArrayList<>();
    /**
     * 选择的第一个设备
     */
    ProjectListResponse.Device mDevice = null;
    /**
     * 数据点
     */
    DatapointBean datapointBean = null;

    /**
     * Display labels for the options built from device status, filled by initData from string
     * resources before any request is sent, so the callback can use them.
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

    /**
     * Becomes the adapter's initial selected key. If it equals no option's key, no row is marked,
     * but confirming without a tap still returns this value unchanged.
     */
    int mDataPointValue;//接收传过来的值

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData runs before the views are looked up and before any request, because both the
        // adapter branches and the callback read the label fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_device_parameter_activity);
        // Changes the window's width attribute in place so the window uses the full available
        // width.
        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        initData();
        top_device_type = (TextView) findViewById(R.id.top_device_type);
        parameter_list_view = (ListView) findViewById(R.id.parameter_list_view);
        bottom_make_sure = (TextView) findViewById(R.id.bottom_make_sure);

        parameter_list_view.setOnItemClickListener(this);
        bottom_make_sure.setOnClickListener(this);

        // getFirstDevice has to run before the protocol check below, because the status request
        // reads mDevice.
        datapointBean = EditSceneBridgejz.getInstance().getDataPointBean();
        mDataPointValue = EditSceneBridgejz.getInstance().getDatapointValue();
        getFirstDevice();

        // If parsing throws, the list keeps its initial empty ArrayList, so the non-protocol-6
        // branch shows no rows.
        try {
            keyValueDataList = getKeyValueData(datapointBean);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        /**
         * 空调不适配，需要从服务器重新拉取工作模式
         */
        if (datapointBean.getProtocolid() == 6) {
            // With no device or a null innerid, no request is sent and parameterAdapter stays
            // null, so confirm returns -1.
            if (mDevice != null) {
                String myInnerid = mDevice.getInnerid();
                List<String> innerid_list = new ArrayList<>();
                if (myInnerid != null) {
                    innerid_list.add(myInnerid);
                    mQueryDeviceStatusMultiple(innerid_list);
                }
            }
        } else {
            //适配模式
            parameterAdapter = new ParameterAdapter(keyValueDataList, mDataPointValue);
            // The non-protocol-6 path shows exactly the pairs parsed from the data point's JSON,
            // with mDataPointValue preselected.
            parameter_list_view.setAdapter(parameterAdapter);
        }

    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Labels are read through the application-wide context in MyApplication, not through the
        // wrapped activity context set in attachBaseContext.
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
     * Sends an asynchronous status query for the given inner ids, using the token stored by
     * SPUtils. The callback rebuilds the option list from the matching device's panelmode,
     * acmodecfg and fansetcfg data points and installs a new adapter. In any early-return path the
     * adapter stays unset.
     */
    public void mQueryDeviceStatusMultiple(List<String> innerid_list) {
        QueryDeviceStatusMultipleRequestjz queryDeviceStatusMultipleRequest = new QueryDeviceStatusMultipleRequestjz();
        queryDeviceStatusMultipleRequest.setInnerid_list(innerid_list);
        Call<QueryDeviceStatusMultipleResponsejz> responseCall = MyApplication.mibeeAPI.mQueryDeviceStatusMultiple(queryDeviceStatusMultipleRequest, SPUtils.getToken(MyApplication.context));
        responseCall.enqueue(new Callback<QueryDeviceStatusMultipleResponsejz>() {
            @Override
            public void onResponse(Call<QueryDeviceStatusMultipleResponsejz> call, Response<QueryDeviceStatusMultipleResponsejz> response) {
                // A null body ends handling after logging the HTTP code, and leaves the list
                // empty.
                if (response.body() == null) {
                    Log.e(TAG, "response body is null, code " + response.code());
                    return;
                }
                // An errcode of 0 means success; any other code shows the server's errmsg in a
                // long toast instead.
                if (response.body().getErrcode() == 0) {
                    Log.e(TAG, gson.toJson(response.body()));
                    List<QueryDeviceStatusMultipleResponsejz.StatusListBean> statusListBeanList = response.body().getMsgbody();
                    // The status entry is picked by matching mDevice's innerid, and the three
                    // configuration data points are then looked up in it by tag.
                    QueryDeviceStatusMultipleResponsejz.StatusListBean statusListBean = getStatusListBean(statusListBeanList);
                    QueryDeviceStatusMultipleResponsejz.StatusListBean.DpStatusBean acmodecfgDpStatusBean = getacmodecfgDpStatusBean(statusListBean);
                    QueryDeviceStatusMultipleResponsejz.StatusListBean.DpStatusBean fansetcfgDpStatusBean = getfansetcfgDpStatusBean(statusListBean);
                    QueryDeviceStatusMultipleResponsejz.StatusListBean.DpStatusBean panelmodeDpStatusBean = getpanelmodeDpStatusBean(statusListBean);

                    // All three data points are required. If any is missing, the method returns
                    // before building an adapter, so confirm yields -1.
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

                    // Each dpvalue is narrowed with an int cast before being used as a mode
                    // selector or a bitmask.
                    int panelmode = (int) panelmodeDpStatusBean.getDpvalue();
                    int acmodecfg = (int) acmodecfgDpStatusBean.getDpvalue();
                    int fansetcfg = (int) fansetcfgDpStatusBean.getDpvalue();


                    // panelmode decides which data point tags get options: 0 and 2 share the
                    // air-conditioner branch, 1 handles fhpower only, and 3 handles fvpower and
                    // fvfanset. Any other panelmode, or a tag not handled in its case, leaves no
                    // adapter.
                    switch (panelmode) {
                        case 0:
                        case 2:
                            // Power points get a fixed two-item list, key 0 for off and key 1 for
                            // on, regardless of the configuration masks.
                            if (datapointBean.getTag().equals("acpower")) {
                                List<ProjectListResponse.KeyValueData> keyValueDataList = new ArrayList<>();
                                keyValueDataList.add(new ProjectListResponse.KeyValueData(0, shutDown2));
                                keyValueDataList.add(new ProjectListResponse.KeyValueData(1, bootUp));
                                parameterAdapter = new ParameterAdapter(keyValueDataList, mDataPointValue);
                                parameter_list_view.setAdapter(parameterAdapter);
                            } else if (datapointBean.getTag().equals("acmode")) {
                                //根据acModeCfg设置，判断APP侧应显示哪些模式选项
                                boolean ModeCold = (acmodecfg & 1) > 0;
                                boolean ModeHeat = (acmodecfg & 2) > 0;
                                boolean ModeFan = (acmodecfg & 4) > 0;
                                boolean ModeFloor = (acmodecfg & 8) > 0;
                                boolean ModeCombine = (acmodecfg & 0x10) > 0;
                                // Each set bit of acmodecfg adds one mode: bit 0 cold (key 1), bit
                                // 1 heat (key 2), bit 2 fan (key 3), bit 3 floor heating (key 20),
                                // bit 4 combined (key 21). For example, acmodecfg 0x0B (binary
                                // 1011) gives cold, heat and floor heating with keys 1, 2 and 20,
                                // in that order.
                                List<ProjectListResponse.KeyValueData> keyValueDataList = new ArrayList<>();
                                //设置Adapter
                                if (ModeCold) {
                                    keyValueDataList.add(new ProjectListResponse.KeyValueData(1, makeCold));
                                }
                                if (ModeHeat) {
                                    keyValueDataList.add(new ProjectListResponse.KeyValueData(2, makeHeating));
                                }
                                if (ModeFan) {
                                    keyValueDataList.add(new ProjectListResponse.KeyValueData(3, airSupply));
                                }
                                if (ModeFloor) {
                                    keyValueDataList.add(new ProjectListResponse.KeyValueData(20, floorHeating));
                                }
                                if (ModeCombine) {
                                    keyValueDataList.add(new ProjectListResponse.KeyValueData(21, airConditionAndFloorHeating));
                                }
                                // If mDataPointValue is not among the keys offered, for example 3
                                // when the fan bit is clear, no row starts selected.
                                parameterAdapter = new ParameterAdapter(keyValueDataList, mDataPointValue);
                                parameter_list_view.setAdapter(parameterAdapter);
                            } else if (datapointBean.getTag().equals("acfanset")) {
                                List<ProjectListResponse.KeyValueData> keyValueDataList = new ArrayList<>();
                                // fansetcfg bits map as follows: bit 0 automatic (key 0), bit 1
                                // low (1), bit 2 medium (2), bit 3 high (3). For example,
                                // fansetcfg 6 (binary 0110) gives low and medium with keys 1 and
                                // 2.
                                boolean FanAuto = (fansetcfg & 1) > 0;
                                boolean FanLow = (fansetcfg & 2) > 0;
                                boolean FanMiddle = (fansetcfg & 4) > 0;
                                boolean FanHigh = (fansetcfg & 8) > 0;
                                //设置Adapter
                                if (FanAuto) {
                                    keyValueDataList.add(new ProjectListResponse.KeyValueData(0, automatic));
                                }
                                if (FanLow) {
                                    keyValueDataList.add(new ProjectListResponse.KeyValueData(1, lowSpeed));
                                }
                                if (FanMiddle) {
                                    keyValueDataList.add(new ProjectListResponse.KeyValueData(2, mediumSpeed));
                                }
                                if (FanHigh) {
                                    keyValueDataList.add(new ProjectListResponse.KeyValueData(3, highSpeed));
                                }
                                parameterAdapter = new ParameterAdapter(keyValueDataList, mDataPointValue);
                                parameter_list_view.setAdapter(parameterAdapter);
                            }
                            break;
                        case 1:
                            // In panelmode 1 only the fhpower tag gets options, again the fixed
                            // off/on pair.
                            if (datapointBean.getTag().equals("fhpower")) {
                                List<ProjectListResponse.KeyValueData> keyValueDataList = new ArrayList<>();
                                keyValueDataList.add(new ProjectListResponse.KeyValueData(0, shutDown2));
                                keyValueDataList.add(new ProjectListResponse.KeyValueData(1, bootUp));
                                parameterAdapter = new ParameterAdapter(keyValueDataList, mDataPointValue);
                                parameter_list_view.setAdapter(parameterAdapter);
                            }
                            break;
                        case 3:
                            if (datapointBean.getTag().equals("fvpower")) {
                                List<ProjectListResponse.KeyValueData> keyValueDataList = new ArrayList<>();
                                keyValueDataList.add(new ProjectListResponse.KeyValueData(0, shutDown2));
                                keyValueDataList.add(new ProjectListResponse.KeyValueData(1, bootUp));
                                parameterAdapter = new ParameterAdapter(keyValueDataList, mDataPointValue);
                                parameter_list_view.setAdapter(parameterAdapter);
                            } else if (datapointBean.getTag().equals("fvfanset")) {
                                // Unlike acfanset, bit 0 of fansetcfg is not checked here, so no
                                // automatic option is offered. For example, fansetcfg 9 (binary
                                // 1001) yields only high with key 3.
                                List<ProjectListResponse.KeyValueData> keyValueDataList = new ArrayList<>();
                                //检查Available启用的项
                                boolean FVFanLow = (fansetcfg & 2) > 0; //风扇低
                                boolean FVFanMiddle = (fansetcfg & 4) > 0; //风扇中
                                boolean FVFanHigh = (fansetcfg & 8) > 0; //风扇高

                                //设置Adapter
                                if (FVFanLow) {
                                    keyValueDataList.add(new ProjectListResponse.KeyValueData(1, lowSpeed));
                                }
                                if (FVFanMiddle) {
                                    keyValueDataList.add(new ProjectListResponse.KeyValueData(2, mediumSpeed));
                                }
                                if (FVFanHigh) {
                                    keyValueDataList.add(new ProjectListResponse.KeyValueData(3, highSpeed));
                                }
                                parameterAdapter = new ParameterAdapter(keyValueDataList, mDataPointValue);
                                parameter_list_view.setAdapter(parameterAdapter);
                            }
                            break;
                    }

                } else {
                    // The toast uses the application context, so it does not depend on this
                    // activity still being shown.
                    Toast.makeText(MyApplication.context, response.body().getErrmsg(), Toast.LENGTH_LONG).show();
                }
            }

            // A transport failure is ignored, so the list stays empty and confirm returns -1.
            @Override
            public void onFailure(Call<QueryDeviceStatusMultipleResponsejz> call, Throwable t) {
            }
        });
    }

    /**
     * 获取面板模式的DpStatusBean
     *
     * @param statusListBean
     * @return
     */
    private QueryDeviceStatusMultipleResponsejz.StatusListBean.DpStatusBean getpanelmodeDpStatusBean(QueryDeviceStatusMultipleResponsejz.StatusListBean statusListBean) {
        // Scans dp_status linearly and returns the first non-null entry tagged "panelmode". It
        // returns null when the status, its list or a matching entry is missing.
        if (statusListBean != null) {
            List<QueryDeviceStatusMultipleResponsejz.StatusListBean.DpStatusBean> dp_status = statusListBean.getDp_status();
            if (dp_status != null) {
                for (QueryDeviceStatusMultipleResponsejz.StatusListBean.DpStatusBean dpStatusBean : dp_status) {
                    if (dpStatusBean != null) {
                        if (dpStatusBean.getTag().equals("panelmode")) {
                            return dpStatusBean;
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * 获取模式配置DpStatusBean
     *
     * @param statusListBean
     * @return
     */
    private QueryDeviceStatusMultipleResponsejz.StatusListBean.DpStatusBean getacmodecfgDpStatusBean(QueryDeviceStatusMultipleResponsejz.StatusListBean statusListBean) {
        // Same first-match scan as the panelmode lookup, for the tag "acmodecfg".
        if (statusListBean != null) {
            List<QueryDeviceStatusMultipleResponsejz.StatusListBean.DpStatusBean> dp_status = statusListBean.getDp_status();
            if (dp_status != null) {
                for (QueryDeviceStatusMultipleResponsejz.StatusListBean.DpStatusBean dpStatusBean : dp_status) {
                    if (dpStatusBean != null) {
                        if (dpStatusBean.getTag().equals("acmodecfg")) {
                            return dpStatusBean;
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * 获取风速配置DpStatusBean
     *
     * @param statusListBean
     * @return
     */
    private QueryDeviceStatusMultipleResponsejz.StatusListBean.DpStatusBean getfansetcfgDpStatusBean(QueryDeviceStatusMultipleResponsejz.StatusListBean statusListBean) {
        // Same first-match scan, for the tag "fansetcfg".
        if (statusListBean != null) {
            List<QueryDeviceStatusMultipleResponsejz.StatusListBean.DpStatusBean> dp_status = statusListBean.getDp_status();
            if (dp_status != null) {
                for (QueryDeviceStatusMultipleResponsejz.StatusListBean.DpStatusBean dpStatusBean : dp_status) {
                    if (dpStatusBean != null) {
                        if (dpStatusBean.getTag().equals("fansetcfg")) {
                            return dpStatusBean;
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Returns the first non-null status entry whose device_innerid equals mDevice's innerid, or
     * null when the list is null or nothing matches. It reads mDevice, so it relies on
     * getFirstDevice having set it.
     */
    private QueryDeviceStatusMultipleResponsejz.StatusListBean getStatusListBean(List<QueryDeviceStatusMultipleResponsejz.StatusListBean> statusListBeanList) {
        if (statusListBeanList != null) {
            for (QueryDeviceStatusMultipleResponsejz.StatusListBean statusListBean : statusListBeanList) {
                if (statusListBean != null) {
                    String device_innerid = statusListBean.getDevice_innerid();
                    if (device_innerid.equals(mDevice.getInnerid())) {
                        return statusListBean;

                    }
                }
            }
        }


        return null;
    }

    /**
     * 在进入此activity之前会将选择的设备设置成Bridge的Device，这个方法就是取得第一个
     */
    private void getFirstDevice() {
        // Only the first selected device is used. A null or empty selection leaves mDevice null.
        List<ProjectListResponse.Device> seelctDevice = EditSceneBridgejz.getInstance().getSeelctDevice();
        if (seelctDevice != null) {
            if (seelctDevice.size() > 0) {
                mDevice = seelctDevice.get(0);
            }
        }
    }

    /**
     * 把数据点的json分解成一一对应的List
     *
     * @param datapointBean
     * @return
     * @throws JSONException
     */
    private List<ProjectListResponse.KeyValueData> getKeyValueData(DatapointBean datapointBean) throws JSONException {
        // names and values are JSON array strings paired by index: values supplies the int keys
        // and names the labels. For example, names ["Off","On"] with values [0,1] gives (0,"Off")
        // and (1,"On"). A null bean or arrays of different lengths give an empty list, and a
        // malformed array or a non-numeric value throws JSONException to the caller.
        List<ProjectListResponse.KeyValueData> keyValueList = new ArrayList<>();
        if (datapointBean != null) {
            String names = datapointBean.getNames();
            String values = datapointBean.getValues();
            JSONArray jsonArrayLast = new JSONArray(names);
            JSONArray jsonArray = new JSONArray(values);
            if (jsonArrayLast.length() == jsonArray.length()) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    int key = jsonArray.getInt(i);
                    String value = jsonArrayLast.getString(i);
                    keyValueList.add(new ProjectListResponse.KeyValueData(key, value));
                }
            }
        }
        return keyValueList;
    }


    /**
     * Looks up the tapped row's key, makes it the current key and redraws. Selection is by key, so
     * rows that share a key are all marked together.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parameterAdapter != null) {
            ProjectListResponse.KeyValueData item = parameterAdapter.getKeyValueDataList().get(position);
            parameterAdapter.setmCurrentKey(item.getKey());
            parameterAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button is handled; other clicks are ignored.
        switch (v.getId()) {
            case R.id.bottom_make_sure:
                Intent intent = new Intent();
                if (parameterAdapter != null) {
                    // Returns the last tapped key, or the incoming mDataPointValue if the user
                    // tapped nothing.
                    intent.putExtra("DataPointValue", parameterAdapter.getmCurrentKey());
                } else {
                    // -1 signals that no option list was ever built.
                    intent.putExtra("DataPointValue", -1);
                }
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish(), so the closing transition runs with no animation in either
        // direction.
        this.overridePendingTransition(0, 0);
    }

    /**
     * 参数选择列表的Adapter
     */
    public class ParameterAdapter extends BaseAdapter {
        /**
         * Option list shown by the adapter; it is indexed by row position in getView and
         * onItemClick.
         */
        List<ProjectListResponse.KeyValueData> keyValueDataList;
        /**
         * 外部传进去的值，展示时据此确定选中项
         */
        int mCurrentKey;

        /**
         * Lets onItemClick turn a tapped position into its key.
         */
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
            // A null list shows zero rows instead of failing.
            if (keyValueDataList != null) {
                return keyValueDataList.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            return keyValueDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply positions; the activity does not use them.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on each call instead of reusing convertView.
            View myConvertView = View.inflate(MyApplication.context, R.layout.item_paratemer, null);
            TextView parameter_name = (TextView) myConvertView.findViewById(R.id.parameter_name);
            ImageView parameter_select = (ImageView) myConvertView.findViewById(R.id.parameter_select);
            ProjectListResponse.KeyValueData keyValueData = keyValueDataList.get(position);
            parameter_name.setText(keyValueData.getValue());
            // The blue selected icon is shown only when this row's key equals mCurrentKey; every
            // other row gets the white icon.
            if (mCurrentKey == keyValueData.getKey()) {
                parameter_select.setImageResource(R.mipmap.ic_circle_bule_select);
            } else {
                parameter_select.setImageResource(R.mipmap.ic_circle_white_unselect);
            }
            return myConvertView;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Passes the base context through MyContextWrapper.wrap before attaching it, so resources
        // the activity reads through its own context come from the wrapped context.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
}
