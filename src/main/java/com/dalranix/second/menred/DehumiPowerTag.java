package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：除湿机开关
 */
public class DehumiPowerTag {
    //除湿机开关
    public static final String power = "power";
    public static List<String> getTagList() {
        List<String> tags = new ArrayList<>();
        tags.add(power);
        return tags;
    }
}
