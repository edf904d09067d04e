/*
 * Builds a ViewFlipper row of images from a data source. bindTitles loads a list of maps, either
 * from an inline enum source or by GET/POST request with a database cache fallback, then renders
 * the "images" mustache template into image URLs. findPages pairs the first row's "images" keys
 * with those URLs and "on_tap" maps into the shared pages map, and bindTitles turns each page into
 * an ImageView. A tap looks its page up by key at tap time and sends one local broadcast per nav
 * event spec.
 */
package app

import common.ErrorReporter
import android.content.Intent
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ViewFlipper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.api.NodeUrls
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.models.DataSource
import com.prirero.android.models.navdoc.RowNavDoc
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.android.utils.RenderValues
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.singleOrNull
import kotlinx.coroutines.launch
import o.App
import o.BaseRowInflater
import o.DeviceUtils
import o.Injection
import o.PrireRoRepository

@Deprecated("")
class ImageFlipperInflater :
    BaseRowInflater<BaseRowInflater.RowHolder, BaseRowInfo>() {

    /**
     * Keyed by the entries of the "images" list; LinkedHashMap keeps insertion order, so views are
     * added in source order, and a repeated key overwrites its page but keeps its first position.
     */
    private val pages: MutableMap<String, Page> = LinkedHashMap()
    /**
     * Taken from the holder on each bind; the cast throws unless the row's itemView is a
     * ViewFlipper.
     */
    private var flipper: ViewFlipper? = null

    override fun bindTitles(viewHolder: BaseRowInflater.RowHolder?, data: BaseRowInfo?) {
        super.bindTitles(viewHolder, data)
        viewHolder!!
        data!!

        flipper = viewHolder.itemView as ViewFlipper

        // The views are built on the main thread; the requests run on their own dispatchers.
        Injection.scope.launch(Dispatchers.Main) {
            // Without a source loader the launch ends early and the flipper keeps whatever views
            // it already had.
            val navDoc = navDoc!!
            val sourceLoader = navDoc.sourceLoader ?: return@launch

            // An enum source holds its rows inline, so they are converted directly on the loader's
            // dispatcher with no request.
            val contentFlow: Flow<List<Map<String, Any>>?> = if (DataSource.Type.Enum == sourceLoader.dataSource.sourceType) {
                val reference = object : TypeReference<List<Map<String, Any>>>() {}
                flow<List<Map<String, Any>>?> {
                    emit(ObjectMapperFactory.getObjectMapper().convertValue(sourceLoader.dataSource.source, reference))
                }.flowOn(sourceLoader.dispatcher)
            } else {
                // Until the repository's active event is set there is no node URL to call, so
                // nothing is loaded.
                val activeEvent = sourceLoader.repository.activeEventOrNull() ?: return@launch

                val headers = sourceLoader.renderedHeaders
                val method: String
                val url: String
                val params: Map<String, Any>?

                when (sourceLoader.dataSource.sourceType) {
                    DataSource.Type.JavaScript -> {
                        // JavaScript sources are always sent as POST with the rendered params.
                        url = NodeUrls.RemoteActionCompatParcelizer(
                            activeEvent.nodeUrl,
                            activeEvent.eid,
                            sourceLoader.getRenderedString(sourceLoader.dataSource.jsPath))
                        params = sourceLoader.renderedParams
                        method = "POST"
                    }
                    DataSource.Type.URL -> {
                        // A missing method becomes an empty string, which matches neither GET nor
                        // POST below and reaches the throw.
                        method = sourceLoader.dataSource.method?.uppercase() ?: ""
                        url = NodeUrls.AudioAttributesCompatParcelizer(activeEvent.nodeUrl, activeEvent.eid) +
                            sourceLoader.getRenderedString(sourceLoader.dataSource.sourceUrl)
                        params = null
                    }
                    else -> throw IllegalStateException("Unknown ds type for: ${sourceLoader.docId} - ${sourceLoader.dataSource.sourceType}")
                }

                if (method == "GET") {
                    val repository = sourceLoader.repository
                    val reference = object : TypeReference<List<Map<String, Any>>>() {}
                    flow<List<Map<String, Any>>?> {
                        val response = repository.request(url, headers, false, object : TypeReference<Any?>() {})
                        emit(ObjectMapperFactory.getObjectMapper().convertValue(response, reference))
                    }.catch {
                        // On failure, fall back to the cached response for this url
                        val event = repository.activeEventOrNull()
                        // Cache rows are keyed by url, a params hash (0 for GET) and the event's
                        // appEIDPID, with an empty string when there is no event or id.
                        val appEIDPID = if (event != null) event.appEIDPID ?: "" else ""
                        val cacheReference = object : TypeReference<List<Map<String, Any>>>() {}
                        // singleOrNull yields null when the observed flow emits no cached row, so
                        // the fallback then emits null.
                        val cached = repository.database.getDao().observe(url, 0, appEIDPID)
                            .mapNotNull { it?.responseJson }
                            .map { ObjectMapperFactory.getObjectMapper().readValue(it, cacheReference) }
                            .flowOn(repository.ioDispatcher)
                            .singleOrNull()
                        emit(cached)
                    }.flowOn(repository.ioDispatcher)
                } else if (method == "POST") {
                    val repository = sourceLoader.repository
                    val allParams = repository.withDefaults(params ?: mapOf())
                    val reference = object : TypeReference<List<Map<String, Any>>>() {}
                    flow<List<Map<String, Any>>?> {
                        val response = repository.request(url, allParams, headers, false, object : TypeReference<Any?>() {})
                        emit(ObjectMapperFactory.getObjectMapper().convertValue(response, reference))
                    }.catch {
                        // On failure, fall back to the cached response for this url and these params
                        val paramsHash = allParams.hashCode()
                        val event = repository.activeEventOrNull()
                        val appEIDPID = if (event != null) event.appEIDPID ?: "" else ""
                        val cacheReference = object : TypeReference<List<Map<String, Any>>>() {}
                        val cached = repository.database.getDao().observe(url, paramsHash, appEIDPID)
                            .mapNotNull { it?.responseJson }
                            .map { ObjectMapperFactory.getObjectMapper().readValue(it, cacheReference) }
                            .flowOn(repository.ioDispatcher)
                            .singleOrNull()
                        emit(cached)
                    }
                } else {
                    throw IllegalStateException("Unknown method type for: ${sourceLoader.docId}")
                }
            }

            // Any error is reported and swallowed; singleOrNull then gives null and the views are
            // left unchanged.
            val result =
                contentFlow
                    .catch { e -> ErrorReporter.report(e) }
                    .singleOrNull()

            if (result != null) {
                // Only the first map of the response is read.
                val rows = result[0]
                val mustaches = navDoc.mustacheTemplates
                val context = data.rawData

                val images = if (rows["images"] is List<*>) rows["images"] as List<*> else null
                // rawData is mutated so the "images" template below renders against the fetched
                // list.
                context["images"] = images

                // The rendered template must parse as a JSON array of strings, each one an image
                // URL in the same order as the keys.
                val renderedImages = MustacheHelper.render(mustaches["images"] as String?, data.rawData)
                val stringUrls = ObjectMapperFactory.getObjectMapper()
                    .readValue(renderedImages, object : TypeReference<List<String>>() {})

                // Pages and views are cleared before rebuilding so a repeated bind does not stack
                // old images.
                pages.clear()
                flipper!!.removeAllViews()
                findPages(images, stringUrls, rows)

                // For example, rowHeight 0 leads to MATCH_PARENT below, while 120 gives the dp
                // value of 120 converted to pixels.
                val rowHeight = DeviceUtils.dpToPx((navDoc as RowNavDoc).rowHeight).toInt()

                // A non-positive row height fills the parent
                val params = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    if (rowHeight > 0) rowHeight else ViewGroup.LayoutParams.MATCH_PARENT)
                for (key in pages.keys) {
                    val page = pages[key]!!
                    if (page.image != null) {
                        val imgView = ImageView(viewHolder.itemView.context)
                        imgView.layoutParams =
                            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT)

                        val image = page.image!!

                        // The image URL from the page is bound into the new view.
                        bindImage(image, imgView, data, "")

                        flipper!!.addView(imgView, params)
                        if (page.onTap != null) {
                            // The key goes in the tag so the listener reads the page from pages
                            // when tapped, not a copy captured now.
                            imgView.tag = key
                            imgView.setOnClickListener { v ->
                                val key1 = v.tag as String
                                val page1 = pages[key1]
                                if (page1?.onTap != null) {
                                    // Each spec target is rendered with the tapped page's on_tap
                                    // values and sent as its own broadcast.
                                    val valuesMap = RenderValues(page1.onTap)
                                    for (spec in navDoc.navEventSpecs) {
                                        val target = MustacheHelper.render(spec.target, valuesMap)

                                        val intent = Intent(
                                            "com.prirero.android.EXECUTE_PRIRERO_FUNCTION")
                                        intent.putExtra("target", target)

                                        LocalBroadcastManager.getInstance(App.instance).sendBroadcast(intent)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // Reads the lateinit active event without throwing while it has not been set yet
    private fun PrireRoRepository.activeEventOrNull(): PrireRoEvent? =
        try {
            // activeEvent is read directly; an uninitialized lateinit throws, which is turned into
            // null.
            activeEvent
        } catch (e: UninitializedPropertyAccessException) {
            null
        }

    /**
     * Pairs keys, URLs and tap maps by index. For example, keys [a, b, c], URLs [u1, u2] and
     * on_tap [t1] give a to u1 with t1 and b to u2 with no tap, while c has no URL and gets no
     * page.
     */
    private fun findPages(
        keyList: List<*>?,
        stringUrls: List<String>?,
        data: Map<String, Any>) {
        if (keyList == null || stringUrls == null) {
            return
        }

        // The cast is unchecked, so a non-map element only fails later when read as a map.
        val onTaps = data["on_tap"] as List<Map<String, Any>>?

        var i = 0
        while (i < keyList.size) {
            val page = Page()
            if (i < stringUrls.size) {
                page.image = stringUrls[i]
            }

            if (onTaps != null && i < onTaps.size) {
                page.onTap = onTaps[i]
            }

            // Pages without an image are never stored, so every stored page has an image.
            if (page.image != null) {
                pages[keyList[i] as String] = page
            }
            i++
        }
    }

    /**
     * One flipper entry: the image URL and the optional values its tap renders into targets.
     */
    inner class Page {
        var image: String? = null
        var onTap: Map<String, Any>? = null
    }

    /**
     * run passes the stored target and argument to DeferredCalls.call.
     */
    class Runner(private val target: CallTarget, private val argument: CallArgument) : Runnable {
        override fun run() {
            DeferredCalls.call(this.target, this.argument)
        }
    }

}
