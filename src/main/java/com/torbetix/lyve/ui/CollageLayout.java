package com.torbetix.lyve.ui;

import android.graphics.RectF;

/**
 * One collage arrangement: the rect of the newly shown thumbnail and the rects of the thumbnails
 * kept from before. Rects are fractions of the collage, (left, top, right, bottom) in 0..1.
 */
public class CollageLayout {

    private final RectF mNewThumb;
    private final RectF[] mReused;

    public CollageLayout(RectF newThumb, RectF[] reused) {
        mNewThumb = newThumb;
        mReused = reused;
    }

    public RectF getNewThumb() {
        return mNewThumb;
    }

    public RectF[] getReused() {
        return mReused;
    }
}
