package com.torbetix.standin;

import com.torbetix.agentlib.AgentCursor;
import com.torbetix.agentlib.ContentBrowser;
import com.torbetix.agentlib.DigestCursor;
import com.torbetix.agentlib.Mobject;
import com.torbetix.agentlib.MobjectCursor;
import com.torbetix.agentlib.MobjectEntity;
import com.torbetix.agentlib.TagsCursor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the native queries of {@link ContentBrowser} that the app makes, answered from the
 * {@link Catalog} as entity cursors. Parameters come as masks or as a BrowserParameters handle.
 */
@Implements(ContentBrowser.class)
public class ShadowContentBrowser {

    private static Catalog catalog() {
        return AgentBackend.get().catalog;
    }

    private static MobjectCursor cursor(List<Map<String, Object>> rows) {
        return AgentBackend.get().cursor(MobjectCursor.class, rows, null);
    }

    private static List<Map<String, Object>> all(long parameters) {
        long[] p = ShadowBrowserParameters.of(parameters);
        return catalog().find(p[ShadowBrowserParameters.CATEGORIES], p[ShadowBrowserParameters.FILTERS],
                p[ShadowBrowserParameters.AGENT], null, null, null, -1);
    }

    /**
     * Agents holding content not yet replicated: this device, unless it is a target or has none, and
     * the other devices of the mesh that hold photos not backed up.
     */
    private static List<Map<String, Object>> agentsForReplication(long parameters) {
        List<Map<String, Object>> agents = new ArrayList<>();
        Map<String, Object> local = AgentBackend.get().localAgent();
        if (!Boolean.TRUE.equals(local.get("isReplicationTarget")) && !all(parameters).isEmpty()) {
            agents.add(local);
        }
        for (Map<String, Object> other : AgentBackend.get().otherAgents()) {
            if (!Boolean.TRUE.equals(other.get("isReplicationTarget")) && AgentBackend.toLong(other.get("countNotReplicated")) > 0) {
                agents.add(other);
            }
        }
        return agents;
    }

    /** The photos that the agent the parameters name, another of the mesh, holds not backed up, if they are asked for. */
    private static long elsewhere(long parameters) {
        long[] p = ShadowBrowserParameters.of(parameters);
        if ((p[ShadowBrowserParameters.FILTERS] & Mobject.FilterFlags.NOT_REPLICATED.getValue()) != 0) {
            for (Map<String, Object> other : AgentBackend.get().otherAgents()) {
                if (AgentBackend.toLong(other.get("getId")) == p[ShadowBrowserParameters.AGENT]) {
                    return AgentBackend.toLong(other.get("countNotReplicated"));
                }
            }
        }
        return 0;
    }

    @Implementation
    protected static long nativeCountMobjects(long parameters) {
        return all(parameters).size() + elsewhere(parameters);
    }

    @Implementation
    protected static long nativeCountMobjectsOld(long cats, long localities, long filters) {
        return catalog().find(cats, filters, 0, null, null, null, -1).size();
    }

    /** The mobject of the catalog id, with the fields asked for; null when the catalog has none. */
    @Implementation
    protected static MobjectEntity nativeGetMobjectByCatalogIdOld(long catalogId, long fields) {
        Map<String, Object> r = catalog().record(catalogId);
        return r == null ? null : AgentBackend.get().wrap(MobjectEntity.class, Catalog.project(r, fields));
    }

    @Implementation
    protected static MobjectCursor nativeGetMobjects(long parameters) {
        return cursor(all(parameters));
    }

    @Implementation
    protected static MobjectCursor nativeGetMobjectsOld(long fields, long cats, long localities, long filters,
                                                        long[] sortFields, long[] sortDirections, long limit) {
        return cursor(catalog().find(cats, filters, 0, null, sortFields, sortDirections, limit));
    }

    @Implementation
    protected static MobjectCursor nativeGetMobjectsRecentlyAddedOld(long since, long fields, long cats,
                                                                     long localities, long filters, long[] sortFields,
                                                                     long[] sortDirections, long limit) {
        return cursor(catalog().find(cats, filters, 0, Catalog.addedSince(since), sortFields, sortDirections, limit));
    }

    @Implementation
    protected static MobjectCursor nativeGetMobjectsFavoritedOld(long fields, long cats, long localities,
                                                                 long filters, long[] sortField,
                                                                 long[] sortDirection, long limit) {
        return cursor(catalog().find(cats, filters, 0, Catalog.FAVORITES, sortField, sortDirection, limit));
    }

    @Implementation
    protected static MobjectCursor nativeGetMobjectsByDateRangeAndPartOld(long dateField, long date, long part,
                                                                          long fields, long categories,
                                                                          long localities, long filters,
                                                                          long[] sortFields, long[] sortDirections,
                                                                          long limit) {
        return cursor(catalog().find(categories, filters, 0, Catalog.inPart(dateField, date, part),
                sortFields, sortDirections, limit));
    }

    @Implementation
    protected static MobjectCursor nativeGetMobjectsForTagOld(long tagId, long fields, long cats, long localities,
                                                              long filters, long[] sortFields,
                                                              long[] sortDirections, long limit) {
        final Set<Long> members = catalog().tagItems(tagId);
        return cursor(catalog().find(cats, filters, 0, r -> members.contains(r.get(Catalog.ID)),
                sortFields, sortDirections, limit));
    }

    @Implementation
    protected static MobjectCursor nativeGetMobjectsForDiscoveryOld(long start, long after, long fields, long cats,
                                                                    long localities, long filters,
                                                                    long[] sortFields, long[] sortDirections,
                                                                    long limit) {
        return cursor(catalog().discovery(start, after, cats, filters, sortFields, sortDirections, limit));
    }

    @Implementation
    protected static DigestCursor nativeGetDigestSummary() {
        return AgentBackend.get().cursor(DigestCursor.class, catalog().digest(), null);
    }

    @Implementation
    protected static long nativeCountAgentsForReplication(long parameters) {
        return agentsForReplication(parameters).size();
    }

    @Implementation
    protected static AgentCursor nativeGetAgentsForReplication(long parameters) {
        return AgentBackend.get().cursor(AgentCursor.class, agentsForReplication(parameters), null);
    }

    @Implementation
    protected static TagsCursor nativeGetTagsForMobject(long mobjectId, long parameters) {
        return AgentBackend.get().liveCursor(TagsCursor.class, () -> catalog().tags(mobjectId));
    }
}
