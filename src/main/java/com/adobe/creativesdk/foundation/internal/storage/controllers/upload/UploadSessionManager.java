package com.adobe.creativesdk.foundation.internal.storage.controllers.upload;

import com.adobe.creativesdk.foundation.storage.Collection2;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Process-wide instance holding upload records, created on first getInstance call.
 */
public class UploadSessionManager
{
    private static UploadSessionManager instance = null;
    private ArrayList uploads;
    public static String sessionKey = "uploadsessionkey";

    public static UploadSessionManager getInstance()
    {
        if (instance == null)
            instance = new UploadSessionManager();

        return instance;
    }

    /**
     * Records match when the hrefs are equal ignoring case, so "/Files/A" matches "/files/a". Both
     * assets need a non-null href.
     */
    public static boolean isSameAsset(AssetUploadRecord upload, Collection2 asset)
    {
        boolean result = false;
        Collection2 other = upload.getAsset();
        String assetPath = asset.getHref().toString();
        String otherPath = other.getHref().toString();
        if (assetPath.equalsIgnoreCase(otherPath))
            result = true;

        return result;
    }

    /**
     * Returns the first matching record, or null when none matches or the list is empty.
     */
    public AssetUploadRecord findUpload(Collection2 asset)
    {
        AssetUploadRecord matchingRecord = null;
        if (this.uploads.size() != 0)
        {
            Iterator iterator = this.uploads.iterator();
            AssetUploadRecord uploadRecord;
            do {
                if (!iterator.hasNext())
                    return matchingRecord;

                uploadRecord = (AssetUploadRecord) iterator.next();
            } while(!isSameAsset(uploadRecord, asset));

            matchingRecord = uploadRecord;
        }
        return matchingRecord;
    }

    public UploadSessionManager()
    {
        this.uploads = new ArrayList();
    }
}
