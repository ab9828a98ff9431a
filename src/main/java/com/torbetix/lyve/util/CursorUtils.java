package com.torbetix.lyve.util;

import android.database.Cursor;
import android.util.Log;

import com.torbetix.agentlib.ALCursor;
import com.torbetix.lyve.db.Query;

/**
 * Utility methods for dealing with Cursors
 * 
 * 
 */
public class CursorUtils {

	private static final String TAG = CursorUtils.class.getSimpleName();

	/**
	 * Get a content cursor for the query
	 * 
	 * @param query
	 * @return
	 */
	public static Cursor getContentCursor(Query query) {
		return CatalogUtils.getCursorForQuery(query);
	}

	/**
	 * Get a new cursor for the specified query and resets it
	 * 
	 * @param query
	 * @param windowSize
	 * @return
	 */
	public static ALCursor getNewCursor(Query query, int windowSize) {

		// The cast requires the query type to produce an ALCursor. A type that falls through
		// getCursorForQuery gives null, and setWindowSize then fails.
		ALCursor cursor = (ALCursor) getContentCursor(query);

		// The window size is set before the reset, and only the reset is timed.
		cursor.setWindowSize(windowSize);
		long timestamp_start = System.currentTimeMillis();
		{
			cursor.reset();
		}
		Log.i(TAG, "getNewCursor reset took: " + (System.currentTimeMillis() - timestamp_start));
		return cursor;
	}

}
