/*
 * Presents a bottom-anchored, full-width picker in which the user chooses one data point of a
 * device and then a value for it, and returns the choice to the calling activity as an NDp result.
 * onCreate reads the intent extras and drops colour and colour-temperature data points that the
 * device's dim type does not support. It then fills the first wheel with data point descriptions
 * and the second wheel with the value options of the first entry. Scrolling the first wheel
 * refills the second wheel's list in place, and confirming combines the first wheel's data point
 * with the second wheel's value. In update mode (the Function extra) only the data point passed
 * under update_Dp_Param is offered.
 */
package com.dalranix.second.menred.dialog;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.dalranix.second.menred.LightingColorTag;
import com.dalranix.second.menred.LightingColorTemperatureTag;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.Parameter2;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.adapter.ExampleWheelAdapter;
import com.dalranix.second.menred.adapter.WheelAdapter3;
import com.dalranix.second.menred.database.DatapointBean;
import com.dalranix.second.menred.entity.DimTypeParameter2;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.util.DataUtils;
import com.dalranix.second.menred.util.Tools;
import com.dalranix.second.menred.util.common.bean.NDp;
import com.wx.wheelview.widget.WheelView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NSceneSelectDeviceDPDialog extends AppCompatActivity implements View.OnClickListener {

    String TAG = "LinkageSelectDeviceDPDialog";
    //交互key
    public static final String Add_Dps_Param_TAG = "Add_Dps_Param";
    /**
     * Dp_Return_TAG keys the NDp result on the returned intent; the INDEX and Function extras are
     * sent back next to it.
     */
    public static final String Dp_Return_TAG = "Dp_Return";
    /**
     * The device id is used only to find the device in the application's current project and read
     * its dim type.
     */
    public static final String Device_ID_TAG = "Device_ID";
    /**
     * Key for the single data point offered in update mode.
     */
    public static final String Update_Dp_Param_TAG = "update_Dp_Param";


    //控件
    TextView text_cancel;
    TextView text_make_sure;
    WheelView firstLoopView, secondLoopView, thirdLoopView;
    //数据
    /*NDp*/
    List<NDp> mAddDps;
    int mDeviceId;
    NDp mUpdateDp = null;
    NDp selectDpListBean = null;
    /**
     * Dim type read from the device, 0 when it cannot be read; it decides which lighting data
     * points are removed and is stored in every DimTypeParameter2 on the second wheel.
     */
    int dimType = 0;
    /*其他*/
    String second, minute;
    String immediatelyCarriedOut;

    /**
     * True when the caller passed Function=true; both wheels then come from mUpdateDp alone.
     */
    boolean isUpdateDp = false;
    public static final String Function = "Function";

    //index
    public static final String INDEX1 = "index1";
    public static final String INDEX2 = "index2";
    public static final String INDEX3 = "index3";
    /**
     * These indices play no part in selection; they are read from the intent and returned
     * unchanged with the result.
     */
    int index1;
    int index2;
    int index3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.linkage_select_device_dp_dialog2);

        getWindow().getAttributes().gravity = Gravity.BOTTOM; //紧贴底部
        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;//宽度全屏
        initView();
        initListener();
        // Order matters: getData must run first because removal needs mDeviceId and mAddDps.
        // Removal must come before filling the first wheel so dropped data points never appear.
        // setFistLoopViewData must set descList before setSecondLoopViewData, which does nothing
        // while descList is empty.
        getData();
        removeNoHaveDp();
        setFistLoopViewData();
        setSecondLoopViewData(0);
        // Only two levels are used, so the third wheel stays hidden.
        thirdLoopView.setVisibility(View.GONE);

    }

    //移除掉没有的DP (移除灯光的颜色dp，和灯光色温dp)
    private void removeNoHaveDp() {
        ProjectListResponse.Device device = getDeviceByDeviceId();
        dimType = getDimTypeValue(device);
        // Dim types 0 and 1 drop both colour and colour temperature, 2 drops colour only, and 3
        // and 4 drop colour temperature only; any other value removes nothing. Because
        // getDimTypeValue returns 0 when the device or its data is missing, an unknown device
        // loses both groups.
        if (dimType == 0) {
            //移除掉颜色
            removeColorDP();
            //移除掉色温
            removeColorTemperatureDp();
        } else if (dimType == 1) {
            //移除掉颜色
            removeColorDP();
            //移除掉色温
            removeColorTemperatureDp();
        } else if (dimType == 2) {
            //移除掉颜色
            removeColorDP();
        } else if (dimType == 3) {
            //移除掉色温
            removeColorTemperatureDp();
        } else if (dimType == 4) {
            //移除掉色温
            removeColorTemperatureDp();
        }
    }

    //移除色温dp
    private void removeColorTemperatureDp() {
        // Removes through the iterator, so mAddDps itself shrinks and later index lookups by wheel
        // position see the filtered list; entries with a null name are kept.
        if (mAddDps == null) {
            //不需要
        } else {
            List<String> tagList = LightingColorTemperatureTag.getTagList();
            if (mAddDps == null || tagList == null) {
                //不需要
            } else {
                Iterator<NDp> iterator = mAddDps.iterator();
                if (iterator == null) {
                    //不需要
                } else {
                    while (iterator.hasNext()) {
                        NDp next = iterator.next();
                        if (next == null) {
                            //不需要
                        } else {
                            String name = next.getName();
                            if (name == null) {
                                //不需要
                            } else {
                                // Matching is by exact name against the names from
                                // LightingColorTemperatureTag.
                                if (tagList.contains(name)) {
                                    //说明包含色温，移除掉
                                    iterator.remove();
                                } else {
                                    //不需要
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    //移除没有的颜色dp
    private void removeColorDP() {
        // Same in-place filtering as removeColorTemperatureDp, but against the names from
        // LightingColorTag.
        if (mAddDps == null) {
            //不需要
        } else {
            List<String> tagList = LightingColorTag.getTagList();
            if (mAddDps == null || tagList == null) {
                //不需要
            } else {
                Iterator<NDp> iterator = mAddDps.iterator();
                if (iterator == null) {
                    //不需要
                } else {
                    while (iterator.hasNext()) {
                        NDp next = iterator.next();
                        if (next == null) {
                            //不需要
                        } else {
                            String name = next.getName();
                            if (name == null) {
                                //不需要
                            } else {
                                if (tagList.contains(name)) {
                                    //说明包含，移除掉
                                    iterator.remove();
                                } else {
                                    //不需要
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    //设备是否可调,和灯否。
    private int getDimTypeValue(ProjectListResponse.Device device) {
        // Starts at 0 and keeps it whenever a step yields nothing: no device, no dim-type data
        // point for the protocol, no id, no stored value or an empty string.
        int i = 0;
        if (device == null) {
            //不需要
        } else {
            DatapointBean lightingPower = Tools.getLightingDimtypeDataPointBean(device.getProtocolid());
            if (lightingPower == null) {
                //不需要
            } else {
                String id = lightingPower.getId();
                if (id == null) {
                    //不需要
                } else {
                    // The data point id is held as a string and parsed to an int to look up the
                    // device's current value.
                    Object dpDataByDpID = device.getDpDataByDpID(Integer.parseInt(id));
                    if (dpDataByDpID == null) {
                        //不需要
                    } else {
                        String data = dpDataByDpID.toString();
                        if (data == null || data.length() <= 0) {
                            //不需要
                        } else {
                            // The value is parsed as a double and then truncated, so a stored
                            // "2.0" becomes dim type 2 and "3.7" becomes 3.
                            double value = Double.parseDouble(data);
                            i = (int) value;
                        }
                    }
                }
            }
        }
        return i;
    }

    //获取相应的设备
    public ProjectListResponse.Device getDeviceByDeviceId() {
        // Linear search of the current project's devices by device id, skipping null entries;
        // returns null when there is no project, no device list or no match.
        int deviceId = mDeviceId;
        ProjectListResponse.Project project = MyApplication.getInstances().getProject();
        if (project == null) {
            return null;
        } else {
            List<ProjectListResponse.Device> deviceList = project.getAllDevice();
            if (deviceList == null) {
                return null;
            } else {
                int size = deviceList.size();
                for (int i = 0; i < size; i++) {
                    ProjectListResponse.Device device = deviceList.get(i);
                    if (device == null) {
                        continue;
                    }
                    if (device.getDeviceid() == deviceId) {
                        //发现了改设备
                        return device;
                    }
                }
                return null;
            }
        }
    }

    /**
     * Runs when the first wheel settles on a position, and rebuilds the value options for the data
     * point at that position.
     */
    private void refreshSecondLoopViewData(int currentPosition) {
        //选择了不同的指令，那么需要重新设置指令的参数
        //获取当前选择的指令
        List<Parameter2> parameterList = getSecondLoopViewData(currentPosition);
        List<DimTypeParameter2> dimTypeParameterList2 = getDimTypeParameter(dimType, parameterList);
        // Refills the existing dimTypeParameterList object instead of replacing it, because
        // getDpData reads that same field at confirm time. When wheelAdapter2 is null (the first
        // wheel had no entries) nothing changes.
        if (wheelAdapter2 != null) {
            dimTypeParameterList.clear();
            dimTypeParameterList.addAll(dimTypeParameterList2);
            wheelAdapter2.notifyDataSetChanged();
        }
    }

    //更新第二栏数据
    WheelAdapter3 wheelAdapter2 = null;
    /**
     * Options list of the second wheel: it is created by setSecondLoopViewData, refilled by
     * refreshSecondLoopViewData and indexed by getDpData.
     */
    List<DimTypeParameter2> dimTypeParameterList = null;

    /**
     * Builds the second wheel once, for the data point at currentPosition, and only when the first
     * wheel has entries.
     */
    private void setSecondLoopViewData(int currentPosition) {
        if (descList == null || descList.size() == 0) {
            //不需要更新第二栏的数据
        } else {
            //获取当前选择的指令
            List<Parameter2> parameterList = getSecondLoopViewData(currentPosition);
            dimTypeParameterList = getDimTypeParameter(dimType, parameterList);

            wheelAdapter2 = new WheelAdapter3(this);
            secondLoopView.setWheelAdapter(wheelAdapter2);
            secondLoopView.setWheelData(dimTypeParameterList);
            secondLoopView.setSkin(WheelView.Skin.Holo);
            secondLoopView.setLoop(false);
            // Same styling as the first wheel: the selected row is highlighted and enlarged 1.2
            // times, and the other rows use a lighter colour.
            WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
            {
                int selectedTextColor = Color.parseColor("#00D0FE");
                int textColorOut = Color.parseColor("#BCF3FF");
                int textSize = 13;
                int holoBorderColor = Color.parseColor("#AFAFAF");
                float fValue = 1.2f;

                style.selectedTextColor = selectedTextColor;
                style.textColor = textColorOut;
                style.textSize = textSize;
                style.holoBorderColor = holoBorderColor;
                style.selectedTextZoom = fValue;
            }
            secondLoopView.setStyle(style);
            secondLoopView.setSelection(0);
        }
    }


    /**
     * Wraps each parameter with the dim type, one to one and in order; a null list gives an empty
     * list rather than null.
     */
    private List<DimTypeParameter2> getDimTypeParameter(int dimType, List<Parameter2> parameterList) {
        List<DimTypeParameter2> dimTypeParameterList = new ArrayList<>();
        if (parameterList == null) {
            //不需要
        } else {
            for (int i = 0; i < parameterList.size(); i++) {
                Parameter2 parameter = parameterList.get(i);
                DimTypeParameter2 dimTypeParameter = new DimTypeParameter2(dimType, parameter);
                dimTypeParameterList.add(dimTypeParameter);
            }
        }
        return dimTypeParameterList;
    }

    /**
     * In update mode the index is ignored and options always come from mUpdateDp; otherwise the
     * index selects from the filtered mAddDps. Type 1 is an enumeration and type 2 a numeric
     * range; any other type, or a null data point, yields an empty list.
     */
    private List<Parameter2> getSecondLoopViewData(int index) {
        List<Parameter2> rs = new ArrayList<>();
        if (isUpdateDp) {
            if (mUpdateDp == null) {
                //不需要
            } else {
                int type = mUpdateDp.getType();
                if (type == 1) {
                    //是枚举值
                    rs = getParameterByEnum(mUpdateDp);
                } else if (type == 2) {
                    //是数值
                    rs = getParameterByNumber(mUpdateDp);
                } else {
                    //不需要
                }
            }
        } else {
            List<NDp> list = mAddDps;
            if (list == null) {
                //不需要
            } else if (list == null || list.size() <= 0) {
                //不需要
            } else {
                NDp ndp = list.get(index);
                if (ndp == null) {
                    //不需要
                } else {
                    int type = ndp.getType();
                    if (type == 1) {
                        //是枚举值
                        rs = getParameterByEnum(ndp);
                    } else if (type == 2) {
                        //是数值
                        rs = getParameterByNumber(ndp);
                    } else {
                        //不需要
                    }
                }
            }
        }
        return rs;
    }

    /**
     * Pairs the i-th label from the data point's text with the i-th integer from its values, each
     * tagged with the data point id; for example, two labels with values 0 and 1 give two options.
     * If either list is null or their lengths differ, no options are produced.
     */
    public List<Parameter2> getParameterByEnum(NDp thenListBean3) {
        List<Parameter2> child = new ArrayList<>();
        if (thenListBean3 == null) {
            //不需要
        } else {
            List<String> text = Tools.getStringList(thenListBean3.getText());
            List<Integer> values = Tools.getIntegerList(thenListBean3.getValues());
            if (text == null || values == null) {
                //不需要
            } else {
                if (text.size() != values.size()) {
                    //不需要
                } else {
                    for (int i = 0; i < text.size(); i++) {
                        String mText = text.get(i);
                        int mValue = values.get(i);
                        Parameter2 e = new Parameter2(thenListBean3.getDpid().intValue(), mValue, mText);
                        child.add(e);
                    }
                }
            }
        }
        return child;
    }


    /**
     * Steps from min to max inclusive in step increments, using BigDecimal so repeated addition
     * gathers no binary rounding error. For example, min 0, max 1, step 0.25 gives 0, 0.25, 0.5,
     * 0.75 and 1.0, which is five options. Max is included only if a step lands on it exactly, and
     * a min above max gives no options.
     */
    public List<Parameter2> getParameterByNumber(NDp thenListBean3) {
        List<Parameter2> child = new ArrayList<>();
        double min = thenListBean3.getMin();
        double max = thenListBean3.getMax();
        double step = thenListBean3.getStep();
        String unit = thenListBean3.getUnit();
        for (BigDecimal b = BigDecimal.valueOf(min); b.compareTo(BigDecimal.valueOf(max)) <= 0; b = b.add(BigDecimal.valueOf(step))) {
            double t = b.doubleValue();
            String temp = "" + t;
            // The label is the value's text passed through DataUtils.getStringByStep for this
            // step, followed by the unit; the option's key keeps the raw double.
            temp = DataUtils.getStringByStep(temp, step);
            child.add(new Parameter2(thenListBean3.getDpid().intValue(), t, temp + unit));
        }
        return child;
    }

    /**
     * Descriptions shown on the first wheel; when this list is empty, the second wheel is not
     * built and the confirm button is hidden.
     */
    List<String> descList = null;

    private void setFistLoopViewData() {
        descList = getDescList();
        if (descList == null || descList.size() == 0) {
            // With nothing to choose, the confirm button is made invisible so the user cannot
            // confirm an empty choice.
            text_make_sure.setVisibility(View.INVISIBLE);
        } else {
            exampleWheelAdapter = new ExampleWheelAdapter(this);
            firstLoopView.setWheelAdapter(new ExampleWheelAdapter(this)); // 文本数据源
            firstLoopView.setWheelData(descList);  // 数据集合
            firstLoopView.setSkin(WheelView.Skin.Holo);
            firstLoopView.setLoop(false);
            WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
            {
                int selectedTextColor = Color.parseColor("#00D0FE");
                int textColorOut = Color.parseColor("#BCF3FF");
                int textSize = 13;
                int holoBorderColor = Color.parseColor("#AFAFAF");
                float fValue = 1.2f;

                style.selectedTextColor = selectedTextColor;
                style.textColor = textColorOut;
                style.textSize = textSize;
                style.holoBorderColor = holoBorderColor;
                style.selectedTextZoom = fValue;
            }
            firstLoopView.setStyle(style);
            firstLoopView.setSelection(0);
            Log.e(TAG, "descList:" + descList.size());
        }
    }

    ExampleWheelAdapter exampleWheelAdapter = null;

    /**
     * 获取到联动列表第一个选择框
     */
    private List<String> getDescList() {
        // Update mode offers one entry, the description of the update data point. Add mode lists
        // the descriptions of mAddDps in order, skipping null beans and null descriptions.
        List<String> list = new ArrayList<>();
        if (isUpdateDp) {
            if (mUpdateDp == null) {
                //不需要
            } else {
                String desc = mUpdateDp.getDesc();
                if (desc == null) {
                    //不需要
                } else {
                    list.add(desc);
                }
            }
        } else {
            List<NDp> parentList;
            parentList = mAddDps;
            //说明全部添加
            int size = parentList.size();
            for (int i = 0; i < size; i++) {
                NDp bean = parentList.get(i);
                if (bean == null) {
                    //不需要
                } else {
                    String desc = bean.getDesc();
                    if (desc == null) {
                        //不需要
                    } else {
                        list.add(desc);
                    }
                }
            }
        }
        return list;
    }


    private void getData() {
        // Missing extras leave mAddDps and mUpdateDp null, the device id and indices 0, and
        // isUpdateDp false.
        mAddDps = (List<NDp>) getIntent().getSerializableExtra(Add_Dps_Param_TAG);
        mDeviceId = getIntent().getIntExtra(Device_ID_TAG, 0);
        //更新
        mUpdateDp = (NDp) getIntent().getSerializableExtra(Update_Dp_Param_TAG);
        index1 = getIntent().getIntExtra(INDEX1, 0);
        index2 = getIntent().getIntExtra(INDEX2, 0);
        index3 = getIntent().getIntExtra(INDEX3, 0);
        isUpdateDp = getIntent().getBooleanExtra(Function, false);
        //name
        second = MyApplication.context.getString(R.string.second);
        minute = MyApplication.context.getString(R.string.minute);
        immediatelyCarriedOut = MyApplication.context.getString(R.string.immediatelyCarriedOut);
        Gson gson = new Gson();
        Log.e(TAG, "thenListBean:" + gson.toJson(mDeviceId));
    }


    private void initListener() {
        text_cancel.setOnClickListener(this);
        text_make_sure.setOnClickListener(this);
        // Only the first wheel reacts to scrolling; the second wheel's position is read only when
        // confirming.
        firstLoopView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                //刷新第二个loopView
                refreshSecondLoopViewData(position);
            }
        });
        secondLoopView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {

            }
        });
        thirdLoopView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {

            }
        });
    }

    private void initView() {
        text_cancel = findViewById(R.id.text_cancel);
        text_make_sure = findViewById(R.id.text_make_sure);
        firstLoopView = findViewById(R.id.firstLoopView);
        secondLoopView = findViewById(R.id.secondLoopView);
        thirdLoopView = findViewById(R.id.thirdLoopView);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.text_cancel) {
            // Cancel finishes without setting a result.
            finish();
        } else if (id == R.id.text_make_sure) {
            //获取当前的滚动对应的数据。注意三层数据来。
            double realValue = 0;
            //获取到选择的项目
            if (isUpdateDp) {
                selectDpListBean = mUpdateDp;
            } else {
                selectDpListBean = getDpListBean();
            }
            //获取到数值
            realValue = getDpData();
            //返回
            NDp mResult = new NDp();
            mResult.setDpid(selectDpListBean.getDpid());
            mResult.setDpvalue(realValue);
            mResult.setText(selectDpListBean.getText());
            mResult.setValues(selectDpListBean.getValues());
            mResult.setType(selectDpListBean.getType());
            mResult.setDesc(selectDpListBean.getDesc());
            mResult.setMax(selectDpListBean.getMax());
            mResult.setMin(selectDpListBean.getMin());
            mResult.setStep(selectDpListBean.getStep());
            mResult.setUnit(selectDpListBean.getUnit());
            Intent intent = new Intent();
            intent.putExtra(Dp_Return_TAG, mResult);
            // The indices and the mode flag are sent back exactly as they were received.
            intent.putExtra(INDEX1, index1);
            intent.putExtra(INDEX2, index2);
            intent.putExtra(INDEX3, index3);
            intent.putExtra(Function, isUpdateDp);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            //不需要
        }
    }

    /**
     * Uses the first wheel's current position as an index into the filtered mAddDps, and returns
     * null when mAddDps is null.
     */
    private NDp getDpListBean() {
        int index = firstLoopView.getCurrentPosition();
        List<NDp> parentList;
        parentList = mAddDps;
        NDp rs = null;
        if (parentList == null) {
            //不需要
        } else {
            rs = parentList.get(index);
            return rs;
        }
        return null;
    }


    /**
     * Looks up the option at the second wheel's current position in dimTypeParameterList and
     * returns its key. For example, position 2 of the 0 to 1 range with step 0.25 returns 0.5. A
     * missing list, an out-of-range position or a null entry or parameter returns 0.
     */
    private double getDpData() {
        int index = secondLoopView.getCurrentPosition();
        List<DimTypeParameter2> dimTypeParameterList2 = dimTypeParameterList;
        if (dimTypeParameterList2 == null || index < 0 || index >= dimTypeParameterList2.size()) {
            //不需要
        } else {
            DimTypeParameter2 dimTypeParameter2 = dimTypeParameterList2.get(index);
            if (dimTypeParameter2 == null) {
                //不需要
            } else {
                Parameter2 parameter2 = dimTypeParameter2.getParameter();
                if (parameter2 == null) {
                    //不需要
                } else {
                    return parameter2.getKey();
                }
            }
        }
        return 0;
    }


}
