package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：CADR过滤网使用周期max
 */
public class DehumiFilterCcycleTag {
    //CADR过滤网使用周期max
    public static final String filterCcycle = "filterCcycle";
    /**
     * The key is filterCcycle; each call returns a fresh single-item list.
     */
    public static List<String> getTagList() {
        List<String> tags = new ArrayList<>();
        tags.add(filterCcycle);
        return tags;
    }
}
