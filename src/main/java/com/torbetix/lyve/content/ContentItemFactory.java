package com.torbetix.lyve.content;

import android.database.Cursor;

/**
 *
 * Creates content items from local media cursors, a new instance for every item
 *
 */
public class ContentItemFactory {
    /**
     * Only PHOTO and VIDEO are handled, and any other type returns null. A non-null rawCameraItem
     * is filled in place and must be of the matching subclass.
     */
    public static ContentItem fromLocalCursor(ContentItemType type, ContentItem rawCameraItem,
            Cursor cursor) {
        ContentItem finalItem = null;
        switch (type) {
            case PHOTO:
                finalItem = PhotoItem.fromLocalCursor(rawCameraItem, cursor);
                break;
            case VIDEO:
                finalItem = VideoItem.fromLocalCursor(rawCameraItem,cursor);
                break;
            default:
                break;
        }
        return finalItem;
    }

    /**
     * Kind of local content item to create
     */
    public enum ContentItemType {
        PHOTO,
        VIDEO
    }
}
