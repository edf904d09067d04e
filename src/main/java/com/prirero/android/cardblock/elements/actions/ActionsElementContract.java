/*
 * Declares the three roles of the actions row. The view shows, hides and fills a left and a right
 * slot and sets the row's margin. The presenter takes an ActionsElementConfig in setup. Each
 * action exposes its type, label, icon, script path, parameters and label styling.
 */
package com.prirero.android.cardblock.elements.actions;

import com.fasterxml.jackson.databind.JsonNode;
import com.prirero.android.cardblock.elements.CardElementMargin;
import com.prirero.android.cardblock.elements.text.TextElementStyleType;

import java.util.List;

/** The actions row of a card: a presenter fills the left and right slots of its view. */
public interface ActionsElementContract {

    interface ActionsElementView {
        void enableLeftActions();

        void disableLeftActions();

        void setLeftActions(List<ActionElementImpl> actions);

        void enableRightActions();

        void disableRightActions();

        void setRightActions(List<ActionElementImpl> actions);

        void setMargin(CardElementMargin margin);
    }

    interface ActionsElementPresenter {
        void setup(ActionsElementConfig config);
    }

    interface ActionElement {
        ActionElementType getActionType();

        String getActionLabelText();

        String getActionIconUrl();

        String getActionPath();

        JsonNode getActionParams();

        /**
         * ActionsElementImpl passes the colour straight to TextView.setTextColor and reads the
         * font size as sp.
         */
        int getActionLabelColor();

        int getActionLabelFontSize();

        TextElementStyleType getActionLabelFontStyle();
    }
}
