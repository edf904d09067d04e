/*
 * Reads a media URL, title and autoplay flag from JSON; autoplay is false and the strings are null
 * when their keys are missing.
 */
package com.prirero.android.models.navdoc;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/** A single video or audio to play. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MediaNavDoc extends NavDoc {

    private static final long serialVersionUID = 1L;

    @JsonProperty("media_url")
    protected String mediaUrl;

    @JsonProperty("media_title")
    protected String mediaTitle;

    @JsonProperty("autoplay")
    protected boolean autoPlay;

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getMediaTitle() {
        return mediaTitle;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }
}

