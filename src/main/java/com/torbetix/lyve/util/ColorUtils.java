/*
 * Maps a CompanyColor value, or an integer index, to one of six fixed packed RGB colors.
 */
package com.torbetix.lyve.util;

import android.graphics.Color;

/**
 * Utility methods for dealing with colors
 *
 *
 */
public class ColorUtils {
    /**
     * getCompanyColor uses ordinal(), so the order of these constants must match the order of
     * COMPANY_COLORS.
     */
    public enum CompanyColor {
        Blue,
        Green,
        Purple,
        Yellow,
        Orange,
        Red
    }

    public static final int[] COMPANY_COLORS = {
            Color.rgb(9, 113, 206), // Blue
            Color.rgb(182, 219, 4), // Green
            Color.rgb(161, 50, 146), // Purple
            Color.rgb(253, 213, 0), // Yellow
            Color.rgb(247, 122, 1), // Orange
            Color.rgb(240, 35, 40) // Red
    };

    public static int getCompanyColor(CompanyColor color) {
        return COMPANY_COLORS[color.ordinal()];
    }

    public static int getCompanyColor(int index) {
        // The index wraps modulo 6, so 7 gives Green. A negative index keeps its sign (-1 % 6 is
        // -1), which throws ArrayIndexOutOfBoundsException.
        return COMPANY_COLORS[index % COMPANY_COLORS.length];
    }
}
