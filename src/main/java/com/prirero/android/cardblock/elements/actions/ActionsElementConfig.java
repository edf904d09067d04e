/*
 * Holds the JSON-bound settings of an actions row: the left and right action lists come from the
 * keys left and right, the margin from margin, and any other key is ignored.
 */
package com.prirero.android.cardblock.elements.actions;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.cardblock.elements.CardElementMargin;

import java.io.Serializable;
import java.util.List;

/** The actions of the left and right slots and the row's margins. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ActionsElementConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * A key absent from the JSON leaves its field null, so each getter can return null.
     */
    @JsonProperty("left")
    private List<ActionElementImpl> leftActions;
    @JsonProperty("right")
    private List<ActionElementImpl> rightActions;
    @JsonProperty("margin")
    private CardElementMargin cardElementMargin;

    public List<ActionElementImpl> getLeftActions() { return leftActions; }
    public List<ActionElementImpl> getRightActions() { return rightActions; }
    public CardElementMargin getCardElementMargin() { return cardElementMargin; }
}
