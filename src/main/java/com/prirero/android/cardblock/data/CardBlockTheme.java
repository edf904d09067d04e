/*
 * Reads a card's theme from the "card_theme" JSON; only the background color is kept, as the
 * string given, and other keys are ignored.
 */
package com.prirero.android.cardblock.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CardBlockTheme implements Serializable {
    private static final long serialVersionUID = 1L;

    @JsonProperty("background_color")
    private String backgroundColor;

    public String getBackgroundColor() {
        return backgroundColor;
    }
}
