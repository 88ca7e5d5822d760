/*
 * Holds the PM2.5 correction key; the CO2 and humidity correction keys differ from it only in
 * their trailing number.
 */
package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

public class MrdqlgCenterPm25CorrectionCoefficientTag {
    public static final String xzxs11321 = "xzxs11321";//计算公式：C2=C1+C2 范围：0~5999
    public static List<String> getTagList(){
        List<String> tags = new ArrayList<>();
        tags.add(xzxs11321);
        return tags;
    }
}
