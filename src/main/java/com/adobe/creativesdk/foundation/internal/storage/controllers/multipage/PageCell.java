/*
 * Holds the views of one page thumbnail and shows a bitmap or drawable in it, but only if the cell
 * still represents the page the image was requested for. setRootView, setDisplayMetrics and then
 * initialize must run before any image arrives, because findView needs the root view and the
 * sizing needs the metrics. hideImage makes the old image transparent until the next one is shown.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.multipage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.adobe.creativesdk.foundation.assets.R;

public class PageCell {
    protected Context context;
    protected DisplayMetrics displayMetrics;
    protected View imageView;
    /**
     * Page currently bound to this cell; compared against the position carried with each arriving
     * image.
     */
    protected int position;
    protected View rootView;

    public View getRootView() {
        return this.rootView;
    }

    public void setPosition(int p) {
        this.position = p;
    }

    public void initialize(Context c) {
        this.imageView = findView(R.id.asset_image_view);
        // Uses CENTER_CROP on API 18 and above, and FIT_CENTER below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            ((ImageView) this.imageView).setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            ((ImageView) this.imageView).setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        this.context = c;
    }

    /**
     * Ignored when the position no longer matches. The bitmap must be non-null otherwise. If
     * either dimension is smaller than the screen, the view fills its parent (MATCH_PARENT, -1);
     * otherwise it wraps the image (WRAP_CONTENT, -2). Either way it is centered (rule 13,
     * CENTER_IN_PARENT). Example: 600x800 on a 1080x1920 screen fills the parent.
     */
    public void setBitmap(Bitmap bitmap, int position2) {
        if (this.position == position2) {
            RelativeLayout.LayoutParams lp;
            if (bitmap.getWidth() < this.displayMetrics.widthPixels || bitmap.getHeight() < this.displayMetrics.heightPixels) {
                lp = new RelativeLayout.LayoutParams(-1, -1);
                lp.addRule(13);
                this.imageView.setLayoutParams(lp);
            } else {
                lp = new RelativeLayout.LayoutParams(-2, -2);
                lp.addRule(13);
                this.imageView.setLayoutParams(lp);
            }
            ((ImageView) this.imageView).setImageBitmap(bitmap);
            // Restores the opacity that hideImage set to 0.
            this.imageView.setAlpha(1.0f);
        }
    }

    /**
     * Applies the same sizing rule as setBitmap, using the drawable's intrinsic width and height.
     */
    public void setDrawable(BitmapDrawable bitmap, int position2) {
        if (this.position == position2) {
            int width = bitmap.getIntrinsicWidth();
            int height = bitmap.getIntrinsicHeight();
            RelativeLayout.LayoutParams lp;
            if (width < this.displayMetrics.widthPixels || height < this.displayMetrics.heightPixels) {
                lp = new RelativeLayout.LayoutParams(-1, -1);
                lp.addRule(13);
                this.imageView.setLayoutParams(lp);
            } else {
                lp = new RelativeLayout.LayoutParams(-2, -2);
                lp.addRule(13);
                this.imageView.setLayoutParams(lp);
            }
            ((ImageView) this.imageView).setImageDrawable(bitmap);
            this.imageView.setAlpha(1.0f);
        }
    }

    public void setDisplayMetrics(DisplayMetrics m) {
        this.displayMetrics = m;
    }

    public void setRootView(View rv) {
        this.rootView = rv;
    }

    public View findView(int id) {
        return this.rootView.findViewById(id);
    }

    /**
     * Alpha 0 keeps the layout space but hides the previous page while the new one loads.
     */
    protected void hideImage() {
        this.imageView.setAlpha(0.0f);
    }
}
