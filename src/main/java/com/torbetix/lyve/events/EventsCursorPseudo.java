/*
 * Keeps one process-wide instance that wraps the events cursor the catalog's events browser last
 * returned, and passes count and entity lookups through to it under the instance lock. Callers
 * must call reset() before reading. Until then, after close(), or when reset() fails, getCount()
 * returns 0 and getEntity() returns null.
 */
package com.torbetix.lyve.events;

import com.torbetix.agentlib.EntityCursor;
import com.torbetix.agentlib.EventCursor;
import com.torbetix.agentlib.EventEntity;
import com.torbetix.agentlib.EventsContentBrowser;
import com.torbetix.lyve.util.CatalogUtils;

/**
 * One shared cursor over the joined events that can be used again: reset() runs the events query
 * anew (the agent's cursor is replaced), and the window size carries over. Without an agent it
 * holds no events.
 */
public class EventsCursorPseudo implements EntityCursor {

    private static EventsCursorPseudo sInstance;

    private EventCursor mCursor;
    private int mWindowSize = CatalogUtils.EVENTS_CURSOR_WINDOW_SIZE;

    private EventsCursorPseudo() {
    }

    public static synchronized EventsCursorPseudo getInstance() {
        if (sInstance == null) {
            sInstance = new EventsCursorPseudo();
        }
        return sInstance;
    }

    @Override
    public synchronized boolean reset() {
        // Releases the previous agent cursor before it is replaced, so each reset holds at most
        // one open cursor.
        close();
        EventsContentBrowser browser = CatalogUtils.getEventsCB();
        mCursor = (browser == null) ? null : browser.getEvents();
        if (mCursor == null) {
            return false;
        }
        // The window size is set before the agent cursor's own reset, so its first window already
        // uses the carried-over size.
        mCursor.setWindowSize(mWindowSize);
        return mCursor.reset();
    }

    @Override
    public synchronized void setWindowSize(int windowSize) {
        // Stored even when no cursor is open, so the next reset() applies it.
        mWindowSize = windowSize;
        if (mCursor != null) {
            mCursor.setWindowSize(windowSize);
        }
    }

    @Override
    public synchronized int getWindowSize() {
        return mWindowSize;
    }

    @Override
    public synchronized int getCount() {
        return (mCursor == null) ? 0 : mCursor.getCount();
    }

    @Override
    public synchronized EventEntity getEntity(int position) {
        return (mCursor == null) ? null : mCursor.getEntity(position);
    }

    @Override
    public synchronized void close() {
        if (mCursor != null) {
            mCursor.close();
            // Cleared so that a second close(), or the close() at the start of reset(), does not
            // close the same cursor twice.
            mCursor = null;
        }
    }
}
