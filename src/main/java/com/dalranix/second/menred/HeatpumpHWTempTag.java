/*
 * Holds the HW temperature key under the field name TAG, returned in a new one-element list.
 */
package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

public class HeatpumpHWTempTag {
    public static final String TAG = "hwtemp";
    public static List<String> getTagList(){
        List<String> tags = new ArrayList<>();
        tags.add(TAG);
        return tags;
    }
}
