package com.pspdfkit.framework

import android.graphics.Bitmap
import com.pspdfkit.framework.jni.NativeImageScaleMode
import com.pspdfkit.utils.PdfLog
import com.pspdfkit.utils.Size
import shared.PdfAnnotation
import java.io.ByteArrayOutputStream

/**
 * Bitmap of an annotation, held as a bitmap, as compressed bytes or as a reference
 * to an image resource of the annotation.
 */
open class AnnotationBitmap : BaseAnnotationImage {
    /**
     * The bitmap, if one has been set.
     */
    var bitmap: Bitmap? = null

    /**
     * The image resource id of the annotation.
     */
    var imageResourceId: String? = null
        private set

    /**
     * Caution: This may be null. See [compressedBitmap] for a
     * property that attempts to get the bitmap bytes from [bitmap].
     */
    var compressedBytes: ByteArray? = null

    /**
     * Associated annotation.
     */
    val annotation: PdfAnnotation

    constructor(annotation: PdfAnnotation) : super() {
        this.annotation = annotation
    }

    /**
     * Creates a new instance of AnnotationBitmap, backed by a compressed bitmap.
     *
     * @param compressedBitmap Binary data of the compressed bitmap.
     */
    constructor(annotation: PdfAnnotation, compressedBitmap: ByteArray) : this(annotation) {
        this.compressedBytes = compressedBitmap
        setImageModified(true)
        setPropagateImageChanges(true)
    }

    /**
     * Creates a new instance of AnnotationBitmap, backed by a bitmap.
     *
     * @param bitmap Bitmap to be used.
     */
    constructor(annotation: PdfAnnotation, bitmap: Bitmap) : this(annotation) {
        this.bitmap = bitmap
        setImageModified(true)
        setPropagateImageChanges(true)
    }

    /**
     * Creates a bitmap container that references the given image resource id.
     *
     * @param imageResourceId ID of the image resource.
     */
    constructor(annotation: PdfAnnotation, imageResourceId: String) : this(annotation) {
        this.imageResourceId = imageResourceId
    }

    /**
     * Returns the set bitmap or loads it from the annotation's image resource.
     *
     * @return The bitmap or null if it couldn't be loaded.
     */
    fun loadBitmap(): Bitmap? {
        // A set bitmap wins over the image resource and is returned as is, without reloading.
        bitmap?.let {
            return it
        }
        val internalData = annotation.internalData
        val nativeAnnotation = internalData.getNativeAnnotation()
        val imageId = imageResourceId
        // An image id, an attached document and a native annotation are all required; otherwise
        // the result is null.
        if (imageId != null && annotation.document != null && annotation.internalData.getNativeAnnotation() != null && nativeAnnotation != null) {
            val nativeResourceManager = annotation.internalData.getNativeResourceManager()
            val imageInformation = nativeResourceManager.getImageInformation(nativeAnnotation, imageId)
            if (imageInformation != null) {
                var desiredSize: Size? = imageInformation.originalSize
                if (desiredSize == null) {
                    // Without an original size, the rect's absolute size is used, so a negative
                    // width such as -12.5 becomes 12.5.
                    desiredSize = Size(Math.abs(imageInformation.rect.width()), Math.abs(imageInformation.rect.height()))
                }
                // Fractional sizes round up, e.g. 12.3 x 40.0 gives a 13 x 40 bitmap.
                val bitmapResult = Bitmap.createBitmap(Math.ceil(desiredSize.width.toDouble()).toFloat().toInt(), Math.ceil(desiredSize.height.toDouble()).toFloat().toInt(), Bitmap.Config.ARGB_8888)
                val imageResourceResult = annotation.internalData.getNativeResourceManager().getImageResource(nativeAnnotation, imageId, bitmapResult)
                // On error the freshly created bitmap is dropped and null is returned.
                if (imageResourceResult.hasError) {
                    PdfLog.e(TAG, "Couldn't retrieve annotation bitmap: %s", imageResourceResult.errorString)
                    return null
                }

                bitmapResult.setHasAlpha(imageInformation.hasAlpha)
                return bitmapResult
            }
        }
        return null
    }

    /**
     * Returns a compressed bitmap if possible, either directly
     * from an internally set compressed bitmap or by compressing
     * the own set bitmap.
     *
     * @return Compressed bitmap or null if there is none.
     */
    protected val compressedBitmap: ByteArray?
        get() {
            // With neither a bitmap nor compressed bytes, nothing can be produced.
            if (bitmap == null && compressedBytes == null) {
                return null // Early return -> nothing to do
            }
            // Compression happens once and is cached in compressedBytes, so later changes to
            // bitmap are not picked up while those bytes are set. Bitmaps with alpha use PNG to
            // keep transparency; others use JPEG at quality 99.
            if (compressedBytes == null && bitmap != null) {
                val compressedDataStream = ByteArrayOutputStream()
                if (bitmap!!.hasAlpha()) {
                    bitmap!!.compress(Bitmap.CompressFormat.PNG, 100, compressedDataStream)
                } else {
                    bitmap!!.compress(Bitmap.CompressFormat.JPEG, 99, compressedDataStream)
                }
                compressedBytes = compressedDataStream.toByteArray()
            }
            return compressedBytes
        }

    /**
     * Returns whether this annotation bitmap has an image. It doesn't matter if it's a bitmap, compressed bitmap or
     * an image resource reference.
     *
     * @return True, if there is an image resource, false otherwise.
     */
    open fun hasImageResource(): Boolean {
        // In-memory data counts as an image without asking the native resource manager.
        if (bitmap != null || compressedBytes != null) {
            return true
        }
        val imageId = imageResourceId ?: return false
        val internalData = annotation.internalData
        val nativeAnnotation = internalData.getNativeAnnotation()
        if (nativeAnnotation != null && annotation.document != null && annotation.internalData.getNativeAnnotation() != null) {
            return internalData.getNativeResourceManager().getImageInformation(nativeAnnotation, imageId) != null
        }
        return false
    }

    override fun uploadBitmap(): Boolean {
        val internalData = annotation.internalData
        val nativeAnnotation = internalData.getNativeAnnotation()

        // Only modified images of annotations that have a native annotation are uploaded.
        if (annotation.document == null || annotation.internalData.getNativeAnnotation() == null || nativeAnnotation == null || !isImageModified()) {
            return false
        }
        // Without a bitmap or compressed bytes there is nothing to upload.
        val bitmapBytes = compressedBitmap ?: return false
        val imageSource = ImageSource(ByteArraySource(bitmapBytes))
        annotation.internalData.getNativeResourceManager().setImageResource(nativeAnnotation, null, null, NativeImageScaleMode.SCALE_TO_FILL, imageSource)

        // The resource id is read back after writing, and only a non-empty id counts as success.
        val resourceId = annotation.internalData.getNativeResourceManager().findImageResource(nativeAnnotation)
        // The id is stored even when it is null or empty.
        imageResourceId = resourceId
        if (resourceId != null && resourceId.isNotEmpty()) {
            // After a successful upload the in-memory copies are dropped, so loadBitmap reads from
            // the resource from then on.
            setImageModified(false)
            bitmap = null
            compressedBytes = null
            return true
        } else {
            // On failure the modified flag stays set, so a later upload tries again.
            PdfLog.e(TAG, "Couldn't set annotation bitmap")
        }
        return false
    }

    companion object {
        private const val TAG = "PSPDFKit.Annotations"
    }
}
