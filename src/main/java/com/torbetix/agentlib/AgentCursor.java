package com.torbetix.agentlib;

/**
 * AgentCursor implements a Cursor which is backed by a C++ cursor object.
 */
public class AgentCursor implements EntityCursor
{
	/**
	 * 0 marks a closed cursor. Every method checks it and throws IllegalStateException rather than
	 * pass a stale handle.
	 */
	private long mNativeObj;
	
	static final int NO_COUNT = -1;

	private static native void nativeClose(long nativePtr);

	/**
	 * Gets the number of elements in the filtered set of elements.
	 *
	 * @return The number of matching elements
	 */
	private static native int nativeGetCount(long nativePtr);

	private static native AgentEntity nativeGetEntity(long nativePtr, int position);

	private static native int nativeGetWindowSize(long nativePtr);

	private static native boolean nativeReset(long nativePtr);

	private static native void nativeSetWindowSize(long nativePtr, int sz);

	/**
	 * Calls the native close() code, cleans up any remaining native resources
	 */
	@Override
	public synchronized void close()
	{
		// A second close throws here, whereas ALCursor treats a second close as a no-op.
		if(mNativeObj == 0) {
			throw new IllegalStateException("Cannot call function on a closed cursor");
		}
		nativeClose(mNativeObj);
		// Zeroed after release, so later calls throw instead of using a freed handle. All methods
		// are synchronized, so none can run while close is in progress.
		mNativeObj = 0;
	}

	@Override
	public synchronized int getCount()
	{
		if(mNativeObj == 0) {
			throw new IllegalStateException("Cannot call function on a closed cursor");
		}
		return nativeGetCount(mNativeObj);
	}

	/**
	 * Gets the Entity for the index specified.
	 *
	 * @param index Starting at 0, the index of the Entity to search for. This
	 *            number is based on the filtered set of data, NOT a random
	 *            accessor.
	 *
	 * @return The Entity at index specified. Will throw IllegalStateException if the
	 * AgentCursor is closed.
	 */
	@Override
	public synchronized AgentEntity getEntity(int index)
	{
		if(mNativeObj == 0) {
			throw new IllegalStateException("Cannot call function on a closed cursor");
		}

		return nativeGetEntity(mNativeObj, index);
	}

	@Override
	public synchronized int getWindowSize()
	{
		if(mNativeObj == 0) {
			throw new IllegalStateException("Cannot call function on a closed cursor");
		}
		return nativeGetWindowSize(mNativeObj);
	}

	/**
	 * Resets the EntityCursor to the beginning, i.e before the first element
	 *
	 * @return true for success, false otherwise
	 */
	@Override
	public synchronized boolean reset() {
		if(mNativeObj == 0) {
			throw new IllegalStateException("Cannot call function on a closed cursor");
		}
		return nativeReset(mNativeObj);
	}

	@Override
	public synchronized void setWindowSize(int size)
	{
		if(mNativeObj == 0) {
			throw new IllegalStateException("Cannot call function on a closed cursor");
		}
		nativeSetWindowSize(mNativeObj, size);
	}

	/**
	 * Nothing here frees the native cursor except close(), so the caller owns that call.
	 */
	private AgentCursor(long entityCursor) {
		mNativeObj = entityCursor;
	}
}
