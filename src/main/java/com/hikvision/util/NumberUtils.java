/*
 * Decimal arithmetic and whole-number formatting for amounts, done through BigDecimal values built
 * from decimal strings.
 */
package com.hikvision.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class NumberUtils {
    public NumberUtils() {
    }

    public static double add(double value1, double value2) {
        // Going through String.valueOf keeps the shortest decimal form, so add(0.1, 0.2) returns
        // 0.3 rather than 0.30000000000000004.
        BigDecimal b1 = new BigDecimal(String.valueOf(value1));
        BigDecimal b2 = new BigDecimal(String.valueOf(value2));
        return b1.add(b2).doubleValue();
    }

    public static double multiply(String chunYunAmount, double discountRate) {
        // Throws NumberFormatException if the string is not a decimal number.
        BigDecimal b1 = new BigDecimal(chunYunAmount);
        BigDecimal b2 = new BigDecimal(String.valueOf(discountRate));
        return b1.multiply(b2).doubleValue();
    }

    public static String format(double amount) {
        // -0.0 also compares equal here, so it prints "0" rather than "-0".
        if (amount == 0.0D) {
            return "0";
        } else {
            // No fraction digits are printed, and DecimalFormat rounds half-even, so 2.5 gives "2"
            // and 3.5 gives "4".
            DecimalFormat df = new DecimalFormat("#0");
            return df.format(amount);
        }
    }
}
