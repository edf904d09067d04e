/*
 * Extends NavDoc with render info: the row render type, a row theme layer, row templates and a
 * pagination key. Each row-related getter reads through getRenderInfo, so a missing "render"
 * object behaves like one with every field null. The render type string is resolved to a
 * RowRenderType, which supplies the row inflater and the row info calculator for this document.
 */
package com.prirero.android.models.navdoc;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.prirero.android.fragments.SessionsNavFragment;
import com.prirero.android.ui.inflaters.rowinfo.RowInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import app.RowPreCalculator;
import o.BaseRowInflater;

/** A document whose rows are drawn by a row inflater chosen from its render info. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RenderableNavDoc extends NavDoc {

    private static final long serialVersionUID = 1L;

    @JsonProperty("render")
    protected RowRenderInfo renderInfo;

    public RowRenderInfo getRenderInfo() {
        // When "render" is absent, each call returns a new empty RowRenderInfo, so calling
        // setRowNavRenderType on that result is not kept.
        return renderInfo == null ? new RowRenderInfo() : renderInfo;
    }

    /**
     * Gives the same render info whatever type is passed.
     */
    public RowRenderInfo getRenderInfo(String type) {
        return getRenderInfo();
    }

    public RowRenderType getRowRenderType() {
        return RowRenderType.fromString(getRenderInfo().getRowNavRenderType());
    }

    /**
     * Returns getRowRenderType() for any type name; getSessionRowThemeOverride likewise returns
     * getRowThemeOverride() for any session type.
     */
    public RowRenderType getRowRenderType(String typeName) {
        return getRowRenderType();
    }

    public JsonNode getRowThemeOverride() {
        return getRenderInfo().getRowThemeOverride();
    }

    public JsonNode getSessionRowThemeOverride(SessionsNavFragment.SessionType sessionType) {
        return getRowThemeOverride();
    }

    @JsonIgnore
    public BaseRowInflater getInflater() {
        return getRowRenderType().getInflater(this);
    }

    @JsonIgnore
    public <I extends RowInfo> RowPreCalculator<I> getRowInfoCalculator() {
        return getRowRenderType().getRowInfoCalculator(this);
    }

    /** How the rows look: the row type, a theme layer and the row templates. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class RowRenderInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        @JsonProperty("row_nav_render_type")
        private String rowNavRenderType;

        @JsonProperty("theme")
        private JsonNode rowThemeOverride;

        @JsonProperty("templates")
        private Map<String, String> mustacheTemplates;

        @JsonProperty("pagination")
        private PaginationTemplates paginationTemplates;

        public String getRowNavRenderType() {
            return rowNavRenderType;
        }

        public void setRowNavRenderType(String rowNavRenderType) {
            this.rowNavRenderType = rowNavRenderType;
        }

        public JsonNode getRowThemeOverride() {
            return rowThemeOverride;
        }

        public Map<String, String> getMustacheTemplates() {
            // Missing row templates give a new HashMap on each call; writes to it are lost.
            return mustacheTemplates == null ? new HashMap<String, String>() : mustacheTemplates;
        }

        public PaginationTemplates getPaginationTemplates() {
            // Without a "pagination" object, this returns a new PaginationTemplates with a null
            // key.
            return paginationTemplates == null ? new PaginationTemplates() : paginationTemplates;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class PaginationTemplates implements Serializable {

        private static final long serialVersionUID = 1L;

        @JsonProperty("key")
        private String key;

        public String getKey() {
            return key;
        }
    }
}

