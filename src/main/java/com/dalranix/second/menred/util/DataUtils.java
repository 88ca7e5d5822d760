/*
 * Turns numeric strings and boxed numbers into strings or values rounded to a chosen number of
 * decimals. Four shared DecimalFormat instances carry 0 to 3 decimals, and the other methods pick
 * one by step length or by object identity.
 */
package com.dalranix.second.menred.util;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/***********************************************
 *                                             *
 ***********************************************
 *               数据工具
 ***********************************************/
public class DataUtils {
    /**
     * Locale.US fixes '.' as the decimal separator on every device. DecimalFormat rounds HALF_EVEN
     * by default, so "2.5" gives "2" and "3.5" gives "4".
     */
    public static DecimalFormat decimalFormat = new DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.US));
    public static DecimalFormat decimalFormat1 = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
    public static DecimalFormat decimalFormat2 = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
    public static DecimalFormat decimalFormat3 = new DecimalFormat("0.000", DecimalFormatSymbols.getInstance(Locale.US));

    /**
     * An empty string, a null format or unparseable text gives "". For example, "25.46" with
     * decimalFormat1 gives "25.5".
     */
    public static String getDataStr(String str, DecimalFormat decimalFormat) {
        if (TextUtils.isEmpty(str) || decimalFormat == null)
            return "";
        try {
            return decimalFormat.format(Double.parseDouble(str));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Formats are compared by identity with the shared decimalFormat, not by pattern. For example,
     * Integer 25 with decimalFormat2 becomes "25.00" and then 25.0, and Double 2.7 with
     * decimalFormat becomes "3" and then Integer 3. Other types are returned unchanged.
     */
    public static Object getDataStr(Object str, DecimalFormat decimalFormat) {
        if (str == null) return null;
        if (str instanceof String) {
            return getDataStr(str.toString(), decimalFormat);
        }
        if (str instanceof Integer) {
            if (decimalFormat != null && decimalFormat != DataUtils.decimalFormat) {
                return Double.valueOf(getDataStr(str.toString(), decimalFormat));
            }
            return str;
        }
        if (str instanceof Float) {
            if (decimalFormat != null && decimalFormat == DataUtils.decimalFormat) {
                return Integer.valueOf(getDataStr(str.toString(), decimalFormat));
            }
            return Float.valueOf(getDataStr(str.toString(), decimalFormat));
        }
        if (str instanceof Double) {
            if (decimalFormat != null && decimalFormat == DataUtils.decimalFormat) {
                return Integer.valueOf(getDataStr(str.toString(), decimalFormat));
            }
            return Double.valueOf(getDataStr(str.toString(), decimalFormat));
        }
        return str;
    }

    /**
     * Rounds to a whole number before parsing, so "25.6" becomes "26" and then 26. Text that
     * cannot be parsed becomes "", the parse throws, and null is returned.
     */
    public static Integer getDataInt(String s) {
        if (s == null) return null;
        s = getDataStr(s, decimalFormat);
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Goes through toString, so any object whose text is numeric is accepted.
     */
    public static Integer getDataInt(Object s) {
        if (s == null) return null;
        return getDataInt(s.toString());
    }

    /**
     * 数据格式化成字符串
     * 步长为0.5时保留一位小数, 否则取整
     *
     * @param stepLength 数据精准度
     * @return 转换后的字符串
     */
    public static String getStringByStep(String value, double stepLength) {
        // Only an exact 0.5 keeps one decimal. Any other step, 0.1 included, is rounded to an
        // integer.
        if (stepLength == 0.5)
            return getDataStr(value, DataUtils.decimalFormat1);
        return getDataStr(value, DataUtils.decimalFormat);
    }

    /**
     * 保留一位小数, 如: "25" -> "25.0"
     *
     * @param value 要转换的数据
     * @return 转换后的字符串
     */
    public static String getStringFormat1(String value) {
        return getDataStr(value, DataUtils.decimalFormat1);
    }

    /**
     * 判断两个float是否相等(排除精准度问题导致的不等)
     */
    public static boolean isEqualForFloat(float float1, float float2) {
        // The tolerance is 1e-6 absolute, so it is meant for values of small magnitude such as
        // step lengths.
        return (Math.abs(float1 - float2) <= 1E-6);
    }

    /**
     * stepLength is unboxed, so it must not be null. 0.001 maps to "0.000", 0.01 to "0.00", 0.1
     * and 0.5 to "0.0", and any other value to "0".
     */
    public static DecimalFormat getDecimalFormat(Float stepLength) {
        if (isEqualForFloat(stepLength,0.001f)) {
            return decimalFormat3;
        }else if(isEqualForFloat(stepLength,0.01f)){
            return decimalFormat2;
        }else if(isEqualForFloat(stepLength,0.1f)||isEqualForFloat(stepLength,0.5f)){
            return decimalFormat1;
        }
        return decimalFormat;
    }
}
