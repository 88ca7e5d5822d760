/*
 * Screen for a central air-conditioning unit, passed in the launching Intent, and for up to eight
 * child room panels found by parent id. It shows mode, power, fan speed, set temperature and
 * sensor values, and sends changes as datapoint commands. Views read each device's datapoint list,
 * and the datapoint ids come lazily from Tools by protocol id. Each RabbitMQ message is posted
 * twice to the handler: what 0 updates the main unit and calls setData, and what 1 updates the
 * child panels and redraws them. User actions fill the shared getQueryDevieData object and send
 * its JSON through MQClient.
 */
package com.dalranix.second.menred.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalranix.second.menred.MrdqlgRoomPowerTag;
import com.dalranix.second.menred.MrdqlgRoomRunstatusTag;
import com.dalranix.second.menred.MrdqlgRoomTempTag;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.Parameter;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.custom.PolygonSettingView;
import com.dalranix.second.menred.database.DatapointBean;
import com.dalranix.second.menred.dialog.OpenDeviceHintDialog;
import com.dalranix.second.menred.entity.DevDpMsgResponse;
import com.dalranix.second.menred.entity.host.DpChangeResponse;
import com.dalranix.second.menred.entity.host.DpMonitorResponse;
import com.dalranix.second.menred.entity.host.DpSyncResponse;
import com.dalranix.second.menred.entity.host.SetDeviceDpData;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.util.DisplayUtil;
import com.dalranix.second.menred.util.Tools;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 冷暖空调Activity
 */
public class MrdqlgKongTiaoActivity extends BaseActiivty implements View.OnClickListener {
    private String TAG = "MrdqlgKongTiaoActivity";
    private View relativeLayout_back;
    private View image_more_parent;
    private TextView room_name;//子面板1名称
    private ImageView modeImage;//模式
    private TextView modeText;//模式描述
    private ImageView powerImage;//开关状态
    private TextView powerText;//开关状态描述
    private ImageView temperatureReduceImage;//温度降低
    private ImageView temperatureIncreaseImage;//温度升高
    private ImageView speedImage;//速度
    private View speedImageParent;//速度点击父view
    private View chilePanelParent;//子面板
    /**
     * Receives room temperature, humidity, hot-water temperature, PM2.5, fresh-air efficiency and
     * CO2 from the matching set* methods, each followed by invalidate() so the shape is redrawn
     * with the new number.
     */
    private PolygonSettingView polygonSettingView;//多边形
    private ImageView all_open_and_close;//总开
    private TextView idealTemperature;//理想温度
    private SeekBar temperatureProgressSeekBar;//温度调节条
    private TextView setTemperature;//理想温度描述
    /**
     * Filled once in initData from the intent device's datapoint list; it is cleared first so a
     * repeated call does not keep stale entries.
     */
    private List<ProjectListResponse.DPBean> mDpBeanList = new CopyOnWriteArrayList<>();

    //空调值
    private DatapointBean powerDataPointBean = null;//开关机
    /**
     * This and the other main-unit datapoint beans start null and are resolved on first use by the
     * matching get*Value method from the unit's protocol id, then kept for later calls;
     * powerDataPointBean above follows the same rule. Click handlers that test these beans for
     * null do nothing until setData has run the getters once.
     */
    private DatapointBean modeDataPointBean = null;//模式

    private DatapointBean co2DataPointBean = null;// Co2
    private DatapointBean fveffDataPointBean = null;// 新风效率
    private DatapointBean pm25DataPointBean = null;// Pm2.5
    private DatapointBean shrstempDataPointBean = null;// 生活热水温度
    private DatapointBean snrhumiDataPointBean = null;// 湿度
    private DatapointBean tempDataPointBean = null;// 回风温度

    /**
     * Also read by the seek bar and the +/- handlers, which send nothing while it is null; it is
     * first set when setData calls getSetTempValue in onCreate with a non-null device.
     */
    private DatapointBean setTempDataPointBean = null;// 理想温度调节
    /**
     * controlSpeed needs this already resolved; setSpeedImage in setData resolves it through
     * getSpeedValue.
     */
    private DatapointBean speedDataPointBean = null;// 理想速度调节

    //回风温度(室温)
    private TextView roomTemperatureText;

    // 湿度
    private TextView humidityText;

    //子面板数据
    private DatapointBean childPanelRunStetPointBean = null;//运行状态
    /**
     * These three child-panel beans serve panel 1 only and come from the protocol id of the first
     * non-null child; panels 2 to 8 look up their own bean per device on every render.
     * childPanelRunStetPointBean also gates queryChildPanelRunState.
     */
    private DatapointBean childPanelPowerDataPointBean = null;//开关
    private DatapointBean roomTempDataPointBean = null;//回风温度（室温）

    /**
     * Limits for the set temperature, 15 and 35 until getSetTempValue overwrites them with the
     * datapoint's min and max. They bound the seek bar and the +/- buttons.
     */
    private int temperatureMinValue = 15;
    private int temperatureMaxValue = 35;

    private String fresh_air;//新风
    private String dehumidify;//除湿
    private String hint;//提示
    private String certain;//确定
    private String temperatureCannotBeHigherThan;//温度不能高于
    private String temperatureCannotBeLowerThan;//温度不能低于
    private String areYouSureYouWantToSwitchToCoolingMode;//您确定要切换到制冷模式吗？
    private String areYouSureYouWantToSwitchToHeatingMode;//您确定要切换到制热模式吗？
    private String areYouSureYouWantToSwitchToFreshAirMode;//您确定要切换到新风模式吗？
    private String areYouSureYouWantToSwitchToDehumidifyMode;//您确定要切换到除湿模式吗？
    private String cold;//制冷
    private String heat;//制热

    /**
     * Target id of every command this screen sends to the main unit, read from the "DeviceID"
     * extra with -1 when the extra is absent. Incoming messages are matched against
     * mDevice.getDeviceid() instead, and child commands use each child's own id.
     */
    private int mDeviceID;

    private View chilePanelParent2;//子面板2
    private View chilePanelParent3;//子面板3
    private View chilePanelParent4;//子面板4
    private View chilePanelParent5;//子面板5
    private View chilePanelParent6;//子面板6
    private View chilePanelParent7;//子面板7
    private View chilePanelParent8;//子面板8

    private TextView room_name2;//子面板2名称
    private TextView room_name3;//子面板3名称
    private TextView room_name4;//子面板4名称
    private TextView room_name5;//子面板5名称
    private TextView room_name6;//子面板6名称
    private TextView room_name7;//子面板7名称
    private TextView room_name8;//子面板8名称

    private TextView settemp;//子面板1的回风温度(室温)
    private TextView settemp2;//子面板2的回风温度(室温)
    private TextView settemp3;//子面板3的回风温度(室温)
    private TextView settemp4;//子面板4的回风温度(室温)
    private TextView settemp5;//子面板5的回风温度(室温)
    private TextView settemp6;//子面板6的回风温度(室温)
    private TextView settemp7;//子面板7的回风温度(室温)
    private TextView settemp8;//子面板8的回风温度(室温)

    private ImageView image_kai_guan2;//子面板2电源
    private ImageView image_kai_guan3;//子面板3电源
    private ImageView image_kai_guan4;//子面板4电源
    private ImageView image_kai_guan5;//子面板5电源
    private ImageView image_kai_guan6;//子面板6电源
    private ImageView image_kai_guan7;//子面板7电源
    private ImageView image_kai_guan8;//子面板8电源

    private View openParent;//子面板1空调电源父实例
    private View openParent2;//子面板2空调电源父实例
    private View openParent3;//子面板3空调电源父实例
    private View openParent4;//子面板4空调电源父实例
    private View openParent5;//子面板5空调电源父实例
    private View openParent6;//子面板6空调电源父实例
    private View openParent7;//子面板7空调电源父实例
    private View openParent8;//子面板8空调电源父实例

    private ImageView runmodeImage2;//子面板2运行状态图标
    private ImageView runmodeImage3;//子面板3运行状态图标
    private ImageView runmodeImage4;//子面板4运行状态图标
    private ImageView runmodeImage5;//子面板5运行状态图标
    private ImageView runmodeImage6;//子面板6运行状态图标
    private ImageView runmodeImage7;//子面板7运行状态图标
    private ImageView runmodeImage8;//子面板8运行状态图标

    private ImageView runmodeImage;//子面板1运行状态图标
    private ImageView image_kai_guan;//子面板1电源

    /**
     * Null until initChildPanelList runs in onCreate and not reassigned afterwards. Index i drives
     * panel view i + 1; entries past the eighth get no view.
     */
    private List<ProjectListResponse.Device> childPanelList = null;//子面板集合
    /**
     * Receives the names of main-unit datapoint beans in initTag; recreated there if it is null.
     */
    private List<String> tagList = new ArrayList<>();
    private ProjectListResponse.Device mDevice;

    /**
     * Filled by initChildTag with the power, room-temperature and run-status tag lists, appended
     * in that order.
     */
    private List<String> childTagList = new ArrayList<>();

    /**
     * Formats child-panel room temperatures to one decimal place, e.g. 23.46 becomes "23.5" and 5
     * becomes "5.0".
     */
    DecimalFormat df = new DecimalFormat("#0.0");

    /**
     * Created on the thread that builds the activity, the main thread, so handleMessage may touch
     * views. what 0 refreshes the main unit and what 1 refreshes the child panels; both carry the
     * same message text.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Branches test substrings in order, so a message containing several keywords is
            // handled only by the first branch that matches.
            if (msg.what == 0) {//通知状态
                String obj = (String) msg.obj;
                if (obj != null) {
                    if (obj.contains("dpmonitor")) {
                        DpMonitorResponse response = gson.fromJson(obj, DpMonitorResponse.class);
                        DpMonitorResponse.DpmonitorBean dpmonitor = response.getDpmonitor();
                        // For dpmonitor the main unit is matched on the source device, while the
                        // child-panel branch further down stores by the destination device.
                        if (dpmonitor != null && dpmonitor.getSrcdev() == mDevice.getDeviceid()) {
                            UpdateDeviceDp(dpmonitor);
                            setData();
                        }
                    } else if (obj.contains("devdpmsg")) {
                        DevDpMsgResponse response = gson.fromJson(obj, DevDpMsgResponse.class);
                        DevDpMsgResponse.DevdpmsgBean devdpmsg = response.getDevdpmsg();
                        if (devdpmsg != null) {
                            int deviceId = devdpmsg.getDevid();
                            // Only messages addressed to the main unit change its datapoints and
                            // trigger a redraw.
                            if (mDevice.getDeviceid() == deviceId) {
                                UpdateDeviceDp(devdpmsg);
                                setData();
                            }
                        }
                    } else if (obj.contains("dpchange")) {
                        DpChangeResponse.DpChangeBean dpChangeBean = gson.fromJson(obj, DpChangeResponse.class).getDpChange();
                        if (dpChangeBean != null) {
                            int deviceId = dpChangeBean.getDevid();
                            if (mDevice.getDeviceid() == deviceId) {
                                UpdateDeviceDp(dpChangeBean);
                                setData();
                            }
                        }

                    } else if (obj.contains("dpsync")) {
                        DpSyncResponse response = gson.fromJson(obj, DpSyncResponse.class);
                        // A dpsync may list several devices; UpdateDeviceDp(DpSyncResponse) picks
                        // out the main unit's entry itself, which is why no id check is made here.
                        UpdateDeviceDp(response);
                        setData();
                    }
                }
            } else if (msg.what == 1) {
                String obj = (String) msg.obj;
                if (obj != null) {
                    if (obj.contains("dpmonitor")) {
                        DpMonitorResponse response = gson.fromJson(obj, DpMonitorResponse.class);
                        DpMonitorResponse.DpmonitorBean dpmonitor = response.getDpmonitor();
                        if (dpmonitor == null) {
                            return;
                        }
                        // The destination device is the one whose stored value changes;
                        // updateDeviceListDp finds it among the children.
                        int deviceId = dpmonitor.getDesdev();
                        int dpId = dpmonitor.getDpid();
                        Object data = dpmonitor.getData();
                        updateDeviceListDp(deviceId, dpId, data);
                        setChildPanelData(childPanelList);
                        setAllOpenStateImage();

                    } else if (obj.contains("devdpmsg") && !obj.contains("ack")) {//当网关发送联动子面板控制通知时就立刻修改字面板状态
                        // Messages that also contain "ack" are excluded by the condition above, so
                        // only the notification itself updates the child panel here.
                        DevDpMsgResponse response = gson.fromJson(obj, DevDpMsgResponse.class);
                        DevDpMsgResponse.DevdpmsgBean bean = response.getDevdpmsg();
                        int dpId = bean.getDpid();
                        int deviceId = bean.getDevid();
                        Object data = response.getDevdpmsg().getData();
                        updateDeviceListDp(deviceId, dpId, data);
                        setChildPanelData(childPanelList);
                        setAllOpenStateImage();
                    } else if (obj.contains("dpchange")) {//数据点变化通知
                        DpChangeResponse.DpChangeBean dpChangeBean = gson.fromJson(obj, DpChangeResponse.class).getDpChange();
                        if (dpChangeBean != null) {
                            int deviceId = dpChangeBean.getDevid();
                            int dpId = dpChangeBean.getDpid();
                            Object data = dpChangeBean.getData();
                            // A device id that is not a child matches nothing in
                            // updateDeviceListDp, but the panels are still redrawn from their
                            // unchanged data.
                            updateDeviceListDp(deviceId, dpId, data);

                            setChildPanelData(childPanelList);
                            setAllOpenStateImage();
                        }
                    } else if (obj.contains("dpsync")) {
                        DpSyncResponse response = gson.fromJson(obj, DpSyncResponse.class);
                        // Applies every device entry in the sync to the children; entries for the
                        // main unit or unknown devices change nothing.
                        updateDeviceListDpByDpResponse(response);
                        setChildPanelData(childPanelList);
                        setAllOpenStateImage();

                    }
                }
            }
        }
    };

    /**
     * Walks every dpsync entry and every datapoint key in its map, passing each Double value to
     * updateDeviceListDp; e.g. an entry for device 7 with map {3: 1.0} writes 1.0 into datapoint 3
     * of child 7 only.
     */
    private void updateDeviceListDpByDpResponse(DpSyncResponse response) {
        if (response != null) {
            List<DpSyncResponse.DpsyncBean> dpsync = response.getDpsync();
            if (dpsync != null) {
                for (int i = 0; i < dpsync.size(); i++) {
                    DpSyncResponse.DpsyncBean dpsyncBean = dpsync.get(i);
                    if (dpsyncBean != null) {
                        int deviceId = dpsyncBean.getDevid();
                        HashMap<Integer, Double> dplist = dpsyncBean.getDplist();
                        Set<Integer> keySet = dplist.keySet();
                        for (Integer key : keySet) {
                            Object value = dplist.get(key);
                            updateDeviceListDp(deviceId, key, value);
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes data into every datapoint with this id of every child whose device id matches; with
     * no match the list is left as it was. The instanceof test also skips null entries.
     */
    private void updateDeviceListDp(int deviceID, int dpId, Object data) {
        if (childPanelList != null) {
            for (Object object : childPanelList) {
                if (object instanceof ProjectListResponse.Device) {
                    ProjectListResponse.Device device = (ProjectListResponse.Device) object;
                    if (device.getDeviceid() == deviceID) {
                        List<ProjectListResponse.DPBean> list = device.getDplist();
                        for (ProjectListResponse.DPBean dpBean : list) {
                            if (dpBean.getDpid() == dpId) {
                                dpBean.setData(data);
                            }
                        }
                        // Stores the same list back after its entries were changed in place.
                        device.setDplist(list);
                    }
                }
            }
        }
    }

    /**
     * Order matters: initView runs before listeners and any view update; initData reads the intent
     * device before setData; setData runs before initChildPanelList, so the mode-change child
     * query it can trigger finds no child list yet; the child datapoint beans need the child list;
     * all panels are hidden before setChildPanelData shows those backed by a device.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mrdqlg_kong_tiao_activity);
        // From here on receiveRabbitMQMessageEvent receives incoming messages, so datapoint
        // updates can arrive before the rest of onCreate finishes only if they are delivered on
        // this same main thread afterwards.
        EventBus.getDefault().register(this);

        initView();
        initListener();

        initAnim();
        initData();
        initTag();
        setData();
        // Both margins depend on the screen width, so they are computed at runtime instead of in
        // the layout.
        setHumidityMarginLeft();
        setRoomTemperatureMarginRight();
        initChildPanelList();

        initChildPanelRunStateDataPointBean();
        initChildPanelPowerDataPointBean();
        initChildPanelRoomTempDataPointBean();

        setAllPanelGone();
        setChildPanelData(childPanelList);
        setMrdqlgKongTiaoChildDeviceList();

        initChildTag();
        setAllOpenStateImage();
    }


    /**
     * 动态设置室温右边的距离（支持多中屏幕手机）
     */
    private void setRoomTemperatureMarginRight() {
        //默认大的圆的宽度286dp
        int offsetWidth = (DisplayUtil.getScreenWidth() - DisplayUtil.dip2px(MyApplication.context, 286)) / 2 + 140;
        // The offset adds 140 raw pixels to half the space beside the 286dp circle; e.g. a 1080px
        // screen at density 3 gives (1080 - 858) / 2 + 140 = 251px. The cast needs the label's
        // parent to be a RelativeLayout, otherwise it throws ClassCastException.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) roomTemperatureText.getLayoutParams();
        lp.rightMargin = offsetWidth;
        roomTemperatureText.setLayoutParams(lp);
    }

    /**
     * 动态设置湿度左边的距离（支持多中屏幕手机）
     */
    private void setHumidityMarginLeft() {
        //默认大的圆的宽度286dp
        int offsetWidth = (DisplayUtil.getScreenWidth() - DisplayUtil.dip2px(MyApplication.context, 286)) / 2 + 140;
        // Uses the same offset as the room-temperature label, as a left margin instead of a right
        // one, so the two labels sit symmetrically around the circle.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) humidityText.getLayoutParams();
        lp.leftMargin = offsetWidth;
        humidityText.setLayoutParams(lp);
    }


    /**
     * 初始化子面板的室温数据点
     */
    private void initChildPanelRoomTempDataPointBean() {
        // Only the first non-null child's protocol id is used, then the loop stops; with no child,
        // or only null entries, the bean stays null and panel 1 shows no temperature.
        if (childPanelList != null) {
            int size = childPanelList.size();
            for (int i = 0; i < size; i++) {
                ProjectListResponse.Device device = childPanelList.get(i);
                if (device != null) {
                    int protocolId = device.getProtocolid();
                    roomTempDataPointBean = Tools.getMrdqlgRoomTempDataPointBean(protocolId);
                    break;
                }
            }
        }
    }

    /**
     * 初始化子面板的开关机数据点
     */
    private void initChildPanelPowerDataPointBean() {
        // Same first-child rule as the room-temperature bean; while this stays null, panel 1's
        // power icon is never set.
        if (childPanelList != null) {
            int size = childPanelList.size();
            for (int i = 0; i < size; i++) {
                ProjectListResponse.Device device = childPanelList.get(i);
                if (device != null) {
                    int protocolId = device.getProtocolid();
                    childPanelPowerDataPointBean = Tools.getMrdqlgRoomPowerDataPointBean(protocolId);
                    break;
                }
            }
        }
    }


    /**
     * 初始化子面板数据
     */
    private void initChildPanelList() {
        // Without an intent device childPanelList stays null, and setChildPanelData then hides all
        // eight panels.
        if (mDevice != null) {
            childPanelList = getChildDevice(mDevice.getDeviceid());
        }
    }


    /**
     * 初始化子面板的运行状态数据点
     */
    private void initChildPanelRunStateDataPointBean() {
        // Same first-child rule; the result drives panel 1's run-state icon and also lets
        // queryChildPanelRunState query the children when the mode changes.
        if (childPanelList != null) {
            int size = childPanelList.size();
            for (int i = 0; i < size; i++) {
                ProjectListResponse.Device device = childPanelList.get(i);
                if (device != null) {
                    int protocolId = device.getProtocolid();
                    childPanelRunStetPointBean = Tools.getMrdqlgRoomRunstatusDataPointBean(protocolId);
                    break;
                }
            }
        }

    }

    /**
     * Appends on every call, so calling it twice would list each tag twice.
     */
    private void initChildTag() {
        if (childTagList != null) {
            List<String> mrdqlgRoomPowerTagList = MrdqlgRoomPowerTag.getTagList();
            childTagList.addAll(mrdqlgRoomPowerTagList);
            List<String> mrdqlgRoomTempTagList = MrdqlgRoomTempTag.getTagList();
            childTagList.addAll(mrdqlgRoomTempTagList);
            List<String> mrdqlgRoomRunStatusTagList = MrdqlgRoomRunstatusTag.getTagList();
            childTagList.addAll(mrdqlgRoomRunStatusTagList);
        }

    }

    /**
     * 初始化Tag标签
     */
    private void initTag() {
        // Collects names of main-unit datapoint beans already resolved at this point; a bean that
        // is still null, or one without a name, adds nothing.
        if (tagList == null) {
            tagList = new ArrayList<>();
        }

        if (powerDataPointBean != null) {
            String name = powerDataPointBean.getName();
            if (name != null) {
                tagList.add(powerDataPointBean.getName());
            }
        }

        if (modeDataPointBean != null) {
            String name = modeDataPointBean.getName();
            if (name != null) {
                tagList.add(modeDataPointBean.getName());
            }
        }

        if (co2DataPointBean != null) {
            String name = co2DataPointBean.getName();
            if (name != null) {
                tagList.add(co2DataPointBean.getName());
            }
        }

        if (fveffDataPointBean != null) {
            String name = fveffDataPointBean.getName();
            if (name != null) {
                tagList.add(fveffDataPointBean.getName());
            }
        }

        if (pm25DataPointBean != null) {
            String name = pm25DataPointBean.getName();
            if (name != null) {
                tagList.add(pm25DataPointBean.getName());
            }
        }

        if (shrstempDataPointBean != null) {
            String name = shrstempDataPointBean.getName();
            if (name != null) {
                tagList.add(shrstempDataPointBean.getName());
            }
        }

        if (tempDataPointBean != null) {
            String name = tempDataPointBean.getName();
            if (name != null) {
                tagList.add(tempDataPointBean.getName());
            }
        }
    }


    /**
     * 设置子面板的信息
     *
     * @param childPanelList
     */
    private void setChildPanelData(List<ProjectListResponse.Device> childPanelList) {
        // Shows and fills one panel per list entry, up to eight. Panels for missing indices keep
        // their earlier visibility, which after setAllPanelGone in onCreate is hidden, so an empty
        // list shows nothing while a null list hides all eight.
        if (childPanelList != null) {
            int size = childPanelList.size();
            for (int i = 0; i < size; i++) {
                ProjectListResponse.Device device = childPanelList.get(i);
                // Panel 1 uses the shared beans from the init*DataPointBean methods; panels 2 to 8
                // resolve beans from each device's own protocol id.
                if (i == 0) {//设置第一个子面板的信息
                    chilePanelParent.setVisibility(View.VISIBLE);
                    setChildPanelRoomName(device);//设置子面板名称
                    setChildPanelTemp(device);//设置子面板温度
                    setChildPanelPower(device);//设置子面板电源状态
                    setChildPanelOutStateImage(device);//设置子面板运行状态
                } else if (i == 1) {
                    chilePanelParent2.setVisibility(View.VISIBLE);
                    setChildPanel2RoomName(device);//设置子面板2名称
                    setChildPanel2Temp(device);//设置子面板2温度
                    setChildPanel2Power(device);//设置子面板2电源状态
                    setChildPanel2OutStateImage(device);//设置子面板2运行状态
                } else if (i == 2) {
                    chilePanelParent3.setVisibility(View.VISIBLE);
                    setChildPanel3RoomName(device);//设置子面板3名称
                    setChildPanel3Temp(device);//设置子面板3温度
                    setChildPanel3Power(device);//设置子面板3电源状态
                    setChildPanel3OutStateImage(device);//设置子面板3运行状态
                } else if (i == 3) {
                    chilePanelParent4.setVisibility(View.VISIBLE);
                    setChildPanel4RoomName(device);//设置子面板4名称
                    setChildPanel4Temp(device);//设置子面板4温度
                    setChildPanel4Power(device);//设置子面板4电源状态
                    setChildPanel4OutStateImage(device);//设置子面板4运行状态
                } else if (i == 4) {
                    chilePanelParent5.setVisibility(View.VISIBLE);
                    setChildPanel5RoomName(device);//设置子面板5名称
                    setChildPanel5Temp(device);//设置子面板5温度
                    setChildPanel5Power(device);//设置子面板5电源状态
                    setChildPanel5OutStateImage(device);//设置子面板5运行状态
                } else if (i == 5) {
                    chilePanelParent6.setVisibility(View.VISIBLE);
                    setChildPanel6RoomName(device);//设置子面板6名称
                    setChildPanel6Temp(device);//设置子面板6温度
                    setChildPanel6Power(device);//设置子面板6电源状态
                    setChildPanel6OutStateImage(device);//设置子面板6运行状态
                } else if (i == 6) {
                    chilePanelParent7.setVisibility(View.VISIBLE);
                    setChildPanel7RoomName(device);//设置子面板7名称
                    setChildPanel7Temp(device);//设置子面板7温度
                    setChildPanel7Power(device);//设置子面板7电源状态
                    setChildPanel7OutStateImage(device);//设置子面板7运行状态
                } else if (i == 7) {
                    chilePanelParent8.setVisibility(View.VISIBLE);
                    setChildPanel8RoomName(device);//设置子面板8名称
                    setChildPanel8Temp(device);//设置子面板8温度
                    setChildPanel8Power(device);//设置子面板8电源状态
                    setChildPanel8OutStateImage(device);//设置子面板8运行状态
                }
            }
        } else {
            setAllPanelGone();
        }
    }

    /**
     * 设置子面板1名称
     *
     * @param device
     */
    private void setChildPanelRoomName(ProjectListResponse.Device device) {
        // Shows "room-name" when both parts are non-empty, e.g. room "Hall" and name "AC" give
        // "Hall-AC"; with no room only the name; with no name the unknownDevice string, even if a
        // room is set.
        if (device != null) {
            String roomName = device.getRoomname();
            String name = device.getName();
            if (roomName != null && roomName.length() > 0 && name != null && name.length() > 0) {
                room_name.setText(roomName + "-" + name);
            } else if (name != null && name.length() > 0) {
                room_name.setText(name);
            } else {
                room_name.setText(R.string.unknownDevice);
            }
        }
    }


    /**
     * 设置子面板1温度
     *
     * @param device
     */
    private void setChildPanelTemp(ProjectListResponse.Device device) {
        // Leaves the previous text when the shared bean is null or the value is missing or empty.
        // A value that is not a number makes Double.parseDouble throw NumberFormatException.
        if (device != null) {
            if (roomTempDataPointBean != null) {
                Object roomTempObj = device.getDpDataByDpID(Integer.parseInt(roomTempDataPointBean.getId()));
                if (roomTempObj != null && roomTempObj.toString().length() > 0) {
                    double roomTempValue = Double.parseDouble(roomTempObj.toString());
                    // -0.0 also equals 0, so this branch prints "0.0" where df would print "-0.0";
                    // other values go through df, e.g. 23.46 shows as "23.5" followed by the unit.
                    if (roomTempValue == 0) {
                        settemp.setText("0.0" + roomTempDataPointBean.getUnit());
                    } else {
                        settemp.setText(df.format(roomTempValue) + roomTempDataPointBean.getUnit());

                    }
                }
            }
        }
    }

    /**
     * 设置子面板1电源状态
     *
     * @param device
     */
    private void setChildPanelPower(ProjectListResponse.Device device) {
        // The value is parsed as a double and truncated, so "1.0" counts as 1 and "0.9" as 0. Any
        // value other than 0 or 1, or a missing one, leaves the icon as it was.
        if (device != null) {
            if (childPanelPowerDataPointBean != null) {
                Object powerObj = device.getDpDataByDpID(Integer.parseInt(childPanelPowerDataPointBean.getId()));
                if (powerObj != null && powerObj.toString().length() > 0) {
                    int powerValue = (int) Double.parseDouble(powerObj.toString());
                    if (powerValue == 0) {
                        image_kai_guan.setImageResource(R.mipmap.ic_white_open);
                    } else if (powerValue == 1) {
                        image_kai_guan.setImageResource(R.mipmap.ic_lan_open2);
                    }
                }
            }
        }
    }

    /**
     * 设置子面板1运行状态图标
     *
     * @param device
     */
    private void setChildPanelOutStateImage(ProjectListResponse.Device device) {
        // Run state 1 shows the cooling icon and 2 the heating icon; any other number hides the
        // icon. A missing or empty value leaves it unchanged.
        if (device != null) {
            if (childPanelRunStetPointBean != null) {
                Object runStateObj = device.getDpDataByDpID(Integer.parseInt(childPanelRunStetPointBean.getId()));
                if (runStateObj != null && runStateObj.toString().length() > 0) {
                    int runStateValue = (int) Double.parseDouble(runStateObj.toString());
                    if (runStateValue == 1) {
                        //制冷
                        runmodeImage.setVisibility(View.VISIBLE);
                        runmodeImage.setImageResource(R.mipmap.mrdqlg_zhi_leng);
                    } else if (runStateValue == 2) {
                        //制热
                        runmodeImage.setVisibility(View.VISIBLE);
                        runmodeImage.setImageResource(R.mipmap.mrdqlg_zhi_re);
                    } else {
                        runmodeImage.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * 设置子面板2名称
     *
     * @param device
     */
    private void setChildPanel2RoomName(ProjectListResponse.Device device) {
        // Same naming rule as panel 1, written into room_name2.
        if (device != null) {
            String roomName = device.getRoomname();
            String name = device.getName();
            if (roomName != null && roomName.length() > 0 && name != null && name.length() > 0) {
                room_name2.setText(roomName + "-" + name);
            } else if (name != null && name.length() > 0) {
                room_name2.setText(name);
            } else {
                room_name2.setText(R.string.unknownDevice);
            }
        }
    }


    /**
     * 设置子面板2温度
     *
     * @param device
     */
    private void setChildPanel2Temp(ProjectListResponse.Device device) {
        // Unlike panel 1, resolves the room-temperature bean from this device's own protocol id on
        // each call, so each panel gets the datapoint id and unit of its own protocol.
        if (device != null) {
            DatapointBean roomTempDataPointBean = Tools.getMrdqlgRoomTempDataPointBean(device.getProtocolid());
            if (roomTempDataPointBean != null) {
                Object roomTempObj = device.getDpDataByDpID(Integer.parseInt(roomTempDataPointBean.getId()));
                if (roomTempObj != null && roomTempObj.toString().length() > 0) {
                    double roomTempValue = Double.parseDouble(roomTempObj.toString());
                    if (roomTempValue == 0) {
                        // Same zero rule as panel 1: -0.0 is shown as "0.0".
                        settemp2.setText("0.0" + roomTempDataPointBean.getUnit());
                    } else {
                        settemp2.setText(df.format(roomTempValue) + roomTempDataPointBean.getUnit());
                    }
                }
            }
        }
    }

    /**
     * 设置子面板2电源状态
     *
     * @param device
     */
    private void setChildPanel2Power(ProjectListResponse.Device device) {
        // The local bean shadows the main unit's powerDataPointBean field and is looked up per
        // device; 0 shows the white icon, 1 the blue one, anything else keeps the icon.
        if (device != null) {
            DatapointBean powerDataPointBean = Tools.getMrdqlgRoomPowerDataPointBean(device.getProtocolid());
            if (powerDataPointBean != null) {
                Object powerObj = device.getDpDataByDpID(Integer.parseInt(powerDataPointBean.getId()));
                if (powerObj != null && powerObj.toString().length() > 0) {
                    int powerValue = (int) Double.parseDouble(powerObj.toString());
                    if (powerValue == 0) {
                        image_kai_guan2.setImageResource(R.mipmap.ic_white_open);
                    } else if (powerValue == 1) {
                        image_kai_guan2.setImageResource(R.mipmap.ic_lan_open2);
                    }
                }
            }
        }
    }

    /**
     * 设置子面板2运行状态图标
     *
     * @param device
     */
    private void setChildPanel2OutStateImage(ProjectListResponse.Device device) {
        // Looks up this device's run-status datapoint; 1 shows cooling, 2 heating, other numbers
        // hide the icon, and missing data leaves it as it was.
        if (device != null) {
            DatapointBean outRunStatusDataPointBean = Tools.getMrdqlgRoomRunstatusDataPointBean(device.getProtocolid());
            if (outRunStatusDataPointBean != null) {
                Object runStateObj = device.getDpDataByDpID(Integer.parseInt(outRunStatusDataPointBean.getId()));
                if (runStateObj != null && runStateObj.toString().length() > 0) {
                    int runStateValue = (int) Double.parseDouble(runStateObj.toString());
                    if (runStateValue == 1) {
                        //制冷
                        runmodeImage2.setVisibility(View.VISIBLE);
                        runmodeImage2.setImageResource(R.mipmap.mrdqlg_zhi_leng);
                    } else if (runStateValue == 2) {
                        //制热
                        runmodeImage2.setVisibility(View.VISIBLE);
                        runmodeImage2.setImageResource(R.mipmap.mrdqlg_zhi_re);
                    } else {
                        runmodeImage2.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * 设置子面板3名称
     *
     * @param device
     */
    private void setChildPanel3RoomName(ProjectListResponse.Device device) {
        // Same naming rule as panel 1, written into room_name3.
        if (device != null) {
            String roomName = device.getRoomname();
            String name = device.getName();
            if (roomName != null && roomName.length() > 0 && name != null && name.length() > 0) {
                room_name3.setText(roomName + "-" + name);
            } else if (name != null && name.length() > 0) {
                room_name3.setText(name);
            } else {
                room_name3.setText(R.string.unknownDevice);
            }
        }
    }

    /**
     * 设置子面板3温度
     *
     * @param device
     */
    private void setChildPanel3Temp(ProjectListResponse.Device device) {
        // Per-device bean lookup as for panel 2; missing or empty data leaves the previous text in
        // settemp3.
        if (device != null) {
            DatapointBean roomTempDataPointBean = Tools.getMrdqlgRoomTempDataPointBean(device.getProtocolid());
            if (roomTempDataPointBean != null) {
                Object roomTempObj = device.getDpDataByDpID(Integer.parseInt(roomTempDataPointBean.getId()));
                if (roomTempObj != null && roomTempObj.toString().length() > 0) {
                    double roomTempValue = Double.parseDouble(roomTempObj.toString());
                    if (roomTempValue == 0) {
                        settemp3.setText("0.0" + roomTempDataPointBean.getUnit());
                    } else {
                        settemp3.setText(df.format(roomTempValue) + roomTempDataPointBean.getUnit());
                    }
                }
            }
        }
    }


    /**
     * 设置子面板3电源状态
     *
     * @param device
     */
    private void setChildPanel3Power(ProjectListResponse.Device device) {
        // Per-device power lookup; the value is truncated, so only 0 or 1 after truncation changes
        // image_kai_guan3.
        if (device != null) {
            DatapointBean powerDataPointBean = Tools.getMrdqlgRoomPowerDataPointBean(device.getProtocolid());
            if (powerDataPointBean != null) {
                Object powerObj = device.getDpDataByDpID(Integer.parseInt(powerDataPointBean.getId()));
                if (powerObj != null && powerObj.toString().length() > 0) {
                    int powerValue = (int) Double.parseDouble(powerObj.toString());
                    if (powerValue == 0) {
                        image_kai_guan3.setImageResource(R.mipmap.ic_white_open);
                    } else if (powerValue == 1) {
                        image_kai_guan3.setImageResource(R.mipmap.ic_lan_open2);
                    }
                }
            }
        }
    }


    /**
     * 设置子面板3运行状态图标
     *
     * @param device
     */
    private void setChildPanel3OutStateImage(ProjectListResponse.Device device) {
        // Per-device run-status lookup; values other than 1 and 2 hide runmodeImage3.
        if (device != null) {
            DatapointBean runStateDataPointBean = Tools.getMrdqlgRoomRunstatusDataPointBean(device.getProtocolid());
            if (runStateDataPointBean != null) {
                Object runStateObj = device.getDpDataByDpID(Integer.parseInt(runStateDataPointBean.getId()));
                if (runStateObj != null && runStateObj.toString().length() > 0) {
                    int runStateValue = (int) Double.parseDouble(runStateObj.toString());
                    if (runStateValue == 1) {
                        //制冷
                        runmodeImage3.setVisibility(View.VISIBLE);
                        runmodeImage3.setImageResource(R.mipmap.mrdqlg_zhi_leng);
                    } else if (runStateValue == 2) {
                        //制热
                        runmodeImage3.setVisibility(View.VISIBLE);
                        runmodeImage3.setImageResource(R.mipmap.mrdqlg_zhi_re);
                    } else {
                        runmodeImage3.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * 设置子面板4名称
     *
     * @param device
     */
    private void setChildPanel4RoomName(ProjectListResponse.Device device) {
        // Same naming rule as panel 1, written into room_name4.
        if (device != null) {
            String roomName = device.getRoomname();
            String name = device.getName();
            if (roomName != null && roomName.length() > 0 && name != null && name.length() > 0) {
                room_name4.setText(roomName + "-" + name);
            } else if (name != null && name.length() > 0) {
                room_name4.setText(name);
            } else {
                room_name4.setText(R.string.unknownDevice);
            }
        }
    }

    /**
     * 设置子面板4温度
     *
     * @param device
     */
    private void setChildPanel4Temp(ProjectListResponse.Device device) {
        // Per-device temperature lookup for panel 4, formatted through df with the bean's unit.
        if (device != null) {
            DatapointBean roomTempDataPointBean = Tools.getMrdqlgRoomTempDataPointBean(device.getProtocolid());
            if (roomTempDataPointBean != null) {
                Object roomTempObj = device.getDpDataByDpID(Integer.parseInt(roomTempDataPointBean.getId()));
                if (roomTempObj != null && roomTempObj.toString().length() > 0) {
                    double roomTempValue = Double.parseDouble(roomTempObj.toString());
                    if (roomTempValue == 0) {
                        settemp4.setText("0.0" + roomTempDataPointBean.getUnit());
                    } else {
                        settemp4.setText(df.format(roomTempValue) + roomTempDataPointBean.getUnit());
                    }
                }
            }
        }
    }

    /**
     * 设置子面板4电源状态
     *
     * @param device
     */
    private void setChildPanel4Power(ProjectListResponse.Device device) {
        // Per-device power lookup for panel 4; values other than 0 and 1 leave the icon unchanged.
        if (device != null) {
            DatapointBean powerDataPointBean = Tools.getMrdqlgRoomPowerDataPointBean(device.getProtocolid());
            if (powerDataPointBean != null) {
                Object powerObj = device.getDpDataByDpID(Integer.parseInt(powerDataPointBean.getId()));
                if (powerObj != null && powerObj.toString().length() > 0) {
                    int powerValue = (int) Double.parseDouble(powerObj.toString());
                    if (powerValue == 0) {
                        image_kai_guan4.setImageResource(R.mipmap.ic_white_open);
                    } else if (powerValue == 1) {
                        image_kai_guan4.setImageResource(R.mipmap.ic_lan_open2);
                    }
                }
            }
        }
    }

    /**
     * 设置子面板4运行状态图标
     *
     * @param device
     */
    private void setChildPanel4OutStateImage(ProjectListResponse.Device device) {
        // Per-device run-status lookup for panel 4; missing data keeps the icon's current state.
        if (device != null) {
            DatapointBean runStateDataPointBean = Tools.getMrdqlgRoomRunstatusDataPointBean(device.getProtocolid());
            if (runStateDataPointBean != null) {
                Object runStateObj = device.getDpDataByDpID(Integer.parseInt(runStateDataPointBean.getId()));
                if (runStateObj != null && runStateObj.toString().length() > 0) {
                    int runStateValue = (int) Double.parseDouble(runStateObj.toString());
                    if (runStateValue == 1) {
                        //制冷
                        runmodeImage4.setVisibility(View.VISIBLE);
                        runmodeImage4.setImageResource(R.mipmap.mrdqlg_zhi_leng);
                    } else if (runStateValue == 2) {
                        //制热
                        runmodeImage4.setVisibility(View.VISIBLE);
                        runmodeImage4.setImageResource(R.mipmap.mrdqlg_zhi_re);
                    } else {
                        runmodeImage4.setVisibility(View.GONE);
                    }
                }
            }
        }
    }


    /**
     * 设置子面板5名称
     *
     * @param device
     */
    private void setChildPanel5RoomName(ProjectListResponse.Device device) {
        // Same naming rule as panel 1, written into room_name5.
        if (device != null) {
            String roomName = device.getRoomname();
            String name = device.getName();
            if (roomName != null && roomName.length() > 0 && name != null && name.length() > 0) {
                room_name5.setText(roomName + "-" + name);
            } else if (name != null && name.length() > 0) {
                room_name5.setText(name);
            } else {
                room_name5.setText(R.string.unknownDevice);
            }
        }
    }

    /**
     * 设置子面板5温度
     *
     * @param device
     */
    private void setChildPanel5Temp(ProjectListResponse.Device device) {
        // Per-device temperature lookup for panel 5; a null bean for this protocol leaves the text
        // untouched.
        if (device != null) {
            DatapointBean roomTempDataPointBean = Tools.getMrdqlgRoomTempDataPointBean(device.getProtocolid());
            if (roomTempDataPointBean != null) {
                Object roomTempObj = device.getDpDataByDpID(Integer.parseInt(roomTempDataPointBean.getId()));
                if (roomTempObj != null && roomTempObj.toString().length() > 0) {
                    double roomTempValue = Double.parseDouble(roomTempObj.toString());
                    if (roomTempValue == 0) {
                        settemp5.setText("0.0" + roomTempDataPointBean.getUnit());
                    } else {
                        settemp5.setText(df.format(roomTempValue) + roomTempDataPointBean.getUnit());
                    }
                }
            }
        }
    }

    /**
     * 设置子面板5电源状态
     *
     * @param device
     */
    private void setChildPanel5Power(ProjectListResponse.Device device) {
        // Per-device power lookup for panel 5; 0 gives the white icon and 1 the blue one.
        if (device != null) {
            DatapointBean powerDataPointBean = Tools.getMrdqlgRoomPowerDataPointBean(device.getProtocolid());
            if (powerDataPointBean != null) {
                Object powerObj = device.getDpDataByDpID(Integer.parseInt(powerDataPointBean.getId()));
                if (powerObj != null && powerObj.toString().length() > 0) {
                    int powerValue = (int) Double.parseDouble(powerObj.toString());
                    if (powerValue == 0) {
                        image_kai_guan5.setImageResource(R.mipmap.ic_white_open);
                    } else if (powerValue == 1) {
                        image_kai_guan5.setImageResource(R.mipmap.ic_lan_open2);
                    }
                }
            }
        }
    }

    /**
     * 设置子面板5运行状态图标
     *
     * @param device
     */
    private void setChildPanel5OutStateImage(ProjectListResponse.Device device) {
        // Per-device run-status lookup for panel 5; 1 is cooling, 2 heating, anything else hidden.
        if (device != null) {
            DatapointBean runStateDataPointBean = Tools.getMrdqlgRoomRunstatusDataPointBean(device.getProtocolid());
            if (runStateDataPointBean != null) {
                Object runStateObj = device.getDpDataByDpID(Integer.parseInt(runStateDataPointBean.getId()));
                if (runStateObj != null && runStateObj.toString().length() > 0) {
                    int runStateValue = (int) Double.parseDouble(runStateObj.toString());
                    if (runStateValue == 1) {
                        //制冷
                        runmodeImage5.setVisibility(View.VISIBLE);
                        runmodeImage5.setImageResource(R.mipmap.mrdqlg_zhi_leng);
                    } else if (runStateValue == 2) {
                        //制热
                        runmodeImage5.setVisibility(View.VISIBLE);
                        runmodeImage5.setImageResource(R.mipmap.mrdqlg_zhi_re);
                    } else {
                        runmodeImage5.setVisibility(View.GONE);
                    }
                }
            }
        }
    }


    /**
     * 设置子面板6名称
     *
     * @param device
     */
    private void setChildPanel6RoomName(ProjectListResponse.Device device) {
        // Same naming rule as panel 1, written into room_name6.
        if (device != null) {
            String roomName = device.getRoomname();
            String name = device.getName();
            if (roomName != null && roomName.length() > 0 && name != null && name.length() > 0) {
                room_name6.setText(roomName + "-" + name);
            } else if (name != null && name.length() > 0) {
                room_name6.setText(name);
            } else {
                room_name6.setText(R.string.unknownDevice);
            }
        }
    }

    /**
     * 设置子面板6温度
     *
     * @param device
     */
    private void setChildPanel6Temp(ProjectListResponse.Device device) {
        // Per-device temperature lookup for panel 6; zero and negative zero both show as "0.0".
        if (device != null) {
            DatapointBean roomTempDataPointBean = Tools.getMrdqlgRoomTempDataPointBean(device.getProtocolid());
            if (roomTempDataPointBean != null) {
                Object roomTempObj = device.getDpDataByDpID(Integer.parseInt(roomTempDataPointBean.getId()));
                if (roomTempObj != null && roomTempObj.toString().length() > 0) {
                    double roomTempValue = Double.parseDouble(roomTempObj.toString());
                    if (roomTempValue == 0) {
                        settemp6.setText("0.0" + roomTempDataPointBean.getUnit());
                    } else {
                        settemp6.setText(df.format(roomTempValue) + roomTempDataPointBean.getUnit());
                    }
                }
            }
        }
    }

    /**
     * 设置子面板6电源状态
     *
     * @param device
     */
    private void setChildPanel6Power(ProjectListResponse.Device device) {
        // Per-device power lookup for panel 6; the value is truncated before comparing.
        if (device != null) {
            DatapointBean powerDataPointBean = Tools.getMrdqlgRoomPowerDataPointBean(device.getProtocolid());
            if (powerDataPointBean != null) {
                Object powerObj = device.getDpDataByDpID(Integer.parseInt(powerDataPointBean.getId()));
                if (powerObj != null && powerObj.toString().length() > 0) {
                    int powerValue = (int) Double.parseDouble(powerObj.toString());
                    if (powerValue == 0) {
                        image_kai_guan6.setImageResource(R.mipmap.ic_white_open);
                    } else if (powerValue == 1) {
                        image_kai_guan6.setImageResource(R.mipmap.ic_lan_open2);
                    }
                }
            }
        }
    }

    /**
     * 设置子面板6运行状态图标
     *
     * @param device
     */
    private void setChildPanel6OutStateImage(ProjectListResponse.Device device) {
        // Per-device run-status lookup for panel 6; the icon becomes visible again only for 1 or
        // 2.
        if (device != null) {
            DatapointBean runStateDataPointBean = Tools.getMrdqlgRoomRunstatusDataPointBean(device.getProtocolid());
            if (runStateDataPointBean != null) {
                Object runStateObj = device.getDpDataByDpID(Integer.parseInt(runStateDataPointBean.getId()));
                if (runStateObj != null && runStateObj.toString().length() > 0) {
                    int runStateValue = (int) Double.parseDouble(runStateObj.toString());
                    if (runStateValue == 1) {
                        //制冷
                        runmodeImage6.setVisibility(View.VISIBLE);
                        runmodeImage6.setImageResource(R.mipmap.mrdqlg_zhi_leng);
                    } else if (runStateValue == 2) {
                        //制热
                        runmodeImage6.setVisibility(View.VISIBLE);
                        runmodeImage6.setImageResource(R.mipmap.mrdqlg_zhi_re);
                    } else {
                        runmodeImage6.setVisibility(View.GONE);
                    }
                }
            }
        }
    }


    /**
     * 设置子面板7名称
     *
     * @param device
     */
    private void setChildPanel7RoomName(ProjectListResponse.Device device) {
        // Same naming rule as panel 1, written into room_name7.
        if (device != null) {
            String roomName = device.getRoomname();
            String name = device.getName();
            if (roomName != null && roomName.length() > 0 && name != null && name.length() > 0) {
                room_name7.setText(roomName + "-" + name);
            } else if (name != null && name.length() > 0) {
                room_name7.setText(name);
            } else {
                room_name7.setText(R.string.unknownDevice);
            }
        }
    }

    /**
     * 设置子面板7温度
     *
     * @param device
     */
    private void setChildPanel7Temp(ProjectListResponse.Device device) {
        // Per-device temperature lookup for panel 7; a non-numeric value makes Double.parseDouble
        // throw.
        if (device != null) {
            DatapointBean roomTempDataPointBean = Tools.getMrdqlgRoomTempDataPointBean(device.getProtocolid());
            if (roomTempDataPointBean != null) {
                Object roomTempObj = device.getDpDataByDpID(Integer.parseInt(roomTempDataPointBean.getId()));
                if (roomTempObj != null && roomTempObj.toString().length() > 0) {
                    double roomTempValue = Double.parseDouble(roomTempObj.toString());
                    if (roomTempValue == 0) {
                        settemp7.setText("0.0" + roomTempDataPointBean.getUnit());
                    } else {
                        settemp7.setText(df.format(roomTempValue) + roomTempDataPointBean.getUnit());
                    }
                }
            }
        }
    }

    /**
     * 设置子面板7电源状态
     *
     * @param device
     */
    private void setChildPanel7Power(ProjectListResponse.Device device) {
        // Per-device power lookup for panel 7; missing data leaves the icon as it was.
        if (device != null) {
            DatapointBean powerDataPointBean = Tools.getMrdqlgRoomPowerDataPointBean(device.getProtocolid());
            if (powerDataPointBean != null) {
                Object powerObj = device.getDpDataByDpID(Integer.parseInt(powerDataPointBean.getId()));
                if (powerObj != null && powerObj.toString().length() > 0) {
                    int powerValue = (int) Double.parseDouble(powerObj.toString());
                    if (powerValue == 0) {
                        image_kai_guan7.setImageResource(R.mipmap.ic_white_open);
                    } else if (powerValue == 1) {
                        image_kai_guan7.setImageResource(R.mipmap.ic_lan_open2);
                    }
                }
            }
        }
    }

    /**
     * 设置子面板7运行状态图标
     *
     * @param device
     */
    private void setChildPanel7OutStateImage(ProjectListResponse.Device device) {
        // Per-device run-status lookup for panel 7; values other than 1 and 2 hide the icon.
        if (device != null) {
            DatapointBean runStateDataPointBean = Tools.getMrdqlgRoomRunstatusDataPointBean(device.getProtocolid());
            if (runStateDataPointBean != null) {
                Object runStateObj = device.getDpDataByDpID(Integer.parseInt(runStateDataPointBean.getId()));
                if (runStateObj != null && runStateObj.toString().length() > 0) {
                    int runStateValue = (int) Double.parseDouble(runStateObj.toString());
                    if (runStateValue == 1) {
                        //制冷
                        runmodeImage7.setVisibility(View.VISIBLE);
                        runmodeImage7.setImageResource(R.mipmap.mrdqlg_zhi_leng);
                    } else if (runStateValue == 2) {
                        //制热
                        runmodeImage7.setVisibility(View.VISIBLE);
                        runmodeImage7.setImageResource(R.mipmap.mrdqlg_zhi_re);
                    } else {
                        runmodeImage7.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * 设置子面板8名称
     *
     * @param device
     */
    private void setChildPanel8RoomName(ProjectListResponse.Device device) {
        // Same naming rule as panel 1, written into room_name8.
        if (device != null) {
            String roomName = device.getRoomname();
            String name = device.getName();
            if (roomName != null && roomName.length() > 0 && name != null && name.length() > 0) {
                room_name8.setText(roomName + "-" + name);
            } else if (name != null && name.length() > 0) {
                room_name8.setText(name);
            } else {
                room_name8.setText(R.string.unknownDevice);
            }
        }
    }

    /**
     * 设置子面板8温度
     *
     * @param device
     */
    private void setChildPanel8Temp(ProjectListResponse.Device device) {
        // Per-device temperature lookup for panel 8, the last panel; list entries past index 7 are
        // not shown anywhere.
        if (device != null) {
            DatapointBean roomTempDataPointBean = Tools.getMrdqlgRoomTempDataPointBean(device.getProtocolid());
            if (roomTempDataPointBean != null) {
                Object roomTempObj = device.getDpDataByDpID(Integer.parseInt(roomTempDataPointBean.getId()));
                if (roomTempObj != null && roomTempObj.toString().length() > 0) {
                    double roomTempValue = Double.parseDouble(roomTempObj.toString());
                    if (roomTempValue == 0) {
                        settemp8.setText("0.0" + roomTempDataPointBean.getUnit());
                    } else {
                        settemp8.setText(df.format(roomTempValue) + roomTempDataPointBean.getUnit());
                    }
                }
            }
        }
    }

    /**
     * 设置子面板8电源状态
     *
     * @param device
     */
    private void setChildPanel8Power(ProjectListResponse.Device device) {
        // Per-device power lookup for panel 8; 0 gives the white icon, 1 the blue one.
        if (device != null) {
            DatapointBean powerDataPointBean = Tools.getMrdqlgRoomPowerDataPointBean(device.getProtocolid());
            if (powerDataPointBean != null) {
                Object powerObj = device.getDpDataByDpID(Integer.parseInt(powerDataPointBean.getId()));
                if (powerObj != null && powerObj.toString().length() > 0) {
                    int powerValue = (int) Double.parseDouble(powerObj.toString());
                    if (powerValue == 0) {
                        image_kai_guan8.setImageResource(R.mipmap.ic_white_open);
                    } else if (powerValue == 1) {
                        image_kai_guan8.setImageResource(R.mipmap.ic_lan_open2);
                    }
                }
            }
        }
    }

    /**
     * 设置子面板8运行状态图标
     *
     * @param device
     */
    private void setChildPanel8OutStateImage(ProjectListResponse.Device device) {
        // Per-device run-status lookup for panel 8; missing data keeps the current icon.
        if (device != null) {
            DatapointBean runStateDataPointBean = Tools.getMrdqlgRoomRunstatusDataPointBean(device.getProtocolid());
            if (runStateDataPointBean != null) {
                Object runStateObj = device.getDpDataByDpID(Integer.parseInt(runStateDataPointBean.getId()));
                if (runStateObj != null && runStateObj.toString().length() > 0) {
                    int runStateValue = (int) Double.parseDouble(runStateObj.toString());
                    if (runStateValue == 1) {
                        //制冷
                        runmodeImage8.setVisibility(View.VISIBLE);
                        runmodeImage8.setImageResource(R.mipmap.mrdqlg_zhi_leng);
                    } else if (runStateValue == 2) {
                        //制热
                        runmodeImage8.setVisibility(View.VISIBLE);
                        runmodeImage8.setImageResource(R.mipmap.mrdqlg_zhi_re);
                    } else {
                        runmodeImage8.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * 显示所有的面板
     */
    private void setAllPanelVisibility() {
        // Makes all eight panels visible whether or not a device backs them.
        chilePanelParent.setVisibility(View.VISIBLE);
        chilePanelParent2.setVisibility(View.VISIBLE);
        chilePanelParent3.setVisibility(View.VISIBLE);
        chilePanelParent4.setVisibility(View.VISIBLE);
        chilePanelParent5.setVisibility(View.VISIBLE);
        chilePanelParent6.setVisibility(View.VISIBLE);
        chilePanelParent7.setVisibility(View.VISIBLE);
        chilePanelParent8.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏所有的面板
     */
    private void setAllPanelGone() {
        // Hides all eight panels; onCreate calls it before setChildPanelData so only panels with a
        // device reappear.
        chilePanelParent.setVisibility(View.GONE);
        chilePanelParent2.setVisibility(View.GONE);
        chilePanelParent3.setVisibility(View.GONE);
        chilePanelParent4.setVisibility(View.GONE);
        chilePanelParent5.setVisibility(View.GONE);
        chilePanelParent6.setVisibility(View.GONE);
        chilePanelParent7.setVisibility(View.GONE);
        chilePanelParent8.setVisibility(View.GONE);
    }

    /**
     * Redraws the main unit from mDevice's datapoints. The getters it calls also resolve the
     * datapoint beans on first use, which the click handlers rely on later.
     */
    private void setData() {
        setDeviceName();
        setModeImage();
        setOpenState();
        setOpenSateText();
        setC02();
        setFveff();
        setPm25();
        setShengHuoReShui();
        setHumidity();
        setTemp();
        setSetTemp();
        setSpeedImage();
        setTemperatureProgressBar();
    }

    /**
     * 设置开关机状态
     */
    private void setOpenSateText() {
        // getPowerValue runs first because it resolves powerDataPointBean. The label takes the
        // name whose value equals the current one, e.g. names ["A","B"] with values [0,1] and
        // power 1 give "B"; with no match the label keeps its text.
        int currentPowerValue = getPowerValue();
        if (mDevice != null) {
            if (powerDataPointBean != null) {
                String id = powerDataPointBean.getId();
                String values = powerDataPointBean.getValues();
                List<Parameter> parameters = getParameters(id, powerDataPointBean.getNames(), values);
                if (parameters != null) {
                    int length = parameters.size();
                    for (int i = 0; i < length; i++) {
                        Parameter parameter = parameters.get(i);
                        if (parameter != null) {
                            int dpValue = parameter.getDpValue();
                            String dpText = parameter.getDpText();
                            if (dpValue == currentPowerValue) {
                                powerText.setText(dpText);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 风速设置
     */
    private void setSpeedImage() {
        // Speeds 1 to 3 choose their icon. 0, which getSpeedValue also returns for missing data,
        // or any other value makes the icon INVISIBLE, so it keeps its space in the layout.
        int currentSpeedValue = getSpeedValue();
        Log.e(TAG, "示例全联供空调风速：" + currentSpeedValue);
        if (currentSpeedValue == 1) {
            speedImage.setVisibility(View.VISIBLE);
            speedImage.setImageResource(R.mipmap.mrdqlg_speed1);
        } else if (currentSpeedValue == 2) {
            speedImage.setVisibility(View.VISIBLE);
            speedImage.setImageResource(R.mipmap.mrdqlg_speed2);
        } else if (currentSpeedValue == 3) {
            speedImage.setVisibility(View.VISIBLE);
            speedImage.setImageResource(R.mipmap.mrdqlg_speed3);
        } else {
            speedImage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 获取速度数据点的值
     *
     * @return
     */
    private int getSpeedValue() {
        // Pattern shared by the get*Value methods: resolve the bean once from the unit's protocol
        // id, read the datapoint, and truncate the parsed double, e.g. 2.0 gives 2. No device,
        // bean or data gives 0, so 0 also means unknown.
        if (mDevice != null) {
            int protocolId = mDevice.getProtocolid();
            if (speedDataPointBean == null) {
                speedDataPointBean = Tools.getMrdqlgCenterFansetDataPointBean(protocolId);
            }
            if (speedDataPointBean != null) {
                int speedDataPointID = Integer.parseInt(speedDataPointBean.getId());
                Object speedObj = mDevice.getDpDataByDpID(speedDataPointID);
                if (speedObj != null && speedObj.toString() != null && speedObj.toString().length() > 0) {
                    double currentSpeedValue = Double.parseDouble(speedObj.toString());
                    return (int) currentSpeedValue;
                }
            }
        }

        return 0;
    }

    /**
     * 理想温度拉杆设置
     */
    private void setTemperatureProgressBar() {
        // getSetTempValue runs first so the limits it loads are the ones applied. setMin exists
        // only from API 26; below that the bar starts at 0 and spans 0 to the maximum. The
        // progress drops the fraction while the label keeps it, e.g. 23.5 gives progress 23 and
        // text "23.5".
        double currentSetTempValue = getSetTempValue();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            temperatureProgressSeekBar.setMin(temperatureMinValue);
        }
        temperatureProgressSeekBar.setMax(temperatureMaxValue);
        temperatureProgressSeekBar.setProgress((int) currentSetTempValue);
        setTemperature.setText("" + currentSetTempValue);
    }

    /**
     * 设置理想温度的值
     */
    private void setSetTemp() {
        // Reading the value also refreshes the limits; the set point reaches the screen through
        // setTemperatureProgressBar.
        double currentSetTempValue = getSetTempValue();
        Log.e(TAG, "理想温度:" + currentSetTempValue);
    }

    /**
     * 获取理想温度数据，同时更新温度的上下限
     *
     * @return
     */
    private double getSetTempValue() {
        // Besides returning the set point, overwrites temperatureMinValue and temperatureMaxValue
        // from the bean on every call; min and max must be integer strings, since "15.5" makes
        // Integer.parseInt throw. The value is not truncated, so half degrees survive. Returns 0.0
        // when no value is known.
        if (mDevice != null) {
            int protocolId = mDevice.getProtocolid();
            if (setTempDataPointBean == null) {
                setTempDataPointBean = Tools.getMrdqlgCenterSettempDataPointBean(protocolId);
            }
            if (setTempDataPointBean != null) {
                String id = setTempDataPointBean.getId();
                String min = setTempDataPointBean.getMin();
                String max = setTempDataPointBean.getMax();
                if (min != null && min.length() > 0) {
                    temperatureMinValue = Integer.parseInt(min);
                }
                if (max != null && max.length() > 0) {
                    temperatureMaxValue = Integer.parseInt(max);
                }
                int dpId = Integer.parseInt(id);
                Object setTempObj = mDevice.getDpDataByDpID(dpId);
                if (setTempObj != null && setTempObj.toString() != null && setTempObj.toString().length() > 0) {
                    double currentSetTempValue = Double.parseDouble(setTempObj.toString());
                    return currentSetTempValue;
                }
            }
        }
        return 0.0;
    }


    /**
     * 设置回风温度(室温)
     */
    private void setTemp() {
        // The room temperature is truncated, e.g. 24.8 shows as "24", and the same integer is
        // passed to the polygon view.
        int currentTempValue = getTempValue();
        roomTemperatureText.setText("" + currentTempValue);
        Log.e(TAG, "回风温度（室温）:" + currentTempValue);

        if (polygonSettingView != null) {
            polygonSettingView.setRoomTemperature(currentTempValue);
            polygonSettingView.invalidate();
        }
    }

    /**
     * 获取温度数据
     *
     * @return
     */
    private int getTempValue() {
        if (mDevice != null) {
            int protocolId = mDevice.getProtocolid();
            if (tempDataPointBean == null) {
                tempDataPointBean = Tools.getMrdqlgCenterTempDataPointBean(protocolId);
            }
            if (tempDataPointBean != null) {
                int tempDataPointID = Integer.parseInt(tempDataPointBean.getId());
                Object tempObj = mDevice.getDpDataByDpID(tempDataPointID);
                if (tempObj != null && tempObj.toString() != null && tempObj.toString().length() > 0) {
                    double currentTempValue = Double.parseDouble(tempObj.toString());
                    return (int) currentTempValue;
                }
            }
        }
        return 0;
    }

    /**
     * 设置回风湿度
     */
    private void setHumidity() {
        // Humidity is truncated like the room temperature, e.g. 55.7 shows as "55"; missing data
        // shows "0".
        int currentSnrhumiValue = getHumidityValue();
        Log.e(TAG, "回风湿度（湿度）:" + currentSnrhumiValue);
        humidityText.setText("" + currentSnrhumiValue);
        if (polygonSettingView != null) {
            polygonSettingView.setHumidity(currentSnrhumiValue);
            polygonSettingView.invalidate();
        }
    }

    /**
     * 获取湿度数据
     *
     * @return
     */
    private int getHumidityValue() {
        // Same lazy-bean pattern; returns 0 when the device, the humidity bean or its value is
        // missing.
        if (mDevice != null) {
            int protocolId = mDevice.getProtocolid();
            if (snrhumiDataPointBean == null) {
                snrhumiDataPointBean = Tools.getMrdqlgCenterSnrhumiDataPointBean(protocolId);
            }
            if (snrhumiDataPointBean != null) {
                int snrHumiDataPointID = Integer.parseInt(snrhumiDataPointBean.getId());
                Object snrHumiObj = mDevice.getDpDataByDpID(snrHumiDataPointID);
                if (snrHumiObj != null && snrHumiObj.toString() != null && snrHumiObj.toString().length() > 0) {
                    double currentSnrHumiValue = Double.parseDouble(snrHumiObj.toString());
                    return (int) currentSnrHumiValue;
                }
            }
        }
        return 0;
    }

    /**
     * 设置生活热水
     */
    private void setShengHuoReShui() {
        // Only logged and passed to the polygon view; no text view on this screen shows it.
        int currentShengHuoReShuiValue = getShengHuoReShuiValue();
        Log.e(TAG, "生活热水:" + currentShengHuoReShuiValue);
        if (polygonSettingView != null) {
            polygonSettingView.setHotWaterTemperature(currentShengHuoReShuiValue);
            polygonSettingView.invalidate();
        }
    }

    /**
     * 获取生活热水数据
     *
     * @return
     */
    private int getShengHuoReShuiValue() {
        // Same lazy-bean pattern for the hot-water temperature; the fraction is dropped, e.g. 48.9
        // gives 48.
        if (mDevice != null) {
            int protocolId = mDevice.getProtocolid();
            if (shrstempDataPointBean == null) {
                shrstempDataPointBean = Tools.getMrdqlgCenterShrstempDataPointBean(protocolId);
            }
            if (shrstempDataPointBean != null) {
                int shrstempDataPointID = Integer.parseInt(shrstempDataPointBean.getId());
                Object shrstempObj = mDevice.getDpDataByDpID(shrstempDataPointID);
                if (shrstempObj != null && shrstempObj.toString() != null && shrstempObj.toString().length() > 0) {
                    double currentPm25Value = Double.parseDouble(shrstempObj.toString());
                    return (int) currentPm25Value;
                }
            }
        }
        return 0;
    }

    /**
     * 设置Pm25
     */
    public void setPm25() {
        // Only logged and drawn by the polygon view.
        int currentPm25Value = getPm25Value();
        Log.e(TAG, "Pm2.5:" + currentPm25Value);
        if (polygonSettingView != null) {
            polygonSettingView.setPm25(currentPm25Value);
            polygonSettingView.invalidate();
        }
    }

    /**
     * 获取Pm25数据
     *
     * @return
     */
    private int getPm25Value() {
        // Same lazy-bean pattern for PM2.5; missing data gives 0.
        if (mDevice != null) {
            int protocolId = mDevice.getProtocolid();
            if (pm25DataPointBean == null) {
                pm25DataPointBean = Tools.getMrdqlgCenterPm25DataPointBean(protocolId);
            }
            if (pm25DataPointBean != null) {
                int pm25DataPointID = Integer.parseInt(pm25DataPointBean.getId());
                Object pm25Obj = mDevice.getDpDataByDpID(pm25DataPointID);
                if (pm25Obj != null && pm25Obj.toString() != null && pm25Obj.toString().length() > 0) {
                    double currentPm25Value = Double.parseDouble(pm25Obj.toString());
                    return (int) currentPm25Value;
                }
            }
        }
        return 0;
    }

    /**
     * 设置新风效率
     */
    private void setFveff() {
        // Only logged and drawn by the polygon view.
        int currentFveffValue = getFveffValue();
        Log.e(TAG, "新风效率:" + currentFveffValue);
        if (polygonSettingView != null) {
            polygonSettingView.setFreshAirEfficiency(currentFveffValue);
            polygonSettingView.invalidate();
        }

    }

    /**
     * 设置Co2
     */
    private void setC02() {
        // Only logged and drawn by the polygon view.
        int currentCo2Value = getCo2Value();
        Log.e(TAG, "Co2:" + currentCo2Value);
        if (polygonSettingView != null) {
            polygonSettingView.setCo2(currentCo2Value);
            polygonSettingView.invalidate();
        }
    }

    /**
     * 获取新风效率数据
     *
     * @return
     */
    private int getFveffValue() {
        // Same lazy-bean pattern for fresh-air efficiency; missing data gives 0.
        if (mDevice != null) {
            int protocolId = mDevice.getProtocolid();
            if (fveffDataPointBean == null) {
                fveffDataPointBean = Tools.getMrdqlgCenterFveffDataPointBean(protocolId);
            }
            if (fveffDataPointBean != null) {
                int fveffDataPointID = Integer.parseInt(fveffDataPointBean.getId());
                Object fveffObj = mDevice.getDpDataByDpID(fveffDataPointID);
                if (fveffObj != null && fveffObj.toString() != null && fveffObj.toString().length() > 0) {
                    double currentFveffValue = Double.parseDouble(fveffObj.toString());
                    return (int) currentFveffValue;
                }
            }
        }
        return 0;
    }

    /**
     * 获取Co2数据
     *
     * @return
     */
    private int getCo2Value() {
        // Same lazy-bean pattern for CO2; the value is truncated before it reaches the view.
        if (mDevice != null) {
            int protocolId = mDevice.getProtocolid();
            if (co2DataPointBean == null) {
                co2DataPointBean = Tools.getMrdqlgCenterSnrCo2DataPointBean(protocolId);
            }
            if (co2DataPointBean != null) {
                int co2DataPointID = Integer.parseInt(co2DataPointBean.getId());
                Object co2Obj = mDevice.getDpDataByDpID(co2DataPointID);
                if (co2Obj != null && co2Obj.toString() != null && co2Obj.toString().length() > 0) {
                    double currentCo2Value = Double.parseDouble(co2Obj.toString());
                    return (int) currentCo2Value;
                }
            }
        }
        return 0;
    }

    /**
     * 设置模式图标
     */
    private void setModeImage() {
        // getModeValue runs first because it resolves modeDataPointBean. queryChildPanelRunState
        // must run before modeText is set, because it detects a mode change by comparing the text
        // on screen with the new name.
        int currentModeValue = getModeValue();
        if (mDevice != null) {
            if (modeDataPointBean != null) {
                String id = modeDataPointBean.getId();
                String values = modeDataPointBean.getValues();
                List<Parameter> parameters = getParameters(id, modeDataPointBean.getNames(), values);
                if (parameters != null) {
                    // The Parameter for the current value comes from Tools.filterParameter; a null
                    // result leaves the mode text and icon as they were.
                    Parameter parameter = Tools.filterParameter(parameters, currentModeValue);
                    if (parameter != null) {
                        String dpText = parameter.getDpText();
                        queryChildPanelRunState(dpText);
                        if (dpText != null) {
                            modeText.setText(dpText);
                            // The icon is chosen by substring of the localized names loaded in
                            // initData, tested in this order; a name matching none keeps the
                            // previous icon.
                            if (dpText.contains(cold)) {
                                modeImage.setImageResource(R.mipmap.mrdqlg_zhi_leng2);
                            } else if (dpText.contains(heat)) {
                                modeImage.setImageResource(R.mipmap.mrdqlg_zhi_re2);
                            } else if (dpText.contains(fresh_air)) {
                                modeImage.setImageResource(R.mipmap.mrdqlg_xin_feng);
                            } else if (dpText.contains(dehumidify)) {
                                modeImage.setImageResource(R.mipmap.mrdqlg_chu_shi);
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * 模式变化时查询子面板的运行状态
     *
     * @param dpText
     */
    private void queryChildPanelRunState(String dpText) {
        // When the new mode name differs from the one on screen, asks every child panel for its
        // datapoints through Tools.queryDp so their run-state icons can follow the new mode.
        // Nothing is queried while the child list or childPanelRunStetPointBean is null, as on the
        // first setData in onCreate.
        if (dpText != null && modeText != null) {
            String runState = modeText.getText().toString();
            if (runState != null && !runState.equals(dpText)) {
                if (childPanelList != null && childPanelRunStetPointBean != null) {
                    int size = childPanelList.size();
                    for (int i = 0; i < size; i++) {
                        ProjectListResponse.Device device = childPanelList.get(i);
                        if (device != null) {
                            Tools.queryDp(device, null);
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取模式数据
     *
     * @return
     */
    public int getModeValue() {
        // Resolves the mode bean on first call; 0 for missing data, which controlMode and
        // switchMode1 treat like a real mode 0.
        if (mDevice != null) {
            int protocolId = mDevice.getProtocolid();
            if (modeDataPointBean == null) {
                modeDataPointBean = Tools.getMrdqlgCenterModeDataPointBean(protocolId);
            }
            if (modeDataPointBean != null) {
                int modeDataPointID = Integer.parseInt(modeDataPointBean.getId());
                Object modeObj = mDevice.getDpDataByDpID(modeDataPointID);
                if (modeObj != null && modeObj.toString() != null && modeObj.toString().length() > 0) {
                    double currentModeValue = Double.parseDouble(modeObj.toString());
                    return (int) currentModeValue;
                }
            }
        }
        return 0;
    }

    /**
     * 设置开关机图标
     */
    private void setOpenState() {
        // 0 shows the closed icon and 1 the open one; other values keep the current icon. Missing
        // data reads as 0 and therefore shows closed.
        int currentPowerValue = getPowerValue();
        if (currentPowerValue == 0) {
            powerImage.setImageResource(R.mipmap.mrdqlg_close);
        } else if (currentPowerValue == 1) {
            powerImage.setImageResource(R.mipmap.mrdqlg_open);
        }
    }


    /**
     * 获取开关机数据
     *
     * @return
     */
    private int getPowerValue() {
        // Same lazy-bean pattern; returns 0 for missing data, so the power toggle then sends 1.
        if (mDevice != null) {
            int protocolId = mDevice.getProtocolid();
            if (powerDataPointBean == null) {
                powerDataPointBean = Tools.getMrdqlgCenterPowerDataPointBean(protocolId);
            }
            if (powerDataPointBean != null) {
                int powerDataPointID = Integer.parseInt(powerDataPointBean.getId());
                Object powerObj = mDevice.getDpDataByDpID(powerDataPointID);
                if (powerObj != null && powerObj.toString() != null && powerObj.toString().length() > 0) {
                    double currentPowerValue = Double.parseDouble(powerObj.toString());
                    return (int) currentPowerValue;
                }
            }
        }
        return 0;
    }

    @Override
    protected void onResume() {
        // Each return to this screen asks for fresh datapoints of the unit and of every child
        // panel. This method changes no view; resulting messages are applied through
        // receiveRabbitMQMessageEvent.
        super.onResume();
        mQueryDeviceAllDpState();
        mQueryChildDeviceDpState();

    }

    /**
     * One command object and one inner bean are reused by every send. A command must be serialized
     * with gson.toJson before the next getQueryDevieData call, as each caller here does, or its
     * contents are overwritten.
     */
    SetDeviceDpData queryDeviceData = new SetDeviceDpData();
    SetDeviceDpData.DevdpmsgBean devdpmsgBean = new SetDeviceDpData.DevdpmsgBean();

    /**
     * Recreates the shared objects if they are null, writes device id, datapoint id and value into
     * the bean, and returns the shared command; e.g. (12, 5, 1) yields a devdpmsg with devid 12,
     * dpid 5 and data 1.
     */
    private SetDeviceDpData getQueryDevieData(int deviceId, int dpId, Object value) {
        if (devdpmsgBean == null) {
            devdpmsgBean = new SetDeviceDpData.DevdpmsgBean();
        }
        if (queryDeviceData == null) {
            queryDeviceData = new SetDeviceDpData();
        }
        devdpmsgBean.setDevid(deviceId);
        devdpmsgBean.setDpid(dpId);
        devdpmsgBean.setData(value);
        queryDeviceData.setDevdpmsg(devdpmsgBean);
        return queryDeviceData;
    }

    /**
     * 查询当前设备所有的状态
     */
    public void mQueryDeviceAllDpState() {
        // No query is sent without an intent device.
        if (mDevice != null) {
            Tools.queryDp(mDevice, null);
        }
    }


    /**
     * 查询子面板的当前状态
     */
    private void mQueryChildDeviceDpState() {
        // Null entries are skipped; with no child list nothing is sent.
        if (childPanelList != null) {
            int size = childPanelList.size();
            for (int i = 0; i < size; i++) {
                ProjectListResponse.Device device = childPanelList.get(i);
                if (device != null) {
                    Tools.queryDp(device, null);
                }
            }
        }
    }

    /**
     * The localized mode names loaded here are what setModeImage matches against, so this must run
     * before setData.
     */
    private void initData() {
        cold = MyApplication.context.getString(R.string.cold);
        heat = MyApplication.context.getString(R.string.heat);
        fresh_air = MyApplication.context.getString(R.string.fresh_air);
        dehumidify = MyApplication.context.getString(R.string.dehumidify);
        hint = MyApplication.context.getString(R.string.hint);
        certain = MyApplication.context.getString(R.string.confirm);
        temperatureCannotBeHigherThan = MyApplication.context.getString(R.string.temperatureCannotBeHigherThan);
        temperatureCannotBeLowerThan = MyApplication.context.getString(R.string.temperatureCannotBeLowerThan);
        areYouSureYouWantToSwitchToCoolingMode = MyApplication.context.getString(R.string.areYouSureYouWantToSwitchToCoolingMode);
        areYouSureYouWantToSwitchToHeatingMode = MyApplication.context.getString(R.string.areYouSureYouWantToSwitchToHeatingMode);
        areYouSureYouWantToSwitchToFreshAirMode = MyApplication.context.getString(R.string.areYouSureYouWantToSwitchToFreshAirMode);
        areYouSureYouWantToSwitchToDehumidifyMode = MyApplication.context.getString(R.string.areYouSureYouWantToSwitchToDehumidifyMode);
        // The two extras are read separately: commands go to this id, while message matching and
        // the child lookup use the serialized Device.
        mDeviceID = getIntent().getIntExtra("DeviceID", -1);
        mDevice = (ProjectListResponse.Device) getIntent().getSerializableExtra("Device");
        if (mDevice != null) {
            // The copy is cleared before filling so it holds exactly the intent device's
            // datapoints.
            mDpBeanList.clear();
            mDpBeanList.addAll(mDevice.getDplist());
        }
    }


    /**
     * Needs initView first; all these views are handled by this activity's onClick.
     */
    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
        image_more_parent.setOnClickListener(this);

        modeImage.setOnClickListener(this);
        powerImage.setOnClickListener(this);
        temperatureReduceImage.setOnClickListener(this);
        temperatureIncreaseImage.setOnClickListener(this);
        all_open_and_close.setOnClickListener(this);

        // Nothing happens while the thumb moves; only the release sends a value.
        temperatureProgressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Sends once when the finger lifts. The progress is a whole number, so the bar
                // sets whole degrees while the +/- buttons step by 0.5.
                int progress = seekBar.getProgress();

                // Nothing is sent until setData has resolved setTempDataPointBean.
                if (setTempDataPointBean != null) {
                    String id = setTempDataPointBean.getId();
                    if (id != null && id.length() > 0) {
                        int idDp = Integer.parseInt(id);
                        SetDeviceDpData queryDevieData = getQueryDevieData(mDeviceID, idDp, progress);
                        if (queryDevieData != null) {
                            MQClient.getInstance().sendMessage(gson.toJson(queryDevieData));
                        }
                    }
                }
            }
        });

        chilePanelParent.setOnClickListener(this);
        chilePanelParent2.setOnClickListener(this);
        chilePanelParent3.setOnClickListener(this);
        chilePanelParent4.setOnClickListener(this);
        chilePanelParent5.setOnClickListener(this);
        chilePanelParent6.setOnClickListener(this);
        chilePanelParent7.setOnClickListener(this);
        chilePanelParent8.setOnClickListener(this);

        openParent.setOnClickListener(this);
        openParent2.setOnClickListener(this);
        openParent3.setOnClickListener(this);
        openParent4.setOnClickListener(this);
        openParent5.setOnClickListener(this);
        openParent6.setOnClickListener(this);
        openParent7.setOnClickListener(this);
        openParent8.setOnClickListener(this);
        speedImageParent.setOnClickListener(this);
    }

    /**
     * Every id must exist in mrdqlg_kong_tiao_activity; a missing one leaves its field null and
     * the first call on it throws NullPointerException.
     */
    private void initView() {
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        image_more_parent = findViewById(R.id.image_more_parent);
        modeImage = (ImageView) findViewById(R.id.modeImage);
        modeText = (TextView) findViewById(R.id.modeText);
        powerImage = (ImageView) findViewById(R.id.powerImage);
        powerText = (TextView) findViewById(R.id.powerText);
        temperatureReduceImage = (ImageView) findViewById(R.id.temperatureReduceImage);
        temperatureIncreaseImage = (ImageView) findViewById(R.id.temperatureIncreaseImage);
        polygonSettingView = (PolygonSettingView) findViewById(R.id.polygonSettingView);
        all_open_and_close = (ImageView) findViewById(R.id.all_open_and_close);
        idealTemperature = (TextView) findViewById(R.id.setTemp_tv);
        temperatureProgressSeekBar = (SeekBar) findViewById(R.id.temperatureProgressSeekBar);
        setTemperature = (TextView) findViewById(R.id.setTemperature);
        speedImage = (ImageView) findViewById(R.id.speedImage);
        chilePanelParent8 = findViewById(R.id.chilePanelParent8);
        chilePanelParent7 = findViewById(R.id.chilePanelParent7);
        chilePanelParent6 = findViewById(R.id.chilePanelParent6);
        chilePanelParent5 = findViewById(R.id.chilePanelParent5);
        chilePanelParent4 = findViewById(R.id.chilePanelParent4);
        chilePanelParent3 = findViewById(R.id.chilePanelParent3);
        chilePanelParent2 = findViewById(R.id.chilePanelParent2);
        chilePanelParent = findViewById(R.id.chilePanelParent);
        room_name8 = (TextView) findViewById(R.id.room_name8);
        room_name7 = (TextView) findViewById(R.id.room_name7);
        room_name6 = (TextView) findViewById(R.id.room_name6);
        room_name5 = (TextView) findViewById(R.id.room_name5);
        room_name4 = (TextView) findViewById(R.id.room_name4);
        room_name3 = (TextView) findViewById(R.id.room_name3);
        room_name2 = (TextView) findViewById(R.id.room_name2);
        room_name = (TextView) findViewById(R.id.room_name);
        settemp8 = (TextView) findViewById(R.id.settemp8);
        settemp7 = (TextView) findViewById(R.id.settemp7);
        settemp6 = (TextView) findViewById(R.id.settemp6);
        settemp5 = (TextView) findViewById(R.id.settemp5);
        settemp4 = (TextView) findViewById(R.id.settemp4);
        settemp3 = (TextView) findViewById(R.id.settemp3);
        settemp2 = (TextView) findViewById(R.id.settemp2);
        settemp = (TextView) findViewById(R.id.settemp);
        runmodeImage8 = (ImageView) findViewById(R.id.runmodeImage8);
        runmodeImage7 = (ImageView) findViewById(R.id.runmodeImage7);
        runmodeImage6 = (ImageView) findViewById(R.id.runmodeImage6);
        runmodeImage5 = (ImageView) findViewById(R.id.runmodeImage5);
        runmodeImage4 = (ImageView) findViewById(R.id.runmodeImage4);
        runmodeImage3 = (ImageView) findViewById(R.id.runmodeImage3);
        runmodeImage2 = (ImageView) findViewById(R.id.runmodeImage2);
        runmodeImage = (ImageView) findViewById(R.id.runmodeImage);
        openParent8 = findViewById(R.id.openParent8);
        openParent7 = findViewById(R.id.openParent7);
        openParent6 = findViewById(R.id.openParent6);
        openParent5 = findViewById(R.id.openParent5);
        openParent4 = findViewById(R.id.openParent4);
        openParent3 = findViewById(R.id.openParent3);
        openParent2 = findViewById(R.id.openParent2);
        openParent = findViewById(R.id.openParent);
        image_kai_guan8 = (ImageView) findViewById(R.id.image_kai_guan8);
        image_kai_guan7 = (ImageView) findViewById(R.id.image_kai_guan7);
        image_kai_guan6 = (ImageView) findViewById(R.id.image_kai_guan6);
        image_kai_guan5 = (ImageView) findViewById(R.id.image_kai_guan5);
        image_kai_guan4 = (ImageView) findViewById(R.id.image_kai_guan4);
        image_kai_guan3 = (ImageView) findViewById(R.id.image_kai_guan3);
        image_kai_guan2 = (ImageView) findViewById(R.id.image_kai_guan2);
        image_kai_guan = (ImageView) findViewById(R.id.image_kai_guan);
        humidityText = (TextView) findViewById(R.id.humidityText);
        roomTemperatureText = (TextView) findViewById(R.id.roomTemperatureText);
        speedImageParent = findViewById(R.id.speedImageParent);

    }

    /**
     * Panel and power views map to list indices 0 to 7; the target methods do nothing for an index
     * past the end of the child list.
     */
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.image_more_parent:
                gotoMoreSettingActivity();
                break;
            case R.id.modeImage://切换模式
                switchMode1();
                break;
            case R.id.powerImage://开关机
                controlPower();
                break;
            case R.id.temperatureReduceImage:
                controlTemperatureReduce();
                break;
            case R.id.temperatureIncreaseImage:
                controlTemperatureIncrease();
                break;
            case R.id.speedImageParent://切换速度
                controlSpeed();
                break;
            case R.id.chilePanelParent:
                gotoChildPanelDetailsActivity(0);
                break;
            case R.id.chilePanelParent2:
                gotoChildPanelDetailsActivity(1);
                break;
            case R.id.chilePanelParent3:
                gotoChildPanelDetailsActivity(2);
                break;
            case R.id.chilePanelParent4:
                gotoChildPanelDetailsActivity(3);
                break;
            case R.id.chilePanelParent5:
                gotoChildPanelDetailsActivity(4);
                break;
            case R.id.chilePanelParent6:
                gotoChildPanelDetailsActivity(5);
                break;
            case R.id.chilePanelParent7:
                gotoChildPanelDetailsActivity(6);
                break;
            case R.id.chilePanelParent8:
                gotoChildPanelDetailsActivity(7);
                break;
            case R.id.openParent:
                controlChildPanelPower(0);//控制子面板电源
                break;
            case R.id.openParent2:
                controlChildPanelPower(1);//控制子面板电源
                break;
            case R.id.openParent3:
                controlChildPanelPower(2);//控制子面板电源
                break;
            case R.id.openParent4:
                controlChildPanelPower(3);//控制子面板电源
                break;
            case R.id.openParent5:
                controlChildPanelPower(4);//控制子面板电源
                break;
            case R.id.openParent6:
                controlChildPanelPower(5);//控制子面板电源
                break;
            case R.id.openParent7:
                controlChildPanelPower(6);//控制子面板电源
                break;
            case R.id.openParent8:
                controlChildPanelPower(7);//控制子面板电源
                break;
            case R.id.all_open_and_close:
                setAllOpenState();
                break;

            default:
                break;
        }
    }


    /**
     * 打开对应的设备详情页面
     *
     * @param index
     */
    private void gotoChildPanelDetailsActivity(int index) {
        // The tapped panel's device goes to MrdqlgRoomDetailsActivity3 under "Device"; a panel
        // with no device behind it does nothing.
        if (childPanelList != null && index < childPanelList.size()) {
            ProjectListResponse.Device device = childPanelList.get(index);
            if (device != null) {
                Intent intent = new Intent(MrdqlgKongTiaoActivity.this, MrdqlgRoomDetailsActivity3.class);
                intent.putExtra("Device", device);
                startActivity(intent);
            }
        }
    }

    /**
     * 控制子面板电源
     *
     * @param index
     */
    private void controlChildPanelPower(int index) {
        // Toggles from the last known value: 0 sends 1 and 1 sends 0 to the child's own device id.
        // A missing or empty value, or any other number, sends nothing. The icon changes only when
        // a later message updates the child's datapoint.
        if (childPanelList != null && index < childPanelList.size()) {
            ProjectListResponse.Device device = childPanelList.get(index);
            if (device != null) {
                int deviceID = device.getDeviceid();
                DatapointBean dataPointBean = Tools.getMrdqlgRoomPowerDataPointBean(device.getProtocolid());
                if (dataPointBean != null) {
                    String id = dataPointBean.getId();
                    if (id != null) {
                        int dpId = Integer.parseInt(id);
                        Object powerObj = device.getDpDataByDpID(dpId);
                        if (powerObj != null && powerObj.toString().length() > 0) {
                            double currentValue = Double.parseDouble(powerObj.toString());
                            int powerValue = (int) currentValue;
                            if (powerValue == 0) {
                                MQClient.getInstance().sendMessage(gson.toJson(getQueryDevieData(deviceID, dpId, 1)));
                            } else if (powerValue == 1) {
                                MQClient.getInstance().sendMessage(gson.toJson(getQueryDevieData(deviceID, dpId, 0)));
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * 风速控制
     */
    private void controlSpeed() {
        // Cycles 1 to 2 to 3 and back to 1; any other current value, such as 0 for missing data,
        // goes to 1. Does nothing until setData has resolved speedDataPointBean.
        if (speedDataPointBean != null) {
            String id = speedDataPointBean.getId();
            if (id != null && id.length() > 0) {
                int idDp = Integer.parseInt(id);
                int currentSpeedValue = getSpeedValue();
                int setSpeedValue = 0;
                if (currentSpeedValue == 1) {
                    setSpeedValue = 2;
                } else if (currentSpeedValue == 2) {
                    setSpeedValue = 3;
                } else {
                    setSpeedValue = 1;
                }

                SetDeviceDpData queryDeviceData = getQueryDevieData(mDeviceID, idDp, setSpeedValue);
                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
            }
        }
    }

    /**
     * 跳转到更多设置界面
     */
    private void gotoMoreSettingActivity() {
        // Passes the unit itself and its id, inner id and name; mDevice must be non-null here or
        // the getters throw.
        Intent intent = new Intent(this, MrdqlgKongTiaoMoreActivity.class);
        intent.putExtra("Device", mDevice);
        intent.putExtra("DeviceID", mDevice.getDeviceid());
        intent.putExtra("DeviceInnerID", mDevice.getInnerid());
        intent.putExtra("DeviceName", mDevice.getName());
        startActivity(intent);
    }


    /**
     * 温度拉杆升高
     */
    private void controlTemperatureIncrease() {
        // getSetTempValue reloads the limits before they are compared. With limits 15 and 35: 10
        // sends 15, 22.5 sends 23.0, and 35 shows the warning and sends 35 again.
        if (setTempDataPointBean != null) {
            String id = setTempDataPointBean.getId();
            if (id != null && id.length() > 0) {
                int idDp = Integer.parseInt(id);
                double currentTempValue = getSetTempValue();
                SetDeviceDpData setDeviceDpData = null;
                if (currentTempValue < temperatureMinValue) {
                    //判断温度值低于最低值
                    setDeviceDpData = getQueryDevieData(mDeviceID, idDp, temperatureMinValue);
                } else if (currentTempValue >= temperatureMaxValue) {
                    //判断是否高于最大值
                    AlertDialog.Builder builder = new AlertDialog.Builder(MrdqlgKongTiaoActivity.this);
                    builder.setTitle(hint);
                    builder.setMessage(temperatureCannotBeHigherThan + temperatureMaxValue + "℃");
                    builder.setPositiveButton(certain, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    // The dialog only informs; the command below is still sent.
                    builder.create().show();
                    setDeviceDpData = getQueryDevieData(mDeviceID, idDp, temperatureMaxValue);
                } else {
                    setDeviceDpData = getQueryDevieData(mDeviceID, idDp, currentTempValue + 0.5);
                }
                if (setDeviceDpData != null) {
                    MQClient.getInstance().sendMessage(gson.toJson(setDeviceDpData));
                }
            }
        }
    }


    /**
     * 温度拉杆减小
     */
    private void controlTemperatureReduce() {
        // Mirror of the increase. With limits 15 and 35: 15 or less shows the warning and sends
        // 15, 40 sends 35, and 22.5 sends 22.0.
        if (setTempDataPointBean != null) {
            String id = setTempDataPointBean.getId();
            if (id != null && id.length() > 0) {
                int idDp = Integer.parseInt(id);
                double currentTempValue = getSetTempValue();
                SetDeviceDpData setDeviceDpData = null;
                if (currentTempValue <= temperatureMinValue) {
                    //判断温度低低于最低值
                    AlertDialog.Builder builder = new AlertDialog.Builder(MrdqlgKongTiaoActivity.this);
                    builder.setTitle(hint);
                    builder.setMessage(temperatureCannotBeLowerThan + temperatureMinValue + "℃");
                    builder.setPositiveButton(certain, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                    setDeviceDpData = getQueryDevieData(mDeviceID, idDp, temperatureMinValue);
                } else if (currentTempValue > temperatureMaxValue) {
                    //判断是否高于最大值
                    setDeviceDpData = getQueryDevieData(mDeviceID, idDp, temperatureMaxValue);
                } else {
                    setDeviceDpData = getQueryDevieData(mDeviceID, idDp, currentTempValue - 0.5);
                }
                if (setDeviceDpData != null) {
                    MQClient.getInstance().sendMessage(gson.toJson(setDeviceDpData));
                }
            }
        }
    }

    /**
     * 总开和关
     */
    private void setAllOpenState() {
        // Works only with at least one child. The hint screen gets the current open count, and its
        // OK result is handled in onActivityResult under request code 101.
        if (childPanelList != null && childPanelList.size() > 0) {
            int openDeviceCount = getOpenNumber(childPanelList);
            Intent intent = new Intent(MrdqlgKongTiaoActivity.this, OpenDeviceHintDialog.class);
            intent.putExtra("Function", "mrdqlgroom");
            intent.putExtra("OpenDeviceNumber", openDeviceCount);
            startActivityForResult(intent, 101);
        }
    }

    /**
     * 切换模式
     */
    private void controlMode() {
        // Next mode from the current one: 0 to 1, 1 to 2, 2 to 3, 3 to 4, and 4 or any other value
        // back to 1. Called only from the confirm button in switchMode1.
        if (modeDataPointBean != null) {
            String id = modeDataPointBean.getId();
            if (id != null && id.length() > 0) {
                int idDp = Integer.parseInt(id);
                int currentModeValue = getModeValue();
                SetDeviceDpData setDeviceDpData = null;
                if (currentModeValue == 0) {
                    //切换到制冷
                    setDeviceDpData = getQueryDevieData(mDeviceID, idDp, 1);
                } else if (currentModeValue == 1) {
                    //切换到制热
                    setDeviceDpData = getQueryDevieData(mDeviceID, idDp, 2);
                } else if (currentModeValue == 2) {
                    //切换到新风
                    setDeviceDpData = getQueryDevieData(mDeviceID, idDp, 3);
                } else if (currentModeValue == 3) {
                    //切换到除湿
                    setDeviceDpData = getQueryDevieData(mDeviceID, idDp, 4);
                } else {
                    //切换到制冷
                    setDeviceDpData = getQueryDevieData(mDeviceID, idDp, 1);
                }
                MQClient.getInstance().sendMessage(gson.toJson(setDeviceDpData));
            }
        }
    }

    /**
     * 切换模式
     */
    private void switchMode1() {
        // Opens a confirmation dialog naming the mode controlMode will send: current 0, 4 or any
        // other value announce cooling, 1 heating, 2 fresh air and 3 dehumidify. Only the confirm
        // button sends a command.
        if (modeDataPointBean != null) {
            String id = modeDataPointBean.getId();
            if (id != null && id.length() > 0) {
                Integer.parseInt(id);
                int currentModeValue = getModeValue();

                final Dialog dialog = new Dialog(MrdqlgKongTiaoActivity.this);
                dialog.setContentView(R.layout.mrdqlg_kong_tiao_switch_mode_dialog);
                // Alpha 00 makes the window background transparent, so only the dialog layout's
                // own shape shows.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00ffffff")));
                TextView message = (TextView) dialog.findViewById(R.id.message);
                if (currentModeValue == 0) {
                    //制冷
                    message.setText(areYouSureYouWantToSwitchToCoolingMode);
                } else if (currentModeValue == 1) {
                    //制热
                    message.setText(areYouSureYouWantToSwitchToHeatingMode);
                } else if (currentModeValue == 2) {
                    //新风
                    message.setText(areYouSureYouWantToSwitchToFreshAirMode);
                } else if (currentModeValue == 3) {
                    //除湿
                    message.setText(areYouSureYouWantToSwitchToDehumidifyMode);
                } else if (currentModeValue == 4) {
                    //制冷
                    message.setText(areYouSureYouWantToSwitchToCoolingMode);
                } else {
                    message.setText(areYouSureYouWantToSwitchToCoolingMode);
                }

                final TextView mTextCancel = (TextView) dialog.findViewById(R.id.TextCancel);
                mTextCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dimming the button gives touch feedback before the dialog closes.
                        mTextCancel.setAlpha(0.6f);
                        dialog.dismiss();
                    }

                });

                final TextView mTextMakeSure = (TextView) dialog.findViewById(R.id.TextMakeSure);
                mTextMakeSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog closes before the command goes out; a failed send leaves no
                        // dialog open.
                        mTextMakeSure.setAlpha(0.6f);
                        dialog.dismiss();
                        controlMode();
                    }

                });
                dialog.show();
            }
        }
    }

    /**
     * 改变空调的开关机状态
     */
    private void controlPower() {
        // 0 sends 1; any other value sends 0. Missing data reads as 0, so the first tap then
        // switches the unit on.
        if (powerDataPointBean != null) {
            String id = powerDataPointBean.getId();
            if (id != null && id.length() > 0) {
                int idDp = Integer.parseInt(id);
                int currentPowerValue = getPowerValue();
                SetDeviceDpData setDeviceDpData;
                if (currentPowerValue == 0) {
                    //关
                    setDeviceDpData = getQueryDevieData(mDeviceID, idDp, 1);
                } else {
                    //开
                    setDeviceDpData = getQueryDevieData(mDeviceID, idDp, 0);
                }
                if (setDeviceDpData != null) {
                    MQClient.getInstance().sendMessage(gson.toJson(setDeviceDpData));
                }
            }
        }
    }

    /**
     * Pairs the JSON arrays names and values by index into Parameter(id, value, name), e.g.
     * ["A","B"] and [0,1] give (id,0,"A") and (id,1,"B"). Differing lengths or null arguments give
     * an empty list; on a JSON error the list keeps the pairs built before it.
     */
    private List<Parameter> getParameters(String dpID, String names, String values) {
        List<Parameter> parameterList = new ArrayList<>();
        if (dpID != null && names != null && values != null) {
            int id = Integer.parseInt(dpID);
            JSONArray nameArray = null;
            try {
                nameArray = new JSONArray(names);
                JSONArray valueArray = new JSONArray(values);
                int nameCount = nameArray.length();
                int valueCount = valueArray.length();
                if (nameCount == valueCount) {
                    for (int i = 0; i < nameCount; i++) {
                        String dpText = nameArray.getString(i);
                        int dpValue = valueArray.getInt(i);
                        parameterList.add(new Parameter(id, dpValue, dpText));
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return parameterList;
    }


    /**
     * Runs on the main thread; the base class handles the event first. Posting what 0 before what
     * 1 on the same handler means the main unit is updated before the child panels for the same
     * message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent event) {
        super.receiveRabbitMQMessageEvent(event);
        Log.e(TAG, "接收的消息：" + event.getMessage());
        if (event != null && event.getMessage() != null) {
            // Two separate Message objects are needed because one Message cannot be queued twice.
            Message msg = new Message();
            msg.what = 0;
            msg.obj = event.getMessage();
            handler.sendMessage(msg);

            Message msg2 = new Message();
            msg2.what = 1;
            msg2.obj = event.getMessage();
            handler.sendMessage(msg2);
        }
    }

    /**
     * Writes the value into every datapoint of the main unit with this id; the caller has already
     * matched the device id.
     */
    private void UpdateDeviceDp(DpMonitorResponse.DpmonitorBean dpmonitor) {
        int dpId = dpmonitor.getDpid();
        Object data = dpmonitor.getData();
        List<ProjectListResponse.DPBean> list = mDevice.getDplist();

        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                ProjectListResponse.DPBean dpBean = list.get(i);
                if (dpBean != null) {
                    if (dpBean.getDpid() == dpId) {
                        dpBean.setData(data);
                    }
                }
            }
        }
    }

    /**
     * Same update as the dpmonitor overload; the caller has checked devid against the main unit.
     */
    private void UpdateDeviceDp(DevDpMsgResponse.DevdpmsgBean devdpmsg) {
        int dpId = devdpmsg.getDpid();
        Object data = devdpmsg.getData();
        List<ProjectListResponse.DPBean> list = mDevice.getDplist();

        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                ProjectListResponse.DPBean dpBean = list.get(i);
                if (dpBean != null) {
                    if (dpBean.getDpid() == dpId) {
                        dpBean.setData(data);
                    }
                }
            }
        }
    }


    /**
     * Applies only the dpsync entry whose devid is the main unit's; datapoints absent from its map
     * keep their value, e.g. a map {3: 1.0} changes datapoint 3 only.
     */
    private void UpdateDeviceDp(DpSyncResponse response) {
        if (response != null) {
            List<DpSyncResponse.DpsyncBean> dpsyncBeanList = response.getDpsync();
            if (dpsyncBeanList != null) {
                int length = dpsyncBeanList.size();
                for (int i = 0; i < length; i++) {
                    DpSyncResponse.DpsyncBean dpsyncBean = dpsyncBeanList.get(i);
                    if (dpsyncBean != null) {
                        int deviceID = dpsyncBean.getDevid();
                        HashMap<Integer, Double> map = dpsyncBean.getDplist();
                        Set<Integer> dpIDSet = map.keySet();

                        int currentDeviceID = mDevice.getDeviceid();
                        if (deviceID == currentDeviceID) {
                            if (mDevice != null) {
                                List<ProjectListResponse.DPBean> list = mDevice.getDplist();
                                if (list != null) {
                                    int size = list.size();
                                    for (int j = 0; j < size; j++) {
                                        ProjectListResponse.DPBean dpBean = list.get(j);
                                        if (dpBean != null && dpIDSet.contains(dpBean.getDpid())) {
                                            dpBean.setData(map.get(dpBean.getDpid()));
                                        }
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
     * Same update as the other single-datapoint overloads; the caller has checked devid.
     */
    private void UpdateDeviceDp(DpChangeResponse.DpChangeBean dpChangeBean) {
        int dpId = dpChangeBean.getDpid();
        Object data = dpChangeBean.getData();
        List<ProjectListResponse.DPBean> list = mDevice.getDplist();

        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                ProjectListResponse.DPBean dpBean = list.get(i);
                if (dpBean != null) {
                    if (dpBean.getDpid() == dpId) {
                        dpBean.setData(data);
                    }
                }
            }
        }
    }

    /**
     * 获取指定父ID的所有子设备
     *
     * @param parentID
     */
    private List<ProjectListResponse.Device> getChildDevice(int parentID) {
        // Scans every device of the current project for this parent id. With no project or device
        // list the result is empty, not null, so childPanelList is null only when mDevice is.
        List<ProjectListResponse.Device> list = new ArrayList<>();
        ProjectListResponse.Project project = MyApplication.getInstances().getProject();
        if (project != null) {
            List<ProjectListResponse.Device> deviceList = project.getAllDevice();
            if (deviceList != null) {
                int length = deviceList.size();
                for (int i = 0; i < length; i++) {
                    ProjectListResponse.Device device = deviceList.get(i);
                    if (device != null) {
                        int pID = device.getParentid();
                        if (pID == parentID) {
                            list.add(device);
                        }
                    }
                }
            }
        }
        return list;
    }


    private void setMrdqlgKongTiaoChildDeviceList() {
    }

    private void initAnim() {

    }


    private void setDeviceName() {

    }

    /**
     * 设置所有Item的开关状态
     */
    private void setAllOpenStateImage() {
        // Shows the open icon when at least one child is on and the closed one otherwise; with a
        // null list the icon is left as it was.
        int openNumber = getOpenNumber(childPanelList);
        if (childPanelList != null) {
            if (openNumber > 0) {
                //设置总开关图标为开启
                all_open_and_close.setImageResource(R.mipmap.mrdqlg_all_open);
            } else {
                //设置总开关图标为关闭
                all_open_and_close.setImageResource(R.mipmap.mrdqlg_all_close);
            }
        }
    }

    /**
     * 统计开启设备的数量
     *
     * @param list
     * @return
     */
    private int getOpenNumber(List<ProjectListResponse.Device> list) {
        // Counts children whose power datapoint truncates to 1, e.g. values 1.0, 0.0 and none give
        // 1. Each child's bean is looked up from its own protocol id.
        int openDeviceNumber = 0;
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                ProjectListResponse.Device device = list.get(i);
                if (device != null) {
                    DatapointBean powerDataPointBean = Tools.getMrdqlgRoomPowerDataPointBean(device.getProtocolid());
                    if (powerDataPointBean != null) {
                        Object powerObj = device.getDpDataByDpID(Integer.parseInt(powerDataPointBean.getId()));
                        if (powerObj != null && powerObj.toString().length() > 0) {
                            double currentPowerValue = Double.parseDouble(powerObj.toString());
                            if ((int) currentPowerValue == 1) {
                                openDeviceNumber = openDeviceNumber + 1;
                            }
                        }
                    }
                }
            }
        }

        return openDeviceNumber;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any child on means close all, otherwise open all. Every child gets a command, e.g. three
        // panels with one on send 0 to all three.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == RESULT_OK) {
            if (mDevice != null) {
                if (childPanelList != null && childPanelList.size() > 0) {
                    int openNumber = getOpenNumber(childPanelList);
                    if (openNumber > 0) {
                        //关闭所有设备
                        int size = childPanelList.size();
                        for (int i = 0; i < size; i++) {
                            ProjectListResponse.Device d = childPanelList.get(i);
                            setMrdqlgRoomPowerClose(d);
                        }
                    } else {
                        //开启所有设备
                        int size = childPanelList.size();
                        for (int i = 0; i < size; i++) {
                            ProjectListResponse.Device d = childPanelList.get(i);
                            setMrdqlgRoomPowerOpen(d);
                        }
                    }
                }
            }
        }
    }


    /**
     * 设置电源开启
     *
     * @param device
     */
    private void setMrdqlgRoomPowerOpen(ProjectListResponse.Device device) {
        // Sends 1 to the child's power datapoint without checking its current value.
        if (device != null) {
            int deviceID = device.getDeviceid();
            DatapointBean dataPointBean = Tools.getMrdqlgRoomPowerDataPointBean(device.getProtocolid());
            if (dataPointBean != null) {
                int dpId = Integer.parseInt(dataPointBean.getId());
                MQClient.getInstance().sendMessage(gson.toJson(getQueryDevieData(deviceID, dpId, 1)));
            }
        }
    }


    /**
     * 设置电源关闭
     *
     * @param device
     */
    private void setMrdqlgRoomPowerClose(ProjectListResponse.Device device) {
        // Sends 0 to the child's power datapoint without checking its current value.
        if (device != null) {
            int deviceID = device.getDeviceid();
            DatapointBean dataPointBean = Tools.getMrdqlgRoomPowerDataPointBean(device.getProtocolid());
            if (dataPointBean != null) {
                int dpId = Integer.parseInt(dataPointBean.getId());
                MQClient.getInstance().sendMessage(gson.toJson(getQueryDevieData(deviceID, dpId, 0)));
            }
        }
    }

}
