/*
 * Holds the humidity correction coefficient tag key, which is returned alone in a new list on each
 * call.
 */
package com.mitanex.wy.jz;

import java.util.ArrayList;
import java.util.List;

public class MrdqlgCenterHumidityCorrectionCoefficientTag {

    public static final String xzxs11318 = "xzxs11318";

    public static List<String> getTagList() {
        List<String> TagList = new ArrayList<>();
        TagList.add(xzxs11318);
        return TagList;
    }
}
