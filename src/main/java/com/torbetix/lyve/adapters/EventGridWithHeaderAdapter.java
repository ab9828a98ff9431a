/*
 * Presents one header row for an event above its grid. The row exists only while the event's
 * presentation adapter from SuperFactory has items, and a HeaderDataObserver relays that adapter's
 * changes here and to the header view.
 */
package com.torbetix.lyve.adapters;

import android.database.DataSetObserver;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.torbetix.lyve.R;
import com.torbetix.lyve.events.EventInfo2;
import com.torbetix.lyve.events.EventSlidesLayout;

public class EventGridWithHeaderAdapter extends BaseAdapter {
    final String TAG = EventGridWithHeaderAdapter.class.getSimpleName();

    EventSlidesLayout mHeaderView;
    BaseAdapter mAdapter;
    private EventSlidesLayout mTempView;
    
    EventInfo2 mEvent;
    
    private DataSetObserver mObserver = new HeaderDataObserver(this);
    
    public EventGridWithHeaderAdapter(final EventInfo2 event) {
        mEvent = event;
        Log.d(TAG, "new EventDetailWIthHeader() constructor");
        mAdapter = SuperFactory.getEventPresentationBaseAdapter(event.eventId);
        // Stays registered for this adapter's life; finalize removes it.
        mAdapter.registerDataSetObserver(mObserver);
    }
    
    protected void finalize() throws Throwable {
    	Log.d(TAG, "finalize()");
        mAdapter.unregisterDataSetObserver(mObserver);
    	super.finalize();
    }

    @Override
    public int getCount() {
        Log.d(TAG, "getCount(): " + (mAdapter.getCount() == 0));
        // Zero rows hide the header while the grid is empty; any item gives exactly one row.
        return mAdapter.getCount() == 0 ? 0 : 1;
    }

    @Override
    public Object getItem(int position) {
        // The single row's item is the grid adapter itself.
        return mAdapter;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    public BaseAdapter getEventGridAdapter() {
    	return mAdapter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        // The fallback header is inflated once and kept.
        if (mTempView == null) {
            LayoutInflater li = LayoutInflater.from(parent.getContext());
            mTempView = (EventSlidesLayout) li.inflate(R.layout.event_slides_layout, null);
        }
        
        // The header is chosen and fed only once, from a recycled EventSlidesLayout if one is
        // offered or else the kept one; later calls return it whatever the position.
        if (mHeaderView == null) {
            Log.d(TAG, "position: " + position);
            if (convertView != null && convertView instanceof EventSlidesLayout) {
                Log.d(TAG, "convertView: " + convertView);
                mHeaderView = (EventSlidesLayout) convertView;
            } else {
                mHeaderView = mTempView;
            }
            mHeaderView.setFeeder(mEvent);
        }

        return mHeaderView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
