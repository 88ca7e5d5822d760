/*
 * Groups the three fresh-air temperature keys; getTagList returns a new list in declaration order,
 * inner then monitored then fresh-air, so callers may change it without affecting others.
 */
package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

public class FreshAirTempTag {
    //内侧温度
    public static final String innertemp = "innertemp";

    //监测温度
    public static final String snrtemp = "snrtemp";

    //新风温度
    public static final String temp = "temp";

    public static List<String> getTagList() {
        List<String> tags = new ArrayList<>();
        tags.add( innertemp );
        tags.add( snrtemp );
        tags.add( temp );
        return tags;
    }
}
