/*
 * Shows four correction coefficients of one device (PM2.5, CO2, temperature and humidity) and
 * keeps them current. onCreate binds the views, reads localized titles and the Device extra,
 * fetches from Tools one data-point definition per coefficient for the device's protocol id, and
 * renders each value. RabbitMQ events arrive in receiveRabbitMQMessageEvent and are queued to the
 * handler. A dpmonitor or devdpmsg message for this device overwrites the matching entries in the
 * device's data-point list, after which every label is redrawn. Tapping a row opens the parameter
 * selection dialog for that row's data point, with a title and the device id.
 */
package com.mitanex.wy.uijz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.mitanex.wy.R;
import com.mitanex.wy.database.DatapointBean;
import com.mitanex.wy.dialogjz.MrdqlgKongTiaoSelectParameterDialogjz;
import com.mitanex.wy.entityjz.DevDpMsgResponsejz;
import com.mitanex.wy.entityjz.host.DpMonitorResponsejz;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.eventjz.RabbitMQReceiveMessageEventjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.utiljz.Tools;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//矫正系数页面
public class CorrectionCoefficientActivityjz extends BaseActiivtyjz implements View.OnClickListener
{
    private View relativeLayout_back;//返回按钮
    private View pm25Parent;//PM2.5
    private View CO2Parent;//CO2
    private View temperatureParent;//温度
    private View humidityParent;//湿度
    private TextView pm25Text;//pm2.5系数
    private TextView co2Text;//CO2系数
    private TextView humidityText;//湿度系数
    private TextView temperatureText;//温度系数
    /**
     * Each of these four stays null until initDataPointBean runs with a device, and also stays
     * null if Tools returns none for the protocol. A null bean leaves its label unchanged and
     * makes its row tap do nothing.
     */
    private DatapointBean pm25CorrectionCoefficientDataPointBean=null;//pm2.5的实体类
    private DatapointBean co2CorrectionCoefficientDataPointBean=null;//CO2的实体类
    private DatapointBean humidityCorrectionCoefficientDataPointBean=null;//湿度的实体类
    private DatapointBean temperatureCorrectionCoefficientDataPointBean=null;//温度的实体类
    /**
     * The only device this screen reads and updates. Incoming messages change its data-point list
     * in place, and the labels read their values back from it.
     */
    private ProjectListResponse.Device mDevice;//设备
    /**
     * Localized dialog titles for the temperature and humidity rows. The PM2.5 and CO2 rows use
     * the fixed strings "PM25" and "Co2".
     */
    private String temperature;//温度的名称
    private String humidity2;//湿度的名称

    //用来处理RabbitMQ返回来的消息
    Handler handler=new Handler()
    {
        // Only what 0 is used. It carries the raw message text placed there by
        // receiveRabbitMQMessageEvent.
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 0:
                {
                    String message=(String)msg.obj;
                    // The key is matched by substring, and dpmonitor is tested first. A text
                    // containing both keys is parsed as dpmonitor, and a text containing neither
                    // is dropped.
                    if (message.contains("dpmonitor"))
                    {
                        DpMonitorResponsejz dpMonitorResponsejz=gson.fromJson(message,DpMonitorResponsejz.class);
                        DpMonitorResponsejz.DpmonitorBean dpmonitorBean=dpMonitorResponsejz.getDpmonitor();
                        int srcdev=dpmonitorBean.getSrcdev();
                        // Updates from other devices fail this id comparison and are ignored.
                        if (srcdev==mDevice.getDeviceid())
                        {
                            //更新设备的数据
                            UpdateDeviceDp(dpmonitorBean);
                            // All four labels are redrawn, not just the one whose value changed.
                            setData();
                        }
                    }else if (message.contains("devdpmsg"))
                    {
                        DevDpMsgResponsejz devDpMsgResponsejz=gson.fromJson(message, DevDpMsgResponsejz.class);
                        DevDpMsgResponsejz.DevdpmsgBean devdpmsgBean=devDpMsgResponsejz.getDevdpmsg();
                        // The devdpmsg body can be null. The device id field here is devid,
                        // whereas the dpmonitor message uses srcdev.
                        if (devdpmsgBean!=null&&mDevice.getDeviceid()==devdpmsgBean.getDevid())
                        {
                            //更新设备的数据
                            UpdateDeviceDp(devdpmsgBean);
                            setData();
                        }
                    }
                    break;
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.correction_coefficient_activity);
        EventBus.getDefault().register(this);
        initView();
        initListener();
        // initData must run before initDataPointBean, which needs mDevice's protocol id, and both
        // must run before setData.
        initData();
        initDataPointBean();
        setData();
    }

    //设置数据
    private void setData() {
        setTemperatureText();
        setHumidityText();
        setPm25Text();
        setCo2Text();
    }

    //设置CO2数据
    private void setCo2Text() {
        // The label keeps its previous text if the bean, its id, the device or the device's stored
        // value is missing.
        if (co2CorrectionCoefficientDataPointBean!=null)
        {
            String dpid=co2CorrectionCoefficientDataPointBean.getId();
            String unit=co2CorrectionCoefficientDataPointBean.getUnit();
            if (dpid!=null&&dpid.length()>0)
            {
                // The data-point id is stored as text and parsed to an int to look up the device's
                // value.
                int dpidInt=Integer.parseInt(dpid);
                if (mDevice!=null)
                {
                    Object dataObject=mDevice.getDpDataByDpID(dpidInt);
                    if (dataObject!=null)
                    {
                        String valueString=dataObject.toString();
                        // The value is parsed as a double and truncated toward zero. For example,
                        // "412.8" with unit "ppm" is shown as "412ppm".
                        double valueDouble=Double.parseDouble(valueString);
                        int value=(int)valueDouble;
                        if (unit!=null)
                        {
                            co2Text.setText(""+value+unit);
                        }else
                        {
                            co2Text.setText(""+value);
                        }
                    }
                }
            }
        }
    }

    //设置PM2.5数据
    private void setPm25Text() {
        if (pm25CorrectionCoefficientDataPointBean!=null)
        {
            String dpid=pm25CorrectionCoefficientDataPointBean.getId();
            String unit=pm25CorrectionCoefficientDataPointBean.getUnit();
            if (dpid!=null&&dpid.length()>0)
            {
                int dpidInt=Integer.parseInt(dpid);
                if (mDevice!=null)
                {
                    Object dataObject=mDevice.getDpDataByDpID(dpidInt);
                    if (dataObject!=null)
                    {
                        String valueString=dataObject.toString();
                        // Same truncation as CO2: a stored -3.7 is shown as -3.
                        double valueDouble=Double.parseDouble(valueString);
                        int valueInt=(int)valueDouble;
                        if (unit!=null)
                        {
                            pm25Text.setText(""+valueInt+unit);
                        }else
                        {
                            pm25Text.setText(""+valueInt);
                        }
                    }
                }
            }
        }
    }

    //设置湿度数据
    private void setHumidityText() {
        if (humidityCorrectionCoefficientDataPointBean!=null)
        {
            String dpid=humidityCorrectionCoefficientDataPointBean.getId();
            String unit=humidityCorrectionCoefficientDataPointBean.getUnit();
            if (dpid!=null&&dpid.length()>0)
            {
                int dpidInt=Integer.parseInt(dpid);
                if (mDevice!=null)
                {
                    Object dataObject=mDevice.getDpDataByDpID(dpidInt);
                    if (dataObject!=null)
                    {
                        String valueString=dataObject.toString();
                        // For example, a stored "55.9" with unit "%" is shown as "55%".
                        double valueDouble=Double.parseDouble(valueString);
                        int valueInt=(int)valueDouble;
                        if (unit!=null)
                        {
                            humidityText.setText(""+valueInt+unit);
                        }else
                        {
                            humidityText.setText(""+valueInt);
                        }
                    }
                }
            }
        }
    }

    //设置温度数据
    private void setTemperatureText() {
        if (temperatureCorrectionCoefficientDataPointBean!=null)
        {
            String dpid=temperatureCorrectionCoefficientDataPointBean.getId();
            String unit=temperatureCorrectionCoefficientDataPointBean.getUnit();
            if (dpid!=null&&dpid.length()>0)
            {
                int dpidInt=Integer.parseInt(dpid);
                if (mDevice!=null)
                {
                    Object dataObject=mDevice.getDpDataByDpID(dpidInt);
                    if (dataObject!=null)
                    {
                        String valueString=dataObject.toString();
                        double valueDouble=Double.parseDouble(valueString);
                        int valueInt=(int)valueDouble;
                        // Without a unit only the number is shown. For example, "25.0" becomes
                        // "25".
                        if (unit!=null)
                        {
                            temperatureText.setText(""+valueInt+unit);
                        }else
                        {
                            temperatureText.setText(""+valueInt);
                        }
                    }
                }
            }
        }
    }

    //初始化矫正系数实体类
    private void initDataPointBean()
    {
        // Without a device, all four beans stay null, so setData draws nothing and every row tap
        // is ignored.
        if (mDevice!=null)
        {
            int protocolID=mDevice.getProtocolid();
            pm25CorrectionCoefficientDataPointBean= Tools.getMrdqlgCenterPm25CorrectionCoefficientDataPointBean(protocolID);
            co2CorrectionCoefficientDataPointBean= Tools.getMrdqlgCenterCo2CorrectionCoefficientDataPointBean(protocolID);
            humidityCorrectionCoefficientDataPointBean= Tools.getMrdqlgCenterHumidityCorrectionCoefficientDataPointBean(protocolID);
            temperatureCorrectionCoefficientDataPointBean= Tools.getMrdqlgCenterTemperatureCorrectionCoefficientDataPointBean(protocolID);
        }
    }

    //初始化数据
    private void initData() {
        // Read from the application context once at creation and used as the dialog titles for
        // these two rows.
        temperature= MyApplication.context.getString(R.string.temperature);
        humidity2= MyApplication.context.getString(R.string.humidity2);
        // Null when the intent has no Device extra.
        mDevice=(ProjectListResponse.Device)getIntent().getSerializableExtra("Device");
    }

    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
        pm25Parent.setOnClickListener(this);
        CO2Parent.setOnClickListener(this);
        temperatureParent.setOnClickListener(this);
        humidityParent.setOnClickListener(this);
    }

    private void initView() {
        relativeLayout_back=(View)findViewById(R.id.relativeLayout_back);
        pm25Parent=(View)findViewById(R.id.pm25Parent);
        CO2Parent=(View)findViewById(R.id.CO2Parent);
        temperatureParent=(View)findViewById(R.id.temperatureParent);
        humidityParent=(View)findViewById(R.id.humidityParent);
        pm25Text=(TextView)findViewById(R.id.pm25Text);
        co2Text=(TextView)findViewById(R.id.co2Text);
        humidityText=(TextView)findViewById(R.id.humidityText);
        temperatureText=(TextView)findViewById(R.id.temperatureText);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.relativeLayout_back:
            {
                finish();
                break;
            }
            case R.id.pm25Parent:
            {
                //跳到选择数据对话框
                gotoSelectParameterDialog("PM25",pm25CorrectionCoefficientDataPointBean);
                break;
            }
            case R.id.CO2Parent:
            {
                //跳到选择数据对话框
                gotoSelectParameterDialog("Co2",co2CorrectionCoefficientDataPointBean);
                break;
            }
            case R.id.temperatureParent:
            {
                //跳到选择数据对话框
                gotoSelectParameterDialog(temperature,temperatureCorrectionCoefficientDataPointBean);
                break;
            }
            case R.id.humidityParent:
            {
                //跳到选择数据对话框
                gotoSelectParameterDialog(humidity2,humidityCorrectionCoefficientDataPointBean);
                break;
            }
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    //跳到空调选择参数对话框
    private void gotoSelectParameterDialog(String TitleText,DatapointBean datapointBean)
    {
        // A tap does nothing when the device or that row's data point is missing.
        if (mDevice!=null&&datapointBean!=null)
        {
            Intent intent=new Intent(CorrectionCoefficientActivityjz.this, MrdqlgKongTiaoSelectParameterDialogjz.class);
            // The dialog receives the data-point definition rather than the current value, plus
            // the title and the device id.
            intent.putExtra("DataPointBean",datapointBean);
            intent.putExtra("Title",TitleText);
            intent.putExtra("DeviceID",mDevice.getDeviceid());
            startActivity(intent);
        }
    }

    //更新设备的数据
    private void UpdateDeviceDp(DpMonitorResponsejz.DpmonitorBean dpmonitorBean) {
        // Walks the device's data-point list and overwrites the data of every entry whose dpid
        // matches. Duplicate entries all get the new value, an unmatched dpid changes nothing, and
        // a null list is skipped.
        int dpid=dpmonitorBean.getDpid();
        Object dpObject=dpmonitorBean.getData();
        List<ProjectListResponse.DPBean> dpBeanList=mDevice.getDplist();
        if (dpBeanList!=null)
        {
            for (int i=0;i<dpBeanList.size();i++)
            {
                ProjectListResponse.DPBean dpBean=dpBeanList.get(i);
                if (dpBean!=null)
                {
                    int dpidtemp=dpBean.getDpid();
                    if (dpidtemp==dpid)
                    {
                        dpBean.setData(dpObject);
                    }
                }
            }
        }
    }

    //更新设备的数据
    private void UpdateDeviceDp(DevDpMsgResponsejz.DevdpmsgBean dpmonitorBean) {
        // Same update as the dpmonitor overload, fed from the devdpmsg body instead.
        int dpid=dpmonitorBean.getDpid();
        Object dpObject=dpmonitorBean.getData();
        List<ProjectListResponse.DPBean> dpBeanList=mDevice.getDplist();
        if (dpBeanList!=null)
        {
            for (int i=0;i<dpBeanList.size();i++)
            {
                ProjectListResponse.DPBean dpBean=dpBeanList.get(i);
                if (dpBean!=null)
                {
                    int dpidtemp=dpBean.getDpid();
                    if (dpidtemp==dpid)
                    {
                        dpBean.setData(dpObject);
                    }
                }
            }
        }
    }

    //接收到RabbitMQ消息
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEventjz event)
    {
        // The base class handling runs first. The raw text is then queued to the handler as what
        // 0, so parsing and redrawing happen on the handler's thread after this call returns.
        super.receiveRabbitMQMessageEvent(event);
        Message msg=handler.obtainMessage();
        msg.what=0;
        msg.obj=event.getMessage();
        handler.sendMessage(msg);
    }
}
