/*
 * Holds the mode tag key. Each call returns a newly built list containing only that key.
 */
package com.mitanex.wy.jz;

import java.util.ArrayList;
import java.util.List;

public class MrdqlgCenterModeTag {
    public static final String mode = "mode";

    public static List<String> getTagList() {
        List<String> TagList = new ArrayList<>();
        TagList.add(mode);
        return TagList;
    }
}
