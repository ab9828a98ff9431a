package com.torbetix.standin;

import com.torbetix.agentlib.ALCursor;
import com.torbetix.agentlib.CatalogBrowser;
import com.torbetix.agentlib.Mobject;
import com.torbetix.agentlib.MobjectLocationAgent;
import com.torbetix.agentlib.TagsCursor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the native queries of {@link CatalogBrowser}, answered from the {@link Catalog} as
 * ALCursors whose columns are the fields asked for (digest rows: EXPERIENCE_DATE, COUNT).
 * Locality is ignored: every mobject is on this device.
 */
@Implements(CatalogBrowser.class)
public class ShadowCatalogBrowser {

    static final String[] DIGEST_COLUMNS = {Catalog.DIGEST_DATE, Catalog.DIGEST_COUNT};

    private static Catalog catalog() {
        return AgentBackend.get().catalog;
    }

    private static ALCursor cursor(List<Map<String, Object>> rows, String[] columns) {
        return AgentBackend.get().cursor(ALCursor.class, rows, columns);
    }

    private static ALCursor cursor(List<Map<String, Object>> rows, long fields) {
        return cursor(rows, Catalog.columns(fields));
    }

    @Implementation
    protected static long nativeCountMobjects(long categories, long localities, long filters) {
        return catalog().find(categories, filters, 0, null, null, null, -1).size();
    }

    @Implementation
    protected static ALCursor nativeGetAllMobjects(long fields, long categories, long localities, long filters,
                                                   long[] fieldSorts, long[] directionSorts, long limit) {
        return cursor(catalog().find(categories, filters, 0, null, fieldSorts, directionSorts, limit), fields);
    }

    @Implementation
    protected static ALCursor nativeGetDigestSummary() {
        return cursor(catalog().digest(), DIGEST_COLUMNS);
    }

    @Implementation
    protected static ALCursor nativeGetDiscoveryMobjects(long now, long lastChange, long fields,
                                                         long categories, long localities, long filters,
                                                         long[] fieldSorts, long[] directionSorts, long limit) {
        return cursor(catalog().discovery(now, lastChange, categories, filters, fieldSorts, directionSorts, limit), fields);
    }

    /** Distinct parts, oldest first when the first sort direction is ascending, else newest first. */
    @Implementation
    protected static ALCursor nativeGetDistinctDateParts(long datePart, long dateField, long categories,
                                                         long localities, long filters, long[] fieldSorts,
                                                         long[] directionSorts, long limit) {
        boolean ascending = directionSorts.length > 0
                && directionSorts[0] == CatalogBrowser.SortDirection.ASCENDING.getValue();
        return cursor(catalog().parts(datePart, dateField, categories, filters, ascending, limit), DIGEST_COLUMNS);
    }

    @Implementation
    protected static ALCursor nativeGetFavoritedMobjects(long fields, long categories, long localities, long filters,
                                                         long[] fieldSort, long[] directionSort, long limit) {
        return cursor(catalog().find(categories, filters, 0, Catalog.FAVORITES, fieldSort, directionSort, limit), fields);
    }

    @Implementation
    protected static Mobject nativeGetMobjectByCatalogId(long id, long fields) {
        Map<String, Object> r = catalog().record(id);
        return r == null ? null : AgentBackend.get().wrap(Mobject.class, Catalog.project(r, fields));
    }

    @Implementation
    protected static Mobject nativeGetMobjectByIdentity(String identity, long fields) {
        Map<String, Object> r = catalog().byIdentity(identity);
        return r == null ? null : AgentBackend.get().wrap(Mobject.class, Catalog.project(r, fields));
    }

    /** The original's path while the file is on this device, else "". */
    @Implementation
    protected static String nativeGetMobjectLocalUri(String identity) {
        String path = AgentBackend.str(catalog().byIdentity(identity), Catalog.LOCAL_URI);
        return !path.isEmpty() && new File(path).isFile() ? path : "";
    }

    /** This device is the only place: it ingested the mobject and holds it as the primary copy. */
    @Implementation
    protected static List nativeGetMobjectLocationInfo(long mobjectId) {
        List<MobjectLocationAgent> places = new ArrayList<>();
        if (catalog().record(mobjectId) != null) {
            Map<String, Object> agent = AgentBackend.get().localAgent();
            agent.put("isIngestor", AgentBackend.toLong(catalog().record(mobjectId).get("INGEST_AGENT_ID")) == AgentBackend.LOCAL_AGENT_ID);
            agent.put("getPercentStored", nativeGetMobjectLocalUri(String.valueOf(mobjectId)).isEmpty() ? 0L : 100L);
            agent.put("getReplicaPurpose", ReflectionHelpers.getField(MobjectLocationAgent.ReplicaPurpose.PRIMARY, "mValue"));
            places.add(AgentBackend.get().wrap(MobjectLocationAgent.class, agent));
        }
        return places;
    }

    @Implementation
    protected static ALCursor nativeGetMobjectsByDateRange(long dateRangeField, long dateRangeStart, long dateRangeEnd,
                                                           long fields, long categories, long localities, long filters,
                                                           long[] sortTypes, long[] sortDirections, long limit) {
        return cursor(catalog().find(categories, filters, 0, Catalog.inRange(dateRangeField, dateRangeStart, dateRangeEnd),
                sortTypes, sortDirections, limit), fields);
    }

    @Implementation
    protected static ALCursor nativeGetMobjectsByDateRangeAndPart(long dateRangeField, long date, long datePart,
                                                                  long fields, long categories, long localities,
                                                                  long filters, long[] sortTypes,
                                                                  long[] sortDirections, long limit) {
        return cursor(catalog().find(categories, filters, 0, Catalog.inPart(dateRangeField, date, datePart),
                sortTypes, sortDirections, limit), fields);
    }

    @Implementation
    protected static ALCursor nativeGetMobjectsForTag(long tag, long fields, long categories, long localities,
                                                      long filters, long[] fieldSort, long[] directionSort, long limit) {
        final Set<Long> members = catalog().tagItems(tag);
        return cursor(catalog().find(categories, filters, 0, r -> members.contains(r.get(Catalog.ID)),
                fieldSort, directionSort, limit), fields);
    }

    @Implementation
    protected static ALCursor nativeGetRecentlyAddedMobjects(long range, long fields, long categories,
                                                             long localities, long filters, long[] fieldSort,
                                                             long[] sortDirection, long limit) {
        return cursor(catalog().find(categories, filters, 0, Catalog.addedSince(range), fieldSort, sortDirection, limit),
                fields);
    }

    @Implementation
    protected static TagsCursor nativeGetTags(long localities) {
        return AgentBackend.get().liveCursor(TagsCursor.class, () -> catalog().tags(null));
    }
}
