/*
 * Lets the user pick one value for a device datapoint while setting up a timing task, shows the
 * choices as a list with a selection marker, and returns the chosen key to the caller. The
 * datapoint, its saved value and the selected devices all come from the TimingBridgejz singleton
 * when the activity is created. For protocol 6 the choices are built in a Retrofit callback from
 * the first device's live status, using its panel mode and its mode and fan-speed configuration
 * bitmasks. For any other protocol they are parsed from the datapoint's names and values JSON
 * arrays. Tapping a row moves the adapter's current key, and the confirm button returns it as the
 * "DataPointValue" extra with RESULT_OK.
 */
package com.mitanex.wy.my.timing.add_device;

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
import com.mitanex.wy.R;
import com.mitanex.wy.database.DatapointBean;
import com.mitanex.wy.entityjz.request.QueryDeviceStatusMultipleRequestjz;
import com.mitanex.wy.entityjz.response.QueryDeviceStatusMultipleResponsejz;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.my.timing.TimingBridgejz;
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
 * Serves as listener for both the list and the confirm button. parameterAdapter is replaced as a
 * whole each time a new option list is built, and onItemClick and onClick always read from
 * whichever adapter is current.
 */
public class TimingSetParameterActivityjz extends BaseActiivtyjz implements AdapterView.OnItemClickListener, View.OnClickListener {
    ListView parameter_list_view;
    TextView bottom_make_sure;

    /**
     * Log tag for the logged response body and for the messages written when a configuration
     * datapoint is absent.
     */
    String TAG = "SetParameterActivity";
    /**
     * Used only to serialize the successful status response into the log.
     */
    Gson gson = new Gson();

    ParameterAdapter parameterAdapter;

    TextView top_device_type;

    /**
     * Options parsed from the datapoint's names and values. They become adapter content only on
     * the non-protocol-6 path; on a JSONException this keeps its initial empty list.
     */
    List<ProjectListResponse.KeyValueData> keyValueDataList = new ArrayList<>();

    /**
     * First entry of the bridge's selected device list, or null when that list is null or empty.
     * Its innerid is what the status query sends and what getStatusListBean matches against.
     */
    ProjectListResponse.Device mDevice = null;

    /**
     * Datapoint being configured, taken from the bridge in initData; onCreate and the response
     * handler read its protocol id and tag.
     */
    DatapointBean datapointBean = null;
    /**
     * Previously saved value of the datapoint. It is passed to every adapter as the initial
     * current key, so the matching row starts out marked.
     */
    int mDataPointValue;

    //面板值，提供给适配器使用的---start
    String bootUp;  //开机
    /**
     * Display labels loaded in initData. The response handler reaches them through
     * TimingSetParameterActivityjz.this because local ints in its switch cases reuse the same
     * names.
     */
    String shutDown2;//关机
    String makeCold;// 制冷
    String makeHeating; // 制热
    String airSupply;   //送风
    String floorHeating;   //地暖
    String airConditionAndFloorHeating;    //空调地暖
    String lowSpeed; //低风
    String mediumSpeed; //中风
    String highSpeed;//高风
    String automatic; //自动
    //面板值----end--

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_device_parameter_activity);
        // Stretches the window to the full screen width after the layout is set.
        super.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;

        // Order matters: views must exist before initListener attaches to them, and initData must
        // fill datapointBean before getKeyValueData and the protocol check read it.
        initView();
        initListener();
        initData();
        getFirstDevice();
        try {
            // Parsed even on the protocol-6 path, where the result is not shown. On malformed JSON
            // the exception is only printed and the list stays empty, so the adapter shows no
            // rows.
            keyValueDataList = getKeyValueData(datapointBean);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //多类型
        if (datapointBean.getProtocolid() == 6) {
            //请求服务器，返回特定的设备读种值
            if (mDevice != null) {
                // Protocol 6: the choices depend on the device's live configuration, so the
                // adapter is set later in the callback. If mDevice or its innerid is null, no
                // adapter is ever set, and confirm then returns -1.
                String innerid = mDevice.getInnerid();
                List<String> list = new ArrayList<>();
                if (innerid != null) {
                    list.add(innerid);
                    mQueryDeviceStatusMultiple(list);
                }
            }
        } else {
            // Other protocols: the list is shown at once from the parsed pairs, with the saved
            // value preselected.
            parameterAdapter = new ParameterAdapter(keyValueDataList, mDataPointValue);
            parameter_list_view.setAdapter(parameterAdapter);
        }

    }

    /**
     * Copies the state that the bridge holds at creation time; later changes to the bridge are not
     * seen by this activity.
     */
    private void initData() {
        datapointBean = TimingBridgejz.getInstance().getDataPointBean();
        mDataPointValue = TimingBridgejz.getInstance().getDatapointValue();

        // Labels are resolved through the application context's string resources. Their keys are
        // the integers assigned in the response handler, not the string text.
        bootUp = MyApplication.context.getString(R.string.bootUp);  //开机
        shutDown2 = MyApplication.context.getString(R.string.shutDown2);//关机
        makeCold = MyApplication.context.getString(R.string.cool);// 制冷
        makeHeating = MyApplication.context.getString(R.string.makeHeating); // 制热
        airSupply = MyApplication.context.getString(R.string.fanOnly);   //送风
        floorHeating = MyApplication.context.getString(R.string.floorHeating);   //地暖
        airConditionAndFloorHeating = MyApplication.context.getString(R.string.airConditionAndFloorHeating);    //空调地暖
        lowSpeed = MyApplication.context.getString(R.string.lowSpeed); //低风
        mediumSpeed = MyApplication.context.getString(R.string.mediumSpeed); //中风
        highSpeed = MyApplication.context.getString(R.string.highSpeed);//高风
        automatic = MyApplication.context.getString(R.string.automatic); //自动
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
     * Sends the innerid list with the stored token and enqueues the call asynchronously. Every
     * outcome that does not reach a matching switch case leaves the screen without an adapter.
     */
    public void mQueryDeviceStatusMultiple(List<String> innerid_List) {
        QueryDeviceStatusMultipleRequestjz queryDeviceStatusMultipleRequest = new QueryDeviceStatusMultipleRequestjz();
        queryDeviceStatusMultipleRequest.setInnerid_list(innerid_List);

        String token = SPUtils.getToken(MyApplication.context);
        Call<QueryDeviceStatusMultipleResponsejz> responseCall = MyApplication.mibeeAPI.mQueryDeviceStatusMultiple(queryDeviceStatusMultipleRequest, token);

        responseCall.enqueue(new Callback<QueryDeviceStatusMultipleResponsejz>() {

            @Override
            public void onResponse(Call<QueryDeviceStatusMultipleResponsejz> call, Response<QueryDeviceStatusMultipleResponsejz> response) {

                // Retrofit leaves the body null for unsuccessful HTTP responses; in that case the
                // handler simply returns without showing anything.
                if (response.body() == null) {
                    return;
                }
                // Errcode 0 means success; any other code shows the server's errmsg as a toast
                // instead.
                if (response.body().getErrcode() == 0) {
                    Log.e(TAG, gson.toJson(response.body()));
                    // The device's entry is chosen by innerid. The three configuration datapoints
                    // inside it are then looked up by tag: "acmodecfg", "fansetcfg" and
                    // "panelmode".
                    List<QueryDeviceStatusMultipleResponsejz.StatusListBean> statusListBeanList = response.body().getMsgbody();
                    //初始状态
                    QueryDeviceStatusMultipleResponsejz.StatusListBean statusListBean = getStatusListBean(statusListBeanList);
                    //具体功能
                    QueryDeviceStatusMultipleResponsejz.StatusListBean.DpStatusBean acmodecfgDpStatusBean = getacmodecfgDpStatusBean(statusListBean);
                    QueryDeviceStatusMultipleResponsejz.StatusListBean.DpStatusBean fansetcfgDpStatusBean = getfansetcfgDpStatusBean(statusListBean);
                    //面板模式
                    QueryDeviceStatusMultipleResponsejz.StatusListBean.DpStatusBean panelmodeDpStatusBean = getpanelmodeDpStatusBean(statusListBean);
                    // All three lookups must succeed before any list is built, even for a power
                    // tag that uses neither bitmask. A missing one logs and returns.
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

                    // The three values are used below as a plain selector and as two bitmasks.
                    int panelmodeDpStatusBeanValue = (int) panelmodeDpStatusBean.getDpvalue();
                    int acmodecfgValue = (int) acmodecfgDpStatusBean.getDpvalue();
                    int fansetcfgValue = (int) fansetcfgDpStatusBean.getDpvalue();
                    //按面板模式列出可设置的参数：0、2 空调，1 地暖，3 新风
                    switch (panelmodeDpStatusBeanValue) {
                        // Panel mode 0 offers the air-conditioner tags. A tag not listed in a case
                        // leaves no adapter, so nothing is shown.
                        case 0: {
                            switch (datapointBean.getTag()) {
                                // Power always gets exactly two fixed options: key 0 for off and
                                // key 1 for on.
                                case "acpower": //空调状态
                                    List<ProjectListResponse.KeyValueData> list = new ArrayList<>();
                                    list.add(new ProjectListResponse.KeyValueData(0, shutDown2));
                                    list.add(new ProjectListResponse.KeyValueData(1, bootUp));
                                    parameterAdapter = new ParameterAdapter(list, mDataPointValue);
                                    parameter_list_view.setAdapter(parameterAdapter);
                                    break;
                                case "acmode":  //空调模式

                                    // Mode bits map to keys: bit0 to 1 (cool), bit1 to 2 (heat),
                                    // bit2 to 3 (fan only), bit3 to 20 (floor heating) and bit4 to
                                    // 21 (air conditioning plus floor heating). For example, 0x0B
                                    // is 1+2+8, which gives keys 1, 2 and 20.
                                    int makeCold = acmodecfgValue & 0x01; // 是否有‘制冷’模式
                                    int makeHeating = acmodecfgValue & 0x02; // 是否有‘ 制热’模式
                                    int airSupply = acmodecfgValue & 0x04; //   是否有‘送风’模式
                                    int floorHeating = acmodecfgValue & 0x08; // 是否有   ‘地暖’模式
                                    int airConditionAndFloorHeating = acmodecfgValue & 0x10; // 是否有  ‘空调地暖’模式

                                    List<ProjectListResponse.KeyValueData> list1 = new ArrayList<>();

                                    // Options are added in bit order, and that order is the order
                                    // of rows on screen.
                                    if ((acmodecfgValue & 0x01) > 0) {
                                        list1.add(new ProjectListResponse.KeyValueData(1, TimingSetParameterActivityjz.this.makeCold));
                                    }
                                    if (makeHeating > 0) {
                                        list1.add(new ProjectListResponse.KeyValueData(2, TimingSetParameterActivityjz.this.makeHeating));
                                    }
                                    if (airSupply > 0) {
                                        list1.add(new ProjectListResponse.KeyValueData(3, TimingSetParameterActivityjz.this.airSupply));
                                    }
                                    if (floorHeating > 0) {
                                        list1.add(new ProjectListResponse.KeyValueData(20, TimingSetParameterActivityjz.this.floorHeating));
                                    }
                                    if (airConditionAndFloorHeating > 0) {
                                        list1.add(new ProjectListResponse.KeyValueData(21, TimingSetParameterActivityjz.this.airConditionAndFloorHeating));
                                    }

                                    parameterAdapter = new ParameterAdapter(list1, mDataPointValue);
                                    parameter_list_view.setAdapter(parameterAdapter);

                                    break;
                                case "acfanset":  //空调风速
        /*                            空调风速配置:
                                    bit0：自动模式是否有效1：有效 0:无效
                                    bit1：低风是否有效1：有效 0:无效
                                    bit2：中风是否有效1：有效 0:无效
                                    bit3：高风是否有效1：有效 0:无效
                                    bit4~bit7备用*/

                                    List<ProjectListResponse.KeyValueData> list2 = new ArrayList<>();

                                    // Fan bits map to keys: bit0 to 0 (auto), bit1 to 1 (low),
                                    // bit2 to 2 (medium) and bit3 to 3 (high). For example,
                                    // fansetcfgValue 0x0E gives low, medium and high, without
                                    // auto.
                                    int a = fansetcfgValue & 0x02;
                                    int b = fansetcfgValue & 0x04;
                                    int c = fansetcfgValue & 0x08;

                                    if ((fansetcfgValue & 0x01) > 0) { //自动
                                        list2.add(new ProjectListResponse.KeyValueData(0, TimingSetParameterActivityjz.this.automatic));
                                    }
                                    if (a > 0) { //低风是否有效
                                        list2.add(new ProjectListResponse.KeyValueData(1, TimingSetParameterActivityjz.this.lowSpeed));
                                    }
                                    if (b > 0) { //中风是否有效
                                        list2.add(new ProjectListResponse.KeyValueData(2, TimingSetParameterActivityjz.this.mediumSpeed));
                                    }
                                    if (c > 0) { //高风是否有效
                                        list2.add(new ProjectListResponse.KeyValueData(3, TimingSetParameterActivityjz.this.highSpeed));
                                    }

                                    parameterAdapter = new ParameterAdapter(list2, mDataPointValue);
                                    parameter_list_view.setAdapter(parameterAdapter);
                                    break;
                            }
                            break;
                        }
                        // Panel mode 1 handles only "fhpower", with the same off and on pair as
                        // the other power tags.
                        case 1: {
                            switch (datapointBean.getTag()) {
                                case "fhpower":  //开关状态
                                    List<ProjectListResponse.KeyValueData> list = new ArrayList<>();
                                    list.add(new ProjectListResponse.KeyValueData(0, shutDown2));
                                    list.add(new ProjectListResponse.KeyValueData(1, bootUp));
                                    parameterAdapter = new ParameterAdapter(list, mDataPointValue);
                                    parameter_list_view.setAdapter(parameterAdapter);
                                    break;
                            }
                            break;
                        }
                        // Panel mode 2 builds the same three lists as mode 0, for the same
                        // acpower, acmode and acfanset tags.
                        case 2: {
                            switch (datapointBean.getTag()) {
                                case "acpower":
                                    List<ProjectListResponse.KeyValueData> list = new ArrayList<>();
                                    list.add(new ProjectListResponse.KeyValueData(0, shutDown2));
                                    list.add(new ProjectListResponse.KeyValueData(1, bootUp));
                                    parameterAdapter = new ParameterAdapter(list, mDataPointValue);
                                    parameter_list_view.setAdapter(parameterAdapter);
                                    break;
                                case "acmode":

                                    List<ProjectListResponse.KeyValueData> list1 = new ArrayList<>();

                                    int makeCold = acmodecfgValue & 0x01; // 是否有‘制冷’模式
                                    int makeHeating = acmodecfgValue & 0x02; // 是否有‘ 制热’模式
                                    int airSupply = acmodecfgValue & 0x04; //   是否有‘送风’模式
                                    int floorHeating = acmodecfgValue & 0x08; // 是否有   ‘地暖’模式
                                    int airConditionAndFloorHeating = acmodecfgValue & 0x10; // 是否有  ‘空调地暖’模式

                                    if ((acmodecfgValue & 0x01) > 0) {
                                        list1.add(new ProjectListResponse.KeyValueData(1, TimingSetParameterActivityjz.this.makeCold));
                                    }
                                    if (makeHeating > 0) {
                                        list1.add(new ProjectListResponse.KeyValueData(2, TimingSetParameterActivityjz.this.makeHeating));
                                    }
                                    if (airSupply > 0) {
                                        list1.add(new ProjectListResponse.KeyValueData(3, TimingSetParameterActivityjz.this.airSupply));
                                    }
                                    if (floorHeating > 0) {
                                        list1.add(new ProjectListResponse.KeyValueData(20, TimingSetParameterActivityjz.this.floorHeating));
                                    }
                                    if (airConditionAndFloorHeating > 0) {
                                        list1.add(new ProjectListResponse.KeyValueData(21, TimingSetParameterActivityjz.this.airConditionAndFloorHeating));
                                    }

                                    parameterAdapter = new ParameterAdapter(list1, mDataPointValue);
                                    parameter_list_view.setAdapter(parameterAdapter);

                                    break;
                                case "acfanset":
                                    List<ProjectListResponse.KeyValueData> list2 = new ArrayList<>();
                                    int a = fansetcfgValue & 0x02;
                                    int b = fansetcfgValue & 0x04;
                                    int c = fansetcfgValue & 0x08;


                                    if ((fansetcfgValue & 0x01) > 0) { //自动
                                        list2.add(new ProjectListResponse.KeyValueData(0, TimingSetParameterActivityjz.this.automatic));
                                    }
                                    if (a > 0) { //低风是否有效
                                        list2.add(new ProjectListResponse.KeyValueData(1, TimingSetParameterActivityjz.this.lowSpeed));
                                    }
                                    if (b > 0) { //中风是否有效
                                        list2.add(new ProjectListResponse.KeyValueData(2, TimingSetParameterActivityjz.this.mediumSpeed));
                                    }
                                    if (c > 0) { //高风是否有效
                                        list2.add(new ProjectListResponse.KeyValueData(3, TimingSetParameterActivityjz.this.highSpeed));
                                    }

                                    parameterAdapter = new ParameterAdapter(list2, mDataPointValue);
                                    parameter_list_view.setAdapter(parameterAdapter);

                                    break;
                            }
                            break;
                        }
                        // Panel mode 3 handles the fresh-air tags "fvpower" and "fvfanset".
                        case 3: {
                            switch (datapointBean.getTag()) {
                                case "fvpower":  //开关状态
                                    List<ProjectListResponse.KeyValueData> list = new ArrayList<>();
                                    list.add(new ProjectListResponse.KeyValueData(0, shutDown2));
                                    list.add(new ProjectListResponse.KeyValueData(1, bootUp));
                                    parameterAdapter = new ParameterAdapter(list, mDataPointValue);
                                    parameter_list_view.setAdapter(parameterAdapter);
                                    break;
                                case "fvfanset":  //风速状态

                                    // Only bits 1 to 3 are read here; bit0 is never tested, so
                                    // this list never offers auto. For example, 0x03 yields only
                                    // low (key 1).
                                    int a = fansetcfgValue & 0x04;
                                    int b = fansetcfgValue & 0x08;

                                    List<ProjectListResponse.KeyValueData> list2 = new ArrayList<>();
                                    //新风风速配置
                                    if ((fansetcfgValue & 0x02) > 0) {
                                        list2.add(new ProjectListResponse.KeyValueData(1, TimingSetParameterActivityjz.this.lowSpeed));
                                    }
                                    if (a > 0) {
                                        list2.add(new ProjectListResponse.KeyValueData(2, TimingSetParameterActivityjz.this.mediumSpeed));
                                    }
                                    if (b > 0) {
                                        list2.add(new ProjectListResponse.KeyValueData(3, TimingSetParameterActivityjz.this.highSpeed));
                                    }

                                    parameterAdapter = new ParameterAdapter(list2, mDataPointValue);
                                    parameter_list_view.setAdapter(parameterAdapter);

                                    break;
                            }
                            break;
                        }
                    }
                } else {
                    // The toast uses the application context, so it does not depend on this
                    // activity still being shown.
                    Toast.makeText(MyApplication.context, response.body().getErrmsg(), Toast.LENGTH_LONG).show();
                }
            }

            // A network failure does nothing: no adapter is set, and confirm returns -1.
            @Override
            public void onFailure(Call<QueryDeviceStatusMultipleResponsejz> call, Throwable t) {

            }
        });

    }

    /**
     * Linear scan of the status entry's dp_status that returns the first item tagged "panelmode".
     * It returns null when the entry or its list is null or when no tag matches, and null items
     * are skipped.
     */
    private QueryDeviceStatusMultipleResponsejz.StatusListBean.DpStatusBean getpanelmodeDpStatusBean(QueryDeviceStatusMultipleResponsejz.StatusListBean statusListBean) {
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
     * Same scan as getpanelmodeDpStatusBean, matching the tag "acmodecfg".
     */
    private QueryDeviceStatusMultipleResponsejz.StatusListBean.DpStatusBean getacmodecfgDpStatusBean(QueryDeviceStatusMultipleResponsejz.StatusListBean statusListBean) {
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
     * Same scan again, matching the tag "fansetcfg", whose bits list the valid fan speeds.
     */
    private QueryDeviceStatusMultipleResponsejz.StatusListBean.DpStatusBean getfansetcfgDpStatusBean(QueryDeviceStatusMultipleResponsejz.StatusListBean statusListBean) {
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
     * null when there is none. It is called only from the query callback, which runs only after
     * mDevice and its innerid were found non-null.
     */
    private QueryDeviceStatusMultipleResponsejz.StatusListBean getStatusListBean(List<QueryDeviceStatusMultipleResponsejz.StatusListBean> statusListBeans) {
        if (statusListBeans != null) {
            for (QueryDeviceStatusMultipleResponsejz.StatusListBean statusListBean : statusListBeans) {
                if (statusListBean != null) {
                    if (statusListBean.getDevice_innerid().equals(mDevice.getInnerid())) {
                        return statusListBean;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Only the first selected device is used, for the innerid query and thus for the options
     * shown.
     */
    private void getFirstDevice() {

        List<ProjectListResponse.Device> seelctDevice = TimingBridgejz.getInstance().getSeelctDevice();
        if (seelctDevice != null && seelctDevice.size() > 0) {
            mDevice = seelctDevice.get(0);
        }
    }

    //把特定的属性的值保存的名字 和 实际的值 变成KeyValueData
    private List<ProjectListResponse.KeyValueData> getKeyValueData(DatapointBean dataPointBean) throws JSONException {

        // Names and values are separate JSON array strings parsed in parallel. A null bean or a
        // length mismatch yields an empty list, and malformed JSON throws to onCreate.
        List<ProjectListResponse.KeyValueData> keyValueList = new ArrayList<>();

        if (dataPointBean != null) {
            String names = dataPointBean.getNames();
            String values = dataPointBean.getValues();

            JSONArray jsonArrayNames = new JSONArray(names);
            JSONArray jsonArrayValues = new JSONArray(values);

            /*
                "names":"[\"一档\",\"二档\",\"三档\",\"四档\"]",
                "values":"[\"1\",\"2\",\"3\",\"4\"]",
            * */
            if (jsonArrayNames.length() == jsonArrayValues.length()) {
                // Index i pairs value i, read with getInt so numeric strings such as "3" become 3,
                // with name i. The value becomes the key and the name becomes the display text.
                for (int i = 0; i < jsonArrayValues.length(); i++) {
                    int value = jsonArrayValues.getInt(i);
                    String name = jsonArrayNames.getString(i);
                    keyValueList.add(new ProjectListResponse.KeyValueData(value, name));
                }
            }

            return keyValueList;
        }
        return keyValueList;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // No adapter exists before a protocol-6 response arrives, so taps are ignored until then.
        // The position indexes the current adapter's list.
        if (parameterAdapter != null) {
            ProjectListResponse.KeyValueData keyValueData = parameterAdapter.getKeyValueDataList().get(position);
            // Selection is stored as a key, not a position. Redrawing moves the marker to every
            // row whose key equals it.
            parameterAdapter.setmCurrentKey(keyValueData.getKey());
            parameterAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // Without a tap, the adapter still returns the initial mDataPointValue, even if no listed
        // option has that key.
        if (v.getId() == R.id.bottom_make_sure) {
            Intent intent = new Intent();
            if (parameterAdapter != null) {
                intent.putExtra("DataPointValue", parameterAdapter.getmCurrentKey());
            } else {
                // -1 signals that no option list was ever built.
                intent.putExtra("DataPointValue", -1);
            }
            // The caller receives RESULT_OK together with the selected key and must read the
            // "DataPointValue" extra.
            setResult(RESULT_OK, intent);
            finish();
        }

    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations closes the activity without a transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped by MyContextWrapper before the activity uses it.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    /**
     * Holds the option list and one current key. A row counts as selected when its key equals that
     * key, so duplicate keys would be marked together.
     */
    public class ParameterAdapter extends BaseAdapter {
        List<ProjectListResponse.KeyValueData> keyValueDataList; //内容
        /**
         * Starts as the saved datapoint value, is changed only through setmCurrentKey on a tap,
         * and is read back by onClick.
         */
        int mCurrentKey; //当前值的key

        public List<ProjectListResponse.KeyValueData> getKeyValueDataList() {
            return keyValueDataList;
        }

        public void setmCurrentKey(int key) {
            mCurrentKey = key;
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
            // The row count is the list size; the list given to the constructor must not be null.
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
            // Each call inflates a new row from item_paratemer using the application context.
            View view = View.inflate(MyApplication.context, R.layout.item_paratemer, null);
            TextView parameter_name = (TextView) view.findViewById(R.id.parameter_name);
            ImageView parameter_select = (ImageView) view.findViewById(R.id.parameter_select);

            ProjectListResponse.KeyValueData keyValueData = keyValueDataList.get(position);
            // The KeyValueData value is the label text; its key is used only for selection.
            parameter_name.setText(keyValueData.getValue());
            // A matching key shows the blue selected circle; any other row shows the white
            // unselected one.
            if (mCurrentKey == keyValueData.getKey()) {
                parameter_select.setImageResource(R.mipmap.ic_circle_bule_select);
            } else {
                parameter_select.setImageResource(R.mipmap.ic_circle_white_unselect);
            }
            return view;
        }
    }

}
