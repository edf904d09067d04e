/*
 * Builds theme JSON for navs, rows and blocks by stacking JsonNode layers from general to specific
 * and passing the list to Themer.merge. The constructor keeps the "layouts", "navs" and
 * "activation_screens" sections of the theme document. Because path() returns a MissingNode for
 * absent keys, these fields never hold null and later path calls on them are safe. Row and block
 * lookups take the theme section from the caller and layer it under per-instance overrides.
 */
package com.prirero.android.models;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.MissingNode;
import com.prirero.android.NavDirectionsType;
import com.prirero.android.helpers.Themer;
import com.prirero.android.models.block.BlockType;
import com.prirero.android.models.navdoc.NavDoc;
import com.prirero.android.models.navdoc.RowRenderType;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles extracting nav and theme information for a navdoc.
 */
public class EventTheme {

    protected JsonNode mLayouts;
    protected JsonNode mNavs;
    protected JsonNode activationScreens;
    /**
     * Only stored at construction and reported through isBundled.
     */
    protected boolean mBundledTheme = false;

    public EventTheme(JsonNode json, boolean isBundledTheme) {
        mBundledTheme = isBundledTheme;
        mLayouts = json.path("layouts");
        mNavs = json.path("navs");
        activationScreens = json.path("activation_screens");
    }

    public JsonNode getDefault() {
        return mLayouts;
    }



    /**
     * A null nav doc yields MissingNode. Otherwise the layers are layouts, then navs.<nav type
     * string>, then navs.<doc id>, then the doc's own override if present. The nav type must be
     * non-null because getNavString is called on it.
     */
    public JsonNode getNav(NavDoc navDoc) {

        if (navDoc == null) {
            return MissingNode.getInstance();
        }

        List<JsonNode> layers = new ArrayList<>();
        NavDirectionsType type = navDoc.getNavType();

        //Layouts is the base layer
        layers.add(mLayouts);

        //Then navs::<nav type>
        if (mNavs != null) {
            layers.add(mNavs.path(type.getNavString()));
            //Then navs::<docid>
            layers.add(mNavs.path(navDoc.getId()));
        }
        //Then local overrides for this instance
        if (navDoc.getNavThemeOverride() != null) {
            layers.add(navDoc.getNavThemeOverride());
        }

        return Themer.merge(layers);
    }

    public JsonNode getNav(final String navID) {
        // Two layers only, layouts and navs.<navID>, with no nav-type or per-instance layer.
        JsonNode mainLayouts = Themer.mergePair(mLayouts, mNavs.path(navID));
        return mainLayouts;
    }

    /**
     * Layers are "list_row", then the row-type section, then the local overrides. A null row type
     * skips the middle layer. themeSection must be non-null.
     */
    public JsonNode getRow(RowRenderType rowRenderType, JsonNode themeSection, JsonNode localOverrides) {

        List<JsonNode> layers = new ArrayList<>();

        layers.add(themeSection.path("list_row"));

        if (rowRenderType != null) {
            layers.add(themeSection.path(rowRenderType.getRowType()));
        }
        layers.add(localOverrides);

        return Themer.merge(layers);
    }

    /**
     * Mirrors getRow and uses the same "list_row" base. The block type's string selects the middle
     * section, and themeSection must be non-null.
     */
    public JsonNode getBlock(BlockType blockType, JsonNode themeSection, JsonNode localOverrides) {
        List<JsonNode> layers = new ArrayList<>();

        layers.add(themeSection.path("list_row"));

        if (blockType != null) {
            layers.add(themeSection.path(blockType.getTypeString()));
        }
        layers.add(localOverrides);

        return Themer.merge(layers);
    }

    public boolean isBundled() {
        return mBundledTheme;
    }

    public JsonNode getActivationScreens() {
        return activationScreens;
    }
}
