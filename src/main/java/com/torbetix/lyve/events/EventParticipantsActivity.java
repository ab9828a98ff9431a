/*
 * Shows the participants through a local adapter that wraps the one from SuperFactory. The wrapper
 * reads the count and the items from it, and mObserver forwards its change and invalidation
 * callbacks, so the ListView redraws when the wrapped data changes. The observer is registered in
 * onCreate() and removed in onDestroy().
 */
package com.torbetix.lyve.events;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torbetix.lyve.BaseActivity;
import com.torbetix.lyve.adapters.SuperFactory;
import com.torbetix.lyve.metrics.Location;

/**
 * The participants of the event given by EventDetailFragment.EXTRA_EVENT_ID, organizers marked.
 * The list follows the participant changes the agent reports.
 */
public class EventParticipantsActivity extends BaseActivity {

    private BaseAdapter mParticipants;
    private DataSetObserver mObserver;

    @Override
    protected Location getLocation() {
        return Location.Scene_EventParticipant;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing EXTRA_EVENT_ID gives event id 0, which is passed to SuperFactory as it is.
        long eventId = getIntent().getLongExtra(EventDetailFragment.EXTRA_EVENT_ID, 0);
        mParticipants = SuperFactory.getParticipantCursorEventBaseAdapter(eventId);

        final BaseAdapter rows = new BaseAdapter() {
            @Override
            public int getCount() {
                return mParticipants.getCount();
            }

            @Override
            public Object getItem(int position) {
                return mParticipants.getItem(position);
            }

            @Override
            public long getItemId(int position) {
                // Ids are positions, so an id does not stay with its participant when the list
                // changes.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext())
                            .inflate(android.R.layout.simple_list_item_1, parent, false);
                }
                // Items are cast to Participant. A null item gives an empty row, and an organizer
                // with alias host1 shows as host1 (organizer).
                Participant participant = (Participant) getItem(position);
                String text = (participant == null) ? ""
                        : participant.alias + (participant.isOrganizer() ? " (organizer)" : "");
                ((TextView) convertView).setText(text);
                return convertView;
            }
        };
        mObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                rows.notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                rows.notifyDataSetInvalidated();
            }
        };
        // The ListView observes only the wrapper, so without this registration it would never
        // learn of changes. onDestroy() unregisters it so the wrapped adapter does not keep
        // holding this activity.
        mParticipants.registerDataSetObserver(mObserver);

        ListView list = new ListView(this);
        list.setAdapter(rows);
        setContentView(list);
    }

    @Override
    protected void onDestroy() {
        mParticipants.unregisterDataSetObserver(mObserver);
        super.onDestroy();
    }
}
