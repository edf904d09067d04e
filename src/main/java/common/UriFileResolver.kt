package common

import android.content.Context
import android.net.Uri
import java.io.File

/**
 * The file path of a picked image or video: a file uri gives its path; a content uri is copied to
 * the app's cache first.
 */
object UriFileResolver {

    @JvmStatic
    fun resolve(context: Context, uri: Uri): String {
        if (uri.scheme == null || uri.scheme == "file") {
            return uri.path ?: uri.toString()
        }
        val target = File(context.cacheDir, "upload-" + System.currentTimeMillis() + "-" + (uri.lastPathSegment ?: "file").substringAfterLast('/'))
        context.contentResolver.openInputStream(uri).use { input ->
            requireNotNull(input) { "Cannot read $uri" }
            target.outputStream().use { input.copyTo(it) }
        }
        return target.absolutePath
    }
}
