/*
 * Reads the meeting an edit form starts from, as a Serializable Jackson model. Start time and
 * duration use boxed types, so a value left out of the JSON stays null. A new meeting can
 * therefore be told apart from one that starts at 0. Participants are kept as raw maps rather than
 * typed objects.
 */
package com.prirero.android.modules.meeting.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The meeting an edit form opens with (MeetingNavDoc "meeting_data"); start time in seconds,
 * duration in minutes.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MeetingData implements Serializable {
    @JsonProperty("_id")
    private String meetingId;
    @JsonProperty("title")
    private String title;
    @JsonProperty("location")
    private String location;
    /**
     * Boxed Long, unlike the meeting block's primitive long, so a missing start reads as null
     * rather than 0.
     */
    @JsonProperty("start_ts")
    private Long startTime;
    @JsonProperty("duration")
    private Duration duration;
    @JsonProperty("notes")
    private String notes;
    /**
     * Each participant stays an untyped key-value map, exactly as it appears in the JSON.
     */
    @JsonProperty("participants")
    private List<Map<String, Object>> participants = new ArrayList<>();

    public String getMeetingId() { return meetingId; }
    public String getTitle() { return title; }
    public String getLocation() { return location; }
    public Long getStartTime() { return startTime; }
    public Duration getDuration() { return duration; }
    public String getNotes() { return notes; }
    public List<Map<String, Object>> getParticipants() { return participants; }

    /**
     * Accepts either an object of the form {"value": n} or a bare number, as the constructors
     * below allow.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Duration implements Serializable {
        @JsonProperty("value")
        private Integer value;

        /**
         * Used when the JSON holds an object, whose "value" key then fills the field.
         */
        public Duration() {}

        /** A bare number of minutes reads as a Duration too. */
        public Duration(int value) { this.value = value; }

        /**
         * Null when the object form has no "value" key.
         */
        public Integer getValue() { return value; }
    }
}
