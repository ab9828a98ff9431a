/*
 * Base grid or list cell for a file being uploaded: it adds a thin horizontal progress bar to a
 * container the subclass supplies and dims the cell while the upload is unfinished. setupView must
 * run before the progress methods, because it creates progressBar through addProgressBar.
 * setUploadStatus maps each upload state to showing or hiding the bar, or to the onError hook, and
 * setProgress passes a 0 to 100 value to the bar. All dimming goes through setFraction, which
 * forces half opacity while the status is YetToStart or InProgress whatever alpha is asked for.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.upload;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.adobe.creativesdk.foundation.assets.R;
import com.adobe.creativesdk.foundation.internal.storage.controllers.AssetGridCell;
import com.adobe.creativesdk.foundation.internal.storage.controllers.AssetViewUtils;

public abstract class AssetUploadCell extends AssetGridCell
{
    protected ProgressBar progressBar;
    private AdobeCCFilesUploadAssetData.UploadStatus uploadStatus;
    /**
     * Alpha used when dimmed, and the value setFraction forces while the upload is unfinished.
     */
    private final float progressThreshold;

    public AssetUploadCell()
    {
        // New cells start as YetToStart, so setFraction keeps them dimmed until a later status is
        // set.
        this.uploadStatus = AdobeCCFilesUploadAssetData.UploadStatus.YetToStart;
        this.progressThreshold = 0.5F;
    }

    private void setDimmed(boolean dimmed)
    {
        // Dimmed gives 0.5 and undimmed 1.0, though setFraction can still replace 1.0 with 0.5.
        float alpha = (dimmed) ? this.progressThreshold : 1.0F;
        this.setFraction(alpha);
    }

    private void setProgressColor(int color)
    {
        Drawable progressImage = this.progressBar.getProgressDrawable();
        // SRC mode replaces the drawable's pixels with the flat colour, so the whole bar shows
        // that colour.
        progressImage.setColorFilter(color, PorterDuff.Mode.SRC);
    }

    public void startProgress()
    {
        this.showProgress();
        this.setDimmed(true);
    }

    @Override
    protected boolean allowsCancel() {
        // Upload cells report that they cannot be cancelled.
        return false;
    }

    public void onComplete() {
    }

    @Override
    protected void onRecycle()
    {
    }

    public void showProgress()
    {
        this.progressBar.setVisibility(View.VISIBLE);
        // The bar tint is a fixed blue and is applied again each time the bar is shown.
        int progressColor = Color.rgb(32, 152, 245);
        this.setProgressColor(progressColor);
        this.setDimmed(true);
    }

    public void onError() {
    }

    protected void addProgressBar()
    {
        Context context = this.getView().getContext();
        this.createProgressBar(context);
        RelativeLayout container = this.getContainer();
        // Needs getView to be set and getContainer to return the subclass's layout; a null
        // container throws here.
        container.addView(this.progressBar);
    }

    public void setProgress(double progress)
    {
        // At 100 or more, onComplete runs before the bar is updated; the value is truncated to
        // int, e.g. 42.9 shows as 42 on the 0 to 100 bar.
        if (progress >= 100.0)
            this.onComplete();

        this.progressBar.setProgress((int) progress);
    }


    // The cell stays dimmed while the upload has not finished.
    @Override
    protected void setFraction(float fraction)
    {
        // Completed, Error and Started keep the requested alpha, while YetToStart and InProgress
        // always get 0.5, so even hideProgress leaves the cell dimmed in those two states.
        if (this.uploadStatus == AdobeCCFilesUploadAssetData.UploadStatus.YetToStart ||
                this.uploadStatus == AdobeCCFilesUploadAssetData.UploadStatus.InProgress)
            fraction = this.progressThreshold;

        super.setFraction(fraction);
    }

    protected void createProgressBar(Context context)
    {
        // A full-width, 2 dp high, determinate horizontal bar with max 100, so setProgress can
        // pass percentages straight through.
        this.progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        Resources resources = context.getResources();
        Drawable drawable = resources.getDrawable(R.drawable.asset_upload_progress_bar);
        this.progressBar.setProgressDrawable(drawable);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AssetViewUtils.dpToPx(2));
        // Placement goes through addLayoutRules so subclasses can change where the bar sits.
        this.addLayoutRules(params);
        this.progressBar.setLayoutParams(params);
        this.progressBar.setVisibility(View.VISIBLE);
        this.progressBar.setIndeterminate(false);
        this.progressBar.setMax(100);
    }

    protected void addLayoutRules(RelativeLayout.LayoutParams params)
    {
        params.addRule( RelativeLayout.ALIGN_PARENT_BOTTOM );
    }

    public void hideProgress()
    {
        this.progressBar.setVisibility(View.GONE);
        this.setDimmed(false);
    }

    public void setUploadStatus(AdobeCCFilesUploadAssetData.UploadStatus status)
    {
        this.uploadStatus = status;
        // The status is stored first because setFraction, reached through startProgress or
        // hideProgress, reads it.
        if (this.uploadStatus == AdobeCCFilesUploadAssetData.UploadStatus.YetToStart) {
            this.startProgress();
            return;
        }

        if (this.uploadStatus == AdobeCCFilesUploadAssetData.UploadStatus.Completed) {
            this.hideProgress();
            return;
        }

        if (this.uploadStatus == AdobeCCFilesUploadAssetData.UploadStatus.Error) {
            this.onError();
            return;
        }

        // Any other value, including null, leaves the view as it is.
        if (this.uploadStatus == AdobeCCFilesUploadAssetData.UploadStatus.Started ||
            this.uploadStatus == AdobeCCFilesUploadAssetData.UploadStatus.InProgress)
            this.showProgress();
    }

    protected abstract RelativeLayout getContainer();

    @Override
    protected void setupView()
    {
        super.setupView();
        // The bar is added after the base view is set up, since addProgressBar reads getView and
        // the container.
        this.addProgressBar();
    }
}
