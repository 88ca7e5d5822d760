package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：除湿机湿度Tag
 */
public class DehumiShiDuTag {
    //湿度
    public static final String snrhumi = "snrhumi";

    /**
     * Same snrhumi key as the air sensor and air conditioner humidity tags.
     */
    public static List<String> getTagList() {
        List<String> tags = new ArrayList<>();
        tags.add(snrhumi);
        return tags;
    }
}
