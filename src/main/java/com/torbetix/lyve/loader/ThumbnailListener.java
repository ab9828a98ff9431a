/*
 * Callbacks delivering a content item's thumbnail bitmap with a fromBlob flag, or reporting an
 * error.
 */
package com.torbetix.lyve.loader;

import android.graphics.Bitmap;

import com.torbetix.lyve.content.ContentItem;

public interface ThumbnailListener {

    public void onError();

    public void thumbnailReady(ContentItem content, Bitmap bitmap, boolean fromBlob);

}
