package com.torbetix.lyve.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.EnumMap;

/**
 * The app's type faces. The app ships no font files, so each family maps to the system sans-serif
 * face of the same weight.
 */
public class FontUtils {
    private static final EnumMap<Family, Typeface> sFonts = new EnumMap<Family, Typeface>(Family.class);

    public enum Family {
        HelveticaNeue("sans-serif"),
        HelveticaNeueLight("sans-serif-light"),
        HelveticaNeueMedium("sans-serif-medium");

        private final String mSystemName;

        Family(String systemName) {
            mSystemName = systemName;
        }
    }

    public static synchronized void init(Context context) {
        for (Family family : Family.values()) {
            sFonts.put(family, Typeface.create(family.mSystemName, Typeface.NORMAL));
        }
    }

    /** Faces are made on first use when init has not run. */
    public static synchronized Typeface getFont(Family family) {
        if (sFonts.isEmpty()) {
            init(null);
        }
        return sFonts.get(family);
    }
}
