package com.dalranix.second.menred;

/**
 * Ordinals follow declaration order: Movie 0, Dinner 1, Sleep 2, Read 3. Reordering the constants
 * changes them.
 */
public enum LightingMode {
    /**
     * //调用时调scene这个属性 01:00:00:40:01:00:00:00:00:00
     * 影音	0x01
     * 餐宴	0x02
     * 阅读	0x03
     * 睡眠	0x04
     */
    Movie,//影院
    Dinner,//用餐
    Sleep,//睡眠
    Read//阅读
}
