/*
 * Holds the mixing-water setpoint key with the _h suffix; its counterpart with _c lives in
 * MrdqlgAIO5MixsettempCTag.
 */
package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

public class MrdqlgAIO5MixsettempHTag {
    public static final String mixsettemp_h = "mixsettemp_h";//混水温度成功之后，需要下发混水温度切换way=308
    public static List<String> getTagList(){
        List<String> tags = new ArrayList<>();
        tags.add(mixsettemp_h);
        return tags;
    }
}
