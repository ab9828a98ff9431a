package com.torbetix.lyve.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbetix.lyve.R;
import com.torbetix.lyve.content.ContentItem;
import com.torbetix.lyve.content.Item;
import com.torbetix.lyve.loader.ItemListener;
import com.torbetix.lyve.loader.ThumbnailListener;
import com.torbetix.lyve.loader.ThumbnailLoader;
import com.torbetix.lyve.util.BitmapUtils;
import com.torbetix.lyve.util.LayoutUtils;
import com.torbetix.lyve.util.ScreenUtils;

/**
 * A view that displays a content item and indicates its selection state.
 */
public class ContentItemView extends RelativeLayout implements ItemListener, ThumbnailListener {

	private final String TAG = ContentItemView.class.getSimpleName();

	/// Counts the number of instances created
    private static int cId = 0;

	/// Instance Id
	private int mId;
	
    /// Thumbnail bitmap to display
	Bitmap mBitmap;

	public ContentItem mContentItem;

	/// Thumbnail image view
	ImageView mThumbnailView;

	/// Position in adapter list
	int mViewPosition = -1;

	/// Size of square grid cell
	private static int cSquare;

	/// Last adapter view position used
	private static int mLastUsedPosition = 0;

	// New media elements
	private View mFavoriteView;
    private View mCastView;
    private View mVideoView;
    private View mSelectionCircleView;
	private TextView mNumber;

	/// Is thumbnail pending?
	private boolean pendingThumbnail;

	/**
	 * Constructor
	 *
	 * @param context application context
	 */
	public ContentItemView(Context context) {
		this(context, null);
	}

	/**
	 * Constructor
	 *
	 * @param context application context
	 * @param attrs view attributes used for initializing
	 */
	public ContentItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Constructor
	 *
	 * @param context application context
	 * @param attrs view attributes used for initializing
	 * @param defStyle style to use
	 */
	public ContentItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Taken from a static counter and used only in log lines to tell instances apart.
		mId = cId++;
	}

	/**
	 * Show the thumbnail bitmap scaled and cropped into the square cell, or the default image if there is none.
	 */
	public void doThumbnail() {

		// cSquare is set in onMeasure and stays 0 until a measure has given a positive width.
		int squareWidth = cSquare;
		int squareHeight = cSquare;

		Bitmap bitmap = mBitmap;

		if (bitmap == null) {

			mThumbnailView.setImageResource(R.drawable.texture_default_normal);

		} else {

			int bitmapWidth = bitmap.getWidth();
			int bitmapHeight = bitmap.getHeight();

			float scaleFactor = BitmapUtils.calculateScaleFactor(bitmapWidth, bitmapHeight, squareWidth, squareHeight);

			float newWidth = bitmapWidth * scaleFactor;
			float newHeight = bitmapHeight * scaleFactor;

			// The crop is centred horizontally. Vertically only one sixth of the excess is cut
			// from the top. Example: 100px cell, 200x300 bitmap, factor 0.5 gives 100x150, so
			// about 8px come off the top and 42px off the bottom.
			float diffWidth = newWidth > squareWidth ? ((newWidth - squareWidth) / 2.0f) : 0;
			float diffHeight = newHeight > squareHeight ? (((newHeight - squareHeight) / 6.0f)) : 0;

			Matrix bitmapTranslation = new Matrix();
			// Pre-concatenation makes the scale apply first, then the shift, so the shift is in
			// scaled pixels.
			bitmapTranslation.preTranslate(-diffWidth, -diffHeight);
			bitmapTranslation.preScale(scaleFactor, scaleFactor);

			mThumbnailView.getLayoutParams().width = squareWidth;
			mThumbnailView.getLayoutParams().height = squareHeight;

			// The image matrix is only used with the MATRIX scale type.
			mThumbnailView.setScaleType(ImageView.ScaleType.MATRIX);
			mThumbnailView.setImageMatrix(bitmapTranslation);
			mThumbnailView.setImageBitmap(bitmap);

			// A non-null bitmap is only stored after an id match in thumbnailReady, so
			// mContentItem is set here.
			mVideoView.setVisibility( mContentItem.isVideo() ? View.VISIBLE : View.GONE);

			pendingThumbnail = false;

			updateBadges();

			Log.d(TAG, "thumbnailReady(): doThumbnail *" + mId + " @" + mViewPosition + " (" + squareWidth + "," + squareHeight + ") bitmap " + bitmap);
		}
	}

	public void dump() {
		Log.d(TAG, "dump(): @" + mViewPosition + " " + mContentItem + " " + mBitmap);

	}

	/**
	 * Determine the content item selection state.
	 * 
	 * @return the selection state from the enclosing selection holder, or None if there is none.
	 */
	public SelectionHolder.Selection getItemSelection() {
		
		SelectionHolder.Selection selection = SelectionHolder.Selection.None;
		
		if( mContentItem != null) {
			
			// Walk up the view hierarchy to the first selection holder
			for( ViewParent parent = this.getParent(); parent != null; parent = parent.getParent()) {
				
				if( parent instanceof SelectionHolder) {
					
					SelectionHolder holder = (SelectionHolder)parent;
					
					selection = holder.getItemSelection( this.getPosition(), mContentItem.getId());
					
					break;
				}
			}
		}
		
		return selection;
	}

	/**
	 * Get adapter list position.
	 *
	 * @return list position
	 */
	public int getPosition() {
		return mViewPosition;
	}

	@Override
	public void itemReady(final Item item, int position) {

		Log.d(TAG, "itemReady(): *" + mId + " @" + mViewPosition + " ContentItem = " + item);

		// A callback for another position means this view has been reused, so it is ignored.
		if (position != mViewPosition) {

			Log.d(TAG, "itemReady() intented for @" + position + ", ignoring.");
			return;

		} else if (mContentItem == null || item == null || mContentItem.getId() != item.getId()) {

			// Any item change, including to null, drops the old bitmap so it is never shown for
			// the new item.
			mContentItem = (ContentItem) item;
			pendingThumbnail = false;
			mBitmap = null;

		} else if (mBitmap != null) {

			// Same item with a bitmap already: redraw only the first cell
			if (mViewPosition == 0) {
				((Activity) getContext()).runOnUiThread(new Runnable() {

					@Override
					public void run() {
						doThumbnail();
					}
				});
			}

			return;
		}

		((Activity) getContext()).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mThumbnailView.setImageResource(R.drawable.texture_default_normal);
				mVideoView.setVisibility(View.GONE);
				updateBadges();
			}
		});

		if (mContentItem != null) {

			if (mViewPosition == 0) {
				// Position 0 first tries a non-blocking extraction and only queues a request if
				// that returns nothing.
				Bitmap bitmap = ThumbnailLoader.nonBlockingThumbnailExtraction(mContentItem, false);

				if (bitmap != null) {
					thumbnailReady(mContentItem, bitmap, false);
				} else {
					ThumbnailLoader.needThumbnail0(mContentItem, this);
				}
			}

			// Positions further than 150 from the last used one get only the default image.
			if (mViewPosition > 0 && Math.abs(mViewPosition - mLastUsedPosition) < 150) { // extract only when near the last used position
				pendingThumbnail = true;
				ThumbnailLoader.needThumbnail(mContentItem, this);
			}
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();

		// Position 0 asks for its thumbnail again each time it is attached.
		if (mViewPosition == 0) {

			if (mContentItem != null) {
				ThumbnailLoader.needThumbnail0(mContentItem, this);
			}
		}
	}

	@Override
	public void onError() {

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		mThumbnailView = (ImageView) findViewById(R.id.cell_image);
		mFavoriteView = findViewById(R.id.favoriteFlag);
		mCastView = findViewById(R.id.castFlag);
		mVideoView = findViewById(R.id.videoFlag);
		mSelectionCircleView = findViewById( R.id.selectionFlag);
	}

	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		if( getParent() instanceof LinearLayout)
		{			
			// Assumes LinearLayout.LayoutParams, which holds when the parent is a LinearLayout. It
			// gives 1px left and right margins.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)getLayoutParams();
			params.setMargins(1, 0, 1, 0);
			setLayoutParams(params);						
		}

		// Width and Height are equal for perfect square
		int squareColumns = LayoutUtils.getNumGridCols();
		// Leaves columns - 1 one-pixel gaps. Example: 1080px and 3 columns give (1080 - 3 + 1) / 3
		// = 359.
		int squareWidth = (ScreenUtils.getWidthInPixels() - squareColumns + 1) / squareColumns;
		int squareHeight = squareWidth;

		// Global value for item code
		if (squareWidth > 0)
			cSquare = squareWidth;

		// The measure specs are ignored, so every cell is the same square.
		setMeasuredDimension(squareWidth, squareHeight);
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Touch events are not consumed by this view
		return false;
	}

	/**
	 * Set position in list.
	 * @param position adapter list position
	 */
	public void setPosition(int position) {
		mViewPosition = position;

		// Position 0 never moves the last used position that limits loading in itemReady.
		if (mViewPosition > 0)
			mLastUsedPosition = mViewPosition;
	}

	@Override
	public void thumbnailReady(ContentItem item, Bitmap bitmap, boolean doCache) {

		Log.d(TAG, "thumbnailReady(): *" + mId + " @" + mViewPosition + " ContentItem = " + mContentItem);

		if (item == null || mContentItem == null || item.getId() != mContentItem.getId()) {

			Log.d(TAG, "thumbnailReady(): id mismatch for " + mContentItem + " vs " + item + " @" + mViewPosition);

		} else if (mViewPosition != 0 && mBitmap != null && mBitmap.equals(bitmap)) {

			Log.d(TAG, "thumbnailReady(): no change in bitmap for " + mContentItem.getId() + " @" + mViewPosition);

		} else {

			mBitmap = bitmap;

			// A null result clears mBitmap and keeps the default image.
			if (mBitmap == null) {

				Log.d(TAG, "thumbnailReady(): bitmap is null for " + mContentItem.getId() + " @" + mViewPosition);

				return;
			}

			if (mThumbnailView != null && mBitmap != null) {
				((Activity) getContext()).runOnUiThread(new Runnable() {

					@Override
					public void run() {
						doThumbnail();
					}
				});
			}
		}
	}

	public void updateBadges() {
		SelectionHolder.Selection selection = getItemSelection();

		if (selection != SelectionHolder.Selection.None) {

			mSelectionCircleView.setVisibility( View.VISIBLE);

			if( selection == SelectionHolder.Selection.Selected) {
				((ImageView)mSelectionCircleView)
				.setImageResource( R.drawable.selection_circle_green);			
			} else {
				((ImageView)mSelectionCircleView)
				.setImageResource( R.drawable.selection_circle_gray);
			}
			
			// The favourite flag is shown only while the item has a selection state.
			mFavoriteView.setVisibility(  mContentItem != null && mContentItem.getFavTime() != null ? View.VISIBLE : View.GONE );

		} else {
			
			mFavoriteView.setVisibility( View.GONE);
			mSelectionCircleView.setVisibility( View.GONE);
		}
		
		mCastView.setVisibility( mContentItem != null && mContentItem.isCast() ? View.VISIBLE : View.GONE);		
	}
}
