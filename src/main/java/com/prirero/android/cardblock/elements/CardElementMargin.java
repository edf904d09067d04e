/*
 * Carries the four optional margins of a card element from the JSON keys left, top, right and
 * bottom. Boxed Integers keep an absent side null, apart from an explicit 0, and the setters let
 * code fill or override single sides after reading.
 */
package com.prirero.android.cardblock.elements;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/** An element's margins in dp; a side left null takes its element's default. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CardElementMargin implements Serializable {
    private static final long serialVersionUID = 1L;

    @JsonProperty("left")
    private Integer leftMargin;
    @JsonProperty("top")
    private Integer topMargin;
    @JsonProperty("right")
    private Integer rightMargin;
    @JsonProperty("bottom")
    private Integer bottomMargin;

    public Integer getLeftMargin() { return leftMargin; }
    public void setLeftMargin(Integer leftMargin) { this.leftMargin = leftMargin; }
    public Integer getTopMargin() { return topMargin; }
    public void setTopMargin(Integer topMargin) { this.topMargin = topMargin; }
    public Integer getRightMargin() { return rightMargin; }
    public void setRightMargin(Integer rightMargin) { this.rightMargin = rightMargin; }
    public Integer getBottomMargin() { return bottomMargin; }
    public void setBottomMargin(Integer bottomMargin) { this.bottomMargin = bottomMargin; }
}
