/*
 * Thumbnail view in the backup strip that shows copy progress by laying a translucent white
 * overlay over the part of the image not yet done. setProgress moves the overlay edge directly,
 * while startAnimation runs mTickRunnable on a Handler to step progress 2 percent every 20 ms from
 * the current value up to 100. At 100 an optional status bitmap is drawn in the lower-right
 * corner. Thumbnails arriving through ThumbnailListener are set on the UI thread of the hosting
 * Activity.
 */
package com.torbetix.lyve.copystatus;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.torbetix.lyve.R;
import com.torbetix.lyve.content.ContentItem;
import com.torbetix.lyve.loader.ThumbnailListener;
import com.torbetix.lyve.util.LyveLog;

/**
 * Represents a single image within a @ThumbListAdapter that is rendered in a @BackupStripView.
 */
class CopyImageView extends ImageView implements ThumbnailListener
{
    private static final String TAG = LyveLog.makeTag(CopyImageView.class);
    /**
     * Starting progress before any update, so a new view shows a thin 5 percent sliver uncovered.
     */
    private       int mPercent           = 5;
    private final int FRAME_DELTA_MS     = 20;
    /**
     * Value the animation is stepping; copied from mPercent when animation starts.
     */
    int mAnimPercent = 0;
    private Paint  mPaint;
    // bitmap drawn in the lower-right corner once progress reaches 100%
    private Bitmap mStatusBmp;
    private float  mMargin;
    Handler mHandler;

    private Runnable mTickRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // From the default 5 this takes 48 ticks to clamp at 100 (5 + 96 = 101), about 960 ms
            // plus the initial delay.
            mAnimPercent += 2;
            if (mAnimPercent >= 100)
            {
                mAnimPercent = 100;
            }

            setProgress(mAnimPercent);

            if (mAnimPercent < 100)
            {
                mHandler.postDelayed(this, FRAME_DELTA_MS);
            }

            // Reached only when progress has just clamped; no repost happened above, so this only
            // clears any pending tick.
            if (mAnimPercent == 100)
            {
                stopAnimation();
            }
        }
    };

    public CopyImageView(Context context)
    {
        this(context, null, 0);
    }

    public CopyImageView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public CopyImageView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
        mPaint.setARGB(90, 255, 255, 255);  // translucent
        mPaint.setStyle(Paint.Style.FILL);
        mMargin = 0f;
        mStatusBmp = null;
        mHandler = new Handler();
    }

    final void stopAnimation()
    {
        Log.d(TAG, "stopAnimation()");
        mHandler.removeCallbacks(mTickRunnable);
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        final float width  = this.getWidth();
        final float height = this.getHeight();
        // draw on top of image, but don't obscure it entirely: a translucent overlay covers the
        // part of the image beyond the current progress
        RectF rect = new RectF();
        rect.left = 0;
        // The overlay starts where progress ends: width 200 at 40 percent leaves pixels 0 to 80
        // clear and covers 80 to 200.
        rect.left = (float) mPercent * width / 100;
        rect.bottom = height;
        rect.right  = width;
        canvas.drawRect(rect, mPaint);

        // draw the status bitmap in the lower-right corner when done
        if (100 == mPercent && mStatusBmp != null)
        {
            canvas.drawBitmap(mStatusBmp, width - mStatusBmp.getWidth() - mMargin, height - mStatusBmp.getHeight() - mMargin, null);
        }
    }

    public void setProgress(int percent)
    {
        // Caps at 100 so the overlay edge never passes the right side; values below 0 are not
        // clamped.
        mPercent = Math.min(percent, 100);
        invalidate();
    }

    public void setStatusBmp(Bitmap bmp)
    {
        mStatusBmp = bmp;
        // The margin is loaded here, so it stays 0 until a status bitmap is first set.
        mMargin = getContext().getResources().getDimension(R.dimen.margin_small);
        invalidate();
    }

    public void startAnimation(int initialDelay)
    {
        Log.d(TAG, "startAnimation()");
        // Cancels any pending tick first so two chains never run at once.
        mHandler.removeCallbacks(mTickRunnable);
        mHandler.postDelayed(mTickRunnable, initialDelay);
        mAnimPercent = mPercent;
    }

    @Override
    public void thumbnailReady(ContentItem item, final Bitmap bitmap, boolean useDefaultBitmap)
    {
        // The context must be an Activity; the cast throws otherwise.
        Activity activity = (Activity) getContext();
        if (activity != null)
        {
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    setImageBitmap(bitmap);
                }
            });
        }
    }

    @Override
    public void onError()
    {

    }
}
