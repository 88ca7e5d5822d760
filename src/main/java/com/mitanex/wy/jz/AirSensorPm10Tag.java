/*
 * Returns a fresh single-item list containing snrpm10; each caller gets its own list instance.
 */
package com.mitanex.wy.jz;

import java.util.ArrayList;
import java.util.List;

public class AirSensorPm10Tag {
    public static final String snrpm10 = "snrpm10";

    public static List<String> getTagList() {
        List<String> tagList = new ArrayList<>();
        tagList.add(snrpm10);
        return tagList;
    }

}
