/*
 * Holds a web page's description as read from JSON: its URL, request headers, page parameters, two
 * stream ids, a no-cache flag, a redirect flag and a map of scripts keyed by page event. The two
 * map getters never return null, and the script getters each read one fixed key from the "js" map
 * through a shared lookup. Unknown JSON keys are ignored.
 */
package com.prirero.android.models.navdoc;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;

/** A web page, with the scripts to run on its page events. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WebViewNavDoc extends NavDoc {

    private static final long serialVersionUID = 1L;

    @JsonProperty("url")
    protected String url;

    @JsonProperty("request_headers")
    protected Map<String, String> requestHeaders;

    @JsonProperty("page_params")
    protected Map<String, Object> pageParams;

    @JsonProperty("video_breakout_id")
    protected String videoBreakoutId;

    @JsonProperty("live_stream_id")
    protected String liveStreamId;

    /**
     * A missing key leaves false, and so does "redirect_allowed" below.
     */
    @JsonProperty("no_cache")
    protected boolean noCache;

    @JsonProperty("redirect_allowed")
    protected boolean webviewRedirectAllowed;

    @JsonProperty("js")
    protected Map<String, String> js;

    public String getUrl() { return url; }
    /**
     * When the field is null, each call builds a new empty map, so entries put into it are not
     * kept on this object; getPageParams behaves the same way.
     */
    public Map<String, String> getRequestHeaders() { return requestHeaders == null ? new HashMap<String, String>() : requestHeaders; }
    public Map<String, Object> getPageParams() { return pageParams == null ? new HashMap<String, Object>() : pageParams; }
    public String getVideoBreakoutId() { return videoBreakoutId; }
    public String getLiveStreamId() { return liveStreamId; }
    public boolean isNoCache() { return noCache; }
    public boolean getWebviewRedirectAllowed() { return webviewRedirectAllowed; }

    /**
     * Returns null both when "js" was absent and when the map has no entry for the key, so callers
     * can't tell the two apart.
     */
    private String js(String key) { return js == null ? null : js.get(key); }

    public String getOnLoadJs() { return js("on_load"); }
    public String getWillAppearJs() { return js("will_appear"); }
    public String getDidAppearJs() { return js("did_appear"); }
    public String getWillDisappearJs() { return js("will_disappear"); }
    public String getDidDisappearJs() { return js("did_disappear"); }
    public String getOnNotificationJsTemplate() { return js("on_notification"); }
}

