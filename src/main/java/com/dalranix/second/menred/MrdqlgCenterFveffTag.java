/*
 * Holds the fveff key for the temperature-difference setting and returns it in a new one-element
 * list on every call.
 */
package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

public class MrdqlgCenterFveffTag {
    public static final String fveff = "fveff";//热泵全能水参数中的，热泵制热回水设置温度 和 热泵制热出水设置温度 之间最大偏差温度设置为温差      0.0 - 10.0 ，默认4.0
    public static List<String> getTagList(){
        List<String> tags = new ArrayList<>();
        tags.add( fveff );
        return tags;
    }
}
