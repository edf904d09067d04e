/*
 * Fills a slider block: a paging view with a circle page indicator whose pages are nested blocks
 * described by the block's data source. Setting up the view launches an asynchronous load on the
 * main scope. The page list comes from inline enum data, or from a GET or POST request that falls
 * back to a cached response when the request fails. After loading, the code builds one nested
 * block creator per page and hands them to the adapter. It then sizes and shows or hides the
 * indicator, and starts or stops auto scrolling from the slider config.
 */
package com.prirero.android.models.block

import android.graphics.drawable.Drawable
import android.os.Process
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.adapters.listviews.SliderBlockAdapter
import com.prirero.android.helpers.CouchTyper
import com.prirero.android.helpers.Themer
import com.prirero.android.models.DataSource
import com.prirero.android.models.ds.SourceLoader
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.copaa17.R
import com.viewpagerindicator.CirclePageIndicator
import o.AppScopes
import o.AutoScrollViewPager
import o.ClassResolver
import o.PrireRoRepository
import common.ErrorReporter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import java.util.Locale

open class SliderBlockCreator(
) : ContainerBlockCreator<SliderContent, SliderBlockCreator.SliderBlockViewHolder>() {

    /**
     * Kept across calls to setupBlockView, so a repeated setup reuses one adapter instead of
     * building another.
     */
    private var sliderBlockAdapter: SliderBlockAdapter? = null

    override fun getBlockData() = super.getBlockData() as SliderBlockData

    /**
     * super.setupBlockView runs first because viewHolder is dereferenced with !! right after. The
     * method returns before any pages exist, since loading happens in the launched coroutine.
     */
    override fun setupBlockView(): SliderBlockCreator {
        super.setupBlockView()
        val adapter = sliderBlockAdapter
        if (adapter == null) {
            sliderBlockAdapter = SliderBlockAdapter()
        } else {
            // Clears the previous pages on a repeated setup so old blocks are not shown while new
            // data loads.
            adapter.setBlockCreators(emptyList())
        }
        viewHolder!!.viewPager.adapter = sliderBlockAdapter
        viewHolder!!.pageIndicator.setViewPager(viewHolder!!.viewPager)

        // No job is kept, so a load started here is not cancelled by a later setup and both may
        // render in turn.
        AppScopes.mainScope.launch {
            loadAndRender()
        }
        return this
    }

    /**
     * Builds a single-shot flow for the data source, takes its first value, then renders. Returns
     * silently when the block has no source loader.
     */
    private suspend fun loadAndRender() {
        val pageBlocksSourceLoader = pageBlocksSourceLoader ?: return

        val channel: Flow<List<BlockInfo<*, *>>?> = when {
            // Enum sources already hold the block list, so it is only converted with the object
            // mapper, off the main thread on the loader's dispatcher.
            pageBlocksSourceLoader.dataSource.sourceType == DataSource.Type.Enum -> {
                val typeRef = object : TypeReference<List<BlockInfo<*, *>>>() {}
                flow<List<BlockInfo<*, *>>?> {
                    emit(
                        ObjectMapperFactory.getObjectMapper()
                            .convertValue(pageBlocksSourceLoader.dataSource.source, typeRef)
                    )
                }.flowOn(pageBlocksSourceLoader.dispatcher)
            }

            // Without an active event the empty flow makes collectBlocks return null, and
            // rendering is skipped.
            !pageBlocksSourceLoader.repository.hasActiveEvent() -> emptyFlow()
            else -> {
                val prireRoEvent = pageBlocksSourceLoader.repository.activeEvent
                val headers = pageBlocksSourceLoader.renderedHeaders
                val method: String
                val endpoint: String
                val params: Map<String, Any>?

                when (pageBlocksSourceLoader.dataSource.sourceType) {
                    DataSource.Type.JavaScript -> {
                        val nodeUrl = prireRoEvent.nodeUrl
                        val eid = prireRoEvent.eid
                        val jsPath = pageBlocksSourceLoader.getRenderedString(pageBlocksSourceLoader.dataSource.jsPath)
                        // The URL builder is resolved at runtime and called through reflection
                        endpoint = try {
                            (ClassResolver.resolve(
                                32 - (ViewConfiguration.getScrollBarSize() shr 8),
                                View.MeasureSpec.getMode(0).toChar(),
                                View.getDefaultSize(0, 0)
                            ) as Class<*>)
                                .getMethod(
                                    "RemoteActionCompatParcelizer",
                                    String::class.java,
                                    String::class.java,
                                    String::class.java
                                )
                                .invoke(null, nodeUrl, eid, jsPath) as String
                        } catch (t: Throwable) {
                            // Reflection wraps the target's exception, so its cause is rethrown.
                            // This happens while the flow is being chosen, outside it, so
                            // collectBlocks' catch does not see it.
                            throw t.cause ?: t
                        }
                        // JavaScript sources always post their rendered params.
                        params = pageBlocksSourceLoader.renderedParams
                        method = "POST"
                    }

                    DataSource.Type.URL -> {
                        // The method is upper-cased, so "get" becomes "GET". A missing method
                        // becomes "", which falls to the throwing branch below.
                        method = (pageBlocksSourceLoader.dataSource.method ?: "").uppercase(Locale.getDefault())
                        val nodeUrl = prireRoEvent.nodeUrl
                        val eid = prireRoEvent.eid
                        val baseUrl = try {
                            (ClassResolver.resolve(
                                32 - (ViewConfiguration.getPressedStateDuration() shr 16),
                                Drawable.resolveOpacity(0, 0).toChar(),
                                Process.getGidForName("") + 1
                            ) as Class<*>)
                                .getMethod("AudioAttributesCompatParcelizer", String::class.java, String::class.java)
                                .invoke(null, nodeUrl, eid) as String?
                        } catch (t: Throwable) {
                            throw t.cause ?: t
                        }
                        endpoint = baseUrl +
                            pageBlocksSourceLoader.getRenderedString(pageBlocksSourceLoader.dataSource.sourceUrl)
                        // URL sources send no params, so a POST here posts only the defaults from
                        // withDefaults applied to an empty map.
                        params = null
                    }

                    else -> throw IllegalStateException(
                        "Unknown ds type for: ${pageBlocksSourceLoader.docId} - " +
                            "${pageBlocksSourceLoader.dataSource.sourceType}"
                    )
                }

                // The cache key pairs the endpoint with a body hash: 0 for GET, and the body's
                // hashCode for POST, so only the same body finds the same cached row.
                when (method) {
                    "GET" -> {
                        val repository = pageBlocksSourceLoader.repository
                        val typeRef = object : TypeReference<List<BlockInfo<*, *>>>() {}
                        flow<List<BlockInfo<*, *>>?> {
                            emit(repository.request(endpoint, headers, false, typeRef))
                        }.catch {
                            // On a failed request the cached response is emitted instead. Errors
                            // raised by the cache read go on to collectBlocks, which reports them.
                            emit(readCachedBlocks(repository, endpoint, 0))
                        }.flowOn(repository.ioDispatcher)
                    }

                    "POST" -> {
                        val repository = pageBlocksSourceLoader.repository
                        // The body is built once so the request and the cache lookup hash the same
                        // map.
                        val body = repository.withDefaults(params ?: emptyMap())
                        val typeRef = object : TypeReference<List<BlockInfo<*, *>>>() {}
                        flow<List<BlockInfo<*, *>>?> {
                            emit(repository.request(endpoint, body, headers, false, typeRef))
                        }.catch {
                            emit(readCachedBlocks(repository, endpoint, body.hashCode()))
                        }
                    }

                    else -> throw IllegalStateException(
                        "Unknown method type for: ${pageBlocksSourceLoader.docId}"
                    )
                }
            }
        }

        // A null result means an empty flow, a null emission or a reported error. In each case the
        // adapter is left unchanged.
        val pageBlocks: List<BlockInfo<*, *>> = collectBlocks(channel) ?: return

        val nestedBlockCreators = buildNestedBlockCreators(pageBlocks, viewHolder!!.viewPager)

        // Keeps every page alive off screen; for example, 4 pages give a limit of 3.
        viewHolder!!.viewPager.offscreenPageLimit = nestedBlockCreators.size - 1

        // Once GONE the indicator stays hidden on later loads, because the first branch needs it
        // not to be GONE. A single page, or none, hides it.
        if (viewHolder!!.pageIndicator.visibility != View.GONE && nestedBlockCreators.size > 1) {
            if (viewHolder!!.pageIndicator.visibility != View.VISIBLE) {
                viewHolder!!.pageIndicator.visibility = View.VISIBLE
            }
        } else {
            viewHolder!!.pageIndicator.visibility = View.GONE
        }

        // Width is pages × radius × 3 plus horizontal padding; 4 pages, a value of
        // 5 and padding 8 + 8 give 4 × 5 × 3 + 16 = 76.
        viewHolder!!.pageIndicator.layoutParams.width = CouchTyper.toInt(
            nestedBlockCreators.size * viewHolder!!.pageIndicator.radius * 3 +
                viewHolder!!.pageIndicator.paddingRight + viewHolder!!.pageIndicator.paddingLeft,
            0
        )

        // Creators are set before notifying so the adapter reports the new page count.
        sliderBlockAdapter!!.setBlockCreators(nestedBlockCreators)
        sliderBlockAdapter!!.notifyDataSetChanged()

        // With no interval configured, auto scrolling is stopped, which also halts scrolling
        // started by an earlier load.
        if (sliderConfig?.autoSlidingMillis != null) {
            viewHolder!!.viewPager.setInterval(sliderConfig!!.autoSlidingMillis!!)
            viewHolder!!.viewPager.startAutoScroll()
        } else {
            viewHolder!!.viewPager.stopAutoScroll()
        }
    }

    // Falls back to the cached response stored for this endpoint and request body
    private suspend fun readCachedBlocks(
        repository: PrireRoRepository,
        endpoint: String,
        bodyHash: Int
    ): List<BlockInfo<*, *>>? {
        // The cache is also partitioned by the event's appEIDPID, with "" used when there is no
        // event or no value.
        val appEidPid = if (repository.hasActiveEvent()) repository.activeEvent.appEIDPID ?: "" else ""
        val typeRef = object : TypeReference<List<BlockInfo<*, *>>>() {}
        // Skips rows without response JSON and returns the first parsed list, or null if the cache
        // flow completes without one.
        return repository.database.getDao().observe(endpoint, bodyHash, appEidPid)
            .distinctUntilChanged()
            .mapNotNull { it?.responseJson }
            .map { repository.objectMapper.readValue(it, typeRef) }
            .flowOn(repository.ioDispatcher)
            .firstOrNull()
    }

    /**
     * After an error is reported the flow completes without emitting, so firstOrNull yields null.
     * Only the first emission is used.
     */
    private suspend fun collectBlocks(flow: Flow<List<BlockInfo<*, *>>?>): List<BlockInfo<*, *>>? =
        flow.catch {
            ErrorReporter.report(it)
        }.firstOrNull()

    /**
     * Themes the block's root view and the indicator as the "page_control" control with the same
     * directives.
     */
    override fun themeBlockView(): SliderBlockCreator {
        val dir = getBlockDirectives()
        Themer.themeView(viewHolder!!.blockView, dir, null)
        Themer.themeControl("page_control", viewHolder!!.pageIndicator, dir)
        return this
    }

    /**
     * Read from the block data on each access, so it reflects whatever data the block currently
     * holds.
     */
    val pageBlocksSourceLoader: SourceLoader?
        get() = getBlockData().sourceLoader

    val sliderConfig: SliderConfig?
        get() = getBlockData().sliderConfig

    /**
     * Casts the layout's pager and indicator views, so the block layout must use these exact view
     * types under those ids.
     */
    class SliderBlockViewHolder(blockView: ViewGroup) : BlockViewHolder(blockView) {
        val viewPager: AutoScrollViewPager
        val pageIndicator: CirclePageIndicator

        init {
            viewPager = blockView.findViewById<View>(R.id.block_pager) as AutoScrollViewPager
            pageIndicator = blockView.findViewById<View>(R.id.block_page_indicator) as CirclePageIndicator
        }
    }
}
