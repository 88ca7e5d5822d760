package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 描述：除湿机模式设置
 */
public class DehumiModeTag {
    //除湿机模式设置
    public static final String MODE = "mode";
    /**
     * Field MODE holds "mode", the same string as AirConditionModeTag.mode.
     */
    public static List<String> getTagList() {
        List<String> tags = new ArrayList<>();
        tags.add(MODE);
        return tags;
    }
}
