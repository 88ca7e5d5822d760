/*
 * Holds the VOC tag key. Each call returns a new one-element list containing it.
 */
package com.mitanex.wy.jz;

import java.util.ArrayList;
import java.util.List;

public class FreshAirVOCTag {
    public static final String VOC = "VOC";

    public static List<String> getTagList(){
        List<String> tagList = new ArrayList<String>();
        tagList.add(VOC);
        return tagList;
    }
}
