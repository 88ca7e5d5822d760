/*
 * Holds the lighting dim-type key and returns it in a new one-element list each time it is asked
 * for.
 */
package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

public class LightingDimTypeTag {
    public static final String dimtype = "dimtype";//调光类型如果为1，灯的一些功能有限制
    public static List<String> getTagList(){
        List<String> tags = new ArrayList<>();
        tags.add(dimtype);
        return tags;
    }
}
