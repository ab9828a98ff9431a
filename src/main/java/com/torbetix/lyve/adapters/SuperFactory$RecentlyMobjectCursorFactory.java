package com.torbetix.lyve.adapters;

import com.torbetix.agentlib.AgentLib;
import com.torbetix.agentlib.ContentBrowser$QuerySort;
import com.torbetix.agentlib.Mobject$CategoryFlags;
import com.torbetix.agentlib.MobjectCursor;

import java.util.EnumSet;

class SuperFactory$RecentlyMobjectCursorFactory extends SuperFactory$MobjectCursorFactory
{

	/**
	 * Subclass getCursor overrides assign this too, so getCount follows whichever query the
	 * subclass runs.
	 */
	protected MobjectCursor mCursor;

	SuperFactory$RecentlyMobjectCursorFactory()
	{
	}

	public int getCount()
	{
		// Queries only once. Later counts reuse the cursor until getCursor is called again.
		if(mCursor == null)
		{
			mCursor = getCursor();
		}
		return (int)mCursor.getCount();
	}

	public MobjectCursor getCursor()
	{
		ContentBrowser$QuerySort sort = new ContentBrowser$QuerySort();
		mCursor = AgentLib.getInstance().getContentBrowser().getMobjectsRecentlyAdded(SuperFactory.cMobjectFields, EnumSet.of(Mobject$CategoryFlags.ALL), sort);
		return mCursor;
	}
}
