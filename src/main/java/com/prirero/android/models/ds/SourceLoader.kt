/*
 * Produces a Flow of typed data for one DataSource. Enum sources are converted straight from their
 * params. JavaScript and URL sources are first turned into a URL, an HTTP method,
 * Mustache-rendered headers and an optional body. With caching on, the result is read from the
 * repository's database and a refresh runs at start. With caching off, one request is made. reload
 * drives load only for its side effects and drops whatever it emits.
 */
package com.prirero.android.models.ds

import o.ClassResolver
import android.graphics.Color
import android.telephony.cdma.CdmaCellLocation
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.fasterxml.jackson.module.kotlin.jacksonTypeRef
import com.prirero.android.models.DataSource
import com.prirero.android.utils.RenderValues
import java.util.Locale
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import o.Injection
import o.PrireRoRepository
import app.MustacheHelper

/**
 * Every dependency except the DataSource has a default, taken from Injection or Dispatchers.IO, so
 * tests can substitute them.
 */
class SourceLoader(
        val dataSource: DataSource,
        val docId: String? = null,
        val renderValues: RenderValues = RenderValues(),
        val scope: CoroutineScope = Injection.scope,
        val repository: PrireRoRepository = Injection.repository(),
        val dispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    companion object {
        /**
         * Java-facing factory that leaves every other constructor argument at its default.
         */
        @JvmStatic
        @JvmOverloads
        fun forDataSource(dataSource: DataSource, docId: String? = null): SourceLoader = SourceLoader(dataSource, docId)
    }

    /**
     * Must be inline with a reified T so jacksonTypeRef<T> can capture the full generic type, such
     * as List<Foo>, for Jackson.
     */
    inline fun <reified T> load(cache: Boolean = true): Flow<T> {
        // This check comes before the active-event check, so enum sources still load when no event
        // is active.
        if (DataSource.Type.Enum == dataSource.sourceType) {
            val typeReference = jacksonTypeRef<T>()
            return flow {
                // The conversion runs only when the flow is collected, and it runs on the
                // constructor's dispatcher.
                emit(jacksonObjectMapper().convertValue(dataSource.params, typeReference))
            }.flowOn(dispatcher)
        }

        // With no active event the returned flow completes at once without emitting anything.
        if (!repository.hasActiveEvent()) {
            return emptyFlow()
        }

        // The event is read once here; both branches take nodeUrl and eid from this same snapshot.
        val event = repository.activeEvent
        // Headers are rendered once per load call, not once per refresh.
        val headers = renderedHeaders
        // A URL source whose method is null leaves this empty, and the method switch below then
        // throws.
        var method = ""
        val url: String
        val body: Map<String, Any>?

        when (dataSource.sourceType) {
            DataSource.Type.JavaScript -> {
                val nodeUrl = event.nodeUrl
                val eid = event.eid
                val jsPath = getRenderedString(dataSource.jsPath)
                // Node API app script URL for the event, resolved through a reflective lookup
                url = try {
                    (ClassResolver.resolve(
                            32 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                            (-16777216 - Color.rgb(0, 0, 0)).toChar(),
                            -1 - ExpandableListView.getPackedPositionChild(0L)
                    ) as Class<*>)
                            .getMethod("RemoteActionCompatParcelizer", String::class.java, String::class.java, String::class.java)
                            .invoke(null, nodeUrl, eid, jsPath) as String
                } catch (e: Throwable) {
                    // Method.invoke wraps any exception thrown by the target in
                    // InvocationTargetException; rethrowing its cause brings the original
                    // exception to the caller.
                    throw e.cause ?: e
                }
                body = renderedParams
                method = "POST"
            }
            DataSource.Type.URL -> {
                // A method of "get" becomes "GET"; anything other than GET or POST throws further
                // down.
                method = (dataSource.method ?: "").uppercase(Locale.getDefault())
                val nodeUrl = event.nodeUrl
                val eid = event.eid
                // Node API base URL for the event, resolved through a reflective lookup
                val baseUrl = try {
                    val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                    (ClassResolver.resolve(
                            (ViewConfiguration.getPressedStateDuration() shr 16) + 32,
                            (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar(),
                            if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1
                    ) as Class<*>)
                            .getMethod("AudioAttributesCompatParcelizer", String::class.java, String::class.java)
                            .invoke(null, nodeUrl, eid) as String?
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The rendered sourceUrl is appended to the base with no separator inserted
                // between them.
                url = baseUrl + getRenderedString(dataSource.sourceUrl)
                body = null
            }
            else -> throw IllegalStateException("Unknown ds type for: $docId - ${dataSource.sourceType}")
        }

        // The result depends on two choices: the method picks GET or POST handling, and the cache
        // flag picks between observing the database and making a single request.
        when (method) {
            "POST" -> {
                // A POST URL source has a null body, so it sends only what withDefaults adds to an
                // empty map.
                val dataMap = repository.withDefaults(body ?: emptyMap())

                if (cache) {
                    // The cache key combines the URL, a hash of the body and the event. Equal maps
                    // hash the same whatever their entry order, so they share one cached entry.
                    val bodyHash = dataMap.hashCode()
                    // The key falls back to an empty string when no event is active or appEIDPID
                    // is null.
                    val eventKey = if (repository.hasActiveEvent()) repository.activeEvent.appEIDPID ?: "" else ""
                    val typeReference = jacksonTypeRef<T>()
                    // mapNotNull skips missing entries, so nothing is emitted while no cached
                    // response exists. onStart sits after flowOn, so the refresh runs on the
                    // collector's context before observation begins.
                    return repository.database.getDao().observe(url, bodyHash, eventKey).distinctUntilChanged()
                            .mapNotNull { entry -> entry?.responseJson }
                            .map { json -> jacksonObjectMapper().readValue(json, typeReference) }
                            .flowOn(repository.ioDispatcher)
                            .onStart { repository.refresh(url, dataMap, headers, cache) }
                }

                val typeReference = jacksonTypeRef<T>()
                // On failure, catch reports the error and the flow completes without emitting.
                // This POST flow has no flowOn, so the request runs on the collector's dispatcher.
                return flow { emit(repository.request(url, dataMap, headers, cache, typeReference)) }
                        .catch { error -> repository.reportError(url, dataMap, error) }
            }
            "GET" -> {
                if (cache) {
                    val eventKey = if (repository.hasActiveEvent()) repository.activeEvent.appEIDPID ?: "" else ""
                    val typeReference = jacksonTypeRef<T>()
                    // GET has no body, so the body-hash part of the cache key is fixed at 0.
                    return repository.database.getDao().observe(url, 0, eventKey).distinctUntilChanged()
                            .mapNotNull { entry -> entry?.responseJson }
                            .map { json -> jacksonObjectMapper().readValue(json, typeReference) }
                            .flowOn(repository.ioDispatcher)
                            .onStart { repository.refresh(url, headers, cache) }
                }

                val typeReference = jacksonTypeRef<T>()
                return flow { emit(repository.request(url, headers, cache, typeReference)) }
                        .catch { error -> repository.reportError(url, error) }
                        .flowOn(repository.ioDispatcher)
            }
            else -> throw IllegalStateException("Unknown method type for: $docId")
        }
    }

    /** An enum source's data: its params, read as the given type. */
    fun <T> getEnumData(typeReference: TypeReference<T>): T = jacksonObjectMapper().convertValue(dataSource.params, typeReference)

    /**
     * Renders a Mustache template against renderValues; load uses it for jsPath and sourceUrl.
     */
    fun getRenderedString(value: String?): String {
        return MustacheHelper.execute(value, renderValues)
    }

    /**
     * Keys are rendered as well as values. If two keys render to the same string, the later one in
     * iteration order replaces the earlier.
     */
    val renderedHeaders: Map<String, String>
        get() {
            val headers = HashMap<String, String>()
            for ((key, value) in dataSource.sourceHeaders ?: emptyMap()) {
                headers[MustacheHelper.execute(key, renderValues)] = MustacheHelper.execute(value, renderValues)
            }
            return headers
        }

    /**
     * Null params render to an empty map.
     */
    val renderedParams: Map<String, Any>
        get() = MustacheHelper.renderMap(dataSource.params ?: emptyMap(), renderValues)

    /**
     * Load results are typed as Any and thrown away. catch {} swallows every error, and a cached
     * load stays collected for as long as the observed flow keeps running.
     */
    fun reload(cache: Boolean = true) {
        scope.launch {
            load<Any>(cache)
                .catch { }
                .collect()
        }
    }
}
