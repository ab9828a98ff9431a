package com.torbetix.lyve.adapters;

import com.torbetix.agentlib.AgentLib;
import com.torbetix.agentlib.ContentBrowser$QuerySort;
import com.torbetix.agentlib.Mobject$CategoryFlags;
import com.torbetix.agentlib.Mobject$LocalityFlags;
import com.torbetix.agentlib.MobjectCursor;

import java.util.EnumSet;

class SuperFactory$DiscoveredMobjectCursorFactory extends SuperFactory$RecentlyMobjectCursorFactory
{

	SuperFactory$DiscoveredMobjectCursorFactory()
	{
	}

	public MobjectCursor getCursor()
	{
		ContentBrowser$QuerySort sort = new ContentBrowser$QuerySort();
		// The current time is taken at each query, so results stay fixed until getCursor runs
		// again. SuperFactory keeps the adapter until a forced refresh or until it is collected.
		mCursor = AgentLib.getInstance().getContentBrowser().getMobjectsForDiscovery(System.currentTimeMillis(), null, SuperFactory.cMobjectFields, EnumSet.of(Mobject$CategoryFlags.ALL), EnumSet.of(Mobject$LocalityFlags.ANY), sort, 100L);
		return mCursor;
	}
}
