// Stand-in for Google Cast's com.google.android.gms.cast.MediaInfo (not served here): what a cast
// receiver is asked to play.
package com.google.android.gms.cast;

import org.json.JSONObject;

/**
 * The Cast library's builder has setCustomData, but this stub's builder does not, so getCustomData
 * here always returns null and any custom data a receiver expects is never sent.
 */
public final class MediaInfo {
    public static final int STREAM_TYPE_NONE = 0;
    public static final int STREAM_TYPE_BUFFERED = 1;
    public static final int STREAM_TYPE_LIVE = 2;

    private final String mContentId;
    private String mContentType;
    private int mStreamType = STREAM_TYPE_NONE;
    private long mStreamDuration = -1;
    private MediaMetadata mMetadata;
    private JSONObject mCustomData;

    MediaInfo(String contentId) {
        if (contentId == null || contentId.length() == 0) {
            throw new IllegalArgumentException("content ID cannot be empty");
        }
        mContentId = contentId;
    }

    public String getContentId() {
        return mContentId;
    }

    public String getContentType() {
        return mContentType;
    }

    public int getStreamType() {
        return mStreamType;
    }

    public long getStreamDuration() {
        return mStreamDuration;
    }

    public MediaMetadata getMetadata() {
        return mMetadata;
    }

    public JSONObject getCustomData() {
        return mCustomData;
    }

    public static class Builder {
        private final MediaInfo mInfo;

        public Builder(String contentId) {
            mInfo = new MediaInfo(contentId);
        }

        public Builder setContentType(String contentType) {
            mInfo.mContentType = contentType;
            return this;
        }

        public Builder setStreamType(int streamType) {
            if (streamType < STREAM_TYPE_NONE || streamType > STREAM_TYPE_LIVE) {
                throw new IllegalArgumentException("invalid stream type");
            }
            mInfo.mStreamType = streamType;
            return this;
        }

        public Builder setStreamDuration(long duration) {
            mInfo.mStreamDuration = duration;
            return this;
        }

        public Builder setMetadata(MediaMetadata metadata) {
            mInfo.mMetadata = metadata;
            return this;
        }

        public MediaInfo build() {
            if (mInfo.mContentType == null || mInfo.mStreamType == STREAM_TYPE_NONE) {
                throw new IllegalArgumentException("content type and stream type are required");
            }
            return mInfo;
        }
    }
}
