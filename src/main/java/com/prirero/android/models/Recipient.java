/*
 * A message recipient whose id, token, name, sender and search fields are Mustache templates,
 * rendered against one row's raw data. The map constructor reads the templates from the checker
 * config keys "pid", "token", "name", "sender" and "search". The id-and-token constructor stores
 * literal values and presets the search string to the token. toString returns the search string
 * and renders it at most once.
 */
package com.prirero.android.models;

import com.prirero.android.utils.RenderValues;

import java.util.Map;

import app.MustacheHelper;

/**
 * Class for parsing JSON data for different types of message checkers
 */
public class Recipient {

    protected String idTemplate;
    protected String tokenTemplate;
    protected String nameTemplate;
    protected String senderTemplate;
    protected String searchTemplate;

    /**
     * Captured from the row when the map constructor runs. It stays null when the object is built
     * from an id and a token.
     */
    private RenderValues localRenderValues;
    private String cachedSearchString;

    public Recipient(Map<String, Object> rowRawData, Map<String, Object> checkerFieldsConfig) {
        localRenderValues = new RenderValues(rowRawData);

        idTemplate = (String) checkerFieldsConfig.get("pid"); //contact's profile ID
        searchTemplate = (String) checkerFieldsConfig.get("search"); //general search string
        tokenTemplate = (String) checkerFieldsConfig.get("token");
        nameTemplate = (String) checkerFieldsConfig.get("name");
        senderTemplate = (String) checkerFieldsConfig.get("sender"); //chat's sender name
    }

    public Recipient(String id, String token) {
        idTemplate = id;
        tokenTemplate = token;
        // Presetting the cache makes toString return the token without rendering the unset search
        // template.
        cachedSearchString = tokenTemplate;
    }

    public String getId() {
        return MustacheHelper.render(idTemplate, localRenderValues);
    }

    public String getToken() {
        return MustacheHelper.render(tokenTemplate, localRenderValues);
    }

    public String getName() {
        return MustacheHelper.render(nameTemplate, localRenderValues);
    }

    public String getSenderName() {
        return MustacheHelper.render(senderTemplate, localRenderValues);
    }



    private String getSearchTarget() {
        return MustacheHelper.render(searchTemplate, localRenderValues);
    }

    @Override
    public String toString() {
        // The first call renders and stores the search string, and later calls reuse it. A null
        // render result is not cached, so it is retried on the next call.
        if (cachedSearchString == null) {
            cachedSearchString = getSearchTarget();
        }

        return cachedSearchString;
    }
}
