package util

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import java.io.File

/** Copies picked media into the app's cache, so it can be read after the picker's grant ends. */
class FileCopier private constructor() {

    /** Copies the uri's content to a cache file named after its last segment; gives the copy's uri. */
    fun copyToCache(context: Context, uri: Uri): String {
        val name = uri.lastPathSegment?.substringAfterLast('/') ?: "attachment"
        // A content uri's last segment is an id: the copy gets the extension of the uri's type, which
        // is what the upload reads its content type from.
        val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.contentResolver.getType(uri))
        val file = File(context.cacheDir, if (extension == null || name.contains('.')) name else "$name.$extension")
        context.contentResolver.openInputStream(uri)!!.use { input ->
            file.outputStream().use { input.copyTo(it) }
        }
        return Uri.fromFile(file).toString()
    }

    companion object {
        @JvmStatic
        val instance = FileCopier()
    }
}
