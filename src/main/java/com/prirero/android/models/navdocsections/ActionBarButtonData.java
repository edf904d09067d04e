/*
 * Action bar button read from JSON: its type, a title template and the navigation events it
 * triggers. Only a type of exactly "button" counts as valid, and the title is rendered through
 * Mustache on each call.
 */
package com.prirero.android.models.navdocsections;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.models.NavEvent;
import com.prirero.android.utils.RenderValues;

import java.io.Serializable;
import java.util.List;

import app.MustacheHelper;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class ActionBarButtonData implements Serializable {

    private static final long serialVersionUID = -1719121215824605273L;
    private static final String validButtonType = "button";

    @JsonProperty("type")
    String mType;

    @JsonProperty("title")
    String mTitleTemplate;

    @JsonProperty("on")
    List<NavEvent> mNavEventSpecs;

    public boolean isValid() {
        // Equality is case-sensitive, and calling equals on the constant makes a null type give
        // false.
        return validButtonType.equals(mType);
    }

    public String getTitle() {
        // Renders with an empty RenderValues, so any placeholders are filled only by what
        // RenderValues itself supplies.
        return MustacheHelper.render(mTitleTemplate, new RenderValues());
    }

    public List<NavEvent> getNavEventSpecs() {
        return mNavEventSpecs;
    }
}
