/*
 * Lists every live Activity by reading, through reflection, the framework's private chain of
 * fields from the Application object to the activity thread's record map. It also holds one static
 * Activity that callers set and read back through a plain getter and setter.
 */
package com.mitanex.wy.utiljz;

import android.app.Activity;
import android.app.Application;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ActivityListUtil {

    public static Activity activity;

    /**
     * 获取当前应用程序的所有Activity
     */
    @SuppressWarnings("unchecked")
    public static List<Activity> getActivitiesByApplication(Application application) {
        // Stays empty if the record map is not a Map, and is replaced by null if any lookup or
        // cast throws, so callers must handle both an empty list and null.
        List<Activity> list = new ArrayList<Activity>();
        try {
            // Each field name must exist on the runtime classes; if one is missing,
            // getDeclaredField throws and the catch below makes the method return null.
            Field mLoadedApkField = Application.class.getDeclaredField("mLoadedApk");
            mLoadedApkField.setAccessible(true);
            Object mLoadedApk = mLoadedApkField.get(application);
            Field mActivityThreadField = mLoadedApk.getClass().getDeclaredField(
                    "mActivityThread");
            mActivityThreadField.setAccessible(true);
            Object mActivityThread = mActivityThreadField.get(mLoadedApk);
            Field mActivitiesField = mActivityThread.getClass().getDeclaredField(
                    "mActivities");
            mActivitiesField.setAccessible(true);
            Object mActivities = mActivitiesField.get(mActivityThread);
            if (mActivities instanceof Map<?, ?>){
                // 每个值是一条Activity记录，通过其activity字段取出对应的Activity
                Map<Object, Object> activities = (Map<Object, Object>) mActivities;
                for (Map.Entry<Object, Object> entry : activities.entrySet()) {
                    Object activityClientRecord = entry.getValue();
                    // The record's class is taken from the instance itself, so the lookup works
                    // whatever concrete record class the framework uses.
                    Field activityField = activityClientRecord.getClass().getDeclaredField(
                            "activity");
                    activityField.setAccessible(true);
                    Activity activity = (Activity) activityField.get(activityClientRecord);
                    list.add(activity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A partly filled list is discarded here, so a failure midway returns null and not the
            // activities found so far.
            list = null;
        }
        return list;
    }

    public static Activity getActivity(){
        return activity;
    }

    public static void setActivity(Activity activity){
        ActivityListUtil.activity = activity;
    }

}
