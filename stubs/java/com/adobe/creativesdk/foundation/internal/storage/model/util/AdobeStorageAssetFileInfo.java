// Stand-in for the asset-browser SDK's file info (storage utils, not in the first commit): what the
// browser's result carries for a chosen file, from which AdobeMultiPageAsset.fromFileInfo rebuilds it.
package com.adobe.creativesdk.foundation.internal.storage.model.util;

import com.adobe.creativesdk.foundation.adobeinternal.cloud.AdobeCloud;

import java.io.Serializable;

public class AdobeStorageAssetFileInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /** The storage service's JSON description of the file (name, path, id, mime, dates, size). */
    public String json;
    /** The page of a multi-page folder; 0 for a file. */
    public int page;
    public AdobeCloud cloud;
}
