/*
 * Stores each browser setting as its enum constant name under a fixed key in one private
 * preferences file, and reads it back with a default when nothing is stored. All access goes
 * through get and set, and both depend on an application context being available.
 */
package com.adobe.creativesdk.foundation.internal.support;

import android.content.Context;
import android.content.SharedPreferences;

import com.adobe.creativesdk.foundation.internal.storage.controllers.AdobeUXAssetBrowserCommonTypes;

/**
 * The asset browser's sort type, sort state and visual layout, kept in the application's shared
 * preferences so they outlive the browser. Unset values read as time sort, descending, waterfall.
 */
public class LayoutPreferences {
    private static final String PREFERENCES = "com.adobe.creativesdk.foundation.layout";
    private static final String SORT_TYPE = "sortType";
    private static final String SORT_STATE = "sortState";
    private static final String VISUAL_LAYOUT = "visualLayout";

    /**
     * Returns null while no application context is held; get then yields the defaults and set does
     * nothing.
     */
    private static SharedPreferences preferences() {
        Context context = AppContextHolder.getInstance().getContext();
        return context != null ? context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE) : null;
    }

    private static String get(String key) {
        SharedPreferences preferences = preferences();
        return preferences != null ? preferences.getString(key, null) : null;
    }

    private static void set(String key, Enum value) {
        SharedPreferences preferences = preferences();
        if (preferences != null) {
            // apply writes asynchronously, so a read right after a set sees the new value in
            // memory while the disk write may still be pending.
            preferences.edit().putString(key, value.name()).apply();
        }
    }

    /**
     * Tells a stored choice apart from the time-sort default that getSortType would also return.
     */
    public static boolean isSortTypeSet() {
        return get(SORT_TYPE) != null;
    }

    public static AdobeUXAssetBrowserCommonTypes.AdobeUXAssetBrowserSortType getSortType() {
        String value = get(SORT_TYPE);
        // valueOf needs the exact constant name, so a stored string that names no constant throws
        // IllegalArgumentException instead of falling back to the default.
        return value != null ? AdobeUXAssetBrowserCommonTypes.AdobeUXAssetBrowserSortType.valueOf(value)
                : AdobeUXAssetBrowserCommonTypes.AdobeUXAssetBrowserSortType.SORT_TYPE_TIME;
    }

    public static void setSortType(AdobeUXAssetBrowserCommonTypes.AdobeUXAssetBrowserSortType sortType) {
        set(SORT_TYPE, sortType);
    }

    public static AdobeUXAssetBrowserCommonTypes.AdobeUXAssetBrowserSortState getSortState() {
        String value = get(SORT_STATE);
        return value != null ? AdobeUXAssetBrowserCommonTypes.AdobeUXAssetBrowserSortState.valueOf(value)
                : AdobeUXAssetBrowserCommonTypes.AdobeUXAssetBrowserSortState.SORT_STATE_DESCENDING;
    }

    public static void setSortState(AdobeUXAssetBrowserCommonTypes.AdobeUXAssetBrowserSortState sortState) {
        set(SORT_STATE, sortState);
    }

    /**
     * Like isSortTypeSet, this separates a stored layout from the waterfall default.
     */
    public static boolean isVisualLayoutSet() {
        return get(VISUAL_LAYOUT) != null;
    }

    public static AdobeUXAssetBrowserCommonTypes.AdobeUXAssetBrowserVisualLayout getVisualLayout() {
        String value = get(VISUAL_LAYOUT);
        return value != null ? AdobeUXAssetBrowserCommonTypes.AdobeUXAssetBrowserVisualLayout.valueOf(value)
                : AdobeUXAssetBrowserCommonTypes.AdobeUXAssetBrowserVisualLayout.ADOBE_STORAGE_VISUAL_LAYOUT_WATERFALL;
    }

    public static void setVisualLayout(AdobeUXAssetBrowserCommonTypes.AdobeUXAssetBrowserVisualLayout layout) {
        set(VISUAL_LAYOUT, layout);
    }
}
