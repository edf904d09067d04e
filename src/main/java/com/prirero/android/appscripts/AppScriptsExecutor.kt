/*
 * Runs remote app scripts for the active event and dispatches the events that their responses
 * carry. Each executeAppScript call launches executeAppScriptFlow in the injected scope. That flow
 * builds the script URL from the active event's nodeUrl and eid, then posts the params either as
 * JSON or as a multipart media upload. Every successful response passes through handleEvents
 * before its "response" field is decoded into the caller's type. handleEvents forwards events to
 * AppEvents, merging several "steps" events into one, and turns "openDocument" events into further
 * script calls. The onLoad, onShow and onHide entry points fetch an event URL and feed each map in
 * the reply to handleEvents.
 */
package com.prirero.android.appscripts

import o.App
import android.content.Context
import android.net.Uri
import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.utils.ObjectMapperFactory
import common.AppEvents
import o.AppLogger
import o.PrireRoRepository
import kotlinx.coroutines.Dispatchers
import o.Injection
import o.ClassResolver
import common.UriFileResolver
import java.net.URLConnection
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.MultipartBody.Part
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * scope hosts the fire-and-forget launches, while dispatcher is where the script flow and params
 * serialization run, Dispatchers.IO unless injected otherwise.
 */
class AppScriptsExecutor(
    val scope: CoroutineScope = Injection.scope,
    val dispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    /** The current start's repository (each start opens its own, see Injection.init). */
    val repository: PrireRoRepository get() = Injection.repository()

    /**
     * Execute appScript given all the required info
     * @param jsSourceName: JS path or URL of the remote loaded appScript
     * @param params: Map of String:Any Json serializable params
     * @param errorCallback: Optional callback executed when the AppScript fails to execute
     */
    fun executeAppScript(
        jsSourceName: String,
        params: Map<String, Any?> = emptyMap(),
        errorCallback: ((Throwable) -> Unit)? = null
    ) {
        // Returns at once; the script runs in scope, and collect() with no action only drives the
        // flow so that handleEvents runs, discarding the decoded result.
        scope.launch {
            // The cast only relabels the map's type, so null values in params stay in it
            // unchanged.
            @Suppress("UNCHECKED_CAST")
            executeAppScriptFlow<Any?>(AppScriptInfo(jsSourceName, params as Map<String, Any>))
                .catch { e ->
                    AppLogger.report(e)
                    // Failures from URL building, the network or decoding all arrive here: they
                    // are reported first, then handed to the optional callback.
                    errorCallback?.invoke(e)
                }
                .collect()
        }
    }

    /**
     * Kept as a separate overload so callers can pass only the AppScriptInfo without naming the
     * callback.
     */
    fun executeAppScript(appScriptInfo: AppScriptInfo) {
        executeAppScript(appScriptInfo, null)
    }

    /**
     * Execute appScript given the [AppScriptInfo] info
     * @param appScriptInfo: AppScriptInfo containing the required info to call the AppScript
     * @param errorCallback: Optional callback executed when the AppScript fails to execute
     */
    fun executeAppScript(
        appScriptInfo: AppScriptInfo,
        errorCallback: ((Throwable) -> Unit)? = null
    ) {
        scope.launch {
            // Same error handling as the string overload, but the caller supplies postType,
            // listParams and path directly.
            executeAppScriptFlow<Any?>(appScriptInfo)
                .catch { e ->
                    AppLogger.report(e)
                    errorCallback?.invoke(e)
                }
                .collect()
        }
    }

    /**
     * Execute appScript given the [AppScriptInfo] info and returns a Flow<T>
     * @param appScriptInfo: AppScriptInfo containing the required info to call the AppScript
     */
    inline fun <reified T> executeAppScriptFlow(appScriptInfo: AppScriptInfo): Flow<T> {
        // Built inside the inline reified function so Jackson receives the concrete T, for example
        // List<String>, instead of an erased type.
        val typeReference = object : TypeReference<T>() {}
        return flow {
            // Read inside the flow builder, so each collection uses whichever event is active at
            // that moment rather than when the flow was created.
            val activeEvent = Injection.repository().activeEvent
            val nodeUrl = activeEvent.nodeUrl
            val eid = activeEvent.eid

            // A path of "openDocument", as sent by handleEvents, becomes "actions/open-document"
            // before the URL is built.
            val path = fixOpenDocumentPath(appScriptInfo.path)
            // A static method found reflectively on the class from ClassResolver builds the URL
            // from nodeUrl, eid and the fixed path.
            val appscriptURL = try {
                (ClassResolver.resolve(32, '\u0000', 0) as Class<*>).getMethod("RemoteActionCompatParcelizer", String::class.java, String::class.java, String::class.java).invoke(null, nodeUrl, eid, path) as String
            } catch (e: Throwable) {
                // Rethrow the reflective call's own failure
                throw e.cause ?: e
            }
            // Missing params become an empty map, so the JSON body is "{}" rather than null.
            val params = appScriptInfo.params ?: emptyMap()

            // Only the two multipart post types upload files; every other type posts JSON, and
            // listParams takes priority over params when present.
            val result = when (appScriptInfo.postType) {
                AppScriptInfo.AppScriptInfoPostType.MULTIPART_FEED_POST, AppScriptInfo.AppScriptInfoPostType.MULTIPART_NOTES_POST -> {
                    val appScriptParams = if (appScriptInfo.postType == AppScriptInfo.AppScriptInfoPostType.MULTIPART_FEED_POST) {
                        postFeedImageOrVideoMultipart(params)
                    } else {
                        postNoteImagesMultipart(params)
                    }

                    // The upload runs on the repository's own IO dispatcher, even though the whole
                    // upstream is already shifted to dispatcher by flowOn.
                    withContext(repository.ioDispatcher) {
                        repository.uploadMultipart(
                            appscriptURL,
                            appScriptParams.first,
                            appScriptParams.second
                        )
                    }
                }
                else -> repository.postAppScript(appscriptURL, appScriptInfo.listParams ?: params)
            }

            // A success emits the raw response map; an error becomes an exception that reaches the
            // catch in executeAppScript. Any other result type emits nothing.
            if (result is NetworkResult.Success) {
                emit(result.data as Map<String, Any?>)
            }
            if (result is NetworkResult.Error) {
                throw result.exception
            }
        }
            .onEach { handleEvents(it) }
            .mapNotNull { it["response"] }
            .map {
                // Runs on every response that has a "response" key, after handleEvents has already
                // seen the whole map; a response without that key emits nothing to the collector.
                repository.objectMapper.convertValue(it, typeReference)
            }.flowOn(dispatcher)
    }

    /**
     * Returns the JSON "params" part together with the media parts. _media_meta must be present,
     * otherwise the cast throws.
     */
    suspend fun postFeedImageOrVideoMultipart(appScriptParams: Map<String, Any?>): Pair<Part, List<Part>> {
        // toMutableMap copies only the top level, so nested maps such as _media_meta are still
        // shared with the caller's params.
        val mediaParams = appScriptParams.toMutableMap()
        val mediaMetadata = (appScriptParams["_media_meta"] as MutableMap<String, Any>)
        val imageParts = mutableListOf<Part>()

        // Without "data" no file part is added, and only the params part is sent.
        if (mediaMetadata.containsKey("data")) {
            // Does not accept multiple images yet
            val filePath = mediaMetadata["data"] as String
            val imageFile = java.io.File(filePath)

            // Use fileNameMap to obtain the MIME type; it only looks at the file extension.
            val contentType = URLConnection.getFileNameMap().getContentTypeFor(filePath) ?: "application/octet-stream"

            if (contentType.startsWith("video")) {
                // The thumbnail metadata moves to the top-level _thumbnail_meta key and is removed
                // from _media_meta, so the serialized params carry it exactly once.
                mediaParams["_thumbnail_meta"] = mediaMetadata["thumbnail"] as Map<String, Any>
                mediaMetadata.remove("thumbnail")

                // Process the video
                val body = imageFile.asRequestBody(contentType.toMediaType())
                imageParts.add(Part.createFormData("media", imageFile.name, body))

                // Process the thumbnail
                val thumbnail = mediaParams["_thumbnail_meta"] as Map<String, Any>
                val thumbnailFile = java.io.File(thumbnail["data"] as String)
                // The thumbnail is always labelled image/jpeg, whatever its file extension.
                val bodyThumbnail = thumbnailFile.asRequestBody("image/jpeg".toMediaType())
                imageParts.add(Part.createFormData("thumbnail", thumbnailFile.name, bodyThumbnail))
            } else {
                // Process the image
                val body = imageFile.asRequestBody(contentType.toMediaType())
                // Images and videos both use the form field "media", so the server tells them
                // apart by content type or by the thumbnail part.
                imageParts.add(Part.createFormData("media", imageFile.name, body))
            }
        }

        val multipart = convertParamsToPart(mediaParams)

        return Pair(multipart, imageParts)
    }

    /**
     * Expects params["note"]["rich_text_body"] to be a list of block maps. If either is missing,
     * imagesRawList is null and the !! below throws.
     */
    suspend fun postNoteImagesMultipart(appScriptParams: Map<String, Any?>): Pair<Part, List<Part>> {
        // Clone the params because we will modify them
        val noteParams = appScriptParams.toMutableMap()

        // This nested map is shared with noteParams, so the edits below to image blocks show up in
        // the serialized params.
        val rtbParams = appScriptParams["note"] as MutableMap<String, Any>?
        val richTextBody = rtbParams
            ?.get("rich_text_body") as List<MutableMap<String, Any>>?

        val imagesRawList = richTextBody?.filter { it["type"] == "image" }
        val imageParts = mutableListOf<Part>()

        // Each image block is either a new upload, which has image_data, or an already uploaded
        // image, which has only a url.
        imagesRawList!!.forEach { image ->
            val imageData = image["image_data"] as Map<String, Any>?
            imageData?.let {// Upload of one image
                // A timestamp of 1700 gives the part name "media-1700". The block's media_key ties
                // it to that part, and two images with the same timestamp would share one name.
                val imageKey = "media-" + image["timestamp"]
                image["media_key"] = imageKey
                image["content_type"] = imageData["content_type"] as String

                // The data field holds a URI string that UriFileResolver turns into a local file
                // path through the app context.
                val imageFile = java.io.File(UriFileResolver.resolve(App.instance as Context, Uri.parse(imageData["data"] as String?)))
                val imageType = imageData["content_type"] as String?
                val body = imageFile.asRequestBody(imageType?.toMediaType())

                // Removing image_data keeps local file details out of the JSON params; the file
                // travels only as its own part.
                image.remove("image_data")
                imageParts.add(Part.createFormData(imageKey, imageFile.name, body))
            } ?: run { // Re-upload of one image
                // Extract id
                val url = image["url"] as String
                // Empty segments are dropped, so a url of "img123/large" gives id "img123".
                val id = url.split("/").filter { str -> str.isNotEmpty() }
                image["id"] = id[0]
            }
        }

        // Serialized after the loop so every block already carries its media_key, content_type or
        // id.
        val multipart = convertParamsToPart(noteParams)

        return Pair(multipart, imageParts)
    }

    /**
     * The whole map becomes one JSON string in a form field named "params", and serialization runs
     * on dispatcher.
     */
    suspend fun convertParamsToPart(appScriptParams: Map<String, Any?>): MultipartBody.Part {
        return withContext(dispatcher) {
            val noteParamsParsed = ObjectMapperFactory.getObjectMapper().writeValueAsString(appScriptParams)
            return@withContext MultipartBody.Part.createFormData("params", noteParamsParsed)
        }
    }

    /**
     * Execute custom actions based on the data received from the Event Data Request
     * @param responseJSON: Map with the last API request response
     */
    fun handleEvents(responseJSON: Map<String, Any?>) {
        try {
            // A response without an "events" list returns quietly. A value of another type throws
            // a ClassCastException, which the catch below logs.
            val events = responseJSON["events"] as List<HashMap<String, Any?>>? ?: return
            // Special case: merging "steps" actions
            val stepsEvents = events.filter { (it["method"] as? String ?: "") == "steps" }
            // For example, two "steps" events with params a and b and one "toast" event send one
            // merged steps event with list [a, b] first, then the toast.
            val hasMergedSteps = stepsEvents.takeIf { it.size > 1 } // got more than 1 "steps" event?
                ?.map { it["params"] as? Map<String, Any?> ?: emptyMap() }
                ?.filter { it.isNotEmpty() }
                ?.takeIf { it.size > 1 } // got more than 1 non-empty params? only if so, we should merge!
                ?.let {
                    AppLogger.log(it.toString())
                    // Sent before the loop, so the merged steps event always comes before every
                    // other event of this response.
                    AppEvents.send(mapOf("method" to "steps", "params" to mapOf("list" to it)))
                    true
                } ?: false

            for (event in events) {
                // Events without a string method fall to the else branch and are forwarded
                // unchanged.
                val method = event["method"] as? String ?: ""
                when (method) {
                    "openDocument" -> {
                        val params = event["params"] as? Map<String, Any?> ?: emptyMap()
                        // Starts a separate script run whose own response passes through
                        // handleEvents again, so openDocument results can nest further events.
                        executeAppScript(method, params)
                    }

                    // Skip sending merged steps, if proper case
                    "steps" -> if (!hasMergedSteps) AppEvents.send(event)
                    else -> AppEvents.send(event)
                }
            }
        } catch (e: Exception) {
            // Any failure while reading or dispatching is only logged, so events already sent stay
            // sent and the rest are dropped.
            AppLogger.logExceptionWithMessage(e, "AppscriptsExecutor - handleDataEvents")
        }
    }

    /**
     * Does nothing before an active event exists; a failure to build the URL is thrown to the
     * caller directly, not inside a coroutine.
     */
    fun executeOnLoadAppScripts() {
        if (!repository.isActiveEventInitialized()) return
        val activeEvent = repository.activeEvent
        val nodeUrl = activeEvent.nodeUrl
        val eid = activeEvent.eid

        val appScriptUrl = try {
            (ClassResolver.resolve(32, '\u0000', 0) as Class<*>).getMethod("AudioAttributesImplBaseParcelizer", String::class.java, String::class.java).invoke(null, nodeUrl, eid) as String
        } catch (e: Throwable) {
            // Method.invoke wraps the target's exception, so its cause is rethrown when present.
            throw e.cause ?: e
        }
        executeAppEventAppScripts(appScriptUrl)
    }

    fun executeOnShowAppScripts() {
        if (!repository.isActiveEventInitialized()) return
        val activeEvent = repository.activeEvent
        val nodeUrl = activeEvent.nodeUrl
        val eid = activeEvent.eid

        val appScriptUrl = try {
            (ClassResolver.resolve(32, '\u0000', 0) as Class<*>).getMethod("AudioAttributesImplApi26Parcelizer", String::class.java, String::class.java).invoke(null, nodeUrl, eid) as String
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        executeAppEventAppScripts(appScriptUrl)
    }

    fun executeOnHideAppScripts() {
        if (!repository.isActiveEventInitialized()) return
        val activeEvent = repository.activeEvent
        val nodeUrl = activeEvent.nodeUrl
        val eid = activeEvent.eid

        val appScriptUrl = try {
            (ClassResolver.resolve(32, '\u0000', 0) as Class<*>).getMethod("write", String::class.java, String::class.java).invoke(null, nodeUrl, eid) as String
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        executeAppEventAppScripts(appScriptUrl)
    }

    /**
     * Execute onLoad/onShow/onHide appScripts
     * @param url: String with the URL to the AppEvents API
     */
    private fun executeAppEventAppScripts(url: String) {
        scope.launch {
            // Adds platform, env, the default time zone id and a language tag such as "en-US" to
            // whatever query the URL already has.
            val fullUrl =
                Uri.parse(url).buildUpon()
                    .appendQueryParameter("platform", "android")
                    .appendQueryParameter("env", "native")
                    .appendQueryParameter("timezone", TimeZone.getDefault().id)
                    .appendQueryParameter("lang", Locale.getDefault().toLanguageTag())
                    .toString()

            // The reply is a map of maps, with each inner map handled as its own response. Values
            // that are not maps are skipped.
            val result = repository.fetchUrl(fullUrl)
            if (result is NetworkResult.Success) {
                (result.data as Map<String, Any?>).forEach {
                    (it.value as? Map<String, Any?>)?.let { responseJSON ->
                        handleEvents(responseJSON)
                    }
                }
            }
            if (result is NetworkResult.Error) {
                // Errors are only reported, since no callback exists for these lifecycle scripts.
                AppLogger.report(result.exception)
            }
        }
    }

    // Maps the legacy openDocument path to the actions route
    fun fixOpenDocumentPath(path: String): String = if (path == "openDocument") {
        "actions/open-document"
    } else {
        // Every other path is used unchanged.
        path
    }

    /**
     * Execute appScript given all the required info
     * @param jsSourceName: JS path or URL of the remote loaded appScript
     * @param params: Map of String:Any Json serializable params
     */
    fun executeAppScript(jsSourceName: String, params: Map<String, Any?>) {
        // Equivalent to passing no error callback: failures are still reported through AppLogger.
        executeAppScript(jsSourceName, params, null)
    }

    fun executeAppScript(jsSourceName: String) {
        // Runs the script with an empty params map and no callback.
        executeAppScript(jsSourceName, emptyMap(), null)
    }
}
