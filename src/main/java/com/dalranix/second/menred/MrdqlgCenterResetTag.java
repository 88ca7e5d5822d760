/*
 * Holds the central controller's restart key and returns it in a new one-element list on each
 * call.
 */
package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

public class MrdqlgCenterResetTag {
    public static final String reset = "reset";//中央控制器重启
    public static List<String> getTagList(){
        List<String> tags = new ArrayList<>();
        tags.add(reset);
        return tags;
    }
}
