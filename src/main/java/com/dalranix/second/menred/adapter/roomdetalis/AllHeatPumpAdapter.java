/*
 * Supplies rows for a list of heat pump devices. Each row comes from the application's shared
 * getDeviceDetailView builder, and a row click is passed to the listener's itemViewClick. Private
 * helpers look up one of a device's datapoints by name, truncate the numeric reading to whole
 * degrees, and write labelled text, a switch icon or a visibility into views the caller hands in.
 * Mode display decodes a datapoint definition's parallel JSON arrays of names and values into
 * Parameters, then picks the entry that matches the device's current reading. Label strings are
 * read from the application context once per adapter instance.
 */
package com.dalranix.second.menred.adapter.roomdetalis;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.Parameter;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.database.DatapointBean;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.util.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class AllHeatPumpAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied. getCount calls size() directly, so the list must not be null.
     */
    List<ProjectListResponse.Device> devices;
    Listener listener;
    Context mContext;
    /**
     * Localized labels read once per adapter instance and placed before the temperature readings,
     * e.g. label + ":" + 45 + "℃".
     */
    String environmentTemperature2 = MyApplication.context.getString(R.string.envTemp);
    String hotWaterTemperature = MyApplication.context.getString(R.string.hotWaterTemp);
    String returnWaterTemperature2 = MyApplication.context.getString(R.string.returnWaterTemp2);
    String hwTemp2 = MyApplication.context.getString(R.string.hwTemp2);
    /**
     * Keywords that setMode searches for with contains() in a mode's display text to choose its
     * icon.
     */
    private String floorHeating=MyApplication.context.getString(R.string.floorHeating);
    private String automatic= MyApplication.context.getString(R.string.automatic);
    private String makeCold= MyApplication.context.getString(R.string.cool);
    private String makeHeating = MyApplication.context.getString(R.string.makeHeating);
    private String airSupply=MyApplication.context.getString(R.string.fanOnly);
    private String dehumidify= MyApplication.context.getString(R.string.dehumidify);
    private String ventilate= MyApplication.context.getString(R.string.ventilate);
    private String heating= MyApplication.context.getString(R.string.heating);

    public AllHeatPumpAdapter(List<ProjectListResponse.Device> devices, Listener listener, Context mContext) {
        this.devices = devices;
        this.listener = listener;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int i) {
        return devices.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id follows list order rather than a particular
        // device.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ProjectListResponse.Device device = devices.get(i);
        // The method reference listener::itemViewClick is evaluated here, so a null listener
        // throws a NullPointerException when the first row is built.
        return MyApplication.getInstances().getDeviceDetailView(mContext, device, listener::itemViewClick);
    }

    // 查询回水温度
    private void setBackWaterTemperature(TextView return_water_temperature, final ProjectListResponse.Device device) {
        // Looks up the datapoint id for tag temp_b, then its current value. A null or empty value
        // leaves the text as it was. Any exception, such as a non-numeric value, is swallowed and
        // the view stays unchanged.
        try {
            int dpID = device.getDpIDByDpName("temp_b");
            Object dpDataByDpID = device.getDpDataByDpID(dpID);
            if (dpDataByDpID != null && !dpDataByDpID.toString().equals("")) {
                //--返回水温度
                return_water_temperature.setText(returnWaterTemperature2 + ":" + ((int) Double.parseDouble(dpDataByDpID.toString())) + "℃");
            }
        } catch (Exception e) {

        }
    }

    // 卫生热水温度
    private void setHWTemp(View hwtemp, TextView mHwtempTv, final ProjectListResponse.Device device) {
        try {
            // Unlike the return-water helper, this one also hides the container when the reading
            // is missing. If parsing throws, neither branch runs and the previous visibility
            // stays.
            int dpID = device.getDpIDByDpName("hwtemp");
            Object dpDataByDpID = device.getDpDataByDpID(dpID);
            if (dpDataByDpID != null && !dpDataByDpID.toString().equals("")) {
                hwtemp.setVisibility(View.VISIBLE);
                mHwtempTv.setText(hwTemp2 + ":" + ((int)Double.parseDouble(dpDataByDpID.toString())) + "℃");
            } else {
                hwtemp.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
    }

    //卫生热水设定温度

    private void setHWSetTemp(View hwsettemp, final TextView mHwsettempTv, final ProjectListResponse.Device device) {
        try {
            int dpID = device.getDpIDByDpName("hwsettemp");
            Object dpDataByDpID = device.getDpDataByDpID(dpID);
            if (dpDataByDpID != null && !dpDataByDpID.toString().equals("")) {
                hwsettemp.setVisibility(View.VISIBLE);
                // The set value is shown with no label, e.g. "50.0" becomes "50℃".
                mHwsettempTv.setText(((int)Double.parseDouble(dpDataByDpID.toString())) + "℃");
            } else {
                hwsettemp.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
    }

    // 出水温度
    private void setIntoWaterTemperature(TextView last_water_temperature, final ProjectListResponse.Device device) {
        try {
            // Tag temp_o is shown under the hot water temperature label.
            int dpID = device.getDpIDByDpName("temp_o");
            Object dpDataByDpID = device.getDpDataByDpID(dpID);
            if (dpDataByDpID != null && !dpDataByDpID.toString().equals("")) {
                last_water_temperature.setText(hotWaterTemperature + ":" + ((int) Double.parseDouble(dpDataByDpID.toString())) + "℃");
            }
        } catch (Exception e) {

        }
    }

    /**
     * Shows the device's current mode as text and icon. The definition comes from
     * Tools.getDataPointBean using the protocol id and the caller's mode tag list. With no
     * definition the whole mode view is hidden, and a null device changes nothing.
     */
    private void setMode(View mode, ImageView mode_img, TextView mode_name, final ProjectListResponse.Device device, List<String> modes) {
        if (device != null) {
            int protocolid = device.getProtocolid();
            DatapointBean dataPointBean = Tools.getDataPointBean(protocolid, modes);
            if (dataPointBean != null) {
                mode.setVisibility(View.VISIBLE);
                String id = dataPointBean.getId();
                String names = dataPointBean.getNames();
                String values = dataPointBean.getValues();
                List<Parameter> parameterList = getParameters(id, names, values);
                if (parameterList != null) {
                    // A missing or empty reading leaves dpValue at 0, so in that case the entry
                    // whose value is 0 is displayed.
                    int dpValue = 0;
                    // The definition id must be numeric: this parse sits outside any try, so a bad
                    // id throws out of setMode.
                    Object dpDataByDpID = device.getDpDataByDpID(Integer.parseInt(id));
                    if (dpDataByDpID != null && dpDataByDpID.toString().length() > 0) {
                        dpValue = (int) Double.parseDouble(dpDataByDpID.toString());
                    }

                    // The loop does not stop at the first match. If two entries share the
                    // reading's value, the later one sets the final text and icon.
                    for (int i = 0; i < parameterList.size(); i++) {
                        Parameter p = parameterList.get(i);
                        if (p != null) {
                            if (p.getDpValue() == dpValue) {
                                String dpText = p.getDpText();
                                if (dpText != null) {
                                    mode_name.setText(dpText);
                                    // Checks run in this order and the first keyword found wins,
                                    // so text containing both the automatic and the cool keyword
                                    // gets the automatic icon. Text that matches no keyword gets
                                    // the generic mode icon.
                                    if (dpText.contains(floorHeating)) {
                                        mode_img.setImageResource(R.mipmap.di_nuan_zhi_re_1);
                                    } else if (dpText.contains(automatic)) {
                                        mode_img.setImageResource(R.mipmap.model_automatic);
                                    } else if (dpText.contains(makeCold)) {
                                        mode_img.setImageResource(R.mipmap.model_cold);
                                    } else if (dpText.contains(makeHeating)) {
                                        mode_img.setImageResource(R.mipmap.model_heating);
                                    } else if (dpText.contains(airSupply)) {
                                        mode_img.setImageResource(R.mipmap.model_air_supply);
                                    } else if (dpText.contains(dehumidify)) {
                                        mode_img.setImageResource(R.mipmap.model_dehumidification);
                                    } else if (dpText.contains(ventilate)) {
                                        mode_img.setImageResource(R.mipmap.model_take_a_breath);
                                    } else if (dpText.contains(heating)) {
                                        mode_img.setImageResource(R.mipmap.di_nuan_zhi_re_1);
                                    } else {
                                        mode_img.setImageResource(R.mipmap.ic_kong_tiao_mo_shi);
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                mode.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Pairs names and values by index into Parameters for this datapoint id. For example, names
     * ["A","B"] with values [0,1] give (id,0,"A") and (id,1,"B"). Arrays of different lengths give
     * an empty list, and so does a null argument. A JSON error part-way through keeps the entries
     * built before it. The id is parsed before the try, so a non-numeric id throws
     * NumberFormatException to the caller.
     */
    private List<Parameter> getParameters(String id, String names, String values) {
        List<Parameter> parameters = new ArrayList<>();
        if (id != null && names != null && values != null) {
            int idInt = 0;
            idInt = Integer.parseInt(id);
            try {
                JSONArray namesArr = new JSONArray(names);
                JSONArray valuesArr = new JSONArray(values);
                int length = namesArr.length();
                if (length == valuesArr.length()) {
                    for (int j = 0; j < length; j++) {
                        String name = namesArr.getString(j);
                        int value = valuesArr.getInt(j);
                        Parameter parameter = new Parameter(idInt, value, name);
                        parameters.add(parameter);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return parameters;
    }

    // 查询设定温度
    private void setOutWaterTemperature(TextView mSetTempTv, final ProjectListResponse.Device device) {
        try {
            // Shows the settemp reading with no label, truncated to whole degrees. A missing value
            // keeps the old text.
            int dpID = device.getDpIDByDpName("settemp");
            Object dpDataByDpID = device.getDpDataByDpID(dpID);
            if (dpDataByDpID != null && !dpDataByDpID.toString().equals("")) {
                //--设置温度
                mSetTempTv.setText(((int)Double.parseDouble(dpDataByDpID.toString())) + "℃");
            }
        } catch (Exception e) {

        }
    }

    // 设置开关
    private void setSwitch(ImageView mOpenIV, final ProjectListResponse.Device device) {
        try {
            int dpID = device.getDpIDByDpName("power");
            Object dpDataByDpID = device.getDpDataByDpID(dpID);
            if (dpDataByDpID != null && !dpDataByDpID.toString().equals("")) {
                // A reading of 0 selects ic_white_open and 1 selects ic_lan_open. "1.0" counts as
                // 1, and any other value leaves the icon unchanged.
                if ((int)Double.parseDouble(dpDataByDpID.toString()) == 0) {
                    mOpenIV.setImageResource(R.mipmap.ic_white_open);
                } else if ((int)Double.parseDouble(dpDataByDpID.toString()) == 1) {
                    mOpenIV.setImageResource(R.mipmap.ic_lan_open);
                }
            }
        } catch (Exception e) {

        }
    }

    // 查询环境温度
    private void setEnvironmentTemperature(TextView environment_temperature, final ProjectListResponse.Device device) {
        try {
            // Tag temp is shown under the environment temperature label.
            int dpID = device.getDpIDByDpName("temp");
            Object dpDataByDpID = device.getDpDataByDpID(dpID);
            if (dpDataByDpID != null && !dpDataByDpID.toString().equals("")) {
                environment_temperature.setText(environmentTemperature2 + ":" + ((int) Double.parseDouble(dpDataByDpID.toString())) + "℃");
            }
        } catch (Exception e) {

        }
    }

    // 设置设备的名字
    private void setDeviceName(TextView name, ProjectListResponse.Device device) {
        // The device must not be null.
        name.setText(device.getName());
    }

    /**
     * Row callbacks. In this class getView wires only itemViewClick, passing the clicked row's
     * device.
     */
    public interface Listener {
        void switchClick(ProjectListResponse.Device device);

        void temperatureIncrease(ProjectListResponse.Device device);

        void temperatureDecrease(ProjectListResponse.Device device);

        void onHwsettempIncrease(ProjectListResponse.Device device);

        void onHwsettempDecrease(ProjectListResponse.Device device);

        void modeClick(ProjectListResponse.Device device, List<String> strings);

        void itemViewClick(ProjectListResponse.Device device);
    }

    /**
     * Returns the adapter's own list, so changes made to it reach the rows once the adapter is
     * refreshed.
     */
    public List<ProjectListResponse.Device> getDevices() {
        return devices;
    }
}
