/*
 * Holds the central humidity setpoint key, the same string FreshAirSethumiTag uses, in a new
 * one-element list.
 */
package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

public class MrdqlgCenterSethumiTag {
    public static final String sethumi = "sethumi";
    public static List<String> getTagList(){
        List<String> tags = new ArrayList<>();
        tags.add(sethumi);
        return tags;
    }
}
