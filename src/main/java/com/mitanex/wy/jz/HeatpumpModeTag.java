/*
 * Holds two heat pump mode tag keys. Each call returns a new list ordered mode, then acmode.
 */
package com.mitanex.wy.jz;

import java.util.ArrayList;
import java.util.List;

public class HeatpumpModeTag {

    public static final String mode = "mode";
    public static final String acmode = "acmode";

    public static List<String> getTagList(){
        List<String> tagList = new ArrayList<>();
        tagList.add(mode);
        tagList.add(acmode);
        return tagList;
    }
}
