package com.torbetix.lyve.adapters;

import com.torbetix.agentlib.AgentLib;
import com.torbetix.agentlib.ContentBrowser$QuerySort;
import com.torbetix.agentlib.ContentBrowser$SortDirection;
import com.torbetix.agentlib.Mobject$CategoryFlags;
import com.torbetix.agentlib.Mobject$FieldFlags;
import com.torbetix.agentlib.Mobject$FilterFlags;
import com.torbetix.agentlib.Mobject$LocalityFlags;
import com.torbetix.agentlib.MobjectCursor;
import com.torbetix.agentlib.NotificationManager$NotificationListener;
import com.torbetix.agentlib.NotificationManager$NotificationType;

import java.util.EnumSet;

/**
 * Items mapped to one tag. SuperFactory builds a new instance for every request, so mCursor always
 * starts null.
 */
class SuperFactory$TaggedMobjectCursorFactory extends SuperFactory$RecentlyMobjectCursorFactory
{

	private long mTagId;

	public SuperFactory$TaggedMobjectCursorFactory(long tagId)
	{
		mTagId = tagId;
	}

	public MobjectCursor getCursor()
	{
		ContentBrowser$QuerySort sort = new ContentBrowser$QuerySort();
		// Newest experiences first.
		sort.add(Mobject$FieldFlags.EXPERIENCE_TIMESTAMP, ContentBrowser$SortDirection.DESCENDING);
		// Any locality, no filter, all categories.
		mCursor = AgentLib.getInstance().getContentBrowser().getMobjectsForTag(mTagId, SuperFactory.cMobjectFields, EnumSet.of(Mobject$CategoryFlags.ALL), EnumSet.of(Mobject$LocalityFlags.ANY), EnumSet.of(Mobject$FilterFlags.NONE), sort, -1L);
		return mCursor;
	}

	public void registerListener(NotificationManager$NotificationListener listener)
	{
		// Replaces the catalog listeners. Additions and modifications are not observed, only tag
		// mapping changes and deletions.
		AgentLib.getInstance().getNotificationManager().registerListener(NotificationManager$NotificationType.TAG_MAPPING_CHANGED, listener);
		AgentLib.getInstance().getNotificationManager().registerListener(NotificationManager$NotificationType.CATALOG_CONTENT_DELETED, listener);
	}

	public void unregisterListener(NotificationManager$NotificationListener listener)
	{
		// Must mirror registerListener, or the listener stays registered.
		AgentLib.getInstance().getNotificationManager().unregisterListener(NotificationManager$NotificationType.TAG_MAPPING_CHANGED, listener);
		AgentLib.getInstance().getNotificationManager().unregisterListener(NotificationManager$NotificationType.CATALOG_CONTENT_DELETED, listener);
	}
}
