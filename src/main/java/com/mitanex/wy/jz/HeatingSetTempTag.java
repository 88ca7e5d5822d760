/*
 * Holds two set-temperature tag keys. Every call returns a newly built list ordered settemp, then
 * fhsettemp.
 */
package com.mitanex.wy.jz;

import java.util.ArrayList;
import java.util.List;

public class HeatingSetTempTag {
    public static final String settemp = "settemp";
    public static final String fhsettemp = "fhsettemp";

    public static List<String> getTagList(){
        List<String> tagList = new ArrayList<>();
        tagList.add(settemp);
        tagList.add(fhsettemp);
        return tagList;
    }
}
