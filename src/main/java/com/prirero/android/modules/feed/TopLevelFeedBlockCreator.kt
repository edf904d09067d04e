/*
 * Binds a top-level feed post to its views. It sets up the supplementary text and icon, the
 * colored author and channel title, long text with a show-more link, attachments and a contextual
 * menu. It also builds the post's inline child blocks and rebuilds the footer, left, right and
 * moderator action bars from app-script buttons. setupBlockView stops any inline video, then
 * rebuilds the inner blocks, reusing inline block creators it has cached. FeedViewHolder holds the
 * views and implements PlaybackControl, driving the controller it gets from Repository.instance.
 * Results from action buttons come back through listeners in the companion object, which patch
 * both the stored block data and the matching child views.
 */
package com.prirero.android.modules.feed

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.fasterxml.jackson.databind.ObjectMapper
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.FeedHelper
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.helpers.Themer
import com.prirero.android.models.AppScriptButton
import com.prirero.android.models.AppScriptButtonClickListener
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.models.FeedAttachment
import com.prirero.android.models.block.AdjustableSizeBlockInfo
import com.prirero.android.models.block.BlockContent
import com.prirero.android.models.block.BlockCreator
import com.prirero.android.models.block.BlockCreator.BlockViewHolder
import com.prirero.android.models.block.BlockInfo
import com.prirero.android.models.block.MultipleActionBlockData
import com.prirero.android.modules.feed.data.FeedContextualMenu
import com.prirero.android.modules.feed.data.FeedContextualMenuAction
import com.prirero.android.modules.feed.data.TopLevelFeedContent
import com.prirero.android.modules.feed.toolbar.FooterToolbarAction
import com.prirero.android.modules.feed.toolbar.FooterToolbarLabel
import com.prirero.android.modules.feed.toolbar.FooterToolbarText
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.copaa17.R
import androidx.core.widget.TextViewCompat
import app.ImageLoader
import com.google.android.material.card.MaterialCardView
import common.ErrorReporter
import core.Logger
import o.ImageConverter
import o.Injection
import o.PlaybackControl
import o.PlaybackListener
import o.PlaybackManager
import o.Repository
import o.VideoUrlResolver
import ui.LivePlayerView
import core.ViewUtils
import util.findActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class TopLevelFeedBlockCreator<C : TopLevelFeedContent, H : TopLevelFeedBlockCreator.FeedViewHolder>
@JvmOverloads
constructor(private val contrastModeHelper: ContrastModeHelper = Injection.contrastModeHelper) : BaseFeedBlockCreator<C, H>() {

    /**
     * Inline block creators from the last createInnerBlocks pass. They are matched again by
     * isFromBlockInfo on the next pass so their views are reused rather than inflated again. The
     * list is replaced wholesale at the end of each pass, so creators for blocks that disappeared
     * are dropped.
     */
    protected var cachedBlockCreators: MutableList<InlineBlockCreator> = ArrayList()

    /**
     * Guards the load-previous control: taps are ignored while this is true, so only one
     * earlier-page load is started at a time.
     */
    var isLoading: Boolean = false
    /**
     * Id handed to each newly created inline block view. It is reset to 1 at the start of every
     * createInnerBlocks pass and advanced only when a creator is built rather than reused.
     */
    var viewId = 1

    /**
     * Cascades unregistration to every cached inline creator, so child blocks stop listening
     * together with their parent.
     */
    override fun unregisterFromChanges() {
        super.unregisterFromChanges()
        for (creator in cachedBlockCreators) {
            creator.unregisterFromChanges()
        }
    }

    /**
     * Shows the supplementary text only when it is non-empty, and makes it tappable only when a
     * supplementary app script exists. Both the clickable and the non-clickable branches set the
     * flag explicitly, so a recycled holder never keeps the state of the previous post.
     */
    override fun setupBlockView(): TopLevelFeedBlockCreator<C, H> {
        super.setupBlockView()
        if (!TextUtils.isEmpty(blockContent?.supplementaryText)) {
            viewHolder!!.supplementaryText.visibility = View.VISIBLE
            viewHolder!!.supplementaryText.text = blockContent?.supplementaryText
            val supplementaryAppScript = if (actions != null) actions!!.getSupplementary() else null
            if (supplementaryAppScript != null) {
                viewHolder!!.supplementaryText.setOnClickListener(AppScriptButtonClickListener(supplementaryAppScript))
                viewHolder!!.supplementaryText.isClickable = true
            } else {
                viewHolder!!.supplementaryText.isClickable = false
            }
        } else {
            viewHolder!!.supplementaryText.visibility = View.GONE
            viewHolder!!.supplementaryText.isClickable = false
        }
        // Stopping first means a recycled holder does not keep playing the previous post's video.
        // stop() throws IllegalStateException if Repository has not been set up.
        viewHolder!!.stop()
        createInnerBlocks()
        return this
    }

    /**
     * Tints the spinner with the primary color. SRC_ATOP keeps the drawable's own alpha shape and
     * replaces only its color.
     */
    override fun themeBlockView(): TopLevelFeedBlockCreator<C, H> {
        // Progress bar theming
        val indeterminateDrawable = viewHolder!!.imageProgress.indeterminateDrawable
        val themeColor = Themer.getColorPrimary()
        indeterminateDrawable.setColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP)
        return this
    }

    /**
     * Order matters: the URI step sets videoUrlWithPath and the view visibility, and start() later
     * reads both that URL and the auto-play flag.
     */
    fun setupVideoView() {
        setVideoUri()
        setVideoAutoPlay()
    }

    /**
     * Tries the given color string first and falls back to the default. The result is null only
     * when ThemeHelper can parse neither string.
     */
    fun parseColor(textColor: String?, defaultColor: String?): Int? {
        val themeHelper = ThemeHelper.getInstance()
        return themeHelper.parse(textColor) ?:
                themeHelper.parse(defaultColor)
    }

    /**
     * Set pax name, channel with theming(color applied)
     *
     * @param textView text view to set text into it
     */
    fun setupPaxNameAndFeedChannel(textView: TextView) {
        // The result is built as "title preposition channel", for example "Author in General",
        // with every part colored the same. When there is no channel or its name is empty, only
        // the colored title is shown.
        val paxName = blockContent?.titleText
        val topicTextColor: Int

        // Any appearance other than Default, such as a dark or high-contrast mode, overrides the
        // theme's topic color with Foreground1.
        if (contrastModeHelper.appearance !== ContrastModeHelper.Appearance.Default) {
            topicTextColor = contrastModeHelper.getColor(ContrastModeColor.Foreground1)
        } else {
            topicTextColor = textTopicColor
        }
        val paxNameColored = SpannableString(paxName)
        paxNameColored.setSpan(ForegroundColorSpan(topicTextColor), 0, paxName?.length ?: 0, 0)
        val channel = blockContent?.feedChannel
        if (channel != null && channel.name.isNotEmpty()) {

            val channelPrepositionColored = SpannableString(channel.preposition)
            // preposition is force-unwrapped, so a channel with a name must also carry a
            // preposition.
            channelPrepositionColored.setSpan(ForegroundColorSpan(topicTextColor), 0, channel.preposition!!.length, 0)

            val channelTitleColored = SpannableString(channel.name)
            channelTitleColored.setSpan(ForegroundColorSpan(topicTextColor), 0, channel.name!!.length, 0)

            val textBuilder = TextUtils.concat(paxNameColored, " ", channelPrepositionColored, " ", channelTitleColored)
            textView.text = textBuilder
        } else {
            textView.text = paxNameColored
        }
    }

    /**
     * Subclasses can override this to ignore the theme's topic color. blockTheme is
     * force-unwrapped, so the block data must carry a theme object.
     */
    open fun hasTextColor(): Boolean {
        // Set text_color to title name if passed
        return getBlockData().blockTheme!!.has(THEME_TEXT_COLOR_TOPIC_KEY)
    }

    //Check contrast mode
    val textTopicColor: Int
        get() {
            // Priority order: the contrast-mode foreground first, then the theme's
            // text_color_topic parsed with black as fallback, then the fixed default.
            if (contrastModeHelper.appearance !== ContrastModeHelper.Appearance.Default) {
                return contrastModeHelper.getColor(ContrastModeColor.Foreground1)
            } else if (hasTextColor()) {
                // The !! can only fail if both the theme value and DEFAULT_BLACK_TEXT_COLOR fail
                // to parse.
                return parseColor(getBlockData().blockTheme!!.get(THEME_TEXT_COLOR_TOPIC_KEY).asText(), DEFAULT_BLACK_TEXT_COLOR)!!
            } else {
                // Default topic text color (#141414)
                return -15461356
            }
        }

    /**
     * A non-empty video URL is resolved to a playable path and both the player and spinner are
     * shown. Otherwise videoUrlWithPath is cleared, which makes isPlayable and start() do nothing
     * for this holder.
     */
    private fun setVideoUri() {
        if (viewHolder != null) {
            val videoGivenUrl = blockContent?.videoUrl
            if (videoGivenUrl != null && videoGivenUrl.isNotEmpty()) {
                viewHolder!!.videoUrlWithPath = VideoUrlResolver.resolveVideoUrl(blockContent?.videoUrl ?: "")
                viewHolder!!.playerVideoView.visibility = View.VISIBLE
                viewHolder!!.imageProgress.visibility = View.VISIBLE
            } else {
                viewHolder!!.videoUrlWithPath = null
                viewHolder!!.playerVideoView.visibility = View.GONE
                viewHolder!!.imageProgress.visibility = View.GONE
            }
        }
    }

    /**
     * A missing flag counts as false. start() reads this value to turn single-item repeat on or
     * off.
     */
    private fun setVideoAutoPlay() {
        if (viewHolder != null) {
            val isAutoPlayVideo = blockContent?.isAutoPlayVideo ?: false
            viewHolder!!.isAutoPlayVideo = isAutoPlayVideo
        }
    }

    /**
     * Both an action to run and a page to fetch are required; if either is missing, no
     * load-previous control is shown.
     */
    private fun canLoadPrevious(): Boolean {
        return actions?.loadPrevious != null &&
                blockContent?.previousPage != null
    }

    /**
     * Rebuilds the inner-block list from scratch. For three blocks without load-previous the
     * result is: separator, block 0, separator, block 1, separator, block 2. With load-previous,
     * the control arrives wrapped in its own two separators, so no leading separator is added
     * before block 0. An empty or missing list hides the container.
     */
    override fun createInnerBlocks() {
        viewHolder!!.llInnerBlocks.removeAllViews()
        val innerBlocks = blockContent?.inlineBlocks

        if (blockContent == null || innerBlocks == null || innerBlocks.isEmpty()) {
            viewHolder!!.llInnerBlocks.visibility = View.GONE
            return
        }
        viewHolder!!.llInnerBlocks.visibility = View.VISIBLE

        if (canLoadPrevious()) {
            addLoadPreviousButton(viewHolder!!.llInnerBlocks)
        }

        val blockCreatorList = ArrayList<InlineBlockCreator>()
        viewId = 1
        for ((index, blockInfo) in innerBlocks.withIndex()) {
            if (index == 0 && !canLoadPrevious()) ViewUtils.addSeparator(viewHolder!!.llInnerBlocks, "#969696")

            // A cached creator keeps its view and state. Only blocks with no match are created,
            // set up, themed and registered, and they take consecutive ids from viewId.
            var blockCreator = getCachedBlockCreator(blockInfo)

            if (blockCreator == null) {
                blockCreator = blockInfo.newBlockCreator
                        .createNewBlockView(viewHolder!!.llInnerBlocks as ViewGroup, viewId++)
                        .setupBlockView()
                        .themeBlockView()
                        .registerReloadTriggers()
                        as InlineBlockCreator
            }

            // in case blockView already has a parent, detach it from its parent view
            val blockView = (blockCreator.viewHolder as InlineBlockCreator.InlineBlockViewHolder).blockView
            // An Android view can have only one parent, and addView throws if the child is still
            // attached elsewhere. The parent is a ViewParent, which need not be a ViewGroup; that
            // cast failure is swallowed and the view is added anyway.
            try {
                if (blockView.parent != null) (blockView.parent as ViewGroup).removeView(blockView)
            } catch (ignored: ClassCastException) {
                // ignored
            }

            viewHolder!!.llInnerBlocks.addView(blockView)
            // A separator goes only between blocks, so none follows the last one.
            if (index < innerBlocks.size - 1)
                ViewUtils.addSeparator(viewHolder!!.llInnerBlocks, "#969696")
            blockCreatorList.add(blockCreator)
        }
        // The cache is swapped only after the loop, so lookups during the pass still see the
        // previous pass's creators.
        cachedBlockCreators.clear()
        cachedBlockCreators.addAll(blockCreatorList)
    }

    /**
     * Returns the first cached creator that reports it was built from this block info. blockInfo
     * must not be null.
     */
    private fun getCachedBlockCreator(blockInfo: BlockInfo<*, *>?): InlineBlockCreator? {
        for (blockCreator in cachedBlockCreators) {
            if (blockCreator.isFromBlockInfo(blockInfo!!)) {
                return blockCreator
            }
        }
        return null
    }

    /**
     * Builds a centered, full-width text control labeled with the load-previous action. 4dp of
     * vertical padding is converted to pixels, so at a density of 2.0 it becomes 8px. The tag lets
     * the control be found in the container later.
     */
    private fun addLoadPreviousButton(linearLayout: LinearLayout) {
        val textView = TextView(viewHolder!!.blockView.context)
        TextViewCompat.setTextAppearance(textView, R.style.SocialFeed_Description)
        ViewUtils.setTopPadding(textView)
        textView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        textView.gravity = Gravity.CENTER
        val verticalPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, textView.resources.displayMetrics).toInt()
        textView.setPadding(0, verticalPadding, 0, verticalPadding)
        textView.tag = VIEW_TAG_LOAD_PREVIOUS_BLOCKS
        textView.text = actions?.getLoadPrevious()?.label
        // On tap, the control switches to a translated loading label in gray, loses its
        // background, and starts the load on the injected coroutine scope.
        textView.setOnClickListener {
            if (isLoading) return@setOnClickListener
            isLoading = true
            textView.text = Injection.translator().translate("general.loading_data")
            // Gray (#969696) while loading
            textView.setTextColor(-6908266)
            textView.background = null
            Injection.scope.launch {
                loadPreviousBlocks()
            }
        }
        ViewUtils.addSeparator(viewHolder!!.llInnerBlocks, "#969696")
        linearLayout.addView(textView)
        ViewUtils.addSeparator(viewHolder!!.llInnerBlocks, "#969696")
    }

    /** Loads the post's earlier inner blocks, then lays the inner blocks out again on the main thread. */
    suspend fun loadPreviousBlocks() {
        // coroutineScope returns only after every coroutine that LoadPreviousPage starts in it has
        // finished. Only then are the inner blocks rebuilt on Main, because views may be touched
        // only on the main thread.
        coroutineScope { LoadPreviousPage(this@TopLevelFeedBlockCreator).invoke(this) }
        withContext(Dispatchers.Main) { createInnerBlocks() }
    }

    /**
     * getDimension returns pixels, truncated here by toInt. Visible actions use the
     * feed_top_padding dimension; otherwise feed_base_padding is used.
     */
    fun getBottomPadding(actionsVisible: Boolean): Int {
        val topPadding = viewHolder!!.itemView.context.resources.getDimension(R.dimen.feed_top_padding).toInt()
        val basePadding = viewHolder!!.itemView.context.resources.getDimension(R.dimen.feed_base_padding).toInt()

        return if (actionsVisible) topPadding else basePadding
    }

    /**
     * Empty or null text hides both the text and the show-more button. Text over 200 characters is
     * cut to its first 200 plus "..." unless showFullText is set, so a 250-character post shows
     * 200 characters and the button.
     */
    fun placeText(textToShow: String?,
                  textView: TextView,
                  showMoreButton: TextView,
                  bottomLayout: View?,
                  showFullText: Boolean) {
        if (textToShow == null || TextUtils.isEmpty(textToShow)) {
            textView.visibility = View.GONE
            showMoreButton.visibility = View.GONE
        } else {
            textView.visibility = View.VISIBLE
            textView.text = textToShow
            // The content description always holds the full text, even when the visible text is
            // shortened.
            textView.contentDescription = textToShow
            if (!showFullText && textToShow.length > ELLIPSIZE_MAX_CHARS) {
                val ellipsizeText = textToShow.substring(0, ELLIPSIZE_MAX_CHARS)
                textView.text = "$ellipsizeText..."
                val textColor = Themer.getColorPrimary()
                showMoreButton.setTextColor(textColor)
                showMoreButton.visibility = View.VISIBLE
                // Tapping records showFullText on the content, so later binds that pass that flag
                // show the full text, and then redraws immediately with the full text.
                showMoreButton.setOnClickListener {
                    blockContent?.showFullText = true
                    placeText(textToShow, textView, showMoreButton, bottomLayout, true)
                }
            } else {
                showMoreButton.visibility = View.GONE
            }
            // Links are applied to whatever text is now in the view. An index error while binding
            // them is logged rather than thrown, so the text stays on screen.
            try {
                FeedHelper.bindText(textView, blockContent?.links, actions?.getLinks())
            } catch (iobe: IndexOutOfBoundsException) {
                Logger.logError(javaClass.simpleName, "Error while applying feed links: ", iobe)
            }

        }
    }


    /**
     * Clears the container, builds a label styled for the current appearance, adds the footer
     * block's buttons, and then makes the footer block visible. Footer block actions report
     * through the left-action listener.
     */
    fun addFooterBlockActions(actions: List<*>, footerContainer: ViewGroup) {
        cleanActionsContainer(footerContainer)
        val footerToolbarActionLabel: FooterToolbarText = initFooterToolbarLabel(footerContainer.context)
        addFooterBlockAppScriptActions(footerToolbarActionLabel as FooterToolbarText, actions, footerContainer)
        showFooterBlock()
    }

    /**
     * Outside Default appearance, the label uses the Foreground1 color. The context must not be
     * null.
     */
    fun initFooterToolbarLabel(context: Context?): FooterToolbarLabel {
        val footerBlockLabel = FooterToolbarLabel(context!!)
        if (contrastModeHelper.appearance !== ContrastModeHelper.Appearance.Default) {
            footerBlockLabel.setTextColor(contrastModeHelper.getColor(ContrastModeColor.Foreground1))
        }
        return footerBlockLabel
    }

    fun addFooterBlockAppScriptActions(footerToolbarText: FooterToolbarText?, actions: List<*>, footerContainer: ViewGroup?) {
        addAppScriptActions(actions, footerContainer, mBlockLeftActionListener, footerToolbarText)
    }

    /**
     * Visibility is decided before the container is cleared and refilled. The left and right
     * variants differ only in their container and in which companion listener handles button
     * results.
     */
    fun addLeftActions(actions: List<*>) {
        showOrHideActionContainer(actions, viewHolder!!.mLeftActions)
        cleanActionsContainer(viewHolder!!.mLeftActions)
        val footerToolbarActionText = FooterToolbarAction(viewHolder!!.mLeftActions.context)
        addLeftAppScriptActions(actions, viewHolder!!.mLeftActions, footerToolbarActionText)
    }

    fun addRightActions(actions: List<*>) {
        showOrHideActionContainer(actions, viewHolder!!.mRightActions)
        cleanActionsContainer(viewHolder!!.mRightActions)
        val footerToolbarActionText = FooterToolbarAction(viewHolder!!.mRightActions.context)
        addRightAppScriptActions(actions, viewHolder!!.mRightActions, footerToolbarActionText)
    }

    fun addLeftAppScriptActions(actions: List<*>, actionsContainer: ViewGroup?, footerToolbarText: FooterToolbarText?) {
        addAppScriptActions(actions, actionsContainer, mBlockLeftActionListener, footerToolbarText)
    }

    fun addRightAppScriptActions(actions: List<*>, actionsContainer: ViewGroup?, footerToolbarText: FooterToolbarText?) {
        addAppScriptActions(actions, actionsContainer, mBlockRightActionListener, footerToolbarText)
    }

    /**
     * Each raw list element is converted through Jackson into an AppScriptButton, so elements may
     * be maps as well as buttons. Each one then adds its own view to the container with this
     * block's info and the given result listener. An empty list adds nothing and leaves the
     * container as it was.
     */
    fun addAppScriptActions(actions: List<*>,
                            actionsContainer: ViewGroup?,
                            actionListener: AppScriptButtonClickListener.OnResult?,
                            footerToolbarText: FooterToolbarText?) {
        if (isActionListEmpty(actions)) {
            return
        }

        for (i in actions.indices) {
            val actionItem = objectMapper.convertValue(actions[i], AppScriptButton::class.java)

            actionItem.addAction(actionsContainer,
                    viewHolder,
                    getBlockInfo(),
                    actionListener,
                    footerToolbarText)

        }
    }

    /**
     * The old click listener is cleared first so a recycled image never fires the previous post's
     * script. It is clickable only when it has an icon and a supplementary app script exists.
     */
    fun setupSupplementaryImage(imageView: ImageView) {
        val imageUrl = blockContent?.supplementaryIconUrl
        imageView.setOnClickListener(null)
        if (!TextUtils.isEmpty(imageUrl)) {
            imageView.visibility = View.VISIBLE
            loadImage(imageUrl, imageView)
            val supplementaryAppScript = if (actions != null) actions!!.getSupplementary() else null
            if (supplementaryAppScript != null) {
                imageView.setOnClickListener(AppScriptButtonClickListener(supplementaryAppScript))
                imageView.isClickable = true
            } else {
                imageView.isClickable = false
            }
        } else {
            imageView.visibility = View.GONE
            imageView.isClickable = false
        }
    }

    /**
     * This only sets the icon. A null menu or an empty icon path hides it.
     */
    fun setupContextualMenu(contextualMenuIcon: ImageView, feedContextualMenu: FeedContextualMenu?) {
        if (feedContextualMenu == null) {
            contextualMenuIcon.visibility = View.GONE
            return
        }
        val contextualMenuIconPath = feedContextualMenu.iconUrl
        if (!TextUtils.isEmpty(contextualMenuIconPath)) {
            contextualMenuIcon.visibility = View.VISIBLE
            loadImage(contextualMenuIconPath, contextualMenuIcon)
        } else {
            contextualMenuIcon.visibility = View.GONE
        }
    }

    /**
     * Order: footer block first, then the separator, then the action bars. setupFooterActions
     * depends on the same toolbar checks that decide whether the footer block is shown.
     */
    fun setupFooter(blockData: MultipleActionBlockData<*>, footerContainer: ViewGroup) {
        setupFooterBlock(blockData.actions, footerContainer)
        showOrHideFooterLineSeparator(blockData.actions)
        setupFooterActions(blockData.actions)
    }

    fun setupFooterBlock(feedActions: MultipleActionBlockData<*>.Actions, footerContainer: ViewGroup) {
        val feedToolbarActions = feedActions.getFeedToolbarActions()
        if (hasBlockActions(feedToolbarActions)) {
            addFooterBlockActions(feedToolbarActions.getFooterBlock(), footerContainer)
        } else {
            hideFooterBlock()
        }
    }

    fun showOrHideFooterLineSeparator(feedActions: MultipleActionBlockData<*>.Actions) {
        val feedToolbarActions = feedActions.getFeedToolbarActions()
        if (hasFooterActions(feedToolbarActions)) {
            showFooterBlockLineSeparator()
        } else {
            hideFooterBlockLineSeparator()
        }
    }

    /**
     * Footer actions take priority and fill the full-width left container. Left and right actions
     * are used only when there are neither footer actions nor block actions. When only block
     * actions exist, neither side container is refilled here.
     */
    fun setupFooterActions(feedActions: MultipleActionBlockData<*>.Actions) {
        val feedToolbarActions = feedActions.getFeedToolbarActions()
        if (hasFooterActions(feedToolbarActions)) {
            expandLeftActionContainerLayout()
            addLeftActions(feedToolbarActions.footerActions)
        } else if (!hasBlockActions(feedToolbarActions)) {
            addLeftActions(feedActions.leftActions)
            addRightActions(feedActions.rightActions)
        }
    }

    /**
     * mLeftActions must sit directly in a ConstraintLayout, or the cast fails.
     */
    fun expandLeftActionContainerLayout() {
        // Expand the left action container to the full width
        val params = viewHolder!!.mLeftActions.layoutParams as ConstraintLayout.LayoutParams
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        viewHolder!!.mLeftActions.layoutParams = params
    }

    /**
     * An empty list hides both the bar and its separator. Otherwise the bar is cleared and filled
     * again, so repeated calls never stack buttons.
     */
    fun setupModeratorToolbar(moderatorFooterLayout: ViewGroup, moderatorActions: List<AppScriptButton>) {
        if (moderatorActions.isEmpty()) {
            moderatorFooterLayout.visibility = View.GONE
            hideModeratorBlockLineSeparator()
            return
        }
        moderatorFooterLayout.visibility = View.VISIBLE
        showModeratorBlockLineSeparator()
        cleanActionsContainer(moderatorFooterLayout)
        addModeratorButtons(moderatorFooterLayout, moderatorActions)

    }

    fun showModeratorBlockLineSeparator() {
        viewHolder!!.moderatorBarBlockLineSeparatorView.visibility = View.VISIBLE
    }

    fun hideModeratorBlockLineSeparator() {
        viewHolder!!.moderatorBarBlockLineSeparatorView.visibility = View.GONE
    }

    /**
     * Each button is created and added inside the icon's load-complete callback rather than in the
     * loop. A button therefore appears only once its icon has loaded, in the order the loads
     * finish. Passing Int.MIN_VALUE for both sizes is handed to ImageLoader as given.
     */
    fun addModeratorButtons(moderatorFooterLayout: ViewGroup, moderatorActions: List<AppScriptButton>) {
        val context = moderatorFooterLayout.context

        for (appScriptButton in moderatorActions) {
            val iconURL = appScriptButton.iconUrl
            ImageLoader.loadImage(iconURL, context, Int.MIN_VALUE, Int.MIN_VALUE, object : ImageLoader.ImageListener() {
                override fun onLoadingComplete(resource: Drawable?) {
                    val image = ImageConverter.toBitmap(resource!!)
                    moderatorFooterLayout.addView(createModeratorButton(context, image, appScriptButton))
                }
            })


        }
    }

    fun createModeratorButton(context: Context, image: Bitmap?, appScriptButton: AppScriptButton): ViewGroup {
        val moderatorButtonView = initModeratorButtonView(context, image, appScriptButton.label,
                appScriptButton.isSelected)
        initClickListenerForModeratorButton(moderatorButtonView, appScriptButton)
        return moderatorButtonView
    }

    /**
     * Zero width with weight 1 makes every button take an equal share of the row, so three buttons
     * get a third each. The selected state also sets a background; every button is freshly
     * inflated, so the unselected branch has no background to reset.
     */
    fun initModeratorButtonView(context: Context, image: Bitmap?, label: String?, isSelected: Boolean): ViewGroup {
        val moderatorActionButton = LayoutInflater.from(context).inflate(R.layout.feed_admin_button, null) as ViewGroup
        val linearLayoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT)
        linearLayoutParams.gravity = Gravity.CENTER
        linearLayoutParams.weight = 1f
        moderatorActionButton.layoutParams = linearLayoutParams
        val ivImage = moderatorActionButton.findViewById<ImageView>(R.id.feedModeratorActionImage)
        val tvText = moderatorActionButton.findViewById<TextView>(R.id.feedModeratorActionLabel)
        tvText.text = label
        ivImage.setImageBitmap(image)
        if (isSelected) {
            moderatorActionButton.isSelected = true
            moderatorActionButton.setBackgroundColor(-855310)
            tvText.setTextColor(-11842741)
        } else {
            moderatorActionButton.isSelected = false
            tvText.setTextColor(-7895161)
        }
        return moderatorActionButton
    }

    /**
     * On success, the returned actions are sorted by order, stored on the block data, and the
     * moderator bar is rebuilt. The work is posted to the item view so it runs on the main thread.
     * Errors are only reported.
     */
    fun initClickListenerForModeratorButton(moderatorButtonView: ViewGroup, appScriptButton: AppScriptButton?) {
        moderatorButtonView.setOnClickListener(
                AppScriptButtonClickListener(null, getBlockInfo(), appScriptButton, viewHolder,
                        object : AppScriptButtonClickListener.OnResult {
                            override fun onSuccess(viewHolder: BlockViewHolder?,
                                                   action: AppScriptButton?,
                                                   blockInfo: BlockInfo<*, *>?,
                                                   actions: List<AppScriptButton>) {
                                viewHolder?.let {
                                    it.itemView?.post {
                                        val sortedActions = actions.sortedBy { button -> button.order }
                                        this@TopLevelFeedBlockCreator.getBlockData().actions?.setModeratorActions(sortedActions)
                                        setupModeratorToolbar((it as FeedViewHolder).moderatorFooter, sortedActions)
                                    }
                                }
                            }

                            override fun onError(error: Throwable, viewHolder: BlockViewHolder?, blockInfo: BlockInfo<*, *>?) {
                                ErrorReporter.logError(error)
                            }
                        }
                )
        )
    }

    fun showFooterBlock() {
        viewHolder!!.llFooterBlock.visibility = View.VISIBLE
    }

    fun hideFooterBlock() {
        viewHolder!!.llFooterBlock.visibility = View.GONE
    }

    fun showFooterBlockLineSeparator() {
        viewHolder!!.footerBlockLineSeparatorView.visibility = View.VISIBLE
    }

    fun hideFooterBlockLineSeparator() {
        viewHolder!!.footerBlockLineSeparatorView.visibility = View.GONE
    }

    /**
     * Because && binds tighter than ||, base padding applies when both side action bars are hidden
     * or when inner blocks are shown. Top padding applies only when some action bar is visible and
     * there are no inner blocks. The parent of mLeftActions must be a ConstraintLayout.
     */
    fun applyBottomPadding() {
        if (viewHolder!!.mLeftActions.visibility != View.VISIBLE && viewHolder!!.mRightActions.visibility != View.VISIBLE
                || viewHolder!!.llInnerBlocks.visibility == View.VISIBLE) {
            (viewHolder!!.mLeftActions.parent as ConstraintLayout).setPadding(0, 0, 0, getBottomPadding(false))
        } else {
            (viewHolder!!.mLeftActions.parent as ConstraintLayout).setPadding(0, 0, 0, getBottomPadding(true))
        }
    }

    /**
     * Old attachment views are removed first. Each layout is inflated without attaching so
     * contrast styling and contents can be set before addView. Icons load asynchronously, and a
     * missing subtitle hides its view.
     */
    fun addAttachments(parent: ViewGroup, attachments: List<FeedAttachment>?) {
        if (attachments == null || attachments.isEmpty()) {
            parent.visibility = View.GONE
            return
        }
        parent.visibility = View.VISIBLE
        parent.removeAllViews()
        for (attachment in attachments) {
            val attachmentLayout = LayoutInflater.from(parent.context).inflate(R.layout.layout_attachment, parent, false) as ViewGroup
            styleAttachmentForContrastMode(attachmentLayout)
            val ivIcon = attachmentLayout.findViewById<ImageView>(R.id.ivIcon)
            val iconUrl = attachment.iconUrl
            if (!TextUtils.isEmpty(iconUrl)) {
                ivIcon.visibility = View.VISIBLE
                ImageLoader.loadImage(iconUrl, ivIcon, object : ImageLoader.ImageListener() {
                    override fun onLoadingComplete(resource: Drawable?) {
                        ivIcon.setImageDrawable(resource)
                    }
                })
            } else {
                ivIcon.setImageDrawable(null)
                ivIcon.visibility = View.GONE
            }
            if (!TextUtils.isEmpty(attachment.title)) {
                val title = attachmentLayout.findViewById<TextView>(R.id.tvTitle)
                title!!.text = attachment.title
                attachmentLayout.findViewById<TextView>(R.id.tvTitle).contentDescription = "feed attachment" + attachment.title
            }
            if (!TextUtils.isEmpty(attachment.subtitle)) {
                val description = attachmentLayout.findViewById<TextView>(R.id.tvDescription)
                description!!.text = attachment.subtitle
            } else {
                attachmentLayout.findViewById<View>(R.id.tvDescription).visibility = View.GONE
            }
            // Only attachments with an action get a click listener. Exceptions while running the
            // script are reported instead of thrown.
            if (attachment.action != null) {
                attachmentLayout.setOnClickListener {
                    try {
                        Injection.appScriptsExecutor.executeAppScript(attachment.action!!)
                    } catch (e: Exception) {
                        ErrorReporter.report(e)
                    }
                }
            }
            parent.addView(attachmentLayout)
        }
    }

    /**
     * Does nothing in Default appearance. Otherwise it recolors the wrapper background, the card
     * stroke when the wrapper is a MaterialCardView, and the title. Each view is optional in the
     * layout.
     */
    private fun styleAttachmentForContrastMode(attachmentLayout: ViewGroup) {
        if (contrastModeHelper.appearance === ContrastModeHelper.Appearance.Default)
            return

        val wrappingLayout = attachmentLayout.findViewById<View>(R.id.wrappingLayout)
        if (wrappingLayout != null) {
            wrappingLayout.setBackgroundColor(
                    contrastModeHelper.getColor(ContrastModeColor.Background3))

            (wrappingLayout as? MaterialCardView)?.setStrokeColor(
                    ColorStateList.valueOf(contrastModeHelper.getColor(ContrastModeColor.Foreground2)))
        }

        val title = attachmentLayout.findViewById<TextView>(R.id.tvTitle)
        if (title != null) {
            title.setTextColor(contrastModeHelper.getColor(ContrastModeColor.Foreground1))
        }
    }

    /**
     * Only Dark appearance wraps the context in the dark popup theme. A null menu shows nothing.
     */
    fun showContextualMenu(view: View, feedContextualMenu: FeedContextualMenu?) {
        feedContextualMenu ?: return

        val context = if (contrastModeHelper.appearance === ContrastModeHelper.Appearance.Dark) {
            ContextThemeWrapper(view.context, R.style.DarkPopupTheme)
        } else {
            view.context
        }
        val feedContextMenu = PopupMenu(context, view)

        addContextualMenuItems(feedContextMenu, feedContextualMenu.actions)
        feedContextMenu.setOnMenuItemClickListener(getContextualMenuItemClickListener(feedContextualMenu.actions))
        feedContextMenu.show()
    }

    fun addContextualMenuItems(popupMenu: PopupMenu, feedContextualMenuActions: List<FeedContextualMenuAction>) {
        feedContextualMenuActions
                .forEach { (label) -> popupMenu.menu.add(label) }
    }

    /**
     * Items are matched back to actions by label, so when labels repeat, the first action with
     * that label runs. Returning false leaves the menu to handle the click its default way.
     */
    fun getContextualMenuItemClickListener(feedContextualMenuActions: List<FeedContextualMenuAction>?): PopupMenu.OnMenuItemClickListener {
        return PopupMenu.OnMenuItemClickListener { item ->
            feedContextualMenuActions?.first { it.label == item.title }?.let {
                runContextualMenuAppScript(it)
            }
            false
        }
    }

    /**
     * The script is built from the action's path and params. Execution failures are reported, not
     * thrown.
     */
    fun runContextualMenuAppScript(feedContextualMenuAction: FeedContextualMenuAction) {
        val appScriptInfo = AppScriptInfo.fromPathAndParams(feedContextualMenuAction.path, feedContextualMenuAction.params)
        try {
            Injection.appScriptsExecutor.executeAppScript(appScriptInfo)
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }

    }

    /**
     * Besides the base behavior, the whole item stops taking clicks.
     */
    override fun removeBlockClickFeedback() {
        super.removeBlockClickFeedback()
        viewHolder!!.itemView.isClickable = false
    }

    private fun getAttachmentBackgroundColor(mainColor: Int): Int {
        val alpha = 20
        val red = Color.red(mainColor)
        val green = Color.green(mainColor)
        val blue = Color.blue(mainColor)
        return Color.argb(alpha, red, green, blue)
    }

    /**
     * Loads without a listener; the loader is expected to put the image into the view itself.
     */
    fun loadImage(iconUrl: String?, contextualMenuIcon: ImageView?) {
        ImageLoader.loadImage(iconUrl, contextualMenuIcon, null)
    }

    /**
     * Left empty, so reload triggers cause no rebind in this class.
     */
    override fun onReloadTriggered() {}

    /**
     * Looks up all of the post's views once, at construction. It also acts as this item's
     * PlaybackControl: isPlayable, start, stop and isStopped drive inline video through the
     * Repository controller.
     */
    open class FeedViewHolder(blockView: ViewGroup) : BlockCreator.BlockViewHolder(blockView), PlaybackControl {

        @JvmField
        val supplementaryText: TextView
        @JvmField
        var mainLayout: ConstraintLayout? = null
        @JvmField
        val supplementaryImage: ImageView
        @JvmField
        var llFooterBlock: LinearLayout
        val footerBlockLineSeparatorView: View
        @JvmField
        var mLeftActions: LinearLayout
        @JvmField
        val llAttachments: LinearLayout
        @JvmField
        val llInnerBlocks: LinearLayout

        @JvmField
        val moderatorFooter: LinearLayout
        val moderatorBarBlockLineSeparatorView: View

        @JvmField
        val imageLayout: ViewGroup
        @JvmField
        val imageProgress: ProgressBar
        @JvmField
        val imageView: ImageView
        /**
         * Set by setVideoAutoPlay. When true, start() turns on single-item repeat.
         */
        var isAutoPlayVideo: Boolean = false
        @JvmField
        var videoUrlWithPath: String? = null
        @JvmField
        val playerVideoView: LivePlayerView
        @JvmField
        var mRightActions: LinearLayout
        private var stopped: Boolean = false
        /**
         * One listener per holder, added in start() and removed in stop(), so only a holder that
         * is playing reacts to controller events.
         */
        private val listener: PlaybackListener

        init {

            supplementaryText = blockView.findViewById<View>(R.id.tvSupplementary) as TextView
            mainLayout = blockView.findViewById<View>(R.id.tvMainLayout) as ConstraintLayout?

            supplementaryImage = blockView.findViewById(R.id.ivSupplementary)

            llFooterBlock = blockView.findViewById(R.id.llFooterBlock)
            footerBlockLineSeparatorView = blockView.findViewById(R.id.footerBlockLineSeparator)


            mLeftActions = blockView.findViewById(R.id.llLeftActions)
            llAttachments = blockView.findViewById(R.id.llAttachments)
            llInnerBlocks = blockView.findViewById(R.id.llInnerBlocks)


            moderatorFooter = blockView.findViewById(R.id.llModeratorFooter)
            moderatorBarBlockLineSeparatorView = blockView.findViewById(R.id.moderatorBarBlockLineSeparator)

            imageLayout = blockView.findViewById(R.id.rlImage)
            imageProgress = blockView.findViewById(R.id.imageProgress)
            imageView = blockView.findViewById(R.id.ivImage)
            playerVideoView = blockView.findViewById(R.id.pvVideo)
            mRightActions = blockView.findViewById(R.id.llRightActions)

            // The spinner follows the loading state. On the first rendered frame, the thumbnail
            // becomes INVISIBLE rather than GONE, so the layout keeps its size while the video
            // covers it.
            listener = object : PlaybackListener {
                override fun onLoadingChanged(isLoading: Boolean) {
                    if (isLoading) {
                        showProgressBar()
                    } else {
                        hideProgressBar()
                    }
                }

                override fun onMetaData(metadata: Map<String, Any?>?) {
                }

                override fun onRenderedFirstFrame() {
                    hideProgressBar()
                    hideThumbnail()
                }

                override fun onMutedStateChanged(mutedState: Boolean) {
                }

            }
        }

        /**
         * Playable only when a video is set, the item is attached, and at least 85% of the
         * player's drawing area is visible on screen. A 1000x500 view with 1000x450 visible gives
         * 0.9 and plays; 1000x400 visible gives 0.8 and does not. A zero-sized view gives 0.
         */
        override fun isPlayable(): Boolean {
            var tempPercentage = 0f
            var viewablePercentage = 0f
            if (videoUrlWithPath != null && videoUrlWithPath!!.isNotEmpty()) {

                if (itemView.parent != null) {
                    val drawingRect = Rect()
                    playerVideoView.getDrawingRect(drawingRect)

                    val totalArea = drawingRect.width() * drawingRect.height()
                    val visibleRect = Rect()

                    if (playerVideoView.getGlobalVisibleRect(visibleRect, Point())) {
                        val visibleArea = visibleRect.height() * visibleRect.width()
                        if (totalArea > 0) tempPercentage = visibleArea.toFloat() / totalArea

                        viewablePercentage = tempPercentage
                    }
                }
                val playThreshold = 0.85f

                if (viewablePercentage >= playThreshold) {
                    return true
                }
            }
            return false

        }

        /**
         * Sets repeat mode and the listeners before preparing, so the first loading events reach
         * this holder's spinner. The controller is then prepared with the URL, resumed, and
         * attached to the view. Throws if Repository is not set up.
         */
        override fun start() {
            if (videoUrlWithPath != null && videoUrlWithPath!!.isNotEmpty()) {
                stopped = false
                setVideoPlayerRepeatMode()
                addListeners()

                val playerRepo = Repository.instance
                        ?: throw IllegalStateException("You have to setup the repository before accessing it using setup(context) method.")
                val player = playerRepo.controller
                player.prepare(videoUrlWithPath!!)
                player.resume()
                playerVideoView.setController(player)
            }
        }

        override fun isStopped(): Boolean {
            return stopped
        }

        /**
         * Tapping the inline player opens the expanded player, and the holder's listener joins the
         * controller's listener list.
         */
        fun addListeners() {
            playerVideoView.setOnClickListener { view -> showExpandedVideoDialog(view) }
            val playerRepo = Repository.instance
                    ?: throw IllegalStateException("You have to setup the repository before accessing it using setup(context) method.")
            val player = playerRepo.controller
            player.listeners.add(listener)
        }

        /**
         * Marks the holder stopped, restores the thumbnail, hides the spinner, and detaches both
         * the click handler and the controller from the view. Throws if Repository is not set up.
         */
        override fun stop() {
            stopped = true
            showThumbnail()
            hideProgressBar()
            removeListeners()
            playerVideoView.setController(null)
            val playerRepo = Repository.instance
                    ?: throw IllegalStateException("You have to setup the repository before accessing it using setup(context) method.")
            val player = playerRepo.controller
            player.listeners.remove(listener)
        }

        fun removeListeners() {
            playerVideoView.setOnClickListener(null)
            val playerRepo = Repository.instance
                    ?: throw IllegalStateException("You have to setup the repository before accessing it using setup(context) method.")
            val player = playerRepo.controller
            player.listeners.remove(listener)
        }

        /**
         * Single-item repeat follows the auto-play flag, so auto-playing videos loop and others do
         * not.
         */
        private fun setVideoPlayerRepeatMode() {
            val playerRepo = Repository.instance
                    ?: throw IllegalStateException("You have to setup the repository before accessing it using setup(context) method.")
            val player = playerRepo.controller
            val repeatOn = isAutoPlayVideo

            player.setRepeatOne(repeatOn)
        }

        /**
         * Inline playback is stopped before the full player opens, so the two do not share the
         * controller at once. If the context has no activity, nothing happens.
         */
        private fun showExpandedVideoDialog(view: View) {
            val context = view.context
            val activity = if (context == null) null else context.findActivity()
            if (activity != null) {
                stop()
                FeedHelper.openPlayer(activity, videoUrlWithPath!!)
            }
        }

        private fun showProgressBar() {
            imageProgress.isIndeterminate = true
            imageProgress.visibility = View.VISIBLE
        }

        /**
         * Turning off indeterminate mode as well as hiding the bar stops its animation.
         */
        private fun hideProgressBar() {
            imageProgress.isIndeterminate = false
            imageProgress.visibility = View.GONE
        }

        private fun hideThumbnail() {
            imageView.visibility = View.INVISIBLE
        }

        private fun showThumbnail() {
            imageView.visibility = View.VISIBLE
        }

        companion object {
            private const val VIDEO_CONTROLLER_INDEFINITELY_TIMEOUT = -1
        }
    }

    companion object {


        const val I18N_FEED_TEXT_EXPAND = "feed.text_expand"
        const val THEME_TEXT_COLOR_TOPIC_KEY = "text_color_topic"
        const val DEFAULT_BLACK_TEXT_COLOR = "#000000"
        /**
         * Longest text placeText shows before cutting it and showing the show-more button.
         */
        const val ELLIPSIZE_MAX_CHARS = 200
        private const val VIEW_TAG_LOAD_PREVIOUS_BLOCKS = "LoadPreviousBlocks"

        /**
         * One Jackson mapper shared by every creator; it converts raw action elements into
         * AppScriptButton.
         */
        val objectMapper: ObjectMapper = ObjectMapperFactory.create()


        /**
         * Lives in the companion, so all creators share this listener, and it works only from its
         * arguments. blockInfo must be an AdjustableSizeBlockInfo and viewHolder a FeedViewHolder.
         * An action with neither icon nor label is ignored.
         */
        protected var mBlockLeftActionListener: AppScriptButtonClickListener.OnResult = object : AppScriptButtonClickListener.OnResult {
            override fun onSuccess(viewHolder: BlockViewHolder?,
                                   action: AppScriptButton?,
                                   blockInfo: BlockInfo<*, *>?,
                                   actions: List<AppScriptButton>) {

                //Check if button has data valuable to be set
                if (action?.iconUrl == null && action?.label == null)
                    return

                // We need to update the blockInfo and the viewHolder to keep the state
                val adjustableSizeBlockInfo = blockInfo as AdjustableSizeBlockInfo<*>
                // Finds the stored left action whose order matches the result and replaces it in
                // the data. The matching child view is then updated on the main thread. This
                // relies on child index i of mLeftActions showing list item i. The return exits
                // onSuccess, because forEachIndexed is inline, so only the first match is updated.
                adjustableSizeBlockInfo.embeddedBlockData.actions.leftActions
                        .forEachIndexed { index, appScriptButton ->
                            if (objectMapper.convertValue(appScriptButton, AppScriptButton::class.java).order == action!!.order) {
                                adjustableSizeBlockInfo.embeddedBlockData.actions.leftActions[index] = action
                                val holder = viewHolder as FeedViewHolder
                                holder.blockView.post {

                                    val imageToApply = holder.mLeftActions.getChildAt(index).findViewById<ImageView>(R.id.ivActionIcon)
                                    if (!TextUtils.isEmpty(action.iconUrl)) {
                                        imageToApply.visibility = View.VISIBLE
                                        ImageLoader.loadImage(action.iconUrl, imageToApply, null)
                                    } else {
                                        imageToApply.visibility = View.GONE
                                    }
                                    val textToApply = holder.mLeftActions.getChildAt(index).findViewById<TextView>(R.id.tvActionLabel)
                                    if (!TextUtils.isEmpty(action.label)) {
                                        textToApply.text = action.label
                                        textToApply.visibility = View.VISIBLE
                                    } else {
                                        textToApply.visibility = View.GONE
                                    }
                                }
                                return
                            }
                        }
            }

            // Errors from left actions are dropped without any effect.
            override fun onError(error: Throwable, viewHolder: BlockViewHolder?, blockContent: BlockInfo<*, *>?) {}
        }

        /**
         * Mirrors the left listener, but reads and updates rightActions and the children of
         * mRightActions.
         */
        protected var mBlockRightActionListener: AppScriptButtonClickListener.OnResult = object : AppScriptButtonClickListener.OnResult {
            override fun onSuccess(viewHolder: BlockViewHolder?,
                                   action: AppScriptButton?,
                                   blockInfo: BlockInfo<*, *>?,
                                   actions: List<AppScriptButton>) {

                //Check if button has data valuable to be set
                if (action?.iconUrl == null && action?.label == null)
                    return

                // We need to update the blockInfo and the viewHolder to keep the state
                val adjustableSizeBlockInfo = blockInfo as AdjustableSizeBlockInfo<*>
                // As on the left side, the child view at the matched index is assumed to show that
                // action, and only the first action with the same order is updated.
                adjustableSizeBlockInfo.embeddedBlockData.actions.rightActions
                        .forEachIndexed { index, appScriptButton ->
                            if (objectMapper.convertValue(appScriptButton, AppScriptButton::class.java).order == action!!.order) {
                                adjustableSizeBlockInfo.embeddedBlockData.actions.rightActions[index] = action
                                val holder = viewHolder as FeedViewHolder
                                holder.blockView.post {
                                    val imageToApply = holder.mRightActions.getChildAt(index).findViewById<ImageView>(R.id.ivActionIcon)
                                    if (!TextUtils.isEmpty(action.iconUrl)) {
                                        imageToApply.visibility = View.VISIBLE
                                        ImageLoader.loadImage(action.iconUrl, imageToApply, null)
                                    } else {
                                        imageToApply.visibility = View.GONE
                                    }
                                    val textToApply = holder.mRightActions.getChildAt(index).findViewById<TextView>(R.id.tvActionLabel)
                                    if (!TextUtils.isEmpty(action.label)) {
                                        textToApply.text = action.label
                                        textToApply.visibility = View.VISIBLE
                                    } else {
                                        textToApply.visibility = View.GONE
                                    }
                                }
                                return
                            }
                        }
            }

            // Errors from right actions are dropped without any effect.
            override fun onError(error: Throwable, viewHolder: BlockViewHolder?, blockContent: BlockInfo<*, *>?) {}
        }

    }
}
