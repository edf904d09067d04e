/*
 * Sets up a block holding either a checkbox or a switch, with a title and a subtitle.
 * setupBlockView picks the control from the content's type string, positions the title and
 * subtitle with RelativeLayout rules depending on which of them is non-empty, and sets the checked
 * and enabled state. It also attaches the toggle script when the block is enabled. themeBlockView
 * applies directives to the block, the switch label, the control tints and the texts, building
 * two-state colour lists for checked and unchecked. The holder reports the visible control's
 * checked value as the block's input.
 */
package com.prirero.android.models.block.common;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.prirero.android.helpers.ThemeHelper;
import com.prirero.android.helpers.Themer;
import com.prirero.android.models.AppScriptInfo;
import com.prirero.android.models.block.BlockCreator;
import com.prirero.android.models.block.NewBlockCreator;
import com.prirero.copaa17.R;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.graphics.ColorUtils;
import common.ErrorReporter;
import o.Injection;
import androidx.appcompat.widget.SwitchCompat;

import app.MustacheHelper;

public class ToggleBlockCreator extends NewBlockCreator<ToggleContent, ToggleBlockCreator.ToggleViewHolder> {

    /**
     * Directive keys for tint colours, label colour and label text size.
     */
    private static final String
            THEME_TOGGLE_ON = "color_toggle_on",
            THEME_TOGGLE_OFF = "color_toggle_off",
            THEME_TRACK_ON = "color_track_on",
            THEME_TRACK_OFF = "color_track_off",
            THEME_LABEL_COLOR = "color_label",
            THEME_TEXT_SIZE = "text_size";

    /**
     * Maps the content's type string to the kind of control to show.
     */
    enum Type {
        CHECKBOX("checkbox"),
        SWITCH("switch");

        private String value;

        Type(String value) {
            this.value = value;
        }

        /**
         * Returns null when no constant's string matches, which includes a null argument.
         */
        public static Type fromValue(String value) {
            for (Type type : values()) {
                if (type.value.equals(value)) return type;
            }

            return null;
        }
    }

    ToggleBlockCreator() {
    }

    @Override
    public ToggleBlockCreator setupBlockView() {
        super.setupBlockView();

        CompoundButton button;
        // Only the chosen control stays visible. The local button points to it, so the layout
        // rules and state below apply to the right control.
        switch (Type.fromValue(getBlockContent().getType())) {
            case CHECKBOX:
                viewHolder.mSwitch.setVisibility(View.GONE);
                viewHolder.mCheckbox.setVisibility(View.VISIBLE);
                button = viewHolder.mCheckbox;
                break;
            case SWITCH:
                viewHolder.mSwitch.setVisibility(View.VISIBLE);
                viewHolder.mCheckbox.setVisibility(View.GONE);
                button = viewHolder.mSwitch;
                break;
            default:
                throw new RuntimeException("Toggle Block unsupported type (" + getBlockContent().getType() + ")");
        }

        // Rules depend on which texts are present. With both, the title aligns to the top, the
        // subtitle sits below it, and both are left of the button. With the title only, the title
        // is left of the button and centred vertically. With the subtitle only, the subtitle is
        // left of the button and centred vertically.
        RelativeLayout.LayoutParams titleLp = (RelativeLayout.LayoutParams) viewHolder.titleView.getLayoutParams();
        RelativeLayout.LayoutParams subtitleLp = (RelativeLayout.LayoutParams) viewHolder.subtitle.getLayoutParams();

        if (!TextUtils.isEmpty(getBlockContent().getTitleText())) {
            viewHolder.titleView.setVisibility(View.VISIBLE);
            viewHolder.titleView.setText(getBlockContent().getTitleText());

            titleLp.addRule(RelativeLayout.LEFT_OF, button.getId());
            subtitleLp.addRule(RelativeLayout.BELOW, viewHolder.titleView.getId());
        } else {
            viewHolder.titleView.setVisibility(View.GONE);
            subtitleLp.addRule(RelativeLayout.CENTER_VERTICAL);
        }

        if (!TextUtils.isEmpty(getBlockContent().getSubtitle())) {
            viewHolder.subtitle.setVisibility(View.VISIBLE);
            viewHolder.subtitle.setText(getBlockContent().getSubtitle());

            subtitleLp.addRule(RelativeLayout.LEFT_OF, button.getId());
            titleLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else {
            viewHolder.subtitle.setVisibility(View.GONE);
            titleLp.addRule(RelativeLayout.CENTER_VERTICAL);
        }

        // The params are set back so RelativeLayout applies the added rules.
        viewHolder.titleView.setLayoutParams(titleLp);
        viewHolder.subtitle.setLayoutParams(subtitleLp);

        // The control shows checked only when it is both selected and enabled, so a selected but
        // disabled toggle appears unchecked.
        button.setChecked(getBlockContent().isSelected() && getBlockContent().isEnabled());

        button.setEnabled(getBlockContent().isEnabled());

        // The script is wired only when the block is enabled and a toggle action exists.
        if (getBlockContent().isEnabled()) {
            AppScriptInfo toggleScript = getActions().getToggle();
            if (toggleScript != null) {
                // The checked state is set above, before this listener is attached, so that setup
                // does not run the script. Afterwards, every change in either direction runs it,
                // and the new state b is ignored. A failure is passed to ErrorReporter and not
                // rethrown.
                button.setOnCheckedChangeListener((compoundButton, b) -> {
                    try {
                        Injection.INSTANCE.getAppScriptsExecutor().executeAppScript(toggleScript);
                    } catch (Exception e) {
                        ErrorReporter.report(e);
                    }
                });
            }
        } else {
            // A disabled block has its click listener cleared.
            viewHolder.getBlockView().setOnClickListener(null);
        }

        return this;
    }

    @Override
    public ToggleBlockCreator themeBlockView() {
        // The whole block view is themed first.
        JsonNode direct = getBlockDirectives();
        Themer.themeView(viewHolder.getBlockView(), direct, null);

        // The label colour and text size go to the switch only. The colour string is rendered as a
        // Mustache template with the block's render values, and the switch's current text colour
        // is the fallback.
        if (direct.has(THEME_LABEL_COLOR)) {
            viewHolder.mSwitch.setTextColor(ThemeHelper.getInstance()
                    .getColor(MustacheHelper.render(
                            direct.path(THEME_LABEL_COLOR).asText(),
                            getRenderValues()), viewHolder.mSwitch.getCurrentTextColor()));
        }

        if (direct.has(THEME_TEXT_SIZE)) {
            // TextView.setTextSize(float) treats the value as scaled pixels (sp).
            viewHolder.mSwitch.setTextSize(direct.path(THEME_TEXT_SIZE).asInt());
        }

        Type type = Type.fromValue(getBlockContent().getType());
        // A checkbox gets a button tint, while a switch gets both thumb and track tints. The
        // subtitle is themed afterwards for either type.
        switch (type) {
            case CHECKBOX:
                viewHolder.mCheckbox.setSupportButtonTintList(getTint(direct, type));
                Themer.applyTextTheme("title", viewHolder.mCheckbox, direct, null);
                break;
            case SWITCH:
                viewHolder.mSwitch.setThumbTintList(getTint(direct, type));
                viewHolder.mSwitch.setTrackTintList(getTrackTint(direct));
                Themer.applyTextTheme("title", viewHolder.mSwitch, direct, null);
                break;
            default:
                /* Do nothing */
        }
        Themer.applyTextTheme("subtitle", viewHolder.subtitle, direct, null);

        return this;
    }

    /**
     * Builds a two-state list where the first entry matches unchecked and the second matches
     * checked. Color.parseColor throws IllegalArgumentException for a directive string it cannot
     * parse.
     */
    private ColorStateList getTint(JsonNode direct, Type type) {

        int defaultColor = 0;
        switch (type) {
            case CHECKBOX:
                // The checkbox's unchecked default is black at alpha 138 of 255, about 54%
                // opacity. The switch's unchecked default is a fixed light grey.
                defaultColor = ColorUtils.setAlphaComponent(Color.BLACK, 138);
                break;
            case SWITCH:
                defaultColor = Color.parseColor("#FAFAFA");
                break;
        }

        // The checked colour falls back to the theme accent colour when no directive is given.
        int toggle_on = direct.has(THEME_TOGGLE_ON)
                ? Color.parseColor(direct.path(THEME_TOGGLE_ON).asText())
                : Themer.getAccentColor();
        int toggle_off = direct.has(THEME_TOGGLE_OFF)
                ? Color.parseColor(direct.path(THEME_TOGGLE_OFF).asText())
                : defaultColor;

        // A negative attribute id matches views where that state is absent, here meaning
        // unchecked.
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_checked},
                new int[]{android.R.attr.state_checked},
        };

        int[] colors = new int[]{
                toggle_off,
                toggle_on,
        };

        return new ColorStateList(states, colors);
    }

    /**
     * Builds the switch track colours in the same unchecked/checked order as getTint.
     */
    private ColorStateList getTrackTint(JsonNode direct) {

        // The defaults are the accent colour at alpha 128 (about 50%) for checked and black at
        // alpha 56 (about 22%) for unchecked.
        int track_on = direct.has(THEME_TRACK_ON)
                ? Color.parseColor(direct.path(THEME_TRACK_ON).asText())
                : ColorUtils.setAlphaComponent(Themer.getAccentColor(), 128);
        int track_off = direct.has(THEME_TRACK_OFF)
                ? Color.parseColor(direct.path(THEME_TRACK_OFF).asText())
                : ColorUtils.setAlphaComponent(Color.parseColor("#000000"), 56);

        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_checked},
                new int[]{android.R.attr.state_checked},
        };

        int[] colors = new int[]{
                track_off,
                track_on,
        };

        return new ColorStateList(states, colors);
    }

    /**
     * Looks up the switch, the checkbox and the subtitle once by id.
     */
    public static class ToggleViewHolder extends BlockViewHolder {

        private final SwitchCompat mSwitch;
        private final AppCompatCheckBox mCheckbox;
        private final TextView subtitle;

        public ToggleViewHolder(ViewGroup layout) {
            super(layout);

            this.mSwitch = (SwitchCompat) layout.findViewById(R.id.toggleSwitch);
            this.mCheckbox = (AppCompatCheckBox) layout.findViewById(R.id.toggleCheckbox);
            this.subtitle = (TextView) layout.findViewById(R.id.toggleSubtitle);
        }

        /**
         * The value comes from whichever control is visible.
         */
        @Override
        public Object getInputValue() {
            // The value is boxed as a Boolean. Any state other than VISIBLE on the checkbox makes
            // the switch the source.
            return mCheckbox.getVisibility() == View.VISIBLE ? mCheckbox.isChecked() : mSwitch.isChecked();
        }

        @Override
        public int getBlockTitleId() {
            // Supplies the toggle layout's own title id to the base holder.
            return R.id.toggleTitle;
        }
    }
}
