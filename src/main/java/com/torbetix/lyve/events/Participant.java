/*
 * Copies an agent participant record into an Item whose id is the participant id and whose type is
 * the class's simple name.
 */
package com.torbetix.lyve.events;

import com.torbetix.agentlib.ParticipantEntity;
import com.torbetix.lyve.content.Item;

public class Participant implements Item {

    public static final String TAG = Participant.class.getSimpleName();

    public long id;
    public long eventId;
    public String alias;
    public String identity;
    public long role;

    public Participant(ParticipantEntity entity) {
        this.id = entity.getId();
        this.eventId = entity.getEventId();
        this.alias = entity.getAlias();
        this.role = entity.getRole();
    }

    @Override
    public Long getId() {
        return this.id;
    }

    @Override
    public String type() {
        return TAG;
    }

    public boolean isOrganizer() {
        // Only role values 1 and 3 count as organizer; any other value, including the default 0,
        // does not.
        return this.role == 1L || this.role == 3L;
    }

}
