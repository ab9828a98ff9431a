package com.torbetix.lyve.ui;

import android.content.Context;
import android.os.SystemClock;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Animates a zoom amount from 0 to a target over a short time, the way Scroller animates a
 * position. The caller polls computeZoom() while drawing and reads getCurrZoom().
 */
public class Zoomer {

    private final Interpolator mInterpolator = new DecelerateInterpolator();
    private final long mDurationMillis;
    private boolean mFinished = true;
    private float mCurrZoom;
    private float mEndZoom;
    private long mStartTime;

    public Zoomer(Context context) {
        mDurationMillis = context.getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    /**
     * Stops (true) or keeps (false) the running zoom; a stopped zoom keeps its current amount.
     */
    public void forceFinished(boolean finished) {
        mFinished = finished;
    }

    /**
     * Starts a zoom from 0 to endZoom. Positive amounts zoom in, negative ones zoom out.
     */
    public void startZoom(float endZoom) {
        mStartTime = SystemClock.elapsedRealtime();
        mEndZoom = endZoom;
        mCurrZoom = 0f;
        mFinished = false;
    }

    /**
     * Brings the zoom amount up to date.
     *
     * @return true while a zoom is running, including the step that ends it
     */
    public boolean computeZoom() {
        if (mFinished) {
            return false;
        }
        float t = (float) (SystemClock.elapsedRealtime() - mStartTime) / mDurationMillis;
        if (t >= 1f) {
            mFinished = true;
            mCurrZoom = mEndZoom;
        } else {
            mCurrZoom = mEndZoom * mInterpolator.getInterpolation(t);
        }
        return true;
    }

    public float getCurrZoom() {
        return mCurrZoom;
    }
}
