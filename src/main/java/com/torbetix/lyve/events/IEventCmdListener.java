/*
 * Callbacks around an EventCmdHelper command: one call when it begins, and an end call carrying a
 * status plus either a long value or a collection.
 */
package com.torbetix.lyve.events;

import com.torbetix.agentlib.Status;

import java.util.Collection;

public interface IEventCmdListener
{
	public abstract void onBeginCmd(EventCmdHelper.EventCmd cmd);

	public abstract void onEndCmd(EventCmdHelper.EventCmd cmd, Status status, long inLong);

	public abstract void onEndCmd(EventCmdHelper.EventCmd cmd, Status status, Collection infoList);
}
