/*
 * Shows a bottom-anchored, two-wheel picker that lets the user choose one datapoint and one value
 * for a linkage action passed in the launching intent. onCreate reads the action, finds its device
 * in the application's current project and reads that device's dim type. It then removes the
 * colour or colour-temperature datapoints that this dim type excludes, before either wheel is
 * filled. The first wheel lists datapoint descriptions. Selecting one rebuilds the second wheel
 * from that datapoint's enum names and values, or from its numeric min/max/step range. Confirming
 * copies the chosen datapoint's metadata and value onto the same action object and returns it as
 * the result.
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
import com.dalranix.second.menred.Parameter;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.adapter.ExampleWheelAdapter;
import com.dalranix.second.menred.adapter.WheelAdapter2;
import com.dalranix.second.menred.database.DatapointBean;
import com.dalranix.second.menred.entity.DimTypeParameter;
import com.dalranix.second.menred.entity.response.LinkageActionDeviceResponse;
import com.dalranix.second.menred.entity.response.LinkageDetailsResponse;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.util.Tools;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class SelectDeviceDPDialog extends AppCompatActivity implements View.OnClickListener {
    String TAG = "LinkageSelectDeviceDPDialog";
    ExampleWheelAdapter exampleWheelAdapter = null;
    /**
     * The action being edited. It is read from the "ThenListBean" extra, filtered in place by
     * removeNoHaveDp and sent back, with its dp fields set, on confirm.
     */
    LinkageDetailsResponse.MsgbodyBean.ThenListBean thenListBean = null;
    /**
     * Set only when the user confirms, and only to a non-null entry. getSelectValueByDpListBean
     * and getSelectValuePosition read it.
     */
    LinkageActionDeviceResponse.MsgbodyBean.DplistBean selectDpListBean = null;
    ProjectListResponse.Device device = null;
    /**
     * Dim type of the action's device, read by getDimTypeValue. It stays 0 when the device, the
     * datapoint definition or the value is missing, and it is passed into every DimTypeParameter.
     */
    int dimType = 0;
    /**
     * Created once in setSecondLoopViewData. refreshSecondLoopViewData does nothing while it is
     * still null.
     */
    WheelAdapter2 wheelAdapter2 = null;

    WheelView firstLoopView, secondLoopView;
    TextView text_cancel, text_make_sure;

    /**
     * colora colours unselected text and the holo border; colorb colours the selected text. Both
     * wheels use them.
     */
    String colora = "#AFAFAF";
    String colorb = "#313131";

    /**
     * Rows of the second wheel. getDpData indexes this list with the second wheel's current
     * position.
     */
    List<DimTypeParameter> dimTypeParameterList = null;
    List<String> descList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.linkage_select_device_dp_dialog2);
        // Anchors the window to the bottom of the screen at full width, so the activity shows as a
        // bottom panel.
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;

        // Order matters here: views must exist before listeners are attached to them, and
        // thenListBean must be read before removeNoHaveDp filters it.
        initView();
        initListener();
        getData();
        removeNoHaveDp();

        // The wheels are filled only after filtering, so first-wheel positions refer to the
        // filtered dplist. The second wheel starts from entry 0 to match the first wheel's initial
        // selection.
        setFistLoopViewData();

        setSecondLoopViewData(0);

    }

    /**
     * Dim types 0 and 1 drop both the colour and colour-temperature datapoints. Type 2 drops
     * colour only, and types 3 and 4 drop colour temperature only. Any other value drops nothing.
     * For example, dimType 2 keeps colour-temperature datapoints but removes every entry whose
     * name is in LightingColorTag's list.
     */
    private void removeNoHaveDp() {
        device = getDeviceByDeviceId();
        dimType = getDimTypeValue(device);
        if (dimType == 0) {
            removeColorDP();
            removeColorTemperatureDp();
        } else if (dimType == 1) {
            removeColorDP();
            removeColorTemperatureDp();
        } else if (dimType == 2) {
            removeColorDP();
        } else if (dimType == 3) {
            removeColorTemperatureDp();
        } else if (dimType == 4) {
            removeColorTemperatureDp();
        }
    }

    /**
     * Removes, in place, every datapoint whose name is in the colour-temperature tag list. Null
     * entries and entries with a null name are kept. Removing through the iterator avoids the
     * ConcurrentModificationException that list.remove would raise during iteration.
     */
    private void removeColorTemperatureDp() {
        if (thenListBean != null) {
            List<String> tagList = LightingColorTemperatureTag.getTagList();

            List<LinkageActionDeviceResponse.MsgbodyBean.DplistBean> dplistBeanList = thenListBean.getDplistBeanList();
            if (dplistBeanList != null && tagList != null) {
                Iterator<LinkageActionDeviceResponse.MsgbodyBean.DplistBean> dplistBeanIterator = dplistBeanList.iterator();
                if (dplistBeanIterator != null) {
                    while (dplistBeanIterator.hasNext()) {
                        LinkageActionDeviceResponse.MsgbodyBean.DplistBean dplistBean = dplistBeanIterator.next();
                        if (dplistBean != null) {
                            String name = dplistBean.getName();
                            if (name != null) {
                                //这个dp存在
                                if (tagList.contains(name)) {
                                    dplistBeanIterator.remove();
                                }
                            }
                        }
                    }
                    // Stores the filtered list back on the action, after the whole list has been
                    // walked.
                    thenListBean.setDplistBeanList(dplistBeanList);
                }
            }
        }
    }

    /**
     * Same filtering as removeColorTemperatureDp, but matched against the colour tag list.
     */
    private void removeColorDP() {
        if (thenListBean != null) {
            List<String> tagList = LightingColorTag.getTagList();

            List<LinkageActionDeviceResponse.MsgbodyBean.DplistBean> dplistBeanList = thenListBean.getDplistBeanList();
            if (dplistBeanList != null && tagList != null) {
                Iterator<LinkageActionDeviceResponse.MsgbodyBean.DplistBean> dplistBeanIterator = dplistBeanList.iterator();
                if (dplistBeanIterator != null) {
                    while (dplistBeanIterator.hasNext()) {
                        LinkageActionDeviceResponse.MsgbodyBean.DplistBean dplistBean = dplistBeanIterator.next();
                        if (dplistBean != null) {
                            String name = dplistBean.getName();
                            if (name != null) {
                                //这个dp存在
                                if (tagList.contains(name)) {
                                    dplistBeanIterator.remove();
                                }
                            }
                        }
                    }
                    thenListBean.setDplistBeanList(dplistBeanList);
                }
            }
        }

    }

    /**
     * Looks up the dim-type datapoint definition for the device's protocol, parses its id as an
     * int and reads the device's current value for that dp id. The value is parsed as a double and
     * truncated, so "2.0" gives 2 and "3.7" gives 3. Returns 0 when any step yields null or the
     * value is empty. A non-numeric id or value throws NumberFormatException.
     */
    private int getDimTypeValue(ProjectListResponse.Device device) {
        int dimType = 0;
        if (device != null) {
            DatapointBean datapointBean = Tools.getLightingDimtypeDataPointBean(device.getProtocolid());
            if (datapointBean != null) {
                String id = datapointBean.getId();
                if (id != null) {
                    Object dpDataObject = device.getDpDataByDpID(Integer.parseInt(id));
                    if (dpDataObject != null) {
                        String dimType_s = dpDataObject.toString();
                        if (dimType_s != null && dimType_s.length() > 0) {
                            dimType = (int) Double.parseDouble(dimType_s);
                        }
                    }
                }
            }
        }
        return dimType;
    }

    /**
     * Scans the current project's devices in order and returns the first whose id equals the
     * action's deviceid. Returns null when there is no action, no project, no device list or no
     * match.
     */
    public ProjectListResponse.Device getDeviceByDeviceId() {
        if (thenListBean != null) {
            int deviceid = thenListBean.getDeviceid();
            ProjectListResponse.Project project = MyApplication.getInstances().getProject();
            if (project != null) {
                List<ProjectListResponse.Device> allDevice = project.getAllDevice();
                if (allDevice != null) {
                    int size = allDevice.size();
                    for (int i = 0; i < size; i++) {
                        ProjectListResponse.Device device = allDevice.get(i);
                        if (device != null) {
                            if (device.getDeviceid() == deviceid)
                                return device;
                        }
                    }
                }
            }
        }
        return null;
    }


    /**
     * Called on every first-wheel selection with the new position. It rebuilds the parameter rows
     * for dplist index i and swaps them into the existing list before notifying the adapter.
     * Example: picking an enum datapoint with two options leaves exactly two rows.
     */
    private void refreshSecondLoopViewData(int i) {

        List<Parameter> parameterList = getSecondLoopViewData(i);

        List<DimTypeParameter> dimTypeParameterList = getDimTypeParameter(dimType, parameterList);

        if (wheelAdapter2 != null) {
            // Clearing and refilling, rather than reassigning, keeps the same list object that
            // setSecondLoopViewData gave the wheel and that getDpData reads.
            this.dimTypeParameterList.clear();
            this.dimTypeParameterList.addAll(dimTypeParameterList);
            wheelAdapter2.notifyDataSetChanged();
        }
    }

    /**
     * First-time setup of the second wheel, called once from onCreate. It creates the adapter,
     * binds the row list, applies the same style as the first wheel and selects row 0.
     */
    private void setSecondLoopViewData(int i) {

        List<Parameter> parameterList = getSecondLoopViewData(i);

        dimTypeParameterList = getDimTypeParameter(dimType, parameterList);
        wheelAdapter2 = new WheelAdapter2(this);
        secondLoopView.setWheelAdapter(wheelAdapter2);

        secondLoopView.setWheelData(dimTypeParameterList);

        secondLoopView.setSkin(WheelView.Skin.Holo);
        secondLoopView.setLoop(false);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = Color.parseColor(colorb);
        style.textColor = Color.parseColor(colora);
        style.textSize = 13;
        style.holoBorderColor = Color.parseColor(colora);
        style.selectedTextZoom = 1.2f;
        secondLoopView.setStyle(style);

        secondLoopView.setSelection(0);
    }

    /**
     * Wraps each parameter with the dim type, keeping the original order. A null input yields an
     * empty list.
     */
    private List<DimTypeParameter> getDimTypeParameter(int dimType, List<Parameter> parameterList) {
        List<DimTypeParameter> dimTypeParameterList = new ArrayList<>();
        if (parameterList != null) {
            for (int i = 0; i < parameterList.size(); i++) {
                Parameter parameter = parameterList.get(i);
                DimTypeParameter dimTypeParameter = new DimTypeParameter(dimType, parameter);
                dimTypeParameterList.add(dimTypeParameter);
            }
        }
        return dimTypeParameterList;
    }

    /**
     * Builds values for dplist entry i: type 1 is read as an enum, type 2 as a number range. Any
     * other type, a null entry or an empty list gives an empty list. When the list is non-empty, i
     * must be below its size, or get throws IndexOutOfBoundsException.
     */
    private List<Parameter> getSecondLoopViewData(int i) {
        List<Parameter> parameterList = new ArrayList<>();
        if (thenListBean != null) {
            List<LinkageActionDeviceResponse.MsgbodyBean.DplistBean> dplistBeanList = thenListBean.getDplistBeanList();
            if (dplistBeanList != null && dplistBeanList.size() > 0) {
                LinkageActionDeviceResponse.MsgbodyBean.DplistBean dplistBean = dplistBeanList.get(i);
                if (dplistBean != null) {
                    int type = dplistBean.getType();
                    if (type == 1) { //枚举
                        parameterList = getParameterByEnum(dplistBean);
                    } else if (type == 2) {     //Number 类型
                        parameterList = getParameterByNumber(dplistBean);
                    }
                }
            }
        }
        return parameterList;
    }

    /**
     * Pairs names parsed from text with integers parsed from values, by index. Null lists or
     * different lengths give an empty list. Example: two names with values 0 and 1 give (dpid, 0,
     * first name) and (dpid, 1, second name).
     */
    public List<Parameter> getParameterByEnum(LinkageActionDeviceResponse.MsgbodyBean.DplistBean dplistBean) {
        List<Parameter> parameterList = new ArrayList<>();
        if (dplistBean != null) {
            String text = dplistBean.getText();
            String values = dplistBean.getValues();
            List<String> nameList = Tools.getStringList(text);
            List<Integer> valueList = Tools.getIntegerList(values);
            if (nameList != null && valueList != null && nameList.size() == valueList.size()) {
                for (int i = 0; i < nameList.size(); i++) {
                    String name = nameList.get(i);
                    int value = valueList.get(i);
                    Parameter parameter = new Parameter(dplistBean.getDpid(), value, name);
                    parameterList.add(parameter);
                }
            }
        }
        return parameterList;
    }

    /**
     * dplistBean must not be null. Values run from min, truncated to int, up to max inclusive.
     * Because i is an int, the compound add truncates each sum, so a step of 2.5 advances by 2,
     * and a step below 1 is raised to 1. Example: min 0, max 100, step 10, unit "%" gives 11 rows,
     * "0%" through "100%", with values 0 to 100.
     */
    public List<Parameter> getParameterByNumber(LinkageActionDeviceResponse.MsgbodyBean.DplistBean dplistBean) {
        List<Parameter> parameterList = new ArrayList<>();
        double min = dplistBean.getMin();
        double max = dplistBean.getMax();
        double step = dplistBean.getStep();
        String unit = dplistBean.getUnit();
        for (int i = (int) min; i <= max; i += Math.max(step, 1)) {
            String name = String.valueOf(i);
            if (unit != null) {
                name += unit;
            }
            Parameter parameter = new Parameter(dplistBean.getDpid(), i, name);
            parameterList.add(parameter);
        }
        return parameterList;
    }

    /**
     * Fills the first wheel with datapoint descriptions, applies the shared style and selects
     * position 0.
     */
    private void setFistLoopViewData() {
        descList = getDescList();
        exampleWheelAdapter = new ExampleWheelAdapter(this);
        firstLoopView.setWheelAdapter(new ExampleWheelAdapter(this));

        firstLoopView.setWheelData(descList);

        firstLoopView.setSkin(WheelView.Skin.Holo);
        firstLoopView.setLoop(false);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = Color.parseColor(colorb);
        style.textColor = Color.parseColor(colora);
        style.textSize = 13;
        style.holoBorderColor = Color.parseColor(colora);
        style.selectedTextZoom = 1.2f;
        firstLoopView.setStyle(style);

        firstLoopView.setSelection(0);


        // descList is never null here, because getDescList always returns a list.
        Log.e(TAG, "descList:" + descList.size());
    }

    /**
     * Null entries are skipped and a null description shows as an empty entry. Wheel position
     * equals dplist index only while nothing is skipped.
     */
    private List<String> getDescList() {
        List<String> descList = new ArrayList<>();
        if (thenListBean != null) {
            List<LinkageActionDeviceResponse.MsgbodyBean.DplistBean> dplistBeanList = thenListBean.getDplistBeanList();
            if (dplistBeanList != null) {
                int size = dplistBeanList.size();
                for (int i = 0; i < size; i++) {
                    LinkageActionDeviceResponse.MsgbodyBean.DplistBean dplistBean = dplistBeanList.get(i);
                    if (dplistBean != null) {
                        String desc = dplistBean.getDesc();
                        descList.add(desc != null ? desc : "");
                        int dpid = dplistBean.getDpid();
                    }
                }
            }
        }
        return descList;
    }

    /**
     * The action may be null if the extra is absent; the other methods then fall back to empty
     * lists or null.
     */
    private void getData() {
        Intent intent = getIntent();
        thenListBean = (LinkageDetailsResponse.MsgbodyBean.ThenListBean) intent.getSerializableExtra("ThenListBean");
        Gson gson = new Gson();
        Log.e(TAG, "thenListBean:" + gson.toJson(thenListBean));
    }

    /**
     * Only the first wheel reacts to selection, by rebuilding the second. The second wheel's value
     * is read at confirm time through getCurrentPosition instead.
     */
    private void initListener() {
        text_cancel.setOnClickListener(this);
        text_make_sure.setOnClickListener(this);

        firstLoopView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                refreshSecondLoopViewData(position);
            }
        });

        secondLoopView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {

            }
        });
    }

    private void initView() {
        text_cancel = (TextView) findViewById(R.id.text_cancel);
        text_make_sure = (TextView) findViewById(R.id.text_make_sure);

        firstLoopView = (WheelView) findViewById(R.id.firstLoopView);
        secondLoopView = (WheelView) findViewById(R.id.secondLoopView);
    }


    /**
     * Cancel finishes without setting a result. Confirm does nothing when no dplist entry sits at
     * the first wheel's position.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_cancel:
                finish();
                break;
            case R.id.text_make_sure:
                selectDpListBean = getDpListBean();
                if (selectDpListBean == null) {
                    break;
                }
                // Taken from the second wheel's current row; it is 0 when there is no row at that
                // position.
                int data = getDpData();
                thenListBean.setDpid(selectDpListBean.getDpid());
                thenListBean.setData(data);
                thenListBean.setDp_text(selectDpListBean.getText());
                thenListBean.setDp_values(selectDpListBean.getValues());
                thenListBean.setDp_type(selectDpListBean.getType());
                thenListBean.setDp_desc(selectDpListBean.getDesc());
                thenListBean.setDp_max(selectDpListBean.getMax());
                thenListBean.setDp_min(selectDpListBean.getMin());
                thenListBean.setDp_step(selectDpListBean.getStep());
                thenListBean.setDp_unit(selectDpListBean.getUnit());


                // Returns the same action object under the same extra key used for input, so the
                // caller reads it back with getSerializableExtra("ThenListBean").
                Intent intent = new Intent();
                intent.putExtra("ThenListBean", thenListBean);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * Returns the dplist entry at the first wheel's current position, or null when there is no
     * action, no list or no entry at that position.
     */
    private LinkageActionDeviceResponse.MsgbodyBean.DplistBean getDpListBean() {
        int currentPosition = firstLoopView.getCurrentPosition();
        if (thenListBean != null) {
            List<LinkageActionDeviceResponse.MsgbodyBean.DplistBean> dplistBeanList = thenListBean.getDplistBeanList();
            if (dplistBeanList != null && currentPosition >= 0 && currentPosition < dplistBeanList.size()) {
                return dplistBeanList.get(currentPosition);
            }
        }
        return null;
    }

    /**
     * Uses the second wheel's position as an index into dimTypeParameterList and returns that
     * row's dp value. Returns 0 when the list is null, the position is past its end, or the row or
     * its parameter is null. Example: for a 0–100 step-10 range, position 3 returns 30.
     */
    private int getDpData() {
        int currentPosition = secondLoopView.getCurrentPosition();
        if (dimTypeParameterList != null && currentPosition < dimTypeParameterList.size()) {
            DimTypeParameter dimTypeParameter = dimTypeParameterList.get(currentPosition);
            if (dimTypeParameter != null) {
                Parameter parameter = dimTypeParameter.getParameter();
                if (parameter != null)
                    return parameter.getDpValue();
            }
        }
        return 0;
    }

    /**
     * Parses the selected datapoint's values as a JSON array and returns the integer at position.
     * optInt yields 0 for an out-of-range index or a non-numeric element. Malformed JSON is logged
     * and gives 0, as does having no selection.
     */
    private int getSelectValueByDpListBean(int position) {
        if (selectDpListBean != null) {
            String values = selectDpListBean.getValues();
            if (values != null) {
                try {
                    JSONArray jsonArray = new JSONArray(values);
                    try {
                        return jsonArray.optInt(position);
                    } catch (Exception e) {

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return 0;
    }

    /**
     * Requires selectDpListBean to be set. It maps each name in the text array to the value at the
     * same index in the values array, and returns the value for the given name. When names repeat,
     * the later index wins. Malformed JSON is logged and gives 0.
     */
    private int getSelectValuePosition(String value) {
        String text = selectDpListBean.getText();
        String values = selectDpListBean.getValues();
        try {
            JSONArray valuesJson = new JSONArray(values);
            JSONArray textJson = new JSONArray(text);
            Map<String, Integer> nameValueMap = new HashMap<>();
            for (int i = 0; i < valuesJson.length(); i++) {
                int value1 = valuesJson.optInt(i);
                String name1 = textJson.optString(i);
                nameValueMap.put(name1, value1);
            }
            return nameValueMap.get(value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * Plain mutable holder for a display name and an integer value.
     */
    public static class NameValue {
        String name;
        int value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }
}
