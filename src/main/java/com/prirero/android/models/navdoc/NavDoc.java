/*
 * Base model of screen documents read by Jackson; the "nav_type" value picks the subclass from the
 * list below and is also kept in navTypeString. It holds the shared settings: id, title, theme
 * override, data source and its context, remote source settings, events, templates, toolbar and
 * navigation bar actions. A SourceLoader is built lazily from the data source and kept out of both
 * JSON and Java serialization. Getters for the source context, events, templates, toolbar and
 * navigation bar actions turn a missing key into an empty value, while those for remote data,
 * analytics and i18n return null.
 */
package com.prirero.android.models.navdoc;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.JsonNode;
import com.prirero.android.NavDirectionsType;
import com.prirero.android.models.DataSource;
import com.prirero.android.models.NavEvent;
import com.prirero.android.models.ToolbarItem;
import com.prirero.android.models.actions.NavigationBarAction;
import com.prirero.android.models.ds.SourceLoader;
import com.prirero.android.modules.meeting.data.MeetingNavDoc;
import com.prirero.android.notes.model.NoteNavDoc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A navigation document: what one screen shows (its nav type names the fragment), where its data
 * comes from, and what runs on its events.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "nav_type",
        visible = true, defaultImpl = NavDoc.class)
@JsonSubTypes({
        // Each entry maps one nav_type value to a class; an unlisted or absent value falls back to
        // NavDoc itself through defaultImpl.
        @JsonSubTypes.Type(value = EnumNavDoc.class, name = "enum_nav"),
        @JsonSubTypes.Type(value = BlocksListNavDoc.class, name = "blocks_list_nav"),
        @JsonSubTypes.Type(value = MessageNavDoc.class, names = {"conversation_nav", "newmessage_nav"}),
        @JsonSubTypes.Type(value = DecoratedNavDoc.class, name = "list_nav"),
        @JsonSubTypes.Type(value = NoteNavDoc.class, name = "note_nav"),
        @JsonSubTypes.Type(value = MeetingNavDoc.class, name = "newmeeting_nav"),
        @JsonSubTypes.Type(value = ScannerNavDoc.class, name = "scanner_nav"),
        @JsonSubTypes.Type(value = SessionsNavDoc.class, name = "sessionslist_nav"),
        @JsonSubTypes.Type(value = AgendaNavDoc.class, name = "agenda_nav"),
        @JsonSubTypes.Type(value = WebViewNavDoc.class, name = "webview_nav"),
        @JsonSubTypes.Type(value = DocumentNavDoc.class, name = "document_nav"),
        @JsonSubTypes.Type(value = MediaNavDoc.class, name = "media_nav"),
        @JsonSubTypes.Type(value = BottomNavDoc.class, name = "navigation_bar_nav")
})
public class NavDoc implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("_id")
    protected String id;

    @JsonProperty("title")
    protected String title;

    // Filled from the same key that chooses the subclass, because visible = true passes the type
    // value on to the object.
    @JsonProperty("nav_type")
    protected String navTypeString;

    @JsonProperty("nav_theme_override")
    protected JsonNode navThemeOverride;

    @JsonProperty("ds")
    protected DataSource dataSource;

    @JsonProperty("ds_context")
    protected Map<String, Object> dsContext;

    @JsonProperty("remote_ds")
    protected Map<String, Object> remoteDs;

    @JsonProperty("remote_ds_filters")
    protected Map<String, Object> remoteDsFilters;

    @JsonProperty("fullscreen")
    protected boolean fullscreen;

    @JsonProperty("analytic_params")
    protected Map<String, Object> analyticParams;

    @JsonProperty("on")
    protected ArrayList<NavEvent> navEventSpecs;

    // -1 unless the JSON supplies "bottom_nav_index".
    @JsonProperty("bottom_nav_index")
    protected int bottomNavIndex = -1;

    @JsonProperty("i18n")
    protected Map<String, Object> i18n;

    @JsonProperty("templates")
    protected Map<String, String> mustacheTemplates;

    @JsonProperty("toolbar")
    protected List<ToolbarItem> toolbar;

    @JsonProperty("navigation_bar_actions")
    protected List<NavigationBarAction> navigationBarActions;

    // transient drops the loader from Java serialization and @JsonIgnore keeps it out of JSON, so
    // a restored document rebuilds it on next use.
    @JsonIgnore
    private transient SourceLoader sourceLoader;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    // Derived again on each call from the nav_type string.
    public NavDirectionsType getNavType() {
        return NavDirectionsType.fromNavString(navTypeString);
    }

    public JsonNode getNavThemeOverride() {
        return navThemeOverride;
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    /** Built on first use from the data source; null when the document has none. */
    public SourceLoader getSourceLoader() {
        // The loader is built only when a data source exists; with none, every call returns null
        // and nothing is cached.
        if (sourceLoader == null && dataSource != null) {
            sourceLoader = SourceLoader.forDataSource(dataSource, id);
        }
        return sourceLoader;
    }

    public Map<String, Object> getDsContext() {
        // The empty map returned for a missing "ds_context" is immutable, so writing to it throws
        // UnsupportedOperationException.
        return dsContext == null ? Collections.<String, Object>emptyMap() : dsContext;
    }

    public Map<String, Object> getRemoteDs() {
        return remoteDs;
    }

    public Map<String, Object> getRemoteDsFilters() {
        return remoteDsFilters;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public Map<String, Object> getAnalyticParams() {
        return analyticParams;
    }

    public ArrayList<NavEvent> getNavEventSpecs() {
        // A fresh list is returned on each call when "on" is absent, so events added to it are not
        // stored.
        return navEventSpecs == null ? new ArrayList<NavEvent>() : navEventSpecs;
    }

    public int getBottomNavIndex() {
        return bottomNavIndex;
    }

    public Map<String, Object> getI18n() {
        return i18n;
    }

    public Map<String, String> getMustacheTemplates() {
        // A missing "templates" key yields a new HashMap on each call; entries put into it are
        // lost.
        return mustacheTemplates == null ? new HashMap<String, String>() : mustacheTemplates;
    }

    public String getMustacheTemplate(String key) {
        // Returns null both when the templates map is missing and when it has no such key.
        return getMustacheTemplates().get(key);
    }

    public List<ToolbarItem> getToolbar() {
        // Like getNavigationBarActions, this gives an immutable empty list when the key is absent.
        return toolbar == null ? Collections.<ToolbarItem>emptyList() : toolbar;
    }

    public List<NavigationBarAction> getNavigationBarActions() {
        return navigationBarActions == null ? Collections.<NavigationBarAction>emptyList() : navigationBarActions;
    }
}
