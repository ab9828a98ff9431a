/*
 * Holds a process-wide list of nearby events behind a lazily created single instance.
 * setEventsData replaces the list with wrappers built from the agent's EventInfo objects. The
 * other methods count, expose or remove entries in that same list, so every caller sees the
 * others' changes. Until the first non-null setEventsData the list is null, and getCount reports
 * that as zero.
 */
package com.torbetix.lyve.events;

import android.util.Log;

import com.torbetix.agentlib.EventInfo;
import com.torbetix.lyve.util.LyveLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class NearbyEventsMgr {

    private final String TAG = LyveLog.makeTag(NearbyEventsMgr.class);

    private static NearbyEventsMgr sInstance;

    private List mNearbyEvents;


    private NearbyEventsMgr() {}

    public static NearbyEventsMgr getInstance() {
        if (sInstance == null) {
            sInstance = new NearbyEventsMgr();
        }
        return sInstance;
    }

    public void clear() {
        Log.d(TAG, "clear()");
        if (mNearbyEvents != null) {
            // Empties the existing list in place, so a caller still holding the List from
            // getEventList sees it empty too; a null list is left alone.
            mNearbyEvents.clear();
        }
    }

    public boolean declineEventAt(int position) {
        Log.d(TAG, "declineEvnetAt() : " + position);
        boolean rc = false;
        // Any failure, including an out-of-range position or a list not yet set, is caught and
        // reported as false rather than thrown.
        try {
            mNearbyEvents.remove(position);
            rc = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rc;
    }

    public int getCount() {
        return mNearbyEvents == null ? 0 : mNearbyEvents.size();
    }

    public List getEventList() {
        return mNearbyEvents;
    }

    public boolean removeEvent(EventInfo2 evt) {
        boolean rc = false;
        if (evt != null && mNearbyEvents != null) {
            // Removes only the first match, as found by the element's equals.
            rc = mNearbyEvents.remove(evt);
            Log.d(TAG, "removeEvent() removed?=" + rc + ", " + evt.toString());
        } else {
            Log.e(TAG, "Cannot removeEvent()");
        }
        return rc;
    }

    public void setEventsData(Collection eventList) {
        Log.d(TAG, "setEventsData");
        if (eventList != null) {
            // A fresh list is made on each call, so a reference returned earlier by getEventList
            // keeps the old entries; a null collection leaves the current list untouched.
            mNearbyEvents = new ArrayList();
            Iterator itr = eventList.iterator();
            while (itr.hasNext()) {
                // Every element must be an EventInfo, or the cast throws ClassCastException.
                EventInfo evt = (EventInfo) itr.next();
                EventInfo2 evt2 = new EventInfo2(evt);
                Log.d(TAG, "nearbyEvt : " + evt2.toString());
                mNearbyEvents.add(evt2);
            }
        }
    }

}
