/*
 * Reads a meeting participant from JSON. Every getter turns null into an empty string, so a
 * missing key and an explicit null read the same.
 */
package com.prirero.android.modules.meeting.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MeetingParticipant implements Serializable {
    @JsonProperty("image_url")
    private String imageUrl;
    @JsonProperty("fname")
    private String name = "";
    @JsonProperty("lname")
    private String lastName = "";
    @JsonProperty("full_name")
    private String fullName = "";

    /**
     * The image URL field has no "" initializer like the others, but the getter still never
     * returns null.
     */
    public String getImageUrl() { return imageUrl == null ? "" : imageUrl; }
    public String getName() { return name == null ? "" : name; }
    public String getLastName() { return lastName == null ? "" : lastName; }
    public String getFullName() { return fullName == null ? "" : fullName; }
}
