/*
 * Reads a topic post from JSON and adds its own fields to the top-level post content it extends:
 * time, description, image URL, video flag, image aspect ratio and attachments. Unknown keys are
 * ignored.
 */
package com.prirero.android.modules.feed.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.models.FeedAttachment;

import java.util.ArrayList;
import java.util.List;

/**
 * Content of a topic post: its time, text, image or video, and attachments.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TopicContent extends TopLevelFeedContent {
    @JsonProperty("time")
    private String time;
    @JsonProperty("description")
    private String description;
    @JsonProperty("image_url")
    private String imageUrl;
    @JsonProperty("is_video")
    private boolean videoContent;
    /**
     * A missing key leaves 0.0, so readers have to handle a zero ratio.
     */
    @JsonProperty("image_aspect_ratio")
    private double imageAspectRatio;
    /**
     * Starts as an empty list, so a missing "attachments" key gives an empty list rather than
     * null.
     */
    @JsonProperty("attachments")
    private List<FeedAttachment> attachments = new ArrayList<>();

    public String getTime() { return time; }
    public String getDescription() { return description; }
    public String getImageUrl() { return imageUrl; }
    public boolean isVideoContent() { return videoContent; }
    public double getImageAspectRatio() { return imageAspectRatio; }
    public List<FeedAttachment> getAttachments() { return attachments; }
}
