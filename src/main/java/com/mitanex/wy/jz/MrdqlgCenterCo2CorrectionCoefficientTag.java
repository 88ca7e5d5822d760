/*
 * Holds the CO2 correction coefficient tag key, which is returned alone in a new list on each
 * call.
 */
package com.mitanex.wy.jz;

import java.util.ArrayList;
import java.util.List;

public class MrdqlgCenterCo2CorrectionCoefficientTag {

    public static final String xzxs11320 = "xzxs11320";

    public static List<String> getTagList() {
        List<String> TagList = new ArrayList<>();
        TagList.add(xzxs11320);
        return TagList;
    }
}
