/*
 * Edits the scene value and start delay that an add-scene flow applies to the devices the user has
 * selected. The selected devices and the scene's existing device entries come from the
 * AddSceneBridgejz singleton. The first selected device serves as the reference. Its datapoints
 * are loaded from the local greenDAO table by protocol id, the scene datapoint is picked by tag,
 * and mSceneValue and mDelayValue are seeded from that device's existing entry. The scene row and
 * the delay row open child screens whose results overwrite these two fields. Confirm replaces the
 * entries of all selected devices in the shared list and publishes the list to
 * SceneDetailsActivityjz.porfileBean and the bridge.
 */
package com.mitanex.wy.scene.add_scene;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mitanex.wy.R;
import com.mitanex.wy.database.DatapointBean;
import com.mitanex.wy.dialogjz.SelectDelayDialogjz;
import com.mitanex.wy.entityjz.response.DownloadScenejz;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.jz.CinemaSceneTag;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;
import com.jalbedor.myapplication.greendao.DatapointBeanDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 功能介绍：影音中控的场景参数设置
 */

public class CinemaParameterListActivityjz extends BaseActiivtyjz implements View.OnClickListener
{

    /**
     * Uses the views bound by initView, so it must run after it or every setOnClickListener call
     * throws a NullPointerException.
     */
    private void initListener()
    {
        relativeLayout_back.setOnClickListener(this);
        scene_parent.setOnClickListener(this);
        bottom_make_sure.setOnClickListener(this);
        bottom_cancel.setOnClickListener(this);
        time_delay_parent.setOnClickListener(this);
    }

    /**
     * Binds every view field; onCreate calls it before anything that sets text or visibility.
     */
    private void initView()
    {
        title_text_view = (android.widget.TextView) findViewById(R.id.title_text_view);
        top_device_type = (android.widget.TextView) findViewById(R.id.top_device_type);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        text_scene = (android.widget.TextView) findViewById(R.id.text_scene);
        scene_parent = findViewById(R.id.scene_parent);
        bottom_make_sure = (android.widget.TextView) findViewById(R.id.bottom_make_sure);
        bottom_cancel = (android.widget.TextView) findViewById(R.id.bottom_cancel);
        time_delay_parent = findViewById(R.id.time_delay_parent);
        text_time_delay =(android.widget.TextView)findViewById( R.id.text_time_delay);
    }






    private View                                      relativeLayout_back;
    private TextView                                  title_text_view;
    private TextView                                  top_device_type;
    private TextView                                  text_scene;
    private View                                      scene_parent;
    private TextView                                  bottom_make_sure;
    private TextView                                  bottom_cancel;
    private View                                      time_delay_parent;
    private TextView                                  text_time_delay;
    /**
     * Used as the request code for the scene-parameter screen, so onActivityResult compares
     * requestCode against this value (0).
     */
    private int set_power_code = 0;
    private int set_mode_code = 1;
    private int set_wind_speed_code = 2;
    private int set_temperature_code = 3;
    /**
     * -1 means no scene value is known yet; setScene then finds no label and getSceneDp returns
     * null.
     */
    private int mSceneValue = -1;
    /**
     * Request code for the delay dialog, matched in onActivityResult.
     */
    private   int set_time_delay_code = 4;
    /**
     * The bridge's existing device entries as they were at creation; used only to read initial
     * values.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList;
    /**
     * Delay in seconds, or -1 when none is known; new entries are written with 0 in that case.
     */
    private int mDelayValue = -1;
    /**
     * First datapoint whose tag is in CinemaSceneTag's list; when null the scene row is hidden and
     * no scene datapoint is emitted.
     */
    private DatapointBean sceneDataPointBean = null;
    private List<DatapointBean> datapointBeanList = new ArrayList<>();





    /**
     * Reference device for reading initial values; stays null when nothing is selected.
     */
    private ProjectListResponse.Device mDevice;
    private String mFunctionType;
    /**
     * Order matters: strings load before any setText, mDevice is set before the datapoint query,
     * the scene datapoint is found before its value is read, and both values are read before their
     * labels are drawn.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cinem_parameter_list_activity);
        initView();
        initListener();

        initData();
        getFirstDevice();

        //设备
        devlistBeanList = getDevlistBean();
        // Copies saved values into the reference device's DPBean list; the rest of onCreate does
        // not read that list.
        updateAdapterData(mDevice, devlistBeanList);
       //从本地数据库获取数据点列表
        datapointBeanList = getDataPointBeanList(mDevice);

        //得到场景datapoint
        sceneDataPointBean = getSceneDataPointBean(datapointBeanList);

        title_text_view.setText(sceneAdd);

        top_device_type.setText(videoAndAudioControlCenter);

        //场景的初始数据
        getSceneValue();
       //得到时间延时的初始数据
        getDelayValue();
        setScene();

        setDelayTime();

    }



   // 设置延时时间text
    private void setDelayTime()
    {
        // Maps the delay in seconds to a label: 0 shows noSet, 1 to 10 and 30 show "N"+second, and
        // 60, 180, 300 and 600 show minutes, so 180 becomes "3"+minute. Any other value, and -1,
        // leaves the text as it is.
        if(mDelayValue!=-1)
        {
            if (mDelayValue == 0)
            {
                text_time_delay.setText(noSet);
            }
            else if (mDelayValue == 1)
            {
                text_time_delay.setText("1"+second);
            }  else if (mDelayValue == 2)
            {
                text_time_delay.setText("2"+second);
            }  else if (mDelayValue == 3)
            {
                text_time_delay.setText("3"+second);
            }  else if (mDelayValue == 4)
            {
                text_time_delay.setText("4"+second);
            }  else if (mDelayValue == 5)
            {
                text_time_delay.setText("5"+second);
            }  else if (mDelayValue == 6)
            {
                text_time_delay.setText("6"+second);
            }  else if (mDelayValue == 7)
            {
                text_time_delay.setText("7"+second);
            }  else if (mDelayValue == 8)
            {
                text_time_delay.setText("8"+second);
            }  else if (mDelayValue == 9)
            {
                text_time_delay.setText("9"+second);
            }  else if (mDelayValue == 10)
            {
                text_time_delay.setText("10"+second);
            }  else if (mDelayValue == 30)
            {
                text_time_delay.setText("30"+second);
            }
            else if (mDelayValue == 60)
            {
                text_time_delay.setText("1"+minute);
            }else if (mDelayValue == 180)
            {
                text_time_delay.setText("3"+minute);
            }else if (mDelayValue == 300)
            {
                text_time_delay.setText("5"+minute);
            }else if (mDelayValue == 600)
            {
                text_time_delay.setText("10"+minute);
            }
        }

    }





    // 设置场景显示值
    private void setScene()
    {
       //场景为null，不显示场景设置栏目
         if(sceneDataPointBean!=null)
         {
             // Shown only when the reference device has a scene datapoint. The label is looked up
             // from that datapoint's names and values.
             scene_parent.setVisibility(View.VISIBLE);
             //数据点的values
             String datapointValues = sceneDataPointBean.getValues();
             //数据点的names
             String datapointNames = sceneDataPointBean.getNames();
             try
             {
                 HashMap<Integer, String> nameValueHashMap = getNameValueMap(datapointNames, datapointValues);
                 // A value with no entry, including -1, gives null, so the previous text stays.
                 String string = nameValueHashMap.get(mSceneValue);
                  if(string!=null&&string.length()>0)
                  {
                      text_scene.setText(string);
                  }


             }
             catch (JSONException e)
             {
                 // On malformed JSON the exception is only logged and the label is left unchanged.
                 e.printStackTrace();
             }
         }else
         {
             //隐藏
             scene_parent.setVisibility(View.GONE);
         }

    }

    //values为数字，names为文字描述
    private HashMap<Integer,String>getNameValueMap(String datapointNames,String datapointValues)throws JSONException
    {
        // Pairs the two JSON arrays by index. For example, values [0,1] and names ["A","B"] give
        // {0:"A",1:"B"}. If the lengths differ the map is empty. A repeated value keeps the later
        // name. A non-numeric value throws JSONException to the caller.
        HashMap<Integer, String> hashMap = new HashMap<>();
        JSONArray jsonArrayName=new JSONArray(datapointNames);
        JSONArray jsonArrayValue=new JSONArray(datapointValues);
        if(jsonArrayName.length()==jsonArrayValue.length())
        {
            for (int i = 0; i <jsonArrayValue.length() ; i++)
            {
                //得到值
                int value = jsonArrayValue.getInt(i);
                //得到name
                String name = jsonArrayName.getString(i);
                hashMap.put(value,name);
            }
        }
        return hashMap;

    }

    /**
     * Takes the delay of the existing entry whose devid equals the reference device's id. The loop
     * does not break, so with duplicate entries the last one wins. With no match the value stays
     * -1.
     */
    private void getDelayValue()
    {
        if(mDevice!=null)
        {
            int deviceid = mDevice.getDeviceid();
            if(devlistBeanList!=null)
            {
                for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : devlistBeanList)
                {
                    if(devlistBean!=null&&devlistBean.getDevid()==deviceid)
                    {
                        mDelayValue = devlistBean.getDelay();
                    }
                }
            }


        }

    }



    /**
     * 获取场景数据点的初始值
     */
    private void getSceneValue()
    {
        // Finds the reference device's existing entry, then the dplist item whose dpid equals the
        // scene datapoint's id. The id string is parsed with Integer.parseInt, so a non-numeric id
        // throws NumberFormatException.
        if(mDevice!=null&&sceneDataPointBean!=null)
        {
            int deviceid = mDevice.getDeviceid();
            int dpid = Integer.parseInt(sceneDataPointBean.getId());
            if(devlistBeanList!=null)
            {
              for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : devlistBeanList)
              {
                  if(devlistBean!=null&&devlistBean.getDevid()==deviceid)
                  {
                      List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                         if(dplist!=null)
                         {
                             for (DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean : dplist)
                             {
                                 if(dplistBean!=null&&dplistBean.getDpid()==dpid)
                                 {
                                     Object data = dplistBean.getData();
                                     if(data!=null&&data.toString()!=null&&data.toString().length()>0)
                                     {
                                         // Parsing as a double and then truncating accepts both
                                         // "2" and "2.0", giving 2. A fractional "2.7" also
                                         // becomes 2. The last matching item wins.
                                         mSceneValue = (int) Double.parseDouble(data.toString());
                                     }
                                 }
                             }
                         }
                  }

              }
            }

        }

    }

    /**
     * 从数据点列表中得到场景数据点
     * 映射规则为：数据点的tag
     * CinemaSceneTag.getTagList()：场景数据点的tag
     */
    private DatapointBean getSceneDataPointBean(List<DatapointBean>datapointBeanList)
    {
        // Returns the first match in the order the database query returned the rows, so only one
        // scene datapoint is used even if several tags match.
        List<String> tagList = CinemaSceneTag.getTagList();
        if(datapointBeanList!=null)
        {
            for (DatapointBean datapointBean : datapointBeanList)
            {
                if(datapointBean!=null&&tagList.contains(datapointBean.getTag()))
                {
                    return datapointBean;
                }
            }
        }
        return null;
    }

    /**
     * 从本地获取数据点
     */
    private List<DatapointBean> getDataPointBeanList(ProjectListResponse.Device device)
    {
        // Returns null for a null device; getSceneDataPointBean accepts null and then yields null.
        List<DatapointBean> datapointBeanList = null;
        if(device!=null)
        {
            int productId = device.getProtocolid();
            // Selects the stored datapoints whose Protocolid equals the device's protocol id.
            datapointBeanList = MyApplication.getInstances().getDaoSession().getDatapointBeanDao()
                    .queryBuilder()
                    .where(DatapointBeanDao.Properties.Protocolid.eq(productId))
                    .list();
        }
        return datapointBeanList;
    }

    private String    sceneAdd;
    private String    videoAndAudioControlCenter;
    private String noSet;
    private String noAction;
    private String second;
    private String minute;

    /**
     * Must run before onActivityResult matching, because the delay labels are compared against
     * strings built from second and minute.
     */
    private void initData()
    {
        //场景添加
        sceneAdd = MyApplication.context.getString(R.string.sceneAdd);
        //影音中控
        videoAndAudioControlCenter = MyApplication.context.getString(R.string.AvControlCenter);
        //未设置
        noSet = MyApplication.context.getString(R.string.notSet);
        //无动作
        noAction = MyApplication.context.getString(R.string.noAction);
        second = MyApplication.context.getString(R.string.second);
        minute = MyApplication.context.getString(R.string.minute);


    }



    @Override
    public void onClick(View v)
    {
        // Dispatches on the clicked view's id; the back and cancel rows close without writing
        // anything to the bridge.
        switch (v.getId())
        {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.scene_parent://场景设置
                // The datapoint and its current value are handed over through the bridge singleton
                // rather than the Intent; the result comes back under "DataPointValue".
                AddSceneBridgejz.getInstance().setDataPointBean(sceneDataPointBean);
                AddSceneBridgejz.getInstance().setDatapointValue(mSceneValue );

                Intent intent_parameter = new Intent(this, SetParameterActivityjz.class);
                // Launched with set_power_code, so its result takes the scene branch of
                // onActivityResult.
                startActivityForResult(intent_parameter, set_power_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;

            case R.id.time_delay_parent://延时器
                Intent intent_delay = new Intent(this, SelectDelayDialogjz.class);
                // The dialog's result carries the chosen label text under "selecttext".
                startActivityForResult(intent_delay, set_time_delay_code);
                break;

            case R.id.bottom_cancel://取消按钮
                finish();
               break;

            case R.id.bottom_make_sure://确定按钮
            //已经存在的设备列表,移除所选设备的旧信息
          List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList = removeRepeatDevice( getSelectDeviceID());
              devlistBeanList.addAll( getSceneDeviceBySelectDevice());
                // The same list object is stored both in the static profile and in the bridge.
                SceneDetailsActivityjz.porfileBean.setDevlist(devlistBeanList);
           AddSceneBridgejz.getInstance().setDevlistBean( devlistBeanList);

                finish();

                break;

            default:

                break;
        }
    }

    /**
     *得到已选设备产生的devlist
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> getSceneDeviceBySelectDevice()
    {

        // Builds one entry for each non-null selected device. All entries share the same delay and
        // scene value. For example, two devices with mDelayValue 30 give two entries with delay 30
        // and one scene datapoint each.
        List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList = new ArrayList<>();

    // Each entry gets its own dplist, because getDpList creates a new list on every call.
    List<ProjectListResponse.Device>list=  AddSceneBridgejz.getInstance().getSeelctDevice();

        if(list!=null)
        {
          int size = list.size();
          for (int  i= 0; i < size; i++)
          {
              ProjectListResponse.Device device = list.get(i);
              if(device!=null)
              {
                  DownloadScenejz.PorfileBean.DevlistBean devlistBean = new DownloadScenejz.PorfileBean.DevlistBean();
                  if(mDelayValue==-1)
                  {
                      devlistBean.setDelay(0);
                  }else
                  {
                      devlistBean.setDelay(mDelayValue);
                  }
                  devlistBean.setDevname( device.getName());
                  devlistBean.setDevid( device.getDeviceid());
                  //dpList
                  devlistBean.setDplist( getDpList());

                  devlistBeanList.add( devlistBean);
              }
          }
        }



        return devlistBeanList;

    }

    //得到数据点列表
    private List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean>getDpList()
    {
        // Always a single-element list. The element is whatever getSceneDp returns, including
        // null.
        List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplistBeanList = new ArrayList<>();
       //影院模式场景对应的场景
        DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean_scene = getSceneDp();
        dplistBeanList.add(dplistBean_scene);
        return dplistBeanList;
    }

//影院模式场景对应的场景
    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getSceneDp()
    {
        // A datapoint is emitted only when a scene datapoint exists and a value has been chosen or
        // loaded. Its dpid is the parsed datapoint id and its data is mSceneValue.
        if(sceneDataPointBean!=null&&mSceneValue != -1)
        {
            DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
            dplistBean.setDpid(Integer.parseInt(sceneDataPointBean.getId()));
            dplistBean.setData(mSceneValue);
            return dplistBean;
        }
        return  null;

    }

    /**
     * 从已存在的设备列表删除选中设备
     * @param seelctDeviceIDList 选中设备的id列表
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean>removeRepeatDevice(List<Integer>seelctDeviceIDList){
        //已经存在的设备列表
        List<DownloadScenejz.PorfileBean.DevlistBean>existDevicelist = AddSceneBridgejz.getInstance().getDevlistBean();
        // Removes entries through the iterator, which avoids the ConcurrentModificationException
        // that list.remove would raise inside a for-each loop. This mutates the bridge's own list.
        if (existDevicelist != null)
        {
            Iterator<DownloadScenejz.PorfileBean.DevlistBean> iterator = existDevicelist.iterator();
            if(iterator!=null)
            {
                while (iterator.hasNext())
                {
                    DownloadScenejz.PorfileBean.DevlistBean devlistBean = iterator.next();
                    // devid is boxed for contains, so matching is by Integer equality with the
                    // selected ids.
                    if(devlistBean!=null&&seelctDeviceIDList.contains(devlistBean.getDevid()))
                    {
                        iterator.remove();
                    }
                }
            }

        }
        // Returns the same list instance it was given, with matching entries removed, or null when
        // the bridge holds none.
        return existDevicelist;

    }

    //得到需要场景的设备id
    private List<Integer>getSelectDeviceID()
    {
        // Collects the ids of non-null selected devices, in selection order; duplicates are kept.
        List<Integer>seelctDeviceID = new ArrayList<>();
         List<ProjectListResponse.Device> seelctDevice = AddSceneBridgejz.getInstance().getSeelctDevice();
        if(seelctDevice!=null)
        {
          for (ProjectListResponse.Device device : seelctDevice)
          {
              if(device!=null)
              {
                  seelctDeviceID.add(device.getDeviceid());
              }
          }
        }

        return   seelctDeviceID;
    }


           //得到第一个已选设备
    private void getFirstDevice()
    {
    // Only the first selected device is read. With a null or empty selection mDevice stays null
    // and every lookup that depends on it is skipped.
    List<ProjectListResponse.Device>list=  AddSceneBridgejz.getInstance().getSeelctDevice();
        if(list!=null&&list.size()>0)
        mDevice = list.get(0);

    }

           /**
            * Returns the bridge's list reference itself, not a copy.
            */
           private List<DownloadScenejz.PorfileBean.DevlistBean> getDevlistBean()
           {
               //已经存在的设备列表
               return AddSceneBridgejz.getInstance().getDevlistBean();

           }

    /**
     * 更新适配器的数据，设备的状态
     * @param mDevice
     */
    public void updateAdapterData(ProjectListResponse.Device mDevice, List<DownloadScenejz.PorfileBean.DevlistBean>existDevlistBeanList)
    {
        // Fills each DPBean's data with the saved value for the same device id and dpid. Null and
        // empty results are both stored as "". The DPBean objects are changed in place, so other
        // holders of this device see the new data.
        if(mDevice!=null)
        {
            //显示数据包
            List<ProjectListResponse.DPBean> dataBeanList = mDevice.getDplist();
            if(dataBeanList!=null)
            {
              for (ProjectListResponse.DPBean dataBean : dataBeanList)
              {
                  //数据点dpid
                  int baseDpid = dataBean.getDpid();
                  //数据值
                  Object data = mGetData(mDevice.getDeviceid(),baseDpid,existDevlistBeanList);
                  if(data==null)
                  {
                      dataBean.setData("");
                  }else if(data.toString().equals("")){
                      dataBean.setData("");
                  }
                  else
                  {
                      dataBean.setData(data);
                  }
              }
                //重新设置dplist
                mDevice.setDplist(dataBeanList);
            }
        }
    }

    /**
     *
     * @param deviceId:设备id
     * @param baseDpid:数据点的dpid
     * @param devlistBeanList：已存在的设备状态
     * @return：该设备数据点的数据，未找到时为空字符串
     */
    private Object mGetData(int deviceId, int baseDpid, List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList)
    {

        // Defaults to "" when nothing matches. Unlike getDelayValue, the first matching device
        // entry and dpid is returned.
        Object newData = "";
        if(devlistBeanList!=null&&devlistBeanList.size()>0)//devlistBean的list
        {
            for (int i = 0; i < devlistBeanList.size(); i++)
            {
              DownloadScenejz.PorfileBean.DevlistBean  devlistBean = devlistBeanList.get(i);
                if(devlistBean!=null&&deviceId==devlistBean.getDevid())
                {
                 List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplistBeenList = devlistBean.getDplist();
                    if(dplistBeenList!=null)
                    {
                        for (int j = 0; j < dplistBeenList.size(); j++)
                        {
                            DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = dplistBeenList.get(j);
                            if(dplistBean!=null&&baseDpid==dplistBean.getDpid())
                            {
                                newData = dplistBean.getData();
                                return newData;
                            }
                        }
                    }
                }
            }
        }

        return  newData;
    }





    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Acts only on a non-null result Intent with resultCode -1, which is Activity.RESULT_OK.
        super.onActivityResult(requestCode, resultCode, data);
        if(data!=null)
        {
            if(requestCode == set_power_code&&resultCode == -1)
            {
                // A missing extra yields -1; setScene then finds no label and leaves the old text,
                // while getSceneDp will emit nothing.
                int mDataPointValue = data.getIntExtra("DataPointValue", -1);
                mSceneValue = mDataPointValue;
                    setScene();

            }
          else   if(requestCode == set_time_delay_code&&resultCode == -1)
            {
                // Matches the label by exact equality with strings built from the same second and
                // minute resources. Each match stores the delay in seconds and redraws the text.
                String selecttext = data.getStringExtra("selecttext");
               if(selecttext!=null)
               {
                   // "0"+second means no delay, so it stores 0 and shows noSet instead of the
                   // label.
                   if(selecttext.equals("0"+second))
                   {
                       mDelayValue = 0;
                       text_time_delay.setText(noSet);

                   }else if(selecttext.equals("1"+second))
                   {
                       mDelayValue = 1;
                       text_time_delay.setText(selecttext);

                   }else if(selecttext.equals("2"+second))
                   {
                       mDelayValue = 2;
                       text_time_delay.setText(selecttext);

                   }else if(selecttext.equals("3"+second))
                   {
                       mDelayValue = 3;
                       text_time_delay.setText(selecttext);

                   }else if(selecttext.equals("4"+second))
                   {
                       mDelayValue = 4;
                       text_time_delay.setText(selecttext);

                   }else if(selecttext.equals("5"+second))
                   {
                       mDelayValue = 5;
                       text_time_delay.setText(selecttext);

                   }else if(selecttext.equals("6"+second))
                   {
                       mDelayValue = 6;
                       text_time_delay.setText(selecttext);

                   }else if(selecttext.equals("7"+second))
                   {
                       mDelayValue = 7;
                       text_time_delay.setText(selecttext);

                   }else if(selecttext.equals("8"+second))
                   {
                       mDelayValue = 8;
                       text_time_delay.setText(selecttext);

                   }else if(selecttext.equals("9"+second))
                   {
                       mDelayValue = 9;
                       text_time_delay.setText(selecttext);

                   }else if(selecttext.equals("10"+second))
                   {
                       mDelayValue = 10;
                       text_time_delay.setText(selecttext);

                   }else if(selecttext.equals("30"+second))
                   {
                       mDelayValue = 30;
                       text_time_delay.setText(selecttext);

                   }else if(selecttext.equals("1"+minute))
                   {
                       // Minute labels are converted to seconds: 1 minute is 60, and 3, 5 and 10
                       // minutes become 180, 300 and 600.
                       mDelayValue = 60;
                       text_time_delay.setText(selecttext);

                   }else if(selecttext.equals("3"+minute))
                   {
                       mDelayValue = 180;
                       text_time_delay.setText(selecttext);

                   }else if(selecttext.equals("5"+minute))
                   {
                       mDelayValue = 300;
                       text_time_delay.setText(selecttext);

                   }else if(selecttext.equals("10"+minute))
                   {
                       mDelayValue = 600;
                       text_time_delay.setText("10"+minute);

                   }else
                   {
                       // Any unrecognised label resets the delay to 0 and shows noSet.
                       mDelayValue = 0;
                       text_time_delay.setText(noSet);
                   }
               }

            }
        }
    }



}
