package com.torbetix.standin;

import com.torbetix.agentlib.CatalogBrowser;
import com.torbetix.agentlib.Mobject.DatePart;
import com.torbetix.agentlib.Mobject.FieldFlags;
import com.torbetix.agentlib.Mobject.FilterFlags;
import com.torbetix.agentlib.NotificationManager.NotificationType;
import com.torbetix.agentlib.Status;
import com.torbetix.agentlib.internal.ThumbnailGenerator;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * Stand-in for the native catalog of the agent: the mobjects the app inserts (with the fields it
 * sets, plus what the agent adds: id, identity, ingest time, experience time), the tags, and the
 * events with their contents and participants, all kept in memory. Queries filter and sort for
 * real; thumbnails are made from the files by the library's own ThumbnailGenerator under the app's
 * cache dir. Records are maps keyed by Mobject.FieldFlags names (the ALCursor column names), or by
 * the getter names of the entity that shows them.
 */
public final class Catalog {

    static final String ID = FieldFlags.ID.name();
    static final String IDENTITY = FieldFlags.IDENTITY.name();
    static final String CATEGORY = FieldFlags.CATEGORY.name();
    static final String EXPERIENCE = FieldFlags.EXPERIENCE_TIMESTAMP.name();
    static final String INGEST = FieldFlags.INGEST_TIMESTAMP.name();
    static final String DATE_TAKEN = FieldFlags.DATE_TAKEN_TIMESTAMP.name();
    static final String LOCAL_URI = FieldFlags.LOCAL_URI.name();
    static final String MIME_TYPE = FieldFlags.MIME_TYPE.name();
    static final String SIZE_BYTES = FieldFlags.SIZE_BYTES.name();
    static final String FAVORITED = FieldFlags.FAVORITED_TIMESTAMP.name();
    static final String EVENT_ID = FieldFlags.EVENT_ID.name();
    static final String PARTICIPANT_ID = FieldFlags.PARTICIPANT_ID.name();
    /** Not a field of the agent: set on a mobject once a replication target holds it. */
    static final String REPLICATED = "standin.replicated";
    static final String DIGEST_DATE = "EXPERIENCE_DATE";
    static final String DIGEST_COUNT = "COUNT";
    static final String DERIVED = "DERIVED_LOCAL_URI_";

    /** Thumbnail edge in pixels per size class value (SMALL 16, MEDIUM 48, LARGE 64, EXTRA_LARGE 80). */
    static int pixels(long sizeClass) {
        return sizeClass == 16 ? 128 : sizeClass == 64 ? 640 : sizeClass == 80 ? 1280 : 320;
    }

    private static final long DAY_MS = 24L * 60 * 60 * 1000;
    /** A "since" smaller than this is a duration back from now, not a point in time. */
    private static final long DURATION_LIMIT = 3650 * DAY_MS;
    private static final long DESCENDING = CatalogBrowser.SortDirection.DESCENDING.getValue();

    private final AgentBackend mBackend;
    private final Map<Long, Map<String, Object>> mItems = new LinkedHashMap<>();
    private final Map<String, Long> mByKey = new HashMap<>();
    private final Map<Long, Map<String, Object>> mTags = new LinkedHashMap<>();
    private final Map<Long, Map<String, Object>> mEvents = new LinkedHashMap<>();
    private final Object mThumbLock = new Object();
    private Set<String> mScanSeen;
    private long mNextId = 1;
    private long mNextTag = 1;
    private long mNextEvent = 1;
    private long mNextParticipant = 1;

    Catalog(AgentBackend backend) {
        mBackend = backend;
    }

    // ---- ingest

    public synchronized boolean isIngested(String key) {
        if (mScanSeen != null) {
            mScanSeen.add(key);
        }
        return mByKey.containsKey(key);
    }

    public synchronized void startFullIngest() {
        mScanSeen = new HashSet<>();
    }

    /** Ends a full scan: mobjects the scan did not meet and whose file is gone leave the catalog. */
    public void endFullIngest() {
        List<Long> gone = new ArrayList<>();
        synchronized (this) {
            if (mScanSeen == null) {
                return;
            }
            for (Map<String, Object> r : mItems.values()) {
                String key = AgentBackend.str(r, LOCAL_URI);
                if (!mScanSeen.contains(key) && !new File(key).exists()) {
                    gone.add((Long) r.get(ID));
                }
            }
            mScanSeen = null;
        }
        if (!gone.isEmpty()) {
            delete(toArray(gone));
        }
    }

    /**
     * Adds a mobject made on the Java side under its key (its file path), writes ID and IDENTITY
     * back into it, and puts it in a tag per label given (bucket names).
     */
    public Status insert(Map<String, Object> mobject, String key, String[] tags) {
        synchronized (this) {
            if (mByKey.containsKey(key)) {
                return Status.DB_ALREADY_EXISTS;
            }
            long now = System.currentTimeMillis();
            File file = new File(key);
            Map<String, Object> r = new HashMap<>(mobject);
            long id = mNextId++;
            String identity = UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8)).toString();
            r.put(ID, id);
            r.put(IDENTITY, identity);
            r.put(LOCAL_URI, key);
            if (!r.containsKey(CATEGORY)) {
                r.put(CATEGORY, AgentBackend.str(r, MIME_TYPE).startsWith("video") ? 2L : 1L);
            }
            r.putIfAbsent(SIZE_BYTES, file.length());
            r.putIfAbsent(FieldFlags.FILE_NAME.name(), file.getName());
            r.putIfAbsent(FieldFlags.MODIFIED_TIMESTAMP.name(), file.lastModified());
            r.putIfAbsent(FieldFlags.CREATE_TIMESTAMP.name(), now);
            r.put(FieldFlags.INGEST_AGENT_ID.name(), AgentBackend.LOCAL_AGENT_ID);
            r.put(INGEST, now);
            r.put(FieldFlags.INGEST_TZ_OFFSET.name(), tzOffsetSeconds(now));
            r.putIfAbsent(FAVORITED, 0L);
            r.putIfAbsent(FieldFlags.BOOKMARK.name(), 0L);
            Object taken = r.get(DATE_TAKEN);
            if (taken != null) {
                r.putIfAbsent(FieldFlags.DATE_TAKEN_TZ_OFFSET.name(), tzOffsetSeconds((Long) taken));
            }
            r.put(EXPERIENCE, taken != null ? taken : r.get(FieldFlags.MODIFIED_TIMESTAMP.name()));
            mItems.put(id, r);
            mByKey.put(key, id);
            if (mScanSeen != null) {
                mScanSeen.add(key);
            }
            mobject.put(ID, id);
            mobject.put(IDENTITY, identity);
            for (String label : tags == null ? new String[0] : tags) {
                if (label != null && !label.isEmpty()) {
                    items(tagByLabel(label)).add(id);
                }
            }
        }
        mBackend.notify(NotificationType.CATALOG_CONTENT_ADDED);
        mBackend.notify(NotificationType.CATALOG_CONTENT_CHANGED);
        if (tags != null && tags.length > 0) {
            mBackend.notify(NotificationType.TAG_INFO_CHANGED);
            mBackend.notify(NotificationType.TAG_MAPPING_CHANGED);
        }
        return Status.OK;
    }

    // ---- edits

    /** The live record of a mobject, or null. */
    public synchronized Map<String, Object> record(long id) {
        return mItems.get(id);
    }

    /** Sets a field of mobjects; a new date taken also moves the experience time. */
    public Status edit(long[] ids, String field, long value) {
        Status status = Status.OK;
        synchronized (this) {
            for (long id : ids) {
                Map<String, Object> r = mItems.get(id);
                if (r == null) {
                    status = Status.INVALID_PARAM;
                    continue;
                }
                r.put(field, value);
                if (field.equals(DATE_TAKEN)) {
                    r.put(EXPERIENCE, value);
                    r.put(FieldFlags.DATE_TAKEN_TZ_OFFSET.name(), tzOffsetSeconds(value));
                }
            }
        }
        mBackend.notify(NotificationType.CATALOG_CONTENT_MODIFIED);
        mBackend.notify(NotificationType.CATALOG_CONTENT_CHANGED);
        return status;
    }

    /** Removes mobjects (from tags and events too); unknown or repeated ids give INVALID_PARAM. */
    public Status delete(long[] ids) {
        Status status = Status.OK;
        synchronized (this) {
            for (long id : ids) {
                if (mItems.remove(id) == null) {
                    status = Status.INVALID_PARAM;
                    continue;
                }
                mByKey.values().remove(id);
                for (Map<String, Object> tag : mTags.values()) {
                    items(tag).remove(id);
                }
                for (Map<String, Object> event : mEvents.values()) {
                    contents(event).remove(id);
                    refresh(event);
                }
            }
        }
        mBackend.notify(NotificationType.CATALOG_CONTENT_DELETED);
        mBackend.notify(NotificationType.CATALOG_CONTENT_CHANGED);
        mBackend.notify(NotificationType.TAG_MAPPING_CHANGED);
        mBackend.notify(NotificationType.EVENT_CONTENT_CHANGED);
        return status;
    }

    // ---- queries

    /**
     * The mobjects in the categories (mask 0 = all), passing the filters and the agent (0 = any)
     * and the condition, sorted (no sort = newest experience first) and cut to the limit (0 or
     * less = none). A mobject is replicated once the Replicator has copied it to a target.
     */
    /** Marks a mobject as held by a replication target. */
    synchronized void replicated(long id) {
        Map<String, Object> r = mItems.get(id);
        if (r != null) {
            r.put(REPLICATED, Boolean.TRUE);
        }
    }

    public synchronized List<Map<String, Object>> find(long categories, long filters, long agent,
                                                       Predicate<Map<String, Object>> where,
                                                       long[] sortFields, long[] sortDirections,
                                                       long limit) {
        boolean replicatedOnly = (filters & FilterFlags.REPLICATED.getValue()) != 0
                && (filters & FilterFlags.NOT_REPLICATED.getValue()) == 0;
        boolean notReplicatedOnly = (filters & FilterFlags.NOT_REPLICATED.getValue()) != 0
                && (filters & FilterFlags.REPLICATED.getValue()) == 0;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> r : mItems.values()) {
            if ((categories == 0 || (AgentBackend.toLong(r.get(CATEGORY)) & categories) != 0)
                    && (replicatedOnly ? r.containsKey(REPLICATED) : !(notReplicatedOnly && r.containsKey(REPLICATED)))
                    && (agent == 0 || AgentBackend.toLong(r.get(FieldFlags.INGEST_AGENT_ID.name())) == agent)
                    && (where == null || where.test(r))) {
                rows.add(r);
            }
        }
        sort(rows, sortFields, sortDirections);
        return limit > 0 && rows.size() > limit ? new ArrayList<>(rows.subList(0, (int) limit)) : rows;
    }

    static void sort(List<Map<String, Object>> rows, long[] fields, long[] directions) {
        if (fields == null || fields.length == 0) {
            fields = new long[] {FieldFlags.EXPERIENCE_TIMESTAMP.getValue()};
            directions = new long[] {DESCENDING};
        }
        Comparator<Map<String, Object>> order = null;
        for (int i = 0; i <= fields.length; i++) {
            // The last key is the id, in the direction of the key before it, so ties keep an order.
            final String name = i < fields.length ? fieldName(fields[i]) : ID;
            Comparator<Map<String, Object>> c = (a, b) -> compare(a.get(name), b.get(name));
            if (directions[Math.min(i, fields.length - 1)] == DESCENDING) {
                c = c.reversed();
            }
            order = order == null ? c : order.thenComparing(c);
        }
        Collections.sort(rows, order);
    }

    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return String.valueOf(a).compareToIgnoreCase(String.valueOf(b));
    }

    static String fieldName(long flag) {
        for (FieldFlags f : FieldFlags.values()) {
            if (f.getValue() == flag && f != FieldFlags.ALL) {
                return f.name();
            }
        }
        return "";
    }

    /** The ALCursor columns for a field mask (0 = all), in field order. */
    static String[] columns(long mask) {
        List<String> names = new ArrayList<>();
        for (FieldFlags f : FieldFlags.values()) {
            if (f != FieldFlags.ALL && (mask == 0 || (mask & f.getValue()) != 0)) {
                names.add(f.name());
            }
        }
        return names.toArray(new String[0]);
    }

    /** Only the fields of the mask, for mobjects handed out by value. */
    static Map<String, Object> project(Map<String, Object> r, long mask) {
        Map<String, Object> m = new HashMap<>();
        if (r != null) {
            for (String c : columns(mask)) {
                if (r.containsKey(c)) {
                    m.put(c, r.get(c));
                }
            }
        }
        return m;
    }

    public synchronized Map<String, Object> byIdentity(String identity) {
        for (Map<String, Object> r : mItems.values()) {
            if (identity != null && (identity.equals(r.get(IDENTITY)) || identity.equals(String.valueOf(r.get(ID))))) {
                return r;
            }
        }
        return null;
    }

    public synchronized long count(long categories) {
        return find(categories, 0, 0, null, null, null, -1).size();
    }

    public synchronized long totalBytes() {
        long total = 0;
        for (Map<String, Object> r : mItems.values()) {
            total += AgentBackend.toLong(r.get(SIZE_BYTES));
        }
        return total;
    }

    /** Start of the day, month or year (DatePart value) holding the time, in the device time zone. */
    static long partStart(long time, long part) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (part != DatePart.DAY.getValue()) {
            c.set(Calendar.DAY_OF_MONTH, 1);
            if (part == DatePart.YEAR.getValue()) {
                c.set(Calendar.MONTH, Calendar.JANUARY);
            }
        }
        return c.getTimeInMillis();
    }

    public static Predicate<Map<String, Object>> inPart(long field, long date, long part) {
        final String name = fieldName(field);
        final long start = partStart(date, part);
        return r -> r.get(name) instanceof Long && partStart((Long) r.get(name), part) == start;
    }

    public static Predicate<Map<String, Object>> inRange(long field, long start, long end) {
        final String name = fieldName(field);
        return r -> r.get(name) instanceof Long && (Long) r.get(name) >= start && (Long) r.get(name) <= end;
    }

    /** Added since the time given, or within the duration given back from now. */
    public static Predicate<Map<String, Object>> addedSince(long since) {
        final long from = since < DURATION_LIMIT ? System.currentTimeMillis() - since : since;
        return r -> AgentBackend.toLong(r.get(INGEST)) >= from;
    }

    public static final Predicate<Map<String, Object>> FAVORITES =
            r -> AgentBackend.toLong(r.get(FAVORITED)) > 0;

    /**
     * Moments from the past: mobjects added after the marker whose experience fell within three
     * days of this date in an earlier year; when there are none, every mobject added after it.
     */
    public List<Map<String, Object>> discovery(final long now, final long after, long categories, long filters,
                                               long[] sortFields, long[] sortDirections, long limit) {
        final Calendar today = Calendar.getInstance();
        today.setTimeInMillis(now);
        Predicate<Map<String, Object>> added = r -> AgentBackend.toLong(r.get(INGEST)) > after;
        List<Map<String, Object>> rows = find(categories, filters, 0, added.and(r -> {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(AgentBackend.toLong(r.get(EXPERIENCE)));
            if (c.get(Calendar.YEAR) >= today.get(Calendar.YEAR)) {
                return false;
            }
            c.set(Calendar.YEAR, today.get(Calendar.YEAR));
            return Math.abs(c.getTimeInMillis() - now) <= 3 * DAY_MS;
        }), sortFields, sortDirections, limit);
        return rows.isEmpty() ? find(categories, filters, 0, added, sortFields, sortDirections, limit) : rows;
    }

    /**
     * Distinct days, months or years of a date field with the number of mobjects in each, as
     * digest rows (EXPERIENCE_DATE = start of the part, COUNT), in the direction given.
     */
    public List<Map<String, Object>> parts(long part, long field, long categories, long filters,
                                           boolean ascending, long limit) {
        String name = fieldName(field);
        TreeMap<Long, Long> counts = new TreeMap<>();
        for (Map<String, Object> r : find(categories, filters, 0, null, null, null, -1)) {
            if (r.get(name) instanceof Long) {
                long start = partStart((Long) r.get(name), part);
                counts.put(start, counts.containsKey(start) ? counts.get(start) + 1 : 1L);
            }
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map.Entry<Long, Long> e : (ascending ? counts : counts.descendingMap()).entrySet()) {
            if (limit > 0 && rows.size() >= limit) {
                break;
            }
            Map<String, Object> row = new HashMap<>();
            row.put(DIGEST_DATE, e.getKey());
            row.put(DIGEST_COUNT, e.getValue());
            rows.add(row);
        }
        return rows;
    }

    /** The day digest: every day with content, newest first. */
    public List<Map<String, Object>> digest() {
        return parts(DatePart.DAY.getValue(), FieldFlags.EXPERIENCE_TIMESTAMP.getValue(), 0, 0, false, -1);
    }

    // ---- tags

    @SuppressWarnings("unchecked")
    private static Set<Long> items(Map<String, Object> tag) {
        return (Set<Long>) tag.get("items");
    }

    private Map<String, Object> tagByLabel(String label) {
        for (Map<String, Object> tag : mTags.values()) {
            if (label.equalsIgnoreCase(AgentBackend.str(tag, "Label"))) {
                return tag;
            }
        }
        Map<String, Object> tag = new HashMap<>();
        tag.put("TagId", mNextTag++);
        tag.put("Label", label);
        tag.put("items", new LinkedHashSet<Long>());
        mTags.put((Long) tag.get("TagId"), tag);
        return tag;
    }

    /** The tag with the label (labels are unique, case aside), made if new. */
    public long createTag(String label) {
        long id;
        synchronized (this) {
            id = (Long) tagByLabel(label).get("TagId");
        }
        mBackend.notify(NotificationType.TAG_INFO_CHANGED);
        return id;
    }

    public Status renameTag(long tagId, String label) {
        synchronized (this) {
            Map<String, Object> tag = mTags.get(tagId);
            if (tag == null) {
                return Status.NOT_FOUND;
            }
            tag.put("Label", label);
        }
        mBackend.notify(NotificationType.TAG_INFO_CHANGED);
        return Status.OK;
    }

    public Status deleteTag(long tagId) {
        synchronized (this) {
            if (mTags.remove(tagId) == null) {
                return Status.NOT_FOUND;
            }
        }
        mBackend.notify(NotificationType.TAG_INFO_CHANGED);
        mBackend.notify(NotificationType.TAG_MAPPING_CHANGED);
        return Status.OK;
    }

    /** Applies (or removes) every tag to every mobject; unknown ids give INVALID_PARAM. */
    public Status applyTags(long[] tagIds, long[] mobjectIds, boolean apply) {
        Status status = Status.OK;
        synchronized (this) {
            for (long tagId : tagIds) {
                Map<String, Object> tag = mTags.get(tagId);
                for (long id : mobjectIds) {
                    if (tag == null || !mItems.containsKey(id)) {
                        status = Status.INVALID_PARAM;
                    } else if (apply) {
                        items(tag).remove(id);
                        items(tag).add(id);
                    } else {
                        items(tag).remove(id);
                    }
                }
            }
        }
        mBackend.notify(NotificationType.TAG_MAPPING_CHANGED);
        return status;
    }

    public synchronized Set<Long> tagItems(long tagId) {
        Map<String, Object> tag = mTags.get(tagId);
        return tag == null ? Collections.<Long>emptySet() : new HashSet<>(items(tag));
    }

    /**
     * Tag summaries by label (of one mobject, or all when null): the cover (CatalogId) is the last
     * mobject tagged, and the counts are per category.
     */
    public synchronized List<Map<String, Object>> tags(Long mobjectId) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> tag : mTags.values()) {
            if (mobjectId != null && !items(tag).contains(mobjectId)) {
                continue;
            }
            Map<String, Object> row = new HashMap<>();
            long cover = 0;
            long images = 0;
            long videos = 0;
            for (long id : items(tag)) {
                long category = AgentBackend.toLong(mItems.get(id).get(CATEGORY));
                images += (category & 1) != 0 ? 1 : 0;
                videos += (category & 2) != 0 ? 1 : 0;
                cover = id;
            }
            row.put("TagId", tag.get("TagId"));
            row.put("Label", tag.get("Label"));
            row.put("CatalogId", cover);
            row.put("CountImages", images);
            row.put("CountVideos", videos);
            rows.add(row);
        }
        Collections.sort(rows, (a, b) -> compare(a.get("Label"), b.get("Label")));
        return rows;
    }

    // ---- events (stored here only: there is no event server)

    @SuppressWarnings("unchecked")
    private static Map<Long, Long> contents(Map<String, Object> event) {
        return (Map<Long, Long>) event.get("contents");
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> people(Map<String, Object> event) {
        return (List<Map<String, Object>>) event.get("participants");
    }

    /** Cover (the last content added) and the contributions of each participant. */
    private void refresh(Map<String, Object> event) {
        long cover = 0;
        for (long id : contents(event).keySet()) {
            cover = id;
        }
        event.put("CatalogId", cover);
        for (Map<String, Object> p : people(event)) {
            p.put("CountPhotos", (long) Collections.frequency(contents(event).values(), p.get("Id")));
        }
    }

    private Map<String, Object> me(Map<String, Object> event) {
        for (Map<String, Object> p : people(event)) {
            if (mBackend.userIdentity.equals(p.get("Identity"))) {
                return p;
            }
        }
        return null;
    }

    private Map<String, Object> addParticipant(Map<String, Object> event, String alias, long role) {
        Map<String, Object> p = new HashMap<>();
        p.put("Id", mNextParticipant++);
        p.put("Alias", alias);
        p.put("Identity", mBackend.userIdentity);
        p.put("Role", role);
        p.put("JoinedTimestamp", System.currentTimeMillis());
        p.put("CountPhotos", 0L);
        p.put("EventId", event.get("Id"));
        p.put("EventIdentity", event.get("Identity"));
        people(event).add(p);
        return p;
    }

    private void describe(Map<String, Object> e, String name, long start, long duration, String location,
                          String address, double lat, double lon, long radius, String passcode) {
        e.put("Label", name);
        e.put("BeginTimestamp", start);
        e.put("BeginTimezoneOffset", (long) TimeZone.getDefault().getOffset(start));
        e.put("DurationJoin", duration);
        e.put("DurationContribution", duration);
        e.put("DurationExistence", duration);
        e.put("Location", location);
        e.put("Address", address);
        e.put("Latitude", lat);
        e.put("Longitude", lon);
        e.put("Radius", radius);
        e.put("passcode", passcode == null ? "" : passcode);
        e.put("PasswordRequired", passcode == null || passcode.isEmpty() ? 0L : 1L);
    }

    /** A new event organized by this device's user; its id. */
    public long createEvent(String name, String user, long start, long duration, String location,
                            String address, double lat, double lon, long radius, String passcode) {
        long id;
        synchronized (this) {
            Map<String, Object> e = newEvent(UUID.randomUUID().toString(), user, mBackend.userIdentity);
            id = (Long) e.get("Id");
            describe(e, name, start, duration, location, address, lat, lon, radius, passcode);
        }
        mBackend.notify(NotificationType.EVENT_INFO_CHANGED);
        mBackend.notify(NotificationType.EVENT_PARTICIPANT_CHANGED);
        return id;
    }

    private Map<String, Object> newEvent(String identity, String organizer, String organizerIdentity) {
        Map<String, Object> e = new HashMap<>();
        e.put("Id", mNextEvent++);
        e.put("Identity", identity);
        e.put("contents", new LinkedHashMap<Long, Long>());
        e.put("participants", new ArrayList<Map<String, Object>>());
        Map<String, Object> p = addParticipant(e, organizer, 1);
        p.put("Identity", organizerIdentity);
        e.put("OrganizerId", p.get("Id"));
        e.put("OrganizerIdentity", organizerIdentity);
        e.put("CatalogId", 0L);
        mEvents.put((Long) e.get("Id"), e);
        return e;
    }

    private boolean mOthersMet;

    /**
     * Events that other people organize, from the system property "standin.events.nearby" that a
     * test sets: "identity,title,organizer,latitude,longitude" per event, ';' between events. The
     * agent learns of them at its first nearby query or join: each began an hour ago, is open to
     * join for four hours within 2 km, and has its organizer as its only participant.
     */
    private void meetOthers() {
        if (mOthersMet) {
            return;
        }
        mOthersMet = true;
        for (String other : System.getProperty("standin.events.nearby", "").split(";")) {
            String[] f = other.split(",");
            if (f.length == 5) {
                Map<String, Object> e = newEvent(f[0], f[2], UUID.nameUUIDFromBytes(f[2].getBytes()).toString());
                describe(e, f[1], System.currentTimeMillis() - 3600000L, 4 * 3600000L, "", "",
                        Double.parseDouble(f[3]), Double.parseDouble(f[4]), 2000, "");
            }
        }
    }

    /** Joins a known event as a participant (again visible if hidden); out[0] = its id. */
    public Status joinEvent(String identity, String user, String passcode, long[] out) {
        synchronized (this) {
            meetOthers();
            Map<String, Object> e = eventByIdentity(identity);
            if (e == null) {
                return Status.EVENT_NOT_FOUND;
            }
            out[0] = (Long) e.get("Id");
            e.remove("hidden");
            if (me(e) == null) {
                if (AgentBackend.toLong(e.get("PasswordRequired")) != 0 && !e.get("passcode").equals(passcode)) {
                    return Status.EVENT_PERMISSION_DENIED;
                }
                addParticipant(e, user, 2);
            }
        }
        mBackend.notify(NotificationType.EVENT_INFO_CHANGED);
        mBackend.notify(NotificationType.EVENT_PARTICIPANT_CHANGED);
        return Status.OK;
    }

    public Status changeEvent(long id, String name, long start, long duration, String location,
                              String address, double lat, double lon, long radius, String passcode) {
        synchronized (this) {
            Map<String, Object> e = mEvents.get(id);
            if (e == null) {
                return Status.EVENT_NOT_FOUND;
            }
            if (!mBackend.userIdentity.equals(e.get("OrganizerIdentity"))) {
                return Status.EVENT_PERMISSION_DENIED;
            }
            describe(e, name, start, duration, location, address, lat, lon, radius, passcode);
        }
        mBackend.notify(NotificationType.EVENT_INFO_CHANGED);
        return Status.OK;
    }

    public Status deleteEvent(long id) {
        synchronized (this) {
            if (mEvents.remove(id) == null) {
                return Status.EVENT_NOT_FOUND;
            }
        }
        mBackend.notify(NotificationType.EVENT_INFO_CHANGED);
        return Status.OK;
    }

    /** Hides the event with the identity, or with a null identity shows every hidden one again. */
    public Status hideEvent(String identity) {
        synchronized (this) {
            for (Map<String, Object> e : mEvents.values()) {
                if (identity == null) {
                    e.remove("hidden");
                } else if (identity.equals(e.get("Identity"))) {
                    e.put("hidden", true);
                }
            }
        }
        mBackend.notify(NotificationType.EVENT_INFO_CHANGED);
        return Status.OK;
    }

    private Map<String, Object> eventByIdentity(String identity) {
        for (Map<String, Object> e : mEvents.values()) {
            if (e.get("Identity").equals(identity)) {
                return e;
            }
        }
        return null;
    }

    /**
     * Adds catalog mobjects to an event as this user's contributions, or removes them; import
     * copies nothing, as event contents are mobjects of this catalog already.
     */
    public Status eventContents(long eventId, long[] ids, boolean add) {
        Status status = Status.OK;
        synchronized (this) {
            Map<String, Object> e = mEvents.get(eventId);
            Map<String, Object> me = e == null ? null : me(e);
            if (me == null) {
                return e == null ? Status.EVENT_NOT_FOUND : Status.EVENT_NOT_PARTICIPANT;
            }
            for (long id : ids) {
                if (!mItems.containsKey(id) || (!add && contents(e).remove(id) == null)) {
                    status = Status.EVENT_INVALID_CONTENT;
                } else if (add) {
                    contents(e).put(id, (Long) me.get("Id"));
                }
            }
            refresh(e);
        }
        mBackend.notify(NotificationType.EVENT_CONTENT_CHANGED);
        return status;
    }

    public synchronized Status importEventContents(long eventId, long[] ids) {
        Map<String, Object> e = mEvents.get(eventId);
        if (e == null) {
            return Status.EVENT_NOT_FOUND;
        }
        for (long id : ids) {
            if (!contents(e).containsKey(id)) {
                return Status.EVENT_INVALID_CONTENT;
            }
        }
        return Status.OK;
    }

    /** Visible events this user takes part in, latest start first. */
    public synchronized List<Map<String, Object>> events() {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> e : mEvents.values()) {
            if (!e.containsKey("hidden") && me(e) != null) {
                rows.add(e);
            }
        }
        Collections.sort(rows, (a, b) -> compare(b.get("BeginTimestamp"), a.get("BeginTimestamp")));
        return rows;
    }

    public synchronized Map<String, Object> event(long id) {
        return mEvents.get(id);
    }

    /** Events still open to join whose circle holds the place, neither joined nor declined. */
    public synchronized List<Map<String, Object>> eventsNear(double lat, double lon) {
        meetOthers();
        List<Map<String, Object>> rows = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Map<String, Object> e : mEvents.values()) {
            if (e.containsKey("hidden") || me(e) != null) {
                continue;
            }
            double lat2 = (Double) e.get("Latitude");
            double lon2 = (Double) e.get("Longitude");
            double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat) / 2), 2) + Math.cos(Math.toRadians(lat))
                    * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lon2 - lon) / 2), 2);
            double meters = 2 * 6371000 * Math.asin(Math.sqrt(a));
            if (meters <= (Long) e.get("Radius")
                    && now < (Long) e.get("BeginTimestamp") + (Long) e.get("DurationJoin")) {
                rows.add(e);
            }
        }
        return rows;
    }

    /** The event's mobjects, each with its EVENT_ID and PARTICIPANT_ID (the contributor). */
    public synchronized List<Map<String, Object>> eventItems(long eventId, long categories,
                                                             long[] sortFields, long[] sortDirections) {
        final Map<String, Object> e = mEvents.get(eventId);
        List<Map<String, Object>> rows = new ArrayList<>();
        if (e != null) {
            for (Map<String, Object> r : find(categories, 0, 0, x -> contents(e).containsKey(x.get(ID)),
                    sortFields, sortDirections, -1)) {
                Map<String, Object> row = new HashMap<>(r);
                row.put(EVENT_ID, eventId);
                row.put(PARTICIPANT_ID, contents(e).get(r.get(ID)));
                rows.add(row);
            }
        }
        return rows;
    }

    public synchronized List<Map<String, Object>> participants(long eventId) {
        Map<String, Object> e = mEvents.get(eventId);
        return e == null ? new ArrayList<Map<String, Object>>() : new ArrayList<>(people(e));
    }

    public String organizerAlias(Map<String, Object> event) {
        for (Map<String, Object> p : people(event)) {
            if (p.get("Id").equals(event.get("OrganizerId"))) {
                return AgentBackend.str(p, "Alias");
            }
        }
        return "";
    }

    // ---- thumbnails and computed fields

    public File thumbnailFile(long id, int pixels) {
        return new File(RuntimeEnvironment.getApplication().getCacheDir(),
                "agentlib/thumbs/" + id + "_" + pixels + ".jpg");
    }

    /**
     * Makes the thumbnail of a mobject (once; then it is kept) with ThumbnailGenerator: images
     * decoded with inSampleSize and turned by their EXIF orientation, videos from a frame, else
     * UNSUPPORTED_MIME_TYPE.
     */
    public Status thumbnail(long id, int pixels) {
        Map<String, Object> r = record(id);
        File source = new File(AgentBackend.str(r, LOCAL_URI));
        if (r == null || !source.isFile()) {
            return Status.NOT_FOUND;
        }
        File out = thumbnailFile(id, pixels);
        Status status;
        synchronized (mThumbLock) {
            if (out.exists()) {
                return Status.OK;
            }
            out.getParentFile().mkdirs();
            long value = ReflectionHelpers.callStaticMethod(ThumbnailGenerator.class, "generateThumbnail",
                    ClassParameter.from(int.class, pixels),
                    ClassParameter.from(String.class, AgentBackend.str(r, MIME_TYPE)),
                    ClassParameter.from(String.class, source.getPath()),
                    ClassParameter.from(String.class, out.getPath()),
                    ClassParameter.from(long[].class, new long[2]));
            status = AgentBackend.status(value);
            if (status != Status.OK) {
                out.delete();
            }
        }
        if (status == Status.OK) {
            mBackend.notify(NotificationType.LOCAL_BLOB_LOCATION_INFO_CHANGED);
        }
        return status;
    }

    /**
     * A field of a record: derived URIs are the thumbnails made so far (a cover's, for tags and
     * events, is made when asked for); other fields as stored.
     */
    public Object value(Map<String, Object> r, String key) {
        if (key.startsWith(DERIVED) && r.get(ID) instanceof Long) {
            String size = key.substring(DERIVED.length());
            int pixels = pixels(size.equals("SMALL") ? 16 : size.equals("LARGE") ? 64 : size.equals("EXTRA_LARGE") ? 80 : 48);
            File file = thumbnailFile((Long) r.get(ID), pixels);
            return file.exists() ? file.getPath() : "";
        }
        if (key.equals("DerivedLocalUri")) {
            long cover = AgentBackend.toLong(r.get("CatalogId"));
            return cover > 0 && thumbnail(cover, pixels(48)) == Status.OK ? thumbnailFile(cover, pixels(48)).getPath() : "";
        }
        return r.get(key);
    }

    static long tzOffsetSeconds(long time) {
        return TimeZone.getDefault().getOffset(time) / 1000;
    }

    static long[] toArray(List<Long> ids) {
        long[] a = new long[ids.size()];
        for (int i = 0; i < a.length; i++) {
            a[i] = ids.get(i);
        }
        return a;
    }

    public synchronized String summary() {
        StringBuilder sb = new StringBuilder();
        sb.append("mobjects: ").append(mItems.size()).append(" (images ").append(count(1))
                .append(", videos ").append(count(2)).append(")\n");
        for (Map<String, Object> t : tags(null)) {
            sb.append("tag ").append(t.get("TagId")).append(' ').append(t.get("Label")).append(": ")
                    .append(t.get("CountImages")).append(" images, ").append(t.get("CountVideos")).append(" videos\n");
        }
        for (Iterator<Map<String, Object>> it = mEvents.values().iterator(); it.hasNext(); ) {
            Map<String, Object> e = it.next();
            sb.append("event ").append(e.get("Id")).append(' ').append(e.get("Label")).append(": ")
                    .append(contents(e).size()).append(" items, ").append(people(e).size()).append(" participants\n");
        }
        return sb.toString();
    }
}
