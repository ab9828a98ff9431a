package com.torbetix.lyve.util;

import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.List;

public class MimeTypeUtils {

    /**
     * Matched as prefixes, so any subtype such as image/png or video/mp4 counts.
     */
    public static final String[] VALID_MIME_TYPES = {
            "image/",
            "video/"
    };

    public static List getAppsForIntent(Intent intent, PackageManager pm) {
        return pm.queryIntentActivities(intent, 0);
    }

    /**
     * Determine whether this MIME type (eg. image/jpg) is supported by this app
     *
     * @param mimeTypeStr MIME type as string
     * @return true if supported, otherwise false
     */
    public static boolean isSupportedType(String mimeTypeStr) {
        // mimeTypeStr must be non-null, and the match is case-sensitive: "IMAGE/PNG" is not
        // supported.
        for (String validMimeType : VALID_MIME_TYPES) {
            if (mimeTypeStr.startsWith(validMimeType)) {
                return true;
            }
        }

        return false;
    }

}
