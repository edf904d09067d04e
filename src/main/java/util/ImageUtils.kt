/*
 * Turns a picked image into an upload. loadBitmap decodes the uri, turns it upright before Android
 * P, and scales its longer side to 1200 pixels. compress makes a JPEG of the result, and
 * saveToFile writes bytes into the app's files directory. The orientation comes from the EXIF tag
 * first and from the media store second. One shared instance is reached through the companion.
 */
package util

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.graphics.Matrix
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.view.View
import androidx.exifinterface.media.ExifInterface
import com.google.android.gms.common.util.IOUtils
import com.prirero.android.exception.BitmapDecoderException
import common.ErrorReporter
import o.App
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.util.Objects

/** The images an attachment sends: decoded from the picker's uri, scaled, turned, compressed and saved. */
class ImageUtils private constructor() {

    fun compress(bitmap: Bitmap): ByteArrayOutputStream {
        val byteArrayOutputStream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, byteArrayOutputStream)
        return byteArrayOutputStream
    }

    fun captureView(view: View): Bitmap {
        // Captures the whole window, not only the given view; the drawing cache is switched off
        // again once the bitmap is copied out of it.
        val rootView = view.rootView
        rootView.isDrawingCacheEnabled = true
        val bitmap = Bitmap.createBitmap(rootView.drawingCache)
        rootView.isDrawingCacheEnabled = false
        return bitmap
    }

    @Throws(BitmapDecoderException::class)
    fun loadBitmap(contentResolver: ContentResolver, uri: Uri, flag: Boolean): Bitmap {
        Objects.requireNonNull(uri.path, "URI Path should not be null")
        val bitmap: Bitmap?
        try {
            // P and later decode through ImageDecoder; older versions use the media store, and
            // only those get the rotation matrix below.
            bitmap = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val source = ImageDecoder.createSource(contentResolver, uri)
                ImageDecoder.decodeBitmap(source)
            } else {
                @Suppress("DEPRECATION")
                MediaStore.Images.Media.getBitmap(contentResolver, uri)
            }
        } catch (e: IOException) {
            // An I/O failure is reported and turned into a BitmapDecoderException carrying the
            // uri, the same type thrown when no bitmap comes back.
            ErrorReporter.report(e)
            throw BitmapDecoderException(uri.toString())
        }
        if (bitmap == null) throw BitmapDecoderException(uri.toString())

        val matrix = Matrix()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            matrix.preRotate(getUriRotation(uri).toFloat())
        }
        // Scaling comes before turning, so the matrix rotates the already scaled image: a
        // 3000x4000 photo tagged 90 degrees becomes 900x1200, then 1200x900.
        val scaled = scaleBitmap(bitmap)
        return Bitmap.createBitmap(scaled, 0, 0, scaled.width, scaled.height, matrix, false)
    }

    private fun getUriRotation(uri: Uri): Int {
        return try {
            val stream = App.instance.contentResolver.openInputStream(uri)
            val rotation = readExifRotation(stream)
            // Only -1, no orientation tag, falls through to the media store; 0 from an unreadable
            // or unrecognised tag is taken as is.
            if (rotation >= 0) return rotation

            // No usable EXIF orientation: ask the media store instead
            val projection = arrayOf("_data", "orientation")
            val cursor = App.instance.contentResolver.query(
                uri,
                projection,
                null,
                null,
                null
            )
            if (cursor != null) {
                cursor.use {
                    it.moveToFirst()
                    it.getInt(it.getColumnIndex(projection[1]))
                }
            } else {
                0
            }
        } catch (e: FileNotFoundException) {
            0
        }
    }

    /** Returns the rotation in degrees, or -1 when the image has no orientation tag. */
    private fun readExifRotation(stream: InputStream?): Int {
        return try {
            val value = ExifInterface(stream!!).getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_UNDEFINED
            )
            // Only the three plain rotations map to degrees; mirrored or transposed orientations
            // give 0.
            if (value == ExifInterface.ORIENTATION_UNDEFINED) {
                -1
            } else if (value == ExifInterface.ORIENTATION_ROTATE_90) {
                90
            } else if (value == ExifInterface.ORIENTATION_ROTATE_180) {
                180
            } else if (value == ExifInterface.ORIENTATION_ROTATE_270) {
                270
            } else {
                0
            }
        } catch (e: IOException) {
            0
        } finally {
            // Closes the stream getUriRotation opened, whatever the outcome.
            if (stream != null) {
                try {
                    stream.close()
                } catch (ignored: IOException) {
                }
            }
        }
    }

    /** Saves the image in the app's files under this name; gives the saved file's path. */
    fun saveToFile(inputStream: ByteArrayInputStream, imageName: String): String {
        // An existing file of this name is overwritten; any failure is reported and rethrown as
        // IllegalArgumentException naming the image.
        val file = try {
            File(App.instance.filesDir, imageName).also { out -> out.outputStream().use { inputStream.copyTo(it) } }
        } catch (e: Exception) {
            val errorMsg = "Unable to send image $imageName"
            ErrorReporter.report(e, errorMsg)
            throw IllegalArgumentException(errorMsg, e)
        } finally {
            IOUtils.closeQuietly(inputStream)
        }
        return file.absolutePath
    }

    private fun scaleBitmap(bitmap: Bitmap): Bitmap {
        val width: Int
        val height: Int
        Objects.requireNonNull(bitmap, "Bitmap to scale is NULL!")
        val srcWidth = bitmap.width
        val srcHeight = bitmap.height
        val aspectRatio = srcWidth.toDouble() / srcHeight
        val maxSize = 1200
        // The longer side becomes 1200 and the other keeps the aspect ratio: 3000x4000 gives 0.75
        // and 900x1200, 4000x3000 gives 1200x900; a square becomes 1200x1200, and smaller images
        // are enlarged too.
        if (srcHeight > srcWidth) {
            width = (aspectRatio * 1200.0).toInt()
            height = maxSize
        } else {
            width = maxSize
            height = (1200.0 / aspectRatio).toInt()
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, false)
    }

    companion object {
        @JvmStatic
        val instance = ImageUtils()
    }
}
