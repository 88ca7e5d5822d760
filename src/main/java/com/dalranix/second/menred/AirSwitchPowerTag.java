/*
 * Holds the single "power" key, and getTagList returns it in a new one-element list on every call.
 */
package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

/**
 * 空气开关
 */
public class AirSwitchPowerTag {
    public static final String power ="power";
    public static List<String> getTagList() {
        List<String> tags = new ArrayList<>();
        tags.add(power);
        return tags;
    }
}
