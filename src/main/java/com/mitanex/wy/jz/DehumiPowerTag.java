/*
 * Although its constant is named mode, the list holds the string power, built anew per call.
 */
package com.mitanex.wy.jz;

import java.util.ArrayList;
import java.util.List;

public class DehumiPowerTag {
    public static final String mode = "power";

    public static List<String> getTagList() {
        List<String> tagList = new ArrayList<>();
        tagList.add(mode);
        return tagList;
    }

}
