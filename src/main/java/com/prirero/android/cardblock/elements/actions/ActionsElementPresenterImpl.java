/*
 * Pushes an actions configuration to its view in a fixed order: left actions, right actions, then
 * container margins. Each side is enabled and filled when its list has entries; otherwise it is
 * disabled and a warning is logged. Margins get 8 dp on every side left null. A null config stops
 * setup with a RuntimeException before the view is touched.
 */
package com.prirero.android.cardblock.elements.actions;

import com.prirero.android.cardblock.elements.CardElementMargin;

import java.util.List;

import o.AppLogger;

public class ActionsElementPresenterImpl implements ActionsElementContract.ActionsElementPresenter {

    private ActionsElementContract.ActionsElementView actionsElementView;

    public static final int MAIN_ACTION_CONTAINER_DEFAULT_LEFT_MARGIN_DP = 8;
    public static final int MAIN_ACTION_CONTAINER_DEFAULT_TOP_MARGIN_DP = 8;
    public static final int MAIN_ACTION_CONTAINER_DEFAULT_RIGHT_MARGIN_DP = 8;
    public static final int MAIN_ACTION_CONTAINER_DEFAULT_BOTTOM_MARGIN_DP = 8;


    public ActionsElementPresenterImpl(ActionsElementContract.ActionsElementView actionsView) {
        this.actionsElementView = actionsView;
    }

    @Override
    public void setup(ActionsElementConfig config) {
        if (config == null) {
            throw new RuntimeException("Actions config is NULL!");
        }

        setupLeftActions(config);
        setupRightActions(config);
        setActionsMargin(config);
    }

    public void setupLeftActions(ActionsElementConfig config) {
        //Process left actions
        List<ActionElementImpl> leftActions = config.getLeftActions();
        // Null and empty lists are handled alike; the view is enabled before it receives the list.
        if (leftActions != null && !leftActions.isEmpty()) {
            //Enable visibility of left actions slots
            actionsElementView.enableLeftActions();
            actionsElementView.setLeftActions(leftActions);
        } else {
            actionsElementView.disableLeftActions();
            showWarningLog("Block-Card: Actions left configuration is missing!");
        }
    }

    public void setupRightActions(ActionsElementConfig config) {
        //Process right actions
        List<ActionElementImpl> rightActions = config.getRightActions();
        // Mirrors the left side, using the right-side view methods.
        if (rightActions != null && !rightActions.isEmpty()) {
            //Enable visibility of right actions slots
            actionsElementView.enableRightActions();
            actionsElementView.setRightActions(rightActions);
        } else {
            actionsElementView.disableRightActions();
            showWarningLog("Block-Card: Actions right configuration is missing!");
        }
    }


    public void setActionsMargin(ActionsElementConfig config) {
        CardElementMargin elementMargin = config.getCardElementMargin();

        // Only null sides are filled, so explicit values, including 0, are kept; for example, left
        // 0 and top null become left 0 and top 8. The config's own margin object is changed in
        // place.
        if (elementMargin != null) {

            if (elementMargin.getLeftMargin() == null) {
                elementMargin.setLeftMargin(MAIN_ACTION_CONTAINER_DEFAULT_LEFT_MARGIN_DP);
            }
            if (elementMargin.getTopMargin() == null) {
                elementMargin.setTopMargin(MAIN_ACTION_CONTAINER_DEFAULT_TOP_MARGIN_DP);
            }
            if (elementMargin.getRightMargin() == null) {
                elementMargin.setRightMargin(MAIN_ACTION_CONTAINER_DEFAULT_RIGHT_MARGIN_DP);
            }
            if (elementMargin.getBottomMargin() == null) {
                elementMargin.setBottomMargin(MAIN_ACTION_CONTAINER_DEFAULT_BOTTOM_MARGIN_DP);
            }
        } else {
            // With no margin object, a new one with 8 on all four sides is used and the config
            // itself is left without one.
            CardElementMargin margin = new CardElementMargin();
            margin.setLeftMargin(MAIN_ACTION_CONTAINER_DEFAULT_LEFT_MARGIN_DP);
            margin.setTopMargin(MAIN_ACTION_CONTAINER_DEFAULT_TOP_MARGIN_DP);
            margin.setRightMargin(MAIN_ACTION_CONTAINER_DEFAULT_RIGHT_MARGIN_DP);
            margin.setBottomMargin(MAIN_ACTION_CONTAINER_DEFAULT_BOTTOM_MARGIN_DP);
            elementMargin = margin;
        }

        // Both branches leave elementMargin non-null, so the view always receives a margin.
        actionsElementView.setMargin(elementMargin);
    }


    public void showWarningLog(String message) {
        AppLogger.logWarning(message);
    }

}
