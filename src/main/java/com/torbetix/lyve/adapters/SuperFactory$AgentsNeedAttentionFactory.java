package com.torbetix.lyve.adapters;

import android.util.Log;

import com.torbetix.agentlib.AgentCursor;
import com.torbetix.agentlib.AgentEntity;
import com.torbetix.agentlib.AgentLib;
import com.torbetix.agentlib.BrowserParameters;
import com.torbetix.agentlib.NotificationManager$NotificationListener;
import com.torbetix.lyve.content.AgentItem;

/**
 * Lists the agents returned by the replication query. No notifications are registered, so the
 * adapter does not refresh itself on catalog changes.
 */
class SuperFactory$AgentsNeedAttentionFactory
	implements EntityCursorAdapter$EntityCursorFactory
{
	private BrowserParameters mParameters = BrowserParameters.Default();

	public int getCount()
	{
		// Count and cursor are separate queries and can disagree if agents change in between.
		int size = (int)AgentLib.getInstance().getContentBrowser().countAgentsForReplication(mParameters);
		Log.d(SuperFactory.TAG, (new StringBuilder()).append("AgentsNeedAttentionFactory(): ").append(size).toString());
		return size;
	}

	public AgentItem createItem(AgentEntity item)
	{
		return new AgentItem(item);
	}

	public Object createItem(Object obj)
	{
		// Bridge for the untyped interface. Anything other than an AgentEntity throws
		// ClassCastException.
		return createItem((AgentEntity)obj);
	}

	public void registerListener(NotificationManager$NotificationListener notificationlistener)
	{
	}

	public void unregisterListener(NotificationManager$NotificationListener notificationlistener)
	{
	}

	public AgentCursor getCursor()
	{
		AgentCursor cursor = AgentLib.getInstance().getContentBrowser().getAgentsForReplication(mParameters);
		Log.d(SuperFactory.TAG, (new StringBuilder()).append("AgentsNeedAttentionFactory(): /cursor/ ").append(cursor.getCount()).append(", ").append(cursor.getWindowSize()).toString());
		return cursor;
	}
}
