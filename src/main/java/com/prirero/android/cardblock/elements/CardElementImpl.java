/*
 * Lets Jackson build card elements polymorphically: the "type" property picks the subclass, and
 * "actions", mapped to ActionsElementImpl, is the only registered name. Being Serializable,
 * elements travel with the content holding them.
 */
package com.prirero.android.cardblock.elements;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.prirero.android.cardblock.elements.actions.ActionsElementImpl;

import java.io.Serializable;

/** A card element as read from JSON; its "type" names the kind. */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type")
@JsonSubTypes({@JsonSubTypes.Type(value = ActionsElementImpl.class, name = "actions")})
public abstract class CardElementImpl implements CardElement, Serializable {
    private static final long serialVersionUID = 1L;
}
