// Stand-in for the unserved com.github.mikephil.charting library (see README): written from this
// app's callers, only the members they use. Number formatting for chart labels.
package com.github.mikephil.charting.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public final class Utils {

    private Utils() {
    }

    /**
     * {@code number} rounded half up to {@code digitCount} decimals, with "," between thousands
     * when {@code separateThousands}: formatNumber(1234.6f, 0, true) gives "1,235".
     */
    public static String formatNumber(float number, int digitCount, boolean separateThousands) {
        StringBuilder pattern = new StringBuilder(separateThousands ? "#,##0" : "0");
        if (digitCount > 0) {
            pattern.append('.');
            for (int i = 0; i < digitCount; i++) {
                pattern.append('0');
            }
        }
        DecimalFormat format = new DecimalFormat(pattern.toString(), DecimalFormatSymbols.getInstance(Locale.US));
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(new BigDecimal(Float.toString(number)));
    }
}
