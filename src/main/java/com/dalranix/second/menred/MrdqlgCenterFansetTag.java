package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

/**
 * A single fanset key; callers get a new list on every call.
 */
public class MrdqlgCenterFansetTag {
    public static final String fanset = "fanset";//制冷模式下风速0-7档  0.停机  1.微风 2.最急 3.急 4.中 5.缓 6.微 7.自动
    public static List<String> getTagList(){
        List<String> tags = new ArrayList<>();
        tags.add(fanset);
        return tags;
    }
}
