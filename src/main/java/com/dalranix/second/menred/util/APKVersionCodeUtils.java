/*
 * Reads the installed app's own details from PackageManager. The version code and version name
 * come from one PackageInfo lookup on the app's package name, and they fall back to 0 or null when
 * that lookup throws NameNotFoundException.
 */
package com.dalranix.second.menred.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The installed app's version and name.
 */
public class APKVersionCodeUtils {

    /**
     * Flags 0 asks for no extra sections; versionCode and versionName are filled anyway.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // A failed lookup gives 0, which callers cannot tell apart from a real version code of 0.
        return info == null ? 0 : info.versionCode;
    }

    /** Version name, or null when the package cannot be read. */
    public static String getVerName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? null : info.versionName;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAplicationLabel(Context context) {
        // loadLabel gives a CharSequence, and String.valueOf turns it into a String.
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }
}
