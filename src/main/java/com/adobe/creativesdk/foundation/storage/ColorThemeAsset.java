/*
 * Reads the colours of a library colour theme from its item JSON into a list, in their stored
 * order.
 */
package com.adobe.creativesdk.foundation.storage;

import com.adobe.creativesdk.foundation.internal.storage.model.resources.ResourceItem;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * A colour theme of a library: a few colours in order.
 */
public class ColorThemeAsset extends LibraryAsset {

    ColorThemeAsset(ResourceItem item, AdobeAssetFolder source) {
        super(item, source);
    }

    public ArrayList<Integer> getColors() {
        ArrayList<Integer> colors = new ArrayList<>();
        JSONArray values = item.json.optJSONArray("colors");
        // A missing "colors" array gives an empty list, and an entry that is not a number becomes
        // 0 through optInt.
        for (int i = 0; values != null && i < values.length(); i++) {
            colors.add(values.optInt(i));
        }
        return colors;
    }
}
