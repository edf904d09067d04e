/*
 * Two entry points run the same conversion through ConversionEngine, one from a file path and one
 * from a content Uri. Each sets its own source and leaves the other source null. Both return
 * ConversionEngine.lastOutput rather than the value of convert. Only URISyntaxException is caught
 * and turned into null, so other exceptions reach the caller.
 */
package o

import android.content.Context
import android.net.Uri
import java.io.File
import java.net.URISyntaxException

/**
 * Converts video files, passing half of the given width and height to the conversion engine.
 */
object VideoConverter {

    fun convertPath(
        videoFilePath: String,
        destinationDir: String,
        name: String,
        inWidth: Int,
        inHeight: Int
    ): File? {
        try {
            val out = File(destinationDir)
            // Integer division truncates, so 1920 x 1081 becomes 960 x 540.
            val width = inWidth / 2
            val height = inHeight / 2
            val success = ConversionEngine.instance().convert(
                context = null,
                uri = null,
                path = videoFilePath,
                dstDir = out,
                dstName = name,
                inputWidth = width,
                inputHeight = height,
                seed = 0
            )

            if (success) {
                log("Video Conversion Complete")
            } else {
                log("Video conversion in progress")
            }
            // Returned whether or not convert reported success.
            return ConversionEngine.lastOutput
        } catch (exception: URISyntaxException) {
            log(exception)

            return null
        }
    }

    fun convertUri(
        context: Context,
        videoFileUri: Uri,
        destinationDir: String,
        name: String,
        inWidth: Int,
        inHeight: Int
    ): File? {
        try {
            val out = File(destinationDir)
            // Same halving as convertPath, so 1280 x 720 becomes 640 x 360.
            val width = inWidth / 2
            val height = inHeight / 2
            val success = ConversionEngine.instance().convert(
                context = context,
                uri = videoFileUri,
                path = null,
                dstDir = out,
                dstName = name,
                inputWidth = width,
                inputHeight = height,
                seed = 0
            )

            if (success) {
                log("Video Conversion Complete")
            } else {
                log("Video conversion in progress")
            }

            return ConversionEngine.lastOutput
        } catch (exception: URISyntaxException) {
            log(exception)

            return null
        }
    }


}
