/*
 * Reads a meeting block's content from JSON into plain fields with getters. Unknown keys are
 * ignored, and a missing participants key leaves an empty list.
 */
package com.prirero.android.modules.meeting.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.models.block.BlockContent;

import java.util.ArrayList;
import java.util.List;

/**
 * Content of the "meeting" block: title, location, start and end (seconds), the user's answer
 * (yes/no/maybe) and the participants.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MeetingContent extends BlockContent {
    @JsonProperty("title")
    private String title;
    @JsonProperty("location")
    private String location;
    /**
     * These are primitive longs, so a missing "start_ts" or "end_ts" reads as 0.
     */
    @JsonProperty("start_ts")
    private long startTime;
    @JsonProperty("end_ts")
    private long endTime;
    /**
     * The answer is kept as the raw string the server sends; it is not checked against any set of
     * values.
     */
    @JsonProperty("status")
    private String status;
    @JsonProperty("participants")
    private List<MeetingParticipant> participants = new ArrayList<>();

    public String getTitle() { return title; }
    public String getLocation() { return location; }
    public long getStartTime() { return startTime; }
    public long getEndTime() { return endTime; }
    public String getStatus() { return status; }
    public List<MeetingParticipant> getParticipants() { return participants; }
}
