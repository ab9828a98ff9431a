/*
 * Callback that receives the latest cast item's thumbnail and formatted date.
 */
package com.torbetix.lyve.cast;

import android.graphics.Bitmap;

public interface ICastItemUpdatedListener {

    void onCastItemUpdated(Bitmap bitmap, String date);
}
