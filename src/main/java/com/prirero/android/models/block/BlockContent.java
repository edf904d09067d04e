/*
 * Holds the optional title every block content type inherits, and makes content equality and
 * hashing depend on that title alone, with a missing title counting as "".
 */
package com.prirero.android.models.block;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Objects;

/**
 * Base of every block's "content": the title all blocks may show in their block_title view.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BlockContent implements Serializable {
    @JsonProperty("title")
    private String titleText;

    /**
     * A null or absent title comes back as "", and equals and hashCode both go through this
     * getter, so a null title and "" match.
     */
    public String getTitleText() { return titleText == null ? "" : titleText; }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means a subclass never equals a plain BlockContent or a different
        // subclass, even with the same title.
        if (o == null || getClass() != o.getClass()) return false;
        return Objects.equals(getTitleText(), ((BlockContent) o).getTitleText());
    }

    @Override
    public int hashCode() { return Objects.hashCode(getTitleText()); }
}
