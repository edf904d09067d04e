package com.prirero.android.models.navdoc;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/** One row of an enum document: a small document of its own. */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
public class RowNavDoc extends RenderableNavDoc {

    private static final long serialVersionUID = 1L;

    @JsonProperty("row_height")
    protected float rowHeight;

    public float getRowHeight() {
        return rowHeight;
    }
}

