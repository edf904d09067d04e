package o

import android.content.Context
import android.net.Uri
import android.provider.MediaStore

/** The file path of a picked or recorded video: a file or path uri's own path, or the media store's data column (empty when unknown). */
object VideoPathResolver {
    @JvmStatic
    fun resolvePath(context: Context, uri: Uri): String {
        if (uri.scheme == null || "file" == uri.scheme) return uri.path ?: ""
        context.contentResolver.query(uri, arrayOf(MediaStore.Video.Media.DATA), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) return cursor.getString(0) ?: ""
        }
        return ""
    }
}
