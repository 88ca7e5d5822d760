/*
 * Looks up stored device and data-point (DP) records through the application's greenDAO session
 * and turns DP definitions into display text or lists of Parameter options. getDeviceById and
 * getDp each run one equality query and return the first match or null. getDpValue uses getDp to
 * format a raw value. The two getParameterBy methods work only from an NDp passed in and do not
 * query the database.
 */
package com.dalranix.second.menred.entity.local;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.Parameter;
import com.dalranix.second.menred.entity.response.test.DPBean;
import com.dalranix.second.menred.entity.response.test.Device;
import com.dalranix.second.menred.util.Tools;
import com.dalranix.second.menred.util.common.bean.NDp;
import com.jalbedor.myapplication.greendao.DPBeanDao;
import com.jalbedor.myapplication.greendao.DeviceDao;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class DbTools {
    public final static String Tag = "DbTools";

    /**
     * 按设备ID查询，返回第一个Device对象
     *
     * @param deviceid
     */
    public static Device getDeviceById(int deviceid) {
        QueryBuilder<Device> queryBuilder = MyApplication.getInstances().getDaoSession().getDeviceDao().queryBuilder();
        // list() loads every matching row; with no orderBy, which row comes first is left to the
        // database.
        List<Device> list = queryBuilder.where(DeviceDao.Properties.Deviceid.eq(deviceid)).list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * 按设备ID和DP ID查询，返回第一个DPBean对象
     *
     * @param deviceid
     * @param dpid
     */
    public static DPBean getDp(int deviceid, int dpid) {
        QueryBuilder<DPBean> queryBuilder = MyApplication.getInstances().getDaoSession().getDPBeanDao().queryBuilder();
        // Conditions passed together to where must all hold, so a row matches only on both the
        // device ID and the DP ID.
        List<DPBean> list = queryBuilder.where(DPBeanDao.Properties.Deviceid.eq(deviceid), DPBeanDao.Properties.Dpid.eq(dpid)).list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * A missing DP, or a type other than 1 or 2, gives an empty string. Type 1 turns the value
     * into an option label; type 2 appends the unit to the number.
     */
    public static String getDpValue(int deviceid, int dpid, Double dpValue) {
        DPBean dp = getDp(deviceid, dpid);
        if (dp == null) {
            return "";
        }
        int type = dp.getType();
        String text = "";
        if (1 == type) {
            String texts = dp.getText();
            String values = dp.getValues();
            List<Parameter> list = Tools.getParameterList(String.valueOf(dp.getDpid()), texts, values);
            // intValue truncates toward zero, so a raw 2.7 is looked up as option 2.
            Parameter parameter = Tools.filterParameter(list, dpValue.intValue());
            if (parameter != null && parameter.getDpText() != null) {
                text = parameter.getDpText().trim();
            }
        } else if (2 == type) {
            String unit = dp.getUnit();
            // String.valueOf on a Double always keeps a decimal part: 25 becomes "25.0", and with
            // unit "%" the result is "25.0%".
            String value = String.valueOf(dpValue);
            if (unit != null)
                text = value + unit;
            else {
                text = value;
            }
        }
        return text;
    }

    /**
     * 通过枚举型参数获取DP分类数据
     *
     * @param nDp
     */
    public List<Parameter> getParameterByEnum(NDp nDp) {
        List<Parameter> list = new ArrayList<>();
        if (nDp != null) {
            String text = nDp.getText();
            String values = nDp.getValues();
            List<String> listTexts = Tools.getStringList(text);
            List<Integer> listValues = Tools.getIntegerList(values);
            if (listTexts != null && listValues != null && listTexts.size() == listValues.size()) {
                int len = listTexts.size();
                for (int i = 0; i < len; i++) {
                    text = listTexts.get(i);
                    int value = listValues.get(i);
                    list.add(new Parameter(nDp.getDpid(), value, text));
                }
            }
        }
        return list;
    }

    /**
     * 通过数值型参数获取DP分类数据
     *
     * @param nDp
     */
    public List<Parameter> getParameterByNumber(NDp nDp) {
        List<Parameter> list = new ArrayList<>();
        double min = nDp.getMin();
        double max = nDp.getMax();
        double step = nDp.getStep();
        String unit = nDp.getUnit();

        // A step below 1 is raised to 1. Because i is an int, the compound addition drops any
        // fraction. For example, min 16, max 20 and step 2 give 16, 18, 20, while step 1.5 moves
        // 16 only to 17.
        for (int i = (int) min; i <= max; i += Math.max(step, 1)) {
            String text = String.valueOf(i);
            if (unit != null) {
                text = text + unit;
            }
            list.add(new Parameter(nDp.getDpid(), i, text));
        }
        return list;
    }
}
