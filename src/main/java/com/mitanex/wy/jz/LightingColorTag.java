/*
 * Holds two lighting color tag keys. Each call returns a new list ordered dimrgbhs, then
 * colorenum.
 */
package com.mitanex.wy.jz;

import java.util.ArrayList;
import java.util.List;

public class LightingColorTag {

    public static final String dimrgbhs = "dimrgbhs";
    public static final String colorenum = "colorenum";

    public static List<String> getTagList(){
        List<String> tagList = new ArrayList<>();
        tagList.add(dimrgbhs);
        tagList.add(colorenum);
        return tagList;
    }
}
