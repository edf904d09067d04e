package com.prirero.android.models.navdoc;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** The bottom navigation bar's document; its data source gives the tabs. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BottomNavDoc extends NavDoc {

    private static final long serialVersionUID = 1L;
}

