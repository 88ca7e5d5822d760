package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：二氧化碳
 */
public class DehumiCo2Tag {
    //二氧化碳
    public static final String snrco2 = "snrco2";

    /**
     * Same snrco2 key as the air sensor and fresh air CO2 tags.
     */
    public static List<String> getTagList() {
        List<String> tags = new ArrayList<>();
        tags.add(snrco2);
        return tags;
    }
}
