package com.prirero.android.legalrequirements.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One legal requirement the user accepts before activation: a label template with a {{link}}
 * placeholder, the link's label, and the document's url or inline text.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LegalRequirement implements Serializable {
    public String id = "";
    public String label = "";
    public String linkLabel = "";
    public String link = "";
    public String text = "";
    public boolean isAccepted;
}
