/*
 * Reads a blocks list screen's layout from JSON: divider, padding, search, pull to refresh, a
 * parallax header image and a column count for each orientation. Absent keys keep the field
 * initializers, so pull to refresh is on and both orientations use one column unless the JSON says
 * otherwise. The search term is the only field with a setter, so callers can replace it after
 * parsing.
 */
package com.prirero.android.models.navdoc;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/** A list of blocks from a data source, in one or more columns. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BlocksListNavDoc extends NavDoc {

    private static final long serialVersionUID = 1L;

    @JsonProperty("divider")
    protected ListDivider listDivider;

    @JsonProperty("searchable")
    protected boolean searchable;

    @JsonProperty("search_term")
    protected String searchTerm;

    @JsonProperty("padding")
    protected ListPadding listPadding;

    /**
     * True unless the JSON sets "pull_to_refresh": false.
     */
    @JsonProperty("pull_to_refresh")
    protected boolean pullToRefreshEnabled = true;

    @JsonProperty("parallax_header")
    protected ParallaxHeader parallaxHeader;

    /**
     * 1 when absent. For example, "portrait_columns": 2 with no landscape key makes
     * getPortraitColumnCount() return 2 and getLandscapeColumnCount() return 1.
     */
    @JsonProperty("portrait_columns")
    protected int portraitColumnCount = 1;

    @JsonProperty("landscape_columns")
    protected int landscapeColumnCount = 1;

    @JsonProperty("landscape_column_thin")
    protected boolean landscapeColumnThin;

    public ListDivider getListDivider() { return listDivider; }
    public boolean isSearchable() { return searchable; }
    public String getSearchTerm() { return searchTerm; }
    public void setSearchTerm(String searchTerm) { this.searchTerm = searchTerm; }
    /**
     * Without a "padding" object, each call returns a fresh ListPadding with horizontal and
     * vertical at 0, so this getter never returns null.
     */
    public ListPadding getListPadding() { return listPadding == null ? new ListPadding() : listPadding; }
    public boolean isPullToRefreshEnabled() { return pullToRefreshEnabled; }
    public ParallaxHeader getParallaxHeader() { return parallaxHeader; }
    public int getPortraitColumnCount() { return portraitColumnCount; }
    public int getLandscapeColumnCount() { return landscapeColumnCount; }
    public boolean isLandscapeColumnThin() { return landscapeColumnThin; }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ListDivider implements Serializable {
        private static final long serialVersionUID = 1L;
        @JsonProperty("type") private String type;
        @JsonProperty("color") private String color;
        /**
         * Defaults to 1 when the divider object has no "size".
         */
        @JsonProperty("size") private int size = 1;

        public String getType() { return type; }
        public String getColor() { return color; }
        public int getSize() { return size; }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ListPadding implements Serializable {
        private static final long serialVersionUID = 1L;
        @JsonProperty("horizontal") private float horizontal;
        @JsonProperty("vertical") private float vertical;

        public float getHorizontal() { return horizontal; }
        public float getVertical() { return vertical; }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ParallaxHeader implements Serializable {
        private static final long serialVersionUID = 1L;
        @JsonProperty("image_url") private String imageUrl;

        public String getImageUrl() { return imageUrl; }
    }
}

