/*
 * Static helpers for the catalog queries behind the timeline. Each query keys on the experience
 * timestamp, is limited to images and videos, and sorts ascending by that timestamp; the range
 * queries request sDefaultProjection fields. getScaleFactor works out the upscaling factor once
 * and caches it.
 */
package com.torbetix.lyve.ui;

import com.torbetix.agentlib.ALCursor;
import com.torbetix.agentlib.CatalogBrowser;
import com.torbetix.agentlib.CatalogBrowser.QuerySort;
import com.torbetix.agentlib.CatalogBrowser.SortDirection;
import com.torbetix.agentlib.Mobject;
import com.torbetix.agentlib.Mobject.CategoryFlags;
import com.torbetix.agentlib.Mobject.DatePart;
import com.torbetix.agentlib.Mobject.FieldFlags;
import com.torbetix.lyve.util.CatalogUtils;
import com.torbetix.lyve.util.ScreenUtils;

import java.util.EnumSet;

public class TimelineUtils {
    private static int sScaleFactor;
    /**
     * Fields the range queries request for each Mobject: id, both timestamps and MIME type.
     */
    static EnumSet sDefaultProjection = EnumSet.of(Mobject.FieldFlags.ID,
                                                   Mobject.FieldFlags.EXPERIENCE_TIMESTAMP,
                                                   Mobject.FieldFlags.DATE_TAKEN_TIMESTAMP,
                                                   Mobject.FieldFlags.MIME_TYPE);

    public static ALCursor getContentByDateRange(long start, long finish) {
        return CatalogUtils.getCB().getMobjectsByDateRange(Mobject.FieldFlags.EXPERIENCE_TIMESTAMP,
                start, finish, sDefaultProjection,
                EnumSet.of(Mobject.CategoryFlags.IMAGE, Mobject.CategoryFlags.VIDEO),
                getDefaultSort());
    }

    public static ALCursor getContentByDateRangeAndPart(Mobject.DatePart datePart, long part) {
        return CatalogUtils.getCB().getMobjectsByDateRangeAndPart(Mobject.FieldFlags.EXPERIENCE_TIMESTAMP,
                part, datePart, sDefaultProjection,
                EnumSet.of(Mobject.CategoryFlags.IMAGE, Mobject.CategoryFlags.VIDEO),
                getDefaultSort());
    }

    /**
     * A new sort object each call, so a caller may change its copy without affecting others.
     */
    public static CatalogBrowser.QuerySort getDefaultSort() {
        CatalogBrowser.QuerySort sort = new CatalogBrowser.QuerySort();
        sort.add(Mobject.FieldFlags.EXPERIENCE_TIMESTAMP,
                CatalogBrowser.SortDirection.ASCENDING);
        return sort;
    }

    public static ALCursor getDistinctDateParts(Mobject.DatePart datePart) {
        return CatalogUtils.getCB().getDistinctDateParts(datePart,
                Mobject.FieldFlags.EXPERIENCE_TIMESTAMP,
                EnumSet.of(Mobject.CategoryFlags.IMAGE, Mobject.CategoryFlags.VIDEO),
                getDefaultSort());
    }

    /**
     * When to upscale imagery
     */
    public static int getScaleFactor() {
        // Zero means not yet computed: 2 on extra-high density or better displays, otherwise 1.
        // Concurrent first calls only store the same value twice.
        if (sScaleFactor == 0) {
            sScaleFactor = ScreenUtils.isXHighOrBetterDisplay() ? 2 : 1;
        }
        return sScaleFactor;
    }
}
