/*
 * Holds title, subtitle, button text and actions shown when a list has no data, bound by Jackson
 * from @JsonProperty fields. Each text getter renders its template through MustacheHelper on every
 * call, with a fresh RenderValues built with no arguments, so no row values are supplied to these
 * templates.
 */
package com.prirero.android.models;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.utils.RenderValues;

import java.io.Serializable;
import java.util.ArrayList;

import app.MustacheHelper;

@JsonAutoDetect(
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE,
    isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
public class NoDataPlaceholder implements Serializable {

    private static final long serialVersionUID = -1132188588867630959L;

    @JsonProperty("title_text")
    String mTitleTemplate;

    @JsonProperty("subtitle_text")
    String mDescriptionTemplate;

    @JsonProperty("button_text")
    String mButtonCaptionTemplate;

    @JsonProperty("on")
    ArrayList<NavEvent> mNavEventSpecs;

    public String getTitle() {
        return MustacheHelper.render(mTitleTemplate, new RenderValues());
    }

    public String getDescription() {
        return MustacheHelper.render(mDescriptionTemplate, new RenderValues());
    }

    public String getButtonCaption() {
        return MustacheHelper.render(mButtonCaptionTemplate, new RenderValues());
    }

    public ArrayList<NavEvent> getNavEventSpecs() {
        // Creates and stores an empty list on first access, so callers never get null and items
        // they add stay in this object.
        if (mNavEventSpecs == null) {
            mNavEventSpecs = new ArrayList<>();
        }

        return mNavEventSpecs;
    }

}
