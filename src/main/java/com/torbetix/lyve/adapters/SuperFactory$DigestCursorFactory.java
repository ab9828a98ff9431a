package com.torbetix.lyve.adapters;

import com.torbetix.agentlib.AgentLib;
import com.torbetix.agentlib.DigestCursor;
import com.torbetix.agentlib.DigestSummary;
import com.torbetix.agentlib.NotificationManager$NotificationListener;
import com.torbetix.agentlib.NotificationManager$NotificationType;
import com.torbetix.lyve.content.DigestItem;

/**
 * Digest summaries for the whole catalog; each row becomes a DigestItem.
 */
class SuperFactory$DigestCursorFactory
	implements EntityCursorAdapter$EntityCursorFactory
{

	private DigestCursor mCursor;

	public SuperFactory$DigestCursorFactory()
	{
	}

	public DigestItem createItem(DigestSummary item)
	{
		return new DigestItem(item);
	}

	public Object createItem(Object obj)
	{
		// Bridge for the untyped interface. Anything other than a DigestSummary throws
		// ClassCastException.
		return createItem((DigestSummary)obj);
	}

	public int getCount()
	{
		// Only the first count runs a query. Later counts reuse mCursor until getCursor runs
		// again.
		if(mCursor == null)
		{
			mCursor = getCursor();
		}
		return mCursor.getCount();
	}

	public DigestCursor getCursor()
	{
		// Every call re-queries and replaces mCursor, so getCount then reports the new cursor.
		mCursor = AgentLib.getInstance().getContentBrowser().getDigestSummary();
		return mCursor;
	}

	public void registerListener(NotificationManager$NotificationListener listener)
	{
		// Same four catalog notifications as the generic mobject factory. unregisterListener must
		// list the same types.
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
