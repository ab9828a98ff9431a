package com.torbetix.lyve.adapters;

import com.torbetix.agentlib.AgentLib;
import com.torbetix.agentlib.EventsContentBrowser$QuerySort;
import com.torbetix.agentlib.Mobject$CategoryFlags;
import com.torbetix.agentlib.MobjectCursor;
import com.torbetix.agentlib.MobjectEntity;
import com.torbetix.agentlib.NotificationManager$NotificationListener;
import com.torbetix.agentlib.NotificationManager$NotificationType;
import com.torbetix.lyve.content.ContentItem;

import java.util.EnumSet;

/**
 * Content of one event. Unlike the catalog factories, it listens only for EVENT_CONTENT_CHANGED.
 */
class SuperFactory$EventMobjectCursorFactory
	implements EntityCursorAdapter$EntityCursorFactory
{

	private long mEventId;

	public SuperFactory$EventMobjectCursorFactory(long eventId)
	{
		mEventId = eventId;
	}

	public ContentItem createItem(MobjectEntity object)
	{
		return ContentItem.fromEntity(object);
	}

	public Object createItem(Object obj)
	{
		return createItem((MobjectEntity)obj);
	}

	public int getCount()
	{
		// Count is a separate query from the cursor and is narrowed from long to int.
		return (int)AgentLib.getInstance().getEventsContentBrowser().countMobjectsForEvent(mEventId, EnumSet.of(Mobject$CategoryFlags.ALL));
	}

	public MobjectCursor getCursor()
	{
		// Uses the events browser's own QuerySort type, not the catalog one. An empty sort leaves
		// ordering to the browser.
		EventsContentBrowser$QuerySort sort = new EventsContentBrowser$QuerySort();
		return AgentLib.getInstance().getEventsContentBrowser().getMobjectsForEvent(mEventId, SuperFactory.cMobjectFields, EnumSet.of(Mobject$CategoryFlags.ALL), sort);
	}

	public void registerListener(NotificationManager$NotificationListener listener)
	{
		AgentLib.getInstance().getNotificationManager().registerListener(NotificationManager$NotificationType.EVENT_CONTENT_CHANGED, listener);
	}

	public void unregisterListener(NotificationManager$NotificationListener listener)
	{
		// Must mirror registerListener, or the listener stays registered.
		AgentLib.getInstance().getNotificationManager().unregisterListener(NotificationManager$NotificationType.EVENT_CONTENT_CHANGED, listener);
	}
}
