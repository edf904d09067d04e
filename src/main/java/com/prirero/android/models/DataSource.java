/*
 * Holds one navigation's data-source settings, bound by Jackson straight into the @JsonProperty
 * fields because getter, setter and is-getter detection are switched off. Most accessors read keys
 * from the "source" value, which may be a single map, a list of maps or a plain string.
 * getSource1stElement narrows that value to one map and getSourceMapping adds a null guard, so
 * lookups such as "view", "list" or "design_doc" need no shape checks. Where a key can appear both
 * at nav level and inside source, as doc_id and params do, the nav-level field wins. equals and
 * hashCode cover twelve fields and leave out enabled, raw_response and force_render_response.
 */
package com.prirero.android.models;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.helpers.CouchTyper;
import com.prirero.android.utils.ReloadTriggers;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import common.ErrorReporter;

/**
 * Model class for defining source nav from which data will be taken for NavDocs
 */
@JsonAutoDetect(
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE,
    isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
public class DataSource implements Serializable {

    private static final long serialVersionUID   = -2338938507426481666L;

    protected static final String TAG = "DataSource";

    /**
     * Defaults to true, so JSON without an "enabled" key leaves the source enabled.
     */
    @JsonProperty("enabled")
    protected boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Maps the JSON "type" string to a constant by its text, matched case-insensitively, so "URL",
     * "Url" and "url" all give URL.
     */
    public enum Type {

        JavaScript("javascript"),
        Enum("enum"),
        URL("url"),
        UNDEFINED("");

        private final String type;

        Type(final String text) {
            this.type = text;
        }

        /**
         * A null input returns null rather than UNDEFINED, so getSourceType yields null when
         * "type" is absent. Any non-null string that matches no constant's text yields UNDEFINED.
         */
        public static Type fromString(String sourceType) {
            if (sourceType == null) {
                return null;
            }

            for (Type type : Type.values()) {
                if (type.type.equalsIgnoreCase(sourceType)) {
                    return type;
                }
            }

            return UNDEFINED;
        }

        public final String getType() {
            return type;
        }
    }

    @JsonProperty("camera")
    Map<String, Object> mCamera;

    @JsonProperty("default")
    String mDefaultItem;

    @JsonProperty("doc_id")
    String mDocId;

    @JsonProperty("headers")
    Map<String, Object> mHeaders;

    @JsonProperty("library")
    Map<String, Object> mLibrary;

    @JsonProperty("params")
    Map<String, Object> mParams;

    @JsonProperty("qr")
    Map<String, Object> mQR;

    @JsonProperty("raw_response")
    boolean mRawResponse;

    @JsonProperty("reload_on")
    Map<String, Object> mReloadOn;

    /**
     * This can hold a single "source" object/map, or a list thereof.
     */
    @JsonProperty("source")
    Object mSource;

    @JsonProperty("type")
    String mType;

    @JsonProperty("url")
    String mUrl;

    @JsonProperty("webview")
    Map<String, Object> mWebview;

    @JsonProperty("force_render_response")
    boolean mShouldRenderResponse;

    public boolean shouldRenderResponse() {
        return CouchTyper.toBoolean(mShouldRenderResponse, false);
    }

    public Map<String, Object> getCamera() {
        return mCamera;
    }

    public String getDefault() {
        return mDefaultItem;
    }

    /**
     * Returns null when the key is missing. The cast throws ClassCastException if the value is not
     * a string, and the same holds for the other single-key String getters below.
     */
    public String getDesignDoc() {
        return (String) getSourceMapping().get("design_doc");
    }

    public String getDocId() {
        /**
         * "doc_id" can be at nav level or source level; nav level takes priority
         */
        if (mDocId != null) {
            return mDocId;
        }
        return (String) getSourceMapping().get("doc_id");
    }

    public String getMethod() {
        return (String) getSourceMapping().get("method");
    }

    /**
     * Only a map source can carry a body, so a list source gives no body even though
     * getSource1stElement would pick its first entry. The result is a new HashMap when the source
     * is not a map and an immutable empty map when "body" is missing, so callers should not write
     * into it.
     */
    public Map<String, Object> getBody() {
        if (!(mSource instanceof Map)) {
            return new HashMap<>();
        }

        final Map map = (Map) getSourceMapping().get("body");

        return (map == null ? Collections.emptyMap() : map);
    }

    /**
     * Same shape rules as getBody. The map's values are cast unchecked to String, so a non-string
     * header value only fails when it is read.
     */
    public Map<String, String> getSourceHeaders() {
        if (!(mSource instanceof Map)) {
            return new HashMap<>();
        }

        final Map map = (Map) getSourceMapping().get("headers");

        return (map == null ? Collections.emptyMap() : map);
    }

    /**
     * For a list source, only the first entry's "url" is used.
     */
    public String getSourceUrl() {
        return CouchTyper.toStringOrEmpty(getSource1stElement().get("url"));
    }

    public String getJsPath() {
        // Checking the string case first keeps a plain string source out of getSource1stElement,
        // which would report it through ErrorReporter as a non-map source.
        if (mSource instanceof String) {
            // a plain string source is the script path itself
            return (String) mSource;
        }
        return CouchTyper.toStringOrEmpty(getSource1stElement().get("path"));
    }

    @JsonIgnore
    public AppScriptInfo getAppScriptInfo() {
        // Uses the effective params, so nav-level "params" override those inside source here too.
        return AppScriptInfo.fromPathAndParams(getJsPath(), getParams());
    }

    public String getRemoteDbName() {
        return CouchTyper.toStringOrEmpty(getSource1stElement().get("db"));
    }

    public String getRemoteDbUrl() {
        String val = CouchTyper.toStringOrEmpty(getSource1stElement().get("db_url"));

        return val;
    }

    public Map<String, Object> getHeaders() {
        return mHeaders;
    }

    public Map<String, Object> getLibrary() {
        return mLibrary;
    }

    public String getList() {
        return (String) getSourceMapping().get("list");
    }

    public String getMapping(String key) {
        return (String) getSourceMapping().get(key);
    }

    public Map<String, Object> getParams() {
        // nav level "params" take priority over source level ones
        if (mParams != null) {
            return mParams;
        }

        // A list or string source yields no params, even when its first entry has a "params" key.
        if (!(mSource instanceof Map)) {
            return new HashMap<>();
        }

        // A "params" value that is not a map fails the cast and is reported, and the method then
        // falls through to return an empty map.
        try {
            if (getSourceMapping().get("params") != null) {
                return (Map<String, Object>) getSourceMapping().get("params");
            } else {
                return new HashMap<>();
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }

        return new HashMap<>();
    }

    /**
     * Reads qr.mapping[key] and returns null when there is no qr block, no "mapping" map, or no
     * entry for the key.
     */
    public String getQRMapping(String key) {
        if (mQR == null) {
            return null;
        }

        Map<String, String> mapping = (Map<String, String>) mQR.get("mapping");

        if (mapping == null) {
            return null;
        }

        return mapping.get(key);

    }

    public ReloadTriggers getReloadTriggers() {
        // Builds a new ReloadTriggers on every call from the reload_on map, which may be null.
        return new ReloadTriggers(mReloadOn);
    }

    public Map<String, Object> getReloadOn() {
        return mReloadOn;
    }

    public String getShow() {
        return (String) getSourceMapping().get("show");
    }

    public Object getSource() {
        return mSource;
    }

    public List<Map<String, Object>> getSourceAsList() {
        return CouchTyper.toList(mSource);
    }

    public Map<String, Object> getSource1stElement() {

        // Starts as an immutable empty map so that a failed cast below leaves this as the result.
        Map<String, Object> retvalor = Collections.emptyMap();

        try {

            /**
             * defaults to an empty map when the data found is not a map
             * (like ds.source is a String, not a Map)
             */
            retvalor = (Map<String, Object>) CouchTyper.firstOrSelf(mSource);
        } catch (ClassCastException cce) {
            // The report message includes the actual source value, to show which shape arrived.
            ErrorReporter.report(cce, "ds.source is not a Map, but: " + mSource);
        }

        return retvalor;
    }

    public boolean isSourceList() {
        return (mSource instanceof List);
    }

    /**
     * @return the first element of the source, or an empty map if there is none
     */
    public Map<String, Object> getSourceMapping() {
        Map<String, Object> source = getSource1stElement();

        // Substitutes an empty map if getSource1stElement yields null, so the get(...) chains in
        // the accessors above cannot throw NullPointerException.
        if (source != null) {
            return source;
        }
        return Collections.EMPTY_MAP;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getView() {
        return (String) getSourceMapping().get("view");
    }

    public Map<String, Object> getWebviewHeaders() {
        // Any failure, including a "headers" value that is not a map, gives null, the same result
        // as having no webview block.
        try {
            if (mWebview == null) {
                return null;
            }
            return (Map<String, Object>) mWebview.get("headers");
        } catch (Exception e) {
            return null;
        }
    }

    public String getWebviewHeight() {
        if (mWebview == null) {
            return null;
        }
        return (String) mWebview.get("height");
    }

    public String getWebviewHeightPhone() {
        if (mWebview == null) {
            return null;
        }
        return (String) mWebview.get("height_iPhone");
    }

    public String getWebviewHeightTablet() {
        if (mWebview == null) {
            return null;
        }
        return (String) mWebview.get("height_iPad");
    }

    public String getWebviewSource() {
        if (mWebview == null) {
            return null;
        }
        // "source" takes priority over "url"
        String sauce = (String) mWebview.get("source");
        String url   = (String) mWebview.get("url");

        return sauce == null ? url : sauce;
    }

    public String getWebviewPosition() {
        if (mWebview == null) {
            return null;
        }
        return (String) mWebview.get("position");
    }

    public Map<String, Object> getWebview() {
        return mWebview;
    }

    public boolean hasQRCode() {
        return (mQR != null);
    }

    public boolean hasWebview() {
        return mWebview != null;
    }

    public boolean isEnumSource() {
        // A missing "type" makes getSourceType return null, which compares unequal here and gives
        // false.
        return getSourceType() == Type.Enum;
    }

    public Type getSourceType() {
        return Type.fromString(mType);
    }

    public boolean isRawResponse() {
        return mRawResponse;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }

        if ((obj == null) || !(obj instanceof DataSource)) {
            return false;
        }

        DataSource another = (DataSource) obj;

        return Objects.equals(mCamera, another.mCamera) && Objects.equals(
            mDefaultItem,
            another.mDefaultItem
        ) && Objects.equals(mDocId, another.mDocId) && Objects.equals(
            mHeaders,
            another.mHeaders
        ) && Objects.equals(mLibrary, another.mLibrary) && Objects.equals(
            mParams,
            another.mParams
        ) && Objects.equals(mQR, another.mQR) && Objects.equals(
            mReloadOn,
            another.mReloadOn
        ) && Objects.equals(mSource, another.mSource) && Objects.equals(
            mType,
            another.mType
        ) && Objects.equals(mUrl, another.mUrl) && Objects.equals(mWebview, another.mWebview);
    }

    @Override
    public int hashCode() {
        // Lists the same twelve fields as equals, so equal objects hash alike. A field added to
        // one list must be added to the other.
        return Arrays.hashCode(
            new Object[] {
                mCamera,
                mDefaultItem,
                mDocId,
                mHeaders,
                mLibrary,
                mParams,
                mQR,
                mReloadOn,
                mSource,
                mType,
                mUrl,
                mWebview
            }
        );
    }

    @Override
    public String toString() {
        // Unlike equals, includes every field, including enabled and both boolean flags.
        return "DataSource{" + "enabled=" + enabled + ", mCamera=" + mCamera + ", mDefaultItem='" + mDefaultItem + "', mDocId='" + mDocId + "', mHeaders=" + mHeaders + ", mLibrary=" + mLibrary + ", mParams=" + mParams + ", mQR=" + mQR + ", mRawResponse=" + mRawResponse + ", mReloadOn=" + mReloadOn + ", mSource=" + mSource + ", mType='" + mType + "', mUrl='" + mUrl + "', mWebview=" + mWebview + ", mShouldRenderResponse=" + mShouldRenderResponse + '}';
    }
}
