/*
 * Holds one meeting attendance entry, mapped to and from JSON by the annotated fields. id and
 * revision are inherited from PrireRoDocument and appear in toString alongside the fields here.
 */
package com.prirero.android.modules.meeting.data;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.api.PrireRoDocument;

import java.util.List;

public class MeetingAttendanceDocument extends PrireRoDocument {

    private static final long serialVersionUID = -5764686531317162303L;

    @JsonProperty("attendance")
    String attendance;

    @JsonProperty("meeting_id")
    String meetingId;

    @JsonProperty("fp_owner")
    String owner;

    /**
     * No accessor exists, so this value is only replaced if a JSON document being read supplies
     * fp_repl.
     */
    @JsonProperty("fp_repl")
    String fp_repl = "safe"; /*hardcoded value*/

    @JsonProperty("fp_tenants")
    List<String> tenants;

    /**
     * Written under fp_type. Like fp_repl, it has no getter or setter and keeps this default
     * unless read JSON supplies another value.
     */
    @JsonProperty("fp_type")
    String fpType = "meeting_attendance";

    /**
     * Held as an int, so the value is limited to the 32-bit signed range.
     */
    @JsonProperty("timestamp")
    int timestamp;

    @JsonIgnore
    public String getAttendance() {
        return attendance;
    }

    @JsonIgnore
    public void setAttendance(String attendance) {
        this.attendance = attendance;
    }

    @JsonIgnore
    public String getMeetingId() {
        return meetingId;
    }

    @JsonIgnore
    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    @JsonIgnore
    public String getOwner() {
        return owner;
    }

    @JsonIgnore
    public void setOwner(String owner) {
        this.owner = owner;
    }

    @JsonIgnore
    public List<String> getTenants() {
        return tenants;
    }

    @JsonIgnore
    public void setTenants(List<String> tenants) {
        this.tenants = tenants;
    }

    @JsonIgnore
    public int getTimestamp() {
        return timestamp;
    }

    @JsonIgnore
    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "MeetingAttendanceDocument{" +
                "attendance='" + attendance + '\'' +
                ", meetingId='" + meetingId + '\'' +
                ", owner='" + owner + '\'' +
                ", fp_repl='" + fp_repl + '\'' +
                ", tenants=" + tenants +
                ", fpType='" + fpType + '\'' +
                ", timestamp=" + timestamp +
                ", id='" + id + '\'' +
                ", revision='" + revision + '\'' +
                '}';
    }
}
