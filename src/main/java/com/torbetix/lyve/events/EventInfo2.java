/*
 * Holds one event's details as public mutable fields. It can be built empty, from an AgentLib
 * EventInfo, from an EventEntity, or as a field-by-field copy of another EventInfo2. Times are UTC
 * milliseconds. getDuration supplies a four-hour end when the end is not after the start and
 * writes it back into endTimeInUTC, and checkIsAllDay derives isAllDay from that duration;
 * checkNulls swaps null strings for defaults.
 */
package com.torbetix.lyve.events;

import android.util.Log;

import com.torbetix.agentlib.AgentLib;
import com.torbetix.agentlib.EventEntity;
import com.torbetix.agentlib.EventInfo;
import com.torbetix.lyve.util.AgentLibUtils;
import com.torbetix.lyve.util.LyveLog;

public class EventInfo2 {
    public static final String TAG = LyveLog.makeTag(EventInfo2.class);

    /**
     * 4 * 3600 * 1000 = 14,400,000 ms.
     */
    public static final int DEF_DURATION = (4 * 3600 * 1000); // 4 hour default
    public static final int DEF_RADIUS = 2000; // 2 km

    public long eventId;
    public String eventIdentity = "";
    public long startTimeInUTC; // start time UTC
    public long endTimeInUTC; // end time UTC

    public String eventName = "";
    public double latitude;
    public double longitude;
    public long radiusInMeters = DEF_RADIUS;
    public long timezoneOffset;
    public long contributionDeadlineInUTC;
    public long expirationInUTC;

    public String organizer = "";
    public long organizerId;
    public String organizerIdentity = "";
    public String passcode = "";
    public String address = "";
    public String locationName = "";
    public boolean passcodeChanged;
    public long catalogId;
    public String derivedLocalUri = "";

    public boolean isOrganizer = true;
    public boolean isAllDay = true;
    public boolean passcodeRequired;

    public EventInfo2() {
    }

    /**
     * Events built from EventInfo keep eventId 0, the default radius and empty organizer identity,
     * and isOrganizer is forced to false.
     */
    public EventInfo2(EventInfo srcEvent) {
        eventIdentity = srcEvent.eventIdentity;
        eventName = srcEvent.eventName;
        startTimeInUTC = srcEvent.startTimeInUTC;
        endTimeInUTC = srcEvent.endTimeInUTC;
        // isAllDay needs only the two times, so it can be computed before the remaining fields are
        // copied; getDuration may also rewrite endTimeInUTC here.
        isAllDay = checkIsAllDay();
        timezoneOffset = srcEvent.timezoneOffset;
        contributionDeadlineInUTC = srcEvent.contributionDeadlineInUTC;
        expirationInUTC = srcEvent.expirationInUTC;
        latitude = srcEvent.latitude;
        longitude = srcEvent.longitude;
        organizer = srcEvent.organizerName;

        passcodeRequired = srcEvent.passcodeRequired;

        isOrganizer = false;
    }

    public EventInfo2(EventEntity srcEvent) {
        eventId = srcEvent.getId();
        eventIdentity = srcEvent.getIdentity();
        eventName = srcEvent.getLabel();
        startTimeInUTC = srcEvent.getBeginTimestamp();
        // The end is derived from the join duration. A duration of 0 leaves the end equal to the
        // start, and checkIsAllDay then moves it 4 hours later through getDuration.
        endTimeInUTC = startTimeInUTC + srcEvent.getDurationJoin();
        isAllDay = checkIsAllDay();
        timezoneOffset = srcEvent.getBeginTimezoneOffset();

        latitude = srcEvent.getLatitude();
        longitude = srcEvent.getLongitude();
        locationName = srcEvent.getLocation();
        address = srcEvent.getAddress();

        // Any positive password flag counts as required.
        passcodeRequired = srcEvent.getPasswordRequired() > 0;

        organizerId = srcEvent.getOrganizerId();
        organizerIdentity = srcEvent.getOrganizerIdentity();
        organizer = AgentLibUtils.getEventOrganizerName(eventId, organizerId);

        // isOrganizer is true only when the entity's organizer identity equals the participant
        // identity AgentLib reports.
        isOrganizer = organizerIdentity
                .equals(AgentLib.getInstance().getEventsParticipantIdentity());

        catalogId = srcEvent.getCatalogId();
        derivedLocalUri = srcEvent.getDerivedLocalUri();
    }

    /**
     * Copies every field; the strings are shared, not duplicated.
     */
    public EventInfo2(EventInfo2 src) {
        eventId = src.eventId;
        eventName = src.eventName;
        startTimeInUTC = src.startTimeInUTC; // start time UTC
        endTimeInUTC = src.endTimeInUTC; // end time UTC

        latitude = src.latitude;
        longitude = src.longitude;
        radiusInMeters = src.radiusInMeters;

        organizer = src.organizer;
        passcode = src.passcode;

        address = src.address;
        locationName = src.locationName;
        isAllDay = src.isAllDay;

        passcodeChanged = src.passcodeChanged;
        eventIdentity = src.eventIdentity;
        timezoneOffset = src.timezoneOffset;
        contributionDeadlineInUTC = src.contributionDeadlineInUTC;
        expirationInUTC = src.expirationInUTC;

        passcodeRequired = src.passcodeRequired;
        isOrganizer = src.isOrganizer;

        organizerId = src.organizerId;
        organizerIdentity = src.organizerIdentity;

        catalogId = src.catalogId;
        derivedLocalUri = src.derivedLocalUri;
    }

    private boolean checkIsAllDay() {
        // Whole hours are compared after integer division, so any duration from 24 h up to just
        // under 25 h counts: 86,400,000 ms and 89,999,999 ms give 24 and true, while 90,000,000 ms
        // gives 25 and false.
        long duration = getDuration();
        long hours = duration / 1000 / 60 / 60;

        if (hours == 24) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * eventIdentity and organizerIdentity are not touched, and a null organizer becomes the
     * placeholder "(Organizer)" instead of an empty string.
     */
    public void checkNulls() {
        Log.d(TAG, "checkNulls()");

        if (eventName == null) {
            eventName = "";
        }

        if (passcode == null) {
            passcode = "";
        }

        if (organizer == null) {
            organizer = "(Organizer)";
        }

        if (locationName == null) {
            locationName = "";
        }

        if (address == null) {
            address = "";
        }

        if (derivedLocalUri == null) {
            derivedLocalUri = "";
        }
    }

    public long getDuration() {
        // Side effect: an end at or before the start is moved to start + DEF_DURATION. For
        // example, start 1,000 and end 1,000 become end 14,401,000, and the method returns
        // 14,400,000.
        if (endTimeInUTC - startTimeInUTC <= 0L) {
            endTimeInUTC = startTimeInUTC + DEF_DURATION;
        }

        return endTimeInUTC - startTimeInUTC;
    }

    @Override
    public String toString() {
        // endTimeInUTC is appended before getDuration runs. When the end was not after the start,
        // the printed end is therefore the old value, while the duration and the stored end
        // already use the four-hour default.
        return new StringBuffer()
                .append(eventName)
                .append(", eventId:" + eventId)
                .append(", startTimeUTC:" + startTimeInUTC)
                .append(", endTimeUTC:" + endTimeInUTC)
                .append(", duration:" + getDuration() + "(ms), in MIN="
                        + (getDuration() / 1000 / 60))

                .append(", isAllDay:" + isAllDay)
                .append(", lat:" + latitude)
                .append(", lng:" + longitude)
                .append(", radiusInMeters:" + radiusInMeters)
                // the passcode itself is masked so it never reaches the logs
                .append(", passcode:[" + (passcode == null || passcode.isEmpty() ? passcode : "****"))
                .append("], passcodRequired?:" + passcodeRequired)
                .append(", passcodeChanged:" + passcodeChanged)
                .append(", organizer:[" + organizer)
                .append("], organizerID:[" + organizerId)
                .append("], locationName:[" + locationName)
                .append("], addr=" + address)
                .append(", eventIdentity:" + eventIdentity)
                .append(", isOrganizer?=" + isOrganizer)
                .append(", catalogId:" + catalogId)

                .toString();
    }
}
