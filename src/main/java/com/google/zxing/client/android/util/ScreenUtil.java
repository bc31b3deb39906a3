/*
 * Static helpers that convert dp to pixels through DensityUtil, convert pixels to sp, and lock an
 * activity to portrait.
 */
package com.google.zxing.client.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;

import com.lb.library.DensityUtil;

/**
 * Pixel conversions and the screen orientation.
 */
public final class ScreenUtil {

    private ScreenUtil() {
    }

    public static int dip2px(Context context, float dp) {
        return DensityUtil.dp2px(context, dp);
    }

    public static float px2sp(Context context, float px) {
        // Dividing by scaledDensity takes the user's font scale into account; for example, 42 px
        // at a scaledDensity of 2.625 gives 16 sp.
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * Holds the screen upright, like the main screen.
     */
    public static void rotateScreen(Activity activity) {
        // SENSOR_PORTRAIT still allows upside-down portrait when the sensor reports it.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }
}
