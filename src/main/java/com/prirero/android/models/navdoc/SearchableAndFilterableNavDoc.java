/*
 * Adds search and filter settings to a renderable list document: filter definitions, a search
 * template, flags for searching, a header filter and the session link, and two empty-result
 * placeholders. Every getter returns the field as parsed, so lists and placeholders are null and
 * flags are false when their keys are missing.
 */
package com.prirero.android.models.navdoc;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.models.FilterSettings;
import com.prirero.android.models.NoDataPlaceholder;

import java.util.List;

/** A list document that can be searched and filtered, with placeholders for empty results. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchableAndFilterableNavDoc extends RenderableNavDoc {

    private static final long serialVersionUID = 1L;

    /**
     * Null rather than empty when "filters" is missing, so callers check for null before
     * iterating.
     */
    @JsonProperty("filters")
    protected List<FilterSettings> filterSettings;

    @JsonProperty("search_template")
    protected String searchTemplate;

    @JsonProperty("searchable")
    protected boolean searchable;

    @JsonProperty("show_header_filter")
    protected boolean showHeaderFilter;

    @JsonProperty("hide_session_link")
    protected boolean hideSessionLink;

    /**
     * Read from "nothing_found", while nothingMatchPlaceholder comes from the separate
     * "nothing_match" key.
     */
    @JsonProperty("nothing_found")
    protected NoDataPlaceholder nothingFoundPlaceholder;

    @JsonProperty("nothing_match")
    protected NoDataPlaceholder nothingMatchPlaceholder;

    public List<FilterSettings> getFilterSettings() {
        return filterSettings;
    }

    public String getSearchTemplate() {
        return searchTemplate;
    }

    public boolean isSearchable() {
        return searchable;
    }

    public boolean showHeaderFilter() {
        return showHeaderFilter;
    }

    public boolean hideSessionLink() {
        return hideSessionLink;
    }

    public NoDataPlaceholder getNothingFoundPlaceholder() {
        return nothingFoundPlaceholder;
    }

    public NoDataPlaceholder getNothingMatchPlaceholder() {
        return nothingMatchPlaceholder;
    }
}

