/*
 * Resolves a document's location and then, on a background dispatcher, finds or downloads the
 * document into a local file and posts that file, or null, to result. The init block runs once per
 * loader. It reads the repository's active event and decides whether the stored location must be
 * rebuilt from event data or used as is. When a location results, it launches one coroutine that
 * picks a cache path and either reuses an existing file or streams the HTTP body into that path.
 * Uncaught failures in that coroutine go to ExceptionLogger.
 */
package app

import o.App
import android.content.Context
import android.os.Environment
import android.view.ViewConfiguration
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.prirero.android.models.enums.UriScheme
import com.prirero.android.models.navdoc.DocumentNavDoc
import com.prirero.android.utils.RenderValues
import java.io.File
import java.io.InputStream
import java.net.URI
import java.util.UUID
import kotlin.math.sign
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import o.BooleanState
import o.CacheFileUtils
import o.ClassResolver
import common.ErrorReporter
import o.Injection
import okhttp3.Request
import okio.buffer
import okio.sink
import okio.source

class DocumentLoader(
    val navDocument: DocumentNavDoc,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : ViewModel() {

    /**
     * Ignores modelClass and always builds a DocumentLoader with the default IO dispatcher, so it
     * only suits requests for DocumentLoader.
     */
    class Factory(
        private val navDoc: DocumentNavDoc
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return DocumentLoader(navDoc) as T
        }
    }

    companion object {
        fun openStream(url: String): InputStream? = fetchStream(url)

        /**
         * Runs the request synchronously and blocks the calling thread. Whoever receives the
         * stream must close it.
         */
        private fun fetchStream(url: String): InputStream? {
            return try {
                val request = Request.Builder().url(url).build()
                // Only a successful HTTP status yields a body stream; error statuses produce null,
                // and exceptions produce null after being reported.
                val response = Injection.okHttpClient.newCall(request).execute()
                if (!response.isSuccessful) {
                    response.close()
                    null
                } else response.body?.byteStream()
            } catch (e: Exception) {
                ErrorReporter.report(e)
                null
            }
        }

        /**
         * Turns whitespace, dots, slashes, backslashes and dash punctuation into underscores
         * before adding the extension. For example, "Q3 report/v1.2" becomes "Q3_report_v1_2.pdf".
         * An empty title falls back to a fixed name.
         */
        fun fileNameFor(title: String): String =
            if (title.isEmpty()) "pdf_file.pdf"
            else Regex("[\\s./\\\\\\p{Pd}]").replace(title, "_") + ".pdf"
    }

    /**
     * Gets at most one post from the load coroutine. Nothing is posted when the document has no
     * location, the rebuild yields null, or the coroutine fails.
     */
    val result: BooleanState<File?> = BooleanState<File?>()

    init {
        // The active event is read only once, at construction, so later event changes do not
        // affect this loader.
        Injection.repository()
            .activeEvent
            .let { event ->
                val docLocation = navDocument.docLocation?.let { location ->
                    val containsPrireRoUrl = location.contains(event.nodeUrl)
                    val containsApi = location.contains("/api/")
                    val hasHttpScheme = location.contains("https://") || location.contains("http://")
                    if ((containsPrireRoUrl || !hasHttpScheme) && (!containsApi || !hasHttpScheme)) {
                        // Rebuild the location from the node URL, the event id and the first and last path segments
                        val fragments = location.split("/")
                        val nodeUrl = event.nodeUrl
                        val eventId = event.eid
                        val firstFragment = fragments.firstOrNull() ?: ""
                        val lastFragment = fragments.lastOrNull() ?: ""
                        try {
                            val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                            (ClassResolver.resolve(
                                33 - globalActionKeyTimeout.sign,
                                (ViewConfiguration.getTouchSlop() shr 8).toChar(),
                                ViewConfiguration.getKeyRepeatTimeout() shr 16
                            ) as Class<*>)
                                .getMethod(
                                    "AudioAttributesCompatParcelizer",
                                    String::class.java,
                                    String::class.java,
                                    String::class.java,
                                    String::class.java
                                )
                                .invoke(null, nodeUrl, eventId, firstFragment, lastFragment) as String?
                        } catch (e: Throwable) {
                            // Reflective failures arrive wrapped, so the underlying cause is
                            // rethrown. Nothing here catches it, so it escapes the loader's
                            // construction.
                            throw e.cause ?: e
                        }
                    } else {
                        location
                    }
                }

                // When the location is null, no coroutine starts and result is never posted.
                docLocation?.let { localDocLocation ->
                    val handler = ExceptionLogger(CoroutineExceptionHandler)
                    viewModelScope.launch(handler + dispatcher) {
                        val context = App.instance as Context
                        val cacheDirectory =
                            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED)
                                context.externalCacheDir
                            else context.cacheDir

                        // The scheme is taken from the rendered original docLocation, while the
                        // download below renders the possibly rebuilt localDocLocation.
                        val normalisedLocation =
                            MustacheHelper.render(navDocument.docLocation, RenderValues())

                        val localFile: File? =
                            when (UriScheme.fromUriString(normalisedLocation)) {
                                UriScheme.FILE -> File(URI(normalisedLocation))
                                // Non-file locations are cached under their title in a folder named
                                // after their location, so documents sharing a title keep apart.
                                UriScheme.HTTP, UriScheme.HTTPS, UriScheme.UNDEFINED ->
                                    File(cacheDirectory, UUID.nameUUIDFromBytes(localDocLocation.toByteArray()).toString())
                                        .apply { mkdirs() }
                                        .let { File(it, fileNameFor(navDocument.title)) }
                            }

                        result.post(localFile?.let {
                            // A cached file is reused unless isNoCache is set. Otherwise the body
                            // is downloaded over it. If the download fails, null is posted even
                            // when an older file exists.
                            if (it.exists() && !navDocument.isNoCache) {
                                CacheFileUtils.checkReadable(it)
                                it
                            } else {
                                // use closes the input stream after writing, and the sink is
                                // closed by its own use block.
                                openStream(MustacheHelper.render(localDocLocation, RenderValues()))?.use { inputStream ->
                                    it.sink().buffer().use { bufferedSink ->
                                        bufferedSink.writeAll(inputStream.source())
                                        bufferedSink.flush()
                                    }
                                    CacheFileUtils.checkReadable(it)
                                    it
                                }
                            }
                        })
                    }
                }
            }
    }
}
