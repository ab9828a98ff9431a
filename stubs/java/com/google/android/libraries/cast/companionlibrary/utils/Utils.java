// Stand-in for the Cast Companion Library's com.google.android.libraries.cast.companionlibrary.utils.Utils (not served here).
package com.google.android.libraries.cast.companionlibrary.utils;

import android.os.Bundle;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;

public final class Utils {
    private Utils() {
    }

    /**
     * Wraps a MediaInfo in a Bundle, so that it can travel in an Intent; null gives null.
     */
    public static Bundle mediaInfoToBundle(MediaInfo info) {
        if (info == null) {
            return null;
        }
        Bundle wrapper = new Bundle();
        wrapper.putString("movie-urls", info.getContentId());
        wrapper.putString("content-type", info.getContentType());
        wrapper.putInt("stream-type", info.getStreamType());
        wrapper.putLong("stream-duration", info.getStreamDuration());
        MediaMetadata metadata = info.getMetadata();
        if (metadata != null) {
            wrapper.putInt("media-type", metadata.getMediaType());
            wrapper.putString("title", metadata.getString(MediaMetadata.KEY_TITLE));
        }
        if (info.getCustomData() != null) {
            wrapper.putString("custom-data", info.getCustomData().toString());
        }
        return wrapper;
    }
}
