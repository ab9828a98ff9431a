package com.torbetix.agentlib;

/**
  * This class provides an Entity Cursor wrapper class for Event class.
  */
public class EventCursor implements EntityCursor {
    /**
     * Returned by getCount when the total is unknown; check for it before treating the count as a
     * size.
     */
    static final int NO_COUNT = -1;


    //
    // Instance Variables
    //
    private long mNativeObj;

    /**
     * Private and not called from Java here, so cursors arrive only through JNI or reflection. A
     * zero handle yields a cursor that is already closed.
     */
    private EventCursor(long cppObj) { mNativeObj = cppObj; }

    private static native void nativeClose(long cppObj);
    private static native int nativeGetCount(long cppObj);
    private static native EventEntity nativeGetEntity(long cppObj, int position);
    private static native int nativeGetWindowSize(long cppObj);
    private static native boolean nativeReset(long cppObj);
    private static native void nativeSetWindowSize(long cppObj, int count);

    /**
     * Closes the Cursor, releasing all of its resources.  This method
     * <b>must</b> be called otherwise resources will leak.
     */
    synchronized public void close() {
        // The handle is zeroed under the lock every other method checks, so no call can reach
        // native code with a released handle. Closing twice throws.
        if (mNativeObj != 0) {
            EventCursor.nativeClose(mNativeObj);
            mNativeObj = 0;
        } else {
            throw new IllegalStateException("Cannot call function on a closed cursor");
        }
    }

    /**
     * Gets the total number of items that this cursor returns.
     * @return The number of items or NO_COUNT if unknown.
     */
    synchronized public int getCount() {
        if (mNativeObj != 0) {
            return EventCursor.nativeGetCount(mNativeObj);
        } else {
            throw new IllegalStateException("Cannot call function on a closed cursor");
        }
    }

    /**
     * Gets the entity at the specified position.
     * @param position The index of the item.
     * @return The entity.
     */
    synchronized public EventEntity getEntity(int position) {
        if (mNativeObj != 0) {
            return EventCursor.nativeGetEntity(mNativeObj, position);
        } else {
            throw new IllegalStateException("Cannot call function on a closed cursor");
        }
    }


    /**
     * Gets the number of entity IDs that may be cached at a time.
     * @return The number of entity IDs.
     */
    synchronized public int getWindowSize() {
        if (mNativeObj != 0) {
            return EventCursor.nativeGetWindowSize(mNativeObj);
        } else {
            throw new IllegalStateException("Cannot call function on a closed cursor");
        }
    }

    /**
     * Reset the state of the query that this cursor is performing.
     * @return If successful or an error was encountered.
     */
    synchronized public boolean reset() {
        if (mNativeObj != 0) {
            return EventCursor.nativeReset(mNativeObj);
        } else {
            throw new IllegalStateException("Cannot call function on a closed cursor");
        }
    }

    /**
     * Sets the number of entity IDs that may be cached at a time.
     * @param windowSize The number of entity IDs.
     */
    synchronized public void setWindowSize(int windowSize) {
        if (mNativeObj != 0) {
            // No range check here; the count goes to native code unchanged.
            EventCursor.nativeSetWindowSize(mNativeObj, windowSize);
        } else {
            throw new IllegalStateException("Cannot call function on a closed cursor");
        }
    }
}
