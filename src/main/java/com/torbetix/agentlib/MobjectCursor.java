/*
 * Presents a native cursor over media entities to Java through the EntityCursor interface. The
 * only state is the native handle mNativeObj: each public method is synchronized on the cursor,
 * first checks that the handle is nonzero, and then passes it to a static native method whose
 * result it returns unchanged. close() releases the native side and zeroes the handle, so any call
 * made after it, including a second close(), throws IllegalStateException.
 */
package com.torbetix.agentlib;

public class MobjectCursor implements EntityCursor {

    /// Indicates that the total count is unknown.
    static final int NO_COUNT = -1;

    /**
     * Handle to the native cursor, where 0 means closed; it is set by the constructor and cleared
     * only by close(), and is always read under the instance lock.
     */
    private long mNativeObj;


    /// Native methods

    private static native void nativeClose(long nativeObj);

    /**
     * Receives a timestamp and an offset; findPosition returns the int it yields without
     * interpreting it.
     */
    private static native int nativeFind(long nativeObj, long timestamp, int offset);

    private static native int nativeGetCount(long nativeObj);

    private static native MobjectEntity nativeGetEntity(long nativeObj, int index);

    private static native int nativeGetWindowSize(long nativeObj);

    private static native boolean nativeReset(long nativeObj);

    private static native void nativeSetWindowSize(long nativeObj, int windowSize);


    /**
     * The constructor is private, so no Java code outside this class can create a cursor; the
     * handle is stored without a check against 0.
     */
    private MobjectCursor(long nativeObj) {
        mNativeObj = nativeObj;

    }

    /* (non-Javadoc)
     * @see com.torbetix.agentlib.EntityCursor#close()
     */
    @Override
    public synchronized void close() {
        // This guard makes a repeated close() throw instead of passing an already released handle
        // to nativeClose.
        if (0 == mNativeObj) {
            throw new IllegalStateException("Cannot call function on a closed cursor");
        }

        nativeClose(mNativeObj);
        // Zeroing the handle after the native release is what makes every later call fail at its
        // guard.
        mNativeObj = 0;
    }

    public synchronized int findPosition(final long timestamp, final int offset) {
        if (0 == mNativeObj) {
            throw new IllegalStateException("Cannot call function on a closed cursor");
        }

        // The lock is held across the native call, so a concurrent close() cannot release the
        // handle while the search is running.
        return nativeFind(mNativeObj, timestamp, offset);
    }

    /* (non-Javadoc)
     * @see com.torbetix.agentlib.EntityCursor#getCount()
     */
    @Override
    public synchronized int getCount() {
        if (0 == mNativeObj) {
            throw new IllegalStateException("Cannot call function on a closed cursor");
        }

        return nativeGetCount(mNativeObj);
    }

    /* (non-Javadoc)
     * @see com.torbetix.agentlib.EntityCursor#getEntity(int)
     */
    @Override
    public synchronized MobjectEntity getEntity(final int position) {
        if (0 == mNativeObj) {
            throw new IllegalStateException("Cannot call function on a closed cursor");
        }

        // Each call returns a new MobjectEntity wrapper produced by the native layer for the given
        // position.
        return nativeGetEntity(mNativeObj, position);
    }

    /* (non-Javadoc)
     * @see com.torbetix.agentlib.EntityCursor#getWindowSize()
     */
    @Override
    public synchronized int getWindowSize() {
        if (0 == mNativeObj) {
            throw new IllegalStateException("Cannot call function on a closed cursor");
        }

        return nativeGetWindowSize(mNativeObj);
    }

    /* (non-Javadoc)
     * @see com.torbetix.agentlib.EntityCursor#reset()
     */
    @Override
    public synchronized boolean reset() {
        if (0 == mNativeObj) {
            throw new IllegalStateException("Cannot call function on a closed cursor");
        }

        return nativeReset(mNativeObj);
    }

    /* (non-Javadoc)
     * @see com.torbetix.agentlib.EntityCursor#setWindowSize(int)
     */
    @Override
    public synchronized void setWindowSize(final int windowSize) {
        if (0 == mNativeObj) {
            throw new IllegalStateException("Cannot call function on a closed cursor");
        }

        nativeSetWindowSize(mNativeObj, windowSize);
    }
}
