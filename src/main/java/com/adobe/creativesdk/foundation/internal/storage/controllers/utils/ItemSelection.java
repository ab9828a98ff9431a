package com.adobe.creativesdk.foundation.internal.storage.controllers.utils;

import com.adobe.creativesdk.foundation.storage.AdobeAssetFolder;

import java.util.ArrayList;

/**
 * Items of a library opened from the library view, and the index of the tapped one.
 */
public class ItemSelection {
    public AdobeAssetFolder library;
    public ArrayList items;
    public int index;
}
