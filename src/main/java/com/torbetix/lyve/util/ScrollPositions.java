package com.torbetix.lyve.util;

import java.util.HashMap;

/**
 * Keeps track of the last known scroll positions for each view type
 * Scroll positions are persisted as long as process is kept alive
 */
public class ScrollPositions {
    public enum ViewType {
        Unknown,
        Digest,
        LifeGridList,
        PhotosGridList,
        VideosGridList,
        FullScreen
    }

    /**
     * Mutable, and getPosition hands out the stored instance, so setOffset changes the cached
     * position directly.
     */
    public static class ScrollPosition {
        int mIndex;
        long mItem;
        int mOffset;

        public ScrollPosition(int index, long item, int offset) {
            mIndex = index;
            mItem = item;
            mOffset = offset;
        }

        public int getIndex() {
            return mIndex;
        }

        public long getItem() {
            return mItem;
        }

        public int getOffset() {
            return mOffset;
        }

        public void setOffset(int offset) {
            mOffset = offset;
        }

        @Override
        public String toString() {
            return "Item: " + mItem + " index: " + mIndex + " offset: " + mOffset;
        }
    }

    /**
     * Keyed by ViewType, with at most one position per view type.
     */
    private static final HashMap sScrollPositions = new HashMap();

    public static void clearPosition(ViewType viewType) {
        sScrollPositions.remove(viewType);
    }

    public static ScrollPosition getPosition(ViewType viewType) {
        return (ScrollPosition) sScrollPositions.get(viewType);
    }

    // Called when meta data for this view is loaded
    public static void onMetaDataLoaded(ViewType viewType, int firstVisibleIndex, long firstVisibleItem) {
        ScrollPosition scrollPosition = (ScrollPosition) sScrollPositions.get(viewType);
        // if we still have the same index as last known position, update the cached version
        if (scrollPosition != null && scrollPosition.mIndex == firstVisibleIndex) {
            scrollPosition.mItem = firstVisibleItem;
        }
    }

    /**
     * Creates the entry on first use and afterwards updates the same instance in place, so objects
     * already returned by getPosition see the new values.
     */
    public static void setPosition(ViewType viewType, int firstVisibleIndex, int offset, long firstVisibleItem) {
        ScrollPosition scrollPosition = getPosition(viewType);
        if (scrollPosition == null) {
            scrollPosition = new ScrollPosition(firstVisibleIndex, firstVisibleItem, offset);
            sScrollPositions.put(viewType, scrollPosition);
        } else {
            scrollPosition.mIndex = firstVisibleIndex;
            scrollPosition.mItem = firstVisibleItem;
            scrollPosition.mOffset = offset;
        }
    }

}
