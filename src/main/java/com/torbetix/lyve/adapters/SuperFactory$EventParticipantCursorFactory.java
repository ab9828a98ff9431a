package com.torbetix.lyve.adapters;

import com.torbetix.agentlib.AgentLib;
import com.torbetix.agentlib.NotificationManager$NotificationListener;
import com.torbetix.agentlib.NotificationManager$NotificationType;
import com.torbetix.agentlib.ParticipantCursor;
import com.torbetix.agentlib.ParticipantEntity;
import com.torbetix.lyve.events.Participant;

/**
 * Participants of one event, turned into Participant items. SuperFactory caches it per event id,
 * apart from the event's content factory.
 */
class SuperFactory$EventParticipantCursorFactory
	implements EntityCursorAdapter$EntityCursorFactory
{

	private long mEventId;

	public SuperFactory$EventParticipantCursorFactory(long eventId)
	{
		mEventId = eventId;
	}

	public Participant createItem(ParticipantEntity object)
	{
		return new Participant(object);
	}

	public Object createItem(Object obj)
	{
		// Bridge for the untyped interface. Anything other than a ParticipantEntity throws
		// ClassCastException.
		return createItem((ParticipantEntity)obj);
	}

	public int getCount()
	{
		// Count is a separate query from the cursor and is narrowed from long to int.
		return (int)AgentLib.getInstance().getEventsContentBrowser().countParticipantsForEvent(mEventId);
	}

	public ParticipantCursor getCursor()
	{
		return AgentLib.getInstance().getEventsContentBrowser().getParticipantsForEvent(mEventId);
	}

	public void registerListener(NotificationManager$NotificationListener listener)
	{
		// Only participant changes are observed, not changes to the event's content.
		AgentLib.getInstance().getNotificationManager().registerListener(NotificationManager$NotificationType.EVENT_PARTICIPANT_CHANGED, listener);
	}

	public void unregisterListener(NotificationManager$NotificationListener listener)
	{
		AgentLib.getInstance().getNotificationManager().unregisterListener(NotificationManager$NotificationType.EVENT_PARTICIPANT_CHANGED, listener);
	}
}
