/*
 * Lets the user pick one value for a single device data point while building a scene, and returns
 * the chosen key to the calling activity as its result. The data point and its current value come
 * from the AddSceneBridgejz singleton. For most data points the choices are parsed from the
 * point's own names and values JSON arrays. For protocol id 6 they are built only after an
 * asynchronous device status query, filtered by the panel mode and the capability bitmasks the
 * device reports. ParameterAdapter holds both the option list and the selected key: taps update
 * that key and the confirm button returns it.
 */
package com.mitanex.wy.scene.add_scene;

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
 * 设置设备参数
 */

public class SetParameterActivityjz extends BaseActiivtyjz implements AdapterView.OnItemClickListener, View.OnClickListener {

        /**
         * Log tag used by the status query callback.
         */
        String TAG = "SetParameterActivity";

        TextView top_device_type;
        ListView parameter_list_view;
        TextView bottom_make_sure;
        /**
         * Value the data point held before this screen opened. It becomes the adapter's initial
         * selected key, so confirming without a tap returns it unchanged.
         */
        int mDataPointValue;
        Gson gson = new Gson();
        /**
         * Options parsed from the data point's names and values. It stays empty when parsing fails
         * or the two arrays differ in length.
         */
        List<ProjectListResponse.KeyValueData> keyValueDataList = new ArrayList<>();
        /**
         * Stays null until an option list is ready. For protocol id 6 that happens only inside the
         * status callback, and both click handlers check for null.
         */
        ParameterAdapter parameterAdapter;
        /**
         * First of the devices selected for the scene, or null when none are selected. Its innerid
         * drives the status query and picks the matching status entry.
         */
        ProjectListResponse.Device mDevice = null;

        /**
         * Data point being configured. For protocol id 6 devices its tag selects which option set
         * is built.
         */
        DatapointBean datapointBean = null;
        //开机
        String bootUp ;
        //关机
        String shutDown2;
        //制冷
        String makeCold;
        //制热
        String makeHeating;
        //送风
        String airSupply;
        //地暖
        String floorHeating;
        //空调和地暖
        String airConditionAndFloorHeating;
        //低速
        String lowSpeed;
        //中速
        String mediumSpeed;
        //高速
        String highSpeed;
        //自动
        String automatic;
        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.set_device_parameter_activity);
                this.getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
                // initView must run before initListener, which attaches listeners to the views it
                // finds. initData loads the label strings that the status callback later puts into
                // option lists.
                initView();
                initListener();
                initData();
                // The bridge singleton carries the data point and its current value from the
                // previous screen. The data point is dereferenced below, so it has to be set there
                // before this activity starts.
                datapointBean = AddSceneBridgejz.getInstance().getDataPointBean();
                mDataPointValue = AddSceneBridgejz.getInstance().getDatapointValue();

                // Must run before the protocol check below, which reads mDevice.
                getFirstDevice();
                try {
                    // A JSONException is only printed here. keyValueDataList then keeps its
                    // initial empty list and the non-6 branch shows no options.
                    keyValueDataList = getKeyValueData(datapointBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Protocol id 6 devices get options computed from their live status instead of the
                // parsed list. If no device is selected, or the first one has no innerid, no
                // adapter is ever set and confirm returns -1.
                if ( datapointBean.getProtocolid() == 6 ) {
                        if (mDevice != null) {
                                String innerid = mDevice.getInnerid();
                                List<String> innerid_list = new ArrayList<>();
                                if ( innerid != null)
                                        innerid_list.add(innerid);
                                else
                                        return;
                                // The option list is filled in later by the response callback, so
                                // the list view stays empty until the reply arrives.
                                mQueryDeviceStatusMultiple(innerid_list);
                        }
                }else {
                        // For other protocols the options are the parsed name/value pairs, with
                        // the data point's current value pre-selected.
                        parameterAdapter = new ParameterAdapter(keyValueDataList , mDataPointValue);
                        parameter_list_view.setAdapter(parameterAdapter);

                }
        }

        /**
         * Loads the localized labels used for options built from device status. The strings are
         * read through the application context rather than this activity's own context.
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
         * Row taps change the selection; the confirm button returns it.
         */
        private void initListener() {
                parameter_list_view.setOnItemClickListener(this);
                bottom_make_sure.setOnClickListener(this);

        }

        private void initView() {
                top_device_type = (TextView) findViewById(R.id.top_device_type);
                parameter_list_view = (ListView) findViewById(R.id.parameter_list_view);
                bottom_make_sure = (TextView) findViewById(R.id.bottom_make_sure);

        }

        /***
         * 查询设备当前状态
         * @param list 需要查询的设备id
         */
        public void mQueryDeviceStatusMultiple(List<String> list ){
                // Builds a status request for the given innerids; onCreate passes exactly one. The
                // stored login token is read from SPUtils and sent with the call.
                QueryDeviceStatusMultipleRequestjz mQueryDeviceStatusMultipleRequest = new QueryDeviceStatusMultipleRequestjz();
                mQueryDeviceStatusMultipleRequest.setInnerid_list(list);
                Call<QueryDeviceStatusMultipleResponsejz> call = MyApplication.mibeeAPI.mQueryDeviceStatusMultiple(
                                mQueryDeviceStatusMultipleRequest , SPUtils.getToken(MyApplication.context));
                // enqueue runs the request off the main thread. By default Retrofit delivers these
                // callbacks on the Android main thread, which is what lets the list adapter be set
                // inside them.
                call.enqueue(new Callback <QueryDeviceStatusMultipleResponsejz>() {
                        @Override
                        public void onResponse(Call <QueryDeviceStatusMultipleResponsejz> call, Response <QueryDeviceStatusMultipleResponsejz> response) {

                                // A missing body, as with an HTTP error status, is only logged and
                                // leaves the screen without options.
                                if ( response.body() == null ) {
                                        Log.e(TAG , "response body is null");
                                        return;
                                }
                                // errcode 0 means success. Any other code shows the server's
                                // errmsg as a toast instead.
                                if ( response.body().getErrcode() == 0 ){
                                        Log.e(TAG ,gson.toJson(response.body()));
                                        List<QueryDeviceStatusMultipleResponsejz.StatusListBean> bean =
                                                        response.body().getMsgbody();

                                        // Picks the status entry of the selected device, then its
                                        // panel mode, mode capability and fan capability points.
                                        // Each helper returns null on any miss, including when
                                        // statusListBean itself is null.
                                        QueryDeviceStatusMultipleResponsejz.StatusListBean statusListBean = getStatusListBean(bean);
                                        QueryDeviceStatusMultipleResponsejz.StatusListBean.DpStatusBean mAcCfgSetDpStatusBean = getacmodecfgDpStatusBean(statusListBean);
                                        QueryDeviceStatusMultipleResponsejz.StatusListBean.DpStatusBean mFanSetCfgSetDpStatusBean = getfansetcfgDpStatusBean(statusListBean);
                                        QueryDeviceStatusMultipleResponsejz.StatusListBean.DpStatusBean mPanelModeDpStatusBean = getpanelmodeDpStatusBean(statusListBean);
                                        // All three points are required even when the tag being
                                        // edited uses only one of them. If any is missing, the
                                        // method returns without setting an adapter.
                                        if ( mPanelModeDpStatusBean == null) {
                                                Log.e(TAG , "面板模式为空");
                                                return;
                                        }
                                        if ( mAcCfgSetDpStatusBean == null) {
                                                Log.e(TAG, "模式配置为空");
                                                return;
                                        }
                                        if ( mFanSetCfgSetDpStatusBean == null) {
                                                Log.e(TAG, "风速配置为空");
                                                return;
                                        }
                                        // The three values are read as ints so they can serve as
                                        // the switch selector and as bitmasks below.
                                        int panelmode = (int) mPanelModeDpStatusBean.getDpvalue();
                                        int acModeCfg = (int) mAcCfgSetDpStatusBean.getDpvalue();
                                        int fanSetCfg = (int) mFanSetCfgSetDpStatusBean.getDpvalue();


                                        // Panel mode selects which group of tags gets options:
                                        // modes 0 and 2 handle the ac tags, 1 handles fhpower and
                                        // 3 handles the fv tags. Any other mode, or a tag outside
                                        // the chosen group, leaves no adapter set.
                                        switch (panelmode) {
                                                case 0:
                                                case 2:
                                                        // Power points get a fixed pair, key 0 for off and
                                                        // key 1 for on, with no dependence on the capability
                                                        // bitmasks.
                                                        if ((datapointBean.getTag()).equals("acpower")) {
                                                                //工作状态是关机和开机
                                                                List<ProjectListResponse.KeyValueData> dataList = new ArrayList();
                                                                ProjectListResponse.KeyValueData keyValueData = new ProjectListResponse.KeyValueData(0, shutDown2);
                                                                dataList.add(keyValueData);
                                                                ProjectListResponse.KeyValueData keyValueData1 = new ProjectListResponse.KeyValueData(1, bootUp);
                                                                dataList.add(keyValueData1);
                                                                parameterAdapter = new ParameterAdapter(dataList, mDataPointValue);
                                                                parameter_list_view.setAdapter(parameterAdapter);
                                                        }else if ( (datapointBean.getTag()).equals("acmode")) {

                                                                // Each set bit of acModeCfg adds one mode option
                                                                // with its own key: 0x01 gives key 1, 0x02 key 2,
                                                                // 0x04 key 3, 0x08 key 20 and 0x10 key 21. For
                                                                // example, acModeCfg = 0x0B (binary 01011) yields
                                                                // cooling (1), heating (2) and floor heating (20),
                                                                // in that order.
                                                                int makecold = acModeCfg & 0x01;
                                                                int makeheating = acModeCfg & 0x02;
                                                                int airsupply = acModeCfg & 0x04;
                                                                int floorheating = acModeCfg & 0x08;
                                                                int airconditionandfloorheating = acModeCfg & 0x10;
                                                                List<ProjectListResponse.KeyValueData> dataList = new ArrayList();
                                                                if ( makecold > 0 ){
                                                                        dataList.add(new ProjectListResponse.KeyValueData (
                                                                                        1 ,makeCold));
                                                                }
                                                                if ( makeheating > 0 ){
                                                                        dataList.add(new ProjectListResponse.KeyValueData (
                                                                                        2 , makeHeating));
                                                                }
                                                                if ( airsupply > 0){
                                                                        dataList.add(new ProjectListResponse.KeyValueData (
                                                                                        3 , airSupply));
                                                                }
                                                                if ( floorheating > 0 ){
                                                                        dataList.add(new ProjectListResponse.KeyValueData (
                                                                                        20 , floorHeating));
                                                                }
                                                                if ( airconditionandfloorheating > 0){
                                                                        dataList.add(new ProjectListResponse.KeyValueData (
                                                                                        21 , airConditionAndFloorHeating));
                                                                }

                                                                // With no mode bits set the list is empty. The
                                                                // adapter then shows no rows but still holds
                                                                // mDataPointValue as the selected key.
                                                                parameterAdapter = new ParameterAdapter(dataList , mDataPointValue);
                                                                parameter_list_view.setAdapter(parameterAdapter);
                                                        }else if ( (datapointBean.getTag()).equals("acfanset") ) {
                                                                List<ProjectListResponse.KeyValueData> dataList = new ArrayList();
                                                                // Fan bits map to keys 0 (automatic, 0x01) through 3
                                                                // (high, 0x08). For example, fanSetCfg = 6 sets 0x02
                                                                // and 0x04, giving low (1) and medium (2).
                                                                int automatic_ = fanSetCfg & 0x01;
                                                                int low_speed = fanSetCfg & 0x02;
                                                                int medium_speed = fanSetCfg & 0x04;
                                                                int high_speed = fanSetCfg & 0x08;
                                                                if ( automatic_ > 0 ){
                                                                        dataList.add(new ProjectListResponse.KeyValueData(
                                                                                        0 , automatic));
                                                                }
                                                                if ( low_speed > 0 ){
                                                                        dataList.add(new ProjectListResponse.KeyValueData(
                                                                                        1 , lowSpeed));
                                                                }
                                                                if ( medium_speed > 0 ){
                                                                        dataList.add(new ProjectListResponse.KeyValueData (
                                                                                        2 , mediumSpeed));
                                                                }
                                                                if ( high_speed > 0 ){
                                                                        dataList.add(new ProjectListResponse.KeyValueData (
                                                                                                3 , highSpeed));
                                                                }


                                                                parameterAdapter = new ParameterAdapter(dataList, mDataPointValue);
                                                                parameter_list_view.setAdapter(parameterAdapter);

                                                        }
                                                        break;
                                                case 1:
                                                        // In panel mode 1 only the fhpower tag gets options,
                                                        // using the same off/on pair as the other power
                                                        // tags.
                                                        if ((datapointBean.getTag()).equals("fhpower")) {
                                                                //工作状态是关机和开机
                                                                List<ProjectListResponse.KeyValueData> dataList = new ArrayList();
                                                                ProjectListResponse.KeyValueData keyValueData = new ProjectListResponse.KeyValueData(0, shutDown2);
                                                                dataList.add(keyValueData);
                                                                ProjectListResponse.KeyValueData keyValueData1 = new ProjectListResponse.KeyValueData(1, bootUp);
                                                                dataList.add(keyValueData1);
                                                                parameterAdapter = new ParameterAdapter(dataList, mDataPointValue);
                                                                parameter_list_view.setAdapter(parameterAdapter);
                                                        }

                                                        break;
                                                case 3:
                                                        // Panel mode 3 offers the off/on pair for fvpower,
                                                        // or a fan speed list for fvfanset.
                                                        if ( (datapointBean.getTag()).equals("fvpower") ) {
                                                                //工作状态是关机和开机
                                                                List<ProjectListResponse.KeyValueData> dataList = new ArrayList();
                                                                ProjectListResponse.KeyValueData keyValueData = new ProjectListResponse.KeyValueData(0, shutDown2);
                                                                dataList.add(keyValueData);
                                                                ProjectListResponse.KeyValueData keyValueData1 = new ProjectListResponse.KeyValueData(1, bootUp);
                                                                dataList.add(keyValueData1);
                                                                parameterAdapter = new ParameterAdapter(dataList, mDataPointValue);
                                                                parameter_list_view.setAdapter(parameterAdapter);
                                                        }else if ( (datapointBean.getTag()).equals("fvfanset") ){
                                                                // Unlike the acfanset branch, bit 0x01 is not read
                                                                // here, so automatic is never offered. A fanSetCfg
                                                                // of 0x0F still yields only low, medium and high.
                                                                int lowspeed = fanSetCfg & 0x02;
                                                                int mediumspeed = fanSetCfg & 0x04;
                                                                int highspeed = fanSetCfg & 0x08;
                                                                List<ProjectListResponse.KeyValueData> dataList = new ArrayList();
                                                                if ( lowspeed > 0){
                                                                        dataList.add(new ProjectListResponse.KeyValueData(
                                                                                        1 , lowSpeed));
                                                                }
                                                                if ( mediumspeed > 0){
                                                                        dataList.add(new ProjectListResponse.KeyValueData(
                                                                                        2 , mediumSpeed));
                                                                }
                                                                if ( highspeed > 0){
                                                                        dataList.add(new ProjectListResponse.KeyValueData(
                                                                                        3 , highSpeed));
                                                                }
                                                                parameterAdapter = new ParameterAdapter(dataList, mDataPointValue);
                                                                parameter_list_view.setAdapter(parameterAdapter);
                                                        }

                                                        break;
                                        }

                                }else {
                                        // A non-zero errcode shows the server's message as a long
                                        // toast, and no option list is built.
                                        Toast.makeText(MyApplication.context,response.body().getErrmsg(),Toast.LENGTH_LONG).show();
                                }

                        }

                        @Override
                        public void onFailure(Call <QueryDeviceStatusMultipleResponsejz> call, Throwable t) {

                        }
                });
        }

        /**
         * 面板模式状态
         * @param bean
         * @return
         */
        private QueryDeviceStatusMultipleResponsejz.StatusListBean.DpStatusBean getpanelmodeDpStatusBean(QueryDeviceStatusMultipleResponsejz.StatusListBean bean) {
                // Linear scan that returns the first non-null status point tagged "panelmode". It
                // returns null when the entry, its point list or a match is missing.
                if ( bean != null ) {
                        List<QueryDeviceStatusMultipleResponsejz.StatusListBean.DpStatusBean> mDpStatus = bean.getDp_status();
                        if (mDpStatus != null){
                                for (QueryDeviceStatusMultipleResponsejz.StatusListBean.DpStatusBean dpStatusBean : mDpStatus) {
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
         * 模式设置状态
         * @param bean
         * @return
         */
        private QueryDeviceStatusMultipleResponsejz.StatusListBean.DpStatusBean getacmodecfgDpStatusBean(QueryDeviceStatusMultipleResponsejz.StatusListBean bean) {

                // Same scan as getpanelmodeDpStatusBean, matching the tag "acmodecfg".
                if ( bean != null ) {
                        List<QueryDeviceStatusMultipleResponsejz.StatusListBean.DpStatusBean> mDpStatus = bean.getDp_status();
                        if (mDpStatus != null){
                                for (QueryDeviceStatusMultipleResponsejz.StatusListBean.DpStatusBean dpStatusBean : mDpStatus) {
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
         * 风速设置状态
         * @param bean
         * @return
         */
        private QueryDeviceStatusMultipleResponsejz.StatusListBean.DpStatusBean getfansetcfgDpStatusBean(QueryDeviceStatusMultipleResponsejz.StatusListBean bean) {
                // Same scan as getpanelmodeDpStatusBean, matching the tag "fansetcfg".
                if ( bean != null ) {
                        List<QueryDeviceStatusMultipleResponsejz.StatusListBean.DpStatusBean> mDpStatus = bean.getDp_status();
                        if (mDpStatus != null){
                                for (QueryDeviceStatusMultipleResponsejz.StatusListBean.DpStatusBean dpStatusBean : mDpStatus) {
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

        private QueryDeviceStatusMultipleResponsejz.StatusListBean getStatusListBean( List<QueryDeviceStatusMultipleResponsejz.StatusListBean> bean ){
                // Returns the first status entry whose device_innerid equals the selected device's
                // innerid; entries for other devices are skipped. mDevice is non-null here because
                // the query is sent only after a device was found.
                if (bean != null) {
                        for (QueryDeviceStatusMultipleResponsejz.StatusListBean statusListBean : bean) {
                                if (statusListBean != null) {
                                        if (statusListBean.getDevice_innerid().equals(
                                                        mDevice.getInnerid())) {
                                                return statusListBean;
                                        }
                                }
                        }
                }

                return null;
        }


        private void getFirstDevice() {
                        // Only the first selected device is used. When several devices are chosen,
                        // the others do not influence the options.
                        List<ProjectListResponse.Device> mSeelctDevice =
                                        AddSceneBridgejz.getInstance().getSeelctDevice();
                        // A null or empty selection leaves mDevice null.
                        if (mSeelctDevice == null || mSeelctDevice.size() <= 0) {
                                return;
                        } else {
                                mDevice = mSeelctDevice.get(0);
                        }

        }
        /**
         * Pairs the data point's names and values JSON arrays by index: each value becomes a key
         * and each name its label. For example, names ["Off","On"] with values [0,1] gives
         * (0,"Off") and (1,"On"). A null bean yields an empty list, and malformed JSON or a
         * non-numeric value throws JSONException to the caller.
         */
        private List<ProjectListResponse.KeyValueData> getKeyValueData(DatapointBean bean ) throws  JSONException {
                List<ProjectListResponse.KeyValueData> mDateList = new ArrayList();
                if (bean == null) {
                        return mDateList;
                }else {
                        String values = bean.getValues();
                        String names = bean.getNames();
                        JSONArray ja1 = new JSONArray(names);
                        JSONArray ja2 = new JSONArray(values);
                        // Lengths must match so every key has a label. A mismatch returns an empty
                        // list rather than a partial one.
                        if ( ja1.length() != ja2.length() ){
                                return mDateList;
                        }else {
                                for (int i = 0; i < ja2.length(); i++) {
                                        int values_ = ja2.getInt(i);
                                        String names_ = ja1.getString(i);
                                        ProjectListResponse.KeyValueData keyValueData =
                                                        new ProjectListResponse.KeyValueData(values_ ,names_);
                                        mDateList.add(keyValueData);
                                }
                                return mDateList;
                        }
                }

    }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Taps made before any adapter exists are ignored.
                                if ( parameterAdapter != null ){
                                        ProjectListResponse.KeyValueData mKeyValueData =  parameterAdapter.getKeyValueDataList().get(position);
                                        // The selection is stored as the option's key, not its row
                                        // position, since keys such as 20 or 21 do not match
                                        // positions. notifyDataSetChanged then redraws the rows so
                                        // the mark moves.
                                        parameterAdapter.setmCurrentKey(mKeyValueData.getKey());
                                        parameterAdapter.notifyDataSetChanged();
                        }
        }

        @Override
        public void onClick(View v) {
                switch (v.getId()) {
                        case R.id.bottom_make_sure:
                                Intent intent = new Intent();
                                if (parameterAdapter != null) {
                                        // Returns the key of the selected option, which is still
                                        // mDataPointValue if the user never tapped. -1 is sent
                                        // when no option list was ever built.
                                        intent.putExtra("DataPointValue", parameterAdapter.getmCurrentKey() );
                                } else {
                                        intent.putExtra("DataPointValue", -1);
                                }
                                // RESULT_OK is set in both cases, including when -1 is returned.
                                setResult(RESULT_OK, intent);
                                finish();
                                break;
                }
        }

        @Override
        public void finish() {
                super.finish();
                // Runs after super.finish so it applies to this closing activity: no enter
                // animation for the screen beneath, and this one leaves with out_to_down.
                this.overridePendingTransition(0, R.anim.out_to_down);
        }

        @Override
        protected void attachBaseContext(Context newBase) {
                // Resources resolved through this activity's own context come from the context
                // returned by MyContextWrapper.wrap.
                super.attachBaseContext(MyContextWrapper.wrap(newBase));
        }

        /**
         * Single-choice list adapter: the row whose key equals mCurrentKey shows the selected
         * icon, and every other row shows the unselected icon. If two options share a key, both
         * rows appear selected.
         */
        public class ParameterAdapter extends BaseAdapter {

                List<ProjectListResponse.KeyValueData> keyValueDataList ;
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
                 * Currently selected option key. It may be a value absent from the list, in which
                 * case no row is marked.
                 */
                int mCurrentKey;


                public ParameterAdapter(List<ProjectListResponse.KeyValueData> keyValueDataList,
                                        int dataPointValue) {
                        this.keyValueDataList = keyValueDataList;
                        // Seeds the selection with the data point's previous value.
                        mCurrentKey = dataPointValue;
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
                        // Row ids are simply positions.
                        return position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                        // Each call inflates a fresh item_paratemer row using the application
                        // context.
                        View view = View.inflate(MyApplication.context, R.layout.item_paratemer, null);
                        TextView parameter_name = (TextView) view.findViewById(R.id.parameter_name);
                        ImageView parameter_select = (ImageView) view.findViewById(R.id.parameter_select);

                        final ProjectListResponse.KeyValueData keyValueData = keyValueDataList.get(position);
                        parameter_name.setText( keyValueData.getValue());
                        // Selection is compared by key, so the mark follows the value rather than
                        // the row position.
                        if ( mCurrentKey == keyValueData.getKey()) {
                                parameter_select.setImageResource(R.mipmap.ic_circle_bule_select);
                        } else {
                                parameter_select.setImageResource(R.mipmap.ic_circle_white_unselect);
                        }

                        return view;

                }
        }
}
