package com.torbetix.lyve.cast;

import com.torbetix.lyve.db.Query;

/**
 * A source of items that can be cast one at a time, by ID list, or by query.
 */
public interface CastItemCollection {
    boolean supportsCastAll();

    /**
     * Cast all items matching the query.
     *
     * @param query
     */
    void castAll(Query query);

    /**
     * Cast the specified item.
     *
     * @param catId Identifier for item.
     */
    void castItem(long catId);

    void castItems(Long[] mobjectIds);
}
