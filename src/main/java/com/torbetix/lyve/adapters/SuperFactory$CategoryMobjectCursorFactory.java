package com.torbetix.lyve.adapters;

import com.torbetix.agentlib.AgentLib;
import com.torbetix.agentlib.ContentBrowser$QuerySort;
import com.torbetix.agentlib.Mobject$CategoryFlags;
import com.torbetix.agentlib.MobjectCursor;
import com.torbetix.lyve.util.AgentLibUtils;

import java.util.EnumSet;

/**
 * All mobjects of one category. Count and cursor are separate queries, and listeners come from the
 * generic factory.
 */
class SuperFactory$CategoryMobjectCursorFactory extends SuperFactory$MobjectCursorFactory
{

	private Mobject$CategoryFlags mCategory;

	public SuperFactory$CategoryMobjectCursorFactory(Mobject$CategoryFlags cat)
	{
		mCategory = cat;
	}

	private long getAgentId()
	{
		return AgentLibUtils.getThisMeshAgent().getId();
	}

	public int getCount()
	{
		return (int)AgentLib.getInstance().getContentBrowser().countMobjects(EnumSet.of(mCategory));
	}

	public MobjectCursor getCursor()
	{
		// An empty sort leaves ordering to the content browser.
		ContentBrowser$QuerySort sort = new ContentBrowser$QuerySort();
		return AgentLib.getInstance().getContentBrowser().getAllMobjects(SuperFactory.cMobjectFields, EnumSet.of(mCategory), sort, -1L);
	}
}
