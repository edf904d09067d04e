/*
 * Base class for one on-screen block: it ties a BlockInfo to a view holder, gets the block's data
 * and renders, themes and reloads that view. Data comes either from the BlockInfo's embedded data
 * or from loadLazyBlockData, which builds a Flow from the data source's type and HTTP method and
 * stores the first value it gets. The code needs initInfo before nearly every member, a view
 * holder from createNewBlockView or withViewHolder before setup or theming, and data before
 * blockContent or actions are read. setupBlockView resets renderValues through newRv, renders the
 * title and calls the subclass's setupActions. A receiver from registerReloadTriggers calls
 * onReloadTriggered, which reloads the data and then sets up and themes the view again.
 */
package com.prirero.android.models.block

import o.App
import android.os.Bundle
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.MissingNode
import com.prirero.android.appreload.AppReloadFilter
import com.prirero.android.appreload.BaseAppReloadReceiver
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.helpers.Themer
import com.prirero.android.models.DataSource
import com.prirero.android.utils.DoNotRenderValues
import com.prirero.android.utils.ReloadTriggers
import com.prirero.android.utils.RenderValues
import com.prirero.copaa17.R
import o.BlockColors
import o.ClassResolver
import o.Injection
import o.TriggeredReloadHandler
import app.MustacheHelper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import java.util.Arrays
import java.util.concurrent.CountDownLatch
import kotlin.math.sign

/**
 * C is the content type and A the actions type in BlockData; H is the view holder type that
 * createNewBlockView casts the factory result to.
 */
abstract class BlockCreator<C : BlockContent, A, H : BlockCreator.BlockViewHolder> {
    lateinit var viewHolder: H
    /**
     * Null until initInfo or withUpdatedBlockInfo; most getters below use !! and throw
     * NullPointerException before then.
     */
    private var blockInfo: BlockInfo<C, A>? = null
    /**
     * Replaced on each setupBlockView through newRv, so each render starts from a fresh
     * RenderValues or from DoNotRenderValues.
     */
    var renderValues = RenderValues()
        private set

    /**
     * Null means lazy loading never started, and the lazyBlockData getter throws in that case.
     * Count 1 means a load is running. Count 0 means the last load ended.
     */
    private var lazyDataLoadingLatch: CountDownLatch? = null
    @JvmField
    protected var elevated: Boolean = false
    /**
     * Set only by initBlockData, after a lazy load has produced a value.
     */
    private var lazyblockData: BlockData<C, A>? = null

    @JvmField
    protected var navThemeDirectives: JsonNode? = null

    /**
     * Keeps the registered receiver so unregisterFromChanges removes that same instance.
     */
    private var updateReceiver: BaseAppReloadReceiver? = null

    protected abstract fun setupActions(): BlockCreator<*, *, *>

    fun interface BlockDataLoadedListener {
        fun onBlockDataLoaded()
    }

    /**
     * With embedded data, the latch is counted down and the listener is called at once, on the
     * calling thread. Otherwise a coroutine on Injection.scope builds and collects the data flow,
     * and the listener is called only if a value arrived.
     */
    fun loadLazyBlockData(blockDataLoadedListener: BlockDataLoadedListener) {
        // a load is already running
        if (lazyDataLoadingLatch?.count == 1L) {
            return
        }
        lazyDataLoadingLatch = CountDownLatch(1)
        val loadedBlock = blockInfo!!
        if (loadedBlock.embeddedBlockData != null) {
            lazyDataLoadingLatch!!.countDown()
            blockDataLoadedListener.onBlockDataLoaded()
        } else {
            Injection.scope.launch {
                // Without a source loader the coroutine returns before the countdown below.
                val sourceLoader = blockInfo?.sourceLoader ?: return@launch

                val blockDataFlow: Flow<BlockData<C, A>>? =
                    if (DataSource.Type.Enum == sourceLoader.dataSource.sourceType) {
                        val typeRef = object : TypeReference<BlockData<C, A>>() {}
                        flow<BlockData<C, A>> { emit(sourceLoader.repository.objectMapper.convertValue(sourceLoader.dataSource.params, typeRef)) }
                            .flowOn(sourceLoader.dispatcher)
                    } else if (sourceLoader.repository.hasActiveEvent().not()) {
                        emptyFlow()
                    } else {
                        val currentEvent = sourceLoader.repository.activeEvent

                        val body: String
                        val headers = sourceLoader.renderedHeaders

                        val dsType: String
                        val params: Map<String, Any>?
                        when (sourceLoader.dataSource.sourceType) {
                            DataSource.Type.JavaScript -> {
                                // The JavaScript URL is built from the event's node URL, its eid
                                // and the rendered jsPath.
                                val nodeUrl = currentEvent.nodeUrl
                                val eid = currentEvent.eid
                                val jsApiPath = sourceLoader
                                    .getRenderedString(sourceLoader.dataSource.jsPath)
                                // the URL builder is resolved and called by reflection
                                body = try {
                                    (ClassResolver.resolve(
                                        31 - MotionEvent.axisFromString(""),
                                        ExpandableListView.getPackedPositionForGroup(0).sign.toChar(),
                                        ExpandableListView.getPackedPositionChild(0L) + 1
                                    ) as Class<*>)
                                        .getMethod("RemoteActionCompatParcelizer", String::class.java,
                                            String::class.java, String::class.java)
                                        .invoke(null, nodeUrl, eid, jsApiPath) as String
                                } catch (e: Throwable) {
                                    // Reflection wraps a thrown exception in
                                    // InvocationTargetException, so its cause is rethrown to
                                    // surface the builder's own error.
                                    throw e.cause ?: e
                                }
                                params = sourceLoader.renderedParams
                                // JavaScript sources are always sent as POST with the rendered params.
                                dsType = "POST"
                            }
                            DataSource.Type.URL -> {
                                // The method name is upper-cased, so "get" becomes "GET". A
                                // missing method becomes "", which fails the method check further
                                // down.
                                dsType = (sourceLoader.dataSource.method ?: "").uppercase()
                                val nodeUrl = currentEvent.nodeUrl
                                val eid = currentEvent.eid
                                // the URL builder is resolved and called by reflection
                                val path = try {
                                    (ClassResolver.resolve(
                                        (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 32,
                                        (SystemClock.elapsedRealtimeNanos().sign - 1).toChar(),
                                        ViewConfiguration.getScrollDefaultDelay() shr 16
                                    ) as Class<*>)
                                        .getMethod("AudioAttributesCompatParcelizer", String::class.java,
                                            String::class.java)
                                        .invoke(null, nodeUrl, eid) as String?
                                } catch (e: Throwable) {
                                    throw e.cause ?: e
                                }
                                params = null
                                val source = sourceLoader.dataSource.sourceUrl
                                val urlOrJsonPath = sourceLoader.getRenderedString(source)
                                // The request URL is the event-based prefix followed by the
                                // rendered source URL.
                                body = path + urlOrJsonPath
                            }
                            else -> throw IllegalStateException("Unknown ds type for: ${sourceLoader.docId} - ${sourceLoader.dataSource.sourceType}")
                        }

                        // GET sends only the headers. An error is reported to the repository and
                        // the flow then completes without a value.
                        if ("GET" == dsType) {
                            val repository = sourceLoader.repository
                            val typeRef = object : TypeReference<BlockData<C, A>>() {}
                            flow<BlockData<C, A>> { emit(repository.request(body, headers, false, typeRef)) }
                                .catch { repository.reportError(body, it) }
                                .flowOn(repository.ioDispatcher)
                        } else if ("POST" == dsType) {
                            val repository = sourceLoader.repository
                            // Null params count as an empty map before the repository's defaults
                            // are merged in.
                            val preparedParams = repository.withDefaults(params ?: emptyMap())
                            val typeRef = object : TypeReference<BlockData<C, A>>() {}
                            flow<BlockData<C, A>> {
                                emit(repository.request(body, preparedParams, headers, false, typeRef))
                            }
                                .catch { repository.reportError(body, preparedParams, it) }
                        } else {
                            throw IllegalStateException("Unknown method type for: ${sourceLoader.docId}")
                        }
                    }

                // a failed load leaves the block without data
                val loadedData = blockDataFlow?.catch { }?.firstOrNull()
                // The latch drops to 0 here, whether or not a value arrived. Until then its count
                // stays 1 and further calls return at the guard above.
                lazyDataLoadingLatch!!.countDown()
                // A null result leaves lazyblockData as it was, and the listener is not called.
                loadedData?.let {
                    this@BlockCreator.initBlockData(it)
                    blockDataLoadedListener.onBlockDataLoaded()
                }
            }
        }
    }

    /**
     * Replaces the info only; the latch and any lazily loaded data are kept.
     */
    fun initInfo(blockInfo: BlockInfo<C, A>?): BlockCreator<C, A, H> {
        this.blockInfo = blockInfo
        return this
    }

    @Throws(NullPointerException::class)
    private fun initBlockData(lazyblockData: BlockData<C, A>?): BlockCreator<*, *, *> {
        if (lazyblockData == null)
            throw RuntimeException("Null lazy block data for id: " + this.id)
        this.lazyblockData = lazyblockData
        return this
    }

    fun withNavThemeDirectives(navThemeDirectives: JsonNode?): BlockCreator<*, *, *> {
        this.navThemeDirectives = navThemeDirectives
        return this
    }

    /**
     * Embedded data takes precedence. Lazy data throws if loading never started, and throws
     * NullPointerException if loading started but has not produced data.
     */
    open fun getBlockData(): BlockData<C, A> {
        return if (blockInfo!!.embeddedBlockData != null) blockInfo!!.embeddedBlockData!! else lazyBlockData!!
    }

    private val lazyBlockData: BlockData<C, A>?
        get() = if (lazyDataLoadingLatch == null) throw RuntimeException("Lazy data loading was never started") else lazyblockData

    val blockContent: C
        get() = getBlockData().content

    fun getBlockInfo(): BlockInfo<*, *>? {
        return blockInfo
    }

    val id: String
        get() = blockInfo!!.id!!

    val uiInfo: BlockInfo.UiInfo?
        get() = if (blockInfo == null) null else blockInfo!!.uiInfo

    private val blockType: BlockType
        get() = blockInfo!!.blockType!!

    /**
     * Blocks without a data source get an empty ReloadTriggers.
     */
    open val reloadTriggers: ReloadTriggers
        get() = if (blockInfo!!.dataSource != null) blockInfo!!.dataSource!!.reloadTriggers else ReloadTriggers()

    val blockInputKey: String?
        get() = blockInfo!!.blockInputKey

    @JvmOverloads
    fun createNewBlockView(blocksContainer: ViewGroup, viewId: Int, forceElevate: Boolean? = null): BlockCreator<C, A, H> {
        val viewType = blockInfo!!.blockType!!.viewType

        if (forceElevate != null) {
            elevated = forceElevate
        } else {
            elevated = blockInfo!!.blockType!!.isDefaultElevation
            try {
                if (blockInfo!!.embeddedBlockData!!.blockTheme!!.has("card")) {
                    elevated = blockInfo!!.embeddedBlockData!!.blockTheme!!.get("card").asBoolean()
                }
            } catch (e: Exception) {}
        }

        // The view holder factory picks the layout by view type; the result is cast to H without a
        // check.
        viewHolder = BlockCreators.createViewHolder(BlockType.fromViewType(viewType), blocksContainer, elevated) as H

        viewHolder.blockView.id = viewId
        return this
    }

    /**
     * Assumes the layout params hold a fixed pixel height. Example: with marginSize 16, a
     * non-banner block gets 16 left and right and 8 top and bottom, and a banner image gets only
     * an 8 bottom margin.
     */
    open fun adjustViewHeight(): BlockCreator<C, A, H> {
        val margins = viewHolder.blockView.layoutParams as ViewGroup.MarginLayoutParams
        val marginSize = viewHolder.blockView.context.resources.getDimension(R.dimen.base_x2).toInt()

        if (blockType != BlockType.BANNER_IMAGE) {
            val verticalMargin = marginSize / 2
            margins.setMargins(marginSize, verticalMargin, marginSize, verticalMargin)
        } else {
            margins.bottomMargin = marginSize / 2
        }

        if (viewHeight != BlockInfo.UiInfo.Height.SINGLE) {
            val heightMultiplier = viewHeight.heightMultiplier
            margins.height *= heightMultiplier
            // Example: height 100 with multiplier 2 becomes 200 + 8*2*1 = 216, which adds the
            // vertical margin gap that a stack of single blocks would have. Because of integer
            // division, an odd marginSize such as 17 adds 16 per extra unit.
            margins.height += marginSize / 2 * 2 * (heightMultiplier - 1)
        }
        return this
    }

    /**
     * Mustache-renders the template unless the block has a data source whose shouldRenderResponse
     * is false.
     */
    protected fun optionalRender(templateToRenderWithDsResult: String): String {
        return if (blockInfo!!.dataSource == null || blockInfo!!.dataSource!!.shouldRenderResponse())
            obligatoryRender(templateToRenderWithDsResult)
        else
            templateToRenderWithDsResult
    }

    private fun obligatoryRender(templateToRenderWithDsResult: String): String {
        return MustacheHelper.execute(templateToRenderWithDsResult, renderValues)
    }

    fun reSetupBlockView(): BlockCreator<C, A, H> {
        return setupBlockView()
    }

    /**
     * newRv runs first so that the title and setupActions render with values matching the current
     * data source.
     */
    open fun setupBlockView(): BlockCreator<C, A, H> {
        newRv()
        viewHolder.titleView?.apply {
            val titleText = blockContent.titleText
            text = optionalRender(titleText)
        }
        setupActions()
        return this
    }

    open fun themeBlockView(): BlockCreator<C, A, H> {
        val directives = getBlockDirectives()
        // Block directives come first; BlockColors supplies the block type's fallback title and
        // background colors.
        Themer.applyTextTheme("title", viewHolder.titleView, directives, BlockColors.read(blockType)["title"])
        Themer.themeView(viewHolder.blockView, directives, BlockColors.read(blockType)["background"])
        return this
    }

    open fun reThemeBlockView(): BlockCreator<C, A, H> {
        themeBlockView()
        return this
    }

    val blockInputValue: Any?
        get() = viewHolder.inputValue

    val actions: A
        get() = getBlockData().actions

    /**
     * The local broadcast filter is built from reloadTriggers, so only those triggers reach this
     * block.
     */
    fun registerReloadTriggers(): BlockCreator<C, A, H> {
        updateReceiver = blockReloadReceiver
        val broadcastSender = LocalBroadcastManager.getInstance(App.instance)
        broadcastSender.registerReceiver(updateReceiver!!, AppReloadFilter(reloadTriggers))
        return this
    }

    protected open val blockReloadReceiver: BaseAppReloadReceiver
        get() = object : TriggeredReloadHandler() {
            override fun onReloadTriggered() {
                this@BlockCreator.onReloadTriggered()
            }
        }

    fun withViewHolder(viewHolder: H): BlockCreator<C, A, H> {
        this.viewHolder = viewHolder
        return this
    }

    /**
     * Does nothing if registerReloadTriggers was never called; the stored receiver is not cleared.
     */
    open fun unregisterFromChanges() {
        val updateReceiver = this.updateReceiver
        if (updateReceiver != null) {
            val broadcastSender = LocalBroadcastManager.getInstance(App.instance)
            broadcastSender.unregisterReceiver(updateReceiver)
        }
    }

    open fun onReloadTriggered() {
        // Goes through loadLazyBlockData, so the reload is skipped while a load is running. With
        // embedded data the view is set up again at once.
        loadLazyBlockData(object : BlockDataLoadedListener {
            override fun onBlockDataLoaded() {
                reSetupBlockView()
                themeBlockView()
            }
        })
    }

    private fun getBlockThemeOverrideDirectives(): JsonNode {
        // Falls back to MissingNode when the block data has no theme of its own.
        return if (getBlockData() != null && getBlockData().blockTheme != null)
            getBlockData().blockTheme!!
        else
            MissingNode.getInstance()
    }

    protected fun getBlockDirectives(): JsonNode {
        // The event theme for this block type is merged with the navigation directives and the
        // block's own overrides.
        return themeHelper.eventTheme.getBlock(blockType,
            navThemeDirectives ?: MissingNode.getInstance(), getBlockThemeOverrideDirectives())
    }

    val themeHelper: ThemeHelper
        get() = BlockCreator.themeHelper

    /**
     * Requires the same runtime class. blockContent and actions read getBlockData, so both
     * creators must already have data.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val that = other as BlockCreator<*, *, *>
        return blockInfo == that.blockInfo && blockContent == that.blockContent && actions == that.actions
    }

    override fun hashCode(): Int {
        // Hashes the same three values that equals compares.
        return Arrays.hashCode(arrayOf(blockInfo, blockContent, actions))
    }

    protected open val isSingleHeightBlock: Boolean
        get() = viewHolder.blockView.height.toFloat() == viewHolder.blockView.context.resources.getDimension(R.dimen.block_single_height)

    open fun onBlockVisible() {}
    open fun onBlockHidden() {}

    open fun removeBlockClickFeedback() {}

    open val bundleToRestore: Bundle?
        get() = null

    open fun restoreFromBundle(bundle: Bundle) {}

    protected val viewHeight: BlockInfo.UiInfo.Height
        get() = if (blockInfo?.uiInfo?.height != null) blockInfo!!.uiInfo.height else BlockInfo.UiInfo.Height.SINGLE

    fun isFromBlockInfo(blockInfo: BlockInfo<*, *>): Boolean {
        return this.blockInfo == blockInfo
    }

    fun withUpdatedBlockInfo(blockInfo: BlockInfo<C, A>?): BlockCreator<C, A, H> {
        return initInfo(blockInfo)
    }

    fun withNewViewId(viewId: Int): BlockCreator<C, A, H> {
        viewHolder.blockView.id = viewId
        return this
    }

    fun setBlockInfoForUnitTest(blockInfo: BlockInfo<C, A>?) {
        this.blockInfo = blockInfo
    }

    /**
     * The title view is looked up once, in the constructor, by blockTitleId; it is null if the
     * layout has no such view.
     */
    open class BlockViewHolder(blockView: ViewGroup) : RecyclerView.ViewHolder(blockView) {
        val blockView: ViewGroup
            get() = itemView as ViewGroup
        open val inputValue: Any?
            get() = null
        fun onViewRecycled() {
        }
        private fun setBlockViewId(id: Int) {
            blockView.id = id
        }
        var blockCreator: BlockCreator<*, *, *>? = null
        @JvmField
        val titleView: TextView? = blockView.findViewById(blockTitleId)
        protected open val blockTitleId: Int
            get() = R.id.block_title
    }

    fun validate() {}

    fun newRv() {
        // DoNotRenderValues is used when the data source turns off rendering of its response.
        if (blockInfo!!.dataSource == null || blockInfo!!.dataSource!!.shouldRenderResponse())
            renderValues = RenderValues()
        else
            renderValues = DoNotRenderValues
    }

    companion object {

        private const val MAX_SIMULTANEOUS_DATA_LOADING = 1
        protected const val TAG = "BlockCreator"

        protected val themeHelper: ThemeHelper = ThemeHelper.getInstance()

        @JvmField
        protected var accessibilityClickDelegate: AccessibilityDelegateCompat = object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK)
            }
        }
    }
}
