// Stand-in for the maker's utility library: string checks.
package com.lb.library;

public class StringUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
