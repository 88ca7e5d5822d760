/*
 * Holds the HW setpoint key under the field name TAG, returned in a new one-element list.
 */
package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

public class HeatpumpHWSetTempTag {
    public static final String TAG = "hwsettemp";
    public static List<String> getTagList(){
        List<String> tags = new ArrayList<>();
        tags.add(TAG);
        return tags;
    }
}
