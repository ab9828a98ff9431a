package com.torbetix.lyve.copystatus;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.Log;

import com.torbetix.lyve.AveryApplication;
import com.torbetix.lyve.R;
import com.torbetix.lyve.util.FontUtils;
import com.torbetix.lyve.util.LyveLog;
import com.torbetix.lyve.util.NetworkUtils;
import com.torbetix.lyve.util.PowerCopyModel;
import com.torbetix.lyve.util.PowerCopyModel.IUnfinishedCountListener;

/**
 * Draws the menu bitmap centred in a fixed 100x100 box. When the network is connected, it adds a
 * red badge with the unfinished count.
 */
public class HamburgerDrawable extends BitmapDrawable implements IUnfinishedCountListener {

	public static final int WIDTH = 100;
	private static final String TAG = LyveLog.makeTag(HamburgerDrawable.class);

	// Handler posting
	private Handler mHandler;

	// Last unfinished drawing count
	private int mCount = 0;

	// Resources used for strings and display metrics
	private Resources mResources;

	// Hamburger Menu Icon bitmap
	private final Bitmap mBitmap;

	// Paints and rects to use when drawing the red badge
	private final Paint mBackPaint;
	private final Paint mTextPaint;
	private final Paint mBadgePaint;
	private Rect mDest;

	// Flag for hiding the badge
	private boolean mHideBadge;


	//============================================
	// HamburgerDrawable methods
	//============================================

	public HamburgerDrawable(Resources res, Bitmap bm) {
		super(res, bm);
		mResources = res;
		mBitmap = bm;
		// 160 times density gives the dpi, e.g. density 2.0 gives 320. The value is only logged.
		int density = (int)(160 * (mResources.getDisplayMetrics().density));
		Log.d(TAG, "Constructor() mBitmap w = " + mBitmap.getWidth() + "x" + mBitmap.getHeight() + " device DPI=" + density);

		mBackPaint = new Paint();
		mBackPaint.setColor(Color.LTGRAY);

		mBadgePaint = new Paint();
		mBadgePaint.setColor(Color.RED);
		mBadgePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

		mTextPaint = new Paint();
		mTextPaint.setColor(Color.WHITE);
		mTextPaint.setStyle(Paint.Style.FILL);
		mTextPaint.setTypeface(FontUtils.getFont(FontUtils.Family.HelveticaNeue));
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setTextSize(35);
		mTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

		// The Handler binds to the constructing thread's Looper, so this must be built on a thread
		// that has one, normally the UI thread.
		mHandler = new Handler();

		PowerCopyModel model = PowerCopyModel.getInstance();
		// Registered here and never unregistered in this class.
		model.registerUnfinishedListener(this);
	}


	@Override
	public void draw(Canvas canvas) {
		// Connectivity is read on each draw, so the badge follows whatever state held at the last
		// redraw.
		boolean isConn = NetworkUtils.isNetworkConnected(AveryApplication.getAppContext());

		// Draw Hamburger Menu background
		int left = (getIntrinsicWidth() - mBitmap.getWidth()) / 2;
		int top = (getIntrinsicHeight() - mBitmap.getHeight()) / 2;
		canvas.drawBitmap(mBitmap, left, top, null);

		// If connected, not hidden, and we have any unfinished drawings, draw the red dot
		if (isConn && (0 != mCount) && !mHideBadge) {
			// The badge is a 50x50 circle in the top-right corner: x = 100-50 = 50, text centred
			// at x+25 = 75, baseline 37 for text size 35.
			int x = getIntrinsicWidth() - 50;
			int y = 0;
			canvas.drawOval(new RectF(x, y, x + 50, y + 50), mBadgePaint);
			// Counts of 10 or more show the max_unfinished_count string. Lower values, negatives
			// included, are printed as digits.
			canvas.drawText(
					(mCount < 10) ? Integer.toString(mCount) : mResources.getString(R.string.max_unfinished_count),
					x + 25,
					y + 37,
					mTextPaint);

		}
	}

	// Hamburger bitmap height, independent of parent activity view size
	@Override
	public int getIntrinsicHeight() {
		return HamburgerDrawable.WIDTH;
	}

	// Hamburger bitmap width, independent of parent activity view size
	@Override
	public int getIntrinsicWidth() {
		return HamburgerDrawable.WIDTH;
	}

	@Override
	public void onUnfinishedCountChanged(final int count) {
		Log.d(TAG, "onUnfinishedCountChanged: " + count);
		setBadgeCount(count);
	}

	// Update drawable count
	public void setBadgeCount(int count) {
		// mCount changes on the calling thread, while the invalidate is posted to the handler's
		// thread.
		mCount = count;

		// Need this, otherwise the icon may not update
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				HamburgerDrawable.this.invalidateSelf();
			}
		});
	}

	// Set the flag that hides the badge
	public void setHideBadge(boolean value) {
		Log.d(TAG, "setHideBadge: " + value);
		mHideBadge = value;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				HamburgerDrawable.this.invalidateSelf();
			}
		});
	}

}
