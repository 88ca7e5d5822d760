/*
 * Supplies the single tag bldlnr in a list created fresh for each caller.
 */
package com.mitanex.wy.jz;

import java.util.ArrayList;
import java.util.List;

public class CurtainTripTag {
    public static final String bldlnr = "bldlnr";

    public static List<String> getTagList() {
        List<String> tagList = new ArrayList<>();
        tagList.add(bldlnr);
        return tagList;
    }

}
