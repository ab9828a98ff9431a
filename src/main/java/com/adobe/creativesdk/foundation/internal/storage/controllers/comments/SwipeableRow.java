/*
 * Row operations the swipe touch listener calls to start, end and settle a swipe and to query its
 * state.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.comments;

public interface SwipeableRow {

    public void setOpen(boolean open, boolean animate);
    public void beginSwipe();
    public void endSwipe();
    public boolean isPendingSwipe();
    public boolean isSwipeable();
    public boolean isOpen();

}
