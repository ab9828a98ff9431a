package com.torbetix.lyve.events;

/**
 * The two responses offered by the buttons on a nearby event row.
 */
public enum INearbyActionHandler$NearbyAction {
    Join, Decline;
}
