/*
 * Builds a list block whose rows come from a source loader. setupBlockView renders the
 * right-button text, then launches a coroutine that gets a list of row infos. Enum sources are
 * converted in place. Other sources are requested for the active event over JavaScript or URL
 * endpoints, and the cached response is read when the request fails. The first list is cut to
 * rowsNumber and turned into nested block creators, whose views replace the row container's
 * children. setupActions and themeBlockView set up and style the right button from the block data
 * and directives.
 */
package com.prirero.android.models.block

import o.ClassResolver
import android.graphics.Color
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.helpers.Themer
import com.prirero.android.models.DataSource
import com.prirero.android.models.ds.SourceLoader
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.copaa17.R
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
import o.AppScopes
import o.NavEventDispatcher

class ListBlockCreator : ContainerBlockCreator<ListContent, ListBlockCreator.ListBlockViewHolder>() {
    /**
     * Maximum number of rows shown. setupBlockView sets it to 1 for single-height blocks, and
     * nothing in this class raises it again, so later setups on the same instance also show one
     * row.
     */
    var rowsNumber = 3

    /**
     * Narrows the base data with an `as` cast, so data of any other type throws
     * ClassCastException.
     */
    override fun getBlockData(): ListBlockData {
        return super.getBlockData() as ListBlockData
    }

    fun getRowBlocksSourceLoader(): SourceLoader? {
        return getBlockData().sourceLoader
    }

    /**
     * Also read inside the click listener, so a click uses the actions present at click time.
     */
    fun getRightButtonActions(): List<String>? {
        return getBlockData().rightButtonActions
    }

    /**
     * Returns before the rows load; the container keeps its old children until the launched
     * coroutine finishes.
     */
    override fun setupBlockView(): ListBlockCreator {
        super.setupBlockView()
        // viewHolder and blockContent must be set before this call, or the `!!` throws.
        viewHolder!!.rightButtonView.text = optionalRender(blockContent!!.rightButtonText)

        // The flows below move their upstream work to the loader's or repository's dispatcher with
        // flowOn, while the view changes at the end run in this coroutine's context.
        AppScopes.mainScope.launch {
            // With no loader, the block keeps whatever rows it already shows.
            val loader = getRowBlocksSourceLoader() ?: return@launch

            // Enum sources are parsed from data already in the loader. No active event gives an
            // empty flow, so nothing changes. Otherwise the request is built from the event.
            val rowsFlow: Flow<List<ListRowBlockInfo>?>? = if (DataSource.Type.Enum == loader.dataSource.sourceType) {
                val typeRef = object : TypeReference<List<ListRowBlockInfo>>() {}
                flow<List<ListRowBlockInfo>?> {
                    // A source whose shape does not match the row list type throws here, and the
                    // error comes out of firstOrNull below.
                    emit(ObjectMapperFactory.getObjectMapper().convertValue(loader.dataSource.source, typeRef))
                }.flowOn(loader.dispatcher)
            } else if (!loader.repository.hasActiveEvent()) {
                emptyFlow()
            } else {
                val event = loader.repository.activeEvent
                val renderedHeaders = loader.renderedHeaders
                // JavaScript always posts the loader's rendered params. URL uses the configured
                // method with no body params.
                val (method, url, params) = when (loader.dataSource.sourceType) {
                    DataSource.Type.JavaScript -> {
                        val nodeUrl = event.nodeUrl
                        val eid = event.eid
                        val renderedString = loader.getRenderedString(loader.dataSource.jsPath)
                        // App script URL on the event's node, resolved through a dynamically loaded class
                        val scriptUrl = try {
                            val elapsedRealtime = SystemClock.elapsedRealtime()
                            (ClassResolver.resolve(
                                32 - (ViewConfiguration.getTouchSlop() shr 8),
                                (1 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1)).toChar(),
                                TextUtils.indexOf("", '0') + 1
                            ) as Class<*>)
                                .getMethod(
                                    "RemoteActionCompatParcelizer",
                                    String::class.java,
                                    String::class.java,
                                    String::class.java
                                )
                                .invoke(null, nodeUrl, eid, renderedString) as String
                        } catch (e: Throwable) {
                            // Reflection wraps errors from the invoked method in
                            // InvocationTargetException, so the cause is rethrown to surface the
                            // real error; other failures are rethrown as they are.
                            throw e.cause ?: e
                        }
                        // renderedParams may be null; the POST branch turns it into an empty map
                        // before adding defaults.
                        Triple<String, String, Map<String, Any>?>("POST", scriptUrl, loader.renderedParams)
                    }
                    DataSource.Type.URL -> {
                        // Upper-casing lets "get" match "GET". A missing method becomes an empty
                        // string, which matches neither branch below and ends in the
                        // unknown-method exception.
                        val requestMethod = (loader.dataSource.method ?: "").uppercase()
                        val nodeUrl = event.nodeUrl
                        val eid = event.eid
                        // Base API URL of the event's node, resolved through a dynamically loaded class
                        val apiUrl = try {
                            val complexToFloat = TypedValue.complexToFloat(0)
                            (ClassResolver.resolve(
                                (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 32,
                                (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1).toChar(),
                                -16777216 - Color.rgb(0, 0, 0)
                            ) as Class<*>)
                                .getMethod("AudioAttributesCompatParcelizer", String::class.java, String::class.java)
                                .invoke(null, nodeUrl, eid) as String?
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        Triple<String, String, Map<String, Any>?>(
                            requestMethod,
                            apiUrl + loader.getRenderedString(loader.dataSource.sourceUrl),
                            null
                        )
                    }
                    else -> throw IllegalStateException(
                        "Unknown ds type for: ${loader.docId} - ${loader.dataSource.sourceType}"
                    )
                }

                // JavaScript sources always take the POST branch; URL sources take whichever
                // branch their upper-cased method names.
                when (method) {
                    "GET" -> {
                        val repository = loader.repository
                        val typeRef = object : TypeReference<List<ListRowBlockInfo>>() {}
                        flow<List<ListRowBlockInfo>?> {
                            // Any failure of this request, including a failed parse, goes to the
                            // catch below instead of ending the coroutine.
                            emit(repository.request(url, renderedHeaders, false, typeRef))
                        }.catch {
                            // Fall back to the cached response
                            val appEidPid = if (repository.hasActiveEvent()) repository.activeEvent.appEIDPID ?: "" else ""
                            val cachedTypeRef = object : TypeReference<List<ListRowBlockInfo>>() {}
                            emit(
                                repository.database.getDao().observe(url, 0, appEidPid)
                                    .distinctUntilChanged()
                                    .mapNotNull { it?.responseJson }
                                    .map { repository.objectMapper.readValue(it, cachedTypeRef) }
                                    .flowOn(repository.ioDispatcher)
                                    .firstOrNull()
                            )
                        }.flowOn(repository.ioDispatcher)
                    }
                    "POST" -> {
                        val repository = loader.repository
                        // Defaults are merged before the request and before the cache key, so the
                        // fallback hash matches the body that was actually sent.
                        val bodyWithRequiredParams = repository.withDefaults(params ?: emptyMap())
                        val typeRef = object : TypeReference<List<ListRowBlockInfo>>() {}
                        // This flow has no outer flowOn, so the request itself runs in the
                        // collecting coroutine's context; only the cache read below is moved to
                        // the IO dispatcher.
                        flow<List<ListRowBlockInfo>?> {
                            emit(repository.request(url, bodyWithRequiredParams, renderedHeaders, false, typeRef))
                        }.catch {
                            // Fall back to the cached response
                            val bodyHash = bodyWithRequiredParams.hashCode()
                            val appEidPid = if (repository.hasActiveEvent()) repository.activeEvent.appEIDPID ?: "" else ""
                            val cachedTypeRef = object : TypeReference<List<ListRowBlockInfo>>() {}
                            emit(
                                repository.database.getDao().observe(url, bodyHash, appEidPid)
                                    .distinctUntilChanged()
                                    .mapNotNull { it?.responseJson }
                                    .map { repository.objectMapper.readValue(it, cachedTypeRef) }
                                    .flowOn(repository.ioDispatcher)
                                    .firstOrNull()
                            )
                        }
                    }
                    else -> throw IllegalStateException("Unknown method type for: ${loader.docId}")
                }
            }

            // Only the first list is used; a null list or an empty flow leaves the current rows in
            // place.
            val rows = rowsFlow?.firstOrNull() ?: return@launch

            if (isSingleHeightBlock) {
                rowsNumber = 1
            }

            // For example, 5 rows with rowsNumber 3 keep rows 0 to 2, and 2 rows are kept whole.
            val rowsSubList = if (rows.size > rowsNumber) {
                rows.subList(0, rowsNumber)
            } else {
                rows
            }

            // Creators are built before the old views are removed, so a failure while building
            // leaves the previous rows showing.
            val blockCreators = buildNestedBlockCreators(rowsSubList, viewHolder!!.rowBlocksContainer)

            // Clearing first stops a repeated setup from adding duplicate rows.
            viewHolder!!.rowBlocksContainer.removeAllViews()

            for (blockCreator in blockCreators) {
                val containerBlockView = blockCreator.viewHolder.blockView
                if (isSingleHeightBlock) {
                    // In a single-height block each row fills the container in both directions
                    // instead of keeping its own layout params.
                    containerBlockView.layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                    )
                }
                viewHolder!!.rowBlocksContainer.addView(containerBlockView)
            }
        }
        return this
    }

    override fun setupActions(): BlockCreator<*, *, *> {
        if (getRightButtonActions().isNullOrEmpty()) {
            // INVISIBLE rather than GONE, so the hidden button still takes its place in the
            // layout.
            viewHolder!!.rightButtonView.apply {
                isClickable = false
                visibility = View.INVISIBLE
            }
        } else {
            viewHolder!!.rightButtonView.apply {
                setOnClickListener {
                    // A null action list at click time runs as an empty list.
                    NavEventDispatcher.run(getRightButtonActions() ?: emptyList(), context)
                }
                // Set after setOnClickListener, which itself makes the view clickable.
                isClickable = true
                visibility = View.VISIBLE
            }
        }

        return super.setupActions()
    }

    override fun themeBlockView(): ListBlockCreator {
        super.themeBlockView()
        viewHolder!!.rightButtonView.apply { Themer.themeControl("button", this, getBlockDirectives()) }
        // The block's own view is made non-clickable after the base theming, so the right button
        // and the rows carry the block's interaction.
        viewHolder!!.blockView.isClickable = false
        return this
    }

    /**
     * True only when the container's laid-out height equals the single-list dimension in pixels
     * exactly. Before layout the height is 0, so this reads false unless that dimension is 0.
     */
    override val isSingleHeightBlock: Boolean
        get() = viewHolder!!.blockListContainer.height.toFloat() == viewHolder!!.blockListContainer.context.resources.getDimension(
            R.dimen.block_single_list_height
        )

    /**
     * Finds its three views by id when created; a missing id or a view of another type makes the
     * cast throw.
     */
    class ListBlockViewHolder(blockView: ViewGroup) : BlockCreator.BlockViewHolder(blockView) {
        val blockListContainer: RelativeLayout = blockView.findViewById<View>(R.id.block_list_container) as RelativeLayout
        val rightButtonView: Button = blockView.findViewById<View>(R.id.block_right_button) as Button
        val rowBlocksContainer: ViewGroup = blockView.findViewById<View>(R.id.list_row_blocks_container) as ViewGroup
    }

}
