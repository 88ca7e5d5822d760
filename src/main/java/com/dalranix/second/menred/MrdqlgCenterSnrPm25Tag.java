/*
 * Holds the monitored PM2.5 key, the same dotted string as FreshAirPm2Tag.snrpm25, in a new list.
 */
package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

public class MrdqlgCenterSnrPm25Tag {
    public static final String snrpm25 = "snrpm2.5"; //监测PM2.5
    public static List<String> getTagList(){
        List<String> tags = new ArrayList<>();
        tags.add(snrpm25);
        return tags;
    }
}
