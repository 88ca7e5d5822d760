/*
 * Holds the single fresh-air temperature setpoint key and returns it in a new one-element list on
 * every call.
 */
package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

public class FreshAirSettempTag {
    //新风设置温度
    public static final String settemp = "settemp";

    public static List<String> getTagList() {
        List<String> tags = new ArrayList<>();
        tags.add( settemp );
        return tags;
    }
}
