package o

import android.content.Context
import android.net.Uri
import java.io.File

/**
 * Writes a picked or recorded video into the app's directory for the upload. The video is copied
 * as it is (no re-encoding is available here), so the width and height are those it already has.
 */
object VideoFileWriter {
    @JvmStatic
    fun writeVideo(context: Context, uri: Uri, directory: String, filename: String, width: Int, height: Int): File? {
        val dir = File(directory)
        dir.mkdirs()
        val file = File(dir, filename)
        // The camera dialog hands over its recording as a plain path uri, which no content provider serves.
        val input = (if (uri.scheme == null) File(uri.path!!).inputStream() else context.contentResolver.openInputStream(uri)) ?: return null
        input.use { stream -> file.outputStream().use { stream.copyTo(it) } }
        return file
    }
}
