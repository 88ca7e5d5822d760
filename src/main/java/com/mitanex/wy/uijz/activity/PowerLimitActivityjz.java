/*
 * Shows and edits three limits of one device: maximum power, maximum current and protection
 * temperature. Each limit is held in a data point that is looked up by name in the device passed
 * through the intent extra "Device". On every resume it sends a read for each data point over
 * MQClient. Replies, arriving as EventBus events or through the client listener, are routed
 * through a Handler by message kind, written into the matching data point, and then all three
 * fields are refilled from the device. Save checks the three fields in a fixed order, sends one
 * write per limit and closes the screen.
 */
package com.mitanex.wy.uijz.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mitanex.wy.R;
import com.mitanex.wy.entityjz.DevDpMsgResponsejz;
import com.mitanex.wy.entityjz.host.DpMonitorResponsejz;
import com.mitanex.wy.entityjz.host.QueryDeviceDatajz;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.eventjz.RabbitMQReceiveMessageEventjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.netty.IMibeeClient;
import com.mitanex.wy.netty.MQClient;
import com.mitanex.wy.netty.MibeeErrorPacket;
import com.mitanex.wy.netty.MibeeMessagePacket;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
* 用电限制
* */
public class PowerLimitActivityjz extends BaseActiivtyjz implements View.OnClickListener, IMibeeClient.OnMibeeClientListener {
    // 最大功率：0-65535w 最大电流0-600A 保护温度70-100 °C
    View relativeLayout_back;
    /**
     * Hold whole numbers copied from the device's data points; the same text is read back, checked
     * and sent on save.
     */
    EditText edit_max_rate_of_work,edit_max_electricity,edit_max_temperature;
    TextView save;
    /**
     * Loaded from the intent in getData and changed in place by updateDP; every setter and save
     * method dereferences it, so it must be set before initData runs.
     */
    ProjectListResponse.Device mDevice;
    /**
     * Copied from mDevice in getData and used as the target device id for every write.
     */
    int mDeviceID;
    //请输入当前
    private String currentCannotBeEmpty;
    //当前不能大于600A
    private String currentCannotBeGreaterThan600;
    //当前不能小于0A
    private String currentCannotBeLessThan0;
    //功率不能为空值
    private String powerCannotBeEmpty;
    //功率不能大于65535w
    private String powerCannotBeGreaterThan65535;
    //功率不能小于0W
    private String powerCannotBeLessThan0;
    //请输入保护温度
    private String protectionTemperatureCannotBeEmpty;
    //保护温度不能大于100°C
    private String protectionTemperatureCannotBeGreaterThan100;
    //保护温度不能小于70°C
    private String protectionTemperatureCannotBeLessThan70;
    /**
     * One instance serializes outgoing requests and parses incoming replies.
     */
    Gson gson = new Gson();
    /**
     * Layout row that setElectricityVisibility hides; nothing in this class makes it visible
     * again.
     */
    private View second_item_parent;
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.power_limit_activity);
        // Registered before the first read in onResume goes out, so replies delivered as events
        // reach this subscriber.
        EventBus.getDefault().register(this);
        initView();
        initListener();
        // getData must run before initData, because it loads mDevice, which initData and each
        // setter dereference.
        getData();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the limits are read again each time, not only on
        // creation.
        mQueryDeviceAllDpState();
    }

    /**
    * 实时获取设备数据
    * */
    public void mQueryDeviceAllDpState(){
        if(mDevice!=null) {
            List<ProjectListResponse.DPBean> dpBeans = mDevice.getDplist();
            for (int i=0; i<dpBeans.size();i++){
                // An empty data value marks a read; one message is sent per data point, carrying
                // the device id and that data point id.
                QueryDeviceDatajz queryDeviceDatajz = getQueryDevieData(mDevice.getDeviceid(),dpBeans.get(i).getDpid(),"");
                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceDatajz));
            }
        }
    }

    /**
     * Also called by updateDP after each incoming data point, so any unsaved text typed into the
     * fields is replaced by the device values.
     */
    private void initData() {
        setRate_of_work();
        setElectricity();
        setTemperature();
        setElectricityVisibility();
    }

    private void setElectricityVisibility() {
        int iDByDpName = mDevice.getDpIDByDpName("model");
        Object dpDataByDpID = mDevice.getDpDataByDpID(iDByDpName);
        // Only hides the row: a model value that truncates to 0, such as 0.0 or 0.9, removes it,
        // and any other value leaves the visibility as it was.
        if (dpDataByDpID!=null && !(dpDataByDpID.toString()).equals("") && (int)Double.parseDouble(dpDataByDpID.toString())==0){
            second_item_parent.setVisibility(View.GONE);
        }
    }

    private void setTemperature() {
        int iDByDpName = mDevice.getDpIDByDpName("tempul");
        Object dpDataByDpID = mDevice.getDpDataByDpID(iDByDpName);
        // Missing or empty data leaves the field's current text untouched instead of clearing it.
        if (dpDataByDpID==null || (dpDataByDpID.toString())==null || (dpDataByDpID.toString()).equals("")){
        }else {
            // Parsed as a double and then truncated, so a stored 85.0 shows as 85 and 85.7 also
            // shows as 85.
            int max_temperature = (int) Double.parseDouble(dpDataByDpID.toString());
            edit_max_temperature.setText(max_temperature + "");
        }
    }

    private void setElectricity() {
        int iDByDpName = mDevice.getDpIDByDpName("elecrtul");
        Object dpDataByDpID = mDevice.getDpDataByDpID(iDByDpName);
        if (dpDataByDpID==null || (dpDataByDpID.toString())==null || (dpDataByDpID.toString()).equals("")){
        }else {
            int max_electricity = (int) Double.parseDouble(dpDataByDpID.toString());
            edit_max_electricity.setText(max_electricity + "");
        }
    }

    private void setRate_of_work() {
        // Power uses the data point named linepowerul, with the same empty and truncation rules as
        // the temperature setter.
        int iDByDpName = mDevice.getDpIDByDpName("linepowerul");
        Object dpDataByDpID = mDevice.getDpDataByDpID(iDByDpName);
        if (dpDataByDpID==null || (dpDataByDpID.toString())==null || (dpDataByDpID.toString()).equals("")){
        }else {
            int rate_of_work = (int) Double.parseDouble(dpDataByDpID.toString());
            edit_max_rate_of_work.setText(rate_of_work + "");
        }
    }
    private void getData() {
        // The toast texts are resolved once here from the application context.
        currentCannotBeEmpty = MyApplication.context.getString(R.string.currentCannotBeEmpty);
        currentCannotBeGreaterThan600 = MyApplication.context.getString(R.string.currentCannotBeGreaterThan600);
        currentCannotBeLessThan0 = MyApplication.context.getString(R.string.currentCannotBeLessThan0);
        powerCannotBeEmpty = MyApplication.context.getString(R.string.powerCannotBeEmpty);
        powerCannotBeGreaterThan65535 = MyApplication.context.getString(R.string.powerCannotBeGreaterThan65535);
        powerCannotBeLessThan0 = MyApplication.context.getString(R.string.powerCannotBeLessThan0);
        protectionTemperatureCannotBeEmpty = MyApplication.context.getString(R.string.protectionTemperatureCannotBeEmpty);
        protectionTemperatureCannotBeGreaterThan100 = MyApplication.context.getString(R.string.protectionTemperatureCannotBeGreaterThan100);
        protectionTemperatureCannotBeLessThan70 = MyApplication.context.getString(R.string.protectionTemperatureCannotBeLessThan70);
        // The intent must carry the device; the next line dereferences it at once.
        mDevice = (ProjectListResponse.Device) getIntent().getSerializableExtra("Device");
        mDeviceID = mDevice.getDeviceid();
    }

    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
        save.setOnClickListener(this);
    }
    private void initView() {
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        edit_max_rate_of_work = (EditText) findViewById(R.id.edit_max_rate_of_work);
        edit_max_electricity = (EditText) findViewById(R.id.edit_max_electricity);
        edit_max_temperature = (EditText) findViewById(R.id.edit_max_temperature);
        save = (TextView) findViewById(R.id.save);
        second_item_parent = findViewById(R.id.second_item_parent);
    }

    /**
     * Accepts any text that Double.parseDouble accepts, such as 12, 12.5 or -3, so negative values
     * pass here and are stopped by the range checks.
     */
    private boolean isNumber(String s) {
        try {
            Double.parseDouble(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.save:
                // Checks run in the order current, power, temperature and stop at the first
                // failure with one toast; empty or non-numeric text counts as empty.
                if(edit_max_electricity.getText().toString().length()==0||edit_max_electricity.getText().toString().equals("")||!isNumber(edit_max_electricity.getText().toString())) {
                    Toast.makeText(MyApplication.context, currentCannotBeEmpty, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Current accepts 0 through 600 inclusive and compares the full double, so 600.5
                // is rejected.
                if(Double.parseDouble(edit_max_electricity.getText().toString())>600) {
                    Toast.makeText(MyApplication.context, currentCannotBeGreaterThan600, Toast.LENGTH_SHORT).show();
                    return;
                }
                if(Double.parseDouble(edit_max_electricity.getText().toString())<0) {
                    Toast.makeText(MyApplication.context, currentCannotBeLessThan0, Toast.LENGTH_SHORT).show();
                    return;
                }
                if(edit_max_rate_of_work.getText().toString().length()==0||edit_max_rate_of_work.getText().toString().equals("")||!isNumber(edit_max_rate_of_work.getText().toString())) {
                    Toast.makeText(MyApplication.context, powerCannotBeEmpty, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Power accepts 0 through 65535 inclusive, also compared as a double.
                if(Double.parseDouble(edit_max_rate_of_work.getText().toString())>65535) {
                    Toast.makeText(MyApplication.context, powerCannotBeGreaterThan65535, Toast.LENGTH_SHORT).show();
                    return;
                }
                if(Double.parseDouble(edit_max_rate_of_work.getText().toString())<0) {
                    Toast.makeText(MyApplication.context, powerCannotBeLessThan0, Toast.LENGTH_SHORT).show();
                    return;
                }
                if(edit_max_temperature.getText().toString().length()==0||edit_max_temperature.getText().toString().equals("")||!isNumber(edit_max_temperature.getText().toString())) {
                    Toast.makeText(MyApplication.context,protectionTemperatureCannotBeEmpty, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Temperature is truncated before the range test, so 100.9 passes as 100 and 69.9
                // fails as 69; the accepted range is 70 to 100.
                if((int)Double.parseDouble(edit_max_temperature.getText().toString())>100) {
                    Toast.makeText(MyApplication.context, protectionTemperatureCannotBeGreaterThan100, Toast.LENGTH_SHORT).show();
                    return;
                }
                if((int)Double.parseDouble(edit_max_temperature.getText().toString())<70) {
                    Toast.makeText(MyApplication.context, protectionTemperatureCannotBeLessThan70, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Reached only when all three values have passed their checks.
                saveEdit();
                break;
            case R.id.relativeLayout_back:
                finish();
                break;
        }
    }

    /**
     * Order matters: saveTemperature finishes the activity, so it has to stay last.
     */
    private void saveEdit() {
        saveElectricity();
        saveRate_of_work();
        saveTemperature();
    }

    private void saveRate_of_work() {
        int iDByDpName = mDevice.getDpIDByDpName("linepowerul");
        // The text is truncated to an int before sending, so 1500.8 is written as 1500.
        QueryDeviceDatajz queryDevieData = getQueryDevieData(mDeviceID, iDByDpName, (int)Double.parseDouble(edit_max_rate_of_work.getText().toString()));
        MQClient.getInstance().sendMessage(gson.toJson(queryDevieData));
    }

    public void saveTemperature() {
        int iDByDpName = mDevice.getDpIDByDpName("tempul");
        QueryDeviceDatajz queryDevieData = getQueryDevieData(mDeviceID, iDByDpName, (int)Double.parseDouble(edit_max_temperature.getText().toString()));
        MQClient.getInstance().sendMessage(gson.toJson(queryDevieData));
        // Closes the screen as soon as the last write is sent, without waiting for a reply.
        finish();
    }

    private void saveElectricity() {
        int iDByDpName = mDevice.getDpIDByDpName("elecrtul");
        QueryDeviceDatajz queryDevieData = getQueryDevieData(mDeviceID, iDByDpName, (int)Double.parseDouble(edit_max_electricity.getText().toString()));
        MQClient.getInstance().sendMessage(gson.toJson(queryDevieData));
    }

    /**
     * MibeeClient回调
     */
    @Override
    public void onConnFailListener() {

    }

    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onHostLoginListener(boolean b, MibeeMessagePacket mibeeMessagePacket) {

    }

    @Override
    public void onMessageResponseListener(MibeeMessagePacket mibeeMessagePacket) {
        // A message that contains devdpmsg takes priority over dpmonitor; both kinds are passed to
        // the handler, so parsing and UI updates happen there.
        if (mibeeMessagePacket.getMessage().contains("devdpmsg")){
            Message message = handler.obtainMessage();
            message.what = 0;
            message.obj = mibeeMessagePacket.getMessage();
            handler.sendMessage(message);
        }else if(mibeeMessagePacket.getMessage().contains("dpmonitor")){
            Message message = handler.obtainMessage();
            message.what = 1;
            message.obj = mibeeMessagePacket.getMessage();
            handler.sendMessage(message);
        }
    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket mibeeErrorPacket) {

    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket mibeeMessagePacket) {

    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket mibeeMessagePacket) {

    }

    /**
     * Builds the devdpmsg wrapper used for both directions: data is an empty string for reads and
     * the integer limit for writes.
     */
    private QueryDeviceDatajz getQueryDevieData(int devid, int dpid, Object data){
        QueryDeviceDatajz queryDeviceDatajz = new QueryDeviceDatajz();
        QueryDeviceDatajz.DevdpmsgBean devdpmsgBean = new QueryDeviceDatajz.DevdpmsgBean();
        devdpmsgBean.setDevid(devid);
        devdpmsgBean.setDpid(dpid);
        devdpmsgBean.setData(data);
        queryDeviceDatajz.setDevdpmsg(devdpmsgBean);
        return queryDeviceDatajz;
    }

    /**
     * Created during construction, so it is bound to the thread that built the activity, normally
     * the main thread. A message with what 0 carries a devdpmsg reply keyed by devid; what 1
     * carries a dpmonitor report keyed by srcdev.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0){
                try {
                    DevDpMsgResponsejz devDpMsgResponsejz = gson.fromJson(msg.obj.toString(), DevDpMsgResponsejz.class);
                    DevDpMsgResponsejz.DevdpmsgBean devdpmsg = devDpMsgResponsejz.getDevdpmsg();
                    // Replies for other devices are ignored, and any parse or null error is
                    // swallowed, so a bad message is silently dropped.
                    if(devdpmsg.getDevid()==mDevice.getDeviceid()){
                        int dpid = devdpmsg.getDpid();
                        Object data = devdpmsg.getData();
                        updateDP(devdpmsg.getDevid(),dpid,data);
                    }
                }catch (Exception e){

                }
            }else if(msg.what == 1){
                try {
                    DpMonitorResponsejz dpMonitorResponsejz = gson.fromJson(msg.obj.toString(), DpMonitorResponsejz.class);
                    DpMonitorResponsejz.DpmonitorBean dpmonitorBean = dpMonitorResponsejz.getDpmonitor();
                    // Monitor reports name the device through srcdev instead of devid.
                    if(dpmonitorBean.getSrcdev()==mDevice.getDeviceid()){
                        int dpid = dpmonitorBean.getDpid();
                        Object data = dpmonitorBean.getData();
                        updateDP(dpmonitorBean.getSrcdev(),dpid,data);
                    }
                }catch (Exception e){

                }
            }
        }
    };

    /**
     * Writes the data into every data point with a matching id, then refills all three fields
     * through initData.
     */
    private void updateDP(int devid, int dpid, Object data) {
        if(mDevice.getDeviceid() == devid){
            List<ProjectListResponse.DPBean> dpBeans = mDevice.getDplist();
            for (ProjectListResponse.DPBean b: dpBeans ) {
                if((b.getDpid())==dpid){
                    b.setData(data);
                }
            }
            mDevice.setDplist(dpBeans);
            initData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the destroyed activity stops receiving
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Attaches a context wrapped by MyContextWrapper, so resources loaded by this activity go
        // through that wrapper.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEventjz rabbitMQReceiveMessageEventjz) {
        // The base handling runs first; then the message is routed the same way as in
        // onMessageResponseListener, delivered on the main thread because of ThreadMode.MAIN.
        super.receiveRabbitMQMessageEvent(rabbitMQReceiveMessageEventjz);
            if(rabbitMQReceiveMessageEventjz.getMessage().contains("devdpmsg")){
                Message message = handler.obtainMessage();
                message.what = 0;
                message.obj = rabbitMQReceiveMessageEventjz.getMessage();
                handler.sendMessage(message);
            }else if(rabbitMQReceiveMessageEventjz.getMessage().contains("dpmonitor")){
                Message message = handler.obtainMessage();
                message.what = 1;
                message.obj = rabbitMQReceiveMessageEventjz.getMessage();
                handler.sendMessage(message);
            }
    }
}
