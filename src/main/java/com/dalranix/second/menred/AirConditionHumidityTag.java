/*
 * Exposes the humidity key "snrhumi", and getTagList builds a new one-element list on every call,
 * so callers may modify it.
 */
package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：空调湿度tag
 */
public class AirConditionHumidityTag {
    public static String snrhumi = "snrhumi";
    public static List<String> getTagList() {
        List<String> tags = new ArrayList<>();
        tags.add(snrhumi);
        return tags;
    }
}
