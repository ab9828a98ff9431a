/*
 * Eager singleton whose methods each pass a query over events, their mobjects or their
 * participants to one static native method, converting Java arguments first. Category masks start
 * from CategoryFlags.NONE (0) and field masks from 0. QuerySort grows its two parallel arrays
 * together, one slot per add. Entities, cursors and counts come back straight from the native
 * calls.
 */
package com.torbetix.agentlib;

import com.torbetix.agentlib.Mobject.CategoryFlags;
import com.torbetix.agentlib.Mobject.FieldFlags;

import java.util.EnumSet;

/**
 * Entry point for queries over events, their mobjects and their participants. As in
 * ContentBrowser, flag sets are packed into long bitmasks and a QuerySort into two sort arrays
 * before the native call.
 */
public class EventsContentBrowser {
    private static EventsContentBrowser sInstance = new EventsContentBrowser();

    private EventsContentBrowser() {
    }

    static EventsContentBrowser getInstance() {
        return sInstance;
    }

    private static native long nativeCountMobjectsForEvent(long eventId, long categories);
    private static native long nativeCountParticipantsForEvent(long eventId);
    private static native EventEntity nativeGetEventByEventId(long eventId);
    private static native EventCursor nativeGetEvents();
    private static native MobjectEntity nativeGetMobjectForEventByCatalogId(long eventId,
            long catalogId, long fields);
    private static native MobjectCursor nativeGetMobjectsForEvent(long eventId, long fields,
            long categories, long[] sortFields, long[] sortDirections);
    private static native ParticipantEntity nativeGetParticipantForEventByIdentity(long eventId,
            String identity);
    private static native ParticipantCursor nativeGetParticipantsForEvent(long eventId);

    /**
     * ORs each category's value into the mask; for {IMAGE, VIDEO} that is 0|1|2 = 3, the same as
     * ALL, and an empty set sends 0. A null set throws NullPointerException in the loop.
     */
    public long countMobjectsForEvent(long eventId, EnumSet<CategoryFlags> categories) {
        long cats = CategoryFlags.NONE.getValue();
        for (CategoryFlags c : categories) {
            cats |= c.getValue();
        }
        return nativeCountMobjectsForEvent(eventId, cats);
    }

    public long countParticipantsForEvent(long eventId) {
        return nativeCountParticipantsForEvent(eventId);
    }

    public EventEntity getEventByEventId(long eventId) {
        return nativeGetEventByEventId(eventId);
    }

    public EventCursor getEvents() {
        return nativeGetEvents();
    }

    public MobjectEntity getMobjectForEventByCatalogId(long eventId, long catalogId,
                                                       EnumSet<FieldFlags> fields) {
        // Field mask: for {ID, FILE_NAME} this gives 1|16 = 17, and an empty set sends 0.
        long fiel = 0;
        for (FieldFlags f : fields) {
            fiel |= f.getValue();
        }
        return nativeGetMobjectForEventByCatalogId(eventId, catalogId, fiel);
    }

    /**
     * Both masks are built as in the two methods above. The sort must not be null, and it is
     * passed as copies of its arrays, so native code never gets the QuerySort's own arrays.
     */
    public MobjectCursor getMobjectsForEvent(long eventId,
                                             EnumSet<FieldFlags> fields,
                                             EnumSet<CategoryFlags> categories,
                                             QuerySort sort) {
        long fiel = 0;
        for (FieldFlags f : fields) {
            fiel |= f.getValue();
        }
        long cats = CategoryFlags.NONE.getValue();
        for (CategoryFlags c : categories) {
            cats |= c.getValue();
        }
        return nativeGetMobjectsForEvent(eventId, fiel, cats,
                sort.getFieldArray(), sort.getDirectionArray());
    }

    public ParticipantEntity getParticipantForEventByIdentity(long eventId, String identity) {
        return nativeGetParticipantForEventByIdentity(eventId, identity);
    }

    public ParticipantCursor getParticipantsForEvent(long eventId) {
        return nativeGetParticipantsForEvent(eventId);
    }

    /**
     * Sort order as parallel arrays of field values and direction values, in the order added. An
     * empty sort sends empty arrays and leaves the order to native code.
     */
    public static class QuerySort {
        private long[] mFields = new long[0];
        private long[] mDirections = new long[0];

        public QuerySort() {
        }

        /**
         * Replaces both arrays with copies one slot longer, so they stay the same length and keep
         * the order of the calls; adding a field twice keeps both entries. After add(ID,
         * DESCENDING) and then add(FILE_NAME, ASCENDING), the arrays are {1, 16} and {1, 0}.
         */
        public void add(Mobject.FieldFlags field, SortDirection direction) {
            int count = mFields.length;
            long[] fields = new long[count + 1];
            long[] directions = new long[count + 1];
            System.arraycopy(mFields, 0, fields, 0, count);
            System.arraycopy(mDirections, 0, directions, 0, count);
            fields[count] = field.getValue();
            directions[count] = direction.getValue();
            mFields = fields;
            mDirections = directions;
        }

        /**
         * Returns a copy, so the caller cannot change the stored order.
         */
        long[] getDirectionArray() {
            return mDirections.clone();
        }

        long[] getFieldArray() {
            return mFields.clone();
        }
    }

    /**
     * Each sort entry sends this code to native code alongside its field value.
     */
    public enum SortDirection {
        ASCENDING(0),
        DESCENDING(1);

        private final long mValue;

        SortDirection(long value) {
            mValue = value;
        }

        public long getValue() {
            return mValue;
        }
    }
}
