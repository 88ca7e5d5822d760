/*
 * Holds the heat-pump HW mode key and returns it in a new one-element list per call.
 */
package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

public class HeatpumpHWModeTag {
    public static final String hwmode = "hwmode";
    public static List<String> getTagList(){
        List<String> tags = new ArrayList<>();
        tags.add(hwmode);
        return tags;
    }
}
