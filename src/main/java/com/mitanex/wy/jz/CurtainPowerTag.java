/*
 * Returns a new list of blind2 then blind3 per call, so the two tags keep that order.
 */
package com.mitanex.wy.jz;

import java.util.ArrayList;
import java.util.List;

public class CurtainPowerTag {
    public static final String blind2 = "blind2";
    public static final String blind3 = "blind3";

    public static List<String> getTagList() {
        List<String> tagList = new ArrayList<>();
        tagList.add(blind2);
        tagList.add(blind3);
        return tagList;
    }

}
