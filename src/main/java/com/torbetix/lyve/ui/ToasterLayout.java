/*
 * Shows toasts queued in the Toaster singleton as a banner that slides down from above its own top
 * edge and back up. Two content children inside a ViewAnimator take turns: each new toast is
 * written into the child not on screen and then displayed, so one toast animates out while the
 * next animates in. update() compares Toaster's first toast with the one on screen and posts
 * either showToast or a hide through a Handler. Each shown toast also posts a timer that dismisses
 * it from Toaster after its duration. onFinishInflate must run before any of this, since it
 * creates the Handler.
 */
package com.torbetix.lyve.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.torbetix.lyve.R;
import com.torbetix.lyve.ui.Toaster.Toast;
import com.torbetix.lyve.util.LyveLog;

public class ToasterLayout extends RelativeLayout implements Toaster.Receiver {

    static final String TAG = LyveLog.makeTag(ToasterLayout.class);

    /**
     * Ids of the two alternating content children; mCurrentContentViewIndex indexes this array.
     */
    static final int[] sChildIds = new int[]{R.id.toaster_content1, R.id.toaster_content2};
    public static final int TOAST_ANIMATION_DURATION = 500;
    Toast mCurrentToast;
    /**
     * -1 until the first toast is shown, then flips between 0 and 1 on each showToast.
     */
    int mCurrentContentViewIndex = -1;
    /**
     * One animator of translationY, reused for both sliding in and sliding out.
     */
    ObjectAnimator mToastPanelAnimator;
    private Handler mHandler;
    /**
     * Set on the ViewAnimator's in-animation in onFinishInflate, so it fires when a newly shown
     * child finishes entering.
     */
    private final Animation.AnimationListener mContentAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
            // Show the content view that is no longer displayed and clear it.
            View v = ToasterLayout.this.findViewById(
                    sChildIds[1 - mCurrentContentViewIndex]);
            v.setVisibility(View.VISIBLE);
            clearContentView(v);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationStart(Animation animation) {

        }
    };
    private GestureDetector mGestureDetector;
    private boolean mPaused;
    // Set while the banner slides away, so a toast arriving then slides it back in.
    private boolean mHiding;
    private final GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // A tap on a hidden banner does nothing; otherwise Toaster's first toast is dismissed.
            if (getVisibility() != GONE) {
                Log.d(TAG, "click received");
                Toast t = Toaster.getInstance().getFirstToast();
                Toaster.getInstance().dismiss(t);
            }
            return true;
        }
    };

    public ToasterLayout(Context context) {
        this(context, null);
    }

    public ToasterLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToasterLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        Log.d(TAG, "Construct");

        mGestureDetector = new GestureDetector(context, mGestureListener);

    }

    final void clearContent() {
        for (int childId : sChildIds) {
            View v = findViewById(childId);
            clearContentView(v);
        }
    }

    /**
     * Drops the bitmap, hides the image and blanks the title.
     */
    static void clearContentView(View v) {
        ImageView u = (ImageView) v.findViewById(R.id.toaster_item_image);
        u.setImageBitmap(null);
        u.setVisibility(ImageView.GONE);
        TextView t = (TextView) v.findViewById(R.id.toaster_item_title);
        t.setText("");
    }


    /**
     * When the slide-out reaches fraction 1, the banner goes GONE and is emptied, and the animator
     * and current toast are forgotten so the next toast starts fresh.
     */
    private ValueAnimator.AnimatorUpdateListener sHideToastAnimatorListener =
            new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (animation.getAnimatedFraction() == 1f) {
                        setVisibility(GONE);
                        clearContent();
                        mToastPanelAnimator = null;
                        mCurrentToast = null;
                    }
                }
            };

    /**
     * mHiding is set first so a toast arriving mid-slide slides the banner back in. The slide
     * starts from the current translationY, so a half-shown banner rises from where it is; cancel
     * stops any running slide before its values change.
     */
    final void startHideAnimation() {
        mHiding = true;
        if (mToastPanelAnimator != null) {
            mToastPanelAnimator.cancel();
            mToastPanelAnimator.addUpdateListener(sHideToastAnimatorListener);
            mToastPanelAnimator.setFloatValues(getTranslationY(), -getHeight());
        } else {
            mToastPanelAnimator = ObjectAnimator.ofFloat(this, "translationY",
                    getTranslationY(), -getHeight());
        }
        mToastPanelAnimator.start();
    }

    private void startShowAnimation() {
        mHiding = false;
        // Jumping to -getHeight() first makes the slide always start fully above the top, even
        // after a half-finished hide.
        setTranslationY(-getHeight());
        setVisibility(View.VISIBLE);
        if (mToastPanelAnimator != null) {
            mToastPanelAnimator.cancel();
            // Left attached, the hide listener would set the banner GONE when this slide-in ended.
            mToastPanelAnimator.removeUpdateListener(sHideToastAnimatorListener);
            mToastPanelAnimator.setFloatValues(getTranslationY(), 0);
        } else {
            mToastPanelAnimator = ObjectAnimator.ofFloat(this, "translationY",
                    getTranslationY(), 0);
        }
        mToastPanelAnimator.start();
    }

    /**
     * A resource id wins over a bitmap; with neither, only the title shows.
     */
    private void updateContentView(View v, Toast t) {

        ImageView u = (ImageView) v.findViewById(R.id.toaster_item_image);
        if (t.getBitmapId() != 0) {
            u.setImageResource(t.getBitmapId());
            u.setVisibility(ImageView.VISIBLE);
        } else if (t.getBitmap() != null) {
            u.setImageBitmap(t.getBitmap());
            u.setVisibility(ImageView.VISIBLE);
        } else {
            u.setVisibility(ImageView.GONE);
        }
        TextView txt = (TextView) v.findViewById(R.id.toaster_item_title);
        txt.setText(t.getText());
    }

    @Override
    protected void onAttachedToWindow() {
        Log.d(TAG, "onAttached");
        super.onAttachedToWindow();
        // Registering before reading the queue lets a toast queued while detached show at once.
        Toaster.getInstance().addReceiver(this);
        Toast t = Toaster.getInstance().getFirstToast();
        if (t != null)
            showToast(t);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // With no current toast, the next update treats the first queued toast as new and shows it
        // again.
        mCurrentToast = null;
        Toaster.getInstance().removeReceiver(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Log.d(TAG, "onFinishInflate");
        // The no-argument Handler uses the looper of the inflating thread; all later posts go
        // through it.
        mHandler = new Handler();
        ViewAnimator v = (ViewAnimator) findViewById(R.id.toaster_content);
        v.getOutAnimation().setDuration(TOAST_ANIMATION_DURATION);
        v.getInAnimation().setDuration(TOAST_ANIMATION_DURATION);
        v.getInAnimation().setAnimationListener(mContentAnimationListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning true keeps the rest of each gesture coming to this view, so the detector can
        // confirm a single tap.
        if (mGestureDetector.onTouchEvent(ev) || super.onTouchEvent(ev)) {

        }
        return true;
    }

    @Override
    public void pause() {
        Log.d(TAG, "pause");
        // The pending auto-dismiss is cancelled, so the toast stays in Toaster's queue while only
        // the banner is hidden; update ignores the queue until resume.
        mPaused = true;
        mHandler.removeCallbacks(mDismissFirstRunnable);
        mHandler.post(mToastDismissRunnable);
    }

    @Override
    public void resume() {
        Log.d(TAG, "resume");
        mPaused = false;
        update();
    }

    public void showToast(final Toast t) {
        Log.d(TAG, "showToast: " + t.getText());
        // The first toast uses child 0, later ones alternate 1, 0, 1, so the incoming toast never
        // overwrites the one animating out.
        if (mCurrentContentViewIndex == -1) {
            mCurrentContentViewIndex = 0;
        } else {
            mCurrentContentViewIndex = 1 - mCurrentContentViewIndex;
        }
        View v = findViewById(sChildIds[mCurrentContentViewIndex]);
        updateContentView(v, t);
        ViewAnimator view = (ViewAnimator) findViewById(R.id.toaster_content);
        // A hidden banner, or one sliding out, is slid back in; a visible one only swaps children.
        if (getVisibility() != VISIBLE || mHiding) {
            view.setDisplayedChild(mCurrentContentViewIndex);
            startShowAnimation();
        } else {
            view.setDisplayedChild(mCurrentContentViewIndex);
        }
        // Cancelling the earlier timer stops it dismissing this toast early; with a duration of
        // 3000, the first toast is dismissed 3000 ms after this call.
        mHandler.removeCallbacks(mDismissFirstRunnable);
        mCurrentToast = t;
        mHandler.postDelayed(mDismissFirstRunnable, t.getDuration());
    }

    @Override
    public void update() {
        Log.d(TAG, "update");
        if (!mPaused) {
            final Toast t = Toaster.getInstance().getFirstToast();
            if (t == null) {
                // With the queue empty, every pending post is dropped, including queued showToast
                // calls and the dismiss timer, before the hide is posted.
                mHandler.removeCallbacksAndMessages(null);
                mHandler.post(mToastDismissRunnable);
                mCurrentToast = null;
            } else if (!t.equals(mCurrentToast)) {

                // Running new toast
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showToast(t);
                    }
                });
            }
        }

    }

    /**
     * Hides the banner only; the Toaster queue is unchanged.
     */
    private Runnable mToastDismissRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "dismiss the toast");
            startHideAnimation();
        }
    };

    private Runnable mDismissFirstRunnable = new DismissFirstRunnable();

    /**
     * Removes Toaster's first toast, if any, instead of hiding the view; being static, it holds no
     * reference to the layout.
     */
    public static class DismissFirstRunnable implements Runnable {
        @Override
        public void run() {
            Log.d(TAG, "dismiss the toast");
            Toast t = Toaster.getInstance().getFirstToast();
            if (t != null)
                Toaster.getInstance().dismiss(t);
        }
    }

}
