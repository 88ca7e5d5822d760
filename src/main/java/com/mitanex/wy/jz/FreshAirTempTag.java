/*
 * Holds two temperature tag keys. Each call builds a new list with innertemp first, then snrtemp.
 */
package com.mitanex.wy.jz;

import java.util.ArrayList;
import java.util.List;

public class FreshAirTempTag {

    public static final String innertemp ="innertemp";
    public static final String snrtemp = "snrtemp";

    public static List<String> getTagList(){
        List<String> tagList = new ArrayList<>();
        tagList.add(innertemp);
        tagList.add(snrtemp);
        return tagList;
    }
}
