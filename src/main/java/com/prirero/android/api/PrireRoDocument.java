/*
 * Serializable base for documents whose id and revision map to the JSON keys "_id" and "_rev".
 * Null or empty input to the setters is ignored. A document counts as new while its revision is
 * null.
 */
package com.prirero.android.api;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class PrireRoDocument implements Serializable {

    @JsonProperty("_id")
    public String id;

    @JsonProperty("_rev")
    public String revision;

    @JsonIgnore
    public String getId() {
        return id;
    }

    // The id is only set once and never cleared
    public void setId(String id) {
        if (TextUtils.isEmpty(this.id) && !TextUtils.isEmpty(id)) {
            this.id = id;
        }
    }

    @JsonIgnore
    public String getRevision() {
        return revision;
    }

    public void setRevision(String revision) {
        // Because of this guard, once a non-empty revision is stored, setRevision can replace it
        // but cannot clear it.
        if (!TextUtils.isEmpty(revision)) {
            this.revision = revision;
        }
    }

    @JsonIgnore
    public boolean isNew() {
        return revision == null;
    }

}
