/*
 * Holds filter settings that Jackson fills through package-private setters marked @JsonProperty.
 * Field auto-detection is off, so "title", "values", "key" and "mode" reach the fields only
 * through those setters. The "mode" string sets two flags: "reset" sets reset, "sublist" sets
 * collapsed, and any other value clears both. For each row, the "key" template is rendered and
 * split on "|" to get that row's filter values.
 */
package com.prirero.android.models;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.utils.RenderValues;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.MustacheHelper;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
public class FilterSettings implements Serializable {

    private static final long serialVersionUID = 1084344038526930886L;

    String titleTemplate;

    boolean reset;

    String templateForComparison;

    List<String> predefinedValues;

    private static String listFilterModeValue = "list";
    private static String resetModeValue = "reset";
    private static String collapsedFilterModeValue = "sublist";

    private boolean collapsed;

    public String getTitleTemplate() {
        return titleTemplate;
    }

    /**
     * Returns an immutable empty list when "values" was absent, so callers need no null check.
     */
    public List<String> getPredefinedValues() {
        if (predefinedValues == null) {
            return Collections.emptyList();
        } else {
            return predefinedValues;
        }
    }

    @JsonIgnore
    public ArrayList<String> getRenderedFilterChoiceValuesForRow(RenderValues renderValues) {
        String stringValues = MustacheHelper.render(getTemplateForComparison(), renderValues);
        ArrayList<String> filterValues;

        if (stringValues.contains("|")) {
            filterValues = new ArrayList<>(Arrays.asList(stringValues.split("\\|")));
        } else {
            filterValues = new ArrayList<>(1);
            filterValues.add(stringValues);
        }
        filterValues.removeAll(Collections.singletonList(""));

        return filterValues;
    }

    public String getTemplateForComparison() {
        return templateForComparison;
    }

    @JsonIgnore
    public boolean isReset() {
        return reset;
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    @JsonProperty("title")
    void setTitleTemplate(String titleTemplate) {
        this.titleTemplate = titleTemplate;
    }

    @JsonProperty("values")
    void setPredefinedValues(List<String> predefinedValues) {
        this.predefinedValues = predefinedValues;
    }

    @JsonProperty("key")
    void setTemplateForComparison(String templateForComparison) {
        this.templateForComparison = templateForComparison;
    }

    /**
     * Both flags come from the one mode string, so they never hold true together, and each call
     * overwrites both. For example, "sublist" gives reset false and collapsed true.
     */
    @JsonProperty("mode")
    void setResetModePersistent(String resetMode) {
        this.reset = resetModeValue.equals(resetMode);
        this.collapsed = collapsedFilterModeValue.equals(resetMode);
    }

}
