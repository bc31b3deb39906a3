/*
 * Debounces taps against one shared last-accepted timestamp: a check returns false and records the
 * time when more than its window has passed, and true otherwise. Both checks share the timestamp,
 * so each one affects the other.
 */
package com.google.zxing.client.android.util;

public class ClickUtils {
    public static long lastClickTime;
    public static final int FRAGMENT_DIFF = 200;
    public static final int BUTTON_DIFF = 300;

    public static boolean isFastChangeFragment() {
        long time = System.currentTimeMillis();
        long timeDiff = time - lastClickTime;
        if (timeDiff > FRAGMENT_DIFF) {
            lastClickTime = time;
            return false;
        }
        return true;
    }

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeDiff = time - lastClickTime;
        // 250 ms after the last accepted tap isFastChangeFragment passes, but this check still
        // returns true.
        if (timeDiff > BUTTON_DIFF) {
            lastClickTime = time;
            return false;
        }
        return true;
    }
}
