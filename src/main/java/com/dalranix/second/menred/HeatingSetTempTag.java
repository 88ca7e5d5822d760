/*
 * Holds the two heating setpoint keys in a new list; the same "settemp" string also appears in the
 * fresh-air and central tag classes, so it is not unique to heating.
 */
package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

/**
 * 地暖设置温度
 */
public class HeatingSetTempTag {
    public static final String settemp = "settemp";//地暖设置温度
    public static final String fhsettemp = "fhsettemp";
    public static List<String> getTagList(){
        List<String> tags = new ArrayList<>();
        tags.add(settemp);
        tags.add(fhsettemp);
        return tags;
    }
}
