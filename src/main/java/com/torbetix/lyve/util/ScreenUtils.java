package com.torbetix.lyve.util;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * Screen size, density and orientation. init is called once from the application; every getter
 * reads the application's current resources, so the values follow rotation.
 */
public class ScreenUtils {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static DisplayMetrics getMetrics() {
        return sContext.getResources().getDisplayMetrics();
    }

    /** Example: 10dp at density 2.0 gives 20px. */
    public static float pxFromDp(float dp) {
        return dp * getMetrics().density;
    }

    public static float dpFromPx(float px) {
        return px / getMetrics().density;
    }

    public static int getWidthInPixels() {
        return getMetrics().widthPixels;
    }

    public static int getHeightInPixels() {
        return getMetrics().heightPixels;
    }

    /** One of the Configuration.ORIENTATION_* values. */
    public static int getOrientation() {
        return sContext.getResources().getConfiguration().orientation;
    }

    public static boolean isPortrait() {
        return getOrientation() == Configuration.ORIENTATION_PORTRAIT;
    }

    public static boolean isXHighOrBetterDisplay() {
        return getMetrics().densityDpi >= DisplayMetrics.DENSITY_XHIGH;
    }

    /** Diagonal of the screen in inches. */
    public static double getScreenSize() {
        DisplayMetrics metrics = getMetrics();
        double width = metrics.widthPixels / (double) metrics.xdpi;
        double height = metrics.heightPixels / (double) metrics.ydpi;
        return Math.sqrt(width * width + height * height);
    }
}
