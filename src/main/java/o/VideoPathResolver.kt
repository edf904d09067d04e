package o

import android.content.Context
import android.net.Uri
import android.provider.MediaStore

/** The file path of a picked video: a file uri's own path, or the media store's data column (empty when unknown). */
object VideoPathResolver {
    @JvmStatic
    fun resolvePath(context: Context, uri: Uri): String {
        if ("file" == uri.scheme) return uri.path ?: ""
        context.contentResolver.query(uri, arrayOf(MediaStore.Video.Media.DATA), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) return cursor.getString(0) ?: ""
        }
        return ""
    }
}
