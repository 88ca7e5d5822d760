/*
 * Holds the central temperature setpoint key, the shared "settemp" string, in a new one-element
 * list.
 */
package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

public class MrdqlgCenterSettempTag {
    public static final String settemp = "settemp";//温度肯定是制热mode的时候
    public static List<String> getTagList(){
        List<String> tags = new ArrayList<>();
        tags.add(settemp);
        return tags;
    }
}
