/*
 * Reads the meeting form's nav doc, which extends NavDoc with the meeting being edited, a search
 * flag, a nested participants nav doc, a durations list and an actions holder. The durations list
 * and the actions start as empty instances, so when their keys are missing the getters still
 * return objects. The meeting data and the participants nav doc have no default and stay null when
 * absent.
 */
package com.prirero.android.modules.meeting.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.models.AppScriptInfo;
import com.prirero.android.models.DataSource;
import com.prirero.android.models.navdoc.NavDoc;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Nav doc of the new/edit meeting form ("newmeeting_nav"): the meeting being edited, where the
 * participants come from (all at once, or searched as the user types), the durations offered and
 * the create/delete action.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MeetingNavDoc extends NavDoc {
    @JsonProperty("meeting_data")
    private MeetingData meetingData;
    @JsonProperty("search_on_demand")
    private boolean searchOnDemand;
    /**
     * The participant source is itself a nav doc, nested inside this one.
     */
    @JsonProperty("participants")
    private NavDoc participants;
    /**
     * The default instance is replaced only when "durations" is present in the JSON.
     */
    @JsonProperty("durations")
    private DurationsList durationsList = new DurationsList();
    @JsonProperty("actions")
    private Actions actions = new Actions();

    public MeetingData getMeetingData() { return meetingData; }
    public boolean isSearchOnDemand() { return searchOnDemand; }
    public NavDoc getParticipants() { return participants; }
    public DurationsList getDurationsList() { return durationsList; }
    public Actions getActions() { return actions; }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class DurationsList implements Serializable {
        /**
         * The "ds" key gives the data source the offered durations come from.
         */
        @JsonProperty("ds")
        private DataSource dataSource;
        /**
         * The templates are kept as a raw map keyed by name, and start empty.
         */
        @JsonProperty("mustache_templates")
        private Map<String, Object> mustacheTemplates = new HashMap<>();

        public DataSource getDataSource() { return dataSource; }
        public Map<String, Object> getMustacheTemplates() { return mustacheTemplates; }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Actions implements Serializable {
        /**
         * Null when "action_button" is absent, even though the Actions holder itself always
         * exists.
         */
        @JsonProperty("action_button")
        private AppScriptInfo actionButton;

        public AppScriptInfo getActionButton() { return actionButton; }
    }
}
