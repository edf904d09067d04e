/*
 * Jackson-mapped description of one action in a card: an optional icon URL and label, a navigation
 * path and params, and label styling. Getters turn missing or invalid styling into defaults of
 * gray, bold and size 14. getActionType classifies the action by which of icon and label are
 * non-empty.
 */
package com.prirero.android.cardblock.elements.actions;

import android.graphics.Color;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.prirero.android.cardblock.elements.text.TextElementStyleType;
import com.prirero.android.helpers.ThemeHelper;

public class ActionElementImpl implements ActionsElementContract.ActionElement {

    public static final String ACTION_LABEL_DEFAULT_GRAY_COLOR = "#808080";
    public static final TextElementStyleType ACTION_LABEL_DEFAULT_FONT_STYLE = TextElementStyleType.BOLD;
    public static final int ACTION_LABEL_DEFAULT_FONT_SIZE = 14;

    @JsonProperty("icon_url")
    private String actionIconUrl;

    @JsonProperty("path")
    private String actionPath;

    @JsonProperty("params")
    private JsonNode actionParam;

    @JsonProperty("label")
    private String actionLabel;

    @JsonProperty("label_color")
    private String actionLabelColor;

    /**
     * Stays 0 when the JSON omits it, which getActionLabelFontSize treats as unset.
     */
    @JsonProperty("label_size")
    private int actionLabelSize;

    @JsonProperty("label_style")
    private String actionLabelStyle;


    /**
     * Holds the last classification; only getActionType writes it, and nothing else in this class
     * reads it.
     */
    private ActionElementType actionElementType;
    private ThemeHelper themeHelper = ThemeHelper.getInstance();


    /**
     * Each branch tests icon and label for non-null and non-empty. For example, icon "a.png" with
     * label "" gives ICON, both set gives ICON_WITH_LABEL, and both null or empty gives UNKNOWN.
     * It is recomputed on every call, so later setter calls change the result.
     */
    @Override
    public ActionElementType getActionType() {
        //Action has Icon only (case 1).
        if ((actionIconUrl != null && !actionIconUrl.isEmpty())
            && (actionLabel == null || actionLabel.isEmpty())) {
            actionElementType = ActionElementType.ICON;

            //Action has Label only (case 2).
        }  else if ((actionLabel != null && !actionLabel.isEmpty())
            && (actionIconUrl == null || actionIconUrl.isEmpty())) {
            actionElementType = ActionElementType.LABEL;

            //Action has Icon and Label (case 3).
        } else if ((actionIconUrl != null && !actionIconUrl.isEmpty())
            && (actionLabel != null && !actionLabel.isEmpty())) {
            actionElementType = ActionElementType.ICON_WITH_LABEL;

            //Action is not handled!!.
        } else {
            actionElementType = ActionElementType.UNKNOWN;
        }

        return actionElementType;
    }

    @Override
    public String getActionLabelText() {
        return actionLabel;
    }

    @Override
    public String getActionIconUrl() {
        return actionIconUrl;
    }

    @Override
    public String getActionPath() {
        return actionPath;
    }

    @Override
    public JsonNode getActionParams() {
        return actionParam;
    }

    @Override
    public int getActionLabelColor() {
        //Handle is label color NULL or Empty?
        if (actionLabelColor == null || actionLabelColor.isEmpty()) {
            // Null or empty skips the theme lookup and returns gray directly; any other string is
            // resolved by the theme helper with gray as its default.
            return Color.parseColor(ACTION_LABEL_DEFAULT_GRAY_COLOR);
        }

        return themeHelper.getColorOrDefault(actionLabelColor, Color.parseColor(ACTION_LABEL_DEFAULT_GRAY_COLOR));
    }

    @Override
    public int getActionLabelFontSize() {
        //Handle Label font size 0 or negative values?
        if (actionLabelSize < 1) {
            // For example, 0 from a missing JSON value and -3 both give 14, while 1 is kept as is.
            return ACTION_LABEL_DEFAULT_FONT_SIZE;
        }

        return actionLabelSize;
    }

    @Override
    public TextElementStyleType getActionLabelFontStyle() {
        //Handle is Label style NULL or Empty?
        if (actionLabelStyle == null || actionLabelStyle.isEmpty()) {
            return ACTION_LABEL_DEFAULT_FONT_STYLE;
        }

        // Non-empty strings are mapped by TextElementStyleType.fromString, which decides what
        // unknown names become.
        return TextElementStyleType.fromString(actionLabelStyle);
    }


    public void setActionLabelStyle(String actionLabelStyle) {
        this.actionLabelStyle = actionLabelStyle;
    }

    public void setActionLabelSize(int actionLabelSize) {
        this.actionLabelSize = actionLabelSize;
    }

    public void setActionLabelColor(String actionLabelColor) {
        this.actionLabelColor = actionLabelColor;
    }

    public void setActionIconUrl(String actionIconUrl) {
        this.actionIconUrl = actionIconUrl;
    }

    public void setActionLabel(String actionLabel) {
        this.actionLabel = actionLabel;
    }

    public void setThemeHelper(ThemeHelper themeHelper) {
        this.themeHelper = themeHelper;
    }

}
