package com.prirero.android.ui.virtualsessions.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Map;

/** A live session as the event server describes it: its stream, its features and its state. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VirtualSession implements Serializable {
    private static final long serialVersionUID = 1L;

    public enum Provider {
        @JsonProperty("streamless") STREAMLESS,
        @JsonProperty("third_party") THIRD_PARTY,
        @JsonProperty("stream") STREAM
    }

    @JsonProperty("id") public String id;
    @JsonProperty("url") public String url;
    @JsonProperty("provider") public Provider provider;
    @JsonProperty("qna") public boolean qna;
    @JsonProperty("qna_moderation_enabled") public boolean qnaModerationEnabled;
    @JsonProperty("clapping") public boolean clapping;
    @JsonProperty("who_is_watching") public boolean whoIsWatching;
    @JsonProperty("anonymous_enabled") public boolean anonymousEnabled;
    @JsonProperty("already_started") public boolean alreadyStarted;
    @JsonProperty("is_published") public Boolean isPublished;
    @JsonProperty("is_live") public boolean isLive;
    @JsonProperty("start_time") public Long startTime;
    @JsonProperty("end_time") public Long endTime;
    @JsonProperty("cookies") public Map<String, String> cookies;

    /** A session whose stream is played outside the app (a third party's page). */
    public boolean is3rdParty() {
        return provider == Provider.THIRD_PARTY;
    }

    /** Over once its end time has passed and it is no longer live. */
    public boolean isFinished() {
        return !isLive && endTime != null && endTime * 1000L < System.currentTimeMillis();
    }
}
