/*
 * Holds the carbon dioxide key "snrco2", and getTagList returns it in a freshly built one-element
 * list each call.
 */
package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

/**
 * 新风机二氧化碳指标
 */
public class FreshAirCarbonDioxideTag {
    //二氧化碳
    public static final String snrco2 = "snrco2";

    public static List<String> getTagList() {
        List<String> tags = new ArrayList<>();
        tags.add(snrco2);
        return tags;
    }
}
