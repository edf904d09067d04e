/*
 * Holds a card block's content as Jackson reads it from the block's JSON under the keys
 * "elements", "card_theme" and "action"; other keys are ignored.
 */
package com.prirero.android.cardblock.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.cardblock.elements.CardElementImpl;
import com.prirero.android.models.block.BlockContent;

import java.util.List;

/** A card's content: its elements top to bottom, its theme and the action a tap on it runs. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CardBlockContent extends BlockContent {
    private static final long serialVersionUID = 1L;

    @JsonProperty("elements")
    private List<CardElementImpl> elements;

    @JsonProperty("card_theme")
    private CardBlockTheme cardBlockTheme;

    @JsonProperty("action")
    private CardBlockAction cardBlockAction;

    /**
     * Null when the JSON has no "elements" key; no empty list is put in its place. Each entry's
     * "type" picks its CardElementImpl subclass.
     */
    public List<CardElementImpl> getElements() {
        return elements;
    }

    public CardBlockTheme getCardBlockTheme() {
        return cardBlockTheme;
    }

    public CardBlockAction getCardBlockAction() {
        return cardBlockAction;
    }
}
