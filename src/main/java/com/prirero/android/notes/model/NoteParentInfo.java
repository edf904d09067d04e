package com.prirero.android.notes.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.models.AppScriptInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The parent document of a note, as its parent action answers: a title and the actions the note
 * screen offers for it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NoteParentInfo implements Serializable {
    @JsonProperty("title")
    private String title;
    @JsonProperty("actions")
    private List<Map<String, Object>> actionsData = new ArrayList<>();
    @JsonIgnore
    private final List<AppScriptInfo> actions = new ArrayList<>();

    public String getTitle() { return title; }
    public List<Map<String, Object>> getActionsData() { return actionsData; }
    public List<AppScriptInfo> getActions() { return actions; }
}
