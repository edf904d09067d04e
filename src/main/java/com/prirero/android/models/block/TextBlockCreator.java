/*
 * Fills and themes a text block that adds a subtitle, a body, a title image and optional left and
 * right images to what the base class sets up. setupBlockView copies content into those views,
 * rendering texts and image URIs through optionalRender and hiding the subtitle, body and side
 * images when there is nothing to show. adjustViewHeight enlarges the first child of elevated
 * multi-height blocks. themeBlockView applies directives to each view and then posts a pass that
 * trims line counts so the texts fit the measured block height. All three methods work on the
 * views that the holder looks up once by id.
 */
package com.prirero.android.models.block;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.prirero.android.helpers.Themer;
import com.prirero.copaa17.R;

import androidx.core.view.ViewCompat;

import app.ImageLoader;

public class TextBlockCreator extends OldBlockCreator<TextContent, TextBlockCreator.TextBlockViewHolder> {

    @Override
    public TextBlockCreator setupBlockView() {
        super.setupBlockView();

        // The subtitle is shown only when the raw text is non-empty. Both branches set visibility,
        // so the result does not depend on the view's earlier state.
        if (TextUtils.isEmpty(getBlockContent().getSubtitleText())) {
            viewHolder.subtitleView.setVisibility(View.GONE);
        } else {
            viewHolder.subtitleView.setVisibility(View.VISIBLE);
            viewHolder.subtitleView.setText(optionalRender(getBlockContent().getSubtitleText()));
        }

        if (TextUtils.isEmpty(getBlockContent().getBodyText())) {
            viewHolder.bodyView.setVisibility(View.GONE);
        } else {
            viewHolder.bodyView.setVisibility(View.VISIBLE);
            viewHolder.bodyView.setText(optionalRender(getBlockContent().getBodyText()));
        }

        // The accessibility delegate is attached only when the block has actions.
        if (getActions() != null) {
            ViewCompat.setAccessibilityDelegate(viewHolder.textsLayout, accessibilityClickDelegate);
        }

        // The title image is loaded only for a non-null URI. Unlike the side images, it is never
        // hidden here, not even when the URI is null.
        if (getBlockContent().getTitleImageUri() != null) {
            ImageLoader.loadImage(optionalRender(getBlockContent().getTitleImageUri()), viewHolder.titleImageView);
        }

        // get the left image view
        if (getBlockContent().getLeftImageUri() != null) {
            // A non-null URI can still render to an empty string. That case hides the view just as
            // a null URI does.
            String avatarUrl = optionalRender(getBlockContent().getLeftImageUri());
            if (!TextUtils.isEmpty(avatarUrl)) {
                ImageLoader.loadImage(avatarUrl, viewHolder.leftImageView);
            } else {
                viewHolder.leftImageView.setVisibility(View.GONE);
            }
        } else {
            viewHolder.leftImageView.setVisibility(View.GONE);
        }

        // get the right image view
        if (getBlockContent().getRightImageUri() != null) {
            String avatarUrl = optionalRender(getBlockContent().getRightImageUri());
            if (!TextUtils.isEmpty(avatarUrl)) ImageLoader.loadImage(avatarUrl, viewHolder.rightImageView);
            else viewHolder.rightImageView.setVisibility(View.GONE);
        } else {
            viewHolder.rightImageView.setVisibility(View.GONE);
        }

        return this;
    }

    /**
     * The work is posted to the block view so it runs after the pending layout pass, when
     * getHeight and getLineCount give measured values. Each line's height is approximated by the
     * view's text size in pixels, without line spacing.
     */
    private void setTextViewsLines() {
        viewHolder.getBlockView().post(() -> {

            // Resize texts if they have more lines than block can accommodate
            float titleLineH =  viewHolder.titleView.getTextSize();
            float subtitleLineH =  viewHolder.subtitleView.getTextSize();
            float bodyLineH =  viewHolder.bodyView.getTextSize();

            int titleL =  viewHolder.titleView.getLineCount();
            int subtitleL =  viewHolder.subtitleView.getLineCount();
            int bodyL =  viewHolder.bodyView.getLineCount();

            int h =  viewHolder.getBlockView().getHeight();
            // The estimated text height is the sum of lines times text size. For example, a 2-line
            // title at 40px, a 1-line subtitle at 30px and a 4-line body at 30px give 80 + 30 +
            // 120 = 230.
            float th = titleL * titleLineH + subtitleL * subtitleLineH + bodyL * bodyLineH;

            // Different logic for single-height and multi-height blocks:
            // the height estimation is a bit larger for multi-height blocks.

            float k = isSingleHeightBlock() ? 1f : 1.4f; // Height multiplier
            // The title's start padding serves as the margin unit. The loop needs m * 8 * k pixels
            // of free space, so multi-height blocks keep 1.4 times as much.
            float m = viewHolder.titleView.getPaddingStart(); // Margin size (sort of)

            int nTitleL = titleL;
            int nSubtitleL = subtitleL;
            int nBodyL = bodyL;

            // Keep shrinking line count until fits whole block height with required margin

            while (th > h - m * 8 * k) {
                // Body lines go first, then subtitle lines, then title lines, and no view drops
                // below one line. If every view is at one line, the loop stops even when the text
                // still overflows. With h = 200, m = 10 and k = 1 the limit is 120. From 230, the
                // body goes 4→1 (140), the subtitle is skipped, and the title goes 2→1 (100),
                // which ends the loop.
                if (nBodyL > 1) {
                    nBodyL--;
                    th -= bodyLineH;


                } else if (nSubtitleL > 1) {
                    nSubtitleL--;
                    th -= subtitleLineH;
                } else if (nTitleL > 1) {
                    nTitleL--;
                    th -= titleLineH;
                } else {
                    break;
                }
            }

            // Update

            if (titleL != nTitleL) {
                // Only a view whose count changed gets a fixed line count and an end ellipsis.
                // Hidden views with zero lines are never decremented, so they are left alone.
                viewHolder.titleView.setLines(nTitleL);
                viewHolder.titleView.setEllipsize(TextUtils.TruncateAt.END);
            }

            if (subtitleL != nSubtitleL) {
                viewHolder.subtitleView.setLines(nSubtitleL);
                viewHolder.subtitleView.setEllipsize(TextUtils.TruncateAt.END);
            }

            if (bodyL != nBodyL) {
                viewHolder.bodyView.setLines(nBodyL);
                viewHolder.bodyView.setEllipsize(TextUtils.TruncateAt.END);
            }
        });
    }

    @Override
    public BlockCreator adjustViewHeight() {
        // Runs only for elevated blocks taller than SINGLE. The first child's layout height is
        // multiplied, and then part of the elevation margin is added back for each extra unit of
        // height.
        super.adjustViewHeight();

        if (elevated &&
                getViewHeight() != BlockInfo.UiInfo.Height.SINGLE) {

            ViewGroup.MarginLayoutParams layoutParams =
                    (ViewGroup.MarginLayoutParams) viewHolder.getBlockView().getChildAt(0).getLayoutParams();
            int elevateMargin =
                    (int) viewHolder.itemView.getContext().getResources().getDimension(
                    R.dimen.block_elevate_margin);
            int heightMultiplyer = getViewHeight().getHeightMultiplier();

            layoutParams.height *= heightMultiplyer;

            // The integer division rounds an odd margin down to an even one. For example, a margin
            // of 8 with multiplier 3 gives 8 / 2 * 2 * 2 = 16, so a height of 100 becomes 300 + 16
            // = 316.
            int elevateMarginCompensation = elevateMargin / 2 * 2 * (heightMultiplyer - 1);
            layoutParams.height += elevateMarginCompensation;
        }

        return this;
    }

    @Override
    public TextBlockCreator themeBlockView() {
        super.themeBlockView();

        // Each view is themed from its own directive key.
        JsonNode direct = getBlockDirectives();

        Themer.applyTextTheme("subtitle", viewHolder.subtitleView, direct, null);
        Themer.applyTextTheme("body", viewHolder.bodyView, direct, null);
        Themer.writeImage("title_image", viewHolder.titleImageView, direct);
        Themer.writeImage("left_image_view", viewHolder.leftImageView, direct);
        Themer.writeImage("right_image_view", viewHolder.rightImageView, direct);
        Themer.themeView("side_tag_view", viewHolder.colouredSideTagView, direct, null);

        // Called last, so the posted pass reads text sizes and line counts after every theming
        // call above has run.
        setTextViewsLines();

        return this;
    }



    /**
     * Looks up the extra views once by id, for the creator's methods to share.
     */
    public static class TextBlockViewHolder extends BlockCreator.BlockViewHolder {

        final TextView subtitleView;
        final TextView bodyView;
        final ImageView titleImageView;
        final ImageView leftImageView, rightImageView;
        final View colouredSideTagView;
        final LinearLayout textsLayout;

        public TextBlockViewHolder(ViewGroup layout) {
            super(layout);

            subtitleView = layout.findViewById(R.id.block_subtitle);
            bodyView = layout.findViewById(R.id.block_body);
            titleImageView = layout.findViewById(R.id.block_title_image);
            leftImageView = layout.findViewById(R.id.block_left_image);
            rightImageView = layout.findViewById(R.id.block_right_image);
            colouredSideTagView = layout.findViewById(R.id.coloured_side_tag);
            textsLayout = layout.findViewById(R.id.llTexts);
        }
    }
}
