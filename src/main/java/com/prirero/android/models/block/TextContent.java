/*
 * Adds the text block's own fields to the inherited title. This class overrides neither equals nor
 * hashCode, so two text contents are equal when their titles match, whatever their body or images.
 */
package com.prirero.android.models.block;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Content of a text block: subtitle, body, title image and left and right images (templates).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TextContent extends BlockContent {
    @JsonProperty("subtitle")
    private String subtitleText;
    @JsonProperty("body")
    private String bodyText;
    @JsonProperty("title_image")
    private String titleImageUri;
    @JsonProperty("left_image")
    private String leftImageUri;
    @JsonProperty("right_image")
    private String rightImageUri;

    /**
     * These getters return the raw fields, so a key absent from the JSON gives null. This differs
     * from the title, which comes back as "".
     */
    public String getSubtitleText() { return subtitleText; }
    public String getBodyText() { return bodyText; }
    public String getTitleImageUri() { return titleImageUri; }
    public String getLeftImageUri() { return leftImageUri; }
    public String getRightImageUri() { return rightImageUri; }
}
