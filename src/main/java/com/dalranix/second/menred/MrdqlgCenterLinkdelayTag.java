/*
 * Holds the central link switch key, whose values are 1 or 0, in a new one-element list.
 */
package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

public class MrdqlgCenterLinkdelayTag {
    public static final String linkdelay = "linkdelay";//中控联动开关  1=开，0=关
    public static List<String> getTagList(){
        List<String> tags = new ArrayList<>();
        tags.add(linkdelay);
        return tags;
    }
}
