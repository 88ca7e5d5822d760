/*
 * Holds one sensor key whose string carries a decimal point, "snrpm1.0", returned by getTagList in
 * a new list.
 */
package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

public class AirSensorPm1Tag {
    public static final String snrpm1 ="snrpm1.0";

    public static List<String> getTagList() {
        List<String> tags = new ArrayList<>();
        tags.add(snrpm1);
        return tags;
    }
}
