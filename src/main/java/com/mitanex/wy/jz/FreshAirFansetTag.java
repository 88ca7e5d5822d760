/*
 * Holds two fan-setting tag keys. Each call returns a new list ordered fanset, then fvfanset.
 */
package com.mitanex.wy.jz;

import java.util.ArrayList;
import java.util.List;

public class FreshAirFansetTag {

    public static final String fanset = "fanset";
    public static final String fvfanset = "fvfanset";

    public static List<String> getTagList(){
        List<String> tagList = new ArrayList<>();
        tagList.add(fanset);
        tagList.add(fvfanset);
        return tagList;
    }
}
