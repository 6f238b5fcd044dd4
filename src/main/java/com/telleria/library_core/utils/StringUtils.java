/*
 * Null-safe string checks: null counts as empty, two nulls are equal, and null never equals a
 * non-null string.
 */
package com.telleria.library_core.utils;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEquals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
