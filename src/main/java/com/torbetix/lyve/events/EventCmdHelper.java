/*
 * Runs event commands (create, update, delete, nearby search, join, hide and clear hidden) against
 * AgentLib in an AsyncTask and reports their outcome to an IEventCmdListener. commitEvent checks
 * connectivity, maps an EventMode to an EventCmd and hands it to a new helper's execCmd. execCmd
 * records the command and starts an EventCmdTask, which calls onBeginCmd and then dispatches the
 * matching AgentLib call in the background. Completion arrives through the helper's callback
 * fields, which read the shared mListener and mCurrentCmd to call onEndCmd. The last used event is
 * also saved to default shared preferences and restored into the EventHelperActivity singleton.
 */
package com.torbetix.lyve.events;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.torbetix.agentlib.AgentLib;
import com.torbetix.agentlib.AgentLib.EventCallback;
import com.torbetix.agentlib.AgentLib.EventIdCallback;
import com.torbetix.agentlib.AgentLib.EventInfosCallback;
import com.torbetix.agentlib.EventEntity;
import com.torbetix.agentlib.EventInfo;
import com.torbetix.agentlib.EventsContentBrowser;
import com.torbetix.agentlib.Status;
import com.torbetix.lyve.AveryApplication;
import com.torbetix.lyve.R;
import com.torbetix.lyve.events.EventHelperActivity.EventMode;
import com.torbetix.lyve.metrics.MetricsEvent;
import com.torbetix.lyve.metrics.MetricsUtil;
import com.torbetix.lyve.ui.LyveToast;
import com.torbetix.lyve.util.AgentLibUtils;
import com.torbetix.lyve.util.CatalogUtils;
import com.torbetix.lyve.util.LyveLog;
import com.torbetix.lyve.util.NetworkUtils;

import java.util.Collection;
import java.util.Iterator;

/**
 * event create/join/update
 *
 */
public class EventCmdHelper {
    static final String TAG = LyveLog.makeTag(EventCmdHelper.class);
    /**
     * Preference keys under which saveLastEvent writes the last event's id and title;
     * restoreLastEvent reads back only the id.
     */
    private static final String LAST_EVENTID = "last_eventid";
    private static final String LAST_EVENT_TITLE = "last_event_title";

    public static final int EVENTS_CURSOR_WINDOW_SIZE = 20;


    /**
     * Every constant except EventChangePasscode has its own case in doInBackground.
     */
    public static enum EventCmd {
        EventCreate,
        EventUpdate,
        EventDelete,
        EventJoin,
        EventsNearby,
        EventChangePasscode,
        EventHide,
        EventClearHidden
    }

    /**
     * Static, so it is shared by all helper instances; each task's doInBackground writes it, and
     * the create callback reads it, only for logging.
     */
    static EventCmd sLastUsedEventCmd = null;


    public EventCmdHelper() {
        Log.d(TAG, "C'tor");
    }

    /**
     * Set by the EventCmdTask constructor, so every callback on this helper reports to the
     * listener of the latest task; when it is null, results are dropped.
     */
    IEventCmdListener mListener = null;
    /**
     * Set by execCmd before the task starts; volatile so the value is visible to whichever thread
     * later runs mEventCallback, which uses it to tag onEndCmd.
     */
    volatile EventCmd mCurrentCmd = null;

    /**
     * mEventInfo feeds create, update, nearby, join and hide; mEventId is read only for delete,
     * and commitEvent always passes 0 for it.
     */
    public static class EventCmdParam {
        public EventCmd mCmd;
        public EventInfo2 mEventInfo;
        public long mEventId;
        public EventCmdParam(EventCmd cmd, EventInfo2 info, long eventId) {
            mCmd = cmd;
            mEventInfo = info;
            mEventId = eventId;
        }
    }

    /**
     * Inner class, so doInBackground can call the helper's command methods and pass its callback
     * fields; the listener's onEndCmd is reached only through those AgentLib callbacks, never from
     * onPostExecute.
     */
    class EventCmdTask extends AsyncTask<Void, Void, EventCmd> {
        EventCmdParam mCmdParam = null;
        public EventCmdTask(EventCmdHelper helper, EventCmdParam cmd, IEventCmdListener listener) {
            super();
            mCmdParam = cmd;
            // Stores the listener on the helper rather than on the task, so that the helper's
            // callback fields can reach it.
            helper.mListener = listener;
        }
        long msTime = 0;

        /**
         * Runs before doInBackground, so onBeginCmd fires before any AgentLib call is issued; it
         * also starts the timer.
         */
        @Override protected void onPreExecute() {
            Log.d(TAG, "EventCmdTask::onPreExecute()  " + mCmdParam.mCmd);
            if (mListener != null) {
                mListener.onBeginCmd(mCmdParam.mCmd);
            }
            msTime = System.currentTimeMillis();
        }
        @Override protected void onPostExecute(EventCmd cmd) {
            // Elapsed time from onPreExecute until the background dispatch returned.
            msTime = System.currentTimeMillis() - msTime;
            Log.d(TAG, "EventCmdTask::onPostExecute() " + cmd + ", async call totalTime(ms):" + msTime);
        }
        @Override protected EventCmd doInBackground(Void... params) {
            EventCmd cmd = mCmdParam.mCmd;
            sLastUsedEventCmd = cmd;
            switch (cmd) {
                case EventCreate:
                    createEvent(mCmdParam.mEventInfo);
                    // Create is tracked after the call is issued and delete before it; update is
                    // tracked inside changeEvent.
                    MetricsUtil.getInstance().trackEvent(MetricsEvent.EventCreate);
                    break;
                case EventUpdate:
                    // mEventCallback is passed explicitly because changeEvent is static and cannot
                    // reach the instance callbacks.
                    changeEvent(mCmdParam.mEventInfo, mEventCallback);
                    break;
                case EventDelete:
                    MetricsUtil.getInstance().trackEvent(MetricsEvent.EventDelete);
                    deleteEvent(mCmdParam.mEventId);
                    break;
                case EventsNearby: {
                    // Only the event's coordinates are used, as the centre of the search.
                    EventInfo2 event = mCmdParam.mEventInfo;
                    double astNearbySearchLatittude = event.latitude;
                    double astNearbySearchLongitude = event.longitude;
                    getEventsNearby(astNearbySearchLatittude, astNearbySearchLongitude, mEventsNearbyCallback);
                    break; }
                case EventJoin:
                    joinEvent(mCmdParam.mEventInfo);
                    break;
                case EventHide:
                    hideEvent(mCmdParam.mEventInfo);
                    break;
                case EventClearHidden:
                    EventCmdHelper.this.clearHiddenEvents();
                    break;
                default:
                    Log.e(TAG, "Unhandled cmd : " + mCmdParam.mCmd);
            }
            return mCmdParam.mCmd;
        }
    }

    /**
     * The command is recorded before the task runs so that mEventCallback can report it; reusing
     * one helper for overlapping commands overwrites both mCurrentCmd and mListener.
     */
    public void execCmd(EventCmdParam cmd, IEventCmdListener listener) {
        Log.d(TAG, "execCmd() : " + cmd.mCmd);
        mCurrentCmd = cmd.mCmd;
        EventCmdTask task = new EventCmdTask(this, cmd, listener);
        task.execute();
    }


    /**
     * Returns "" when EventHelperActivity holds no event.
     */
    public static String getCurrentEventGlobalId() {
        EventInfo2 eventInfo = EventHelperActivity.getEvent();
        return (eventInfo == null) ? "" : eventInfo.eventIdentity;
    }

    /**
     * Returns -1 when there is no current event, which differs from the id 0 used by
     * createEmptyEvent.
     */
    public static long getCurrentEventId() {
        EventInfo2 eventInfo = EventHelperActivity.getEvent();
        return (eventInfo == null) ? -1 : eventInfo.eventId;
    }
    public static String getCurrentEventTitle() {
        EventInfo2 eventInfo = EventHelperActivity.getEvent();
        return (eventInfo == null) ? "" : eventInfo.eventName;
    }

    public static void commitEvent(final Activity activity, final EventInfo2 event,
            IEventCmdListener listener, EventMode eventMode) {

        Log.d(TAG, "commitEvent(" + eventMode + ") event = " + event.toString());
        // With no network, no command runs and no listener method is called.
        if (NetworkUtils.isNetworkConnected(AveryApplication.getAppContext()) == false) {
            Log.e(TAG, "No network connected");
            // The toast is posted through runOnUiThread so it shows even when the caller is off
            // the UI thread; it is skipped for nearby queries.
            if (activity != null && eventMode != EventMode.NearbyQuery) {
                activity.runOnUiThread(new Runnable() { @Override public void run() {
                    new LyveToast(activity, 0).show( activity.getResources().getString(R.string.toast_lyve_cloud_no_connectivity) );
                } });
            }
        } else {
            // Each handled case overwrites this default; an unhandled mode returns without
            // executing anything.
            EventCmd cmd = EventCmd.EventCreate;
            switch(eventMode) {
                case New:
                     cmd = EventCmd.EventCreate;
                    break;
                case Update:
                    cmd = EventCmd.EventUpdate;
                    break;
                case NearbyQuery:
                    cmd = EventCmd.EventsNearby;
                    Log.d(TAG, "NearbyQuery : lat=" + event.latitude + ", lng:" + event.longitude);
                    break;
                case Join:
                    cmd = EventCmd.EventJoin;
                    break;
                case Decline:
                    cmd = EventCmd.EventHide;
                    break;
                case ClearHidden:
                    cmd = EventCmd.EventClearHidden;
                    break;
                default:
                    Log.e(TAG, "Unhandled case : " + eventMode);
                    return;
            }
            Log.d(TAG, "executing Async cmd .. :" + cmd);
            EventCmdParam cmdParam = new EventCmdParam(cmd, event, 0);
            // A new helper for each commit, so each command gets its own mListener and
            // mCurrentCmd.
            new EventCmdHelper().execCmd(cmdParam, listener);
        }
    }

    /**
     * stores last used event in the default shared pref
     */
    public static void saveLastEvent(EventInfo2 event) {
        // A null event is ignored and leaves the stored values unchanged; commit writes the values
        // synchronously.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(AveryApplication.getAppContext());
        if (event != null) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putLong(LAST_EVENTID, event.eventId);
            editor.putString(LAST_EVENT_TITLE, event.eventName);
            Log.d(TAG, "saveLastEvent() : " + event.eventId + " as " + event.eventName);

            editor.commit();
        }
    }

    /**
     * updates the singleton default event , if empty from the default shared pref
     * @return EventInfo2
     */
    public static EventInfo2 restoreLastEvent() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(AveryApplication.getAppContext());
        // restore the id
        long prevEventId = pref.getLong(LAST_EVENTID, 0);
        EventInfo2 eventInfo = null;

        // 0 is both the default when nothing has been saved and the id of an empty event, so
        // either way the result is an empty event.
        if (prevEventId == 0) {
            eventInfo = createEmptyEvent();
        } else {   // restore
            Log.d(TAG, "restoreLastEvent() Id : " + prevEventId);
            // The only path that returns null, and it leaves the singleton untouched.
            if (AgentLib.getInstance() == null) {
                return null;
            }
            EventsContentBrowser cb = AgentLib.getInstance().getEventsContentBrowser();
            Log.d(TAG, "EventsContentBrowser = " + cb);
            if (cb != null) {
                EventEntity eventEntity = cb.getEventByEventId(prevEventId);
                // A saved id whose event can no longer be found falls back to an empty event
                // rather than null.
                if (eventEntity != null) {
                    eventInfo = new EventInfo2(eventEntity);
                } else {
                    eventInfo = createEmptyEvent();
                }
            } else {
                Log.d(TAG, "EventsContentBrowser is NULL");
                eventInfo = createEmptyEvent();
            }
            Log.d(TAG, "restoreLastEvent() : " + eventInfo);
        }
        // set it to singleton
        EventHelperActivity.setEvent(eventInfo);
        return eventInfo;
    }
    private static EventInfo2 createEmptyEvent() {
        // Id 0 and an empty name, matching the default that restoreLastEvent reads.
        EventInfo2 eventInfo = new EventInfo2(); // serves as empty event info.
        eventInfo.eventId = 0;
        eventInfo.eventName = "";
        return eventInfo;
    }

    public EventsContentBrowser getEventsBrowser() {
        return CatalogUtils.getEventsCB();
    }

    private EventCallback mEventCallback = new EventCallback() {
        @Override
        public void onNotify(Status status) {
            // Reads the command recorded by execCmd, because this one callback serves update,
            // delete, hide and clear-hidden; the id argument is always 0.
            EventCmd eventCmd = mCurrentCmd;
            Log.d(TAG, "EventCallback::onNotify lastCmd = " + eventCmd + "  status = " + status);
            if (mListener != null) {
                mListener.onEndCmd(eventCmd, status, 0);
            }
        }
    };
    static public EventCmd getLastUsedEventCmd() {
        Log.d(TAG, "getLastUsedEventCmd() = " + sLastUsedEventCmd);
        return sLastUsedEventCmd;
    }

    // - - - - - - -EVENT ID CALLBACK - - - - - - - - - - - - - - - - -
    private EventIdCallback mEventIdCallbackCreate = new EventIdCallback() {
        @Override
        public void onNotify(Status status, long eventId) {
            // lastCmd is only logged; the command reported is always EventCreate.
            EventCmd lastCmd = getLastUsedEventCmd();
            Log.d(TAG, "EventIdCallback::onNotify()  status=" + status + ", eventId=" + eventId + " lastCmd=" + lastCmd);
            if (mListener != null) {
                Log.d(TAG, "call onEndCmd() for EventCreate");
                mListener.onEndCmd(EventCmd.EventCreate, status, eventId);
            }
        }
    };

    private EventIdCallback mEventIdCallbackJoin = new EventIdCallback() {
        @Override
        public void onNotify(Status status, long eventId) {
            EventCmd lastCmd = EventCmd.EventJoin;
            Log.d(TAG, "EventIdCallback::onNotify()  status=" + status + ", eventId=" + eventId + " lastCmd=" + lastCmd);
            if (mListener != null) {
                mListener.onEndCmd(lastCmd, status, eventId);
            }
        }
    };


    // - - - - - - -EVENT CREATE - - - - - - - - - - - - - - - - -

    final void createEvent(EventInfo2 event) {
        if (event == null) {
            Log.e(TAG, "EventInfo is null");
            return;
        }
        // The organizer is replaced with the current user name, whatever the caller set.
        event.organizer = AgentLibUtils.getUserName();
        // Computed from the raw fields; for example, a start of 1000 and an end of 4600 give 3600,
        // in the same units as those fields.
        long duration = event.endTimeInUTC - event.startTimeInUTC;
        event.checkNulls();
        // sanity check for radius ..
        if (event.radiusInMeters < 100) {
            Log.d(TAG, "assigning def radius : 2000");
            event.radiusInMeters = 2000;
        }
        Log.d(TAG, "createEvent() eventInfo = " + event.toString());
        AgentLib.getInstance().createEvent( event.eventName, event.organizer,
                event.startTimeInUTC, duration, event.locationName, event.address,
                event.latitude, event.longitude, event.radiusInMeters, event.passcode,
                mEventIdCallbackCreate);
    }

    // - - - - - - - EVENT JOIN - - - - - - - - - - -
    final void joinEvent(EventInfo2 event) {
        Log.d(TAG, "joinEvent() : " + event.toString());
        String userName = AgentLibUtils.getUserName();
        // Joins by the event's global identity rather than its numeric id, sending the current
        // user name and the passcode.
        String eventIdentity = event.eventIdentity;
        AgentLib.getInstance().joinEvent( eventIdentity, userName, event.passcode, mEventIdCallbackJoin);
    }


    // - - - - - - -EVENT DELETE - - - - - - - - - - - - - - - - -

    final void deleteEvent(long eventId) {
        Log.d(TAG, "delteEvent() eventId:" + eventId);
        AgentLib.getInstance().deleteEvent(eventId, mEventCallback);
    }

    final void hideEvent(EventInfo2 event) {
        Log.d(TAG, "hideEvent() : " + event.toString());
        // Hides by global identity; the result comes back through mEventCallback.
        String eventIdentity = event.eventIdentity;
        AgentLib.getInstance().hideEvent( eventIdentity, mEventCallback);
    }
    final void clearHiddenEvents() {
        Log.d(TAG, "clearHiddenEvents()");
        AgentLib.getInstance().clearHiddenEvents( mEventCallback);
    }
    // - - - - - - -EVENT UPDATE - - - - - - - - - - - - - - - - -
    public static void changeEvent(EventInfo2 eventInfo, EventCallback callback) {
        Log.d(TAG, "changeEvent() event=" + eventInfo);
        MetricsUtil.getInstance().trackEvent(MetricsEvent.EventUpdate);
        // Duration is derived the same way as in createEvent, for example 4600 - 1000 = 3600.
        long duration = eventInfo.endTimeInUTC - eventInfo.startTimeInUTC;
        AgentLib.getInstance().changeEvent(eventInfo.eventId, eventInfo.eventName, eventInfo.startTimeInUTC, duration,
                eventInfo.locationName, eventInfo.address, eventInfo.latitude, eventInfo.longitude,
                eventInfo.radiusInMeters,
                eventInfo.passcodeChanged, (eventInfo.passcode == null) ? "" : eventInfo.passcode,
                callback);
    }

    // - - - - - - -EVENT GET - - - - - - - - - - - - - - - - -



    public  void getEventsNearby(double latitude, double longitude, EventInfosCallback eventsNearbyCallback) {
        Log.d(TAG, "getEventsNearby() lat=" + latitude + ", lng=" + longitude);
        AgentLib.getInstance().getEventsNearbyGeoLocation(latitude, longitude, eventsNearbyCallback);
    }
    /**
     * Passes AgentLib's raw collection to the listener as the third argument of onEndCmd.
     */
    EventInfosCallback mEventsNearbyCallback = new EventInfosCallback() {
        @Override
        public void onNotify(Status status, Collection collection) {
            Log.d(TAG, "onNotify() getEventsNearby() status="+status+" collection="+collection);
            if (mListener != null) {
                mListener.onEndCmd(EventCmd.EventsNearby, status, collection);
            }
        }
    };
    /**
     * Logs each element's name and passcode flag; elements are cast to EventInfo, so an element of
     * any other type throws ClassCastException.
     */
    private void debugDump(Collection collection) {
        Log.d(TAG, "debugDump()");
        if (collection != null) {
            EventInfo eventInfo = null;
            for (Iterator iter = collection.iterator(); iter.hasNext(); ) {
                eventInfo = (EventInfo) iter.next();
                Log.d(TAG, "__found nearBy : " + eventInfo.eventName + ", passcordRequired?" + eventInfo.passcodeRequired);
            }
        } // else nothing found ..
    }
}
