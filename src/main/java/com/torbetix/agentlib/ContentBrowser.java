/*
 * Answers content queries (counts, cursors over mobjects, single entities, tags, a digest summary
 * and agents for replication) by forwarding each call to a static native method through one shared
 * instance from the package-private getInstance. There are two calling styles. Current methods
 * hand native code the pointer from a BrowserParameters object. Deprecated overloads take EnumSets
 * of field, category, locality and filter flags plus a QuerySort and a limit, OR each set into a
 * long mask, and call the matching native method whose name ends in Old. Shorter deprecated
 * overloads fill in defaults (locality ANY, filter NONE, NO_LIMIT, an empty QuerySort or
 * DEFAULT_RECENT_RANGE) and delegate to the longest overload of the same name, so flag folding
 * happens in one place per query kind.
 */
package com.torbetix.agentlib;

import com.torbetix.agentlib.Mobject.CategoryFlags;
import com.torbetix.agentlib.Mobject.FieldFlags;
import com.torbetix.agentlib.Mobject.FilterFlags;

import java.util.EnumSet;

/**
 * Has no instance fields, so each call on the shared instance is independent of earlier ones.
 * Results come straight back from native code; the Java side adds no caching, no locking and no
 * argument checks beyond the dereferences needed to read enum values and pointers.
 */
public class ContentBrowser {
   //
    // Static
    //
    private static ContentBrowser sInstance = new ContentBrowser();
    /**
     * Passed as the limit argument by every deprecated overload that does not take one. The value
     * -1 reaches native code unchanged, so editing it changes the meaning of all of those calls at
     * once.
     */
    private static long NO_LIMIT = -1;
    /**
     * 72 * 60 * 60 * 1000 = 259,200,000, the number of milliseconds in 72 hours; the 72L literal
     * makes the product a long. The two getMobjectsRecentlyAdded overloads without a since
     * argument pass this value in the sinceDate position.
     */
    private static long DEFAULT_RECENT_RANGE = 72L * 60 * 60 * 1000;  // 3 days
    /**
     * The native entry points form two families. Those whose last argument is a single long
     * parameters receive BrowserParameters.getNativePtr(). Those ending in Old receive flag masks,
     * parallel sort arrays and a limit built by the deprecated overloads below. All are static, so
     * the shared instance contributes nothing to the native call.
     */
    private static native long nativeCountAgentsForReplication(long parameters);
    private static native long nativeCountDigestSummary();
    private static native long nativeCountMobjects(long parameters);
    private static native long nativeCountMobjectsFavorited(long parameters);
    private static native long nativeCountMobjectsForAnyTag(long[] tagIds, long parameters);
    private static native long nativeCountMobjectsForDateRange(
            long fields, long start, long end, long parameters);
    private static native long nativeCountMobjectsForDateRangeByPart(
            long fields, long date, long part, long parameters);
    private static native long nativeCountMobjectsForDiscovery(
            long start, long end, long part, long after, long parameters);
    private static native long nativeCountMobjectsForTag(long tagId, long parameters);
    /**
     * This count variant takes only category, locality and filter masks; no projection or sort is
     * sent because only a number comes back.
     */
    private static native long nativeCountMobjectsOld(long cats, long localities, long filters);
    private static native long nativeCountMobjectsRecentlyAdded(
            long since, long parameters);
    private static native long nativeCountTags(long parameters);
    private static native long nativeCountTagsForMobject(long id, long parameters);
    private static native AgentCursor nativeGetAgentsForReplication(long parameters);
    private static native DigestCursor nativeGetDigestSummary();
    private static native MobjectEntity nativeGetMobjectByCatalogId(long catalogId,
            long parameters);
    private static native MobjectEntity nativeGetMobjectByCatalogIdOld(long catalogId,
            long fields);
    private static native MobjectEntity nativeGetMobjectByIdentity(String id, long parameters);
    private static native MobjectEntity nativeGetMobjectByIdentityOld(String id, long fields);
    private static native String nativeGetMobjectLocalUri(String mobjectIdentifier);
    private static native MobjectCursor nativeGetMobjects(long parameters);
    /**
     * The argument order is date field, date, part, projection mask, categories, localities,
     * filters, sort fields, sort directions, limit. Every mask is a plain long, so swapping two of
     * them in a caller still compiles; the positions must match exactly.
     */
    private static native MobjectCursor nativeGetMobjectsByDateRangeAndPartOld(long dateField,
            long date, long part, long fields, long categories, long localities, long filters,
            long[] sortFields, long[] sortDirections, long limit);
    private static native MobjectCursor nativeGetMobjectsByDateRangeOld(long dateField,
            long dateRangeStart, long dateRangeEnd, long fields, long categories,
            long localities, long filters, long[] sortFields, long[] sortDirections, long limit);
    private static native MobjectCursor nativeGetMobjectsFavorited(long parameters);
    private static native MobjectCursor nativeGetMobjectsFavoritedOld(long fields, long cats,
            long localities, long filters, long[] sortField, long[] sortDirection, long limit);
    private static native MobjectCursor nativeGetMobjectsForAnyTag(long[] tags, long parameters);
    private static native MobjectCursor nativeGetMobjectsForAnyTagOld(
            long[] tagIds, long fields, long cats, long localities, long filters,
            long[] sortFields, long[] sortDirections, long limit);
    private static native MobjectCursor nativeGetMobjectsForDateRange(long field, long start,
            long end, long parameters);
    private static native MobjectCursor nativeGetMobjectsForDateRangeByPart(long field,
            long date, long part, long parameters);
    private static native MobjectCursor nativeGetMobjectsForDiscovery(long start, long end,
            long part, long after, long parameters);
    /**
     * Takes a start and an after value, but unlike nativeGetMobjectsForDiscovery it takes no end
     * and no date part.
     */
    private static native MobjectCursor nativeGetMobjectsForDiscoveryOld(
            long start, long after, long fields, long cats, long localities,
            long filters, long[] sortFields, long[] sortDirections, long limit);
    private static native MobjectCursor nativeGetMobjectsForTag(long tagId, long parameters);
    private static native MobjectCursor nativeGetMobjectsForTagOld(long tagId, long fields,
            long cats, long localities, long filters, long[] sortFields,
            long[] sortDirections, long limit);
    private static native MobjectCursor nativeGetMobjectsOld(long fields, long cats, long localities,
            long filters, long[] sortFields, long[] sortDirections, long limit);
    private static native MobjectCursor nativeGetMobjectsRecentlyAdded(long since, long parameters);
    private static native MobjectCursor nativeGetMobjectsRecentlyAddedOld(
            long since, long fields, long cats, long localities, long filters,
            long[] sortFields, long[] sortDirections, long limit);
    private static native TagsCursor nativeGetTags(long parameters);
    private static native TagsCursor nativeGetTagsForMobject(long mobjectId, long parameters);
    /**
     * Takes only the mobject id, with no parameters pointer and no masks.
     */
    private static native TagsCursor nativeGetTagsForMobjectOld(long mobjectId);
    /**
     * Takes only a locality mask; both deprecated getTags overloads build that mask.
     */
    private static native TagsCursor nativeGetTagsOld(long localities);

    /**
     * @return the global instance of ContentBrowser.
     */
    static ContentBrowser getInstance() {
        return sInstance;
    }

    /**
     * This class should be a singleton so make the constructor private.
     */
    private ContentBrowser() {
        // nothing
    }

    /**
     * Like every current-style method, this reads the native pointer from parameters at call time.
     * A null parameters throws NullPointerException before native code is reached.
     */
    public long countAgentsForReplication(BrowserParameters parameters) {
        return nativeCountAgentsForReplication(parameters.getNativePtr());
    }

    /**
     * Takes no arguments at all, so the digest count cannot be narrowed from the Java side.
     */
    public long countDigestSummary() {
        return nativeCountDigestSummary();
    }

    public long countMobjects(BrowserParameters parameters) {
        return nativeCountMobjects(parameters.getNativePtr());
    }

    /** @deprecated */
    @Deprecated
    public long countMobjects(EnumSet<Mobject.CategoryFlags> categories) {
        // Supplies locality ANY and filter NONE and leaves the mask building to the three-set
        // overload.
        return countMobjects(categories, EnumSet.of(Mobject.LocalityFlags.ANY),
                EnumSet.of(Mobject.FilterFlags.NONE));
    }

    /** @deprecated */
    @Deprecated
    public long countMobjects(EnumSet<Mobject.CategoryFlags> categories,
                              EnumSet<Mobject.LocalityFlags> localities,
                              EnumSet<Mobject.FilterFlags> filters) {
        // Each mask starts from a base flag's value and ORs in every member of the set. For
        // categories the base is NONE, so an empty set sends NONE's value alone. A null set throws
        // NullPointerException at the loop. EnumSet holds no duplicates, and a repeated OR would
        // change nothing anyway.
        long cats = Mobject.CategoryFlags.NONE.getValue();
        for (Mobject.CategoryFlags f : categories) {
            cats |= f.getValue();
        }
        // The locality mask starts from ANY rather than from 0, so ANY's bits are present in locs
        // whatever the caller passes. For example, a set holding only some locality L sends ANY |
        // L.
        long locs = Mobject.LocalityFlags.ANY.getValue();
        for (Mobject.LocalityFlags f : localities) {
            locs |= f.getValue();
        }
        // The filter mask starts from NONE's value, the same base the category mask uses for its
        // own enum.
        long fils = Mobject.FilterFlags.NONE.getValue();
        for (Mobject.FilterFlags f : filters) {
            fils |= f.getValue();
        }
        // This goes to the Old native method rather than nativeCountMobjects because there is no
        // BrowserParameters on this path.
        return nativeCountMobjectsOld(cats, locs, fils);
    }

    public long countMobjectsFavorited(BrowserParameters parameters) {
        return nativeCountMobjectsFavorited(parameters.getNativePtr());
    }

    /**
     * tagIds is handed to native code as the same array object, with no copy and no check of its
     * length or contents.
     */
    public long countMobjectsForAnyTag(long[] tagIds, BrowserParameters parameters) {
        return nativeCountMobjectsForAnyTag(tagIds, parameters.getNativePtr());
    }

    public long countMobjectsForDateRange(Mobject.FieldFlags dateRangeField,
                                          long dateRangeStart,
                                          long dateRangeEnd,
                                          BrowserParameters parameters) {
        // The date field enum is reduced to its numeric value. dateRangeStart and dateRangeEnd go
        // through as raw longs with no ordering check, so a start after the end is passed as
        // given.
        return nativeCountMobjectsForDateRange(dateRangeField.getValue(), dateRangeStart,
                dateRangeEnd, parameters.getNativePtr());
    }

    public long countMobjectsForDateRangeByPart(Mobject.FieldFlags dateField,
                                                long date,
                                                Mobject.DatePart part,
                                                BrowserParameters parameters) {
        // Both dateField and part are dereferenced for getValue, so a null in either throws
        // NullPointerException here.
        return nativeCountMobjectsForDateRangeByPart(dateField.getValue(), date,
                part.getValue(), parameters.getNativePtr());
    }

    public long countMobjectsForDiscovery(long start,
                                          long end,
                                          Mobject.DatePart part,
                                          long after,
                                          BrowserParameters parameters) {
        // start, end and after are raw longs passed in that order, and only part is converted;
        // swapping two of the longs would still compile.
        return nativeCountMobjectsForDiscovery(start, end,
                part.getValue(), after, parameters.getNativePtr());
    }

    public long countMobjectsForTag(long tagId, BrowserParameters parameters) {
        return nativeCountMobjectsForTag(tagId, parameters.getNativePtr());
    }

    public long countMobjectsRecentlyAdded(long since, BrowserParameters parameters) {
        return nativeCountMobjectsRecentlyAdded(since, parameters.getNativePtr());
    }

    public long countTags(BrowserParameters parameters) {
        return nativeCountTags(parameters.getNativePtr());
    }

    public long countTagsForMobject(long mobjectId, BrowserParameters parameters) {
        // mobjectId is passed through unchanged; this method does not check whether that mobject
        // exists.
        return nativeCountTagsForMobject(mobjectId, parameters.getNativePtr());
    }

    public AgentCursor getAgentsForReplication(BrowserParameters parameters) {
        // Returns whatever cursor object native code builds; nothing on the Java side wraps or
        // inspects it.
        return nativeGetAgentsForReplication(parameters.getNativePtr());
    }

    /** @deprecated */
    @Deprecated
    public MobjectCursor getAllMobjects(final EnumSet<Mobject.FieldFlags> fields,
                                        final EnumSet<Mobject.CategoryFlags> categories,
                                        final QuerySort sort) {
        // This is the narrowest getAllMobjects overload. It supplies locality ANY, filter NONE and
        // NO_LIMIT, and funnels into the six-argument version, which does all the flag folding.
        return getAllMobjects(fields, categories,
                EnumSet.of(Mobject.LocalityFlags.ANY),
                EnumSet.of(Mobject.FilterFlags.NONE), sort, NO_LIMIT);
    }

    /** @deprecated */
    @Deprecated
    public MobjectCursor getAllMobjects(final EnumSet<Mobject.FieldFlags> fields,
                                        final EnumSet<Mobject.CategoryFlags> categories,
                                        final QuerySort sort,
                                        long limit) {
        // Same defaults as the three-argument form, except that the caller's limit replaces
        // NO_LIMIT.
        return getAllMobjects(fields, categories,
                EnumSet.of(Mobject.LocalityFlags.ANY),
                EnumSet.of(Mobject.FilterFlags.NONE), sort, limit);
    }

    /** @deprecated */
    @Deprecated
    public MobjectCursor getAllMobjects(final EnumSet<Mobject.FieldFlags> fields,
                                        final EnumSet<Mobject.CategoryFlags> categories,
                                        final EnumSet<Mobject.FilterFlags> filters,
                                        final QuerySort sort) {
        // Keeps the caller's filters and supplies locality ANY and NO_LIMIT.
        return getAllMobjects(fields, categories, EnumSet.of(Mobject.LocalityFlags.ANY),
                filters, sort, NO_LIMIT);
    }

    /** @deprecated */
    @Deprecated
    public MobjectCursor getAllMobjects(final EnumSet<Mobject.FieldFlags> fields,
                                        final EnumSet<Mobject.CategoryFlags> categories,
                                        final EnumSet<Mobject.LocalityFlags> localities,
                                        final QuerySort sort,
                                        long limit) {
        // Keeps the caller's localities and limit and supplies filter NONE.
        return getAllMobjects(fields, categories, localities,
                EnumSet.of(Mobject.FilterFlags.NONE), sort, limit);
    }

    /** @deprecated */
    @Deprecated
    public MobjectCursor getAllMobjects(final EnumSet<Mobject.FieldFlags> fields,
                                        final EnumSet<Mobject.CategoryFlags> categories,
                                        final EnumSet<Mobject.LocalityFlags> localities,
                                        final EnumSet<Mobject.FilterFlags> filters,
                                        final QuerySort sort,
                                        long limit) {
        // The four masks are built as in countMobjects: categories from NONE, filters from NONE
        // and localities from ANY. Each loop ORs in the values of its set.
        long cats = Mobject.CategoryFlags.NONE.getValue();
        for (CategoryFlags c : categories) {
            cats |= c.getValue();
        }
        long fiels = Mobject.FilterFlags.NONE.getValue();
        for (FilterFlags f : filters) {
            fiels |= f.getValue();
        }
        // The field mask starts at 0 rather than at a named base, so an empty field set sends 0.
        // For instance, two fields with values 1 and 4 give a mask of 5.
        long fiel = 0;
        for (FieldFlags f : fields) {
            fiel |= f.getValue();
        }
        long locs = Mobject.LocalityFlags.ANY.getValue();
        for (Mobject.LocalityFlags f : localities) {
            locs |= f.getValue();
        }
        // The sort arrays are fresh clones from QuerySort, so later add calls on the same
        // QuerySort do not change what this call sent. A null sort throws NullPointerException
        // here, after all four masks are built.
        return nativeGetMobjectsOld(fiel, cats, locs, fiels, sort.getFieldArray(),
                sort.getDirectionArray(), limit);
    }

    public DigestCursor getDigestSummary() {
        // Like countDigestSummary, this takes no arguments and forwards straight to native code.
        return nativeGetDigestSummary();
    }

    public MobjectEntity getMobjectByCatalogId(long catalogId, BrowserParameters parameters) {
        return nativeGetMobjectByCatalogId(catalogId, parameters.getNativePtr());
    }

    /** @deprecated */
    @Deprecated
    public MobjectEntity getMobjectByCatalogId(long catalogId, EnumSet<FieldFlags> fields) {
        // Only a field mask is built; this catalog lookup sends no category, locality or filter
        // mask.
        long fels = 0;
        for (FieldFlags c : fields) {
            fels |= c.getValue();
        }
        return nativeGetMobjectByCatalogIdOld(catalogId, fels);
    }

    /** @deprecated */
    @Deprecated
    public MobjectEntity getMobjectByIdentity(String identifier) {
        // Requests every field by passing FieldFlags.ALL's value as the mask, instead of folding a
        // caller's set.
        return nativeGetMobjectByIdentityOld(identifier,
                Mobject.FieldFlags.ALL.getValue());
    }

    public MobjectEntity getMobjectByIdentity(String identifier, BrowserParameters parameters) {
        return nativeGetMobjectByIdentity(identifier, parameters.getNativePtr());
    }

    /** @deprecated */
    @Deprecated
    public MobjectEntity getMobjectByIdentity(String identifier, EnumSet<FieldFlags> fields) {
        // The same field folding as the catalog-id overload: the mask starts at 0, so an empty set
        // sends 0.
        long fels = 0;
        for (FieldFlags c : fields) {
            fels |= c.getValue();
        }
        return nativeGetMobjectByIdentityOld(identifier, fels);
    }

    public MobjectCursor getMobjects(BrowserParameters parameters) {
        // This is the general current-style query; the date, tag, favorite and discovery variants
        // below use the same parameters pointer pattern.
        return nativeGetMobjects(parameters.getNativePtr());
    }

    /** @deprecated */
    @Deprecated
    public MobjectCursor getMobjectsByDateRange(Mobject.FieldFlags dateField,
                                                long dateRangeStart,
                                                long dateRangeEnd,
                                                EnumSet<FieldFlags> fieldProjection,
                                                EnumSet<CategoryFlags> categories,
                                                QuerySort sort) {
        // Supplies locality ANY, filter NONE and NO_LIMIT, and keeps the date field, range,
        // projection, categories and sort.
        return getMobjectsByDateRange(dateField, dateRangeStart, dateRangeEnd,
                fieldProjection, categories, EnumSet.of(Mobject.LocalityFlags.ANY),
                EnumSet.of(Mobject.FilterFlags.NONE), sort, NO_LIMIT);
    }

    /** @deprecated */
    @Deprecated
    public MobjectCursor getMobjectsByDateRange(Mobject.FieldFlags dateField,
                                                long dateRangeStart,
                                                long dateRangeEnd,
                                                EnumSet<FieldFlags> fieldProjection,
                                                EnumSet<CategoryFlags> categories,
                                                QuerySort sort,
                                                long limit) {
        // Same defaults as the six-argument form, except that the caller's limit is kept.
        return getMobjectsByDateRange(dateField, dateRangeStart, dateRangeEnd,
                fieldProjection, categories,
                EnumSet.of(Mobject.LocalityFlags.ANY),
                EnumSet.of(Mobject.FilterFlags.NONE), sort, limit);
    }

    /** @deprecated */
    @Deprecated
    public MobjectCursor getMobjectsByDateRange(Mobject.FieldFlags dateField,
                                                long dateRangeStart,
                                                long dateRangeEnd,
                                                EnumSet<FieldFlags> fieldProjection,
                                                EnumSet<CategoryFlags> categories,
                                                EnumSet<Mobject.FilterFlags> filters,
                                                QuerySort sort) {
        // Keeps the caller's filters and supplies locality ANY and NO_LIMIT.
        return getMobjectsByDateRange(dateField, dateRangeStart, dateRangeEnd, fieldProjection,
                categories, EnumSet.of(Mobject.LocalityFlags.ANY), filters, sort, NO_LIMIT);
    }

    /** @deprecated */
    @Deprecated
    public MobjectCursor getMobjectsByDateRange(Mobject.FieldFlags dateField,
                                                long dateRangeStart,
                                                long dateRangeEnd,
                                                EnumSet<FieldFlags> fieldProjection,
                                                EnumSet<CategoryFlags> categories,
                                                EnumSet<Mobject.LocalityFlags> localities,
                                                EnumSet<Mobject.FilterFlags> filters,
                                                QuerySort sort,
                                                long limit) {
        // The masks are folded with the same bases as the other deprecated queries: categories and
        // filters from NONE, projection from 0, localities from ANY.
        long cats = Mobject.CategoryFlags.NONE.getValue();
        for (CategoryFlags c : categories) {
            cats |= c.getValue();
        }
        long fiels = Mobject.FilterFlags.NONE.getValue();
        for (FilterFlags f : filters) {
            fiels |= f.getValue();
        }
        long fiel = 0;
        for (FieldFlags f : fieldProjection) {
            fiel |= f.getValue();
        }
        long locs = Mobject.LocalityFlags.ANY.getValue();
        for (Mobject.LocalityFlags f : localities) {
            locs |= f.getValue();
        }
        // Both arrays come from the same QuerySort, whose add keeps them the same length, so index
        // i of fieldNames pairs with index i of directions.
        long[] fieldNames = sort.getFieldArray();
        long[] directions = sort.getDirectionArray();
        // dateField's value goes in the first position, separate from the projection mask in fiel.
        // Choosing a date field does not add it to the projection, and projecting a field does not
        // select it as the date field.
        return nativeGetMobjectsByDateRangeOld(dateField.getValue(), dateRangeStart, dateRangeEnd,
                fiel, cats, locs, fiels, fieldNames, directions, limit);
    }

    /** @deprecated */
    @Deprecated
    public MobjectCursor getMobjectsByDateRangeAndPart(final Mobject.FieldFlags dateField,
                                                       final long date,
                                                       final Mobject.DatePart part,
                                                       final EnumSet<FieldFlags> fieldProjection,
                                                       final EnumSet<CategoryFlags> categories,
                                                       final QuerySort sort) {
        // Supplies locality ANY, filter NONE and NO_LIMIT, and keeps dateField, date, part,
        // projection, categories and sort.
        return getMobjectsByDateRangeAndPart(dateField, date, part, fieldProjection,
                categories, EnumSet.of(Mobject.LocalityFlags.ANY),
                EnumSet.of(Mobject.FilterFlags.NONE), sort, NO_LIMIT);
    }

    /** @deprecated */
    @Deprecated
    public MobjectCursor getMobjectsByDateRangeAndPart(final Mobject.FieldFlags dateField,
                                                       final long date,
                                                       final Mobject.DatePart part,
                                                       final EnumSet<FieldFlags> fieldProjection,
                                                       final EnumSet<CategoryFlags> categories,
                                                       final QuerySort sort,
                                                       long limit) {
        // Same defaults as the six-argument form, except that the caller's limit is kept.
        return getMobjectsByDateRangeAndPart(dateField, date, part, fieldProjection,
                categories, EnumSet.of(Mobject.LocalityFlags.ANY),
                EnumSet.of(Mobject.FilterFlags.NONE), sort, limit);
    }

    /** @deprecated */
    @Deprecated
    public MobjectCursor getMobjectsByDateRangeAndPart(final Mobject.FieldFlags dateField,
                                                       final long date,
                                                       final Mobject.DatePart part,
                                                       final EnumSet<FieldFlags> fieldProjection,
                                                       final EnumSet<CategoryFlags> categories,
                                                       final EnumSet<Mobject.FilterFlags> filters,
                                                       final QuerySort sort) {
        // Keeps the caller's filters and supplies locality ANY and NO_LIMIT.
        return getMobjectsByDateRangeAndPart(dateField, date, part, fieldProjection,
                categories, EnumSet.of(Mobject.LocalityFlags.ANY), filters, sort, NO_LIMIT);
    }

    /** @deprecated */
    @Deprecated
    public MobjectCursor getMobjectsByDateRangeAndPart(final Mobject.FieldFlags dateField,
                                                       final long date,
                                                       final Mobject.DatePart part,
                                                       final EnumSet<FieldFlags> fieldProjection,
                                                       final EnumSet<CategoryFlags> categories,
                                                       final EnumSet<Mobject.LocalityFlags> localities,
                                                       final EnumSet<Mobject.FilterFlags> filters,
                                                       final QuerySort sort,
                                                       long limit) {
        // Folds the masks with the same bases as getMobjectsByDateRange; only the native target
        // and the part argument differ.
        long cats = Mobject.CategoryFlags.NONE.getValue();
        for (CategoryFlags c : categories) {
            cats |= c.getValue();
        }
        long fiels = Mobject.FilterFlags.NONE.getValue();
        for (FilterFlags f : filters) {
            fiels |= f.getValue();
        }
        long fiel = 0;
        for (FieldFlags f : fieldProjection) {
            fiel |= f.getValue();
        }
        long locs = Mobject.LocalityFlags.ANY.getValue();
        for (Mobject.LocalityFlags f : localities) {
            locs |= f.getValue();
        }
        long[] fieldNames = sort.getFieldArray();
        long[] directions = sort.getDirectionArray();
        // part is converted to its numeric value and passed as the third argument, between the
        // date and the projection mask.
        return nativeGetMobjectsByDateRangeAndPartOld(dateField.getValue(), date,
                part.getValue(), fiel, cats, locs, fiels, fieldNames,
                directions, limit);
    }

    /** @deprecated */
    @Deprecated
    public MobjectCursor getMobjectsFavorite(EnumSet<FieldFlags> fields,
                                                       EnumSet<CategoryFlags> categories,
                                                       long limit) {
        // This singular-named overload supplies ANY, NONE and an empty QuerySort and keeps the
        // caller's limit. An empty QuerySort sends two zero-length arrays.
        return getMobjectsFavorited(fields, categories, EnumSet.of(Mobject.LocalityFlags.ANY),
                EnumSet.of(Mobject.FilterFlags.NONE), new QuerySort(), limit);
    }

    public MobjectCursor getMobjectsFavorited(BrowserParameters parameters) {
        // Current-style favorites query: only the parameters pointer is sent.
        return nativeGetMobjectsFavorited(parameters.getNativePtr());
    }

    /** @deprecated */
    @Deprecated
    public MobjectCursor getMobjectsFavorited(EnumSet<FieldFlags> fields,
                                              EnumSet<CategoryFlags> categories) {
        // Supplies ANY, NONE, an empty QuerySort and NO_LIMIT, so the caller picks only the fields
        // and categories.
        return getMobjectsFavorited(fields, categories, EnumSet.of(Mobject.LocalityFlags.ANY),
                EnumSet.of(Mobject.FilterFlags.NONE), new QuerySort(), NO_LIMIT);
    }

    /** @deprecated */
    @Deprecated
    public MobjectCursor getMobjectsFavorited(EnumSet<FieldFlags> fields,
                                              EnumSet<CategoryFlags> categories,
                                              EnumSet<Mobject.LocalityFlags> localities,
                                              EnumSet<Mobject.FilterFlags> filters,
                                              QuerySort sort,
                                              long limit) {
        // Folds the masks with the same bases as the other deprecated queries: categories and
        // filters from NONE, fields from 0, localities from ANY.
        long cats = Mobject.CategoryFlags.NONE.getValue();
        for (CategoryFlags c : categories) {
            cats |= c.getValue();
        }
        long fiels = Mobject.FilterFlags.NONE.getValue();
        for (FilterFlags f : filters) {
            fiels |= f.getValue();
        }
        long fiel = 0;
        for (FieldFlags f : fields) {
            fiel |= f.getValue();
        }
        long locs = Mobject.LocalityFlags.ANY.getValue();
        for (Mobject.LocalityFlags f : localities) {
            locs |= f.getValue();
        }
        // The argument order is fields, categories, localities, filters, then the sort arrays and
        // limit.
        return nativeGetMobjectsFavoritedOld(fiel, cats, locs, fiels,
                sort.getFieldArray(), sort.getDirectionArray(), limit);
    }

    public MobjectCursor getMobjectsForAnyTag(long[] tagIds, BrowserParameters parameters) {
        // tagIds and the parameters pointer are the only inputs; the array is neither copied nor
        // checked.
        return nativeGetMobjectsForAnyTag(tagIds, parameters.getNativePtr());
    }

    /** @deprecated */
    @Deprecated
    public MobjectCursor getMobjectsForAnyTag(long[] tags,
                                              EnumSet<FieldFlags> fields,
                                              EnumSet<CategoryFlags> categories) {
        // Supplies locality ANY, filter NONE, an empty QuerySort and NO_LIMIT.
        return getMobjectsForAnyTag(tags, fields, categories, EnumSet.of(Mobject.LocalityFlags.ANY),
                EnumSet.of(Mobject.FilterFlags.NONE), new QuerySort(), NO_LIMIT);
    }

    /** @deprecated */
    @Deprecated
    public MobjectCursor getMobjectsForAnyTag(long[] tags,
                                              EnumSet<FieldFlags> fields,
                                              EnumSet<CategoryFlags> categories,
                                              long limit) {
        // Same defaults as the three-argument form, except that the caller's limit is kept.
        return getMobjectsForAnyTag(tags, fields, categories, EnumSet.of(Mobject.LocalityFlags.ANY),
                EnumSet.of(Mobject.FilterFlags.NONE), new QuerySort(), limit);
    }

    /** @deprecated */
    @Deprecated
    public MobjectCursor getMobjectsForAnyTag(long tags[],
                                              EnumSet<FieldFlags> fields,
                                              EnumSet<CategoryFlags> categories,
                                              EnumSet<Mobject.LocalityFlags> localities,
                                              EnumSet<Mobject.FilterFlags> filters,
                                              QuerySort sort,
                                              long limit) {
        // The masks are computed in a different order than in sibling overloads. That order has no
        // effect; only the argument positions in the native call matter.
        long cats = Mobject.CategoryFlags.NONE.getValue();
        for (CategoryFlags c : categories) {
            cats |= c.getValue();
        }
        long fiel = 0;
        for (FieldFlags f : fields) {
            fiel |= f.getValue();
        }
        long locs = Mobject.LocalityFlags.ANY.getValue();
        for (Mobject.LocalityFlags f : localities) {
            locs |= f.getValue();
        }
        long fiels = Mobject.FilterFlags.NONE.getValue();
        for (FilterFlags f : filters) {
            fiels |= f.getValue();
        }
        // The tags array goes to native code as the caller's own array, not a copy.
        return nativeGetMobjectsForAnyTagOld(tags, fiel, cats, locs, fiels,
                sort.getFieldArray(), sort.getDirectionArray(), limit);
    }

    public MobjectCursor getMobjectsForDateRange(Mobject.FieldFlags dateField,
                                                 long dateRangeStart,
                                                 long dateRangeEnd,
                                                 BrowserParameters parameters) {
        // The date field enum becomes its numeric value; both range bounds pass through untouched.
        return nativeGetMobjectsForDateRange(dateField.getValue(), dateRangeStart,
                dateRangeEnd, parameters.getNativePtr());
    }

    public MobjectCursor getMobjectsForDateRangeByPart(Mobject.FieldFlags dateField,
                                                long date,
                                                Mobject.DatePart part,
                                                BrowserParameters parameters) {
        // The same shape as countMobjectsForDateRangeByPart, but it returns a cursor rather than a
        // count.
        return nativeGetMobjectsForDateRangeByPart(dateField.getValue(), date,
                part.getValue(), parameters.getNativePtr());
    }

    public MobjectCursor getMobjectsForDiscovery(long start,
                                                 long end,
                                                 Mobject.DatePart part,
                                                 long after,
                                                 BrowserParameters parameters) {
        // Argument order is start, end, part, after, pointer, matching countMobjectsForDiscovery.
        return nativeGetMobjectsForDiscovery(start, end, part.getValue(),
                after, parameters.getNativePtr());
    }

    /** @deprecated */
    @Deprecated
    public MobjectCursor getMobjectsForDiscovery(long start,
                                                 Long after,
                                                 EnumSet<FieldFlags> fields,
                                                 EnumSet<CategoryFlags> categories,
                                                 EnumSet<Mobject.LocalityFlags> localities,
                                                 QuerySort sort,
                                                 long limit) {
        // Supplies only filter NONE. No shorter deprecated discovery overload exists, so callers
        // of this one still pass localities, sort and limit themselves.
        return getMobjectsForDiscovery(start, after, fields, categories, localities,
                EnumSet.of(Mobject.FilterFlags.NONE), sort, limit);
    }

    /** @deprecated */
    @Deprecated
    public MobjectCursor getMobjectsForDiscovery(long start,
                                                 Long after,
                                                 EnumSet<FieldFlags> fields,
                                                 EnumSet<CategoryFlags> categories,
                                                 EnumSet<Mobject.LocalityFlags> localities,
                                                 EnumSet<Mobject.FilterFlags> filters,
                                                 QuerySort sort,
                                                 long limit) {
        // Folds the masks with the same bases as the other deprecated queries.
        long cats = Mobject.CategoryFlags.NONE.getValue();
        for (CategoryFlags c : categories) {
            cats |= c.getValue();
        }
        long fiels = Mobject.FilterFlags.NONE.getValue();
        for (FilterFlags f : filters) {
            fiels |= f.getValue();
        }
        long fiel = 0;
        for (FieldFlags f : fields) {
            fiel |= f.getValue();
        }
        long[] fieldNames = sort.getFieldArray();
        long[] directions = sort.getDirectionArray();
        // after is a boxed Long here, unlike the primitive in the current overload. A null after
        // becomes Long.MIN_VALUE, the smallest long, so native code always receives a number. Any
        // non-null value is unboxed unchanged.
        long afterDate = Long.MIN_VALUE;
        if (after != null) {
            afterDate = after.longValue();
        }
        long locs = Mobject.LocalityFlags.ANY.getValue();
        for (Mobject.LocalityFlags f : localities) {
            locs |= f.getValue();
        }
        // Only start and the resolved afterDate carry time information; this path sends no end and
        // no date part.
        return nativeGetMobjectsForDiscoveryOld(start, afterDate, fiel, cats,
                locs, fiels, fieldNames, directions, limit);
    }

    public MobjectCursor getMobjectsForTag(long tagId, BrowserParameters parameters) {
        // Current-style single-tag query: the tag id and the parameters pointer are the only
        // inputs.
        return nativeGetMobjectsForTag(tagId, parameters.getNativePtr());
    }

    /** @deprecated */
    @Deprecated
    public MobjectCursor getMobjectsForTag(long tag,
                                           EnumSet<FieldFlags> fields,
                                           EnumSet<CategoryFlags> categories) {
        // Supplies locality ANY, filter NONE, an empty QuerySort and NO_LIMIT.
        return getMobjectsForTag(tag, fields, categories, EnumSet.of(Mobject.LocalityFlags.ANY),
                EnumSet.of(Mobject.FilterFlags.NONE), new QuerySort(), NO_LIMIT);
    }

    /** @deprecated */
    @Deprecated
    public MobjectCursor getMobjectsForTag(long tag,
                                           EnumSet<FieldFlags> fields,
                                           EnumSet<CategoryFlags> categories,
                                           long limit) {
        // Same defaults as the three-argument form, except that the caller's limit is kept.
        return getMobjectsForTag(tag, fields, categories, EnumSet.of(Mobject.LocalityFlags.ANY),
                EnumSet.of(Mobject.FilterFlags.NONE), new QuerySort(), limit);
    }

    /** @deprecated */
    @Deprecated
    public MobjectCursor getMobjectsForTag(long tag,
                                           EnumSet<FieldFlags> fields,
                                           EnumSet<CategoryFlags> categories,
                                           EnumSet<Mobject.LocalityFlags> localities,
                                           EnumSet<Mobject.FilterFlags> filters,
                                           QuerySort sort,
                                           long limit) {
        // Folds the masks with the same bases as the other deprecated queries; as in
        // getMobjectsForAnyTag, the order of computation differs but has no effect.
        long cats = Mobject.CategoryFlags.NONE.getValue();
        for (CategoryFlags c : categories) {
            cats |= c.getValue();
        }
        long fiel = 0;
        for (FieldFlags f : fields) {
            fiel |= f.getValue();
        }
        long locs = Mobject.LocalityFlags.ANY.getValue();
        for (Mobject.LocalityFlags f : localities) {
            locs |= f.getValue();
        }
        long fiels = Mobject.FilterFlags.NONE.getValue();
        for (FilterFlags f : filters) {
            fiels |= f.getValue();
        }
        // tag goes first, followed by the four masks in the shared order: fields, categories,
        // localities, filters.
        return nativeGetMobjectsForTagOld(tag, fiel, cats, locs, fiels,
                sort.getFieldArray(), sort.getDirectionArray(), limit);
    }

    public MobjectCursor getMobjectsRecentlyAdded(long since, BrowserParameters parameters) {
        // since passes through as a raw long with no default; the deprecated overloads are the
        // only ones that fill it from DEFAULT_RECENT_RANGE.
        return nativeGetMobjectsRecentlyAdded(since, parameters.getNativePtr());
    }

    /** @deprecated */
    @Deprecated
    public MobjectCursor getMobjectsRecentlyAdded(long sinceDate,
                                                  EnumSet<FieldFlags> fields,
                                                  EnumSet<CategoryFlags> categories,
                                                  QuerySort sort,
                                                  long limit) {
        // Supplies locality ANY and filter NONE, and keeps the caller's sinceDate, sort and limit.
        return getMobjectsRecentlyAdded(sinceDate, fields, categories,
                EnumSet.of(Mobject.LocalityFlags.ANY), EnumSet.of(Mobject.FilterFlags.NONE),
                sort, limit);
    }

    /** @deprecated */
    @Deprecated
    public MobjectCursor getMobjectsRecentlyAdded(long sinceDate,
                                                  EnumSet<FieldFlags> fields,
                                                  EnumSet<CategoryFlags> categories,
                                                  EnumSet<Mobject.LocalityFlags> localities,
                                                  EnumSet<Mobject.FilterFlags> filters,
                                                  QuerySort sort,
                                                  long limit) {
        // Folds the masks with the same bases as the other deprecated queries, starting here with
        // the field mask.
        long fiel = 0;
        for (FieldFlags f : fields) {
            fiel |= f.getValue();
        }
        long cats = Mobject.CategoryFlags.NONE.getValue();
        for (CategoryFlags c : categories) {
            cats |= c.getValue();
        }
        long fiels = Mobject.FilterFlags.NONE.getValue();
        for (FilterFlags f : filters) {
            fiels |= f.getValue();
        }
        long locs = Mobject.LocalityFlags.ANY.getValue();
        for (Mobject.LocalityFlags f : localities) {
            locs |= f.getValue();
        }
        // sinceDate goes first, then the masks and sort arrays in the shared order.
        return nativeGetMobjectsRecentlyAddedOld(sinceDate, fiel, cats, locs,
                fiels, sort.getFieldArray(), sort.getDirectionArray(), limit);
    }

    /** @deprecated */
    @Deprecated
    public MobjectCursor getMobjectsRecentlyAdded(EnumSet<FieldFlags> fields,
                                                  EnumSet<CategoryFlags> categories,
                                                  QuerySort sort) {
        // Uses DEFAULT_RECENT_RANGE, 259,200,000, as sinceDate, together with ANY, NONE and
        // NO_LIMIT.
        return getMobjectsRecentlyAdded(DEFAULT_RECENT_RANGE, fields, categories,
                EnumSet.of(Mobject.LocalityFlags.ANY),
                EnumSet.of(Mobject.FilterFlags.NONE), sort, NO_LIMIT);
    }

    /** @deprecated */
    @Deprecated
    public MobjectCursor getMobjectsRecentlyAdded(EnumSet<FieldFlags> fields,
                                                  EnumSet<CategoryFlags> categories,
                                                  EnumSet<Mobject.LocalityFlags> localities,
                                                  EnumSet<Mobject.FilterFlags> filters,
                                                  QuerySort sort) {
        // Keeps the caller's localities and filters, and uses DEFAULT_RECENT_RANGE as sinceDate
        // with NO_LIMIT.
        return getMobjectsRecentlyAdded(DEFAULT_RECENT_RANGE, fields, categories, localities,
                filters, sort, NO_LIMIT);
    }

    /** @deprecated */
    @Deprecated
    public TagsCursor getTags() {
        // Sends ANY's value alone as the locality mask. That is the same mask getTags(EnumSet)
        // sends for an empty set or for a set holding only ANY.
        return nativeGetTagsOld(Mobject.LocalityFlags.ANY.getValue());
    }

    public TagsCursor getTags(BrowserParameters parameters) {
        // Current-style tag list: only the parameters pointer is sent.
        return nativeGetTags(parameters.getNativePtr());
    }

    /** @deprecated */
    @Deprecated
    public TagsCursor getTags(EnumSet<Mobject.LocalityFlags> localities) {
        // The locality mask starts from ANY, as in the other deprecated queries, so ANY's bits are
        // always present.
        long locs = Mobject.LocalityFlags.ANY.getValue();
        for (Mobject.LocalityFlags f : localities) {
            locs |= f.getValue();
        }
        return nativeGetTagsOld(locs);
    }

    /** @deprecated */
    @Deprecated
    public TagsCursor getTagsForMobject(long mobjectId) {
        // Sends only the mobject id; no locality or other mask is available on this path.
        return nativeGetTagsForMobjectOld(mobjectId);
    }

    public TagsCursor getTagsForMobject(long mobjectId, BrowserParameters parameters) {
        // Same query as the one-argument form, with the parameters pointer added.
        return nativeGetTagsForMobject(mobjectId, parameters.getNativePtr());
    }

    /**
     * Sort order as parallel arrays of field values and direction values, in the order added. An
     * empty sort sends empty arrays and leaves the order to native code.
     */
    public static class QuerySort {
        /**
         * Both arrays start empty and are only ever replaced, never resized in place, so they
         * always have equal length.
         */
        private long[] mFields = new long[0];
        private long[] mDirections = new long[0];

        public QuerySort() {
        }

        /**
         * Each call copies both arrays into new ones one element longer, so n calls do O(n
         * squared) copying in total. For example, add(A, DESCENDING) then add(B, ASCENDING) leaves
         * fields [A's value, B's value] and directions [1, 0].
         */
        public void add(Mobject.FieldFlags field, SortDirection direction) {
            int count = mFields.length;
            long[] fields = new long[count + 1];
            long[] directions = new long[count + 1];
            System.arraycopy(mFields, 0, fields, 0, count);
            System.arraycopy(mDirections, 0, directions, 0, count);
            // A null field or direction throws here, before either stored array is replaced, so a
            // failed add leaves the sort as it was.
            fields[count] = field.getValue();
            directions[count] = direction.getValue();
            // The two arrays are swapped in only after both new arrays are fully filled, which
            // keeps them paired by index.
            mFields = fields;
            mDirections = directions;
        }

        long[] getDirectionArray() {
            // Returns a copy, so whatever a query method or native code does with the array cannot
            // change this QuerySort. One QuerySort can therefore be reused for several queries.
            return mDirections.clone();
        }

        long[] getFieldArray() {
            // Returns a copy for the same reason as getDirectionArray, so the stored field order
            // stays fixed between queries.
            return mFields.clone();
        }
    }

    /**
     * These are the numeric codes placed in the directions array: ASCENDING sends 0 and DESCENDING
     * sends 1. Code here reads only getValue, never the ordinal, so reordering the constants
     * changes nothing sent, but changing a value does.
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
