/*
 * Provides the single tag snrco2 in a list that getTagList creates anew on every call.
 */
package com.mitanex.wy.jz;

import java.util.ArrayList;
import java.util.List;

public class AirSensorErYangHuaTanTag {
    public static final String snrco2 = "snrco2";

    public static List<String> getTagList() {
        List<String> tagList = new ArrayList<>();
        tagList.add(snrco2);
        return tagList;
    }

}
