/*
 * Wraps a progress bar in a layout that can be shown or hidden, with an optional one-second alpha
 * fade. The child bar is looked up by id when the view is attached to a window, and updateProgress
 * forwards values to it, doing nothing if it was not found. A fade-out keeps the view visible
 * while it plays and sets it to GONE only when the animation ends, checked against the shared
 * mVisible flag.
 */
package com.torbetix.lyve.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.torbetix.lyve.R;
import com.torbetix.lyve.util.LyveLog;

/**
 * A progress bar container that can be shown or hidden with a fade animation.
 */
public class ProgressBarWidget extends LinearLayout {

    final String TAG = LyveLog.makeTag(ProgressBarWidget.class);

    /**
     * Target state from the last setVisibleWithAnim call, read by the animation listener when a
     * fade ends.
     */
    boolean mVisible = false;

    private ProgressBar mProgressBar;

    public ProgressBarWidget(final Context context) {
        super(context);

        Log.d(TAG, "C'tor 1");
    }

    public ProgressBarWidget(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        Log.d(TAG, "C'tor 2.. Created by xml file");

        init(attrs);
    }

    public ProgressBarWidget(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        Log.d(TAG, "C'tor 3");

        init(attrs);
    }

    private void init(final AttributeSet attrs) {
    }

    public boolean isVisible() {
        return getVisibility() == View.VISIBLE;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The child must exist by the time of attachment; each attach repeats the lookup.
        mProgressBar = (ProgressBar) findViewById(R.id.youTubeWatchPlayerActivity_busyIndicator);
        if (mProgressBar == null) {
            Log.e(TAG, "No mProgressBar view found");
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private Animation.AnimationListener mAnimListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationEnd(final Animation animation) {
            // A show request made during a fade-out sets mVisible back to true, so the finished
            // fade leaves the view visible.
            if (!mVisible) {

                setVisibility(View.GONE);
                Log.d(TAG, "End of Animation removed the widget view");
            }
        }

        @Override
        public void onAnimationRepeat(final Animation animation) {

        }

        @Override
        public void onAnimationStart(final Animation animation) {
            Log.d(TAG, "onAnimationStart");
        }
    };

    /**
     * Updates the visibility of the progress bar widget, optionally with a fade animation.
     *
     * @param visible whether the widget should be shown
     * @param animate whether to fade instead of switching at once
     */
    public void setVisibleWithAnim(final boolean visible, final boolean animate) {
        Log.d(TAG, "setVisble:" + visible + " animate?:" + animate);

        mVisible = visible;

        if (!animate) {

            // With no animation, the visibility changes at once to match the request.
            setVisibility(visible ? View.VISIBLE : View.GONE);
        } else {
            // Made visible first so a fade-out can be seen before the listener hides the view at
            // its end.
            setVisibility(View.VISIBLE);
            final Animation anim = visible ? new AlphaAnimation(0.0f, 1.0f) : new AlphaAnimation(1.0f, 0.0f);

            anim.setAnimationListener(mAnimListener);

            // Both fade directions last one second.
            anim.setDuration(1000);
            startAnimation(anim);
        }
    }

    /**
     * Ignored until onAttachedToWindow has found the progress bar.
     */
    public void updateProgress(final int progress) {
        if (mProgressBar != null) {
            mProgressBar.setProgress(progress);
        }
    }
}
