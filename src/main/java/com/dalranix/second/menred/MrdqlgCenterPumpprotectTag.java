/*
 * Holds the pump protection switch key, whose values are 1 or 0, in a new one-element list.
 */
package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

public class MrdqlgCenterPumpprotectTag {
    public static final String pumpprotect = "pumpprotect";//水泵保护  1=开，0=关（默认）TAG
    public static List<String> getTagList(){
        List<String> tags = new ArrayList<>();
        tags.add(pumpprotect);
        return tags;
    }
}
