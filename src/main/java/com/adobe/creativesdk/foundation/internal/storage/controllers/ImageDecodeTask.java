/*
 * Decodes rendition bytes into a Bitmap on a background thread, then on the main thread shows it
 * in the callback's image view. It replaces the current image only if none is shown yet or the new
 * bitmap is larger in both width and height. The fragment's imageSize records the size shown. A
 * null bitmap only logs an error.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

import com.adobe.creativesdk.foundation.internal.utils.logging.Level;
import com.adobe.creativesdk.foundation.internal.utils.logging.Logger;

class ImageDecodeTask extends AsyncTask<byte[], Integer, Bitmap> {
    final ImageLoadCallback callback;

    ImageDecodeTask(ImageLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    protected Bitmap doInBackground(byte[]... renditionData) {
        // Only the first argument is decoded; null bytes give a null bitmap.
        final byte[] bytes = renditionData[0];
        if (bytes != null) {
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } else {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        onBitmapDecoded(bitmap);
    }


    /**
     * Does nothing when the fragment is detached (getActivity is null). If 800x600 is shown, a
     * 1600x1200 bitmap replaces it, but 1600x500 does not, because its height is not larger.
     */
    protected void onBitmapDecoded(Bitmap bitmap) {
        if(bitmap != null) {
            if(callback.fragment.getActivity() != null) {
                if(bitmap != null || callback.fragment.imageSize != null) {
                    boolean  updateSize = false;
                    // Only update the image size if either of the following is true:
                    // 1. This is the first time we are receiving an image (i.e. there is no imageSize set)
                    // 2. This is a higher resolution image than the one we are displaying

                    if(bitmap != null) {
                        if(callback.fragment.imageSize == null || ((bitmap.getWidth() > callback.fragment.imageSize.width) && (bitmap.getHeight() > callback.fragment.imageSize.height))) {
                            updateSize = true;
                        }
                    }
                    if(updateSize == true) {
                        // The old image is cleared before the new size is recorded and the new
                        // bitmap is set.
                        callback.fragment.clearImage();
                        callback.fragment.imageSize = new ImageSize();
                        callback.fragment.imageSize.width = bitmap.getWidth();
                        callback.fragment.imageSize.height = bitmap.getHeight();

                        DisplayMetrics dm = callback.fragment.getResources().getDisplayMetrics();

                        RelativeLayout.LayoutParams layoutParams;
                        // On a 1080x1920 screen, a 2000x2500 bitmap wraps its content, while a
                        // 2000x1000 bitmap fills the parent. In both cases the image is centered.
                        if ((bitmap.getWidth() >= dm.widthPixels) && (bitmap.getHeight() >= dm.heightPixels)) {
                            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        } else {
                            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        }
                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        callback.imageView.setLayoutParams(layoutParams);
                        callback.imageView.setImageBitmap(bitmap);

                        // The progress indicator is hidden only once a bitmap is installed.
                        callback.fragment.setProgressVisible(false);
                    }
                    else if(callback.fragment.imageSize == null) {
                        callback.fragment.showPlaceholder();
                    }
                }
            }
        } else {
            Logger.log(Level.ERROR, "AdobeMobileCreations:OneUpView", "Decoding data");
        }
    }
}
