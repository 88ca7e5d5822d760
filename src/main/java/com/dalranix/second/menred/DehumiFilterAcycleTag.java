package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：Active碳过滤网使用周期max
 */
public class DehumiFilterAcycleTag {
    //Active碳过滤网使用周期max
    public static final String filterAcycle = "filterAcycle";
    /**
     * Each call returns a new mutable list holding filterAcycle only.
     */
    public static List<String> getTagList() {
        List<String> tags = new ArrayList<>();
        tags.add(filterAcycle);
        return tags;
    }
}
