package com.torbetix.lyve.copystatus;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.torbetix.lyve.R;
import com.torbetix.lyve.util.LyveLog;

/**
 * Progress bar drawn as a filled rect over an animated background. It is shown only when set visible and not locked out.
 */
public class StickyProgressBar extends View implements StickyProgressLockout.ILockoutListeners {

	private static final String TAG = LyveLog.makeTag(StickyProgressBar.class);

	/**
	 * progress, if any
	 */
	private int mProgress;

	/**
	 * The bar paint
	 */
	private Paint mPaint;

	private Paint mBackgroundPaint;

	private boolean mLockout;

	private boolean mVisible;


	/**
	 * the rect of the "bar" itself
	 */
	Rect mBar = new Rect(0, 0, 0, 0);

	public StickyProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Log.d(TAG, "construct");

		mPaint = new Paint();
		mPaint.setColor(getResources().getColor(R.color.progressbar_color));

		mBackgroundPaint = new Paint();
		mBackgroundPaint.setColor(getResources().getColor(R.color.black));

		// Starts at 100, so a bar shown before any setProgress call appears full.
		mProgress = 100;
	}

	public StickyProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StickyProgressBar(Context context) {
		this(context, null);
	}

	/**
	 * update the visiblity of the actual view based on both mLockout and mVisible.
	 */
	private void updateVisibility() {
		Log.d(TAG, "updateVisibility mVisible = " + mVisible + " mLockout = " + mLockout);

		// GONE rather than INVISIBLE, so the hidden bar takes no layout space.
		if (mVisible && (!mLockout)) {
			setVisibility(VISIBLE);
		} else {
			setVisibility(GONE);
		}
	}

	public int getProgress() {
		return mProgress;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		StickyProgressLockout.getInstance().unregisterListener(this);
	}

	/**
	 * draws the bar according to the current progress
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		//calculate how long the foreground rect will be from the current progress.
		int barWidth = getWidth() * getProgress() / 100;
		mBar.set(0, 0, barWidth, getHeight());
		// Only the filled part is drawn; the rest shows the animated background.
		canvas.drawRect(mBar, mPaint);
	}

	/**
	 * starts the background animation and listens for lockout changes
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// The background must be an AnimationDrawable from the layout. Anything else throws
		// ClassCastException, and no background throws NullPointerException at start().
		AnimationDrawable anim = (AnimationDrawable) getBackground();

		anim.start();

		// Registration happens only on inflation and is removed on detach. A view built in code,
		// or attached again after a detach, receives no lockout changes.
		StickyProgressLockout.getInstance().registerListener(this);
		// A lockout already held keeps the bar hidden; mVisible starts false, so it stays hidden
		// until setVisibile(true).
		mLockout = StickyProgressLockout.getInstance().isLockedOut();
		updateVisibility();
	}

	@Override
	public void onLockoutChanged(boolean forever) {
		// The forever argument is stored as the lockout flag.
		mLockout = forever;
		Log.d(TAG, "onLockoutChanged = " + mLockout);
		updateVisibility();
	}

	public void setProgress(int progress) {

		// Accepts 0 to 100 inclusive.
		if (progress < 0 || progress > 100) {
			throw new IllegalArgumentException(String.format("progress must be between 0 and 100"));
		}
		Log.d(TAG, "progress = " + progress);
		mProgress = progress;
		invalidate();
	}

	/**
	 * Sets whether the bar should be shown; it stays hidden while locked out.
	 * @param visible
	 *            if true, show the bar
	 */
	public void setVisibile(boolean visible) {
		mVisible = visible;
		updateVisibility();
	}

}
