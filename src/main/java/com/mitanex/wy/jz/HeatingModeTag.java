/*
 * Holds two heating mode tag keys. Every call returns a new list ordered mode, then fhmode.
 */
package com.mitanex.wy.jz;

import java.util.ArrayList;
import java.util.List;

public class HeatingModeTag {
    public static final String mode = "mode";
    public static final String fhmode = "fhmode";

    public static List<String> getTagList(){
        List<String> tagList = new ArrayList<>();
        tagList.add(mode);
        tagList.add(fhmode);
        return tagList;
    }
}
