// Stand-in for the maker's utility library: one Handler on the main looper.
package com.lb.library;

import android.os.Handler;
import android.os.Looper;

public class HandlerUtil {
    private static Handler handler;

    public static synchronized Handler getInstance() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
