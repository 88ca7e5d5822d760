package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

/**
 * 调光设备，调光值，一定要用只有亮度的参数，不要用rgbw的参数
 * status中接收的亮度不是直接用来显示的，而是用来算加减
 * 要调光范围0~254，意思是0是最暗，254是本
 * 设备实际最高亮度，算出来大概是百分之88那样子
 */
public class LightingBrightnessTag {
    public static final String lnrabsdim = "lnrabsdim";  ///// 轻触开关的调光值，//实际上是 开关的状态， 0 是关 1是开
    public static final String lnrlumin = "lnrlumin"; /// rgbw 的调光值，上报 非 颜色 属性值
    /**
     * The touch-switch key lnrabsdim comes before the rgbw key lnrlumin; a new list is built per
     * call.
     */
    public static List<String> getTagList(){
        List<String> tags = new ArrayList<>();
        tags.add(lnrabsdim);
        tags.add(lnrlumin);
        return tags;
    }
}
