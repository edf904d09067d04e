package com.prirero.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.models.navdoc.RowNavDoc;

/** A row of the SpotMan menu; rows also shown in the bottom bar are left out of the menu. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SpotManRowNavDoc extends RowNavDoc {

    private static final long serialVersionUID = 1L;

    @JsonProperty("in_nav_bar")
    protected boolean inNavBar;

    public boolean isInNavBar() {
        return inNavBar;
    }
}
