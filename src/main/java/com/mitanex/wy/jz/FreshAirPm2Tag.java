/*
 * Holds two PM2.5 tag keys. The list puts inpm25 before snrpm25, the reverse of declaration order,
 * and is newly built on each call.
 */
package com.mitanex.wy.jz;

import java.util.ArrayList;
import java.util.List;

public class FreshAirPm2Tag {
    public static final String snrpm25 = "snrpm2.5";
    public static final String inpm25 = "inpm25";


    public static List<String> getTagList(){
        List<String> tagList = new ArrayList<String>();
        tagList.add(inpm25);
        tagList.add(snrpm25);
        return tagList;
    }
}
