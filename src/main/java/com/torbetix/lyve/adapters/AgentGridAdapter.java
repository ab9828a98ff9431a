/*
 * Shows a list of agent items as a grid of "Pending Backup..." tiles, and offers a nested
 * MobjectGridAdapter over each agent's objects per position. Counts and ids come straight from the
 * wrapped adapter. The nested adapters sit in an array indexed by position, built in the
 * constructor and filled or grown in getItem when missing. An AgentGridAdapterObserver on the
 * wrapped adapter passes its change and invalidation events on to this adapter's observers.
 */
package com.torbetix.lyve.adapters;

import android.database.DataSetObserver;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Arrays;

import com.torbetix.agentlib.AgentLib;
import com.torbetix.agentlib.AgentLib.AccountInfoName;
import com.torbetix.lyve.R;
import com.torbetix.lyve.content.AgentItem;

public class AgentGridAdapter extends BaseAdapter {
    final String TAG = AgentGridAdapter.class.getSimpleName();
    /**
     * Source of the AgentItem rows; every count, id and tile comes from it.
     */
    private BaseAdapter mAdapter;
    /**
     * One nested adapter per position; a slot stays null where the wrapped adapter had no item.
     */
    private BaseAdapter[] mAdapters;
    private DataSetObserver mObserver = new AgentGridAdapterObserver(this);
    private String mUsername;
    
    public AgentGridAdapter(BaseAdapter adapter) {
        mAdapter = adapter;
        mAdapter.registerDataSetObserver(mObserver);
        mAdapter.getItem(0);
        AccountInfoName account = AgentLib.getInstance().getAccountName();
        // Possessive prefix for the subtitle: the account's first name plus "'s ", or "your "
        // without an account, giving for example "From your " followed by the agent name.
        mUsername = (null != account) ? account.mFirstName + "'s " : "your ";
        Log.i(TAG, "AgentGridAdapter(): count = " + mAdapter.getCount());
        // Sized from the count at construction time. getItem grows it when a position lies beyond it.
        mAdapters = new BaseAdapter[mAdapter.getCount()];
        for (int i = 0; i < mAdapters.length; i++) {
            AgentItem item = (AgentItem) mAdapter.getItem(i);
            if (null != item) {
                mAdapters[i] = new MobjectGridAdapter(SuperFactory.getAgentMojectCursorBaseAdapter(
                        item.getId(), false));
                Log.i(TAG, "AgentGridAdapter(): adapter#" + i + " = " + mAdapters[i].getCount());
            }
        }
    }
    
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public int getCount() {
        return mAdapter.getCount();
    }

    @Override
    public BaseAdapter getItem(int position) {
        if (position >= mAdapters.length) {
            // Grows the array to cover both the position and the current count, keeping existing
            // adapters in their slots: length 2, position 4, count 3 gives length 5.
            mAdapters = Arrays.copyOf(mAdapters, Math.max(position + 1, mAdapter.getCount()));
        }
        // Empty slots are retried on each call, so an agent that appears later still gets its
        // adapter; the result is still null if the wrapped adapter has no item there.
        if (null == mAdapters[position]) {
            AgentItem item = (AgentItem) mAdapter.getItem(position);
            if (null != item) {
                mAdapters[position] = new MobjectGridAdapter(SuperFactory.getAgentMojectCursorBaseAdapter(
                        item.getId(), false));
                Log.i(TAG, "AgentGridAdapter(): adapter#" + position + " = " + mAdapters[position].getCount());
            }
        }
        return mAdapters[position];
    }

    @Override
    public long getItemId(int position) {
        return mAdapter.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AgentItem item = (AgentItem) mAdapter.getItem(position);
        RelativeLayout cell;
        
        // Only a RelativeLayout is reused, since the cell's views are found by ids in that layout;
        // anything else is replaced by a freshly inflated cell.
        if (null != convertView && convertView instanceof RelativeLayout) {
            cell = (RelativeLayout) convertView;
        }
        else {
            cell = (RelativeLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.pending_grid_mojectlibrarytile_cell, null);
        }
        
        // With no item the cell is returned as is, so a recycled cell keeps its earlier text.
        if (null != item) {
            ImageView thumbnail = (ImageView) cell.findViewById(R.id.MobjectLibraryTileCellImage);
            TextView title = (TextView) cell.findViewById(R.id.TextView_Duration);
            TextView subTitle = (TextView) cell.findViewById(R.id.TextView_Title01);
            title.setText("Pending Backup...");
            subTitle.setText("From " + mUsername + item.name);
            thumbnail.setImageResource(R.drawable.ic_agent_tile);
        }
        
        return cell;
    }

    @Override
    public boolean hasStableIds() {
        // Ids come from the wrapped adapter, so they must stay fixed for each agent there.
        return true;
    }

}
