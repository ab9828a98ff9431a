package com.adobe.creativesdk.foundation.internal.storage;

import com.adobe.creativesdk.foundation.storage.AdobeStorageResource;

import java.util.Date;

/**
 * One row of a sectioned list, filled in by a section builder.
 */
public class AssetListItem
{
    public AdobeStorageResource asset;
    public String title; // For collations
    public int position; // Absolute list position
    public int rowInSection; // Position in collation section
    public Date date;
}
