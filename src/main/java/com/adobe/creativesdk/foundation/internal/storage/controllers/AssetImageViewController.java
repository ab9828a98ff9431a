/*
 * Drives one asset viewer page: it holds the image view, two error views and a progress bar found
 * under a root view, and switches which of them is visible. Callers must call setRootView before
 * initViews, because every lookup goes through the root view. setDisplayMetrics must come before
 * showing an image, because showBitmap and showDrawable size the image against the screen.
 * setupAttacher adds zoom and tap handling through the PhotoView library, and error and loading
 * requests go to an AssetImageViewState created in initViews.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adobe.creativesdk.foundation.assets.R;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Shows an asset image together with its loading and error views.
 */
public class AssetImageViewController {
    protected Context context;
    protected DisplayMetrics displayMetrics;

    protected View rootView;

    protected View imageView;
    protected View noInternetView;
    protected View noPreviewView;

    private PhotoViewAttacher attacher;


    protected ProgressBar progressBar;

    protected AssetImageViewState state;

    /**
     * Throws NullPointerException if setRootView has not been called yet.
     */
    public View findViewById(int id){
        return rootView.findViewById(id);
    }

    public PhotoViewAttacher getAttacher() {
        return attacher;
    }

    /**
     * Zoom control of the image, for a page of the multi-page pager.
     */
    public PageAttacher getAttacher2() {
        // Wraps the same PhotoView on each call; imageView must be a PhotoView or the cast fails.
        return PageAttacher.of((PhotoView) imageView);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void showBitmap(Bitmap bitmap) {
        RelativeLayout.LayoutParams imageViewLayoutParams;
        // An image at least as large as the screen in both dimensions keeps its own size. On a
        // 1080x1920 screen a 2000x3000 bitmap wraps its content, while a 2000x1000 bitmap fails
        // the height test and fills the parent.
        if (bitmap.getWidth() >= displayMetrics.widthPixels && bitmap.getHeight() >= displayMetrics.heightPixels) {
            imageViewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            imageView.setLayoutParams(imageViewLayoutParams);
        } else {
            imageViewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            imageViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            imageView.setLayoutParams(imageViewLayoutParams);
        }


        ((ImageView) imageView).setImageBitmap(bitmap);
        // Hiding the progress bar marks loading as done; the image view's own visibility is not
        // changed here.
        progressBar.setVisibility(View.GONE);

    }
    public void showDrawable(BitmapDrawable drawable) {

        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();

        RelativeLayout.LayoutParams imageViewLayoutParams;
        // Same size test as showBitmap, using the drawable's intrinsic width and height instead of
        // a bitmap's.
        if (drawableWidth >= displayMetrics.widthPixels && drawableHeight >= displayMetrics.heightPixels) {
            imageViewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            imageViewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        imageViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageView.setLayoutParams(imageViewLayoutParams);

        ((ImageView) imageView).setImageDrawable(drawable);
        progressBar.setVisibility(View.GONE);

    }
    public void setDisplayMetrics(DisplayMetrics metrics){
        this.displayMetrics = metrics;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    /**
     * true shows the no-internet view and false the no-preview view; the image and the progress
     * bar are hidden in both cases.
     */
    protected void showState(boolean one) {
        imageView.setVisibility(View.GONE);
        if (one) {
            noInternetView.setVisibility(View.VISIBLE);
            noPreviewView.setVisibility(View.GONE);
        } else {
            noInternetView.setVisibility(View.GONE);
            noPreviewView.setVisibility(View.VISIBLE);
        }
        progressBar.setVisibility(View.GONE);
    }

    public void setupAttacher() {
        // Reuses the attacher the PhotoView already owns, so a second attacher is not put on the
        // same view.
        if (((PhotoView) imageView).getIPhotoViewImplementation() != null) {
            attacher = (PhotoViewAttacher) ((PhotoView) imageView).getIPhotoViewImplementation();
        } else {
            attacher = new PhotoViewAttacher((ImageView) imageView);
        }
        attacher.setOnViewTapListener(new AssetImageAttacherListener(this));
    }

    protected void showError(int error) {
        showNoInternet();
        // The message view is looked up inside noPreviewView, and error is a string resource id,
        // since setText(int) takes a resource.
        TextView textView = (TextView) noPreviewView.findViewById(R.id.adobe_common_view_error_message);
        textView.setText(error);
    }

    public void initViews(Context context) {
        imageView = findViewById(R.id.asset_image_view);

        noInternetView = findViewById(R.id.asset_viewer_no_internet_connection);
        noPreviewView = findViewById(R.id.asset_viewer_no_preview);
        progressBar = (ProgressBar) findViewById(R.id.asset_image_progressbar_new);
        // The progress bar starts visible and stays so until an image or an error state hides it.
        progressBar.setVisibility(View.VISIBLE);

        this.context = context;
        // state is null until this line runs, so showNoInternet, showNoPreview and showLoading all
        // need initViews first.
        this.state = new AssetImageViewState(this);
    }

    /**
     * Unlike showState, this leaves the progress bar as it is.
     */
    protected void showImage() {
        imageView.setVisibility(View.VISIBLE);
        noInternetView.setVisibility(View.GONE);
        noPreviewView.setVisibility(View.GONE);
    }

    public void showNoInternet() {
        state.showError(false);
    }
    public void showNoPreview() {
        state.showError(true);
    }

    public void showLoading() {
        state.showLoading();
    }
}
