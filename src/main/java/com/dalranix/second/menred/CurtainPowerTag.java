package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

/**
 * 窗帘开关tag
 */
public class CurtainPowerTag {
    //两路窗帘开关
    public static final String blind2= "blind2";
    //三路窗帘开关
    public static final String blind3= "blind3";
    /**
     * Order is blind2 then blind3; a new list is built on each call.
     */
    public static List<String> getTagList() {
        List<String> tags = new ArrayList<>();
        tags.add(blind2);
        tags.add(blind3);
        return tags;
    }
}
