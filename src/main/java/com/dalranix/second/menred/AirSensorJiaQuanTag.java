/*
 * Holds the formaldehyde key "snrch2o", and getTagList returns it in a newly built one-element
 * list on every call.
 */
package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

/**
 * 空气传感器：甲醛
 */

public class AirSensorJiaQuanTag {
    public static final String snrch2o ="snrch2o";

    public static List<String> getTagList() {
        List<String> tags = new ArrayList<>();
        tags.add(snrch2o);
        return tags;
    }
}
