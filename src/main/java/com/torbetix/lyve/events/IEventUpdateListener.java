package com.torbetix.lyve.events;

/**
 * Listeners receive the updated EventInfo2 itself, not only its identity.
 */
public interface IEventUpdateListener {
	// triggered if an event has changed
	void onEventUpdate(EventInfo2 ei2);
}
