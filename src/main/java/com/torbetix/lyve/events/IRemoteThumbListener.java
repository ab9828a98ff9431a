/*
 * Callback reporting a remote thumbnail download with a completion flag.
 */
package com.torbetix.lyve.events;

public interface IRemoteThumbListener {
	public void onRemoteThumbDownloaded(boolean done);
}
