/*
 * Holds the carbon dioxide key "snrco2", and getTagList returns it in a new one-element list each
 * time it is called.
 */
package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

/**
 * 空气传感器：二氧化碳
 */

public class AirSensorErYangHuaTanTag {
    public static final String snrco2 ="snrco2";

    public static List<String> getTagList() {
        List<String> tags = new ArrayList<>();
        tags.add(snrco2);
        return tags;
    }
}
