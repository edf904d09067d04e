/*
 * Live slides settings read from JSON: a session id, refresh interval, request timeout and URL
 * template. Each getter falls back to a default when its field is absent. The slides URL is built
 * by rendering the template with Mustache after putting the session id into the values, and a
 * missing or empty session id makes the settings invalid.
 */
package com.prirero.android.models.navdocsections;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.utils.RenderValues;

import java.io.Serializable;

import app.MustacheHelper;

/**
 * Getter detection is off, so computed getters such as getLiveSlidesUrl are not treated as JSON
 * properties.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class LiveSlidesSettings implements Serializable {

    private static final long serialVersionUID = -8266353928211793177L;
    private final static int defaultRefreshInterval = 2;
    private final static int defaultTimeOutInterval = 30;
    /**
     * Only session_id is put into the render values by getLiveSlidesUrl; the other placeholders
     * depend on what RenderValues supplies.
     */
    private final static String defaultLiveSlidesUrlTemplate = "{{cloudinstanceurl}}/_fphandler/api/v1/eid/{{{eid}}}/slidesession/{{{session_id}}}/slide";

    @JsonProperty("session_id")
    String mSessionId;

    @JsonProperty("refresh_interval")
    Integer mRefreshInterval;

    @JsonProperty("session_url")
    String mLiveSlidesUrlTemplate;

    @JsonProperty("request_timeout")
    Integer mTimeOutToCancelRequest;

    public boolean isValid() {
        // Both null and the empty string count as missing.
        return !TextUtils.isEmpty(mSessionId);
    }

    public int getRefreshInterval() {
        // A missing refresh_interval gives 2; a present value, even 0, is returned as is.
        return mRefreshInterval != null ? mRefreshInterval : defaultRefreshInterval;
    }

    public Integer getTimeOutToCancelRequest() {
        // A missing request_timeout gives 30.
        return mTimeOutToCancelRequest != null ? mTimeOutToCancelRequest : defaultTimeOutInterval;
    }

    public String getLiveSlidesUrl() {
        // A null or empty session_url falls back to the default template.
        String template = !TextUtils.isEmpty(mLiveSlidesUrlTemplate) ? mLiveSlidesUrlTemplate : defaultLiveSlidesUrlTemplate;
        RenderValues values = new RenderValues();
        values.put("session_id", mSessionId);
        return MustacheHelper.render(template, values);
    }
}
