/*
 * Carries an agenda screen's settings from JSON: the sources for the calendar and filters, the
 * list id, a search term and the empty-state texts. There are no setters, and every field is null
 * when its key is missing.
 */
package com.prirero.android.models.navdoc;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.models.DataSource;

import java.io.Serializable;

/** The agenda: days from the calendar source, sessions from the data source, filters. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AgendaNavDoc extends NavDoc {

    /**
     * Fixes the Java serialization version so that stored or passed instances of this class keep
     * matching it.
     */
    private static final long serialVersionUID = 1L;

    @JsonProperty("calendar_ds")
    protected DataSource calendarDs;

    @JsonProperty("filters_ds")
    protected DataSource filtersDs;

    @JsonProperty("list_id")
    protected String listId;

    @JsonProperty("search_term")
    protected String searchTerm;

    @JsonProperty("no_results")
    protected EmptyStateData noResults;

    @JsonProperty("no_content")
    protected EmptyStateData noContent;

    public DataSource getCalendarDs() { return calendarDs; }
    public DataSource getFiltersDs() { return filtersDs; }
    public String getListId() { return listId; }
    public String getSearchTerm() { return searchTerm; }
    public EmptyStateData getNoResults() { return noResults; }
    public EmptyStateData getNoContent() { return noContent; }

    /**
     * Implements Serializable because the non-transient fields of a Serializable NavDoc must be
     * serializable too; otherwise writing the document throws NotSerializableException.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class EmptyStateData implements Serializable {
        private static final long serialVersionUID = 1L;
        @JsonProperty("icon") private String icon;
        @JsonProperty("label") private String label;

        public String getIcon() { return icon; }
        public String getLabel() { return label; }
    }
}

