/*
 * Carries an event id and a person id. Jackson fills them from the eid and pid keys after creating
 * the object through the no-argument constructor. Code can set both through the two-argument
 * constructor. Only getters are offered.
 */
package com.prirero.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/** The event and person a notification is for. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TargetEventInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("eid")
    private String eventId;

    @JsonProperty("pid")
    private String personId;

    public TargetEventInfo() {
    }

    public TargetEventInfo(String eventId, String personId) {
        this.eventId = eventId;
        this.personId = personId;
    }

    public String getEventId() {
        return eventId;
    }

    public String getPersonId() {
        return personId;
    }
}
