/*
 * Base for one cell of the asset grid, holding its views and bound values and keeping image,
 * selector and background in step with them. A cell is inflated once: inflate sets the item view,
 * then setUp runs the subclass's initViews and the onBound hook. After that it is filled
 * repeatedly through the setters and showPreview, and cleared with reset for reuse. Selection
 * touch handling is wired only when the subclass supports swipe, has a selector view, and has a
 * listener that reports selection enabled.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.adobe.creativesdk.foundation.assets.R;

import java.lang.ref.WeakReference;

public abstract class BaseAssetCell {

    protected String title;
    protected String subtitle;
    protected View itemView;
    protected TextView titleView;
    protected ImageView imageView;
    protected ImageView overlayImageView;
    protected TextView subtitleView;
    protected View selectorView;
    protected boolean selected = false;
    private Object boundData;
    private String assetId;
    private int position;
    private boolean reset = false;
    /**
     * Held weakly so a cell does not keep its listener alive; reset clears it, so setListener must
     * run again before notifyClicked or enableSelectorTouch read it.
     */
    private WeakReference listenerRef;
    protected float alpha = 1.0f;
    protected boolean disabled;
    private boolean selectorEnabled = false;
    private boolean previewLoaded;
    /**
     * The selector shows only when enableSelectorTouch turned selection on and the cell is not
     * disabled.
     */
    private void updateSelectorVisibility()
    {
        if (selectorView == null)
        {
            return;
        }
        int visibility = !selectorEnabled || isDisabled() ? View.GONE : View.VISIBLE;
        selectorView.setVisibility(visibility);
    }

    public View findView(int id) {
        return itemView.findViewById(id);
    }

    protected void applyAlpha(float a) {
        ViewCompat.setAlpha(imageView, a);
    }

    /**
     * A null bitmap gets the placeholder icon on a white background; either way onPreviewLoaded
     * runs afterwards.
     */
    protected void setPreview(Bitmap bmp)
    {
        // if there was a problem getting the preview, set the imageview to the placeholder
        if (bmp != null) {
            imageView.setImageBitmap(bmp);
        }
        else
        {
            imageView.setImageResource(getPlaceholderResId());
            imageView.setBackgroundColor(Color.WHITE);
        }

        // Subclass may need to do something when preview is loaded but before the animation starts
        onPreviewLoaded();
    }

    /**
     * Records whether a real bitmap arrived, for hasPreview. alpha2 is applied at once, or after a
     * 200 ms fade-in through FadeInListener. applyAlpha and updateDisabledState both set the image
     * alpha, so the later call wins: a disabled cell at 0.3 becomes 1.0 after showPreview(bmp,
     * 1.0f, false).
     */
    public void showPreview(Bitmap bmp, final float alpha2, boolean animate)
    {
        reset = false;
        imageView.setVisibility(View.VISIBLE);
        previewLoaded = bmp != null;
        setPreview(bmp);


        updateSelectorVisibility();

        if (animate) {
            final Animation a = AnimationUtils.loadAnimation(itemView.getContext(), android.R.anim.fade_in);
            a.setAnimationListener(new FadeInListener(this, alpha2));
            a.setDuration(200L);
            imageView.startAnimation(a);
        } else {
            applyAlpha(alpha2);
        }
    }

    /**
     * Order matters: initViews looks views up through findView, which needs itemView already set.
     */
    public void inflate(LayoutInflater inflater, int layout, ViewGroup container) {
        setItemView(inflater.inflate(layout, container, false));
        setUp();
    }

    public void setItemView(View itemView) {
        this.itemView = itemView;
    }

    public void setListener(AssetCellListener listener) {
        this.listenerRef = new WeakReference(listener);
        // A null listener only clears the reference and leaves the selector as it was.
        if (listener != null)
        {
            setupSelector();
        }
    }

    public void setTitle(String title) {
        this.title = title;
        updateTitle();
    }

    protected abstract void initViews();


    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        onSubtitleChanged();
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        updateSelectionState();
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
        updateDisabledState();
    }

    protected abstract boolean supportsSwipe();

    /**
     * Returns the cell to an unbound state for reuse: the image stays hidden until the next
     * showPreview, the selector is hidden, and alpha, position and the disabled flag go back to
     * defaults. The selected and selectorEnabled flags keep their values.
     */
    public void reset() {
        this.boundData = null;
        this.title = null;
        this.subtitle = null;
        imageView.setVisibility(View.INVISIBLE);

        if (selectorView != null) {
            selectorView.setVisibility(View.GONE);
        }

        this.position = 0;
        this.reset = true;
        this.alpha = 1;
        this.disabled = false;
        listenerRef = null;
        previewLoaded = false;
    }

    public View getItemView() {
        return itemView;
    }

    protected void setUp() {
        initViews();
        onBound();
    }

    public int getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Selected cells get a light grey fill, others a transparent one.
     */
    protected void updateBackground()
    {
        if (selected) {
            itemView.setBackgroundColor(Color.rgb(237, 240, 241));
        } else {
            itemView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Without a selector view, neither the selector state nor the background changes.
     */
    protected void updateSelectionState()
    {
        if (selectorView != null)
        {
            selectorView.setSelected(selected);
            updateBackground();
        }
    }

    public boolean isSelected() {
        return selected;
    }

    protected void updateTitle() {
        titleView.setText(title);
    }

    public String getSubtitle() {
        return subtitle;
    }

    protected void onSubtitleChanged() {
        // meant to be overridden
    }

    public boolean isDisabled() {
        return disabled;
    }

    /**
     * Disabled cells dim the image to 30% opacity; before initViews sets an image view this does
     * nothing.
     */
    protected void updateDisabledState() {
        if (imageView != null) {
            ViewCompat.setAlpha(imageView, disabled ? 0.3f : 1);
        }
    }

    protected void notifyClicked() {
        ((AssetCellListener) listenerRef.get()).onSelectorClick(this);
    }

    /**
     * Needs swipe support and a selector view, otherwise selection stays off. When the listener
     * enables it, the cell starts unselected and the selector forwards touches through
     * SelectorTouchListener.
     */
    protected void enableSelectorTouch() {
        if (!supportsSwipe() || selectorView == null) {
            selectorEnabled = false;
            return;
        }

        selectorEnabled = ((AssetCellListener) listenerRef.get()).isSelectionEnabled();
        if (selectorEnabled) {
            setSelected(false);
            selectorView.setOnTouchListener(new SelectorTouchListener(this));
        }
    }

    protected void setupSelector() {
        enableSelectorTouch();
    }

    protected void onBound() {
        // meant to be subclassed
    }

    protected int getPlaceholderResId()
    {
        return R.drawable.asset_browser_no_preview_icon;

    }

    public void onPreviewLoaded() {
    }

    public boolean hasPreview() {
        return previewLoaded;
    }

    public String getAssetId()
    {
        return assetId;
    }

}
