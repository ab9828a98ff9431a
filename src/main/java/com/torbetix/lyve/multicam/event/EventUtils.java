package com.torbetix.lyve.multicam.event;

import android.util.Log;

import com.torbetix.agentlib.AgentLib;
import com.torbetix.agentlib.LogManager;
import com.torbetix.agentlib.Mobject;
import com.torbetix.agentlib.Mobject.CategoryFlags;
import com.torbetix.agentlib.Mobject.FieldFlags;
import com.torbetix.agentlib.Status;
import com.torbetix.lyve.events.EventCmdHelper;
import com.torbetix.lyve.events.EventHelperActivity;
import com.torbetix.lyve.events.EventInfo2;
import com.torbetix.lyve.util.LyveLog;
import com.torbetix.lyve.util.StatusUtils;
import com.torbetix.lyve.util.ThreadPoolUtils;

import java.io.File;

/**
 * The camera screens' view of the current event (the one EventHelperActivity holds).
 */
public class EventUtils {
    private static final String TAG = LyveLog.makeTag(EventUtils.class);

    /**
     * The current event's title, or "" when there is none.
     */
    public static String getEventTitle() {
        return EventCmdHelper.getCurrentEventTitle();
    }

    /**
     * The current event; never null. Without one, an empty event (id 0, already ended) is returned.
     */
    public static EventInfo2 getCurrentEvent() {
        EventInfo2 event = EventHelperActivity.getEvent();
        return (event == null) ? new EventInfo2() : event;
    }

    /**
     * In the background, ingests the JPEG picture at path into the catalog and adds it to the
     * current event. Does nothing when there is no current event.
     */
    public static void addToEvent(final String path, final String name) {
        final EventInfo2 event = getCurrentEvent();
        if (event.eventId == 0) {
            Log.d(TAG, "addToEvent(): no current event");
            return;
        }
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                AgentLib agentLib = AgentLib.getInstance();
                long now = System.currentTimeMillis();
                Mobject mobject = Mobject.newMobject(CategoryFlags.IMAGE, name, "image/jpeg", now, new File(path).lastModified());
                mobject.setLongField(FieldFlags.DATE_TAKEN_TIMESTAMP, now);
                Status status = agentLib.insertMobjectInCatalog(mobject, path);
                if (StatusUtils.isErrorStatus(status)) {
                    LogManager.eb("insertMobjectInCatalog for " + path + " returned " + status);
                    return;
                }
                agentLib.flushAnyPendingInserts();
                Mobject added = agentLib.getCatalogBrowser().getMobjectByIdentity(mobject.getStringField(FieldFlags.IDENTITY));
                if (added == null) {
                    Log.e(TAG, "addToEvent(): " + path + " is not in the catalog");
                    return;
                }
                Log.d(TAG, "addToEvent(): " + path + " to event " + event.eventId);
                agentLib.addEventContents(event.eventId, new long[] { added.getLongField(FieldFlags.ID) });
            }
        });
    }
}
