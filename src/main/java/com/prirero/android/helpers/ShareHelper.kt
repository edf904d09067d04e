/*
 * Shares text, links and images through the Android share chooser, turning image URLs into local
 * cached file URIs first. shareExternal and shareImage each launch a coroutine on the held scope,
 * and images go through cacheFileAndGetUri. That method downloads on the injected dispatcher,
 * writes the bytes to a cache file and returns its URI. Before the chooser opens,
 * grantUriPermissions gives read and write access on those URIs to every app that resolves the
 * chooser intent. The chooser is started only when the share-result feature flag is on.
 */
package com.prirero.android.helpers

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.fragment.app.Fragment
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.IOException
import okhttp3.Request
import app.ImageLoader
import o.CacheFileUtils
import o.DispatcherProvider
import common.ErrorReporter
import common.FeatureFlags
import o.Injection

class ShareHelper private constructor(
    val scope: CoroutineScope,
    private val dispatcher: CoroutineDispatcher
) {

    /**
     * The public constructor takes the shared scope from Injection and the IO dispatcher, so
     * callers never supply either.
     */
    constructor() : this(Injection.scope, DispatcherProvider.io())

    /**
     * Subdirectory name handed to CacheFileUtils.createCacheFile, so all shared files land in the
     * same cache folder.
     */
    private val cacheDirName = "cache_files"

    /**
     * Returns null instead of throwing: failures in the download block and in the outer block are
     * reported to ErrorReporter and turned into null.
     */
    suspend fun cacheFileAndGetUri(url: String, fileName: String?): Uri? {
        try {
            val rewritten = ImageLoader.resolveUrl(url, Injection.repository())

            // The blocking OkHttp execute call runs on the injected dispatcher, not on the
            // caller's context.
            val inputStream = withContext(dispatcher) {
                try {
                    val request = Request.Builder()
                        .url(rewritten)
                        .build()

                    val response = Injection.okHttpClient
                        .newCall(request)
                        .execute()
                    // A non-2xx response is closed and turned into an IOException, which the inner
                    // catch reports before yielding null.
                    if (!response.isSuccessful) {
                        response.close()
                        throw IOException("Unexpected HTTP status ${response.code}")
                    }
                    response.body?.byteStream()
                } catch (e: Exception) {
                    ErrorReporter.report(e)
                    null
                }
            }

            // abort if the source input stream could not be opened
            if (inputStream == null) {
                return null
            }

            val fallbackName = url.replace("/", "_")
            // Slashes and backslashes in the given name become underscores, and a bare "." or ".."
            // falls back to the URL-derived name.
            val safeName = when {
                fileName.isNullOrEmpty() -> fallbackName
                else -> fileName.replace("/", "_").replace("\\", "_")
            }.let { name ->
                if (name == "." || name == "..") fallbackName else name
            }

            // cache the content into a file and get the uri
            val file = CacheFileUtils.createCacheFile(
                inputStream,
                cacheDirName,
                safeName
            )
            return CacheFileUtils.getUriForFile(file)
        } catch (e: Exception) {
            ErrorReporter.report(e)
            return null
        }
    }

    /**
     * Helper method for conducting native sharing of data objects.
     * Images from network urls are cached locally and transformed to uris.
     *
     * @param fragment The fragment that calls the share operation
     * @param params Paramaters containing title and data to share
     */
    fun shareExternal(
        fragment: Fragment,
        params: Map<String, Any?>
    ) {
        scope.launch {
            val title = params["title"]?.toString() ?: ""

            // A null payload gives an empty list, a List is used as is, and any other single value
            // is wrapped in a one-element list.
            val items: List<*> = when (val dataItem = params["data"]) {
                null -> emptyList<Any?>()
                is List<*> -> dataItem
                else -> listOf(dataItem)
            }

            // Only two or more items switch to ACTION_SEND_MULTIPLE. One item, or none, keeps
            // ACTION_SEND.
            val intentAction = if (items.size > 1) {
                Intent.ACTION_SEND_MULTIPLE
            } else {
                Intent.ACTION_SEND
            }

            val intent = Intent(intentAction)

            val text = StringBuilder()
            val uris = ArrayList<Uri>()
            val mimeTypes = HashSet<String>()

            items.forEach {
                // Each item must be a map. Any other value fails this cast, which ends the
                // coroutine before a chooser is created.
                val item = SharedItem(it as Map<String, Any?>)

                when (item.itemType) {
                    SharedItem.Type.TEXT -> {
                        text.append(item.content).append("\n")
                    }
                    SharedItem.Type.URL -> {
                        val itemContent = item.content

                        // image urls are shared as cached files
                        if (itemContent.endsWith(".jpg") || itemContent.endsWith(".png") || itemContent.endsWith(".jpeg")) {
                            cacheFileAndGetUri(itemContent, item.filename)?.apply { uris.add(this) }
                        } else {
                            text.append(item.content).append("\n")
                        }
                    }
                    SharedItem.Type.IMAGE -> {
                        // cache the url content into a uri we can share
                        cacheFileAndGetUri(item.content, item.filename)?.apply {
                            uris.add(this)
                        }
                    }
                    else -> {
                        // We don't support this type
                    }
                }

                // The MIME type is collected even when the item's type is unknown or its download
                // returned no URI.
                if (item.mimeType.isNotEmpty()) {
                    mimeTypes.add(item.mimeType)
                }
            }

            if (text.isNotEmpty()) {
                intent.putExtra(Intent.EXTRA_TEXT, text.toString())
            }

            if (uris.isNotEmpty()) {
                // ACTION_SEND takes one stream extra, so only the first URI is attached there.
                // ACTION_SEND_MULTIPLE gets the whole list.
                if (intentAction == Intent.ACTION_SEND) {
                    intent.putExtra(Intent.EXTRA_STREAM, uris[0])
                } else {
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
                }
                // Important for getting file access from the sharing
                intent.flags = CacheFileUtils.grantFlags()
            }

            if (mimeTypes.size > 1) {
                intent.type = "*/*"
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes.toTypedArray())
            } else {
                intent.type = mimeTypes.firstOrNull() ?: "*/*"
            }

            val picker = Intent.createChooser(intent, title)

            /*
             * Permission for using FileProvider uris is not automatically
             * granted by just setting the intent flags, but we have to
             * iterate and grant each resolved component individually.
             */
            grantUriPermissions(fragment, picker, uris)

            if (FeatureFlags.shareResultEnabled()) {
                // request code of the share chooser result
                fragment.activity?.startActivityForResult(picker, 27083)
            }
        }
    }

    /**
     * shareText serves as the cache file name, the subject, the body text and the chooser title.
     * If caching returns null, nothing is shared.
     */
    fun shareImage(url: String, shareText: String, sourceFragment: Fragment) {
        scope.launch {
            cacheFileAndGetUri(url, shareText)?.also { uri ->
                val intent = Intent(Intent.ACTION_SEND).apply {
                    type = "image/*"
                    putExtra(Intent.EXTRA_SUBJECT, shareText)
                    putExtra(Intent.EXTRA_TEXT, shareText)
                    putExtra(Intent.EXTRA_STREAM, uri)
                    flags = CacheFileUtils.grantFlags()
                }

                val picker = Intent.createChooser(intent, shareText)

                grantUriPermissions(sourceFragment, picker, listOf(uri))

                if (FeatureFlags.shareResultEnabled()) {
                    // request code of the share chooser result
                    sourceFragment.activity?.startActivityForResult(picker, 27083)
                }
            }
        }
    }

    companion object {
        /**
         * Permission for using FileProvider or content uris is not automatically
         * granted by just setting the intent flags, but we have to
         * iterate and grant each resolved component individually.
         *
         * Read write permissions are granted in this method.
         */
        @JvmStatic
        fun grantUriPermissions(
            fragment: Fragment,
            intent: Intent,
            uris: List<Uri>?
        ) {
            // A fragment that is detached from a context makes this a silent no-op.
            val context = fragment.context ?: return
            val pm = context.packageManager ?: return

            // Each resolved activity's package gets read and write permission on every URI. A null
            // URI list grants nothing.
            pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)?.forEach {
                val packageName = it.activityInfo.packageName
                uris.orEmpty().forEach { uri ->
                    context.grantUriPermission(
                        packageName,
                        uri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    )
                }
            }
        }
    }

    /*
     * Reports coroutine failures to the error reporter.
     */
    class ExceptionHandler(key: CoroutineExceptionHandler.Key) :
        AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            ErrorReporter.report(exception)
        }
    }

    /**
     * Reads one share entry from a map, turning missing or null values into empty strings.
     */
    class SharedItem(params: Map<String, Any?>) {
        val type: String
        val mimeType: String
        val content: String
        val filename: String
        val itemType: Type

        // filter out possible nulls in data (expecting String)
        private fun stringOf(any: Any?): String {
            return any?.toString() ?: ""
        }

        init {
            type = stringOf(params["type"])
            mimeType = stringOf(params["mime_type"])
            content = stringOf(params["content"])
            // Gives the same result as stringOf: a missing filename becomes "", and
            // cacheFileAndGetUri then falls back to the URL-derived name.
            filename = params["filename"]?.toString() ?: ""
            itemType = Type.fromValue(stringOf(params["type"]))
        }

        enum class Type private constructor(private val value: String) {
            TEXT("text"), URL("url"), IMAGE("image"), UNKNOWN("");

            companion object {
                /**
                 * Matching ignores case, so "Image" gives IMAGE. An empty string matches UNKNOWN's
                 * own value, and any other unmatched text also returns UNKNOWN.
                 */
                fun fromValue(text: String): Type {
                    for (type in values()) {
                        if (type.value.equals(text, true)) {
                            return type
                        }
                    }
                    return UNKNOWN
                }
            }
        }
    }
}
