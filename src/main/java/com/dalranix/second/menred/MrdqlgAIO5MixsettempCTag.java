/*
 * Holds the mixing-water setpoint key with the _c suffix; its counterpart with _h lives in
 * MrdqlgAIO5MixsettempHTag.
 */
package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

public class MrdqlgAIO5MixsettempCTag {
    public static final String mixsettemp_c = "mixsettemp_c";//混水温度成功之后，需要下发混水温度切换way=308
    public static List<String> getTagList(){
        List<String> tags = new ArrayList<>();
        tags.add(mixsettemp_c);
        return tags;
    }
}
