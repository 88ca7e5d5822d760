/*
 * Holds the monitored humidity key; the field is not final, so getTagList lists whatever value it
 * holds when called.
 */
package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

public class HeatingHumidityTag {
    public static String snrhumi = "snrhumi";//监测湿度
    public static List<String> getTagList(){
        List<String> tags = new ArrayList<>();
        tags.add(snrhumi);
        return tags;
    }
}
