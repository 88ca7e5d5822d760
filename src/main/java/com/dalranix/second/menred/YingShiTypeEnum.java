package com.dalranix.second.menred;

/**
 * The camera models that can be added; their names travel between the adding screens as the
 * "YingShiType" extra.
 */
public enum YingShiTypeEnum {
    C6TC, C4x, C5HC, Dp1
}
