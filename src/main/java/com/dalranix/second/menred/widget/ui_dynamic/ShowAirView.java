/*
 * Shows an air-quality rating next to the element's name, as one of three localized words:
 * optimal, good or poor. When a datapoint is present, its value is read as an index, where 0, 1
 * and 2 select those words. When there is no datapoint, the rating is worked out from five sensor
 * datapoints that are looked up on the device by name.
 */
package com.dalranix.second.menred.widget.ui_dynamic;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.entity.ui.UIDynamicEnity;
import com.dalranix.second.menred.util.DataUtils;

public class ShowAirView extends DynamicView{
    private TextView value_text, name_text;
    private String optimal;
    private String good;
    private String poor;

    public ShowAirView(Context context, UIDynamicEnity.Element mElement, ProjectListResponse.Device mDevice) {
        super(context, mElement, mDevice);
        LayoutInflater.from(context).inflate(R.layout.dynamic_show_air, this);
        value_text = (TextView) findViewById(R.id.value_text);
        name_text = (TextView) findViewById(R.id.name_text);
        getData();
        setValues();
    }

    private void getData() {
        optimal = MyApplication.context.getString(R.string.optimal);
        good = MyApplication.context.getString(R.string.good);
        poor = MyApplication.context.getString(R.string.poor);
    }
    private void setValues() {
        name_text.setText(getName());
        String content = getKongQiZhiLiang();
        value_text.setText(content);
    }

    private String getKongQiZhiLiang() {
        if (mDp != null) {
            Integer tmpArgs = DataUtils.getDataInt(mDp.getData());
            if (tmpArgs != null) {
                if (tmpArgs == 0) {
                    return optimal;
                } else if (tmpArgs == 1) {
                    return good;
                } else if (tmpArgs == 2) {
                    return poor;
                }
            }
            // A null from getDataInt, or any value other than 0, 1 or 2, falls back to optimal.
            return optimal;
        } else {
            //依次读取 snrco2、snrch2o、snrpm1.0、snrpm2.5、snrpm10 的值，缺失时按 0 计
            //全部低于下限 (600、0.08、35、35、70)：优
            //没有任何一项超过上限 (1000、0.1、75、75、150)：良
            //否则：差
            double jiaquan = 0d;
            // Each reading is parsed with Double.parseDouble, so a non-numeric reading throws
            // NumberFormatException instead of counting as 0.
            ProjectListResponse.DPBean dpBean = mDevice.getDpBeanByDpName("snrco2");
            Object snrco2 = null;
            // The assignment inside the condition holds getData for the null and empty checks, and
            // the value is read again for parsing.
            if (dpBean != null && (snrco2 = dpBean.getData()) != null && snrco2.toString().length() > 0) {
                jiaquan = Double.parseDouble(dpBean.getData().toString());
            }
            double erHuaTan = 0d;
            dpBean = mDevice.getDpBeanByDpName("snrch2o");
            Object snrch2o = null;
            if (dpBean != null && (snrch2o = dpBean.getData()) != null && snrch2o.toString().length() > 0) {
                erHuaTan = Double.parseDouble(dpBean.getData().toString());
            }

            double pm10 = 0d;
            dpBean = mDevice.getDpBeanByDpName("snrpm10");
            Object snrpm10 = null;
            if (dpBean != null && (snrpm10 = dpBean.getData()) != null && snrpm10.toString().length() > 0) {
                pm10 = Double.parseDouble(dpBean.getData().toString());
            }

            double pm1 = 0d;
            dpBean = mDevice.getDpBeanByDpName("snrpm1.0");
            Object snrpm1_0 = null;
            if (dpBean != null && (snrpm1_0 = dpBean.getData()) != null && snrpm1_0.toString().length() > 0) {
                pm1 = Double.parseDouble(dpBean.getData().toString());
            }

            double pm2_5 = 0d;
            dpBean = mDevice.getDpBeanByDpName("snrpm2.5");
            Object snrpm2_5 = null;
            if (dpBean != null && (snrpm2_5 = dpBean.getData()) != null && snrpm2_5.toString().length() > 0) {
                pm2_5 = Double.parseDouble(dpBean.getData().toString());
            }
            // Example: snrco2 at 700 with every other reading at 0 fails the first test, because
            // 700 is not below 600. It passes the second test, because 700 does not exceed 1000,
            // so the result is good. A reading of exactly 1000 is still good, and 1001 is poor.
            if (jiaquan < 600 && erHuaTan < 0.08 && pm1 < 35 && pm2_5 < 35 && pm10 < 70) {
                return optimal;
            } else if (!(jiaquan > 1000) && !(erHuaTan > 0.1) && !(pm1 > 75) && !(pm2_5 > 75) && !(pm10 > 150)) {
                return good;
            } else {
                return poor;
            }
        }
    }
}
