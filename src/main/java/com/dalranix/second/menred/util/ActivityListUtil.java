/*
 * Collects every Activity the running process has registered by reading private framework fields
 * through reflection, and also keeps one Activity in a static slot with a getter and setter. The
 * list walk runs the chain Application.mLoadedApk, then mActivityThread, then the mActivities map.
 */
package com.dalranix.second.menred.util;

import android.app.Activity;
import android.app.Application;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ActivityListUtil {
    /**
     * A static slot that is shared by the whole process and starts out null; it holds whatever
     * setActivity last stored.
     */
    public static Activity activity;

    /**
     * Returns an empty list if mActivities is not a Map. It returns null if any field is absent or
     * any read fails.
     */
    public static List<Activity> getActivitiesByApplication(Application application) {
        List<Activity> list = new ArrayList<>();
        try {
            Field mLoadedApk = Application.class.getDeclaredField("mLoadedApk");
            mLoadedApk.setAccessible(true);
            Object mLoadedApkObj = mLoadedApk.get(application);
            Field mActivityThreadField = mLoadedApkObj.getClass().getDeclaredField("mActivityThread");
            mActivityThreadField.setAccessible(true);
            Object mActivityThread = mActivityThreadField.get(mLoadedApkObj);
            Field mActivitiesField = mActivityThread.getClass().getDeclaredField("mActivities");
            mActivitiesField.setAccessible(true);
            Object mActivities = mActivitiesField.get(mActivityThread);
            if (mActivities instanceof Map<?, ?>) {
                Map<?, ?> activities = (Map<?, ?>) mActivities;

                // Each map value is a record object, and the Activity is read from that record's
                // field named "activity".
                for (Map.Entry<?, ?> record : activities.entrySet()) {
                    Object activityRecord = record.getValue();
                    Class<?> aClass = activityRecord.getClass();
                    Field activityField = aClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    Activity activity = (Activity) activityField.get(activityRecord);
                    list.add(activity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Callers must check for null here, because a failure anywhere in the chain discards
            // the entries that were already gathered.
            list = null;
        }
        return list;
    }

    public static Activity getActivity() {
        return activity;
    }

    public static void setActivity(Activity activity) {
        ActivityListUtil.activity = activity;
    }
}
