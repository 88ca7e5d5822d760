/*
 * Holds the monitored VOC key, whose value is upper case unlike the other keys, returned in a new
 * one-element list.
 */
package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

public class FreshAirVOCTag {
    //监测VOC
    public static final String VOC = "VOC";

    public static List<String> getTagList() {
        List<String> tags = new ArrayList<>();
        tags.add( VOC );
        return tags;
    }
}
