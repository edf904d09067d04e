/*
 * Builds and fills a card's action row from plain Android views. setupView makes a horizontal row
 * with two equal-width slots, then hands this object as the view to a presenter, which shows,
 * hides or fills each slot and sets the margin through the view interface. fill turns each action
 * into a padded group holding an icon, a label or both. Each tap sends a runscript URI to
 * NavEventDispatcher. Only config is bound from JSON; the views are rebuilt on every setupView.
 */
package com.prirero.android.cardblock.elements.actions;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.cardblock.elements.CardElementImpl;
import com.prirero.android.cardblock.elements.CardElementMargin;

import java.util.Collections;
import java.util.List;

import app.ImageLoader;
import o.NavEventDispatcher;

/**
 * The card's row of actions: a left and a right slot, each action an icon and/or a label; a tap
 * runs the action's app script (prirero://runscript with its path and params).
 */
@JsonAutoDetect(setterVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE)
public class ActionsElementImpl extends CardElementImpl implements ActionsElementContract.ActionsElementView {
    private static final long serialVersionUID = 1L;

    /**
     * Getter and setter detection is off, so Jackson binds only annotated fields such as this one,
     * and getView is not taken as a JSON property.
     */
    @JsonProperty("config")
    private ActionsElementConfig config;

    /**
     * The views are transient, so serialization skips them. They stay null until setupView runs,
     * so each view method below needs setupView to have run first.
     */
    private transient LinearLayout view;
    private transient LinearLayout leftSlot;
    private transient LinearLayout rightSlot;

    @Override
    public void setupView(View cardView) {
        Context context = cardView.getContext();
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.HORIZONTAL);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        leftSlot = new LinearLayout(context);
        leftSlot.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        // Both slots get width 0 and weight 1, so the row's width is split evenly. Left items are
        // aligned to the start and right items to the end.
        view.addView(leftSlot, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        rightSlot = new LinearLayout(context);
        rightSlot.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        view.addView(rightSlot, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        // This call runs last, so both slots exist when the presenter calls back into this view.
        new ActionsElementPresenterImpl(this).setup(config);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void enableLeftActions() {
        leftSlot.setVisibility(View.VISIBLE);
    }

    @Override
    public void disableLeftActions() {
        leftSlot.setVisibility(View.GONE);
    }

    @Override
    public void setLeftActions(List<ActionElementImpl> actions) {
        fill(leftSlot, actions);
    }

    @Override
    public void enableRightActions() {
        rightSlot.setVisibility(View.VISIBLE);
    }

    @Override
    public void disableRightActions() {
        rightSlot.setVisibility(View.GONE);
    }

    @Override
    public void setRightActions(List<ActionElementImpl> actions) {
        fill(rightSlot, actions);
    }

    @Override
    public void setMargin(CardElementMargin margin) {
        // The cast holds because setupView gave the row LinearLayout.LayoutParams.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.setMargins(dp(margin.getLeftMargin()), dp(margin.getTopMargin()), dp(margin.getRightMargin()), dp(margin.getBottomMargin()));
        view.setLayoutParams(params);
    }

    private int dp(int value) {
        // applyDimension returns a float that the cast truncates: 3 dp at density 1.5 is 4.5,
        // which becomes 4 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, view.getResources().getDisplayMetrics());
    }

    private void fill(LinearLayout slot, List<ActionElementImpl> actions) {
        // The slot is cleared first, so filling it again replaces its actions rather than adding
        // to them.
        slot.removeAllViews();
        Context context = slot.getContext();
        for (ActionElementImpl action : actions) {
            ActionElementType type = action.getActionType();
            // An UNKNOWN action gets no view. ICON gets only the 24dp icon, LABEL only the text,
            // and ICON_WITH_LABEL gets both, icon first. The loop reads the list directly, so
            // actions must not be null.
            if (type == ActionElementType.UNKNOWN) continue;
            LinearLayout actionView = new LinearLayout(context);
            actionView.setGravity(Gravity.CENTER_VERTICAL);
            actionView.setPadding(dp(4), dp(4), dp(4), dp(4));
            if (type != ActionElementType.LABEL) {
                ImageView icon = new ImageView(context);
                actionView.addView(icon, new LinearLayout.LayoutParams(dp(24), dp(24)));
                ImageLoader.loadImage(action.getActionIconUrl(), icon);
            }
            if (type != ActionElementType.ICON) {
                TextView label = new TextView(context);
                label.setText(action.getActionLabelText());
                label.setTextColor(action.getActionLabelColor());
                // The size is read as sp, so it follows the user's text scale setting.
                label.setTextSize(TypedValue.COMPLEX_UNIT_SP, action.getActionLabelFontSize());
                // The label keeps its current typeface and only the mapped style is applied.
                label.setTypeface(label.getTypeface(), action.getActionLabelFontStyle().typefaceStyle);
                actionView.addView(label);
            }
            actionView.setOnClickListener(clicked -> NavEventDispatcher.run(Collections.<Object>singletonList(
                    "prirero://runscript?{\"path\":\"" + action.getActionPath() + "\",\"params\":" + action.getActionParams() + "}"),
                    clicked.getContext()));
            slot.addView(actionView);
        }
    }
}
