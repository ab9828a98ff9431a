package com.torbetix.lyve.util;

import android.content.Context;
import android.util.TypedValue;

import com.torbetix.lyve.AveryApplication;

/**
 * Grid and pager sizes that depend on the display.
 */
public class LayoutUtils {
    /** Width a grid cell aims for; 360dp in portrait gives 3 columns, 640dp gives 5. */
    private static final float GRID_CELL_DP = 120.0f;
    /** Gap between full-screen pages, in dp. */
    private static final float PAGE_MARGIN_DP = 16.0f;
    /** Used when the theme gives no action bar size. */
    private static final float DEFAULT_ACTION_BAR_DP = 56.0f;

    /** Number of grid columns for the current display width, at least 1. */
    public static int getNumGridCols() {
        int cols = (int) (ScreenUtils.dpFromPx(ScreenUtils.getWidthInPixels()) / GRID_CELL_DP);
        return Math.max(1, cols);
    }

    /** In dp. */
    public static float getPageMargin() {
        return PAGE_MARGIN_DP;
    }

    /** Action bar height in px, from the application theme. */
    public static int getActionBarHeight() {
        Context context = AveryApplication.getAppContext();
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        }
        return Math.round(ScreenUtils.pxFromDp(DEFAULT_ACTION_BAR_DP));
    }
}
