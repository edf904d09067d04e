/*
 * Themes a block that holds a single separator view. Its colour comes from the Background2
 * contrast colour when custom appearance is on, and otherwise from the "color" directive resolved
 * by ThemeHelper. Its four margins come from directives. setupBlockView only delegates to the base
 * class.
 */
package com.prirero.android.models.block.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fasterxml.jackson.databind.JsonNode;
import com.prirero.android.helpers.ContrastModeColor;
import com.prirero.android.helpers.ContrastModeHelper;
import com.prirero.android.helpers.ThemeHelper;
import com.prirero.android.models.block.BlockContent;
import com.prirero.android.models.block.BlockCreator;
import com.prirero.android.models.block.NewBlockCreator;
import com.prirero.copaa17.R;

import o.Injection;

/**
 * Draws horizontal lines.
 */

public class SeparatorBlockCreator extends NewBlockCreator<BlockContent, SeparatorBlockCreator.SeparatorBlockViewHolder> {

    /**
     * Directive keys that this block reads.
     */
    private static final String
            THEME_MARGIN_LEFT = "margin_left",
            THEME_MARGIN_TOP = "margin_top",
            THEME_MARGIN_RIGHT = "margin_right",
            THEME_MARGIN_BOTTOM = "margin_bottom",
            THEME_COLOR = "color";

    SeparatorBlockCreator() {
    }

    @Override
    public SeparatorBlockCreator themeBlockView() {
        ContrastModeHelper ch = Injection.INSTANCE.getContrastModeHelper();
        JsonNode direct = getBlockDirectives();

        int defaultSepColor = viewHolder.separator.getResources().getColor(R.color.separator_default);
        // Both branches fall back to the resource default colour. When custom appearance is on,
        // the "color" directive is ignored. When the key is missing, path yields a missing node,
        // and its text still goes through ThemeHelper with that fallback.
        int themeColor = ch.isCustomAppearance()
                ? ch.getColor(ContrastModeColor.Background2, defaultSepColor)
                : ThemeHelper.getInstance().getColor(direct.path(THEME_COLOR).asText(), defaultSepColor);

        viewHolder.separator.setBackgroundColor(themeColor);

        // This cast requires the separator's parent to be a LinearLayout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewHolder.separator.getLayoutParams();

        // Absent keys yield 0 through asInt(0). Values are used directly as pixel margins, with no
        // dp conversion.
        lp.topMargin = direct.path(THEME_MARGIN_TOP).asInt(0);
        lp.bottomMargin = direct.path(THEME_MARGIN_BOTTOM).asInt(0);
        lp.leftMargin = direct.path(THEME_MARGIN_LEFT).asInt(0);
        lp.rightMargin = direct.path(THEME_MARGIN_RIGHT).asInt(0);

        // The edited params are set back so the new margins take effect on the next layout.
        viewHolder.separator.setLayoutParams(lp);

        return this;
    }

    @Override
    public BlockCreator setupBlockView() {
        // has only themeable properties
        return super.setupBlockView();
    }

    public static class SeparatorBlockViewHolder extends BlockViewHolder {

        private final View separator;

        public SeparatorBlockViewHolder(ViewGroup layout) {
            super(layout);

            separator = layout.findViewById(R.id.vSeparator);
        }
    }
}
