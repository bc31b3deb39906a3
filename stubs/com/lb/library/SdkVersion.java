// Stand-in for the maker's utility library: API level gate.
package com.lb.library;

import android.os.Build;

public class SdkVersion {
    /** True when the device runs an API level above the given one. */
    public static boolean check(int apiLevel) {
        return Build.VERSION.SDK_INT > apiLevel;
    }
}
