package com.torbetix.lyve.adapters;

import com.torbetix.agentlib.AgentLib;
import com.torbetix.agentlib.BrowserParameters;
import com.torbetix.agentlib.Id;
import com.torbetix.agentlib.Mobject$FilterFlags;
import com.torbetix.agentlib.MobjectCursor;
import com.torbetix.agentlib.NotificationManager$NotificationListener;
import com.torbetix.agentlib.NotificationManager$NotificationType;
import com.torbetix.lyve.util.AgentLibUtils;

import java.util.EnumSet;

/**
 * Mobject list for one agent, narrowed to either replicated or not-replicated items and optionally
 * to some categories. createItem comes from the generic factory.
 */
class SuperFactory$AgentMobjectCursorFactory extends SuperFactory$MobjectCursorFactory
{

	private long mAgentId;
	private boolean isReplicated;
	private BrowserParameters mParameters;

	public SuperFactory$AgentMobjectCursorFactory(long agentId, boolean replicated)
	{
		this(agentId, replicated, null);
	}

	public SuperFactory$AgentMobjectCursorFactory(long agentId, boolean replicated, EnumSet categoryFilter)
	{
		mAgentId = agentId;
		isReplicated = replicated;
		mParameters = BrowserParameters.Default();
		// No agent given: use this device's mesh agent
		if(mAgentId == 0)
		{
			mAgentId = AgentLibUtils.getThisMeshAgent().getId();
		}
		// Must follow the id resolution above, so the query never carries agent id 0.
		mParameters.setAgentId(new Id(mAgentId));
		// A null filter keeps the categories from BrowserParameters.Default().
		if(categoryFilter != null)
		{
			mParameters.setCategories(categoryFilter);
		}
		// The two filter flags are exclusive, so each factory sees only one side.
		mParameters.setFilters(EnumSet.of(isReplicated ? Mobject$FilterFlags.REPLICATED : Mobject$FilterFlags.NOT_REPLICATED));
	}

	public int getCount()
	{
		// The long count is narrowed to int, so counts above Integer.MAX_VALUE would wrap.
		return (int)AgentLib.getInstance().getContentBrowser().countMobjects(mParameters);
	}

	public MobjectCursor getCursor()
	{
		return AgentLib.getInstance().getContentBrowser().getMobjects(mParameters);
	}

	public void registerListener(NotificationManager$NotificationListener listener)
	{
		// Besides catalog changes, blob location changes are observed too, so the listener also
		// fires when an item's local or remote location changes.
		AgentLib.getInstance().getNotificationManager().registerListener(NotificationManager$NotificationType.CATALOG_CONTENT_CHANGED, listener);
		AgentLib.getInstance().getNotificationManager().registerListener(NotificationManager$NotificationType.CATALOG_CONTENT_MODIFIED, listener);
		AgentLib.getInstance().getNotificationManager().registerListener(NotificationManager$NotificationType.CATALOG_CONTENT_DELETED, listener);
		AgentLib.getInstance().getNotificationManager().registerListener(NotificationManager$NotificationType.CATALOG_CONTENT_ADDED, listener);
		AgentLib.getInstance().getNotificationManager().registerListener(NotificationManager$NotificationType.LOCAL_BLOB_LOCATION_INFO_CHANGED, listener);
		AgentLib.getInstance().getNotificationManager().registerListener(NotificationManager$NotificationType.REMOTE_BLOB_LOCATION_INFO_CHANGED, listener);
	}

	public void unregisterListener(NotificationManager$NotificationListener listener)
	{
		// Must mirror registerListener type for type, or a listener stays registered.
		AgentLib.getInstance().getNotificationManager().unregisterListener(NotificationManager$NotificationType.CATALOG_CONTENT_CHANGED, listener);
		AgentLib.getInstance().getNotificationManager().unregisterListener(NotificationManager$NotificationType.CATALOG_CONTENT_MODIFIED, listener);
		AgentLib.getInstance().getNotificationManager().unregisterListener(NotificationManager$NotificationType.CATALOG_CONTENT_DELETED, listener);
		AgentLib.getInstance().getNotificationManager().unregisterListener(NotificationManager$NotificationType.CATALOG_CONTENT_ADDED, listener);
		AgentLib.getInstance().getNotificationManager().unregisterListener(NotificationManager$NotificationType.LOCAL_BLOB_LOCATION_INFO_CHANGED, listener);
		AgentLib.getInstance().getNotificationManager().unregisterListener(NotificationManager$NotificationType.REMOTE_BLOB_LOCATION_INFO_CHANGED, listener);
	}
}
