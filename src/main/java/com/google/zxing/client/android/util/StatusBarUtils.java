/*
 * Adjusts an Activity window's status bar (translucency, color, and whether its icons are drawn
 * dark), choosing which calls to make by Android API level. The dark-icon choice comes from a
 * color's luminance, from a boolean argument, or from reflection on window fields that exist only
 * on some system builds. The reflective helpers return false when those fields are missing, so
 * callers can tell whether they took effect. setStatusBarWhiteBg runs the standard path and then
 * both reflective helpers.
 */
package com.google.zxing.client.android.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.graphics.ColorUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils {

    /**
     * On API 19 and up, makes the status bar translucent so content can draw beneath it; older
     * versions are left unchanged.
     */
    public static void setStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 6.0 及以上设置状态栏颜色
     *
     * @param activity
     * @param color    色值
     */
    public static void setStatusBar(Activity activity, int color) {
        // Below API 23 nothing changes. setSystemUiVisibility replaces the whole flag set, so a
        // dark color writes 0 and also clears any layout flags set earlier.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //大于等于6.0 设置颜色
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // A translucent status bar does not show the color given to setStatusBarColor, so the
            // flag is cleared first.
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().setStatusBarColor(color);//setStatusBarColor
            //判断颜色 是否是 浅色
            boolean isLightColor = isLightColor(color);
            //isLightColor >> 加一个黑色字体
            activity.getWindow().getDecorView().setSystemUiVisibility(isLightColor ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0);
        }
    }

    /**
     * 判断颜色 是否是 浅色
     *
     * @param color
     * @return
     */
    private static boolean isLightColor(int color) {
        // calculateLuminance gives relative luminance from 0 to 1. White gives 1.0 and so selects
        // dark icons. Mid gray 0xFF808080 gives about 0.22, which is below 0.5 and so keeps light
        // icons.
        return ColorUtils.calculateLuminance(color) >= 0.5;
    }

    /**
     * On API 23 and up, makes the bar transparent, lays content out beneath it and turns its icons
     * dark. Both reflective calls then run on any API level, and each one that succeeds adds the
     * translucent status and navigation flags again.
     */
    public static void setStatusBarWhiteBg(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A translucent status bar ignores the light-icon flag, so the window draws a
            // transparent bar itself instead.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

            //字体颜色变成黑色
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        // Passing true asks the helper to set its dark-icon bit; the flags below are added only if
        // the reflection succeeded.
        if (MIUISetStatusBarLightMode(activity.getWindow(), true)) {  //针对 小米 的

            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        if (FlymeSetStatusBarLightMode(activity.getWindow(), true)) { //针对 魅族 的

            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /**
     * Status bar拓展
     * @param activity
     * @param dark
     */
    public static void setStatusBarStyle(Activity activity, boolean dark) {

        if (activity == null) {
            return;
        }
        //状态栏透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = activity.getWindow().getDecorView();
            int vis;
            // With dark true, SYSTEM_UI_FLAG_LIGHT_STATUS_BAR is left out, so the icons stay
            // light, as suits a dark background.
            if (dark) {
                vis = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            } else {
                // The light-status-bar flag needs API 23, so below that the method returns without
                // touching the system UI flags.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    return;
                }
                vis = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            // This replaces every system UI flag already set on the decor view, not only the
            // status bar bits.
            decorView.setSystemUiVisibility(vis);
        }
    }




    /**
     * 设置状态栏字体模式 针对 小米 的
     *
     * @param window
     * @param darkMode 状态栏字体是否为深色
     * @return
     */
    public static boolean MIUISetStatusBarLightMode(Window window, boolean darkMode) {
        if (window == null) {
            return false;
        }

        boolean result = false;
        // setExtraFlags is looked up on the window's runtime class.
        Class<? extends Window> aClass = window.getClass();
        try {
            // Where this class does not exist, Class.forName throws, the catch swallows it, and
            // false is returned.
            Class<?> layoutParamsClass = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field declaredField = layoutParamsClass.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");//精确获取字段
            // The field is static, so the object passed to getInt is ignored.
            int darkModeFlag = declaredField.getInt(layoutParamsClass);
            // setExtraFlags takes a value and a mask. Passing the flag as both sets that bit,
            // while passing 0 with the flag as the mask clears it and leaves the other extra flags
            // as they are.
            Method extraFlagField = aClass.getMethod("setExtraFlags", int.class, int.class);
            if (darkMode) {
                extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
            } else {
                extraFlagField.invoke(window, 0, darkModeFlag);
            }
            // Reached only when every reflective step succeeded, so true means the flag was
            // actually applied.
            result = true;
        } catch (Exception e) {
        }

        return result;
    }


    /**
     * 魅族
     *
     * @param win
     * @param dark
     * @return
     */
    public static boolean FlymeSetStatusBarLightMode(Window win, boolean dark) {
        boolean result = false;
        if (win != null) {
            try {
                WindowManager.LayoutParams lp = win.getAttributes();
                // Both fields are looked up as declared fields and made accessible before use.
                // darkFlag is read with null because it is static, while meizuFlags is read from
                // this window's own attributes.
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                // Only the one bit changes. For example, flags 0b0100 with bit 0b0001 become
                // 0b0101 when dark, and clearing the same bit leaves 0b0100.
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // Changing lp alone is not enough; setAttributes is what makes the window apply
                // the updated flags.
                win.setAttributes(lp);
                result = true;
            } catch (Exception e) {
            }
        }
        return result;
    }
}
