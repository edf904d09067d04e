package com.prirero.android.models.block;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.models.AppScriptInfo;

import java.io.Serializable;

/**
 * The app scripts a form block runs: "toggle" when a toggle changes, "autocomplete" for the
 * suggestions of a text field.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BlockActions implements Serializable {
    @JsonProperty("toggle")
    private AppScriptInfo toggle;
    @JsonProperty("autocomplete")
    private AppScriptInfo autocomplete;

    public AppScriptInfo getToggle() { return toggle; }
    public AppScriptInfo getAutocomplete() { return autocomplete; }
}
