package com.dalranix.second.menred.util.common;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Number formatting shared by the device screens.
 */
public class ConstantsForCode {

    /** A numeric text rounded half-up to one decimal, e.g. "3.14" gives "3.1"; other text is returned as is. */
    public static String decimalFormat1(String value) {
        try {
            return new BigDecimal(value.trim()).setScale(1, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return value;
        }
    }
}
