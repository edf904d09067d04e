/*
 * A searchable list document with a decoration name, a grid flag and a search term from JSON; the
 * name becomes a NavFragment.DecorationType on first request and is cached.
 */
package com.prirero.android.models.navdoc;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.fragments.NavFragment;

/** A list document with section decorations, or a grid. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DecoratedNavDoc extends SearchableAndFilterableNavDoc {

    private static final long serialVersionUID = 1L;

    @JsonProperty("decoration")
    protected String decoration;

    @JsonProperty("grid")
    protected boolean grid;

    @JsonProperty("search_term")
    protected String searchTerm;

    private NavFragment.DecorationType decorationType;

    /**
     * Matching ignores case: "Grouped" gives GroupedDecoration, "indexed" gives IndexedDecoration,
     * and null or any other text gives PlainDecoration.
     */
    public NavFragment.DecorationType getDecorationType() {
        if (decorationType == null) {
            if ("grouped".equalsIgnoreCase(decoration)) decorationType = NavFragment.DecorationType.GroupedDecoration;
            else if ("indexed".equalsIgnoreCase(decoration)) decorationType = NavFragment.DecorationType.IndexedDecoration;
            else decorationType = NavFragment.DecorationType.PlainDecoration;
        }
        return decorationType;
    }

    /**
     * A value set here replaces the cached one, so later calls no longer look at the decoration
     * string.
     */
    public void setDecorationType(NavFragment.DecorationType decorationType) {
        this.decorationType = decorationType;
    }

    public String getSearchTerm() { return searchTerm; }

    public boolean useGridLayout() {
        return grid;
    }
}

