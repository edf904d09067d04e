/*
 * Gathers a timed animation spec, a camera capture-result listener for focus metering, and bitmap
 * helpers. Timed supplies a duration and a delay in milliseconds, which durationNanos adds and
 * scales to nanoseconds, and animate uses that total to sample the final vector of the spec.
 * Helper reads each capture result against the shared FocusController, settles whether focus
 * succeeded, and completes the pending focus result once the request carries the expected metering
 * regions. drawableToBitmap and yuvToBitmap turn a drawable or an NV21 frame into a Bitmap.
 */
package o

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ImageDecoder
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.YuvImage
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import android.hardware.camera2.params.MeteringRectangle
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import com.google.android.gms.common.util.IOUtils
import com.prirero.android.exception.BitmapDecoderException
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.util.Objects

interface Timed<V : AnimVector> : FiniteVectorSpec<V> {
    fun durationMillis(): Int
    /**
     * Added to durationMillis by durationNanos, so the delay counts toward the total running time.
     */
    fun delayMillis(): Int

    /**
     * Checks capture results for the end of a focus-and-metering run and delivers its outcome to
     * the FocusController's completer at most once.
     */
    class Helper : CaptureSessionCallback.ResultListener {
        /**
         * The no-argument constructor leaves these lateinit fields unset; onCaptureResult then
         * fails with UninitializedPropertyAccessException until all of them are assigned.
         */
        lateinit var state: FocusController
        @JvmField
        var locked: Boolean = false
        lateinit var afRegions: Array<MeteringRectangle>
        lateinit var aeRegions: Array<MeteringRectangle>
        lateinit var awbRegions: Array<MeteringRectangle>

        constructor(
            state: FocusController,
            locked: Boolean,
            afRegions: Array<MeteringRectangle>,
            aeRegions: Array<MeteringRectangle>,
            awbRegions: Array<MeteringRectangle>
        ) : super() {
            this.state = state
            this.locked = locked
            this.afRegions = afRegions
            this.aeRegions = aeRegions
            this.awbRegions = awbRegions
        }

        constructor() : super()

        override fun onCaptureResult(result: TotalCaptureResult): Boolean {
            val currentLockState = state
            val shouldLock = locked
            // Copied into locals so that replacing empty arrays with defaults below never changes
            // the fields themselves.
            var currentAfRegions = afRegions
            var currentAeRegions = aeRegions
            var currentAwbRegions = awbRegions

            // Null when the result carries no autofocus state.
            val afState: Int? = result.get(CaptureResult.CONTROL_AF_STATE)

            // A null AF state, or a run that does not ask for a lock, counts as immediate success.
            // Otherwise the outcome is settled only on a move out of ACTIVE_SCAN: FOCUSED_LOCKED
            // gives success and NOT_FOCUSED_LOCKED gives failure, while any other state leaves
            // both flags as they were.
            fun checkLock() {
                if (afState == null) {
                    currentLockState.focusSucceeded = true
                    currentLockState.focusCompleted = true
                } else if (!shouldLock) {
                    currentLockState.focusSucceeded = true
                    currentLockState.focusCompleted = true
                } else if (currentLockState.currentAfState.toInt() == CameraMetadata.CONTROL_AF_STATE_ACTIVE_SCAN) {
                    if (afState.toInt() == CameraMetadata.CONTROL_AF_STATE_FOCUSED_LOCKED) {
                        currentLockState.focusSucceeded = true
                        currentLockState.focusCompleted = true
                    } else if (afState.toInt() == CameraMetadata.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED) {
                        currentLockState.focusSucceeded = false
                        currentLockState.focusCompleted = true
                    }
                }
            }

            // Lock checking only happens when autofocus regions were requested; otherwise
            // focusCompleted must already be set elsewhere for this result to complete.
            if (currentLockState.requestedAfRegions.isNotEmpty()) {
                checkLock()
            }

            if (currentLockState.focusCompleted && result.request != null) {
                // An empty array means "use the defaults", so the comparison below matches a
                // request that was built with the default regions.
                if (currentAfRegions.isEmpty()) currentAfRegions = currentLockState.defaultAfRegions
                if (currentAeRegions.isEmpty()) currentAeRegions = currentLockState.defaultAeRegions
                if (currentAwbRegions.isEmpty()) currentAwbRegions = currentLockState.defaultAwbRegions

                val request: CaptureRequest = result.request
                // All three region sets must match the request of this result, which ties
                // completion to a frame captured with the intended metering settings.
                if (FocusController.regionsEqual(request.get(CaptureRequest.CONTROL_AF_REGIONS), currentAfRegions)
                    && FocusController.regionsEqual(request.get(CaptureRequest.CONTROL_AE_REGIONS), currentAeRegions)
                    && FocusController.regionsEqual(request.get(CaptureRequest.CONTROL_AWB_REGIONS), currentAwbRegions)
                ) {
                    val locked = currentLockState.focusSucceeded
                    // The completer is nulled after being set, so later matching results deliver
                    // nothing more.
                    currentLockState.focusCompleter?.let { receiver ->
                        receiver.set(FocusMetering.Result(locked))
                        currentLockState.focusCompleter = null
                    }
                    return true
                }
            }

            // Updated only after the checks above, so the next call compares its new AF state
            // against this frame's state; a null AF state never overwrites a known one.
            if (currentLockState.currentAfState != afState && afState != null) {
                currentLockState.currentAfState = afState
            }
            return false
        }

        companion object {
            @Suppress("UNCHECKED_CAST")
            @JvmStatic
            fun <V : AnimVector> animate(
                timed: Timed<V>,
                initialValue: V,
                targetValue: V,
                initialVelocity: V
            ): V {
                // Samples the spec at its own total duration, which yields the vector at the end
                // of the animation.
                val delayed = timed as FiniteVectorSpec<V>
                val spec = delayed as VectorSpec<V>
                val totalDuration = spec.durationNanos(initialValue, targetValue, initialVelocity)
                return spec.vectorAtNanos(totalDuration, initialValue, targetValue, initialVelocity)
            }

            @JvmStatic
            fun <V : AnimVector> durationNanos(
                timed: Timed<V>,
                initialValue: V,
                targetValue: V,
                initialVelocity: V
            ): Long {
                // Example: a duration of 300 ms and a delay of 100 ms give (300 + 100) * 1,000,000
                // = 400,000,000 ns.
                return (timed.durationMillis() + timed.delayMillis()) * 1_000_000L
            }

            @JvmStatic
            fun drawableToBitmap(drawable: Drawable?): Bitmap? {
                if (drawable == null) return null
                var bitmap: Bitmap? = null
                // A BitmapDrawable's own bitmap is returned as is, not redrawn, so callers share
                // it with the drawable.
                if (drawable is BitmapDrawable && drawable.bitmap != null) {
                    return drawable.bitmap
                }
                // Drawables without an intrinsic size, such as those reporting -1, are drawn into
                // a 1x1 bitmap.
                if (drawable.intrinsicWidth > 0 && drawable.intrinsicHeight > 0) {
                    bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
                } else {
                    bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
                }
                val canvas = Canvas(bitmap)
                // The bounds are set to the full canvas so the drawable is scaled to fill the
                // bitmap.
                drawable.setBounds(0, 0, canvas.width, canvas.height)
                drawable.draw(canvas)
                return bitmap
            }

            @JvmStatic
            fun yuvToBitmap(data: ByteArray, width: Int, height: Int): Bitmap {
                val outputStream = ByteArrayOutputStream()
                // The data must be in NV21 layout and hold a frame of exactly width by height.
                val yuvImage = YuvImage(data, ImageFormat.NV21, width, height, null)
                val roi = Rect(0, 0, width, height)
                // The whole frame is compressed at JPEG quality 50 and then decoded, which trades
                // image quality for a simple conversion path.
                yuvImage.compressToJpeg(roi, 50, outputStream)
                val jpegBytes = outputStream.toByteArray()
                IOUtils.closeQuietly(outputStream)
                return BitmapFactory.decodeByteArray(jpegBytes, 0, jpegBytes.size)
            }

        }
    }
}
