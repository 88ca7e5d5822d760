/*
 * Supplies snrpm2.5, with its dot, as the single entry of a new list per call.
 */
package com.mitanex.wy.jz;

import java.util.ArrayList;
import java.util.List;

public class AirSensorPm25Tag {
    public static final String snrpm25 = "snrpm2.5";

    public static List<String> getTagList() {
        List<String> tagList = new ArrayList<>();
        tagList.add(snrpm25);
        return tagList;
    }

}
