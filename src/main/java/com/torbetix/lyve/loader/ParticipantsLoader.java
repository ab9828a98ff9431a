/*
 * Loads the participants of one event into that event's ParticipantCache on a short-lived
 * background thread. needAuthors picks the event and starts a thread over a single shared
 * instance; run reads the agent's participant cursor for that event, then clears the busy flag.
 * The instance, created on first use, registers for participant-change notifications and reloads
 * the current event whenever one arrives. The event id and the busy flag are static and shared by
 * all of these paths.
 */
package com.torbetix.lyve.loader;

import android.util.Log;

import com.torbetix.agentlib.AgentLib;
import com.torbetix.agentlib.NotificationManager;
import com.torbetix.agentlib.NotificationManager.NotificationType;
import com.torbetix.agentlib.ParticipantCursor;
import com.torbetix.agentlib.ParticipantEntity;
import com.torbetix.lyve.cache.ParticipantCache;
import com.torbetix.lyve.events.Participant;

public class ParticipantsLoader implements Runnable {

    private static String TAG = ParticipantsLoader.class.getSimpleName();

    private static ParticipantsLoader mInstance;
    private static boolean mActive = false;

    static long mEventId;

    private NotificationManager.NotificationListener mNotificationListener = new NotificationListener();

    private class NotificationListener extends NotificationManager.NotificationListener {
        public NotificationListener() {

        }

        @Override
        public void onNotify(NotificationType notification) {
            if (notification == NotificationType.EVENT_PARTICIPANT_CHANGED) {
                // Reloads whichever event was last asked for, not one named by the notification.
                needAuthors(mEventId);
            }
        }
    }

    private ParticipantsLoader() {
        AgentLib.getInstance().getNotificationManager().registerListener(
                NotificationType.EVENT_PARTICIPANT_CHANGED,
                mNotificationListener
        );
    }

    private void getParticipants(long eventId) {
        ParticipantCursor cur = AgentLib.getInstance().getEventsContentBrowser()
                .getParticipantsForEvent(eventId);
        int size = cur.getCount();

        // Adds only participants whose id is not yet cached. Existing entries are kept as they
        // are, and null entities from the cursor are skipped.
        ParticipantCache cache = ParticipantCache.getCache(eventId);
        for (int i = 0; i < size; i++) {
            ParticipantEntity part = cur.getEntity(i);
            Participant part2 = null;
            if (part != null) {
                Long partId = part.getId();
                part2 = cache.get(partId);
                if (part2 == null) {
                    part2 = new Participant(part);
                    cache.put(part2);
                }
            }
        }
    }

    public static void needAuthors(long eventId) {
        Log.d(TAG, "needAuthors(): " + eventId);

        // Switching to another event clears the busy flag, so a new thread starts even if one for
        // the previous event is still running. For the same event, a call made while busy is
        // ignored.
        if (mEventId != eventId) {
            mEventId = eventId;
            mActive = false;
        }

        if (!mActive) {
            if (mInstance == null) {
                // Created once, so the notification listener is registered only once.
                mInstance = new ParticipantsLoader();
            }
            mActive = true;
            new Thread(mInstance).start();
        }
    }

    @Override
    public void run() {
        getParticipants(mEventId);
        // Cleared after loading, so the next needAuthors for this event starts another load.
        mActive = false;
    }

}
