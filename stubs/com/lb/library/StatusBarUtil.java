// Stand-in for the maker's utility library: dark (light = true) or white status bar icons.
package com.lb.library;

import android.app.Activity;
import android.view.View;

public class StatusBarUtil {
    public static void setStatusBarStyle(Activity activity, boolean light) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static void setStatusBarMode(Activity activity, boolean light) {
        setStatusBarStyle(activity, light);
    }
}
