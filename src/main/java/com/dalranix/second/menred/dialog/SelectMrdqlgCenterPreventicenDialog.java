/*
 * Shows a full-width picker along the bottom of the screen for choosing one option of a device's
 * prevent data point and sending it as a control message. onCreate reads the "DeviceID" extra and
 * finds that device in the application's current project. It gets the matching data point from
 * Tools by protocol id, and turns the data point's JSON name and value arrays into Parameter
 * entries whose texts fill the LoopView. The scroll listener keeps selecttext current. Confirming
 * publishes one SetDeviceDpData per Parameter whose text equals selecttext, as Gson JSON through
 * the MQClient singleton, then closes with RESULT_OK.
 */
package com.dalranix.second.menred.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.Parameter;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.database.DatapointBean;
import com.dalranix.second.menred.entity.host.SetDeviceDpData;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.util.Tools;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SelectMrdqlgCenterPreventicenDialog extends AppCompatActivity implements View.OnClickListener {
    TextView mTextcancel;
    TextView mTextMakeSure;

    /**
     * LoopView texts, added by initItem in parameterList order but without null entries or null
     * texts, so an index here equals the parameterList index only when none were dropped.
     */
    List<String> items = new ArrayList<>();
    /**
     * Initially the noAction string; getFirstSelectText swaps in the first parameter's text when
     * available. onClick matches parameters by this value.
     */
    String selecttext = null;//选中的text
    LoopView mSelectWenDuLoopView;
    int mDeviceID = 0;//设备id
    /**
     * Null when the project has no device with the requested id, which leaves datapointBean,
     * parameterList and the picker empty.
     */
    ProjectListResponse.Device mDevice = null;
    String noAction;
    DatapointBean datapointBean = null;
    /**
     * Data point id, value and text per option; stays null unless initItem finds a non-null
     * datapointBean.
     */
    List<Parameter> parameterList = null;
    Gson gson = new Gson();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_wen_du);
        getWindow().getAttributes().gravity = Gravity.BOTTOM;//底部
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        noAction = MyApplication.context.getString(R.string.noAction);
        // Kept only when parameterList ends up empty or starts with a null entry.
        selecttext = noAction;
        mSelectWenDuLoopView = (LoopView) findViewById(R.id.SelectWenDuLoopView);
        mTextcancel = (TextView) findViewById(R.id.text_cancel);
        mTextMakeSure = (TextView) findViewById(R.id.text_make_sure);
        mTextcancel.setOnClickListener(this);
        mTextMakeSure.setOnClickListener(this);
        mSelectWenDuLoopView.setTextSize(13);
        //不循环
        mSelectWenDuLoopView.setNotLoop();
        mSelectWenDuLoopView.setCurrentPosition(0);
        // Sequence is required: getData sets device and data point, initItem uses them to build
        // parameterList and items, and getFirstSelectText reads parameterList, all before setItems
        // passes items to the view.
        getData();
        initItem();
        getFirstSelectText();
        //滚动监听
        mSelectWenDuLoopView.setItems(items);
        mSelectWenDuLoopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The index refers to items; the matching Parameter is located by text in onClick.
                selecttext = items.get(index);
            }
        });
    }

    /**
     * Defaults the choice to the first parameter, so pressing confirm without scrolling sends its
     * value.
     */
    private void getFirstSelectText() {
        if(parameterList != null && parameterList.size() > 0)
        {
            Parameter item = parameterList.get(0);
            if(item != null)
            {
                selecttext = item.getDpText();
            }
        }
    }

    private void getData() {
        // Without the extra the id is 0, and the lookup proceeds with it.
        mDeviceID = getIntent().getIntExtra("DeviceID", 0);
        mDevice = getDeviceByDeviceID(mDeviceID);
        datapointBean = getLockDataPointBean();
    }
    private DatapointBean getLockDataPointBean()
    {
        if(mDevice != null)
        {
            // Data point definition chosen by Tools from the device's protocol id; without a
            // device this returns null and Tools is not called.
            return Tools.getMrdqlgCenterPreventicenDataPointBean(mDevice.getProtocolid());
        }
        return null;
    }
    private void initItem()
    {
        if(datapointBean != null)
        {
            // Example: id "2", names ["X","Y","Z"] and values [0,1,2] produce three Parameters
            // with id 2 and values 0, 1, 2, and items ["X","Y","Z"].
            parameterList = getParameterList(datapointBean.getId(),datapointBean.getNames(),datapointBean.getValues());
            if(parameterList != null)
            {
                int size = parameterList.size();
                for(int i = 0;i < size;i++)
                {
                    Parameter item = parameterList.get(i);
                    if(item != null)
                    {
                        String text = item.getDpText();
                        if(text != null)
                        {
                            items.add(text);
                        }

                    }
                }
            }
        }
    }
    @Override
    public void finish() {
        super.finish();
        //关闭窗体动画显示
        this.overridePendingTransition(0, 0);

    }

    /**
     * Builds one Parameter per index from the two JSON arrays; differing lengths give an empty
     * list, and a JSONException is printed while entries added before it remain. parseInt(id) runs
     * before the try, so its NumberFormatException is not caught here.
     */
    private List<Parameter> getParameterList(String id,String names,String values)
    {
        List<Parameter> parameterList = new ArrayList<Parameter>();
        if(id != null && names != null && values != null)
        {
            int intid = Integer.parseInt(id);
            JSONArray namesArray = null;
            JSONArray valuesArray = null;
            try {
                namesArray = new JSONArray(names);
                valuesArray = new JSONArray(values);
                if(namesArray.length() == valuesArray.length())
                {
                    int length = namesArray.length();
                    for(int i = 0;i<length;i++)
                    {
                        String name = namesArray.getString(i);
                        int value = valuesArray.getInt(i);
                        parameterList.add(new Parameter(intid, value, name));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return parameterList;
    }
    /**
     * One entry per integer from minvalue up to maxValue, labelled with the number, a space and
     * the unit from datapointBean, which must be non-null.
     */
    private List<Parameter> getParameterList(String id,int minvalue,int maxValue)
    {
        List<Parameter> parameterList = new ArrayList<Parameter>();
        if(id != null)
        {
            int intid = Integer.parseInt(id);
            int temp = minvalue;
            // The + 1 includes maxValue: 4..6 gives 4, 5, 6; a minvalue above maxValue gives no
            // entries.
            for(int i = temp;i < maxValue + 1;i++)
            {
                parameterList.add(new Parameter(intid, i, i + " "+datapointBean.getUnit()));
            }
        }
        return parameterList;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_cancel: {
                finish();
            }
            break;
            case R.id.text_make_sure:
            {
                // All parameters with the selected text are sent, one message each; if the text
                // matches none, no message is sent.
                if(selecttext != null && parameterList != null)
                {
                    int size = parameterList.size();
                    for(int i = 0;i<size;i++)
                    {
                        Parameter parameter = parameterList.get(i);
                        if(parameter != null && parameter.getDpText().equals(selecttext))
                        {
                            //发送控制命令
                            MQClient.getInstance().sendMessage(gson.toJson(getQueryDevieData(mDevice.getDeviceid(),parameter.getDpId(),parameter.getDpValue())));
                        }
                    }

                }
                // The result is RESULT_OK even when no message was sent.
                setResult(RESULT_OK);
                finish();
            }
            break;
        }
    }

    /**
     * Builds the command object: a DevdpmsgBean with device id, dp id and the value passed
     * unchanged as Object, set into a new SetDeviceDpData.
     */
    private SetDeviceDpData getQueryDevieData(int deviceId,int dpid,Object value)
    {
        SetDeviceDpData data= new SetDeviceDpData();
        SetDeviceDpData.DevdpmsgBean bean = new SetDeviceDpData.DevdpmsgBean();
        bean.setDevid(deviceId);
        bean.setDpid(dpid);
        bean.setData(value);
        data.setDevdpmsg(bean);
        return data;
    }
    /**
     * Returns the first non-null device whose id matches, scanning in list order; a null project,
     * a null or empty device list, or no match returns null.
     */
    private ProjectListResponse.Device getDeviceByDeviceID(int DeviceID)
    {
        ProjectListResponse.Project project = MyApplication.getInstances().getProject();
        if(project != null)
        {
            List<ProjectListResponse.Device> deviceList  = project.getAllDevice();
            if(deviceList  != null )
            {
                if(deviceList.size() > 0)
                {
                    int size = deviceList.size();
                    for(int i = 0;i < size;i++)
                    {
                        ProjectListResponse.Device device= deviceList.get(i);
                        if(device != null)
                        {
                            if (device.getDeviceid()== DeviceID)
                            {
                                return device;
                            }
                        }
                    }

                }
            }
        }
        return null;
    }
}
