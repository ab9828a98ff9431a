/*
 * Callback that receives an event whose view should be opened.
 */
package com.torbetix.lyve.events;

public interface IEventViewLauncher {
	public void onEventViewLaunch(EventInfo2 ei2);
}
