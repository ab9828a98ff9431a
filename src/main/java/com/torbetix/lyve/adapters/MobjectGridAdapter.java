/*
 * Shows a wrapped adapter's rows as ContentItemView cells, passing counts, items and ids straight
 * through. When a row's item is not cached yet, the cell itself is handed to the wrapped adapter's
 * getView as its listener, so the item reaches it later through itemReady. A recycled cell first
 * releases its old position the same way, with a null view. As a hierarchy listener it also
 * registers any attached row-0 cell again.
 */
package com.torbetix.lyve.adapters;

import android.database.DataSetObserver;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.torbetix.lyve.R;
import com.torbetix.lyve.content.ContentItem;
import com.torbetix.lyve.ui.ContentItemView;

public class MobjectGridAdapter extends BaseAdapter implements ViewGroup.OnHierarchyChangeListener {
	private final String TAG = MobjectGridAdapter.class.getSimpleName();
    private static ColorDrawable cLoadingContentItem = new ColorDrawable(0xffff0000);

    private BaseAdapter mAdapter;
    private DataSetObserver mObserver = new GridDataObserver(this);

	public MobjectGridAdapter(BaseAdapter adapter) {
		Log.i(TAG, "constructor(): " + this);
		mAdapter = adapter;
		
		// preload first item
		mAdapter.getItem(0);
		
        // Changes of the wrapped adapter reach this one's observers through GridDataObserver.
        mAdapter.registerDataSetObserver(mObserver);
	}
	
	protected void finalize() throws Throwable {
        mAdapter.unregisterDataSetObserver(mObserver);
    	super.finalize();
    }

	@Override
	public int getCount() {
		return mAdapter.getCount();
	}

	@Override
	public ContentItem getItem(int position) {
		return (ContentItem) mAdapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return mAdapter.getItemId(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        Log.i(TAG, "getView(" + position + "): " + convertView);
		ContentItemView itemView;
		// Any other view type is replaced by a new cell.
		if (convertView == null || (convertView instanceof ContentItemView == false)) {
			LayoutInflater li = LayoutInflater.from(parent.getContext());
            itemView = (ContentItemView) li.inflate(R.layout.content_item_view, null);
		} else {
			itemView = (ContentItemView) convertView;
			// release the pending request of the recycled view's old position
			mAdapter.getView(itemView.getPosition(), null, null);
		}
		// Set before the lookup so that a later release of this cell names the new position.
		itemView.setPosition(position);

		ContentItem item = getItem(position);
		
		if (item == null) {
		    mAdapter.getView(position, itemView, null); // binds the view as listener for the item
		    // Looked up again after registering, so an item cached in between is not missed.
		    item = getItem(position);
		}
		
		// Called even when the item is still null; the loaded item comes later through the same
		// method.
		itemView.itemReady(item, position);

		return itemView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public void onChildViewAdded(View parentView, View childView) {
        if (childView instanceof ContentItemView) {
            ContentItemView itemView = (ContentItemView) childView;
            // Row-0 cells are registered again on attach and filled at once when the item is
            // cached.
            if (itemView.getPosition() == 0) {
                Log.i(TAG, "onChildViewAdded(): " + itemView);
                mAdapter.getView(0, itemView, null);
                ContentItem item = getItem(0);
                if (item != null) {
                    itemView.itemReady(item, 0);
                }
            }
        }
    }

	@Override
	public void onChildViewRemoved(View parentView, View childView) {
	}
}
