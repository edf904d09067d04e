/*
 * Builds and colours the feed view for a topic block. setupBlockView fills the holder's views from
 * the block content, then wires the contextual menu, footer and moderator toolbar from one
 * embedded action data object. themeBlockView colours the same views from the block theme, which
 * is read by key. Contrast mode takes priority for the background. Text and icon tints are applied
 * by walking the view tree recursively.
 */
package com.prirero.android.modules.feed;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirero.android.helpers.ContrastModeColor;
import com.prirero.android.helpers.ContrastModeHelper;
import com.prirero.android.helpers.FeedHelper;
import com.prirero.android.models.block.MultipleActionBlockData;
import com.prirero.android.modules.feed.data.TopicContent;
import com.prirero.copaa17.R;

import androidx.constraintlayout.widget.ConstraintLayout;
import o.Injection;

public class TopicBlockCreator extends TopLevelFeedBlockCreator<TopicContent, TopicBlockCreator.FeedTopicViewHolder> {
 
    /**
     * Theme keys. A key that is missing or holds empty text falls back to the defaults below (see
     * hasThemeColor).
     */
    static final String THEME_BACKGROUND_COLOR_TOPIC_KEY = "background_color_topic";
    static final String THEME_TEXT_COLOR_TOPIC_KEY = "text_color_topic";
    static final String THEME_ICON_COLOR_TOPIC_KEY = "icon_color";  //left/right/footer actions
    /**
     * Hex fallback colours: opaque white for the background, and fully transparent ARGB for icon
     * tints.
     */
    static final String DEFAULT_WHITE_BACKGROUND_COLOR = "#FFFFFF";
    static final String DEFAULT_TRANSPARENT_BACKGROUND_COLOR = "#00000000";
    /**
     * Contrast-mode state read by applyBackgroundColor, taken from the shared Injection instance
     * when the creator is constructed.
     */
    protected ContrastModeHelper contrastModeHelper = Injection.INSTANCE.getContrastModeHelper();

    @Override
    public TopicBlockCreator setupBlockView() {
        super.setupBlockView();

        // setup content views
        if(TextUtils.isEmpty(getBlockContent().getTitleText())){
            viewHolder.titleView.setVisibility(View.GONE);
        } else {
            viewHolder.titleView.setVisibility(View.VISIBLE);
            setupPaxNameAndFeedChannel(viewHolder.titleView);
        }

        // The time row is hidden when the time is null or empty, but its text is set in both
        // cases.
        viewHolder.tvTime.setVisibility(!TextUtils.isEmpty(getBlockContent().getTime()) ? View.VISIBLE : View.GONE);
        viewHolder.tvTime.setText(getBlockContent().getTime());
        viewHolder.btnExpand.setText(Injection.INSTANCE.translator().translate("feed.text_expand"));

        // Image layout params are set before FeedHelper.loadImage loads the image into these views.
        updateImageViewLayoutParamsWhenImageContent();
        setupVideoView();

        placeText(getBlockContent().getDescription(), viewHolder.tvDescription, viewHolder.btnExpand,
                viewHolder.llAttachments, getBlockContent().isShowFullText());

        FeedHelper.loadImage(getBlockContent().getImageUrl(), viewHolder.imageLayout, viewHolder.imageView,
                viewHolder.imageProgress, getBlockContent().isVideoContent(), viewHolder.videoUrlWithPath,
                getBlockContent().getImageAspectRatio());

        addAttachments(viewHolder.llAttachments, getBlockContent().getAttachments());

        // Casts the block info to TopicBlockInfo, so any other block info type throws
        // ClassCastException here. This one data object feeds the menu, footer, moderator toolbar
        // and click listener below.
        final MultipleActionBlockData<TopicContent> blockData = ((TopicBlockInfo) getBlockInfo()).getEmbeddedBlockData();

        setupContextualMenu(viewHolder.contextualMenuIcon, blockData.getActions().getFeedContextualMenu());

        setupSupplementaryImage(viewHolder.supplementaryImage);
        setupFooter(blockData, viewHolder.llFooterBlock);
        setupModeratorToolbar(viewHolder.moderatorFooter,
                blockData.getActions().getModeratorActions());

        applyBottomPadding();

        initListeners(blockData);
        return this;
    }

    /**
     * If image content, rearrange the views inside the image layout to keep the original aspect ratio
     */
    protected void updateImageViewLayoutParamsWhenImageContent(){
        // Only non-video content is re-laid out. The player and image views get full width and
        // wrap-content height, and the image is centred with adjusted bounds, so its height
        // follows the picture's own ratio. Video content keeps its existing params.
        if(!getBlockContent().isVideoContent()){
            viewHolder.playerVideoView.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT));
            viewHolder.imageView.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            viewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            viewHolder.imageView.setAdjustViewBounds(true);
        }
    }

   /**
    * The lambda captures data, so a tap opens the menu built from the actions given at set-up
    * time.
    */
   public void initListeners(final MultipleActionBlockData<?> data) {
        viewHolder.contextualMenuIcon.setOnClickListener(v -> {
            showContextualMenu(v, data.getActions().getFeedContextualMenu());
        });
    }

    @Override
    public TopicBlockCreator themeBlockView() {
        super.themeBlockView();
        viewHolder.titleView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        applyBackgroundColor();
        applyTextColor();
        applyActionIconTintColor();
        applySupplementaryTintColor();

        return this;
    }

    public void applyBackgroundColor() {
        // Any appearance other than Default counts as contrast mode and overrides the theme, using
        // the helper's Background3 colour with white as its fallback.
        boolean contrastModeEnabled = contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default;
        if(contrastModeEnabled){
            viewHolder.mainLayout.setBackgroundColor(contrastModeHelper.getColor(ContrastModeColor.Background3, Color.WHITE));
        } else {
            // White is used both when the theme key is absent or empty and as the fallback handed
            // to parseColor.
            String backgroundColor = getThemeColorOrDefault(THEME_BACKGROUND_COLOR_TOPIC_KEY, DEFAULT_WHITE_BACKGROUND_COLOR);
            viewHolder.mainLayout.setBackgroundColor(parseColor(backgroundColor, DEFAULT_WHITE_BACKGROUND_COLOR));
        }
    }

    public void applyTextColor(){
        int textColor = getTextTopicColor();
        applyColorToAllTextViewInTheMainContainer(viewHolder.mainLayout, textColor);
    }

    /**
     * Example: a theme holding "background_color_topic": "" fails hasThemeColor, so "#FFFFFF" is
     * returned.
     */
    public String getThemeColorOrDefault(String key, String defaultColor){
        if (hasThemeColor(key)) {
            return getBlockData().getBlockTheme().get(key).asText();
        }
        return defaultColor;
    }

    /**
     * Present means the key exists and its text is non-empty.
     */
    public boolean hasThemeColor(String key) {
        return getBlockData().getBlockTheme().has(key) && !getBlockData().getBlockTheme().get(key).asText().isEmpty();
    }

    @Override
    public boolean hasTextColor() {
        // Unlike hasThemeColor, this checks only that the key exists, so an empty string still
        // counts as a text colour.
        return getBlockData().getBlockTheme().has(THEME_TEXT_COLOR_TOPIC_KEY);
    }

    /**
     * Depth-first walk over the container's children. Child ViewGroups are descended into unless
     * their id is llInnerBlocks, llAttachments or llModeratorFooter, so those subtrees keep their
     * own text colours. Every TextView reached gets the colour as a single-state ColorStateList.
     */
    public void applyColorToAllTextViewInTheMainContainer(ViewGroup container, int color) {
        int childCount = container.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = container.getChildAt(i);
            if (child instanceof ViewGroup && child.getId() != R.id.llInnerBlocks &&
                    child.getId() != R.id.llAttachments  &&  child.getId() != R.id.llModeratorFooter) {
                ViewGroup childContainer = (ViewGroup) child;
                if (childContainer.getChildCount() > 0) {
                    applyColorToAllTextViewInTheMainContainer(childContainer, color);
                }
            }
            if (child instanceof TextView) {
                ((TextView)child).setTextColor(ColorStateList.valueOf(color));
            }
        }
    }

    /**
     * Tints icons in the left and right action rows and the footer. Each call does nothing unless
     * the theme has a non-empty icon colour.
     */
    public void applyActionIconTintColor() {
        applyColorToAllImageViewInTheContainer(viewHolder.mLeftActions);
        applyColorToAllImageViewInTheContainer(viewHolder.mRightActions);
        applyColorToAllImageViewInTheContainer(viewHolder.llFooterBlock);
    }

    public void applySupplementaryTintColor(){
        // The supplementary image takes the text colour, not the icon colour key.
        int color = getTextTopicColor();
        viewHolder.supplementaryImage.setColorFilter(color);
    }

    public void applyColorToAllImageViewInTheContainer(ViewGroup container) {
        // The check repeats at each level of the recursion. Without a usable icon colour, the
        // whole subtree stays untinted.
        if (hasThemeColor(THEME_ICON_COLOR_TOPIC_KEY)) {
            int childCount = container.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = container.getChildAt(i);
                if (child instanceof ViewGroup) {
                    applyColorToAllImageViewInTheContainer((ViewGroup) child);
                }
                if (child instanceof ImageView) {
                    // The colour string is looked up again for each ImageView. Fully transparent
                    // is the fallback handed to parseColor.
                    String themeColor = getThemeColorOrDefault(THEME_ICON_COLOR_TOPIC_KEY, DEFAULT_TRANSPARENT_BACKGROUND_COLOR);
                    ((ImageView)child).setColorFilter(parseColor(themeColor, DEFAULT_TRANSPARENT_BACKGROUND_COLOR));
                }
            }
        }
    }

    public static class FeedTopicViewHolder extends FeedViewHolder {
        final TextView tvTime;
        final TextView tvDescription;
        final TextView btnExpand;
        final ImageView contextualMenuIcon;

        public FeedTopicViewHolder(ViewGroup viewGroup) {
            super(viewGroup);

            tvTime = (TextView) viewGroup.findViewById(R.id.tvTime);
            tvDescription = (TextView) viewGroup.findViewById(R.id.tvDescription);
            btnExpand = (TextView) viewGroup.findViewById(R.id.btnExpand);
            contextualMenuIcon = (ImageView) viewGroup.findViewById(R.id.ivContextualMenu);
        }

        @Override
        public int getBlockTitleId() {
            return R.id.tvTitle;
        }

    }

}
