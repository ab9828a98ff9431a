package com.torbetix.agentlib;

/**
 * Interface for enumerating tag information.
 */
public class TagsCursor implements EntityCursor {
    /**
     * Native handle for the cursor; 0 means closed. Every synchronized method checks it first, so
     * any use after close() throws IllegalStateException instead of passing 0 to native code.
     */
    private long mNativeObj;

    final static int NO_COUNT = -1;

    /**
     * Private: no other Java class can create a cursor. A handle of 0 here would make every method
     * throw as if already closed.
     */
    private TagsCursor(long nativeCursorObj) {
        mNativeObj = nativeCursorObj;
    }

    /**
     * Close the cursor and free all resources.
     */
    @Override
    public synchronized void close() {
        if (mNativeObj == 0) {
            throw new IllegalStateException(
                    "Cannot call function on a closed cursor");
        }
        // Free the native object first, then zero the handle. A second close() then throws instead
        // of freeing the same native object twice.
        nativeClose(mNativeObj);
        mNativeObj = 0;
    }

    /**
     * Get the number of entities.
     *
     * @return Number of entities.
     */
    @Override
    public synchronized int getCount() {
        if (mNativeObj == 0) {
            throw new IllegalStateException(
                    "Cannot call function on a closed cursor");
        }
        return nativeGetCount(mNativeObj);
    }

    /**
     * Not synchronized itself, but it delegates to the synchronized getSummary, so the closed
     * check and locking still apply.
     */
    @Override
    public TagSummary getEntity(int position) {
        return getSummary(position);
    }

    /**
     * Get the entity at given index within the window
     *
     * @param position
     *            The index of the entity in the window. 0 represents the first
     *            entity; getCount() - 1 represents the last entity.
     * @return The tag summary at the given position.
     */
    public synchronized TagSummary getSummary(int position) {
        // Only the closed state is checked here; the position is passed to native code unchecked.
        if (mNativeObj == 0) {
            throw new IllegalStateException(
                    "Cannot call function on a closed cursor");
        }
        // TODO: should we check for position negative and null return?
        return nativeGetSummary(mNativeObj, position);
    }

    /**
     * Get the current window size.
     *
     * @return Window size.
     */
    @Override
    public synchronized int getWindowSize() {
        if (mNativeObj == 0) {
            throw new IllegalStateException(
                    "Cannot call function on a closed cursor");
        }
        return nativeGetWindowSize(mNativeObj);
    }

    /**
     * Reset the cursor to the starting position.
     *
     * @return True if the cursor has been reset.
     */
    @Override
    public synchronized boolean reset() {
        if (mNativeObj == 0) {
            throw new IllegalStateException(
                    "Cannot call function on a closed cursor");
        }
        return nativeReset(mNativeObj);
    }

    /**
     * Set the cursor window size.
     *
     * @param size
     *            Size of window to be.
     */
    @Override
    public synchronized void setWindowSize(int size) {
        if (mNativeObj == 0) {
            throw new IllegalStateException(
                    "Cannot call function on a closed cursor");
        }
        nativeSetWindowSize(mNativeObj, size);
    }

    private native static void nativeClose(long nativeEntityCursorObj);

    private native static int nativeGetCount(long nativeEntityCursorObj);

    private native static TagSummary nativeGetSummary(long nativeEntityCursorObj,
            int position);

    private native static int nativeGetWindowSize(long nativeEntityCursorObj);

    private native static boolean nativeReset(long nativeEntityCursorObj);

    private native static void nativeSetWindowSize(long nativeEntityCursorObj,
            int windowSize);
}
