package com.torbetix.lyve.adapters;

import com.torbetix.agentlib.AgentLib;
import com.torbetix.agentlib.ContentBrowser$QuerySort;
import com.torbetix.agentlib.Mobject$CategoryFlags;
import com.torbetix.agentlib.MobjectCursor;
import com.torbetix.agentlib.MobjectEntity;
import com.torbetix.agentlib.NotificationManager$NotificationListener;
import com.torbetix.agentlib.NotificationManager$NotificationType;
import com.torbetix.lyve.content.ContentItem;

import java.util.EnumSet;

/**
 * Base factory for all catalog content. Several factories extend it and reuse createItem and the
 * four catalog listeners.
 */
class SuperFactory$MobjectCursorFactory
	implements EntityCursorAdapter$EntityCursorFactory
{

	public SuperFactory$MobjectCursorFactory()
	{
	}

	public ContentItem createItem(MobjectEntity object)
	{
		return ContentItem.fromEntity(object);
	}

	public Object createItem(Object obj)
	{
		// Bridge for the untyped interface. Anything other than a MobjectEntity throws
		// ClassCastException.
		return createItem((MobjectEntity)obj);
	}

	public int getCount()
	{
		// Count is its own query, so it can differ from the cursor's row count if content changes
		// between calls. It is narrowed from long to int.
		return (int)AgentLib.getInstance().getContentBrowser().countMobjects(EnumSet.of(Mobject$CategoryFlags.ALL));
	}

	public MobjectCursor getCursor()
	{
		ContentBrowser$QuerySort sort = new ContentBrowser$QuerySort();
		return AgentLib.getInstance().getContentBrowser().getAllMobjects(SuperFactory.cMobjectFields, EnumSet.of(Mobject$CategoryFlags.ALL), sort);
	}

	public void registerListener(NotificationManager$NotificationListener listener)
	{
		// Register and unregister must list the same notification types. A subclass that overrides
		// one must override both.
		AgentLib.getInstance().getNotificationManager().registerListener(NotificationManager$NotificationType.CATALOG_CONTENT_CHANGED, listener);
		AgentLib.getInstance().getNotificationManager().registerListener(NotificationManager$NotificationType.CATALOG_CONTENT_MODIFIED, listener);
		AgentLib.getInstance().getNotificationManager().registerListener(NotificationManager$NotificationType.CATALOG_CONTENT_DELETED, listener);
		AgentLib.getInstance().getNotificationManager().registerListener(NotificationManager$NotificationType.CATALOG_CONTENT_ADDED, listener);
	}

	public void unregisterListener(NotificationManager$NotificationListener listener)
	{
		AgentLib.getInstance().getNotificationManager().unregisterListener(NotificationManager$NotificationType.CATALOG_CONTENT_CHANGED, listener);
		AgentLib.getInstance().getNotificationManager().unregisterListener(NotificationManager$NotificationType.CATALOG_CONTENT_MODIFIED, listener);
		AgentLib.getInstance().getNotificationManager().unregisterListener(NotificationManager$NotificationType.CATALOG_CONTENT_DELETED, listener);
		AgentLib.getInstance().getNotificationManager().unregisterListener(NotificationManager$NotificationType.CATALOG_CONTENT_ADDED, listener);
	}
}
