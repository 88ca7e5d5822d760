package com.dalranix.second.menred.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting. The long overload gives "yyyy/MM/dd" for the date pickers; the Date overload
 * gives "yyyy-MM-dd", the form report queries use.
 */
public class TimeUtil {

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String getCurrentDate(long time) {
        return format("yyyy/MM/dd", new Date(time));
    }

    public static String getCurrentDate(Date date) {
        return format("yyyy-MM-dd", date);
    }

    public static String getCurrentDateHHMM(Date date) {
        return format("HH:mm", date);
    }

    public static String getCurrentDateYMDHMS2(long time) {
        return format("yyyy-MM-dd HH:mm:ss", new Date(time));
    }
}
