package com.torbetix.agentlib;

/**
  * This class provides an Entity Cursor wrapper class for Digest class.
  */
public class DigestCursor implements EntityCursor {
    /**
     * Returned by getCount when the total is not known; callers must check for it before using the
     * count as a bound.
     */
    static final int NO_COUNT = -1;


    //
    // Instance Variables
    //
    private long mNativeObj;

    /**
     * Private and not called from Java here, so cursors arrive only through JNI or reflection. A
     * zero handle makes a cursor that is already closed.
     */
    private DigestCursor(long cppObj) { mNativeObj = cppObj; }

    private static native void nativeClose(long cppObj);
    private static native int nativeGetCount(long cppObj);
    private static native DigestSummary nativeGetSummary(long cppObj, int position);
    private static native int nativeGetWindowSize(long cppObj);
    private static native boolean nativeReset(long cppObj);
    private static native void nativeSetWindowSize(long cppObj, int count);

    /**
     * Closes the Cursor, releasing all of its resources.  This method
     * <b>must</b> be called otherwise resources will leak.
     */
    synchronized public void close() {
        // Zero marks a closed cursor. Clearing it under the same lock the other methods check
        // stops any call from passing a released handle to native code. A second close throws.
        if (mNativeObj != 0) {
            DigestCursor.nativeClose(mNativeObj);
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
            return DigestCursor.nativeGetCount(mNativeObj);
        } else {
            throw new IllegalStateException("Cannot call function on a closed cursor");
        }
    }

    /**
     * Not synchronized itself; it relies on getSummary to take the lock. It narrows the return
     * type to DigestSummary.
     */
    public DigestSummary getEntity(int position) {
        return getSummary(position);
    }

    /**
     * Gets the summary at the specified position.
     * @param position The index of the item.
     * @return The summary.
     */
    synchronized public DigestSummary getSummary(int position) {
        if (mNativeObj != 0) {
            return DigestCursor.nativeGetSummary(mNativeObj, position);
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
            return DigestCursor.nativeGetWindowSize(mNativeObj);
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
            return DigestCursor.nativeReset(mNativeObj);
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
            // No range check is made here; the value goes to native code as given.
            DigestCursor.nativeSetWindowSize(mNativeObj, windowSize);
        } else {
            throw new IllegalStateException("Cannot call function on a closed cursor");
        }
    }
}
