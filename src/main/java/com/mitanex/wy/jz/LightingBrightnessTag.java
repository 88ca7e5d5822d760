/*
 * Holds two brightness tag keys. The list puts lnrabsdim before lnrlumin, the reverse of
 * declaration order, and is rebuilt on each call.
 */
package com.mitanex.wy.jz;

import java.util.ArrayList;
import java.util.List;

public class LightingBrightnessTag {

    public static final String lnrlumin = "lnrlumin";
    public static final String lnrabsdim = "lnrabsdim";

    public static List<String> getTagList(){
        List<String> tagList = new ArrayList<>();
        tagList.add(lnrabsdim);
        tagList.add(lnrlumin);
        return tagList;
    }
}
