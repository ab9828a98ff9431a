package com.torbetix.lyve.adapters;

import com.torbetix.agentlib.AgentLib;
import com.torbetix.agentlib.ContentBrowser$QuerySort;
import com.torbetix.agentlib.Mobject$CategoryFlags;
import com.torbetix.agentlib.Mobject$DatePart;
import com.torbetix.agentlib.Mobject$FieldFlags;
import com.torbetix.agentlib.Mobject$FilterFlags;
import com.torbetix.agentlib.MobjectCursor;

import java.util.EnumSet;

/**
 * Extends the recently-added factory so that its getCount, which calls getCursor, counts this day
 * query instead.
 */
class SuperFactory$DayMobjectCursorFactory extends SuperFactory$RecentlyMobjectCursorFactory
{

	private long mTimestamp;

	public SuperFactory$DayMobjectCursorFactory(long timestamp)
	{
		mTimestamp = timestamp;
	}

	public MobjectCursor getCursor()
	{
		ContentBrowser$QuerySort sort = new ContentBrowser$QuerySort();
		// Matches items whose experience timestamp falls on the same day as mTimestamp, across all
		// categories with no filter.
		mCursor = AgentLib.getInstance().getContentBrowser().getMobjectsByDateRangeAndPart(Mobject$FieldFlags.EXPERIENCE_TIMESTAMP, mTimestamp, Mobject$DatePart.DAY, SuperFactory.cMobjectFields, EnumSet.of(Mobject$CategoryFlags.ALL), EnumSet.of(Mobject$FilterFlags.NONE), sort);
		return mCursor;
	}
}
