package com.adobe.creativesdk.foundation.internal.storage.controllers;

import java.util.ArrayList;

/**
 * Items of the photo grid on screen, by position. The grid adapter registers its list whenever it
 * binds, so a tap resolves against the grid that was drawn last.
 */
class ItemRegistry {
    private static ArrayList items;

    static void register(ArrayList list) {
        items = list;
    }

    /**
     * Null for a position outside the registered list.
     */
    static AssetItem getItem(int position) {
        ArrayList current = items;
        return current != null && position >= 0 && position < current.size() ? (AssetItem) current.get(position) : null;
    }
}
