/*
 * Hides the middle part of a string, such as a card number, by overwriting a centred run of
 * characters.
 */
package com.hikvision.util;

import com.hikvision.log.Logger;

public class MaskUtils {
    private static final Logger logger = Logger.getLogger(MaskUtils.class);

    public MaskUtils() {
    }

    public static String mask(String cardNo, int length) {
        return mask(cardNo, length, '*');
    }

    /**
     * Example: "1234567890" with length 4 gives start (10-4)/2 = 3 and end 7, so the result is
     * "123****890". A length at least as long as the string masks every character, and null or a
     * length below 1 returns the input unchanged.
     */
    public static String mask(String cardNo, int length, char mask) {
        if (cardNo != null && length >= 1) {
            char[] chars = cardNo.toCharArray();
            int start = 0;
            if (chars.length - length > 0) {
                start = (chars.length - length) / 2;
            }

            int end = Math.min(length + start, chars.length);

            for (int i = start; i < end; ++i) {
                chars[i] = mask;
            }

            return new String(chars);
        } else {
            return cardNo;
        }
    }
}
