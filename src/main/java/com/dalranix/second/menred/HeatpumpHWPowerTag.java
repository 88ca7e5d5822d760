/*
 * Holds the heat-pump HW power key and returns it in a new one-element list on each call.
 */
package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

public class HeatpumpHWPowerTag {
    public static final String hwpower = "hwpower";
    public static List<String> getTagList(){
        List<String> tags = new ArrayList<>();
        tags.add(hwpower);
        return tags;
    }
}
