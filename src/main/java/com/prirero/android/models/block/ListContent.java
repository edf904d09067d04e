package com.prirero.android.models.block;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/** Content of a list block: the label of its right button. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ListContent extends BlockContent {
    @JsonProperty("right_button")
    private String rightButtonText = "";

    public String getRightButtonText() { return rightButtonText == null ? "" : rightButtonText; }
}
