/*
 * Returns a newly built list of settemp then acsettemp on each call, in the order of the add calls
 * below.
 */
package com.mitanex.wy.jz;

import java.util.ArrayList;
import java.util.List;

public class AirConditionSetTempTag {
    public static final String settemp = "settemp";
    public static final String acsettemp = "acsettemp";

    public static List<String> getTagList() {
        List<String> tagList = new ArrayList<>();
        tagList.add(settemp);
        tagList.add(acsettemp);
        return tagList;
    }

}
