/*
 * Holds one event's details in public final fields, each set once by the package-private
 * constructor, so an instance cannot be changed after it is built.
 */
package com.torbetix.agentlib;

public class EventInfo
{
    public final String eventIdentity;
    public final String eventName;
    public final String organizerName;
    public final long startTimeInUTC;
    public final long endTimeInUTC;
    public final long timezoneOffset;
    public final long contributionDeadlineInUTC;
    public final long expirationInUTC;
    public final double latitude;
    public final double longitude;
    public final long radiusInMeters;
    public final boolean passcodeRequired;


    /**
     * Arguments map to fields in order, with contributionTime becoming contributionDeadlineInUTC
     * and exp becoming expirationInUTC, so callers must pass values in exactly this positional
     * order.
     */
    EventInfo(String id, String name, String organizer, long start, long end, long timezoneOffset, long contributionTime,
              long exp, double lat, double lon, long radius, boolean passcodeRequired)
    {
        eventIdentity = id;
        eventName = name;
        organizerName = organizer;
        startTimeInUTC = start;
        endTimeInUTC = end;
        this.timezoneOffset = timezoneOffset;
        contributionDeadlineInUTC = contributionTime;
        expirationInUTC = exp;
        latitude = lat;
        longitude = lon;
        radiusInMeters = radius;
        this.passcodeRequired = passcodeRequired;
    }
}
