/*
 * Sessions navigation document whose "render" JSON value is read twice: once as a map from session
 * type name to render info, and once as a single base render info. Per-type lookups use the map,
 * while getRenderInfo() without a type uses the base. Each lookup falls back to a new empty
 * RowRenderInfo, so callers never receive null. Row render type and theme override are both
 * resolved per session type through that lookup.
 */
package com.prirero.android.models.navdoc;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.prirero.android.fragments.SessionsNavFragment;
import com.prirero.android.utils.ObjectMapperFactory;

import java.util.Map;

public class SessionsNavDoc extends SearchableAndFilterableNavDoc {

    private static final long serialVersionUID = -6733387726704993020L;

    private Map<String, RenderableNavDoc.RowRenderInfo> perSessionTypeRenders;
    private RenderableNavDoc.RowRenderInfo baseRender;

    @Override
    public RenderableNavDoc.RowRenderInfo getRenderInfo() {
        // A new empty instance is built on each call when no base render was read.
        return baseRender == null ? new RenderableNavDoc.RowRenderInfo() : baseRender;
    }

    @JsonProperty("render")
    void setRenderInfoPersistent(Object o) {
        ObjectMapper mapper = ObjectMapperFactory.getMapper();

        Map<String, RenderableNavDoc.RowRenderInfo> value = mapper.convertValue(o,
                mapper.getTypeFactory().constructMapLikeType(Map.class, String.class, RenderableNavDoc.RowRenderInfo.class));
        perSessionTypeRenders = value;

        baseRender = mapper.convertValue(o, RenderableNavDoc.RowRenderInfo.class);
    }

    @Override
    public RenderableNavDoc.RowRenderInfo getRenderInfo(String type) {
        // Covers both a missing map and a type with no entry.
        RenderableNavDoc.RowRenderInfo value = perSessionTypeRenders == null ? null : perSessionTypeRenders.get(type);
        return value == null ? new RenderableNavDoc.RowRenderInfo() : value;
    }

    @Override
    public RowRenderType getRowRenderType(String typeName) {
        // The key is resolved by RowRenderType.fromString, so a null key gives Null and an unknown
        // one gives TextDoubleRow.
        return RowRenderType.fromString(getRenderInfo(typeName).getRowNavRenderType());
    }

    @Override
    public JsonNode getSessionRowThemeOverride(SessionsNavFragment.SessionType sessionType) {
        return getRenderInfo(sessionType.getTypeName()).getRowThemeOverride();
    }
}
