/*
 * Holds a toggle block's settings as Jackson reads them from JSON, with read-only getters; unknown
 * keys are skipped.
 */
package com.prirero.android.models.block.common;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.models.block.BlockContent;

/** Content of a toggle block: checkbox or switch, subtitle, checked and enabled states. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ToggleContent extends BlockContent {
    @JsonProperty("type")
    private String type;
    @JsonProperty("subtitle")
    private String subtitle;
    @JsonProperty("selected")
    private boolean selected;
    /**
     * Starts true, so a block whose JSON omits "enabled" is treated as enabled, while "selected"
     * falls back to false.
     */
    @JsonProperty("enabled")
    private boolean enabled = true;

    public String getType() { return type; }
    public String getSubtitle() { return subtitle; }
    public boolean isSelected() { return selected; }
    public boolean isEnabled() { return enabled; }
}
