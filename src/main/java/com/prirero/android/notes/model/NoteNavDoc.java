/*
 * Jackson model of the note screen's nav doc, filled only from JSON through annotated fields and
 * exposed only through getters. Its features map and actions object start out non-null. A missing
 * "features" or "actions" key therefore leaves an empty map or an Actions whose save, delete and
 * parent are all null.
 */
package com.prirero.android.notes.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.models.AppScriptInfo;
import com.prirero.android.models.navdoc.NavDoc;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Nav doc of the note screen ("note_nav"): the note's id (none for a new note), its parent, the
 * features (allow_rich_media_text) and the save, delete and parent actions.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NoteNavDoc extends NavDoc {
    @JsonProperty("doc_id")
    private String docId;
    @JsonProperty("parent_doc_id")
    private String parentDocId;
    /**
     * Keys depend on the server. A lookup of an absent feature returns null, which the caller has
     * to treat as off.
     */
    @JsonProperty("features")
    private Map<String, Object> features = new HashMap<>();
    @JsonProperty("hide_session_link")
    private boolean hideSessionLink;
    @JsonProperty("actions")
    private Actions actions = new Actions();

    public String getDocId() { return docId; }
    public String getParentDocId() { return parentDocId; }
    public Map<String, Object> getFeatures() { return features; }
    /**
     * False when the key is absent, because the field is a primitive.
     */
    public boolean hideSessionLink() { return hideSessionLink; }
    public Actions getActions() { return actions; }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Actions implements Serializable {
        @JsonProperty("save")
        private AppScriptInfo save;
        @JsonProperty("delete")
        private AppScriptInfo delete;
        @JsonProperty("parent")
        private AppScriptInfo parent;

        public AppScriptInfo getSave() { return save; }
        public AppScriptInfo getDelete() { return delete; }
        public AppScriptInfo getParent() { return parent; }
    }
}
