/*
 * Holds the CO2 correction key; the humidity and PM2.5 correction keys differ from it only in
 * their trailing number.
 */
package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

public class MrdqlgCenterCo2CorrectionCoefficientTag {
    public static final String xzxs11320 = "xzxs11320";//计算公式：C2=C1+C2 范围：0~5999
    public static List<String> getTagList(){
        List<String> tags = new ArrayList<>();
        tags.add(xzxs11320);
        return tags;
    }
}
