package com.torbetix.lyve.adapters;

import com.torbetix.agentlib.AgentLib;
import com.torbetix.agentlib.Mobject$CategoryFlags;
import com.torbetix.agentlib.MobjectCursor;

import java.util.EnumSet;

/**
 * Inherits getCount from the recently-added factory, so the count comes from this favorites
 * cursor. No sort is passed.
 */
class SuperFactory$FavoritesMobjectCursorFactory extends SuperFactory$RecentlyMobjectCursorFactory
{

	SuperFactory$FavoritesMobjectCursorFactory()
	{
	}

	public MobjectCursor getCursor()
	{
		mCursor = AgentLib.getInstance().getContentBrowser().getMobjectsFavorited(SuperFactory.cMobjectFields, EnumSet.of(Mobject$CategoryFlags.ALL));
		return mCursor;
	}
}
