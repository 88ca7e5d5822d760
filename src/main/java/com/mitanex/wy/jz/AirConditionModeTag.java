/*
 * getTagList returns a new list of mode then acmode, in that order, built afresh on every call.
 */
package com.mitanex.wy.jz;

import java.util.ArrayList;
import java.util.List;

public class AirConditionModeTag {
    public static final String mode = "mode";
    public static final String acmode = "acmode";

    public static List<String> getTagList() {
        List<String> tagList = new ArrayList<>();
        tagList.add(mode);
        tagList.add(acmode);
        return tagList;
    }

}
