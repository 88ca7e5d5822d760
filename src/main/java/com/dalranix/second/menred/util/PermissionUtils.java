/*
 * Checks runtime permissions and, if any are missing, asks for them through a fragment; the
 * callback runs only when every listed permission is already granted.
 */
package com.dalranix.second.menred.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import androidx.core.content.PermissionChecker;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/*
权限工具类
 */
public class PermissionUtils {

    /**
     * Passed with the request, so the fragment's onRequestPermissionsResult can match the user's
     * answers to it.
     */
    public static final int mRequestCode = 22;

    //申请权限
    public static void requestPermission(Fragment fragment, Activity activity, String[] permission, HasPermission hasPermission) {
        // Below Android 6.0 the method returns without requesting anything and without calling
        // hasPermission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionsPer = new ArrayList<>();
            permissionsPer.clear();
            for (int i = 0; i < permission.length; i++) {
                if (PermissionChecker.checkSelfPermission(activity, permission[i]) != PermissionChecker.PERMISSION_GRANTED) {
                    permissionsPer.add(permission[i]);
                }
            }
            if (permissionsPer.size() > 0) {
                // Asks for the whole array, granted ones included; hasPermission isn't called on
                // this path.
                fragment.requestPermissions(permission, mRequestCode);
            } else {
                hasPermission.getPermission();
            }
        }
    }

    //检查权限 true:已授权
    public static boolean isPermisson(Context context, String permission) {
        // Before Android 6.0 permissions are granted at install, so this reports true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            return PermissionChecker.checkSelfPermission(context, permission) == PermissionChecker.PERMISSION_GRANTED;
        }
    }


    public interface HasPermission {
        void getPermission();
    }

}
