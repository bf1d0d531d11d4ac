/*
 * Formats a number as plain text with two decimals, rounding halves up from the double's shortest
 * decimal text.
 */
package com.pribedor.carwaiter.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class NumFormat {

    /**
     * 保留两位小数: 150.0 gives "150.00", 0.125 gives "0.13".
     */
    public static String doubleFormat(double num) {
        return BigDecimal.valueOf(num).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
