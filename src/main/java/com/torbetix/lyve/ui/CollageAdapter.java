package com.torbetix.lyve.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.torbetix.lyve.R;
import com.torbetix.lyve.content.DigestItem;
import com.torbetix.lyve.util.ScreenUtils;

/***
 * Allows us to inject a custom view into the collage view.
 */
public class CollageAdapter extends BaseAdapter {

    private static final String TAG = CollageAdapter.class.getSimpleName();

    /**
     * View type ids must stay within 0..getViewTypeCount()-1.
     */
    private static final int MOMENTS_PAST = 0;
    private static final int COLLAGE = 1;

    private BaseAdapter mAdapter;

    public CollageAdapter(BaseAdapter adapter) {
        mAdapter = adapter;
    }

    /**
     * The header appears only in portrait and only when the wrapped adapter has items, so an empty
     * list stays empty.
     */
    private boolean showMomentsPast() {
        return mAdapter.getCount() != 0 && ScreenUtils.isPortrait();
    }

    @Override
    public int getCount() {
        int count = mAdapter.getCount();
        if (showMomentsPast()) {
            count++;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // With the header, position 3 maps to wrapped item 2, and the header's item is null.
        return showMomentsPast() ?
               (position == 0 ? null : mAdapter.getItem(position - 1)) :
               mAdapter.getItem(position);
    }

    /**
     * Returns the id of the digest item for the given position.
     * @param position Position in the adapter
     */
    public Long getItemDate(int position) {
        //moments past view occupies 0th position in the adapter, 
        //so we need to make sure that we are fetching correct item at index
        //respective to the position.
        int index = position > 0 && showMomentsPast() ? position - 1 : position;
        // The wrapped adapter's items must be DigestItem, or this cast throws.
        DigestItem item = (DigestItem) mAdapter.getItem(index);
        if (item == null) {
            return null;
        } else {
            return item.getId();
        }
    }

    @Override
    public long getItemId(int position) {
        return showMomentsPast() ?
               (position == 0 ? 0 : mAdapter.getItemId(position - 1)) :
               mAdapter.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 && showMomentsPast() ? MOMENTS_PAST : COLLAGE;
    }

    @Override
    public boolean hasStableIds() {
        // Relies on the wrapped adapter's ids being stable.
        return true;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (position == 0  && showMomentsPast()) {
            //Moments past header view.
            if (view == null) {
                LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
                view = inflater.inflate(R.layout.collage_on_this_day_header, null);
            }
        } else {
            if (view == null) {
                LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
                view = inflater.inflate(R.layout.collage, null);
            }

            final CollageView collageView = (CollageView) ViewHolder.get(view, R.id.collage);
            if (collageView != null) {
                // Passes the outer position, which includes the header offset.
                collageView.loadContent(position, getItemId(position));
            }
        }

        return view;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two type ids, MOMENTS_PAST and COLLAGE.
        return 2;
    }
}
