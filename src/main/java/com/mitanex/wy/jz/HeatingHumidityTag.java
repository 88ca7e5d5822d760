/*
 * The key field is not final, so the list holds whatever value the field has at the time of the
 * call.
 */
package com.mitanex.wy.jz;

import java.util.ArrayList;
import java.util.List;

public class HeatingHumidityTag {
    public static String snrhumi = "snrhumi";

    public static List<String> getTagList(){
        List<String> tagList = new ArrayList<>();
        tagList.add(snrhumi);
        return tagList;
    }
}
