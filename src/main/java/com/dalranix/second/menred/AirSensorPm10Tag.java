/*
 * Holds the PM10 sensor key "snrpm10", and getTagList returns it in a new one-element list on each
 * call.
 */
package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

public class AirSensorPm10Tag {
    public static final String snrpm10 ="snrpm10";

    public static List<String> getTagList() {
        List<String> tags = new ArrayList<>();
        tags.add(snrpm10);
        return tags;
    }
}
