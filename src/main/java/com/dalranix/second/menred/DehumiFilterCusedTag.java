package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 描述：CADR过滤网使用时长
 */
public class DehumiFilterCusedTag {
    //CADR过滤网使用时长
    public static final String filterCused = "filterCused";
    /**
     * Returns a new list holding filterCused only, on every call.
     */
    public static List<String> getTagList() {
        List<String> tags = new ArrayList<>();
        tags.add(filterCused);
        return tags;
    }
}
