/*
 * Parses a document whose header and element rows are listed in its own JSON, plus a banner layout
 * flag.
 */
package com.prirero.android.models.navdoc;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.prirero.android.models.SpotManRowNavDoc;

import java.util.ArrayList;
import java.util.List;

/** A fixed list of rows given in the document itself. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EnumNavDoc extends NavDoc {

    private static final long serialVersionUID = 1L;

    @JsonProperty("headers")
    protected List<RowNavDoc> headers;

    /**
     * Each element is built as a SpotManRowNavDoc, while headers stay plain RowNavDoc.
     */
    @JsonProperty("elements")
    @JsonDeserialize(contentAs = SpotManRowNavDoc.class)
    protected List<RowNavDoc> elements;

    @JsonProperty("banner_layout")
    protected boolean bannerLayoutEnabled;

    /**
     * With no "headers" key, each call returns a new empty list, so items added to it are not
     * kept; getElements works the same way.
     */
    public List<RowNavDoc> getHeaders() {
        return headers == null ? new ArrayList<RowNavDoc>() : headers;
    }

    public List<RowNavDoc> getElements() {
        return elements == null ? new ArrayList<RowNavDoc>() : elements;
    }

    public boolean isBannerLayoutEnabled() {
        return bannerLayoutEnabled;
    }
}

