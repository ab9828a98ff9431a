package com.torbetix.lyve.events;

/**
 * Receives the chosen nearby-event action and the EventInfo2 it applies to.
 */
public interface INearbyActionHandler {
	void onNearbyAction(INearbyActionHandler$NearbyAction action, EventInfo2 ei2);
}
