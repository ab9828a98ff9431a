package com.torbetix.lyve.ui;

import android.content.res.Resources;
import android.database.StaleDataException;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import com.torbetix.agentlib.ALCursor;
import com.torbetix.agentlib.AgentLib;
import com.torbetix.agentlib.BlobRequestProgressCallback;
import com.torbetix.agentlib.Id;
import com.torbetix.agentlib.Mobject;
import com.torbetix.agentlib.Status;
import com.torbetix.lyve.AveryApplication;
import com.torbetix.lyve.MainActivity;
import com.torbetix.lyve.R;
import com.torbetix.lyve.cache.ImageCache;
import com.torbetix.lyve.util.BitmapUtils;
import com.torbetix.lyve.util.ScreenUtils;
import com.torbetix.lyve.util.StatusUtils;
import com.torbetix.lyve.util.ThreadPoolUtils;
import com.torbetix.lyve.util.ViewUtils;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;

/**
 * Contains information about a stack of content, which consists of the content
 * for a particular day.  Draw methods for day thumbnails in the timeline
 * are contained here.
 */
public class TimelineContentStack
{
	private static final int PADDING = 20; // In density-independent pixels.
	private static final int THUMBNAIL_WIDTH = 160;
	private static final int THUMBNAIL_HEIGHT = 120;
	private static final int THUMBNAIL_PADDING = 2; // In density-independent pixels.

	static Point mThumbnailSize = new Point();
	private static int sThumbnailPadding;
	private static int sPadding;

	private static Paint mThumbnailPlaceholderPaint;

	private static Paint mPillPaint;

	private static Paint mDebugPaint;

	private static Bitmap sVideoIndicator;
	private static Rect sVideoIndicatorBounds;

	long mThumbnailCatalogId;

	// Number of pending thumbnail requests for this content stack.
	// When a thumbnail is requested for this stack, this variable will be
	// incremented.  After the thumbnail load completes, this variable
	// will be decremented.
	int mPendingContentItemRequests;

	String mThumbnailCacheKey;
	SoftReference mThumbnail;
	StatusUtils.Type mThumbnailStatus;
	String mThumbnailURI;

	double mLayoutPosition;
	private Rect mLayoutRect = new Rect();

	private Paint mThumbnailPaint;
	private Paint mThumbnailFramePaint;
	private Paint mThumbnailPlaceholderBitmapPaint;

	// This rect is reused each time a stack is drawn, to avoid object creation.
	private static Rect mThumbnailDrawRect = new Rect();
	private static Rect mThumbnailPlaceholderDrawRect = new Rect();

	private static Bitmap sThumbnailFrameBitmap;
	private static Rect sThumbnailFrameRect;

	int mContentCount;
	String mContentCountString;
	private Rect mContentCountStringBounds;

	ContentType mContentType;

	private ThumbnailLoaderRunnable mThumbnailLoadRunnable;
	private NotifyContentDelegateRunnable mNotifyContentDelegateRunnable;
	private WeakReference mDelegate;

	// Start time for day represented by this stack.
	long mTimeStart;

	// Layout time is used as a point of reference to determine
	// when a content item stack should be re-laid out.
	private long mLayoutTime;

	// Index into the list in which this stack resides.
	private int mIndex;

	/**
	 * Constructor
	 */
	public TimelineContentStack(ITimelineContentDelegate delegate, long timeStart)
	{
		updateContent(timeStart);

		if (delegate != null) {
			mDelegate = new WeakReference(delegate);
		}

		mThumbnailPaint = new Paint();
		mThumbnailPaint.setStyle(Style.FILL);
		mThumbnailPaint.setColor(Color.WHITE);
		mThumbnailPaint.setTextSize(24.0f);
		mThumbnailPaint.setFilterBitmap(true);
		mThumbnailPaint.setAntiAlias(true);
		// Starting fully transparent lets drawThumbnailStack fade the thumbnail in over successive
		// draws.
		mThumbnailPaint.setAlpha(0);

		mThumbnailFramePaint = new Paint();
		mThumbnailFramePaint.setStyle(Style.FILL);
		mThumbnailFramePaint.setColor(Color.rgb(180, 180, 180));

		mThumbnailPlaceholderBitmapPaint = new Paint();
		mThumbnailPlaceholderBitmapPaint.setFilterBitmap(true);
		mThumbnailPlaceholderBitmapPaint.setAntiAlias(true);
		// Starts transparent so the status placeholder also fades in.
		mThumbnailPlaceholderBitmapPaint.setAlpha(0);

		// Shared statics are set up by the first constructed stack only, keyed on this paint being
		// null. Until then mThumbnailSize and the paddings stay 0, so getStackRect gives a
		// zero-sized stack.
		if (mThumbnailPlaceholderPaint == null) {
			mThumbnailSize.x = Math.round(ScreenUtils.pxFromDp(THUMBNAIL_WIDTH));
			mThumbnailSize.y = Math.round(ScreenUtils.pxFromDp(THUMBNAIL_HEIGHT));

			sThumbnailPadding = Math.round(ScreenUtils.pxFromDp(THUMBNAIL_PADDING));
			sPadding = Math.round(ScreenUtils.pxFromDp(PADDING));

			mThumbnailPlaceholderPaint = new Paint();
			mThumbnailPlaceholderPaint.setStyle(Style.FILL);
			mThumbnailPlaceholderPaint.setColor(Color.BLACK);
			mThumbnailPlaceholderPaint.setAlpha(100);

			Resources resources = AveryApplication.getAppContext().getResources();

			BitmapDrawable bd = (BitmapDrawable)resources.getDrawable(R.drawable.timeline_frame);
			sThumbnailFrameBitmap = bd.getBitmap();
			sThumbnailFrameRect = new Rect(0, 0,
					sThumbnailFrameBitmap.getWidth(),
					sThumbnailFrameBitmap.getHeight());

			mPillPaint = new Paint();
			mPillPaint.setStyle(Style.FILL);
			mPillPaint.setColor(Color.BLACK);
			mPillPaint.setAlpha(150);
			mPillPaint.setAntiAlias(true);
			mPillPaint.setStrokeCap(Cap.ROUND);

			mDebugPaint = new Paint();
			mDebugPaint.setColor(Color.rgb(0, 255, 0));
			mDebugPaint.setStyle(Paint.Style.STROKE);
			mDebugPaint.setStrokeWidth(1.0f);

			bd = (BitmapDrawable)resources.getDrawable(R.drawable.video_play);
			sVideoIndicator = bd.getBitmap();
			sVideoIndicatorBounds = new Rect(0, 0,
					sVideoIndicator.getWidth(),
					sVideoIndicator.getHeight());
		}
	}

	/**
	 * Draws the thumbnail image and description of a timeline content collection.
	 *
	 * @return true if an animation is needed (fade-in) so the stack must be
	 * redrawn an additional time.
	 */
	private boolean drawThumbnailStack(Canvas canvas, Bitmap thumbnail, int count,
			int left, int top)
	{
		boolean needsAnotherDraw = false;

		mThumbnailDrawRect.setEmpty();
		getStackRect(mThumbnailDrawRect);
		mThumbnailDrawRect.offsetTo(left, top);

		mThumbnailDrawRect.inset(sThumbnailPadding, sThumbnailPadding);

		if (thumbnail != null) {
			int alpha = mThumbnailPaint.getAlpha();

			// Fade-in the image if it just wasn't previously loaded on the screen.
			if (thumbnail != null && alpha != 255) {
				alpha += 5;

				mThumbnailPaint.setAlpha(alpha);
				mThumbnailFramePaint.setAlpha(alpha);

				needsAnotherDraw = true;
			}

			// If the thumbnail is not opaque, need to draw a background under the image to
			// mask other aspects of the timeline behind it.
			if (alpha != 255) {
				canvas.drawRect(mThumbnailDrawRect, mThumbnailPlaceholderPaint);
			}

			canvas.drawBitmap(thumbnail, mThumbnailDrawRect.left, mThumbnailDrawRect.top, mThumbnailPaint);

			if (mContentType == ContentType.VIDEO) {
				drawVideoIndicator(mThumbnailDrawRect, canvas, mThumbnailPaint);
			}

			// Undo the inset, then grow right and bottom by 6dp so the stretched frame bitmap
			// covers the thumbnail plus its padding and edge.
			mThumbnailDrawRect.inset(-sThumbnailPadding, -sThumbnailPadding);
			mThumbnailDrawRect.right += ScreenUtils.pxFromDp(6.0f);
			mThumbnailDrawRect.bottom += ScreenUtils.pxFromDp(6.0f);

			// Draw frame
			canvas.drawBitmap(sThumbnailFrameBitmap, sThumbnailFrameRect,
					mThumbnailDrawRect, mThumbnailPaint);

			// Draw NN items badge
			if (mContentCount > 1) {

				// Text bounds are measured once per stack and reused. mPillPaint is static, so its
				// stroke width is whatever the most recently measured stack set.
				if (mContentCountStringBounds == null) {
					mContentCountStringBounds = new Rect();
					mThumbnailPaint.getTextBounds(mContentCountString, 0, mContentCountString.length(),
							mContentCountStringBounds);

					mPillPaint.setStrokeWidth(mContentCountStringBounds.height() + ScreenUtils.pxFromDp(4.0f));
				}

				float leftEdge = mThumbnailDrawRect.left + sThumbnailPadding;
				float x = leftEdge + ScreenUtils.pxFromDp(10.0f);
				// y is the text baseline. It sits one text height plus padding and 2dp above the
				// frame's bottom edge.
				float y = mThumbnailDrawRect.bottom - mContentCountStringBounds.height() - sThumbnailPadding -
						ScreenUtils.pxFromDp(2.0f);

				// The pill is a single line with round caps. The stroke width is the pill height,
				// and each cap extends half a stroke past the text ends.
				canvas.drawLine(x, y - mContentCountStringBounds.height() / 2,
						x + mContentCountStringBounds.width(),
						y - mContentCountStringBounds.height() / 2,
						mPillPaint);

				canvas.drawText(mContentCountString, x, y, mThumbnailPaint);
			}
		}
		else {
			// With no bitmap, a dark rect plus a status icon stands in. The icon depends on
			// mThumbnailStatus and whether the content is a photo.
			canvas.drawRect(mThumbnailDrawRect, mThumbnailPlaceholderPaint);

			Bitmap statusBitmap = StatusUtils.getStatusBitmap(mThumbnailStatus, mThumbnailDrawRect,
					mContentType == ContentType.PHOTO);

			if (statusBitmap != null) {
				int alpha = mThumbnailPlaceholderBitmapPaint.getAlpha();

				// Fade-in the placeholder if the image isn't there.
				if (alpha < 255) {
					alpha += 5;
					mThumbnailPlaceholderBitmapPaint.setAlpha(alpha);

					needsAnotherDraw = true;
				}

				mThumbnailPlaceholderDrawRect.set(0, 0, statusBitmap.getWidth(),
						statusBitmap.getHeight());

				canvas.drawBitmap(statusBitmap, mThumbnailPlaceholderDrawRect,
						ViewUtils.centerRectWithin(mThumbnailPlaceholderDrawRect,
								mThumbnailDrawRect),
						mThumbnailPlaceholderBitmapPaint);
			}
		}

		return needsAnotherDraw;
	}

	/**
	 * Draws the video play button near the top right corner of the provided
	 * thumbnail rectangle.
	 *
	 * @param thumbnailRect The rectangle representing the thumbnail on which
	 * 						the video play button will be drawn.
	 * @param canvas The canvas to draw on.
	 * @param paint The paint to use.
	 */
	private void drawVideoIndicator(Rect thumbnailRect, Canvas canvas, Paint paint)
	{
		// Places the icon 1.25 icon widths in from the right edge and 1/5 icon height below the
		// top. For a 40x40 icon: left = right - 50, top = top + 8.
		int left = thumbnailRect.right - sVideoIndicator.getWidth() * 5 / 4;
		int bottom = thumbnailRect.top + sVideoIndicator.getHeight() / 5;

		canvas.drawBitmap(sVideoIndicator, left, bottom, paint);
	}

	/**
	 * Set the specified rect to the total area representing a stack of content items.
	 */
	public static Rect getStackRect(Rect r)
	{
		// A null rect is passed through and returned unchanged.
		if (r != null) {
			// Width of a stack is the thumbnail width plus padding on both sides.
			r.right = r.left + mThumbnailSize.x + ( sThumbnailPadding * 2 );

			// Height is the same idea as right edge, but top.
			r.bottom = r.top + mThumbnailSize.y + ( sThumbnailPadding * 2 );
		}

		return r;
	}

	/**
	 * Notifies a content delegate, by triggering a callback, that the thumbnail
	 * associated with this content item stack has finished loading.
	 */
	final void notifyContentDelegate()
	{
		// One runnable per stack is reused and given the current delegate. Loads finish off the UI
		// thread, so the delegate is always called on the UI thread.
		if (mNotifyContentDelegateRunnable == null) {
			mNotifyContentDelegateRunnable = new NotifyContentDelegateRunnable(mDelegate);
		}
		else {
			mNotifyContentDelegateRunnable.setDelegate(mDelegate);
		}

		MainActivity.getInstance().runOnUiThread(mNotifyContentDelegateRunnable);
	}

	/**
	 * Draw the provided content item to the provided Canvas.
	 *
	 * @param canvas Canvas to draw to.
	 * @param rect The entire available rectangle used to draw content stacks
	 * 		  into.
	 *
	 * @return true if an animation currently being performed for this content stack
	 * and it must be redrawn again.
	 */
	public boolean draw(Canvas canvas, Rect rect)
	{
		Bitmap bitmap = null;

		if (mThumbnail != null) {
			bitmap = (Bitmap)mThumbnail.get();

			// The SoftReference was cleared. Resetting status and key makes the null-status check
			// below start a reload.
			if (bitmap == null) {
				mThumbnail = null;
				mThumbnailStatus = null;
				mThumbnailCacheKey = null;
			}
		}

		// If the thumbnail hasn't been loaded into the cache yet,
		// we're at the mercy of SoftReferences...
		if (bitmap != null) {
			// Putting the bitmap back into ImageCache on every draw keeps the on-screen thumbnail
			// in the cache even after its SoftReference would be cleared.
			if (mThumbnailCacheKey != null) {
				ImageCache.put(mThumbnailCacheKey, bitmap);
			}
		}
		else {
			if (mThumbnailStatus == null) {
				loadThumbnail();
			}
		}

		return drawThumbnailStack(canvas, bitmap, mContentCount,
				rect.left + mLayoutRect.left, mLayoutRect.top);
	}

	/**
	 * Initiates the load for the thumbnail associated with this item.
	 */
	public void loadThumbnail()
	{
		ITimelineContentDelegate d;

		// Only one load is in flight per stack. Further calls just notify the delegate directly on
		// the calling thread.
		if (mPendingContentItemRequests > 0) {
			if (mDelegate != null) {
				d = (ITimelineContentDelegate)mDelegate.get();
			}
			else {
				d = null;
			}

			if (d != null) {
				d.onThumbnailLoaded();
			}
		}
		else if (mPendingContentItemRequests == 0) {
			// The counter goes 0 -> 1 here and is decremented by the loader, never below 0.
			mPendingContentItemRequests++;

			if (mThumbnailLoadRunnable == null) {
				mThumbnailLoadRunnable = new ThumbnailLoaderRunnable(this);
			}

			ThreadPoolUtils.execute(mThumbnailLoadRunnable);
		}
	}

	/**
	 * @return the number of Mobject instances associated with this stack.
	 */
	public int getContentCount()
	{
		return mContentCount;
	}

	/**
	 * @return The index of this content stack.
	 */
	public int getIndex()
	{
		return mIndex;
	}

	/**
	 * @return the time associated with layout of this item.
	 */
	public long getLayoutTime()
	{
		return mLayoutTime;
	}

	/**
	 * Get this content stack's assigned rect.
	 *
	 * @return A reference to the same rect as the provided rect
	 */
	public Rect getRect(Rect outRect)
	{
		outRect.set(mLayoutRect);

		return outRect;
	}

	/**
	 * @return The starting time of this content stack.
	 */
	public long getTimeStart()
	{
		return mTimeStart;
	}

	/**
	 * Determines if a Point is inside this rectangle (touch event).
	 */
	public boolean isHit(Point location)
	{
		return mLayoutRect.contains(location.x, location.y);
	}

	/**
	 * Determines if this content stack is within the provided absolute rect after
	 * being offset by the provided rect's left edge.
	 *
	 * @param parent The rectangle to determine if this content stack is within.
	 * @param r The rectangle to offset by the left edge.
	 */
	public boolean isWithin(Rect parent, Rect r)
	{
		// Only horizontal overlap is tested, because r's own top and bottom are used for the
		// vertical span.
		return r.intersects(parent.left + mLayoutRect.left, r.top,
				parent.left + mLayoutRect.left + mLayoutRect.width(), r.bottom);
	}

	/**
	 * Layout this item in a row, determining its horizontal position from
	 * the available width and the layout position.
	 */
	public void layout(Rect available, double layoutPosition)
	{
		Rect contentItemStackRect = getStackRect(new Rect());

		int availableWidth = available.width();
		int contentItemStackRectWidth = contentItemStackRect.width();

		mLayoutPosition = layoutPosition;

		// Position the items horizontally based on the layout position
		mLayoutRect.left = (int)Math.round(
				availableWidth * layoutPosition
					- (contentItemStackRectWidth / 2));

		// If the available width is greater than the width of a stack, keep the
		// stack within the padded bounds; otherwise center it.
		if (availableWidth > contentItemStackRectWidth) {
			// Clamp to the left padding first, then shift back from the right padding. When the
			// stack is wider than the padded area, the right clamp wins and left can end up below
			// sPadding.
			if (mLayoutRect.left < sPadding) {
				mLayoutRect.left = sPadding;
			}

			mLayoutRect.right = mLayoutRect.left + contentItemStackRectWidth;

			if (mLayoutRect.right > availableWidth - sPadding) {
				mLayoutRect.offset(availableWidth - sPadding - mLayoutRect.right, 0);
			}
		}
		else {
			mLayoutRect.left = (availableWidth / 2) - (contentItemStackRectWidth / 2);
			mLayoutRect.right = mLayoutRect.left + contentItemStackRectWidth;
		}

		// Set the bottom edge from the stack height if it hasn't been set yet
		if (mLayoutRect.height() == 0) {
			mLayoutRect.bottom = mLayoutRect.top + contentItemStackRect.height();
		}
	}

	/**
	 * Reset the layout rect of this content stack.
	 */
	public void resetLayout() {
		mLayoutRect.setEmpty();
	}

	/**
	 * Set the layout index of this content stack.  This is the index of the layout
	 * row rectangle in which this stack presides.
	 */
	public void setIndex(int index)
	{
		mIndex = index;
	}

	/**
	 * Set the start time of this content stack.
	 */
	public void setTimeStart(long timeStart)
	{
		mTimeStart = timeStart;
	}

	/**
	 * Set the top edge of this content stack.
	 *
	 * @param top Position to set the top edge.
	 */
	public void setTop(int top) {
		mLayoutRect.offsetTo(mLayoutRect.left, top);
	}

	/**
	 * Updates this content node with a new start time and resets its vertical layout.
	 *
	 * @param timeStart The start time of the thumbnail's day.
	 */
	public void updateContent(long timeStart) {
		mTimeStart = timeStart;

		mLayoutTime = mTimeStart;

		// Reset layout rect
		mLayoutRect.top = mLayoutRect.bottom = 0;
	}

	/**
	 * Timeline content type.
	 */
	enum ContentType
	{
		PHOTO,  // Photo content, for storing images
		VIDEO   // Video content, for storing video
	}

	/**
	 * Timeline content delegate.  This includes callbacks for timeline content
	 * stacks.
	 */
	public interface ITimelineContentDelegate
	{
		/**
		 * Notifies the delegate that the thumbnail state of a content stack has changed.
		 */
		public void onThumbnailLoaded();
	}

	/**
	 * Runnable that notifies a content stack's delegate.
	 */
	static final class NotifyContentDelegateRunnable
		implements Runnable
	{
		private WeakReference mDelegate;

		NotifyContentDelegateRunnable(WeakReference delegate) {
			mDelegate = delegate;
		}

		@Override
		public void run() {
			ITimelineContentDelegate d;

			if (mDelegate != null) {
				d = (ITimelineContentDelegate)mDelegate.get();
			}
			else {
				d = null;
			}

			if (d != null) {
				d.onThumbnailLoaded();
			}
		}

		/**
		 * Set the delegate to notify, replacing any existing one.
		 *
		 * @param delegate The delegate to notify.
		 */
		public void setDelegate(WeakReference delegate) {
			mDelegate = delegate;
		}
	}

	/**
	 * Loads the thumbnail for a content stack, querying the catalog for its content
	 * and requesting the thumbnail URI from AgentLib.
	 */
	static final class ThumbnailLoaderRunnable
		implements BlobRequestProgressCallback,
							Runnable
	{
		/**
		 * A weak reference, so a queued or running load does not keep its stack alive.
		 */
		private WeakReference mContentStack;

		/**
		 * Constructor.
		 */
		public ThumbnailLoaderRunnable(TimelineContentStack s)
		{
			mContentStack = new WeakReference(s);
		}

		/**
		 * Decodes the thumbnail at the given path, using the image cache when possible.
		 */
		private void decodeThumbnail(TimelineContentStack s, String mediaURI)
		{
			// Size is part of the key, so the same media decoded at different thumbnail sizes gets
			// separate entries. Example: "a.jpg" at 320x240 gives "a.jpg320x240".
			s.mThumbnailCacheKey = mediaURI + mThumbnailSize.x + "x" + mThumbnailSize.y;

			Bitmap bmp = ImageCache.get(s.mThumbnailCacheKey);

			if (bmp == null) {
				bmp = BitmapUtils.decodeSampledBitmapFromFile(mediaURI,
						mThumbnailSize.x, mThumbnailSize.y);

				if (bmp != null) {
					ImageCache.put(s.mThumbnailCacheKey, bmp);
				}
			}

			if (bmp != null) {
				s.mThumbnail = new SoftReference(bmp);
			}
			else {
				// A non-null Error status keeps draw() from restarting the load.
				s.mThumbnailStatus = StatusUtils.Type.Error;
			}
		}

		/**
		 * Perform a catalog query to obtain the catalog ID needed to request the
		 * thumbnail, along with the content type and count.
		 */
		private void performContentQuery(TimelineContentStack s)
		{
			ALCursor cursor = TimelineUtils.getContentByDateRangeAndPart(Mobject.DatePart.DAY, s.mTimeStart);
			// Only the first Mobject is read, so the thumbnail and content type come from the
			// first item of the day.
			cursor.setWindowSize(2);
			cursor.reset();

			while (true) {
				try {
					Mobject m = cursor.getMobject(0);

					if (m != null) {
						s.mThumbnailCatalogId = m.getLongField(Mobject.FieldFlags.ID);

						String mimeType = m.getStringField(Mobject.FieldFlags.MIME_TYPE);

						// A missing or non-image, non-video MIME type leaves mContentType as it
						// was.
						if (mimeType != null) {
							if (mimeType.startsWith("image/")) {
								s.mContentType = ContentType.PHOTO;
							}
							else if (mimeType.startsWith("video/")) {
								s.mContentType = ContentType.VIDEO;
							}
						}

						s.mContentCount = cursor.getCount();
						s.mContentCountString = String.valueOf(s.mContentCount);
					}
					else {
						s.mContentCount = 0;
						s.mContentCountString = null;

						Log.e("Timeline", "Content cursor was empty for time " + s.mTimeStart);
					}
				} catch (StaleDataException sde) {
					Log.e("Timeline", "Caught StaleDataException (getContentByDateRangeAndPart): " +
							sde.getMessage());
					// After a StaleDataException the cursor is reset and read again. The loop only
					// ends once a read completes without that exception.
					cursor.reset();

					continue;
				}

				cursor.close();

				// Break out of the loop, everything is good.
				break;
			}
		}

		/**
		 * AgentLib BlobRequestProgressCallback callback.
		 */
		@Override
		public void notifyLocalUri(Id id, long handle, Status status, String filename,
				long totalSize, long amountFetched, String localUri)
		{
			TimelineContentStack s = null;

			if (mContentStack != null) {
				s = (TimelineContentStack)mContentStack.get();
			}

			if (s != null) {
				// Update status.
				s.mThumbnailStatus = StatusUtils.getType(status);

				// Decoding waits for the whole file. Partial progress only updates status.
				if (status == Status.OK && amountFetched == totalSize) {
					s.mThumbnailURI = localUri;
					decodeThumbnail(s, localUri);

					// Decrement pending content item requests.
					if (s.mPendingContentItemRequests > 0) {
						s.mPendingContentItemRequests--;
					}
				}

				s.notifyContentDelegate();
			}
		}

		@Override
		public void run()
		{
			TimelineContentStack s = null;

			if (mContentStack != null) {
				s = (TimelineContentStack)mContentStack.get();
			}

			if (s != null) {
				// A catalog ID of 0 means not yet known. The query runs once per stack and its
				// result is reused on later loads.
				if (s.mThumbnailCatalogId == 0) {
					performContentQuery(s);
				}

				// Check again, if mThumbnailCatalogId is still not set, the thumbnail can't load.
				if (s.mThumbnailCatalogId == 0) {
					Log.e("Timeline", "mThumbnailObjectId == null");

					// Decrement pending content item requests.
					if (s.mPendingContentItemRequests > 0) {
						s.mPendingContentItemRequests--;
					}

					s.mThumbnailStatus = StatusUtils.Type.Error;
					s.notifyContentDelegate();

					return;
				}

				// A URI from an earlier fetch is decoded straight from the cache or the file, with
				// no AgentLib request.
				if (s.mThumbnailURI != null) {
					decodeThumbnail(s, s.mThumbnailURI);

					// Decrement pending content item requests.
					if (s.mPendingContentItemRequests > 0) {
						s.mPendingContentItemRequests--;
					}

					s.notifyContentDelegate();

					return;
				}

				// Completion arrives through notifyLocalUri on this same runnable.
				AgentLib.getInstance().getThumbnailManager().requestThumbnailUri(s.mThumbnailCatalogId, this, false);
			}
		}
	}

}
