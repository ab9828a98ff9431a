package com.torbetix.standin;

import com.torbetix.agentlib.EventCursor;
import com.torbetix.agentlib.EventEntity;
import com.torbetix.agentlib.EventsContentBrowser;
import com.torbetix.agentlib.MobjectCursor;
import com.torbetix.agentlib.MobjectEntity;
import com.torbetix.agentlib.ParticipantCursor;
import com.torbetix.agentlib.ParticipantEntity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;

/** Stand-in for the native event queries: the events, contents and participants kept by the {@link Catalog}. */
@Implements(EventsContentBrowser.class)
public class ShadowEventsContentBrowser {

    private static Catalog catalog() {
        return AgentBackend.get().catalog;
    }

    @Implementation
    protected static long nativeCountMobjectsForEvent(long eventId, long categories) {
        return catalog().eventItems(eventId, categories, null, null).size();
    }

    @Implementation
    protected static long nativeCountParticipantsForEvent(long eventId) {
        return catalog().participants(eventId).size();
    }

    @Implementation
    protected static EventEntity nativeGetEventByEventId(long eventId) {
        return AgentBackend.get().wrap(EventEntity.class, catalog().event(eventId));
    }

    @Implementation
    protected static EventCursor nativeGetEvents() {
        return AgentBackend.get().cursor(EventCursor.class, catalog().events(), null);
    }

    @Implementation
    protected static MobjectEntity nativeGetMobjectForEventByCatalogId(long eventId, long catalogId, long fields) {
        for (Map<String, Object> r : catalog().eventItems(eventId, 0, null, null)) {
            if (AgentBackend.toLong(r.get(Catalog.ID)) == catalogId) {
                return AgentBackend.get().wrap(MobjectEntity.class, r);
            }
        }
        return null;
    }

    @Implementation
    protected static MobjectCursor nativeGetMobjectsForEvent(long eventId, long fields, long categories,
                                                             long[] sortFields, long[] sortDirections) {
        return AgentBackend.get().cursor(MobjectCursor.class,
                catalog().eventItems(eventId, categories, sortFields, sortDirections), null);
    }

    @Implementation
    protected static ParticipantEntity nativeGetParticipantForEventByIdentity(long eventId, String identity) {
        for (Map<String, Object> p : catalog().participants(eventId)) {
            if (p.get("Identity").equals(identity)) {
                return AgentBackend.get().wrap(ParticipantEntity.class, p);
            }
        }
        return null;
    }

    @Implementation
    protected static ParticipantCursor nativeGetParticipantsForEvent(long eventId) {
        return AgentBackend.get().cursor(ParticipantCursor.class, catalog().participants(eventId), null);
    }
}
