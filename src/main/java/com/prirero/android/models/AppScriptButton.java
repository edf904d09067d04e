/*
 * Describes one footer action button read from JSON and builds its view. addAction inflates a row
 * holding an icon and a label and styles it from a FooterToolbarText. It then arranges the icon
 * and label according to labelPosition and appends the row to actionsHolder. Enabled buttons get
 * an AppScriptButtonClickListener on the row, while disabled ones show a half-transparent icon and
 * get no listener. The shorter addAction overload supplies a FooterToolbarText built from the
 * holder's context.
 */
package com.prirero.android.models;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.prirero.android.models.block.BlockCreator;
import com.prirero.android.models.block.BlockInfo;
import com.prirero.android.modules.feed.toolbar.FooterToolbarText;
import com.prirero.copaa17.R;

import java.io.Serializable;

import app.ImageLoader;

public class AppScriptButton implements Serializable {

    private static final long serialVersionUID = -1260681823461781157L;

    /**
     * JSON "left" and "right" map to these constants, and toString gives back the same text.
     */
    enum LabelPosition {
        @JsonProperty("left") LEFT("left"),
        @JsonProperty("right") RIGHT("right");

        private String value;

        LabelPosition(String value) {
            this.value = value;
        }

        @Override
        public final String toString() {
            return value;
        }
    }

    @JsonProperty("disabled")
    private boolean disabled;

    /**
     * Stays RIGHT when the JSON has no label_position.
     */
    @JsonProperty("label_position")
    private LabelPosition labelPosition = LabelPosition.RIGHT;

    @JsonProperty("action")
    private AppScriptInfo action;

    /**
     * These two are bound through the annotated setters below rather than through field
     * annotations.
     */
    private String iconUrl;
    private String label;

    @JsonProperty("selected")
    private boolean selected;

    @JsonProperty("order")
    private int order;

    /**
     * setImageAlpha takes 0 to 255, so 255 is fully opaque and 127 is about half.
     */
    private static final int NO_OPACITY = 255;
    private static final int HALF_OPACITY = 127;

    public String getIconUrl() {
        return iconUrl;
    }

    @JsonProperty("icon_url")
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getOrder() {
        return order;
    }

    public String getLabel() {
        return label;
    }

    @JsonProperty("label")
    @JsonDeserialize(as=String.class)
    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isSelected () {
        return this.selected;
    }

    public boolean isDisabled () {
        return this.disabled;
    }

    public AppScriptInfo getAction () {
        return action;
    }

    public void addAction(final ViewGroup actionsHolder, final BlockCreator.BlockViewHolder blockViewHolder,
                          final BlockInfo blockInfo, final AppScriptButtonClickListener.OnResult onResult) {

        // This overload builds a default FooterToolbarText from the holder's context.
        addAction(actionsHolder, blockViewHolder, blockInfo, onResult, new FooterToolbarText(actionsHolder.getContext()));
    }

    public void addAction(final ViewGroup actionsHolder, final BlockCreator.BlockViewHolder blockViewHolder,
                           final BlockInfo blockInfo, final AppScriptButtonClickListener.OnResult onResult,
                          FooterToolbarText footerToolbarText) {

        //Define the main row that contains the image/label
        RelativeLayout footerRelativeLayout = (RelativeLayout) LayoutInflater.from(actionsHolder.getContext())
                .inflate(R.layout.layout_block_actions, actionsHolder, false);

        // The two flags apply independently; with both set, the second call reads the left padding
        // already set to 0, so both sides end at 0 while top and bottom stay.
        if (footerToolbarText.getRemoveLeftParentPadding()) {
            footerRelativeLayout.setPadding(
                    0,
                    footerRelativeLayout.getPaddingTop(),
                    footerRelativeLayout.getPaddingRight(),
                    footerRelativeLayout.getPaddingBottom()
            );
        }

        if (footerToolbarText.getRemoveRightParentPadding()) {
            footerRelativeLayout.setPadding(
                    footerRelativeLayout.getPaddingLeft(),
                    footerRelativeLayout.getPaddingTop(),
                    0,
                    footerRelativeLayout.getPaddingBottom()
            );
        }

        TypedValue outValue = new TypedValue();
        // Resolves the theme's borderless selectable background and uses it as the row background,
        // giving the row the theme's touch feedback.
        actionsHolder.getContext().getTheme().resolveAttribute(
                android.R.attr.selectableItemBackgroundBorderless, outValue, true);
        footerRelativeLayout.setBackgroundResource(outValue.resourceId);

        TextView label = (TextView) footerRelativeLayout.findViewById(R.id.tvActionLabel);

        // A style of 0 leaves the inflated typeface as it is; any other value is applied on top of
        // it.
        if (footerToolbarText.getLabelStyle() != 0) {
            label.setTypeface(label.getTypeface(), footerToolbarText.getLabelStyle());
        }

        label.setText(this.label);
        label.setContentDescription(this.label);
        // getTextSize is used as a pixel value, so no further scaling is applied.
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, footerToolbarText.getTextSize());
        label.setTextColor(footerToolbarText.getTextColor());

        ImageView icon = (ImageView) footerRelativeLayout.findViewById(R.id.ivActionIcon);

        // params is a new layout for the whole row and carries only the horizontal margins set
        // below; labelParams and imageParams are the inflated ones, changed in place.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams labelParams = (RelativeLayout.LayoutParams) label.getLayoutParams();
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) icon.getLayoutParams();

        if (!TextUtils.isEmpty(iconUrl)) {
            icon.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(iconUrl, icon);

            icon.setContentDescription(this.action.getPath());
        } else {
            icon.setVisibility(View.GONE);
        }

        // LEFT pins the label to the parent's left with a gap after it and places the icon to its
        // right; RIGHT, or any other value, pins the icon left and places the label to its right,
        // so the value names the label's side of the icon.
        switch (labelPosition) {
            case LEFT:
                labelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                labelParams.rightMargin = (int) actionsHolder.getContext().getResources().getDimension(R.dimen.label_icon_gap);

                imageParams.addRule(RelativeLayout.RIGHT_OF, label.getId());
                break;
            case RIGHT:
            default:
                imageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                imageParams.rightMargin = (int) actionsHolder.getContext().getResources().getDimension(R.dimen.label_icon_gap);

                labelParams.addRule(RelativeLayout.RIGHT_OF, icon.getId());
                break;
        }

        params.leftMargin = footerToolbarText.getMarginLeft();
        params.rightMargin = footerToolbarText.getMarginRight();

        icon.setLayoutParams(imageParams);
        label.setLayoutParams(labelParams);
        footerRelativeLayout.setLayoutParams(params);
        // action must be set, because its path tags the row even when there is no icon.
        footerRelativeLayout.setTag(action.getPath());

        // A disabled row still gets the same background, but with no click listener a tap does
        // nothing.
        if (!isDisabled()) {
            icon.setImageAlpha(NO_OPACITY);
            footerRelativeLayout.setOnClickListener(new AppScriptButtonClickListener(null, blockInfo,
                    this, blockViewHolder, onResult));
        } else {
            icon.setImageAlpha(HALF_OPACITY);
        }

        // Rows are appended in the order addAction is called, so the caller decides the order on
        // screen.
        actionsHolder.addView(footerRelativeLayout);

    }
}
