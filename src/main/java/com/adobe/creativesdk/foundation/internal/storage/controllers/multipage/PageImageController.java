/*
 * Image controller for one page, built on AssetImageViewController. Images are accepted only for
 * the current position. The first drawable's size, or the size holder's counts when no preview
 * exists, sets the no-preview view's layout, and that size is reported to the GridLayoutHost while
 * it has none. setSizeHolder must be called before setDrawable or showState(false), because both
 * read the holder.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.multipage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.RelativeLayout;

import com.adobe.creativesdk.foundation.internal.storage.controllers.AssetImageViewController;

public class PageImageController extends AssetImageViewController {
    /**
     * Stays -1 until showState(false) copies values from the size holder; after that, setDrawable
     * skips its sizing step.
     */
    private int cachedHeight = -1;
    private int cachedWidth = -1;
    protected int position;
    private GridLayoutHost sizeHolder;

    /**
     * If either dimension is below the screen size, the no-preview view gets exactly that size,
     * centered. Otherwise it fills its parent. Example: 400x300 on a 1080x1920 screen gives a
     * centered 400x300 view.
     */
    private void setLayoutSize(int width, int height) {
        RelativeLayout.LayoutParams lp;
        if (width < this.displayMetrics.widthPixels || height < this.displayMetrics.heightPixels) {
            lp = new RelativeLayout.LayoutParams(width, height);
            lp.addRule(13);
            this.noPreviewView.setLayoutParams(lp);
            return;
        }
        lp = new RelativeLayout.LayoutParams(-1, -1);
        lp.addRule(13);
        this.noPreviewView.setLayoutParams(lp);
    }

    public void setBitmap(Bitmap b, int position2) {
        if (this.position == position2) {
            super.showBitmap(b);
            this.imageView.setAlpha(1.0f);
        }
    }

    public void setDrawable(BitmapDrawable bitmap, int position2) {
        // Sizing runs whenever the cache is unset, even for a drawable whose position no longer
        // matches.
        if (!(this.cachedHeight != -1 && this.cachedWidth != -1)) {
            int width = bitmap.getIntrinsicWidth();
            int height = bitmap.getIntrinsicHeight();
            // The holder is given a cell size only while its column or row count is still -1.
            if (this.sizeHolder.getColumnCount() == -1 || this.sizeHolder.getRowCount() == -1) {
                this.sizeHolder.setCellSize(width, height);
            }
            setLayoutSize(width, height);
        }
        if (this.position == position2) {
            super.showDrawable(bitmap);
            this.imageView.setAlpha(1.0f);
        }
    }

    public void setSizeHolder(GridLayoutHost holder) {
        this.sizeHolder = holder;
    }

    @Override
    protected void showState(boolean show) {
        if (!show) {
            this.imageView.setVisibility(View.GONE);
            // The holder's column count is stored in cachedHeight and its row count in
            // cachedWidth. setLayoutSize receives them in that order, so the column count becomes
            // the width.
            if (this.cachedHeight == -1 || this.cachedWidth == -1) {
                this.cachedHeight = this.sizeHolder.getColumnCount();
                this.cachedWidth = this.sizeHolder.getRowCount();
                setLayoutSize(this.cachedHeight, this.cachedWidth);
            }
            this.noPreviewView.setVisibility(View.VISIBLE);
            this.progressBar.setVisibility(View.GONE);
        }
        // The superclass runs for both values after the local handling.
        super.showState(show);
    }

    @Override
    public void initViews(Context context) {
        super.initViews(context);
        // After the superclass sets up the views, both overlays start hidden.
        this.noInternetView.setVisibility(View.GONE);
        this.noPreviewView.setVisibility(View.GONE);
    }

    @Override
    protected void showImage() {
        super.showImage();
    }

    public void setPosition(int position2) {
        this.position = position2;
    }

    /**
     * Makes the image view visible but transparent at full parent size and shows the progress bar.
     * The cached sizes are left as they are.
     */
    protected void resetToPlaceholder() {
        this.imageView.setVisibility(View.VISIBLE);
        this.noPreviewView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -1);
        lp.addRule(13);
        this.imageView.setLayoutParams(lp);
        this.imageView.setAlpha(0.0f);
        this.progressBar.setVisibility(View.VISIBLE);
    }
}
