/*
 * Holds the PM2.5 correction coefficient tag key, which is returned alone in a new list on each
 * call.
 */
package com.mitanex.wy.jz;

import java.util.ArrayList;
import java.util.List;

public class MrdqlgCenterPm25CorrectionCoefficientTag {

    public static final String xzxs11321 = "xzxs11321";

    public static List<String> getTagList() {
        List<String> TagList = new ArrayList<>();
        TagList.add(xzxs11321);
        return TagList;
    }
}
