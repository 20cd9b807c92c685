/*
 * Reads screen sizes from the context's resources: width and height come from DisplayMetrics, and
 * the status bar height from the platform dimension resource named status_bar_height.
 */
package com.skt.prod.comm.lib.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Sizes of the device screen, in pixels.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        // The value is in raw pixels, not dp; divide by the metrics' density to get dp.
        return getDisplayMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    /**
     * The height of the system status bar; 0 when the platform does not say.
     */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when no such resource exists, which the next line turns into a
        // height of 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    private static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
