/*
 * Plain stand-in for the camera cloud SDK (com.videogo), a camera cloud service not rebuilt here.
 * Checks of the external storage, read from the platform.
 */
package com.videogo.util;

import android.os.Environment;
import android.os.StatFs;

public class SDCardUtil {

    public static boolean isSDCardUseable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Free bytes on the external storage, 0 when it is not mounted. */
    public static long getSDCardRemainSize() {
        if (!isSDCardUseable()) {
            return 0;
        }
        return new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes();
    }
}
