/*
 * Builds cursors and counts over the image and video catalog by passing fixed projections,
 * category sets and sorts to the catalog browser obtained from the AgentLib singleton. Most
 * queries fetch the browser through getCB on each call, and many time the call with a DebugTimer
 * that logs elapsed milliseconds under TAG. getCursorForQuery is the dispatcher: it maps a Query's
 * type to one of these methods and returns null for any type it does not handle. The sorts and
 * projections are static, built once when the class loads and shared by every call.
 */
package com.torbetix.lyve.util;

import android.database.Cursor;
import android.util.Log;

import com.torbetix.agentlib.ALCursor;
import com.torbetix.agentlib.AgentLib;
import com.torbetix.agentlib.CatalogBrowser;
import com.torbetix.agentlib.CatalogBrowser.QuerySort;
import com.torbetix.agentlib.CatalogBrowser.SortDirection;
import com.torbetix.agentlib.ContentBrowser;
import com.torbetix.agentlib.EventsContentBrowser;
import com.torbetix.agentlib.Mobject;
import com.torbetix.agentlib.Mobject.CategoryFlags;
import com.torbetix.agentlib.Mobject.DatePart;
import com.torbetix.agentlib.Mobject.FieldFlags;
import com.torbetix.agentlib.Mobject.FilterFlags;
import com.torbetix.agentlib.Mobject.LocalityFlags;
import com.torbetix.agentlib.Status;
import com.torbetix.agentlib.TagsCursor;
import com.torbetix.lyve.db.Query;
import com.torbetix.lyve.events.EventsCursorPseudo;

import java.util.Date;
import java.util.EnumSet;

/**
 * Utility methods for querying items in the catalog
 * 
 * 
 */
public class CatalogUtils {
	/**
	 * Window sizes are applied with setWindowSize before reset. getTagsCursor uses
	 * TAGS_CURSOR_WINDOW_SIZE, while getEventsCursor passes its own literal.
	 */
	public static final int TAGS_CURSOR_WINDOW_SIZE = 20;
	public static final int EVENTS_CURSOR_WINDOW_SIZE = 20;

	/**
	 * Bucket limits are passed as the last argument of bucketed queries: getTaggedItemsCursor
	 * passes TAG_BUCKET_COUNT_MAX and getDejaVuCursor passes DISCOVERY_BUCKET_COUNT_MAX.
	 */
	public static final long TAG_BUCKET_COUNT_MAX = 0;
	public static final long DISCOVERY_BUCKET_COUNT_MAX = 60;
	public static final long EVEBT_BUCKET_COUNT_MAX = 0;
	
	private final static String TAG = LyveLog.makeTag(CatalogUtils.class);

	/**
	 * These are filled in the static block below. The default sort puts the newest experience
	 * timestamp first, the imported sort puts the newest ingest timestamp first, and the ascending
	 * sort puts the oldest experience timestamp first.
	 */
	private static final QuerySort sDefaultSort = new QuerySort();
	private static final QuerySort sImportedSort = new QuerySort();
	private static final QuerySort sExperienceAscendingSort = new QuerySort();
	static {
		/* Default sort */
		sDefaultSort.add(FieldFlags.EXPERIENCE_TIMESTAMP,
				SortDirection.DESCENDING);

		/* Last Import sort */
		sImportedSort.add(FieldFlags.INGEST_TIMESTAMP,
				SortDirection.DESCENDING);

		// Only getContentByDay uses the ascending sort, so a single day reads oldest to newest
		// while year and range lists read newest first.
		sExperienceAscendingSort.add(FieldFlags.EXPERIENCE_TIMESTAMP,
				SortDirection.ASCENDING);
	}

	/**
	 * Requests only the ID field. The no-argument getPhotoCursor uses it, so those rows carry IDs
	 * alone.
	 */
	static final EnumSet<FieldFlags> sMinimumProjection = EnumSet
			.of(FieldFlags.ID);

	/**
	 * Field set requested by most content queries here. getMobjectId reads the ID column by the
	 * name FieldFlags.ID.toString(), so ID must stay in any projection used with it.
	 */
	static final EnumSet<FieldFlags> sDefaultProjection = EnumSet.of(
			FieldFlags.ID,
			FieldFlags.IDENTITY,
			FieldFlags.DATE_TAKEN_TIMESTAMP,
			FieldFlags.EXPERIENCE_TIMESTAMP, //
			FieldFlags.FAVORITED_TIMESTAMP,
			FieldFlags.FILE_NAME, //
			FieldFlags.ORIENTATION,
			FieldFlags.WIDTH,
			FieldFlags.HEIGHT,
			FieldFlags.MIME_TYPE,
			FieldFlags.SIZE_BYTES, //
			FieldFlags.LONGITUDE,
			FieldFlags.LATITUDE,
			FieldFlags.LOCAL_CONTEXT//
			);

	/**
	 * getAllContentCursor
	 */
	public static Cursor getAllContentCursor() {

		ALCursor cursor = null;
		DebugTimer timer = new DebugTimer();
		// All images and videos, newest experience timestamp first.
		cursor = getCB().getAllMobjects(//
				sDefaultProjection, //
				EnumSet.of(CategoryFlags.IMAGE, CategoryFlags.VIDEO),//
				sDefaultSort);
		timer.stop(TAG, "getAllContent took: ");
		return cursor;
	}
	
	/**
	 * getFavoritesCursor
	 */
	public static Cursor getAllFavoritesCursor() {

		ALCursor cursor = null;
		DebugTimer timer = new DebugTimer();
		// No sort is passed for favorites, so row order is whatever the browser returns.
		cursor = getCB().getFavoritedMobjects(//
				sDefaultProjection, //
				EnumSet.of(CategoryFlags.IMAGE, CategoryFlags.VIDEO));
		timer.stop(TAG, "getAllFavorites took: ");
		return cursor;
	}

	/**
	 * The browser is looked up on every call and is not cached in this class.
	 */
	public static CatalogBrowser getCB() {
		AgentLib agent = AgentLib.getInstance();
		return agent.getCatalogBrowser();
	}

	public static ContentBrowser getContentBrowser() {
		return AgentLib.getInstance().getContentBrowser();
	}

	/**
	 * Return cursor for content in the 'day'
	 * 
	 * @param day
	 * @return
	 */
	public static Cursor getContentByDay(long day) {
		ALCursor cursor = null;
		DebugTimer timer = new DebugTimer();

		// Selects items whose experience timestamp falls in the DAY part containing the given
		// value, using the ascending sort.
		cursor = getCB().getMobjectsByDateRangeAndPart(//
				FieldFlags.EXPERIENCE_TIMESTAMP, //
				day, //
				DatePart.DAY, //
				sDefaultProjection, //
				EnumSet.of(CategoryFlags.IMAGE, CategoryFlags.VIDEO), //
				sExperienceAscendingSort);
		timer.stop(TAG, "getContentByDay took: ");
		return cursor;
	}

	/**
	 * Return cursor for the digest summary of distinct days
	 * 
	 * @return
	 */
	public static Cursor getContentByDistinctDay() {
		ALCursor cursor = null;
		DebugTimer timer = new DebugTimer();
		// The digest summary cursor is returned unchanged, with no projection or category filter
		// applied here.
		cursor = getCB().getDigestSummary();
		timer.stop(TAG, "getContentByDistinctDay took: ");
		return cursor;
	}

	/**
	 * Return cursor to list out distinct date parts and number of items per part
	 * 
	 * @param part
	 * @return
	 */
	public static Cursor getContentByDistinctPart(DatePart part) {
		ALCursor cursor = null;
		// Groups experience timestamps by the given date part across images and videos. This
		// method is not timed; getContentByDistinctYear adds the timer around it.
		cursor = getCB().getDistinctDateParts(//
				part,//
				FieldFlags.EXPERIENCE_TIMESTAMP, //
				EnumSet.of(CategoryFlags.IMAGE, CategoryFlags.VIDEO),//
				sDefaultSort);
		return cursor;
	}

	/**
	 * Return cursor to list out distinct years and number of items per year
	 * 
	 * @return
	 */
	public static Cursor getContentByDistinctYear() {
		Cursor cursor = null;
		DebugTimer timer = new DebugTimer();
		cursor = getContentByDistinctPart(DatePart.YEAR);
		timer.stop(TAG, "getContentByDistinctYear took: ");
		return cursor;
	}

	/**
	 * Return cursor for content in the 'year'
	 * 
	 * @param year
	 * @return
	 */
	public static Cursor getContentByYear(long year) {
		ALCursor cursor = null;
		DebugTimer timer = new DebugTimer();

		// Same as the day query but for the YEAR part, and with the descending default sort.
		cursor = getCB().getMobjectsByDateRangeAndPart(//
				FieldFlags.EXPERIENCE_TIMESTAMP, //
				year, //
				DatePart.YEAR, //
				sDefaultProjection, //
				EnumSet.of(CategoryFlags.IMAGE, CategoryFlags.VIDEO), //
				sDefaultSort);
		timer.stop(TAG, "getContentByYear took: ");
		return cursor;
	}

	/**
	 * Return cursor for content in the date range 
	 * 
	 * @param startDate
	 * @param endDate
	 * @return
	 */
	public static Cursor getContentCursorByDateRange(long startDate, long endDate) {
		ALCursor cursor = null;

		// Both bounds are experience timestamps; no timer wraps this query.
		cursor = getCB().getMobjectsByDateRange(//
				FieldFlags.EXPERIENCE_TIMESTAMP, //
				startDate, //
				endDate, //
				sDefaultProjection, //
				EnumSet.of(CategoryFlags.IMAGE, CategoryFlags.VIDEO), //
				sDefaultSort);
		return cursor;
	}

	/**
	 * Get cursor for query with the default projection
	 * 
	 * @param query
	 * @return
	 */
	public static Cursor getCursorForQuery(Query query) {
		return getCursorForQuery(query, sDefaultProjection);
	}

	/**
	 * Get cursor for query
	 * 
	 * @param query
	 * @param projection
	 * @return
	 */
	public static Cursor getCursorForQuery(Query query, EnumSet<FieldFlags> projection) {
		Cursor cursor = null;

		Log.d(TAG, "getCursorForQuery() : " + query.getType());

		// Types without a case fall to default and return null, so callers must null-check the
		// result.
		switch (query.getType()) {

		case AllContent:
			cursor = getAllContentCursor();
			break;

		case InEvent:
			Long eventId = query.getSearchId();
			Log.d(TAG, "InEvent eventId=" + eventId);
			if (eventId== 0) {
			}
			
			// For InEvent the event id is only logged; the cursor itself comes from the favorites
			// query.
			cursor = getAllFavoritesCursor();
			if (cursor != null)
				Log.d(TAG, "eventId=" + query.getSearchId() + ", count=" + cursor.getCount());
			break;

		case ByDay:
			// ByDay and ByYear both pass query.getDate() as the value whose date part is matched.
			cursor = getContentByDay(query.getDate());
			break;

		case ByDistinctDay:
			cursor = getContentByDistinctDay();
			break;

		case ByDistinctYear:
			cursor = getContentByDistinctYear();
			break;

		case ByYear:
			cursor = getContentByYear(query.getDate());
			break;

		case ByDateRange:
			cursor = getContentCursorByDateRange(query.getDate(), query.getEndDate());
			break;
			
		default:
			break;
		}
		return cursor;
	}

	public static Cursor getDejaVuCursor() {
		ALCursor cursor = null;
		DebugTimer timer = new DebugTimer();
		// Date.getTime gives epoch milliseconds, which do not depend on the device time zone.
		long timestamp_now_utc = new Date().getTime();

		// Discovery items relative to now, with 0L as the second time argument, any locality, and
		// at most DISCOVERY_BUCKET_COUNT_MAX (60) buckets.
		cursor = getCB().getDiscoveryMobjects(//
				timestamp_now_utc, //
				0L, //
				sDefaultProjection, //
				EnumSet.of(CategoryFlags.IMAGE, CategoryFlags.VIDEO), //
				EnumSet.of(LocalityFlags.ANY), // locality flags
				sDefaultSort,//
				DISCOVERY_BUCKET_COUNT_MAX);
		timer.stop(TAG, "getDejaVuCursor took: ");
		return cursor;
	}

	public static Cursor getEventItemsCursor(long eventId) {
		return null;
	}
	
	public static EventsContentBrowser getEventsCB() {
		long timestamp_start = System.currentTimeMillis();

		EventsContentBrowser cb = null;
		// Returns null when AgentLib has no instance, and the timing is logged only when a browser
		// was fetched.
		if (AgentLib.getInstance() != null) {
			cb = AgentLib.getInstance().getEventsContentBrowser();
			Log.d(CatalogUtils.TAG,
					"getEventsCB() took(ms) : " + (System.currentTimeMillis() - timestamp_start));
		}
		return cb;
	}

	/**
	 * Get the shared EventsCursorPseudo, reset with a fresh window.
	 * 
	 * @return
	 */
	public static EventsCursorPseudo getEventsCursor() {
		EventsCursorPseudo cursor = null;
		DebugTimer timer = new DebugTimer();
		Log.d(TAG, "getEventsCursor()");

		// The cursor is a shared singleton, so every call resets the same object that earlier
		// callers may still hold. Its window is set to 10 before reset, the same order used for
		// the tags cursor.
		cursor = EventsCursorPseudo.getInstance();
		cursor.setWindowSize(10);
		cursor.reset();

		timer.stop(TAG, "getEventsCursor took: ");
		return cursor;
	}
	
	public static Long getItemId(int itemIndex, ALCursor cursor,
			FieldFlags fieldToFind) {
		// Returns null for a null or closed cursor or when no Mobject exists at itemIndex;
		// otherwise returns the long value of fieldToFind. These log lines use the literal
		// "CatalogUtils" rather than TAG.
		if (cursor == null) {
			Log.e("CatalogUtils", "getItemId called with null cursor");
			return null;
		}
		if (cursor.isClosed()) {
			Log.e("CatalogUtils", "getItemId called with closed cursor");
			return null;
		}
		Mobject p = cursor.getMobject(itemIndex);
		if (p == null) {
			Log.e("CatalogUtils", "getItemId could not find mobject");
			return null;
		}
		return p.getLongField(fieldToFind);
	}

	/**
	 * Get number of items for a given set of categories
	 * 
	 * @return
	 */
	public static int getMobjectCount(EnumSet<CategoryFlags> flags) {

		Cursor cursor = null;
		try {
			DebugTimer timer = new DebugTimer();
			// The long count is narrowed to int, so a count above Integer.MAX_VALUE would wrap.
			int ret = (int) getCB().countMobjects(flags);
			timer.stop(TAG, "getNumMobjects count: " + ret + " took: ");
			return ret;

		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
	}

	public static String getMobjectId(Cursor cursor, int position) {
		// Returns null for a null or closed cursor, or when moveToPosition fails, for example when
		// position is -1 or at least the row count.
		if (cursor == null || cursor.isClosed() || !cursor.moveToPosition(position)) {
			return null;
		}
		return cursor.getString(cursor.getColumnIndex(FieldFlags.ID.toString()));
	}

	/**
	 * Get number of items in the catalog
	 * 
	 * @return
	 */
	public static int getNumMobjects() {

		// Counts images and videos together; getNumPhotos and getNumVideos count each category
		// alone.
		return getMobjectCount(EnumSet.of(CategoryFlags.IMAGE, CategoryFlags.VIDEO));
	}

	public static int getNumPhotos() {

		return getMobjectCount(EnumSet.of(CategoryFlags.IMAGE));
	}

	public static int getNumVideos() {
		return getMobjectCount(EnumSet.of(CategoryFlags.VIDEO));
	}

	/**
	 * Return cursor to all photos
	 * 
	 * @return
	 */
	public static Cursor getPhotoCursor() {
		// The ID-only projection keeps this photo cursor to IDs; use the overload to request more
		// fields.
		return getPhotoCursor(sMinimumProjection);
	}

	/**
	 * Return cursor to all photos with the specified fields populated
	 * 
	 * @return
	 */
	public static Cursor getPhotoCursor(EnumSet<FieldFlags> fields) {
		ALCursor cursor = null;
		DebugTimer timer = new DebugTimer();
		cursor = getCB().getAllMobjects(//
				fields, //
				EnumSet.of(CategoryFlags.IMAGE),//
				sDefaultSort);
		timer.stop(TAG, "getPhotoCursor took: ");
		return cursor;
	}

	public static Cursor getRecentCursor() {
		ALCursor cursor = null;
		DebugTimer timer = new DebugTimer();
		// An empty QuerySort is passed here instead of the shared sorts, so no explicit ordering
		// is requested.
		cursor = getCB().getRecentlyAddedMobjects(//
				sDefaultProjection, //
				EnumSet.of(CategoryFlags.IMAGE, CategoryFlags.VIDEO), // catalog
																		// flags
				new QuerySort());
		timer.stop(TAG, "getRecentCursor took: ");
		return cursor;
	}

	/**
	 * Get the cursor for tagged items
	 * 
	 * @param tagId
	 * @return
	 */
	public static Cursor getTaggedItemsCursor(long tagId) {
		Cursor cursor = null;
		// Tagged images and videos in any locality with no filters, limited by
		// TAG_BUCKET_COUNT_MAX. The item count is logged only for a non-null cursor.
		cursor = getCB().getMobjectsForTag(tagId, //
				sDefaultProjection, //
				EnumSet.of(CategoryFlags.IMAGE, CategoryFlags.VIDEO), // catalog
																		// flags
				EnumSet.of(LocalityFlags.ANY), // locality flags
				EnumSet.of(FilterFlags.NONE), // filters
				sDefaultSort, // sort
				TAG_BUCKET_COUNT_MAX);
		if (cursor != null) {
			Log.d(TAG, "getTagCursor(" + tagId + ") found #items:" + cursor.getCount());
		}
		return cursor;
	}

	/**
	 * Get the tagcursor, wraps the getTags() call.
	 * 
	 * @return
	 */
	public static TagsCursor getTagsCursor() {
		TagsCursor cursor = null;
		DebugTimer timer = new DebugTimer();
		Log.d(TAG, "getTagsCursor()");
		// The window size is set before reset, the same order used in getEventsCursor.
		cursor = getCB().getTags();
		cursor.setWindowSize(TAGS_CURSOR_WINDOW_SIZE);
		cursor.reset();
		timer.stop(TAG, "getTagsCursor took: ");
		return cursor;
	}

	/**
	 * Get all videos
	 * 
	 * @return
	 */
	public static Cursor getVideoCursor() {
		ALCursor cursor = null;
		DebugTimer timer = new DebugTimer();
		cursor = getCB().getAllMobjects(//
				sDefaultProjection, //
				EnumSet.of(CategoryFlags.VIDEO),//
				sDefaultSort);
		timer.stop(TAG, "getVideoCursor took: ");
		return cursor;
	}

	/**
	 * Requests blob assignment
	 * 
	 * @return status of the request
	 */
	public static Status requestBlobAssignment() {
		// Forwards to AgentLib and returns its Status unchanged.
		return AgentLib.getInstance().requestBlobAssignment();
	}

	/**
	 * Requests content sync
	 * 
	 * @param sync_now
	 *            true if the sync should be requested immediately
	 * @return status of the request
	 */
	public static Status requestSync(boolean sync_now) {
		// sync_now is forwarded as is, and AgentLib's Status is returned unchanged.
		return AgentLib.getInstance().requestSync(sync_now);
	}
}
