// Stand-in for the maker's utility library: starts and closes screens.
package com.lb.library;

import android.app.Activity;
import android.content.Intent;

public class AndroidUtil {
    public static void start(Activity activity, Class<?> target) {
        activity.startActivity(new Intent(activity, target));
    }

    public static void end(Activity activity) {
        activity.finish();
    }
}
