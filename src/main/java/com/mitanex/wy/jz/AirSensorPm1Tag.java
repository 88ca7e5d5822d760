/*
 * Supplies snrpm1.0, dot included, as the only entry of a list built anew per call.
 */
package com.mitanex.wy.jz;

import java.util.ArrayList;
import java.util.List;

public class AirSensorPm1Tag {
    public static final String snrpm1 = "snrpm1.0";

    public static List<String> getTagList() {
        List<String> tagList = new ArrayList<>();
        tagList.add(snrpm1);
        return tagList;
    }

}
