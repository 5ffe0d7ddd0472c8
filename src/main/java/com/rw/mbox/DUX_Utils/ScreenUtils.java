/*
 * Reads the status and navigation bar heights from the platform's own "dimen" resources by name,
 * and the screen height from the display metrics.
 */
package com.rw.mbox.DUX_Utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * Screen and system bar sizes, in pixels.
 */
public class ScreenUtils {

    public static int getStatusBarHeight(Context context) {
        return getSystemDimension(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return getSystemDimension(context, "navigation_bar_height");
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    private static int getSystemDimension(Context context, String name) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 when the platform lacks the resource, and the height is then
        // reported as 0.
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }
}
