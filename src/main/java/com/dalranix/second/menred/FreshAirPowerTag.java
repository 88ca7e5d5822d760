/*
 * Holds the fresh-air power keys; getTagList returns a new list with the normal power key placed
 * before the heat-recovery power key.
 */
package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

public class FreshAirPowerTag {
    //普通运行电源
    public static final String power = "power";

    //热回收电源
    public static final String fvpower = "fvpower";

    public static List<String> getTagList() {
        List<String> tags = new ArrayList<>();
        tags.add( power );
        tags.add( fvpower );
        return tags;
    }
}
