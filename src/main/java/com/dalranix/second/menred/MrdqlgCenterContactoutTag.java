/*
 * Holds the central controller's contact-out switch key and returns it in a new one-element list.
 */
package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

public class MrdqlgCenterContactoutTag {
    public static final String contactout = "contactout";//触外控制开关
    public static List<String> getTagList(){
        List<String> tags = new ArrayList<>();
        tags.add(contactout);
        return tags;
    }
}
