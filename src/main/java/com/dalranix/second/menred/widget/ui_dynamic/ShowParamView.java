/*
 * Shows one environmental reading with its name and unit, and picks the formatting from the
 * element's name. Temperature and humidity are formatted with DataUtils.decimalFormat and get no
 * colour. For CO2, the Ch2o label, Pm2.5 and Pm10, the divider line turns green below a lower
 * bound, red above an upper bound and orange in between, with both bounds counting as orange. A
 * name that matches none of the labels leaves the value text as inflated.
 */
package com.dalranix.second.menred.widget.ui_dynamic;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.entity.ui.UIDynamicEnity;
import com.dalranix.second.menred.util.DataUtils;

public class ShowParamView extends DynamicView {
    /**
     * These labels are read from resources for each instance and compared exactly with the
     * element's name, so element names must carry these localized texts. Pm2.5 and Pm10 are fixed
     * strings and are not localized.
     */
    final String humidity2 = MyApplication.context.getString(R.string.humidity2);
    final String temperature = MyApplication.context.getString(R.string.temperature);
    final String carbonDioxide2 = MyApplication.context.getString(R.string.Co2);
    final String PM2_5 = "Pm2.5";
    final String PM10 = "Pm10";
    final String jiaquan=MyApplication.context.getString(R.string.Ch2o);
    private TextView value_text;
    private TextView name_text;
    private TextView unit_text;
    private View center_line;

    public ShowParamView(Context context, UIDynamicEnity.Element mElement, ProjectListResponse.Device mDevice) {
        super(context, mElement, mDevice);

        LayoutInflater.from(context).inflate(R.layout.dynamic_show_param, this);
        value_text = (TextView) findViewById(R.id.value_text);
        name_text = (TextView) findViewById(R.id.name_text);
        unit_text = (TextView) findViewById(R.id.unit_text);
        center_line = findViewById(R.id.center_line);

        setValues();
    }

    private void setValues() {
        name_text.setText(getName());
        unit_text.setText(mDp.getUnit());
        if (temperature.equals(mElement.getName())) {
            String tmprt = DataUtils.getDataStr(mDp.getData(), DataUtils.decimalFormat).toString();
            value_text.setText(tmprt);
        } else if (humidity2.equals(mElement.getName())) {
            String huidu = DataUtils.getDataStr(mDp.getData(), DataUtils.decimalFormat).toString();
            value_text.setText(huidu);
        } else if (carbonDioxide2.equals(mElement.getName())) {
            // The reading is truncated to an int before it is shown and compared. Example: 599 is
            // green, 600 and 1000 are orange, and 1001 is red.
            int twoHuaTan = DataUtils.getDataInt(mDp.getData());
            value_text.setText(twoHuaTan + "");
            if (twoHuaTan < 600) {
                center_line.setBackgroundColor(Color.parseColor("#3ABF41"));
            } else if (twoHuaTan > 1000) {
                center_line.setBackgroundColor(Color.parseColor("#E02433"));
            } else {
                center_line.setBackgroundColor(Color.parseColor("#ff8800"));
            }
        } else if(jiaquan.equals(mElement.getName())){
            // The text is formatted with decimalFormat3 and then parsed back into a Double, so the
            // colour follows the displayed, rounded value rather than the raw data.
            String tmprt = DataUtils.getDataStr(mDp.getData(), DataUtils.decimalFormat3).toString();
            value_text.setText(tmprt);
            Double t = Double.valueOf(tmprt);
            if (t < 0.08) {
                center_line.setBackgroundColor(Color.parseColor("#3ABF41"));
            } else if (t > 0.1) {
                center_line.setBackgroundColor(Color.parseColor("#E02433"));
            } else {
                center_line.setBackgroundColor(Color.parseColor("#ff8800"));
            }
        }else if(PM2_5.equals(mElement.getName())){
            Integer tmpArgs = DataUtils.getDataInt(mDp.getData());
            // A null from getDataInt is shown as 0 and rated green.
            if (tmpArgs == null)
                tmpArgs = 0;
            value_text.setText(tmpArgs + "");

            // The bounds 35 and 75 are the same ones ShowAirView applies to snrpm2.5.
            if (tmpArgs < 35) {
                center_line.setBackgroundColor(Color.parseColor("#3ABF41"));
            } else if (tmpArgs > 75) {
                center_line.setBackgroundColor(Color.parseColor("#E02433"));
            } else {
                center_line.setBackgroundColor(Color.parseColor("#ff8800"));
            }
        } else if(PM10.equals(mElement.getName())){
            Integer tmpArgs = DataUtils.getDataInt(mDp.getData());
            if (tmpArgs == null)
                tmpArgs = 0;
            value_text.setText(tmpArgs + "");
            // PM10 uses the same 70 and 150 bounds here that ShowAirView applies to snrpm10.
            if (tmpArgs < 70) {
                center_line.setBackgroundColor(Color.parseColor("#3ABF41"));
            } else if (tmpArgs > 150) {
                center_line.setBackgroundColor(Color.parseColor("#E02433"));
            } else {
                center_line.setBackgroundColor(Color.parseColor("#ff8800"));
            }
        }
    }
}
