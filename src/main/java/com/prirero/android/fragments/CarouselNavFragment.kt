/*
 * Shows a pager of slides loaded from a navigation document's data source, and keeps the current
 * page across recreation. onCreateView builds the view. It then either reuses slides held in mData
 * or builds a flow from the source type. An inline enum source is converted directly. JavaScript
 * and URL sources get their address from a method resolved at runtime. The HTTP method then picks
 * a cache keyed by URL alone (GET) or by URL plus a hash of the request parameters (POST). Cached
 * response JSON is parsed into slide maps after a refresh runs on start. displaySlides stores the
 * slides, fills the adapter and restores mPagerPosition, which setPosition and the saved state
 * keep current.
 */
package com.prirero.android.fragments

import android.graphics.Color
import android.os.Bundle
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.copaa17.R
import com.prirero.android.models.DataSource
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.utils.ObjectMapperFactory
import o.CarouselFragmentView
import core.DBCachedResponse
import common.ErrorLogger
import o.ClassResolver
import java.util.Locale
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlin.coroutines.cancellation.CancellationException

class CarouselNavFragment : NavFragment<NavDoc, CarouselFragmentView>() {

    /**
     * Slides last displayed; when non-null, onCreateView shows them again instead of starting a
     * new load, for example when only the view is recreated.
     */
    protected var mData: List<Map<String, Any?>>? = null

    /**
     * Page index applied by displaySlides; starts at 0 and is changed only by setPosition and the
     * restored bundle.
     */
    protected var mPagerPosition: Int = 0

    override fun onSaveInstanceState(outState: Bundle) {
        // The key must match the one read back in onCreate, or the page resets to 0.
        outState.putInt("pager_position", this.mPagerPosition)
        super.onSaveInstanceState(outState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // Restored only when there is saved state, so a fresh fragment opens on the first
            // page.
            this.mPagerPosition = savedInstanceState.getInt("pager_position")
        }
    }

    override fun onStart() {
        super.onStart()
        // onStart runs after onCreateView has returned a view, so the !! holds here; the tag marks
        // the root view as holding a pager.
        this.view!!.tag = WITH_PAGER_TAG
    }

    public override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflateFragmentView(inflater, container, R.layout.fragment_carousel_nav)

        // navView must be set before showLoading and displaySlides, which both dereference it with
        // !!.
        this.navView = CarouselFragmentView(this, this.navDoc, rootView)

        // Display the slides already loaded instead of loading them again
        val data = this.mData
        if (data == null) {
            // The indicator stays visible until the first slide list reaches onEach below.
            this.navView!!.showLoading()

            this.trackDsLoadStart()

            // With no sourceLoader, no flow is collected and the loading indicator is never
            // hidden.
            this.navDoc!!.sourceLoader?.let { sourceLoader ->
                val slidesFlow: Flow<List<Map<String, Any?>>> =
                    if (DataSource.Type.Enum == sourceLoader.dataSource.sourceType) {
                        // The anonymous subclass keeps the generic List<Map> type at runtime so
                        // Jackson can build string-keyed maps rather than an untyped structure.
                        val reference = object : TypeReference<List<Map<String, Any?>>>() {}
                        flow<List<Map<String, Any?>>> {
                            // Emits exactly once; because of flowOn, the conversion runs on the
                            // loader's dispatcher rather than the main thread.
                            emit(ObjectMapperFactory.mapper().convertValue(sourceLoader.dataSource.source, reference))
                        }.flowOn(sourceLoader.dispatcher)
                    } else if (!sourceLoader.repository.hasActiveEvent()) {
                        // With no active event, the flow completes without emitting, so no slides
                        // appear and loading stays shown.
                        emptyFlow()
                    } else {
                        val event = sourceLoader.repository.activeEvent
                        val renderedHeaders = sourceLoader.renderedHeaders
                        // Stays empty unless the active event has an appEIDPID; it forms part of
                        // the cache key in both branches below.
                        var appEidPid = ""
                        val method: String
                        val url: String
                        val params: Map<String, Any?>?
                        when (sourceLoader.dataSource.sourceType) {
                            DataSource.Type.JavaScript -> {
                                val nodeUrl = event.nodeUrl
                                val eid = event.eid
                                val jsPath = sourceLoader.getRenderedString(sourceLoader.dataSource.jsPath)
                                // The URL is built by a method looked up at runtime
                                url = try {
                                    (ClassResolver.resolve(
                                        TextUtils.indexOf("", '0', 0, 0) + 33,
                                        (Color.rgb(0, 0, 0) + 16777216).toChar(),
                                        TextUtils.indexOf("", "")
                                    ) as Class<*>)
                                        .getMethod(
                                            "RemoteActionCompatParcelizer",
                                            String::class.java,
                                            String::class.java,
                                            String::class.java
                                        )
                                        .invoke(null, nodeUrl, eid, jsPath) as String
                                } catch (e: Throwable) {
                                    // Reflection wraps the target's exception in an
                                    // InvocationTargetException, and this rethrows the underlying
                                    // cause. The throw happens during onCreateView itself, so the
                                    // flow's catch below does not handle it.
                                    throw e.cause ?: e
                                }
                                params = sourceLoader.renderedParams
                                // JavaScript sources are always posted with the rendered params.
                                method = "POST"
                            }
                            DataSource.Type.URL -> {
                                // A missing method becomes an empty string and reaches the
                                // IllegalStateException below; "get" becomes "GET" and passes.
                                method = (sourceLoader.dataSource.method ?: "").uppercase(Locale.getDefault())
                                val nodeUrl = event.nodeUrl
                                val eid = event.eid
                                // The URL prefix is built by a method looked up at runtime
                                val nodeApiUrl = try {
                                    (ClassResolver.resolve(
                                        ViewConfiguration.getScrollFriction().compareTo(0.0f) + 31,
                                        CdmaCellLocation.convertQuartSecToDecDegrees(0).compareTo(0.0).toChar(),
                                        TypedValue.complexToFloat(0).compareTo(0.0f)
                                    ) as Class<*>)
                                        .getMethod(
                                            "AudioAttributesCompatParcelizer",
                                            String::class.java,
                                            String::class.java
                                        )
                                        .invoke(null, nodeUrl, eid) as String?
                                } catch (e: Throwable) {
                                    // As above, the exception from the invoked method is rethrown
                                    // unwrapped, synchronously in onCreateView.
                                    throw e.cause ?: e
                                }
                                // The final address is the resolved prefix followed by the
                                // rendered source URL.
                                url = nodeApiUrl + sourceLoader.getRenderedString(sourceLoader.dataSource.sourceUrl)
                                // URL sources carry no params; if such a source is POST, the POST
                                // branch treats null as an empty map.
                                params = null
                            }
                            else -> throw IllegalStateException(
                                "Unknown ds type for: ${sourceLoader.docId} - ${sourceLoader.dataSource.sourceType}"
                            )
                        }
                        // Only "GET" and "POST" are accepted, and any other value throws while the
                        // view is being created.
                        when (method) {
                            "GET" -> {
                                val repository = sourceLoader.repository
                                if (repository.hasActiveEvent()) {
                                    appEidPid = repository.activeEvent.appEIDPID ?: ""
                                }
                                val reference = SlideTypeRef()
                                // GET rows are cached under a params hash of 0, so they are looked
                                // up by URL and appEidPid alone.
                                val cached = repository.database.getDao().observe(url, 0, appEidPid)
                                // The DB flow's JSON bodies are parsed into slide lists. A parse
                                // error ends the flow and is logged by the catch further down.
                                SlideReadFlow(SourceRepositoryFlows.body(cached), reference)
                                    .flowOn(repository.ioDispatcher)
                                    .onStart {
                                        // The refresh runs before the cache is collected.
                                        // Cancellation is rethrown so a cancelled coroutine stops,
                                        // while other failures are only logged and any cached rows
                                        // still emit.
                                        try {
                                            repository.refresh(url, renderedHeaders, true)
                                        } catch (e: CancellationException) {
                                            throw e
                                        } catch (e: Exception) {
                                            ErrorLogger.log(e)
                                        }
                                    }
                            }
                            "POST" -> {
                                val repository = sourceLoader.repository
                                // Null values are dropped before defaults are merged; the cast
                                // only restates the non-null value type that filterValues leaves
                                // nullable.
                                val requestParams = repository.withDefaults((params ?: emptyMap()).filterValues { it != null } as Map<String, Any>)
                                // The hash ties a cache row to the exact parameter set, so
                                // identical params reuse the same row and different params get a
                                // separate one.
                                val paramsHash = requestParams.hashCode()
                                if (repository.hasActiveEvent()) {
                                    appEidPid = repository.activeEvent.appEIDPID ?: ""
                                }
                                val reference = SlideTypeRefBase()
                                val cached = repository.database.getDao().observe(url, paramsHash, appEidPid)
                                SlideDecodeFlow(SourceRepositoryFlows.body(cached), reference)
                                    .flowOn(repository.ioDispatcher)
                                    .onStart {
                                        // As with GET, the refresh is started before collecting;
                                        // cancellation passes through and any other error is
                                        // logged without ending the flow.
                                        try {
                                            repository.refresh(url, requestParams, renderedHeaders, true)
                                        } catch (e: CancellationException) {
                                            throw e
                                        } catch (e: Exception) {
                                            ErrorLogger.log(e)
                                        }
                                    }
                            }
                            else -> throw IllegalStateException("Unknown method type for: ${sourceLoader.docId}")
                        }
                    }

                // onEach comes before catch, so every emission hides the loader, and upstream
                // failures are logged instead of crashing. Observing with viewLifecycleOwner stops
                // updates once the view is destroyed.
                slidesFlow
                    .onEach { navView?.hideLoading() }
                    .catch { e -> ErrorLogger.log(e) }
                    .asLiveData()
                    .observe(viewLifecycleOwner, Observer { slides ->
                        this.trackDsLoadFinished()
                        // Each new cache emission replaces all pages, and load completion is
                        // tracked on every emission, not only the first.
                        this.displaySlides(slides)
                    })
            }
        } else {
            // Reused slides skip load tracking and the loading indicator entirely.
            this.displaySlides(data)
        }

        return this.navView!!.view
    }

    override fun initAnalyticsTracking() {
        super.initAnalyticsTracking()
        // Runs after the base setup so the analytics event carries the document's data source.
        this.analyticsNavEvent.setDataSource(this.navDoc!!.dataSource)
    }

    override fun onReloadTriggered() {
        // Does nothing when the document has no sourceLoader.
        this.navDoc!!.sourceLoader?.reload()
    }

    protected fun displaySlides(slidesData: List<Map<String, Any?>>) {
        // Stored first, so a later onCreateView reuses these slides without reloading.
        this.mData = slidesData
        val carouselView = navView!!
        val pagerPosition = this.mPagerPosition
        val adapter = carouselView.adapter
        adapter.pages = slidesData
        adapter.notifyDataSetChanged()
        // Applied after notifyDataSetChanged so the pager already holds the new pages when the
        // saved position is set.
        carouselView.setCurrentItem(pagerPosition)
    }

    fun setPosition(position: Int) {
        // Only records the index; the pager moves on the next displaySlides, and the value is
        // saved in onSaveInstanceState.
        this.mPagerPosition = position
    }

    companion object {
        const val WITH_PAGER_TAG = "with_pager"
    }
}

/**
 * Drops null rows and rows without responseJson, so the parsers only ever receive response bodies.
 */
private object SourceRepositoryFlows {
    fun body(cached: Flow<DBCachedResponse?>): Flow<String> = cached.mapNotNull { entry -> entry?.responseJson }
}
