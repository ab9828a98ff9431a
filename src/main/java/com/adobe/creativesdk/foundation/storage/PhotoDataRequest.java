package com.adobe.creativesdk.foundation.storage;

/**
 * One download of photo data, with the key its bytes are cached under and the listener to tell.
 */
class PhotoDataRequest {
    interface Listener {
        void onDataReady(byte[] data);

        void onCancelled();

        void onFailed(AdobePhotoException error);
    }

    final AdobePhotoAsset asset;
    final String cacheKey;
    final Listener listener;

    PhotoDataRequest(AdobePhotoAsset asset, String cacheKey, Listener listener) {
        this.asset = asset;
        this.cacheKey = cacheKey;
        this.listener = listener;
    }
}
