/*
 * Callback for a Join or Decline action on a nearby event.
 */
package com.torbetix.lyve.events;

public interface INearbyActionHandler {
	void onNearbyAction(NearbyAction action, EventInfo2 ei2);

	enum NearbyAction {
		Join, Decline;
	}
}
