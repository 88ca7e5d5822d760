package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

public class LightingColorTag {
    public static final String colorenum = "colorenum"; //////// 上报属性 颜色 调光值，需要转为字符串 注：dinrgbhs 和colorenum 两个上报属性值与颜色相关，两个不同时赋值，一个有值， 另一个全是空字符
    public static final String dimrgbhs = "dimrgbhs"; //////// 上报属性  颜色 调光值，需要转为字符串 "dimrgbhs":"a1000000H"。H+8字节，默认省略。
    /**
     * Returns dimrgbhs before colorenum, the reverse of their declaration order.
     */
    public static List<String> getTagList(){
        List<String> tags = new ArrayList<>();
        tags.add(dimrgbhs);
        tags.add(colorenum);
        return tags;
    }
}
