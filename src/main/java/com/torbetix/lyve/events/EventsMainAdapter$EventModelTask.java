package com.torbetix.lyve.events;

import android.os.AsyncTask;
import android.util.Log;

import com.torbetix.agentlib.EventCursor;
import com.torbetix.agentlib.EventEntity;
import com.torbetix.agentlib.EventsContentBrowser;
import com.torbetix.lyve.util.CatalogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads all events from the catalog on a worker thread into a private list. The list is handed to
 * the adapter only on the UI thread in onPostExecute.
 */
class EventsMainAdapter$EventModelTask extends AsyncTask<Void, Void, Integer> {
    long msTime = 0L;
    List mJoinedEventModelTemp = null;

    public EventsMainAdapter$EventModelTask(EventsMainAdapter eventsmainadapter) {
        adapter = eventsmainadapter;
    }

    protected Integer doInBackground(Void avoid[]) {
        EventsContentBrowser eventscontentbrowser = CatalogUtils.getEventsCB();
        // A missing browser or cursor returns 0 and leaves the temp list null; onPostExecute then
        // sets the adapter list to null.
        if (eventscontentbrowser == null)
            return Integer.valueOf(0);
        EventCursor eventcursor = eventscontentbrowser.getEvents();
        if (eventcursor == null) {
            return Integer.valueOf(0);
        } else {
            mJoinedEventModelTemp = new ArrayList();
            int count = 0;
            try {
                eventcursor.setWindowSize(20);
                eventcursor.reset();
                int totalCnt = eventcursor.getCount();
                for (int i = 0; i < totalCnt; i++) {
                    // Checked before each entity. The stop request is consumed here, and the
                    // events read so far are still delivered.
                    if (EventsMainAdapter.sReqStopModelBuiding) {
                        Log.w(adapter.TAG, "reqCursorClose() received !");
                        EventsMainAdapter.sReqStopModelBuiding = false;
                        break;
                    }
                    EventEntity evententity = eventcursor.getEntity(i);
                    Log.d(adapter.TAG, i + ") adding EventEntity = " + evententity.toString());
                    EventInfo2 evninfo2 = new EventInfo2(evententity);
                    mJoinedEventModelTemp.add(evninfo2);
                    count++;
                }
            } catch (IllegalStateException illegalstateexception) {
                Log.e(adapter.TAG, "Cannot access cursor : " + illegalstateexception.getMessage());
                illegalstateexception.printStackTrace();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            eventcursor.close();
            return Integer.valueOf(count);
        }
    }

    protected void onPostExecute(Integer integer) {
        msTime = System.currentTimeMillis() - msTime;
        Log.d(adapter.TAG, (new StringBuilder()).append("EventModelTask::onPostExecute() count:").append(integer).append(", refreshing List. totalTime to build(ms):").append(msTime).toString());
        // Assigned before notifying, so the views read the new list, and before the launch lookup,
        // which searches it.
        adapter.mJoinedEventList = mJoinedEventModelTemp;
        adapter.notifyDataSetChanged();
        if (adapter.mEventIdentityToLaunch != null) {
            EventInfo2 evninfo2InEventsMainAdapter = adapter.findtEventFromIdentity(adapter.mEventIdentityToLaunch, adapter.mJoinedEventList);
            if (evninfo2InEventsMainAdapter != null && adapter.mEventViewLauncher != null) {
                Log.d(adapter.TAG, (new StringBuilder()).append("found just joined eventInfo to launch:").append(evninfo2InEventsMainAdapter.toString()).toString());
                adapter.mEventViewLauncher.onEventViewLaunch(evninfo2InEventsMainAdapter);
            }
        }
        if (adapter.mModelBuildListener != null)
            adapter.mModelBuildListener.onModelBuilt(adapter.getJoinedEventsCount());
        // Cleared whether or not the event was found, so a pending launch is tried once.
        adapter.mEventIdentityToLaunch = null;
        mJoinedEventModelTemp = null;
        EventsMainAdapter.sIsModelBuilding = false;
    }

    protected void onPreExecute() {
        // If a build is already marked running, this task still runs but leaves the timer and the
        // shown list alone.
        if (!EventsMainAdapter.sIsModelBuilding) {
            EventsMainAdapter.sIsModelBuilding = true;
            Log.d(adapter.TAG, "EventModelTask::onPreExecute()  ");
            msTime = System.currentTimeMillis();
            if (adapter.mJoinedEventList != null)
                adapter.mJoinedEventList.clear();
        }
    }

    private final EventsMainAdapter adapter;
}
