/*
 * Works on video URIs through the app context. It copies a video into the app's external movies
 * folder at the video's own dimensions, makes a thumbnail, and checks its duration against a
 * limit. Dimensions come from MediaMetadataRetriever metadata and are shared by saving and
 * thumbnailing.
 */
package o

import android.content.ContentResolver
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.util.Size

import java.io.File

object VideoHelper {
    /**
     * Every save uses the fixed name file.mp4 in EventApp/Videos; a null from the writer gives
     * null.
     */
    fun saveVideo(videoUri: Uri): String? {
        val context = App.instance
        val saveLocation = File(
            context.baseContext.getExternalFilesDir(Environment.DIRECTORY_MOVIES),
            "EventApp/Videos"
        )
        // A failure reading the metadata propagates from here to the caller.
        val size = getVideoSize(videoUri)
        val videoFile = VideoFileWriter.writeVideo(
            context = context,
            uri = videoUri,
            directory = saveLocation.path,
            filename = "file.mp4",
            width = size.width,
            height = size.height
        )
        return videoFile?.absolutePath
    }

    fun getThumbnail(videoUri: Uri): Bitmap? {
        return try {
            // The path is resolved before choosing a branch, so a failure here gives null even for
            // a content URI.
            val videoFile = VideoPathResolver.resolvePath(App.instance, videoUri)
            when {
                // On Q and later a content uri's thumbnail is requested at the video's own size from
                // the content resolver. A file (the camera's recording, which no provider serves) and
                // earlier versions build it from the resolved file path.
                SdkVersion.isQOrLater() && videoUri.scheme == ContentResolver.SCHEME_CONTENT -> {
                    val size = getVideoSize(videoUri)
                    App.instance.contentResolver.loadThumbnail(videoUri, size, null)
                }
                else -> ThumbnailUtils.createVideoThumbnail(
                    videoFile,
                    MediaStore.Images.Thumbnails.MINI_KIND
                )
            }
        } catch (e: Exception) {
            // Any exception from either branch yields null instead of a thumbnail.
            null
        }
    }

    /**
     * Duration is in milliseconds, so limit must be too; equal length is not longer.
     */
    @Throws(Exception::class)
    fun isLongerThan(videoUri: Uri, limit: Long): Boolean {
        val context = App.instance
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(context, videoUri)
            // A missing duration makes parsing throw, and the exception reaches the caller.
            val length = java.lang.Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))
            return length > limit
        } finally {
            retriever.release()
        }
    }

    /**
     * Missing width or height metadata becomes 0, so an absent width gives a Size of 0 by the
     * height.
     */
    private fun getVideoSize(videoUri: Uri): Size {
        val retriever = MediaMetadataRetriever()
        retriever.setDataSource(App.instance, videoUri)
        val width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH) ?: "0"
        val height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT) ?: "0"
        retriever.release()
        return Size(width.toInt(), height.toInt())
    }
}
