/*
 * Holds the central controller's lock switch key and returns it in a new one-element list.
 */
package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

public class MrdqlgCenterLockTag {
    public static final String lock = "lock";//中控锁开关
    public static List<String> getTagList(){
        List<String> tags = new ArrayList<>();
        tags.add(lock);
        return tags;
    }
}
