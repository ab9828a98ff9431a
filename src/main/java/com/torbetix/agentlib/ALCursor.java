package com.torbetix.agentlib;

import android.database.AbstractWindowedCursor;
import android.database.CursorWindow;

import java.util.List;

/**
 * ALCursor implements a Cursor which is backed by a C++ cursor object.
 */
@Deprecated
public class ALCursor extends AbstractWindowedCursor
{
	/**
	 * Handle to the C++ cursor. It is set once and passed to every native call, and it is released
	 * only by nativeClose in close().
	 */
	private final long mNativeObj;

	/**
	 * Returned in place of a count, index or size once the cursor is closed. Callers must read -1
	 * as "unavailable", not as an empty result.
	 */
	static final int NO_COUNT = -1;

	private native static void nativeClose(long nativeObj);

	private static native boolean nativeCopyRow(long nativeObj, int position);
	
	private static native boolean nativeMoveTo(long nativeObj, int position);
	private static native boolean nativeMoveToNext(long nativeObj);
	
	private static native int nativeGetColumnCount(long nativeObj);

	/**
	 * Gets the number of Mobjects in the filtered set of Mobjects.
	 *
	 * @return The number of matching Mobjects
	 */
	private static native int nativeGetCount(long nativeObj);

	private native static int nativeGetColumnIndex(long nativeObj, String columnName);

	private native static List nativeGetColumnNames(long nativeObj);

	private static native int    nativeGetWindowSize(long nativeObj);

	/**
	 * Gets the Mobject for the index specified.
	 *
	 * @param index Starting at 0, the index of the Mobject to search for. This
	 *            number is based on the filtered set of data, NOT a random
	 *            accessor.
	 *
	 * @return The Mobject at index specified.
	 */
	private static native Mobject nativeGetMobject(long nativeObj, int index);

	private static native boolean nativeReset(long nativeObj);

	private static native void nativeSetWindowSize(long nativeObj, int sz);

	/**
	 * Finds the position of the Mobject that matches the given search
	 * reference, starting at the given position.
	 */
	private static native int nativeFind(long nativeObj, long entityPtr, int position);

	/**
	 * Calls the native close() code, cleans up any remaining cursors that exist
	 * at native level
	 */
	@Override
	public void close() {
		// This guard keeps the native cursor from being released twice, since close() is reached
		// both directly and from finalize().
		if (!mClosed) {
			// super.close() marks the cursor closed first, so any later call takes the
			// closed-cursor branches instead of using the released handle.
			super.close();
			nativeClose(mNativeObj);
		}
	}

	/**
	 * Clears the cursor window.
	 */
	@Override
	protected synchronized void closeWindow()
	{
		// The null check lets this run more than once. Clearing mWindow makes onMove refill on its
		// next call.
		if (mWindow != null) {
			mWindow.close();
			mWindow = null;
		}
	}

	@Override
	protected void clearOrCreateWindow(String name)
	{
		if (mWindow == null) {
			mWindow = new CursorWindow(true /* use local storage */);
		} else {
			mWindow.clear();
		}
	}

	/**
	 * Copies the current row to the current cursor window
	 *
	 * @param startPos First row to be copied.
	 * @param requestPos Row where cursor should be positioned after copy
	 *
	 * @return CPR_OK if copy was successful.  CPR_FULL if the window size is
	 * reached or the row does not fit in the current window.
	 */
	protected CopyRowResult copyRow(int startPos, int requestPos, boolean allowBlocking,
			int lastAddRowResult) {
		// A window size of 0 or less means no cap, so only CursorWindow's own space limits the
		// rows. A closed cursor reports -1 here, which also lifts the cap.
		if (getWindowSize() > 0 && mWindow.getNumRows() >= getWindowSize()) {
			// If there's a window size enforced, and the current window has
			// reached the window size, then stop copying rows from the native
			// cursor.
			return CopyRowResult.CPR_FULL;
		}

		// allocRow fails when the window has no room for another row.
		if (!mWindow.allocRow()) {
			return CopyRowResult.CPR_FULL;
		}
		// If the native side cannot fill the row just reserved, drop it so the window holds only
		// complete rows.
		if (!nativeCopyRow(mNativeObj, lastAddRowResult)) {
			mWindow.freeLastRow();
			return CopyRowResult.CPR_FULL;
		}
		return CopyRowResult.CPR_OK;
	}

	/**
	 * Override finalize to ensure that we are running close properly (this
	 * will also close the native part of this cursor).
	 *
	 * @note You should always close the cursor.
	 * You can check to see if the cursor has been closed by calling isClosed().
	 */
	@Override
	protected void finalize() {
		// mWindow is non-null only while a window is live, so only cursors still holding one are
		// closed here. super.finalize() runs even if close() throws.
		try {
			if (mWindow != null) {
				LogManager.eb("Finalizing a Cursor that has not been deactivated or closed. ");
				close();
			}
		} finally {
			super.finalize();
		}
	}

	/**
	 * Find and position a cursor to a particular location using a DataEntity
	 * search reference.
	 *
	 * @param searchRef Reference to the entity containing data to search for.
	 * @param startPos Starting cursor position on search.
	 *
	 * @return The first position that matches the search criteria if found,
	 * or -1 if the cursor is closed.
	 */
	public int find(DataEntity searchRef, int startPos) {
		// A closed cursor returns -1 here rather than throwing, unlike getColumnNames.
		if (isClosed()) {
			LogManager.eb("ALCursor::find() attempting to use a closed cursor");
			return NO_COUNT;
		}
		return nativeFind(mNativeObj, searchRef.getNativePtr(), startPos);
	}

	/**
	 * Retrieve the column index for a given column name.
	 *
	 * @param colName Name of the column to search for, specified in metadata.
	 *
	 * @return index of column in the metadata array, or -1 if the cursor is
	 * closed
	 */
	@Override
	public int getColumnIndex(String colName) {
		if (isClosed()) {
			LogManager.eb("ALCursor::getColumnIndex() attempting to use a closed cursor " + colName);
			return NO_COUNT;
		}
		return nativeGetColumnIndex(mNativeObj, colName);
	}

	/**
	 * Retrieve the names of all the columns in the metadata array.
	 *
	 * @return Names of all columns in the Cursor, in the order of their indexes.
	 * Throws IllegalStateException if the cursor is closed.
	 */
	@Override
	public String[]	getColumnNames() {
		// This throws instead of returning a sentinel, because no array value could signal a
		// closed cursor.
		if (isClosed()) {
			LogManager.eb("ALCursor::getColumnNames() attempting to use a closed cursor");
			throw new IllegalStateException("ALCursor::getColumnNames() attempting to use a closed cursor");
		}
		// The list is raw. Its elements must be Strings, or toArray into a String[] throws
		// ArrayStoreException.
		List<String> names = nativeGetColumnNames(mNativeObj);
		String[] colNames = new String[names.size()];
		names.toArray(colNames);
		return colNames;
	}

	/**
	 * Retrieve the count (number of rows) of the query
	 *
	 * @return the number of rows in the cursor. Returns -1 if the cursor is
	 * closed.
	 */
	@Override
	public int getCount() {
		if (isClosed()) {
			LogManager.eb("ALCursor::getCount() attempting to use a closed cursor");
			return NO_COUNT;
		}

		return nativeGetCount(mNativeObj);
	}

	/**
	 * Gets the Mobject for the index specified.
	 *
	 * @param index Starting at 0, the index of the Mobject to search for.
	 *              This number is based on the filtered set of data, NOT a
	 *              random accessor.
	 *
	 * @return The Mobject at index specified.
	 */
	public synchronized Mobject getMobject(int index) {
		if (isClosed()) {
			LogManager.eb("ALCursor::getMobject() attempting to use a closed cursor");
			throw new IllegalStateException("ALCursor::getMobject() attempting to use a closed cursor");
		}

		return nativeGetMobject(mNativeObj, index);
	}

	public int getWindowSize() {
		if (isClosed()) {
			LogManager.eb("ALCursor::getWindowSize() attempting to use a closed cursor");
			return NO_COUNT;
		}

		return nativeGetWindowSize(mNativeObj);
	}

	/**
	* Fill up the current cursor window with rows around the position parameter.
	*
	* @param position Row index of data that will be filled in to the window.
	* @return Number of rows attempted; 0 if nothing could be copied.
	*/
	private synchronized int fillWindow(int position)
	{
		clearOrCreateWindow(null);
		int maxWindowSize = getWindowSize();
		// With no cap, the whole result set (getCount) becomes the window size.
		int windowsize = maxWindowSize > 0
			? maxWindowSize
			: getCount();
		// Start about a third of a window before the requested row, so short moves in either
		// direction stay inside the window.
		int startPos = cursorPickFillWindowStartPosition(position, windowsize);
		
		return fillWindow(startPos, position, false);
	}

	private int fillWindow(int startingPos, int requestPos, boolean directionUp)
	{
		int rowsCopied = 0;
		if (mClosed) {
			return rowsCopied;
		}

		try {
			// The reference is held for the whole fill so the window cannot be freed mid-copy. The
			// finally block releases it even on the early return.
			mWindow.acquireReference();

			mWindow.clear();
			// CursorWindow.clear() also resets the column count, so it must be set again after
			// every clear.
			mWindow.setNumColumns(nativeGetColumnCount(mNativeObj));

			// If we didn't move to the proper starting position, bail.
			if (!nativeMoveTo(mNativeObj, startingPos))
			{
				// The start position is set even with zero rows, so the window range stays
				// defined. The caller sees 0 and treats the move as failed.
				mWindow.setStartPosition(startingPos);
				return rowsCopied;
			}

			boolean error = false;
			boolean full = false;
			int lastAddRowResult = 0;
			// With directionUp the loop keeps going after a full window, and only an error or the
			// end of data stops it. fillWindow(int) always passes false.
			while (!error && (!full || directionUp))
			{
				// Add up the total number of rows we tried to fetch
				rowsCopied++;

				CopyRowResult status = copyRow(startingPos, requestPos, directionUp, lastAddRowResult);

				// The window is full but the requested row is not in it yet:
				// start a fresh window at the rows not yet kept and copy again.
				if (status == CopyRowResult.CPR_FULL &&
					lastAddRowResult != 0 && startingPos + lastAddRowResult <= requestPos) {
					mWindow.clear();
					mWindow.setNumColumns(nativeGetColumnCount(mNativeObj));

					// Example: startingPos 0, 100 rows kept, requestPos 150. The new window starts
					// at 100.
					startingPos = startingPos + lastAddRowResult;
					status = copyRow(startingPos, requestPos, directionUp, 0);
					lastAddRowResult = 0;
				}

				if (status == CopyRowResult.CPR_OK) {
					lastAddRowResult++;
				} else if (status == CopyRowResult.CPR_FULL) {
					full = true;
				} else {
					error = true;
				}

				// Move to the next position on our cursor. If false then
				// we're out of data on the cursor.
				if (!nativeMoveToNext(mNativeObj)) {
					break;
				}
			}

			// This records the first row actually held, which may have moved because of a restart
			// above.
			mWindow.setStartPosition(startingPos);
		} finally {
			mWindow.releaseReference();
		}

		return rowsCopied;
	}

	protected static int cursorPickFillWindowStartPosition(int cursorPosition, int windowSize)
	{
		// Example: position 50 with window 30 gives 50 - 10 = 40. Position 5 gives max(-5, 0) = 0.
		// A window of 0 gives the position itself.
		return Math.max(cursorPosition - (windowSize / 3), 0);
	}

	/**
	 * Moves cursor to the position requested, if possible.
	 *
	 * @param newPosition
	 * @return true for success, false otherwise
	 */
	@Override
	public boolean onMove(int oldPosition, int newPosition) {
		if (isClosed()) {
			LogManager.eb("ALCursor::onMove() attempting to use a closed cursor");
			return false;
		}

		// Make sure the row is in the current window
		if (mWindow == null
		||  newPosition < mWindow.getStartPosition()
		||  newPosition >= (mWindow.getStartPosition() + mWindow.getNumRows()))
		{
			// 0 means the cursor was closed or the native cursor could not move to the start row.
			if (fillWindow(newPosition) == 0) {
				return false;
			}
		}
		return true;
	}
	

	/**
	 * Writes values into the current cursor window.
	 */
	protected boolean putBlob(byte[] value, int row, int col) {
		// These helpers write straight into mWindow and assume it is non-null.
		return mWindow.putBlob(value, row, col);
	}

	protected boolean putDouble(double value, int row, int col) {
		return mWindow.putDouble(value, row, col);
	}

	protected boolean putLong(long value, int row, int col) {
		return mWindow.putLong(value, row, col);
	}

	protected boolean putNull(int row, int col) {
		return mWindow.putNull(row, col);
	}
	
	protected boolean putString(String value, int row, int col) {
		return mWindow.putString(value, row, col);
	}

	/**
	 * @return Always false, requeries are not implemented.
	 */
	@Override
	public boolean requery() {
		return false;
	}

	/**
	 * Resets the cursor to the beginning, ahead of any element in the result
	 * set.
	 *
	 * @return returns true for success, false otherwise
	 */
	public boolean reset() {
		// The window and position are dropped before the closed check, so this happens even on a
		// closed cursor. The next move then builds a fresh window.
		closeWindow();
		mPos = -1;
		if (isClosed()) {
			LogManager.eb("ALCursor::reset() attempting to use a closed cursor");
			return false;
		}

		return nativeReset(mNativeObj);
	}

	@Override
	public void	setWindow(CursorWindow window) {
		super.setWindow(window);
	}

	/**
	 * Set the window size of numbers of rows to return at once.
	 */
	public void setWindowSize(int size) {
		if (isClosed()) {
			LogManager.eb("ALCursor::setWindowSize() attempting to use a closed cursor");
			return;
		}
		nativeSetWindowSize(mNativeObj, size);
	}

	/**
	 * Private, so no Java code can construct one. The handle is stored as given, with no check for
	 * 0.
	 */
	private ALCursor(long cppObject) {
		mNativeObj = cppObject;
	}

	/**
	 * Outcome of copying one row. fillWindow counts CPR_OK, stops on CPR_FULL unless directionUp
	 * is set, and treats anything else as an error.
	 */
	enum CopyRowResult {
		CPR_OK, CPR_FULL, CPR_ERROR;
		
	}

}
