/*
 * Builds and themes a card block view. It fills the card layout with element views taken from the
 * block's embedded data, hides the placeholder image, sets the card background colour, and wires a
 * click that runs the card's action script. setupBlockView does this work once per instance, using
 * cardElements as the guard. Setup skips view work while the view holder is null, but theming uses
 * the holder directly. With custom appearance on, colours come from the contrast mode helper;
 * otherwise they come from the block theme, falling back to white.
 */
package com.prirero.android.cardblock;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prirero.android.cardblock.data.CardBlockAction;
import com.prirero.android.cardblock.data.CardBlockContent;
import com.prirero.android.cardblock.data.CardBlockInfo;
import com.prirero.android.cardblock.elements.CardElement;
import com.prirero.android.cardblock.elements.CardElementImpl;
import com.prirero.android.helpers.ContrastModeColor;
import com.prirero.android.helpers.ContrastModeHelper;
import com.prirero.android.helpers.ThemeHelper;
import com.prirero.android.models.block.BlockCreator;
import com.prirero.android.models.block.NewBlockCreator;
import com.prirero.copaa17.R;

import java.util.ArrayList;
import java.util.List;

import androidx.cardview.widget.CardView;

import o.AppLogger;
import o.Injection;
import o.NavEventDispatcher;

public class CardBlockCreator extends NewBlockCreator<CardBlockContent, CardBlockCreator.CardBlockViewHolder> {


    /**
     * Null means setup has not run yet; setupBlockView replaces it with the embedded content's
     * list, or with an empty list when there is no embedded data.
     */
    private List<CardElementImpl> cardElements;
    private final ContrastModeHelper contrastModeHelper = Injection.INSTANCE.getContrastModeHelper();

    /**
     * Parsed by Color.parseColor as AARRGGBB, so alpha and every channel are ff.
     */
    public static final String CARD_DEFAULT_WHITE_BACKGROUND_COLOR = "#ffffffff";//This ensures that default card background is white & not black

    @Override
    public BlockCreator setupBlockView() {
        super.setupBlockView();

        // cardElements serves as a run-once flag: a second call returns before adding the same
        // element views to the layout again.
        if (cardElements == null) {
            cardElements = new ArrayList<>();
        } else {
            //Elements are already set up
            return this;
        }

        CardBlockInfo blockInfo = (CardBlockInfo) getBlockInfo();
        // Without embedded data the empty list stays, so no element views are added but the
        // placeholder is still hidden.
        if (blockInfo.getEmbeddedBlockData() != null) {
            cardElements = blockInfo.getEmbeddedBlockData().getContent().getElements();
        }

        //Add Card Elements inside the card
        addCardElementsViews();

        //We don't need card placeholder anymore at this point
        hideCardPlaceHolder();

        return this;
    }

    public void addCardElementsViews() {
        try {
            if (viewHolder != null) {
                // Each element builds its view against the whole item view and is appended in list
                // order.
                for (CardElement cardElement : cardElements) {

                    cardElement.setupView(viewHolder.itemView);
                    View elementView = cardElement.getView();
                    viewHolder.blockCardLayout.addView(elementView);
                }
            }
        } catch (Exception e) {
            // A failure stops the remaining elements from being added but keeps views already
            // added; it is logged, not rethrown.
            AppLogger.logException(e);
        }
    }

    public void hideCardPlaceHolder() {
        if (viewHolder != null) {

            // Width match-parent and height wrap-content let the layout's height follow the
            // element views just added.
            viewHolder.blockCardLayout.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            viewHolder.cardBlockPlaceholder.setVisibility(View.GONE);

        }
    }

    @Override
    public BlockCreator themeBlockView() {

        setCardBackgroundColor();

        setActionClickListener();

        return this;
    }

    public void setCardBackgroundColor() {
        try {
            CardBlockInfo blockInfo = (CardBlockInfo) getBlockInfo();
            // The three checks cover a missing theme, a null colour and an empty colour. Null
            // embedded data or content throws here instead and ends in the catch, which applies
            // the default.
            if (blockInfo.getEmbeddedBlockData().getContent().getCardBlockTheme() != null
                && blockInfo.getEmbeddedBlockData().getContent().getCardBlockTheme().getBackgroundColor() != null
                && !blockInfo.getEmbeddedBlockData().getContent().getCardBlockTheme().getBackgroundColor().isEmpty()) {
                // Under custom appearance the theme colour is ignored and Background3 is used,
                // with white as its default; otherwise white is passed as the default to
                // getColorOrDefault.
                String backgroundColor = blockInfo.getEmbeddedBlockData().getContent().getCardBlockTheme().getBackgroundColor();
                ((CardView)viewHolder.rootCardView).setCardBackgroundColor(
                    contrastModeHelper.isCustomAppearance()
                        ? contrastModeHelper.getColor(ContrastModeColor.Background3, Color.parseColor(CARD_DEFAULT_WHITE_BACKGROUND_COLOR))
                        : ThemeHelper.getInstance().
                        getColorOrDefault(backgroundColor, Color.parseColor(CARD_DEFAULT_WHITE_BACKGROUND_COLOR))
                );
            } else {
                //If there is no custom background color then set white color as a default from constant.
                ((CardView)viewHolder.rootCardView).setCardBackgroundColor(
                    contrastModeHelper.isCustomAppearance()
                        ? contrastModeHelper.getColor(ContrastModeColor.Background3, Color.parseColor(CARD_DEFAULT_WHITE_BACKGROUND_COLOR))
                        : Color.parseColor(CARD_DEFAULT_WHITE_BACKGROUND_COLOR)
                );
            }
        } catch (Exception e) {
            // Logs the error, then applies the same fallback as the no-colour branch, so a failure
            // still leaves the card with the default colour.
            showErrorLog("Block-Card - Exception while setting the background color card: " + e);
            ((CardView)viewHolder.rootCardView).setCardBackgroundColor(
                contrastModeHelper.isCustomAppearance()
                    ? contrastModeHelper.getColor(ContrastModeColor.Background3, Color.parseColor(CARD_DEFAULT_WHITE_BACKGROUND_COLOR))
                    : Color.parseColor(CARD_DEFAULT_WHITE_BACKGROUND_COLOR)
            );
        }
    }

    /**
     * Runs the card's action script when the card is clicked.
     */
    private void setActionClickListener() {
        // Without embedded block data there is no action, so no listener is set.
        CardBlockInfo blockInfo = (CardBlockInfo) getBlockInfo();
        if (blockInfo.getEmbeddedBlockData() == null) {
            return;
        }
        final CardBlockAction cardBlockAction = blockInfo.getEmbeddedBlockData().getContent().getCardBlockAction();
        // A card without an action gets no click listener from this method.
        if (cardBlockAction != null) {
            viewHolder.rootCardView.setOnClickListener(view -> {
                List<String> sources = new ArrayList<>();
                final String script = new StringBuilder()
                    .append("prirero://runscript?")
                    .append("{\"path\":\"")
                    .append(cardBlockAction.getActionPath())
                    .append("\",\"params\":")
                    .append(cardBlockAction.getActionParams())
                    .append("}")
                    .toString();

                sources.add(script);
                // Dispatched as a one-item list using the clicked view's context.
                NavEventDispatcher.run(sources, view.getContext());
            });
        }
    }


    public void showErrorLog(String message) {
        AppLogger.logError(message);
    }

    public void setCardBlockViewHolder(CardBlockViewHolder viewHolder) {
        // Lets the holder be supplied directly; addCardElementsViews and hideCardPlaceHolder do
        // nothing until it is set.
        this.viewHolder = viewHolder;
    }

    /**
     * The item view itself is the card; rootCardView is cast to CardView when colouring, so the
     * inflated root must be a CardView.
     */
    public static class CardBlockViewHolder extends BlockCreator.BlockViewHolder {

        public ViewGroup rootCardView;
        public LinearLayout blockCardLayout;
        public ImageView cardBlockPlaceholder;

        public CardBlockViewHolder(ViewGroup itemView) {
            super(itemView);

            this.rootCardView = itemView;
            this.blockCardLayout = (LinearLayout)itemView.findViewById(R.id.blockCardLayout);
            this.cardBlockPlaceholder = (ImageView)itemView.findViewById(R.id.cardBlockPlaceholder);

        }

        public LinearLayout getBlockCardLayout() {
            return blockCardLayout;
        }

    }


    /**
     * A non-null list set before setupBlockView makes setup return early without adding views or
     * hiding the placeholder, so addCardElementsViews and hideCardPlaceHolder then have to be
     * called directly.
     */
    public void setCardElements(List<CardElementImpl> cardElements) {
        this.cardElements = cardElements;
    }
}
