/*
 * Holds two mode tag keys. Each call builds a fresh list ordered mode, then fvmode, which callers
 * may change without affecting later calls.
 */
package com.mitanex.wy.jz;

import java.util.ArrayList;
import java.util.List;

public class FreshAirModeTag {

    public static final String mode = "mode";
    public static final String fvmode = "fvmode";


    public static List<String> getTagList(){
        List<String> tagList = new ArrayList<>();
        tagList.add(mode);
        tagList.add(fvmode);
        return tagList;
    }
}
