/*
 * Shows a rotating slideshow of earlier photos, each with a friendly and a short date, supplied by
 * the shared MomentsPastFeeder. After inflation it binds its child views, sets fade animations and
 * asks the feeder for an image. The feeder answers through nextBitmap, which posts the display
 * work to a Handler and schedules the next request five seconds later, or one second later when
 * the image is missing or unchanged. Until the first image arrives, onMeasure keeps the layout one
 * pixel tall, and revealContent triggers a new layout once content exists. Detaching drops all
 * pending callbacks and cleans up the feeder.
 */
package com.torbetix.lyve.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.torbetix.lyve.R;
import com.torbetix.lyve.momentspast.IImageListener;
import com.torbetix.lyve.momentspast.MomentsPastFeeder;
import com.torbetix.lyve.util.BitmapUtils;
import com.torbetix.lyve.util.DateUtils;
import com.torbetix.lyve.util.LyveLog;

import java.util.Date;

public class MomentsPastLayout extends RelativeLayout implements IImageListener {

	static final String TAG = LyveLog.makeTag(MomentsPastLayout.class);

	/**
	 * Bound to the looper of the thread that constructs the view; display updates and rescheduled
	 * requests all run there.
	 */
	private final Handler mHandler;

    AspectImageSwitcher mMomentsPastView;
    TextSwitcher mMomentsPastSwitcher;
    TextView mMomentsPastDate;
    Bitmap mBitmap;
    Bitmap mOldBitmap;

    MomentsPastFeeder mFeeder;
    /**
     * Set once the first usable image is accepted; it switches onMeasure from the collapsed size
     * to the normal one.
     */
    private boolean mHaveContent;

    public MomentsPastLayout(Context context) {
        this(context, null, 0);
    }
    public MomentsPastLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MomentsPastLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Log.d(TAG, "construct");

        mHandler = new Handler();

    }

    final void revealContent() {
        requestLayout();
        invalidate();
    }

    /**
     * When the feeder reports no results, nothing is requested or rescheduled, so the chain of
     * requests stops here.
     */
    private Runnable showNextImage = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "showNextImage");

            if (mFeeder.hasAnyResults()) {
                mFeeder.getNextImage(MomentsPastLayout.this);
            }
        }
    };

    /**
     * Schedules one more image request after ms milliseconds.
     */
    public void again(long ms) {
        Log.d(TAG, "again...");
        mHandler.postDelayed(showNextImage, ms);
    }

    @Override
    public void nextBitmap(final Bitmap bmp, final Date dateOfBitmap) {
        // A missing image or date is skipped and retried after one second.
        if (bmp == null || dateOfBitmap==null) {
            Log.d(TAG, "bmp = null or dateOfBitmap == null");
            again(1000);
            return;
        }
        // An image with the same pixels as the last one shown is skipped the same way.
        if (bmp.sameAs(mOldBitmap)){
            Log.d(TAG, "same as last time, ignore");
            again(1000);
            return;
        }
        // Clears pending retries and requests before posting the update, so only one request chain
        // stays scheduled.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.post(new Runnable() {
            @Override
            public void run() {

                mBitmap=bmp;
                if (mMomentsPastView!=null)
                    mMomentsPastView.showNext();
                // The crop is sized to the switcher's current height and width.
                int theHeight = mMomentsPastView.getTheHeight();
                int theWidth = mMomentsPastView.getTheWidth();
                Bitmap cropped=BitmapUtils.unevenVerticalCrop(mBitmap,theHeight, theWidth);

                BitmapDrawable bmd=new BitmapDrawable(getContext().getResources(),cropped);
                try {
                    mMomentsPastView.setImageDrawable(bmd);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Kept so the next delivery can be compared against it.
                mOldBitmap=mBitmap;
                // The date is converted to UTC millis; the friendly text goes to the text
                // switcher, and the short date, formatted in UTC, goes to the date view.
                String str= DateUtils.getFriendlyDateDescription(getResources(), DateUtils.dateToUTCMillis(dateOfBitmap));
                mMomentsPastSwitcher.setText(str);
                String str2= DateUtils.getShortishDate(DateUtils.dateToUTCMillis(dateOfBitmap),DateUtils.timeZoneUTC());
                mMomentsPastDate.setText(str2);
                again(5000);
            }
        });
        // Posted after the update on the same handler, so the first image is set before the new
        // layout. The flag is set at once, so later deliveries post no further reveal.
        if (!mHaveContent) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    revealContent();
                }
            });
            mHaveContent = true;
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mHandler!=null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mFeeder!=null) {
            mFeeder.cleanup();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Log.d(TAG, "onFinishInflate");

        mMomentsPastView = (AspectImageSwitcher) findViewById(R.id.moments_past_view);
        mMomentsPastSwitcher = (TextSwitcher) findViewById(R.id.moments_past_switcher_1);
        mMomentsPastDate = (TextView) findViewById(R.id.moments_past_date);
        Animation anim = AnimationUtils.loadAnimation(getContext(),android.R.anim.fade_in);
        Animation anim2 = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);

        mMomentsPastSwitcher.setInAnimation(anim);
        mMomentsPastSwitcher.setOutAnimation(anim2);
        mMomentsPastView.setInAnimation(anim);
        mMomentsPastView.setOutAnimation(anim2);
        // The first request goes out as soon as the child views are bound.
        mFeeder=MomentsPastFeeder.getInstance();
        mFeeder.getNextImage(this);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // measure as fast as possible
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHaveContent) {
            Log.d(TAG, "onMeasure super");
        } else {

            Log.d(TAG, "onMeasure hidden");
            // Before content arrives, the width follows the spec, or is Integer.MAX_VALUE when
            // unspecified, and the height is forced to 1.
            int width = (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) ?
                    Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);

            int height=1;
            setMeasuredDimension(width,height);
        }

    }

}
