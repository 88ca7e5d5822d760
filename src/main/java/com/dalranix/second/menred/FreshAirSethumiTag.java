/*
 * Holds the single fresh-air humidity setpoint key and returns it in a new one-element list on
 * every call.
 */
package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

public class FreshAirSethumiTag {
    //新风设置湿度
    public static final String sethumi = "sethumi";

    public static List<String> getTagList() {
        List<String> tags = new ArrayList<>();
        tags.add( sethumi );
        return tags;
    }
}
