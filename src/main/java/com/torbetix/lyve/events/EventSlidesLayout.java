package com.torbetix.lyve.events;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbetix.lyve.R;
import com.torbetix.lyve.adapters.SuperFactory;
import com.torbetix.lyve.momentspast.IImageListener;
import com.torbetix.lyve.util.DateUtils;
import com.torbetix.lyve.util.LyveLog;

import java.util.Date;

/**
 * Header of the event album: a slide show of the event's photos, one every 5 s, under the event's
 * title and start date.
 */
public class EventSlidesLayout extends RelativeLayout implements IImageListener {

    static final String TAG = LyveLog.makeTag(EventSlidesLayout.class);
    private static final long SLIDE_INTERVAL_MS = 5000;

    // Bound to the constructing (UI) thread, so bitmaps from the loader are shown on it.
    private final Handler mHandler = new Handler();
    private EventImageFeeder mFeeder;
    private ImageView mImage;
    private TextView mTitle;

    private final Runnable showNextImage = new Runnable() {
        @Override
        public void run() {
            // Without results nothing is requested and the cycle stops until the next update.
            if (mFeeder != null && mFeeder.hasAnyResults()) {
                mFeeder.getNextImage(EventSlidesLayout.this);
            }
        }
    };

    public EventSlidesLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mImage = (ImageView) findViewById(R.id.event_slides_image);
        mTitle = (TextView) findViewById(R.id.event_slides_title);
    }

    /**
     * Starts the slide show over the photos of event.
     */
    public void setFeeder(EventInfo2 event) {
        Log.d(TAG, "setFeeder() " + event);
        setTitle(event);
        if (mFeeder != null) {
            mFeeder.cleanup();
        }
        mFeeder = new EventImageFeeder(SuperFactory.getEventPresentationBaseAdapter(event.eventId));
        showNext(0);
    }

    /**
     * The event's photos changed: the show goes on over the new set.
     */
    public void updateFeeder(EventInfo2 event) {
        if (mFeeder == null) {
            setFeeder(event);
            return;
        }
        setTitle(event);
        mFeeder.updateFeeder(SuperFactory.getEventPresentationBaseAdapter(event.eventId));
        showNext(0);
    }

    private void setTitle(EventInfo2 event) {
        if (mTitle != null) {
            mTitle.setText(event.eventName + "\n" + DateUtils.getShortishDate(event.startTimeInUTC));
        }
    }

    private void showNext(long delayMs) {
        mHandler.removeCallbacks(showNextImage);
        mHandler.postDelayed(showNextImage, delayMs);
    }

    @Override
    public void nextBitmap(final Bitmap bitmap, Date timestamp) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (bitmap != null && mImage != null) {
                    mImage.setImageBitmap(bitmap);
                }
                if (getWindowToken() != null) {
                    showNext(SLIDE_INTERVAL_MS);
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        showNext(0);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeCallbacks(showNextImage);
    }
}
