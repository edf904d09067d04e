/*
 * A SurfaceView that shows a preview from the legacy android.hardware.Camera API. The setters for
 * flash, torch, camera index and frame callback only record values in fields. surfaceChanged then
 * applies them to the camera parameters, sets the display orientation, rebinds the holder and
 * restarts the preview. openCamera and releaseCamera own the Camera instance and keep the
 * isReleased flag in step with it, and onError releases on any camera error. resolvePreviewSize
 * picks a size and records it in pictureWidth/pictureHeight for the next surfaceChanged. A camera
 * must be opened before the surface changes, or the parameters are not applied.
 */
package o

import android.app.Activity
import android.content.Context
import android.hardware.Camera
import android.util.AttributeSet
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import java.io.IOException
import kotlin.Unit
import kotlin.jvm.functions.Function0

class CameraPreview(context: Context, attrs: AttributeSet?) : SurfaceView(context, attrs), SurfaceHolder.Callback, Camera.ErrorCallback {
    /**
     * Set false by openCamera and true by releaseCamera; the preview and callback calls check it.
     */
    private var isReleased: Boolean = false
    private val activity: Activity
    private var camera: Camera? = null
    private var flashModeSetting = Camera.Parameters.FLASH_MODE_AUTO
    @JvmField
    var cameraIndex: Int = 0
    /**
     * Null until resolvePreviewSize succeeds; while null, surfaceChanged leaves the camera's
     * preview and picture sizes unchanged.
     */
    private var pictureHeight: Int? = null
    private var pictureWidth: Int? = null
    private var torchEnabled: Boolean = false
    private var surfaceHolder: SurfaceHolder? = null
    private var previewFrameCallback: Camera.PreviewCallback? = null

    interface PreviewListener {
        fun deliverResult(result: PreviewResult)
        fun handleResult(result: PreviewResult)
        fun runAction(action: Function0<Unit>)
    }

    init {
        // The context must be an Activity, because displayOrientation reads the window's display
        // rotation; any other context makes this cast throw.
        this.activity = context as Activity
        holder.addCallback(this)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, w: Int, h: Int) {
        if (holder.surface == null)
            return

        // stop preview before making changes
        if (camera != null) {
            if (!isReleased) {
                camera!!.stopPreview()
            }
        } else {
            // With no open camera there are no parameters to configure, so the surface change is
            // ignored.
            return
        }

        try {
            val parameters = camera!!.parameters

            // Focus is chosen by preference: continuous picture, then macro, then auto. If none is
            // supported, the current mode stays.
            try {
                val SUPPORTED_FOCUS_MODES: List<String> = parameters.supportedFocusModes
                if (SUPPORTED_FOCUS_MODES.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    parameters.focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
                } else if (SUPPORTED_FOCUS_MODES.contains(Camera.Parameters.FOCUS_MODE_MACRO)) {
                    parameters.focusMode = Camera.Parameters.FOCUS_MODE_MACRO
                } else if (SUPPORTED_FOCUS_MODES.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    parameters.focusMode = Camera.Parameters.FOCUS_MODE_AUTO
                }
            } catch (e: Exception) {
                AppLogger.warn("Unable to set Auto Focus", e)
            }

            try {
                val SUPPORTED_FLASH_MODES: List<String> = parameters.supportedFlashModes
                val flashMode: String

                // Torch wins only when enabled and supported. Otherwise the stored flash setting
                // is used if supported, and the empty string marks "leave the flash mode alone",
                // for example on a device with no flash modes in the list.
                if (torchEnabled && SUPPORTED_FLASH_MODES.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                    flashMode = Camera.Parameters.FLASH_MODE_TORCH
                } else if (SUPPORTED_FLASH_MODES.contains(flashModeSetting)) {
                    flashMode = flashModeSetting
                } else {
                    // no setFlashMode
                    flashMode = ""
                }
                if ("" != flashMode) {
                    parameters.flashMode = flashMode
                }
            } catch (e: Exception) {
                AppLogger.warn("Unable to set flash mode: ${e.message}")
            }


            if (pictureWidth != null && pictureHeight != null) {
                try {
                    parameters.setPreviewSize(pictureWidth!!, pictureHeight!!)
                    parameters.setPictureSize(pictureWidth!!, pictureHeight!!)
                } catch (e: Exception) {
                    AppLogger.warn("Unable to apply camera photo size", e)
                }

            }

            // All parameter changes are written in this one call; a failure anywhere in this block
            // logs and skips the write, but orientation and preview start still run.
            camera?.parameters = parameters
        } catch (e: Exception) {
            AppLogger.error("Unable to setCameraParameters.", e)
        }

        try {
            camera?.setDisplayOrientation(displayOrientation())
        } catch (e: Exception) {
            AppLogger.warn("Unable to set display orientation: $e")
        }

        // Rebinding the holder and re-arming the one-shot callback with the stored callback keeps
        // the preview attached after the camera was reconfigured.
        setHolder(holder)
        setOneShotPreviewCallback(previewFrameCallback)

        // start preview with new settings
        try {
            if (camera == null)
                openCamera(cameraIndex)
            camera?.startPreview()
        } catch (e: Exception) {
            AppLogger.warn("Unable to start camera preview!", e)
        }

    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        // The holder is kept even without a camera, so a later openCamera can bind to it.
        surfaceHolder = holder
        if (camera == null) {
            return
        }
        if (!isReleased) {
            try {
                camera!!.setPreviewDisplay(holder)
                setOneShotPreviewCallback(previewFrameCallback)
            } catch (e: IOException) {
                AppLogger.error("Unable to start display", e)
                return
            }

        }

    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {

    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Each dimension resolves the suggested minimum against its measure spec; for example,
        // EXACTLY 500 yields 500 regardless of the minimum.
        val h = View.resolveSize(suggestedMinimumHeight, heightMeasureSpec)
        setMeasuredDimension(View.resolveSize(suggestedMinimumWidth, widthMeasureSpec), h)
    }

    /**
     * Rotate preview contents to be displayed in natural orientation
     */
    private fun displayOrientation(): Int {
        // Converts the display rotation to degrees and combines it with the sensor orientation.
        // Back camera at 90 with display rotation 90: (90 - 90 + 360) % 360 = 0. Front camera at
        // 270 with rotation 0: (270 + 0) % 360 = 270, then (360 - 270) % 360 = 90, which
        // compensates for the front camera's mirroring.
        val deg: Int
        val info: Camera.CameraInfo = Camera.CameraInfo()
        Camera.getCameraInfo(cameraIndex, info)

        val rotation = activity.windowManager.defaultDisplay.rotation
        when (rotation) {
            Surface.ROTATION_0 -> deg = 0
            Surface.ROTATION_90 -> deg = 90
            Surface.ROTATION_180 -> deg = 180
            Surface.ROTATION_270 -> deg = 270
            else -> deg = 0
        }

        var result: Int

        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + deg) % 360
            result = (360 - result) % 360
        } else {
            result = (info.orientation - deg + 360) % 360
        }

        return result
    }

    /**
     * Opens a specified camera and binds it to the current surface holder, if any
     *
     * @param cameraIndex The camera to open
     * @return The opened Camera object
     * @throws Exception if the camera could not be opened
     */
    @Throws(Exception::class)
    fun openCamera(cameraIndex: Int): Camera {
        // A null result from Camera.open is turned into an exception, so callers either get an
        // open camera or a throw.
        val camera = Camera.open(cameraIndex) ?: throw Exception("Camera not open")
        this.camera = camera

        // Installs the stored frame callback as a repeating callback and routes camera errors to
        // onError, which releases the camera.
        camera.setPreviewCallback(previewFrameCallback)
        camera.setErrorCallback(this)

        if (null != surfaceHolder) {
            camera.setPreviewDisplay(surfaceHolder)
        }
        isReleased = false
        return camera
    }

    fun releaseCamera() {
        if (camera == null) return
        // The frame callback is cleared before release, so no frame is delivered to a released
        // camera.
        camera!!.setPreviewCallback(null)
        camera!!.release()
        camera = null
        isReleased = true
    }

    fun setFlashMode(flash: String?) {

        if (null == flash) {
            return
        }
        // Only "auto", "on" and "off" are recognized; null or any other value keeps the previous
        // setting, which starts as auto.
        if (flash == "auto") {
            flashModeSetting = Camera.Parameters.FLASH_MODE_AUTO
            return
        }
        if (flash == "on") {
            flashModeSetting = Camera.Parameters.FLASH_MODE_ON
            return
        }
        if (flash == "off") {
            flashModeSetting = Camera.Parameters.FLASH_MODE_OFF
            return
        }

    }

    fun setPreviewCallback(cb: Camera.PreviewCallback?) {
        // Only stored; the callback reaches the camera on the next openCamera, surfaceCreated or
        // surfaceChanged.
        previewFrameCallback = cb
    }

    fun setOneShotPreviewCallback(cb: Camera.PreviewCallback?) {
        // Without an open, unreleased camera this does nothing, and the stored callback stays
        // unchanged.
        if (camera == null) return
        if (!isReleased) {
            previewFrameCallback = cb
            camera!!.setOneShotPreviewCallback(cb)
        }
    }

    fun setTorchMode(mode: String?) {

        if (null == mode) {
            return
        }
        // Only "on" changes torchEnabled; null or any other value leaves it as it was.
        if (mode == "on") {
            torchEnabled = true
            return
        }
    }

    fun setCameraIndex(cameraIndex: Int) {
        this.cameraIndex = cameraIndex
    }

    /**
     * Returns null when no camera is open, either target is zero, or any step fails. Otherwise it
     * returns a Size whose fields are overwritten with the view dimensions to use, while the
     * chosen camera size is kept in pictureWidth/pictureHeight.
     */
    fun resolvePreviewSize(targetWdith: Int, targetHeight: Int): Camera.Size? {
        if (camera == null) {
            return null
        }

        var bestSize: Camera.Size? = null

        if (targetWdith == 0 || targetHeight == 0) {
            return bestSize
        }


        try {

            // Get camera specified preview sizes
            val sizes: List<Camera.Size>? = camera!!.parameters.supportedPreviewSizes

            if (sizes != null) {
                // Walks the preview sizes in list order and keeps the last one that covers the
                // target in both dimensions and is also a supported picture size. The walk stops
                // at the first size that falls short, so it relies on the list running from large
                // to small.
                for (currentSize in sizes) {
                    if (currentSize.width >= targetWdith && currentSize.height >= targetHeight) {
                        var validSize = false
                        // make sure it is also processable by the camera
                        for (photoSize in camera!!.parameters.supportedPictureSizes) {
                            if (currentSize.width == photoSize.width && currentSize.height == photoSize.height) {
                                validSize = true
                                break
                            }
                        }
                        if (validSize) {
                            bestSize = currentSize
                        }
                    } else {
                        // Stop at the first size smaller than the target
                        break
                    }
                }
                if (bestSize == null) {
                    // If no size qualified, the first listed size is used.
                    bestSize = sizes[0]
                }
            }

            if (bestSize == null) {
                // Thrown only to reach the catch below, which logs and returns null.
                throw IOException("Unable to get supported sizes from camera")
            }


            // Determine the new surface holder size based on the proper orientation
            var newWidth: Int = targetWdith
            var newHeight: Int = targetHeight
            val deg = displayOrientation()
            // Keeps one target dimension and scales the other to the camera aspect ratio. With deg
            // 90, target 1080x1920 and best 1920x1080: newHeight = 1920 * 1080 / 1080 = 1920. With
            // deg 0, target 1920x1080 and the same best size: newWidth = 1920 * 1080 / 1080 =
            // 1920.
            if (deg == 90 || deg == 270) {
                newHeight = (1.0 * bestSize.width * targetWdith / bestSize.height).toInt()
            } else {
                newWidth = (1.0 * bestSize.width * targetHeight / bestSize.height).toInt()
            }

            pictureWidth = bestSize.width
            pictureHeight = bestSize.height
            bestSize.width = newWidth
            bestSize.height = newHeight
            return bestSize
        } catch (e: Exception) {
            AppLogger.warn("Unable to apply camera preview size", e)
        }

        return null
    }

    fun setHolder(holder: SurfaceHolder?) {
        // Recorded before the camera check, so openCamera can bind this holder later.
        surfaceHolder = holder
        if (camera == null) {
            return
        }
        try {
            camera!!.setPreviewDisplay(holder)
        } catch (e: Exception) {
            AppLogger.debug("Unable to bind camera to holder")
        }

    }

    /**
     * Any error code releases the camera; the next surfaceChanged then finds no camera and returns
     * early.
     */
    override fun onError(error: Int, camera: Camera?) {
        releaseCamera()
    }
}
