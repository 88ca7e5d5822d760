/*
 * Lists two humidity keys, "innerhumid" before "snrhumi", for the two sources the field comments
 * name; getTagList returns them in that order in a new list.
 */
package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

/**
 * 新风机湿度指标
 */
public class FreshAirHumidityTag {

    public static final String innerhumid = "innerhumid";//新风机本身的湿度传感器
    public static final String snrhumi = "snrhumi";//新风机接入的湿度传感器

    public static List<String> getTagList() {
        List<String> tags = new ArrayList<>();
        tags.add(innerhumid);
        tags.add(snrhumi);
        return tags;
    }
}
