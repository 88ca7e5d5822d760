/*
 * Holds the lock tag key. Each call returns a newly built list containing only that key.
 */
package com.mitanex.wy.jz;

import java.util.ArrayList;
import java.util.List;

public class MrdqlgCenterLockTag {

    public static final String lock = "lock";

    public static List<String> getTagList() {
        List<String> TagList = new ArrayList<>();
        TagList.add(lock);
        return TagList;
    }
}
