package util

import android.content.Context
import android.net.Uri
import java.io.File

/** Copies picked media into the app's cache, so it can be read after the picker's grant ends. */
class FileCopier private constructor() {

    /** Copies the uri's content to a cache file named after its last segment; gives the copy's uri. */
    fun copyToCache(context: Context, uri: Uri): String {
        val file = File(context.cacheDir, uri.lastPathSegment?.substringAfterLast('/') ?: "attachment")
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
