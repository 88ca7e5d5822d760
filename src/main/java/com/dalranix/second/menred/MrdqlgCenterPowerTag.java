/*
 * Holds the central host power key, the shared "power" string, and returns it in a new one-element
 * list.
 */
package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

public class MrdqlgCenterPowerTag {
    public static final String power = "power";//主机开关
    public static List<String> getTagList(){
        List<String> tags = new ArrayList<>();
        tags.add(power);
        return tags;
    }
}
