/*
 * Holds the humidity correction key; the CO2 and PM2.5 correction keys differ from it only in
 * their trailing number.
 */
package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

public class MrdqlgCenterHumidityCorrectionCoefficientTag {
    public static final String xzxs11318 = "xzxs11318";//计算公式：N2=N1+N2 范围：-19.9~79.9
    public static List<String> getTagList(){
        List<String> tags = new ArrayList<>();
        tags.add(xzxs11318);
        return tags;
    }
}
