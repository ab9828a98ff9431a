/*
 * Grid cell that shows one shared item's thumbnail, info and transfer progress. setPosition binds
 * the cell to the model entry at a position and registers the cell as that entry's listener.
 * onDataChanged then updates the item, error state and progress on the UI thread and invalidates
 * the parent grid. Thumbnails come from the item itself or are requested from ThumbnailLoader.
 * thumbnailReady applies a thumbnail only if the cell still shows the requested item, because a
 * recycled cell may have been rebound in the meantime.
 */
package com.torbetix.lyve.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torbetix.lyve.R;
import com.torbetix.lyve.SharedContentLoaderActivity;
import com.torbetix.lyve.content.ContentItem;
import com.torbetix.lyve.loader.ThumbnailListener;
import com.torbetix.lyve.loader.ThumbnailLoader;
import com.torbetix.lyve.model.DataChangedListener;
import com.torbetix.lyve.model.SharedContentItem;
import com.torbetix.lyve.model.SharedContentModel;
import com.torbetix.lyve.ui.widgets.LoadingProgressButton;
import com.torbetix.lyve.util.LyveLog;

public class SharedContentItemView extends LinearLayout implements ThumbnailListener,
	DataChangedListener {

	static final String TAG = LyveLog.makeTag(SharedContentItemView.class);
	
	ImageView mThumbnailView;
	ContentInfoView mInfoView;
	LoadingProgressButton mProgressButton;
	
	GridView mParentView;
	SharedContentItem mContent;
	ContentItem mItem;
	
	public SharedContentItemView(Context context) {
		this(context, null);
	}

	public SharedContentItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SharedContentItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
  /**
   * Called from setPosition and by the model when the entry changes. All view work goes through
   * the loader activity's runOnUiThread.
   */
  public void onDataChanged(final SharedContentItem item) {
		Log.i(TAG, "onDataChanged Progress: " + item.getProgress());
		SharedContentLoaderActivity.getInstance().runOnUiThread(new Runnable() {
			@Override
      public void run() {
				Log.i(TAG, "onDataChanged run Progress: " + item.getProgress());
				// A recycled cell may still be the listener of an older entry, so updates from any
				// entry other than the one bound now are dropped.
				if (mContent != null && item != mContent) {
					return;
				}
				setContentItem(item.getItem(), item.getBlobLocationList());
				if (item.getErrorStatus() != null) {
					mProgressButton.setVisibility(View.INVISIBLE);
					mProgressButton.setShowError(true);
				} else {
					Log.i(TAG, "onDataChanged set Progress: " + item.getProgress());
					mProgressButton.setVisibility(View.VISIBLE);
					mProgressButton.setShowError(false);
					mProgressButton.setProgress(item.getProgress());
				}
				if (mParentView != null){
					//We are invalidating so the progress bar updates immediately
					mParentView.invalidate();
				}
			}
		});
  }
	
	@Override
  public void onDataChanged(final Object data) {
		//cast to SharedContentItem
		onDataChanged((SharedContentItem)data);
  }
	
	@Override
	public void onError() {
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
        mThumbnailView = (ImageView) findViewById(R.id.thumbnail);
        mInfoView = (ContentInfoView) findViewById(R.id.info_view);
        mProgressButton = (LoadingProgressButton) findViewById(R.id.loadingProgressButton1);
        mProgressButton.setVisibility(View.VISIBLE);
	}
	
	/**
	 * A null item leaves the previous thumbnail and info in place. With no cached bitmap, the load
	 * is requested and the old image stays until thumbnailReady runs.
	 */
	public void setContentItem(ContentItem item, String blobLocations) {
		Log.i(TAG, "setContentItem: " + item);
		if (item != null) {
            mItem = item;
            Bitmap bmp = item.getThumbnail();
            if (bmp == null) {
            	ThumbnailLoader.needThumbnail(item, this);
            } else {
	            mThumbnailView.setImageBitmap(bmp);
            }
            mInfoView.setItem(item.getName(), item.getReferenceTimestamp(), blobLocations);
        }
	}
	
	/**
	 * The parent must be a GridView or the cast fails. The model is expected to hold an entry at
	 * position.
	 */
	public void setPosition(int position, ViewGroup parent){
		//We need to update the GridView parent in order to invalidate the view and that way
		//the progress bar updates.
		mParentView = (GridView) parent;
		SharedContentItem content = SharedContentModel.getInstance().get(position);
		mContent = content;
		//We set this so we are notified when the item data changes.
		content.setListener(this);
		// Refreshes at once, so a recycled cell shows the new entry's state without waiting for a
		// change.
		onDataChanged(content);
	}
	
	@Override
	public void thumbnailReady(final ContentItem requestedItem, final Bitmap bitmap, 
			boolean isForeground) {
        Log.d(TAG, "ThumbnailLoader setImageBitmap to: " + bitmap);
        if (mThumbnailView != null) {
        	Activity activity = (Activity)getContext();
					if (activity != null) {
						activity.runOnUiThread(new Runnable() {
		        	@Override
		        	public void run() {
		        		if (requestedItem.equals(mItem)) {
		        			mThumbnailView.setImageBitmap(bitmap);
		        		}
		        	}
		        });
					}
        }
	}
}
