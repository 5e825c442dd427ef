/*
 * Null-safe emptiness checks for strings and collections.
 */
package com.hikvision.util;

import com.hikvision.log.Logger;

import java.util.Collection;

public class TextUtils2 {
    private static Logger logger = Logger.getLogger("StringUtils");

    public TextUtils2() {
    }

    public static boolean isNotEmpty(String str) {
        return str != null && str.length() > 0;
    }

    public static boolean isNotEmpty(Collection arrays) {
        return arrays != null && arrays.size() > 0;
    }

    /**
     * Unlike isNotEmpty, this trims first, so "  " counts as empty here and also as not empty in
     * isNotEmpty.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isEmpty(Collection arrays) {
        return arrays == null || arrays.size() == 0;
    }
}
