package com.prirero.android.modules.feed.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.models.block.BlockContent;

/**
 * Content of a block inside a feed post (a comment): the author's name (the title), the author's
 * picture, the time, the text and a picture.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InlineContent extends BlockContent {
    @JsonProperty("profile_image_url")
    private String profileImageUrl;
    @JsonProperty("time")
    private String time;
    @JsonProperty("text")
    private String text;
    @JsonProperty("image_url")
    private String imageUrl;

    public String getProfileImageUrl() { return profileImageUrl; }
    public String getTime() { return time; }
    public String getText() { return text; }
    public String getImageUrl() { return imageUrl; }
}
