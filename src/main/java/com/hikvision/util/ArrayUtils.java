/*
 * Null-tolerant array helpers that compare elements with equals, where a null element matches only
 * another null.
 */
package com.hikvision.util;

public final class ArrayUtils {
    public ArrayUtils() {
    }

    /**
     * Returns true on the first matching pair, e.g. containsAny({null, "a"}, (Object) null) is
     * true; a null list or null items array gives false.
     */
    public static boolean containsAny(Object[] list, Object... items) {
        if (list != null && items != null) {
            for (Object r : list) {
                for (Object item : items) {
                    if (r != null && item != null) {
                        if (r.equals(item)) {
                            return true;
                        }
                    } else if (r == item) {
                        return true;
                    }
                }
            }

            return false;
        } else {
            return false;
        }
    }

    /**
     * Needs equal lengths plus every element of a found somewhere in b; counts are not compared,
     * so {x, x} and {x, y} give true. Two null arrays count as equal, one null array does not.
     */
    public static boolean haveSameElements(Object[] a, Object[] b) {
        if (a != null && b != null) {
            if (a.length != b.length) {
                return false;
            } else {
                for (Object elem : a) {
                    if (!containsAny(b, new Object[]{elem})) {
                        return false;
                    }
                }

                return true;
            }
        } else {
            return a == b;
        }
    }
}
