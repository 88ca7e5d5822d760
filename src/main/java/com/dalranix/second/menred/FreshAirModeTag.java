/*
 * Holds the two fresh-air mode keys; getTagList builds a new list on every call, with the normal
 * mode key ahead of the heat-recovery one.
 */
package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

public class FreshAirModeTag {
    //普通运行模式
    public static final String mode = "mode";

    //热回收运行模式
    public static final String fvmode = "fvmode";

    public static List<String> getTagList() {
        List<String> tags = new ArrayList<>();
        tags.add( mode );
        tags.add( fvmode );
        return tags;
    }
}
