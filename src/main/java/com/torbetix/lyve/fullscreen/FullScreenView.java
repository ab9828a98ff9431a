/*
 * Shows one content item full screen, either as a still image the user can zoom and pan or as a
 * video played in place. setItem resets the view and asks the thumbnail and blob loaders for data.
 * Their callbacks (thumbnailReady, blobReady, onProgress, onError) come back here, and most of
 * them post their view changes through runOnUiThread. Touches go first to the scale detector, then
 * to a raw switch for dragging and video play or pause, then to the gesture detector for
 * double-tap zoom and fling. The image transform is imageMatrix times scaleMatrix times
 * moveMatrix, and updateImage clamps it and applies it.
 */
package com.torbetix.lyve.fullscreen;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.torbetix.agentlib.Status;
import com.torbetix.lyve.R;
import com.torbetix.lyve.cache.ItemCache;
import com.torbetix.lyve.content.ContentItem;
import com.torbetix.lyve.content.Item;
import com.torbetix.lyve.content.VideoItem;
import com.torbetix.lyve.events.Participant;
import com.torbetix.lyve.loader.BlobListener;
import com.torbetix.lyve.loader.BlobLoader;
import com.torbetix.lyve.loader.ItemListener;
import com.torbetix.lyve.loader.ThumbnailListener;
import com.torbetix.lyve.loader.ThumbnailLoader;
import com.torbetix.lyve.ui.ActionMenu;
import com.torbetix.lyve.ui.widgets.ProgressBarWidget;
import com.torbetix.lyve.util.ThreadPoolUtils;

/**
 * Implements the detector, media player, click and loader listener interfaces so that it can
 * register itself with each of them.
 */
public class FullScreenView extends RelativeLayout implements MediaPlayer.OnCompletionListener, GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener, View.OnClickListener, View.OnLongClickListener, BlobListener, ItemListener, ThumbnailListener {

	final static String TAG = FullScreenView.class.getSimpleName();

	private ImageView mClip;
	private VideoView mVideoPlayer;
	private MediaController mController;
	View mPlayIcon;
	/**
	 * Target rectangle, in view pixels, for the fit-centre mapping; it is built in
	 * buildImageMatrix or created lazily in thumbnailReady.
	 */
	private RectF mViewRect;
	private RectF mBitmapRect;
	private float mLastX, mLastY;
	private boolean inMove;
	/**
	 * imageMatrix fits the bitmap to the view, scaleMatrix holds the zoom about a focus point,
	 * moveMatrix holds the live pan plus clamp corrections, and positionMatrix holds the pan
	 * committed at ACTION_UP, which is the base for the next drag.
	 */
	private Matrix imageMatrix = new Matrix(), zoomMatrix = new Matrix(),
			scaleMatrix = new Matrix(), positionMatrix = new Matrix(),
			moveMatrix = new Matrix();

	private GestureDetector mDetector;
	private ScaleGestureDetector mScaleDetector;

	/**
	 * Minimum drag distance before a move pans the image; canScrollHor also uses it as an edge
	 * margin.
	 */
	private final float mTouchSlop;
	public final static float MIN_ZOOM = 1.0f;
	public final static float MAX_ZOOM = 5.0f;
	public final static float STEP_ZOOM = 1.0f;
	/**
	 * Static, so a pin toggled by long press applies to every instance, not just this page.
	 */
	private static boolean mPinned;
	private TextView mAuthor;
	private ActionMenu mMenu;
	/**
	 * Index of the first pointer, recorded at ACTION_DOWN and set to -1 on up or cancel; onFling
	 * reads a negative value as meaning the finger has lifted.
	 */
	private int mPointerIndex;
	private ContentItem mItem;
	private boolean mIsVideo;
	/**
	 * Once a full-size bitmap is shown, thumbnailReady ignores every later bitmap, so a late small
	 * thumbnail cannot replace it.
	 */
	private boolean mLargeImageShown;
	private boolean mShowAuthor;
	/**
	 * Page position: itemReady compares its position argument against it, and a value of 0 selects
	 * needThumbnail0 in setItem.
	 */
	int mPosition;
	/**
	 * Cached playback position from VideoView (milliseconds); -1 means nothing is cached, so
	 * playVideo falls back to the item's stored bookmark and saveBookmark does nothing.
	 */
	int mCachedBookmark = -1;
	Bitmap mBitmap;
	/**
	 * Set by onError for the current item; playVideo shows the not-available overlay only when
	 * this is true.
	 */
	private boolean mBlobFailedToLoad;
	ImageView mImage;
	View mNotAvailable;
	ProgressBarWidget mDownloadProgressBar;
	private View mAuthorInfo;

	public FullScreenView(Context context) {
		this(context, null);
	}

	public FullScreenView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FullScreenView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		final ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();

		mDetector = new GestureDetector(context, this);
		// The double-tap listener must be set separately, or onDoubleTap is never called.
		mDetector.setOnDoubleTapListener(this);
		mScaleDetector = new ScaleGestureDetector(context, this);

	}

	///////////////////////////////////////////////////////////////////////
	//						Override methods							 //
	///////////////////////////////////////////////////////////////////////
	@Override
	protected void onFinishInflate() {

		super.onFinishInflate();
		mImage = (ImageView) findViewById(R.id.item_image);
		mClip = (ImageView) findViewById(R.id.item_image_clip);
		mAuthorInfo = findViewById(R.id.author_info);
		mAuthor = (TextView) findViewById(R.id.author);
		mAuthorInfo.setOnClickListener(this);
		// Taps on the whole view and on the author strip both go to onClick, which toggles the
		// menu.
		this.setOnClickListener(this);
		// MATRIX scale type is required for the setImageMatrix calls in updateImage to take
		// effect.
		mImage.setScaleType(ImageView.ScaleType.MATRIX);
		mVideoPlayer = (VideoView) findViewById(R.id.item_video);
		mPlayIcon = findViewById(R.id.play_icon);
		// Created hidden; playVideo replaces it with a new controller each time playback starts.
		mController = new MediaController(getContext());
		mController.hide();
		mVideoPlayer.setMediaController(mController);
		mNotAvailable = findViewById(R.id.not_loaded);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean result = false;
		try {
			// The superclass can throw IllegalArgumentException on an invalid pointer index; it is
			// caught and treated as no interception, so the event still reaches this view.
			result = super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			Log.i(TAG, "Caught bogus pointer index from ViewPage");
		}
		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean result = false;
		// The scale detector sees every event first, so pinch zoom runs alongside the drag
		// handling below.
		mScaleDetector.onTouchEvent(ev);

		switch (ev.getAction() & MotionEvent.ACTION_MASK) {

		case MotionEvent.ACTION_POINTER_DOWN:
			// A second finger stops panning, so a pinch does not also drag the image.
			inMove = false;

			break;
		case MotionEvent.ACTION_DOWN:
			Log.d(TAG, "ACTION_DOWN");
			// Index of the first pointer, normally 0; if it is negative, no start point is
			// recorded and the event is not claimed here.
			mPointerIndex = ev.findPointerIndex(ev.getPointerId(0));
			if (mPointerIndex >= 0) {
				mLastX = ev.getX(mPointerIndex);
				mLastY = ev.getY(mPointerIndex);
				result = true;
			}

			if (!inMove) {
				inMove = true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (inMove) {
				// dx and dy are measured from the ACTION_DOWN point, and moveMatrix is rebuilt
				// from positionMatrix each time, so the offset is the total drag. For example,
				// down at (100,200) and move to (130,240) gives dm=50, which pans by (30,40) once
				// the slop is exceeded.
				float x = ev.getX(mPointerIndex), y = ev.getY(mPointerIndex);
				float dx = x - mLastX;
				float dy = y - mLastY;
				float dm = FloatMath.sqrt(dx * dx + dy * dy);
				// Moves shorter than the slop are still consumed but do not pan.
				if (dm >= mTouchSlop) {
					if (!mIsVideo) {
						moveMatrix = new Matrix(positionMatrix);
						moveMatrix.postTranslate(dx, dy);
						Log.d(TAG, "MOVE: " + dx + ", " + dy);
						updateImage();
					}
				}
				result = true;
				break;
			}
			break;
		case MotionEvent.ACTION_UP:
			Log.d(TAG, "ACTION_UP: " + mIsVideo + ", "
					+ mVideoPlayer.isPlaying());
			mPointerIndex = -1;

			inMove = false;
			if (mIsVideo) {

				// A focused, playing player pauses in place and stays visible; otherwise
				// pauseVideo swaps back to the thumbnail.
				if (mVideoPlayer.isPlaying()) {
					if (mVideoPlayer.isFocused()) {
						mCachedBookmark = mVideoPlayer.getCurrentPosition();
						mVideoPlayer.pause();
					} else {
						pauseVideo();
					}

				} else if (mVideoPlayer.isFocused()) {
					if (mMenu != null && mMenu.isOpened()) {
						mMenu.animateClose();
					}
					mPlayIcon.setVisibility(View.GONE);
					mVideoPlayer.start();
				}
				else {
					// An unfocused player goes through playVideo, which loads the path and seeks
					// to the bookmark.
					playVideo();
				}
			} else {
				// Commits the pan. moveMatrix already holds the clamp corrections from
				// updateImage, so the next drag starts from the clamped position.
				positionMatrix.set(moveMatrix);
			}

			break;
		case MotionEvent.ACTION_POINTER_UP:
			break;
		case MotionEvent.ACTION_CANCEL:
			mPointerIndex = -1;
			break;
		}
		// The gesture detector runs after the switch, and its result is ORed in so that a double
		// tap or fling also counts as handled.
		result |= mDetector.onTouchEvent(ev);
		return result;
	}

	/**
	 * Does nothing for image items or for a player that is not playing.
	 */
	public void pauseVideoIfPlaying() {

		if (mIsVideo && mVideoPlayer.isPlaying())
			pauseVideo();
	}

	/**
	 * Caches the position only while playing, then hides the player and clears its focus so that
	 * the next tap goes through playVideo.
	 */
	private void pauseVideo() {
		mImage.setVisibility(View.VISIBLE);
		mPlayIcon.setVisibility(View.VISIBLE);
		if (mVideoPlayer.isPlaying()) {
			mCachedBookmark = mVideoPlayer.getCurrentPosition();
			mVideoPlayer.pause();
		}
		mVideoPlayer.setVisibility(View.INVISIBLE);
		mVideoPlayer.clearFocus();
	}

	/**
	 * Needs a video item with a non-empty path; otherwise it shows the not-available overlay, but
	 * only if onError has flagged this item.
	 */
	private void playVideo() {
		if (mItem != null && mIsVideo && mItem.getPath() != null
				&& !mItem.getPath().isEmpty()) {

			Log.d(TAG, "playVideo()! hiding VideoThumbnail.");

			// Any exception during setup is logged and swallowed, which leaves whatever visibility
			// changes were already made.
			try {
				if (mMenu != null && mMenu.isOpened()) {
					mMenu.animateClose();
				}
				mImage.setVisibility(View.INVISIBLE);
				mPlayIcon.setVisibility(View.GONE);
				mVideoPlayer.setVisibility(View.VISIBLE);
				mController = new MediaController(getContext());
				mVideoPlayer.setMediaController(mController);

				mVideoPlayer.setVideoURI(Uri.parse(mItem.getPath()));
				mVideoPlayer.requestFocus();
				mVideoPlayer.setOnCompletionListener(this);
				// A cached position wins over the item's stored bookmark. After completion the
				// cache holds 0, so the video restarts from the beginning.
				long bookmark = mCachedBookmark > -1 ? mCachedBookmark
						: ((VideoItem) mItem).getBookmark();
				mVideoPlayer.seekTo((int) bookmark);
				mVideoPlayer.start();
			} catch (Exception e) {
				Log.e(TAG, "playVideo(): ", e);
				e.printStackTrace();
			}
		} else {
			Log.d(TAG, "playVideo()! Cannot play, local path is empty.");

			if (mBlobFailedToLoad)
				DisplayFailedToLoadMessage();
		}
	}

	/**
	 * Tapping the overlay hides it again; each call replaces the click listener.
	 */
	private void DisplayFailedToLoadMessage() {
		mNotAvailable.setVisibility(View.VISIBLE);
		mNotAvailable.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mNotAvailable.setVisibility(View.GONE);

			}
		});

	}

	/**
	 * Resets all four transform matrices, which drops any zoom or pan. A 2000x1000 bitmap in a
	 * 1000x1000 view is scaled by 0.5 to 1000x500 and offset 250 down; with a null bitmap,
	 * imageMatrix stays identity.
	 */
	final void buildImageMatrix(Bitmap bitmap) {
		imageMatrix.reset();
		scaleMatrix.reset();
		moveMatrix.reset();
		positionMatrix.reset();
		mViewRect = new RectF(0, 0, mImage.getWidth(), mImage.getHeight());
		Log.d(TAG, "buildImageMatrix(): image(" + mImage + ") view "
				+ mImage.getWidth() + ", " + mImage.getHeight());
		if (bitmap != null) {
			mBitmapRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
			imageMatrix.setRectToRect(mBitmapRect, mViewRect,
					Matrix.ScaleToFit.CENTER);
		} else {
			Log.d(TAG, "buildImageMatrix(): image(" + mImage + ") view "
					+ mImage.getWidth() + ", " + mImage.getHeight());
		}
	}

	/**
	 * Reads one of the nine matrix entries by a Matrix index constant; with no rotation or skew,
	 * MSCALE_X is the zoom factor.
	 */
	private float getValue(Matrix matrix, int whichValue) {
		float[] values = new float[9];
		matrix.getValues(values);
		return values[whichValue];
	}

	/**
	 * Composes fit, then zoom, then pan, and maps the drawable bounds to screen coordinates to see
	 * where the image lands.
	 */
	final void updateImage() {
		Drawable drawable = mImage.getDrawable();
		if (drawable == null) {
			Log.d(TAG, "updateImage() - Drawable is null, returning");
			return;
		}

		Matrix localMatrix = new Matrix(imageMatrix);
		localMatrix.postConcat(scaleMatrix);
		localMatrix.postConcat(moveMatrix);

		RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		localMatrix.mapRect(rect);

		// Center the image when smaller than the view, otherwise keep its edges inside the view
		if (rect.width() < mImage.getWidth()) {
			// For example, with a view 1000 wide and mapped edges at 100 and 900, the shift is
			// (1000-800)/2-100=0; with edges at 50 and 1550, the next branch shifts by -50. The
			// corrections are written into moveMatrix, so they persist.
			moveMatrix.postTranslate((mImage.getWidth() - rect.width()) / 2
					- rect.left, 0);
		} else if (rect.left > 0) {
			moveMatrix.postTranslate(-rect.left, 0);
		} else if (rect.right < mImage.getWidth()) {
			moveMatrix.postTranslate(mImage.getWidth() - rect.right, 0);
		}

		if (rect.height() < mImage.getHeight()) {
			moveMatrix.postTranslate(0, (mImage.getHeight() - rect.height()) / 2
					- rect.top);
		} else if (rect.top > 0) {
			moveMatrix.postTranslate(0, -rect.top);
		} else if (rect.bottom < mImage.getHeight()) {
			moveMatrix.postTranslate(0, mImage.getHeight() - rect.bottom);
		}

		// Recomposed because the clamping above changed moveMatrix.
		localMatrix.set(imageMatrix);
		localMatrix.postConcat(scaleMatrix);
		localMatrix.postConcat(moveMatrix);
		mImage.setImageMatrix(localMatrix);
	}

	/**
	 * Reports whether the zoomed image extends past the view by more than the slop: a negative
	 * direction checks the left edge, and any other direction checks the right edge. Returns false
	 * when there is no drawable.
	 */
	public boolean canScrollHor(int direction) {
		Drawable drawable = mImage.getDrawable();
		if (drawable == null) {
			return false;
		}

		Matrix localMatrix = new Matrix(imageMatrix);
		localMatrix.postConcat(scaleMatrix);
		localMatrix.postConcat(moveMatrix);

		RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		localMatrix.mapRect(rect);
		if (direction < 0) {
			return rect.left < -mTouchSlop;
		} else {
			return rect.right > (mImage.getWidth() + mTouchSlop);
		}
	}

	/**
	 * Compares by item id; the result is false if either view has no item or the argument is null.
	 */
	public boolean equalItems(FullScreenView view) {
		return this.mItem != null && view != null && view.mItem != null
				&& this.mItem.getId() == view.mItem.getId();
	}

	/**
	 * Boxed, so the result is null when no item is set.
	 */
	public Long getItemId() {
		return this.mItem != null ? mItem.getId() : null;
	}

	///////////////////////////////////////////////////////////////////////
	//						Listener callbacks							 //
	///////////////////////////////////////////////////////////////////////
	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		if (mIsVideo)
			return false;

		float scaleFactor = detector.getScaleFactor();

		Log.d(TAG, "onScale(): " + scaleFactor);
		// A zoom found below the minimum resets both zoom and pan before applying the new factor.
		if (getValue(scaleMatrix, Matrix.MSCALE_X) < MIN_ZOOM) {
			scaleMatrix.reset();
			moveMatrix.reset();
		}

		// The factor is tried on a copy first. At zoom 4.8, a factor of 1.1 gives 5.28 and is
		// dropped; a factor of 1.03 gives 4.944 and is applied. Returning true marks a dropped
		// factor as handled.
		Matrix localMatrix = new Matrix(scaleMatrix);
		localMatrix.postScale(scaleFactor, scaleFactor,
				detector.getFocusX(), detector.getFocusY());

		float value = getValue(localMatrix, Matrix.MSCALE_X);
		Log.d(TAG, "onScale(): value = " + value);
		if (value < MIN_ZOOM) {
			return true;
		} else if (value > MAX_ZOOM) {
			return true;
		}

		scaleMatrix.postScale(scaleFactor, scaleFactor,
				detector.getFocusX(), detector.getFocusY());

		updateImage();

		return true;

	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		Log.d(TAG, "onScaleBegin():");
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		Log.d(TAG, "onScaleEnd():");
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
						   float velocityY) {
		Log.d(TAG, "onFling(): " + velocityX + ", " + velocityY);
		// Called from the gesture detector after the switch has set mPointerIndex to -1 on
		// ACTION_UP. Author info stays hidden while the menu is open or when neither the pin nor
		// mShowAuthor is set.
		if (mMenu != null && mPointerIndex < 0)
			mAuthorInfo.setVisibility((mMenu.isOpened() || !(mPinned || mShowAuthor)) ? View.GONE
					: View.VISIBLE);
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
							float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		Log.d(TAG, "onSingleTapUp(): ");
		return false;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		Log.d(TAG, "onDoubleTap(): ");
		if (mIsVideo)
			return false;

		// Zoom in one step per double tap, wrapping back to the minimum
		float step = getValue(scaleMatrix, Matrix.MSCALE_X) + STEP_ZOOM;
		// Each double tap adds one step: 1 becomes 2, and so on up to 5; at 5, the next step of 6
		// wraps to 1 and clears the pan.
		if (step > MAX_ZOOM) {
			step = MIN_ZOOM;
			moveMatrix.reset();
		}

		// The reset makes the zoom absolute, centred on the tap point; the pan is kept unless the
		// zoom wrapped.
		scaleMatrix.reset();

		scaleMatrix.postScale(step, step, e.getX(), e.getY());
		updateImage();

		return true;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return false;
	}

	@Override
	public void onClick(View v) {
		if (mMenu != null) {
			mMenu.animateToggle();
			// Passing null refreshes only the author visibility and the controller, without
			// rebuilding the image matrix.
			updateVisibility(null);
		};
	}

	@Override
	public boolean onLongClick(View v) {
		boolean result = false;
		// Toggles the shared pin only while the menu is closed; returning true consumes the long
		// click.
		if (mMenu == null || !mMenu.isOpened()) {
			mPinned = !mPinned;
			mAuthorInfo.setVisibility((mPinned || mShowAuthor) ? View.VISIBLE
					: View.GONE);
			result = true;
		}
		return result;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		pauseVideo();
		// Set after pauseVideo so that the next play, and any bookmark saved, starts from the
		// beginning.
		mCachedBookmark = 0;
	}

	public void setActionMenu(ActionMenu actionMenu) {
		this.mMenu = actionMenu;
	}

	///////////////////////////////////////////////////////////////////////
	//							Content Loader								 //
	///////////////////////////////////////////////////////////////////////
	public void setItem(ContentItem chatItem) {
		Log.d(TAG, "setItem(): " + chatItem);
		// Must run before mItem and mCachedBookmark are overwritten, so the previous video's
		// position is saved to the previous item.
		saveBookmark();
		mItem = chatItem;
		mImage.setVisibility(View.VISIBLE);
		mVideoPlayer.setVisibility(View.INVISIBLE);
		mLargeImageShown = false;
		mShowAuthor = false;
		mIsVideo = false;
		mPlayIcon.setVisibility(View.GONE);
		mBitmap = null;
		mCachedBookmark = -1;
		mBlobFailedToLoad = false;
		mNotAvailable.setVisibility(View.GONE);
		if (mItem == null) {
			mImage.setImageBitmap(null);

		} else {
			Log.d(TAG, "setItem(): mPosition=" + mPosition);
			if (mPosition == 0) {
				ThumbnailLoader.needThumbnail0(mItem, this);
			} else {
				ThumbnailLoader.needThumbnail(mItem, this);
			}
			if (mItem.isVideo()) {
				mIsVideo = true;
				// Videos wait for the blob, while photos request the full-size thumbnail through
				// the true argument.
				BlobLoader.needBlob(mItem, this);
			} else {
				ThumbnailLoader.needThumbnail(mItem, this, true);
			}

			// The author label is looked up in the event's participant cache, but only for photos
			// with a positive event id.
			if (mItem.isPhoto() && mItem.getEventId() > 0l) {
				Participant contact = (Participant) ItemCache.getEventCache(
						mItem.getEventId(), Participant.TAG).getItem(
						mItem.mParticipantId);
				mAuthor.setText(contact == null ? "unknown" : contact.alias);
			}
		}

	}

	@Override
	public void itemReady(final Item item, int position) {
		Log.d(TAG, "itemReady(): " + item);

		// Results for other page positions are ignored. Results are also dropped when the context
		// is not a FullScreenViewActivity.
		if (position != mPosition) {

			Log.d(TAG, "itemReady(): waiting for position #" + mPosition
					+ ", got #" + position);

			return;

		}

		Context context = getContext();

		if (context instanceof FullScreenViewActivity) {

			final FullScreenViewActivity activity = (FullScreenViewActivity) context;

			((Activity) getContext()).runOnUiThread(new Runnable() {

				@Override
				public void run() {

					setItem((ContentItem) item);

					// The activity is notified again only if this page is the current one.
					if (mPosition == activity.getCurrentPosition())

						activity.onPageSelected(mPosition);

				}

			});
		}
	}

	@Override
	public void thumbnailReady(ContentItem item, final Bitmap bitmap,
			final boolean full) {
		Log.d(TAG, "thumbnailReady(): [" + full + "] item = " + mItem);
		// Can be called off the UI thread. It drops bitmaps for other items, and any bitmap once a
		// full-size one has been accepted.
		if (mLargeImageShown || mItem == null || item == null
				|| mItem.getId() != item.getId())
			return;
		mBitmap = bitmap;
		if (mViewRect == null) {
			mViewRect = new RectF(0, 0, mImage.getWidth(), mImage.getHeight());
			Log.d(TAG, "thumbnailReady(): image(" + mImage + ") view "
					+ mImage.getWidth() + ", " + mImage.getHeight());
		}

		if (mLargeImageShown || mItem == null || item == null
				|| mItem.getId() != item.getId()) {
			Log.d(TAG, "thumbnailReady(): return " + mLargeImageShown + ", "
					+ mItem + ", " + item);
			return;
		}
		// Set before posting, so later calls are rejected at once; the posted task draws whatever
		// mBitmap holds when it runs.
		mLargeImageShown = full;

		((Activity) getContext()).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "thumbnailReady(): bitmap(" + mImage + ") "
						+ bitmap.getWidth() + ", " + bitmap.getHeight());
				mImage.setImageBitmap(mBitmap);
				// Rebuilding the fit matrix drops any zoom or pan before the new bitmap is drawn.
				buildImageMatrix(mBitmap);
				updateImage();
			}
		});
	}

	@Override
	public void blobReady(ContentItem item) {
		Log.d(TAG, "blobReady(): " + item);

		// Acts only if this view still shows the same video item; it hides the progress bar and
		// reveals the play icon.
		if (mItem != null && mItem.getId() == item.getId() && mItem.isVideo()) {
			((Activity) getContext()).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mDownloadProgressBar != null
							&& mDownloadProgressBar.isVisible())
						mDownloadProgressBar.setVisibleWithAnim(false, true);

					mPlayIcon.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	public void updateVisibility(ContentItem item) {
		Log.d(TAG, "updateVisibility()");
		// mMenu must be set before this is called, because it is dereferenced without a check.
		mAuthorInfo.setVisibility((mMenu.isOpened() || !(mPinned || mShowAuthor)) ? View.GONE
				: View.VISIBLE);
		mController.hide();
		// The matrix is rebuilt only when the given item matches the current one, which resets
		// zoom and pan.
		if (mBitmap != null && mItem != null && item != null
				&& mItem.getId() == item.getId()) {
			buildImageMatrix(mBitmap);
			updateImage();
		}
	}

	///////////////////////////////////////////////////////////////////////
	//						Download progress bar						 //
	///////////////////////////////////////////////////////////////////////
	@Override
	public void onProgress(ContentItem item, int progress) {
		// The progress bar is looked up lazily on first use
		if (mDownloadProgressBar == null) {
			mDownloadProgressBar = (ProgressBarWidget) findViewById(R.id.progressbar);
		}
		if (mDownloadProgressBar == null) {
			Log.e(TAG,
					"onProgress() called, but unable to find progressBar...");
			return;
		}

		// Below 100 the bar is updated and shown; at 100 or more it is hidden if visible. The
		// progress value is set on the calling thread, while visibility changes are posted to the
		// UI thread.
		if (progress < 100) {
			mDownloadProgressBar.updateProgress(progress);
			if (!mDownloadProgressBar.isVisible()) {
				((Activity) getContext()).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mDownloadProgressBar.setVisibleWithAnim(true, true);
					}
				});
			}
		} else if (mDownloadProgressBar.isVisible()) {
			((Activity) getContext()).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mDownloadProgressBar.setVisibleWithAnim(false, true);
				}
			});
		}
	}

	@Override
	public void onError(ContentItem item, Status status) {
		Log.d(TAG, "FullScreen: onError(): " + status);
		// Only flags the current item; the overlay appears later, when playVideo finds no path.
		if (item != null && mItem != null && item.getId() == mItem.getId()) {
			this.mBlobFailedToLoad = true;
		}
	}

	@Override
	public void onError() {
	}

	@Override
	protected void onDetachedFromWindow() {
		Log.d(TAG, "onDetachedFromWindow():");
		// Saves the cached playback position when the view leaves the window.
		saveBookmark();

		super.onDetachedFromWindow();
	}

	/**
	 * Saves the cached playback position of the video shown to its item on a pool thread; the
	 * value is read here, on the calling thread.
	 */
	private void saveBookmark() {
		// Only videos with a cached position are saved. The item reference is captured as well, so
		// replacing mItem afterwards does not change which item receives the value.
		if (mItem != null && mIsVideo && mCachedBookmark != -1) {
			final VideoItem item = (VideoItem) mItem;
			final int bookmark = mCachedBookmark;
			ThreadPoolUtils.execute(new Runnable() {
				@Override
				public void run() {
					item.setBookmark(bookmark);
				}
			});
		}
	}

}
