/*
 * Writes debug messages to logcat and appends them to a log file on external storage, both only
 * while isDebug is true. Logs adds a second-precision timestamp and hands the file write to a
 * shared thread pool, so messages reach the file asynchronously. The file is reset once it grows
 * past 1 MiB.
 */
package com.dalranix.second.menred.util;

import android.os.Environment;
import android.util.Log;

import com.dalranix.second.menred.threadpool.ThreadPoolManager;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class LogTools {

    /**
     * Defaults to false, so Logs does nothing until some code sets it.
     */
    public static boolean isDebug;


    /**
     * The work is queued on the pool and this method returns at once. Writes from different calls
     * are not ordered by anything in this method.
     */
    private static void printLog(final String value) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String msg = System.lineSeparator() + value;
                String logFilePath = null;
                // The storage state is checked when the task runs, not when the message is logged.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    //SDCard已挂载 ,手机自带的内置卡
                    logFilePath = Environment.getExternalStorageDirectory().toString() + File.separator + "mibeecrash" + "/mibee_log.txt";
                } else {      //SD卡未挂载 , 获取内存路径
                    logFilePath = Environment.getDownloadCacheDirectory().toString() + File.separator + "mibeecrash" + "/mibee_log.txt";
                }
                try {
                    // The file is written only when external storage is mounted. Otherwise the
                    // message is dropped, and the path picked at 435 is not used.
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)){
                        File file = new File(logFilePath);
                        if (!file.exists()) {
                            new File(file.getParent()).mkdirs();
                            file.createNewFile();
                        } else {
                            // Once the file passes 1,048,576 bytes it is deleted and recreated
                            // empty before the append, so it holds at most about 1 MiB plus one
                            // message.
                            if (file.length() > 1024 * 1024) {
                                file.delete();
                                file.createNewFile();
                            }
                        }
                        // Opened in append mode and closed in finally, so the stream is released
                        // even when the write throws.
                        FileOutputStream outStream = new FileOutputStream(file, true);
                        try {
                            outStream.write(msg.getBytes());
                        } finally {
                            outStream.close();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }



    /*获取系统时间精确到秒*/
    public static String getNowDateToSecond() {

        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        // Formats in the default time zone and locale. A new formatter is built on each call
        // rather than shared.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(date);
    }


    /**
     * The timestamp is taken on the caller's thread before queuing, so it records when the message
     * was logged, not when it was written.
     */
    public static void Logs(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, "调试日志==========" + msg);//打印log
            LogTools.printLog(getNowDateToSecond() + "调试日志==========" + msg);
        }
    }

}
