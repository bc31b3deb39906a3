/*
 * Picks a camera preview size and measures the usable screen. findBestPreviewSize drops supported
 * sizes that are too small and compares aspect ratios as long side over short side. It returns the
 * match with the long side in x. getScreenSize reads the display size in a way that depends on the
 * API level and subtracts a bottom-layout height. findBestPreviewSize orders the screen point
 * itself with min/max, so a portrait and a landscape point give the same result.
 */
package com.prisario.barcodescan.contact;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.lb.library.LogUtil;

import java.lang.reflect.Method;
import java.util.List;

import tool.qr.scan.barcode.scanner.R;

public class CameraSizeUtils {
    /**
     * 屏幕短边叫width，屏幕长边叫height
     * 1.遍历每一项:size.width和size.height，面积小于屏幕面积30%的size跳过
     * 2.若在size集合中找到比例一样的size宽高时，直接返回，方法结束
     * 3.若没找到，则找size.width和size.height比例最接近的size宽高
     *
     * @param parameters    camera.getParameters()
     * @param screenPoint   屏幕的宽、高
     */
    public static Point findBestPreviewSize(Camera.Parameters parameters, Point screenPoint) {

        List<Camera.Size> rawSupportedSizes = parameters.getSupportedPreviewSizes();
        // When there is no supported list, the device default is returned as it is, and a missing
        // default is a hard error.
        if (rawSupportedSizes == null) {
            Log.w("CameraSizeUtils", "Device returned no supported preview sizes; using default");
            Camera.Size defaultSize = parameters.getPreviewSize();
            if (defaultSize == null) {
                throw new IllegalStateException("Parameters contained no preview size!");
            }
            return new Point(defaultSize.width, defaultSize.height);
        }
        if (Log.isLoggable("CameraSizeUtils", Log.INFO)) {
            StringBuilder rawSupportedSizesString = new StringBuilder();
            for (Camera.Size size : rawSupportedSizes) {
                rawSupportedSizesString.append(size.width).append('x').append(size.height).append(' ');
            }
            Log.i("CameraSizeUtils", "Supported preview sizes: " + rawSupportedSizesString);
        }

        // Normalising to short side and long side keeps every ratio compared below at 1 or more.
        int width = Math.min(screenPoint.x, screenPoint.y);
        int height = Math.max(screenPoint.x, screenPoint.y);

        float findScale = height / (float) width;
        LogUtil.d("CameraSizeUtils", "findBestPreviewSizeValue: scale = " + findScale);
        Camera.Size findSize = null;
        float minDelta = 100f;

        // Example: a 1080x2160 screen gives findScale 2.0 and minArea 699840, so 640x480 (area
        // 307200) is skipped, while 1280x720 (area 921600) passes with ratio 1.7778 and delta
        // 0.2222.
        int minArea = (int) (width * height * 0.3f);

        for (Camera.Size size : rawSupportedSizes) {
            int w = size.width;
            int h = size.height;

            int area = w * h;
            if (area < minArea) {
                LogUtil.d("CameraSizeUtils", "fail: size.width = " + size.width + ",  size.height = " + size.height);
                continue;
            }

            float scale = Math.max(w, h) / (float) Math.min(size.width, size.height);
            // This is exact float equality; a 1920x960 size on the 2160x1080 example hits it,
            // since both ratios come out as exactly 2.0.
            if (scale == findScale) {
                return new Point(Math.max(size.width, size.height), Math.min(size.width, size.height));
            } else {
                float delta = Math.abs(scale - findScale);
                // The strict less-than keeps the first of several tied sizes, so 1280x720 stays
                // ahead of a later 1920x1080. Starting minDelta at 100 lets the first size that
                // passes the area check be taken.
                if (delta < minDelta) {
                    LogUtil.d("CameraSizeUtils", "result: size.width = " + size.width + ",  size.height = " + size.height);
                    findSize = size;
                    minDelta = delta;
                }
            }
        }

        // Reached when every size fell below minArea; the default preview size is then returned
        // without reordering its sides.
        if (findSize == null) {
            Camera.Size defaultSize = parameters.getPreviewSize();
            if (defaultSize == null) {
                throw new IllegalStateException("Parameters contained no preview size!");
            }
            return new Point(defaultSize.width, defaultSize.height);
        }

        return new Point(Math.max(findSize.width, findSize.height), Math.min(findSize.width, findSize.height));
    }

    public static Point getScreenSize(Context context) {
        int width = 0;
        int height = 0;

        try {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            // getRealSize reports the full display, API 14 to 16 reach getRawWidth and
            // getRawHeight through reflection, and older versions fall back to DisplayMetrics.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Point size = new Point();
                display.getRealSize(size);
                width = size.x;
                height = size.y;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                Method getRawHeightMethod = Display.class.getMethod("getRawHeight");
                width = (Integer) Display.class.getMethod("getRawWidth").invoke(display);
                height = (Integer) getRawHeightMethod.invoke(display);
            } else {
                width = metrics.widthPixels;
                height = metrics.heightPixels;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The bottom area height is taken from y only; x stays the raw width.
        int bottomH = context.getResources().getDimensionPixelSize(R.dimen.main_layout_bottom_height);
        return new Point(width, height - bottomH);
    }
}
