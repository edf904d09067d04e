/*
 * Runs a full-screen camera dialog on the legacy Camera API: a tap takes a photo, a long press
 * records a video, and the result goes back through CameraDialogCallbacks. The surface callback
 * drives the camera. surfaceChanged opens it and starts the preview in CAPTURE mode, or restores
 * PREVIEW mode for a held photo, and surfaceDestroyed and onPause release it. A photo is decoded
 * and rotated on a worker thread, shown in PREVIEW mode, and written to the media store only when
 * accepted. A video goes through MediaRecorder with a coroutine countdown, then is stopped,
 * compressed and registered on a background dispatcher before the dialog dismisses. The flags
 * isRecording, isCameraWorking and disableAutoFocus gate taps, focus and the back key, and the
 * camera is unlocked for the recorder and locked again afterwards.
 */
package com.prirero.android.fragments.dialogs.feed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.TimeInterpolator
import android.app.Dialog
import o.App
import android.content.ContentValues
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.hardware.Camera
import android.media.CamcorderProfile
import android.media.MediaRecorder
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.system.Os
import android.system.OsConstants
import android.text.TextUtils
import android.text.format.DateUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.AnticipateOvershootInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.prirero.android.fragments.dialogs.OrientationAwareDialogFragment
import com.prirero.android.helpers.Themer
import com.prirero.copaa17.R
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.nio.ByteOrder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Objects
import java.util.zip.CRC32
import kotlin.math.abs
import kotlin.math.min
import kotlin.math.sqrt
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.exifinterface.media.ExifInterface
import androidx.lifecycle.lifecycleScope
import common.ErrorReporter
import o.BitmapScaler
import o.ClickThrottle
import o.DispatcherProvider
import o.FocusIndicatorView
import o.OrientationUtils
import o.SystemUtils
import o.TagLog
import o.VideoCompressor

/**
 * The dialog is in one of two modes: CAPTURE shows the live camera, and PREVIEW shows a taken
 * photo with accept and reject buttons. Optional arguments set a circular reveal origin, a
 * background bitmap, the recording length and the allowed media types.
 */
class CameraDialogFragment : OrientationAwareDialogFragment() {
    private lateinit var acceptPreviewButton: ImageView
    /**
     * Built by initCamcorderProfile each time setCameraParameters runs; prepareVideoRecorder
     * refuses to record while it is null.
     */
    private var camcorderProfile: CamcorderProfile? = null
    /**
     * Opened in openCamera and set back to null by releaseCamera; takeCameraPictureTask and
     * prepareVideoRecorder assert it is open.
     */
    private var camera: Camera? = null
    private var cameraDialogCallbacks: CameraDialogCallbacks? = null
    private var cameraFrame: FrameLayout? = null
    /**
     * Compared with the CAMERA_FACING constants in switchCameras, so id 0 is handled as the back
     * camera and id 1 as the front one.
     */
    private var cameraId = 0
    /**
     * Read from the camera when it opens; setCameraParameters edits and writes it back, and the
     * size helpers read its supported size lists.
     */
    private var cameraParameters: Camera.Parameters? = null
    private lateinit var cameraPreviewSurface: SurfaceView
    private lateinit var captureButton: ImageView
    private lateinit var captureLabel: TextView
    /**
     * Set while a photo is processed or a video is recorded, so touches on the preview start no
     * focus during that time.
     */
    private var disableAutoFocus = false
    private var focusTarget: FocusIndicatorView? = null
    private var imagePreview: ImageView? = null
    /**
     * True from the start of a capture or recording until it finishes; a tap on the capture button
     * is ignored while it is set.
     */
    private var isCameraWorking = false
    /**
     * True only between a successful MediaRecorder.start and the stop or the pause; it decides
     * what the capture button and the back key do.
     */
    @JvmField
    var isRecording = false
    @JvmField
    var mediaRecorder: MediaRecorder? = null
    /**
     * Null until the first enterCaptureMode, which lets surfaceChanged tell a fresh dialog from
     * one already in CAPTURE.
     */
    private var mode: Mode? = null
    /**
     * Chosen in setCameraParameters; the camcorder profile and the compressor both take their
     * frame size from it.
     */
    private var optimalVideoSize: Camera.Size? = null
    /**
     * Raw recording written by MediaRecorder; it is deleted once a compressed copy exists, or when
     * recording is cut short.
     */
    private var outputMediaVideoFile: File? = null
    /**
     * The rotated photo of PREVIEW mode, kept so that surfaceChanged can restore the preview after
     * the surface is recreated.
     */
    private var previewBitmap: Bitmap? = null
    /**
     * True only after startPreview succeeded; stopCameraPreview and releaseCamera clear it, and
     * openCamera and surfaceChanged use it to decide whether to reopen the camera.
     */
    private var previewStarted = false
    private lateinit var progressBar: ProgressBar
    private lateinit var recordingCountdownLayout: LinearLayout
    private lateinit var rejectPreviewButton: ImageView
    private lateinit var switchCameraButton: ImageView
    private var videoCountdown: TextView? = null
    private var videoThumbnail: Bitmap? = null
    /**
     * Countdown coroutine of the current recording; cancelled by stopRecordVideoAndDismiss and
     * onPause.
     */
    private var recordingCountdownJob: Job? = null
    private lateinit var rootView: ViewGroup

    /**
     * Filled by Camera.getCameraInfo for the open camera. Its facing and orientation feed
     * rotationAngle, photo mirroring and the recording orientation hint.
     */
    private val cameraInfo: Camera.CameraInfo = Camera.CameraInfo()
    private val cameraSurfaceCallback: SurfaceHolder.Callback = object : SurfaceHolder.Callback {
        // Applies the current orientation at once, without animation, so the buttons start at the
        // right angle; later changes are animated by rotateViews.
        override fun surfaceCreated(surfaceHolder: SurfaceHolder) {
            val rotation: Float = orientationListener.orientation.toFloat()
            captureButton.rotation = rotation
            switchCameraButton.rotation = rotation
            rejectPreviewButton.rotation = rotation
            acceptPreviewButton.rotation = rotation
        }

        override fun surfaceChanged(surfaceHolder: SurfaceHolder, format: Int, width: Int, height: Int) {
            // Without a surface there is nothing to show a preview on, so the call is ignored.
            if (surfaceHolder.surface == null) {
                return
            }
            // PREVIEW with a held photo re-enters preview mode. CAPTURE only restarts a preview
            // that is not running, as after surfaceDestroyed released the camera. Any other state,
            // including the first call with mode null, enters capture mode.
            if (mode !== Mode.PREVIEW || previewBitmap == null) {
                if (mode === Mode.CAPTURE) {
                    if (!previewStarted) {
                        startCameraPreview()
                    }
                } else {
                    enterCaptureMode()
                }
            } else {
                enterPreviewMode(arrayOf(previewBitmap))
            }
        }

        override fun surfaceDestroyed(surfaceHolder: SurfaceHolder) {
            // Releasing here clears previewStarted, so the next surfaceChanged in CAPTURE mode
            // reopens the camera.
            releaseCamera()
        }
    }
    /**
     * Shared by every rotation animation in rotateViews.
     */
    private val rotateInterpolator: TimeInterpolator = AnticipateOvershootInterpolator()
    /**
     * Default when no length argument is given. It is also passed to MediaRecorder as the maximum
     * duration, in seconds times 1000.
     */
    private var maxVideoRecordingLengthSeconds = 30
    /**
     * An empty list allows both photos and videos; otherwise it must contain "image" or "video" to
     * enable that kind.
     */
    private var mediaSupportedTypesList = ArrayList<String>()

    fun setCameraDialogCallbacks(cameraDialogCallbacks: CameraDialogCallbacks?) {
        this.cameraDialogCallbacks = cameraDialogCallbacks
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.Theme_PrireRo_Fullscreen)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // -1 by -1 is MATCH_PARENT in both directions, so the window fills the screen.
        dialog.window!!.setLayout(-1, -1)
        // A bitmap argument becomes the window background. It is removed from the arguments after
        // use, so a recreated dialog falls back to the primary color.
        if (arguments == null || requireArguments().get(CLIPPING_BACKGROUND) == null) {
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Themer.getColorPrimary()))
        } else {
            dialog.window!!.setBackgroundDrawable(
                BitmapDrawable(resources, requireArguments().get(CameraDialogFragment.Companion.CLIPPING_BACKGROUND) as Bitmap?)
            )
            requireArguments().remove(CLIPPING_BACKGROUND)
        }
        // The back key is always consumed. While recording it stops, saves and dismisses;
        // otherwise the dialog conceals toward the reveal origin.
        dialog.setOnKeyListener(DialogInterface.OnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (isRecording) {
                    stopRecordVideoAndDismiss()
                } else {
                    dismissWithAnimation(true)
                }
                return@OnKeyListener true
            }
            false
        })
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.dialog_feed_compose_camera, container, true) as ViewGroup
        rootView = root
        // Every new view starts again with camera id 0.
        cameraId = 0
        cameraPreviewSurface = root.findViewById(R.id.cameraView)
        cameraFrame = rootView.findViewById(R.id.cameraPreviewFrame)
        recordingCountdownLayout = rootView.findViewById(R.id.llRecordingCountdown)
        videoCountdown = recordingCountdownLayout.findViewById(R.id.tvCountdown)
        acceptPreviewButton = rootView.findViewById(R.id.btnAcceptPreview)
        rejectPreviewButton = rootView.findViewById(R.id.btnRejectPreview)
        progressBar = rootView.findViewById(R.id.progressBar)
        // Tints the spinner with the theme's primary color.
        progressBar.indeterminateDrawable!!.setColorFilter(Themer.getColorPrimary(), PorterDuff.Mode.SRC_IN)
        // From here on the surface callback opens, starts and releases the camera.
        cameraPreviewSurface.holder.addCallback(cameraSurfaceCallback)
        cameraPreviewSurface.holder.setType(3)
        imagePreview = rootView.findViewById(R.id.imagePreview)
        captureButton = rootView.findViewById(R.id.btnCapture)
        captureLabel = rootView.findViewById(R.id.tvCaptureLabel)
        switchCameraButton = rootView.findViewById(R.id.btnSwitchCameras)
        if (arguments != null) {
            // The opening reveal runs only when both the X and the Y argument are present.
            if (requireArguments().get(CameraDialogFragment.Companion.REVEAL_FROM_X_ARG) != null && requireArguments().get(
                    CameraDialogFragment.Companion.REVEAL_FROM_Y_ARG
                ) != null
            ) {
                val revealListener =
                    object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(
                            v: View, left: Int, top: Int, right: Int, bottom: Int,
                            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                        ) {
                            // Removed first, so the reveal plays on the first layout only, when
                            // the root already has a measured size.
                            v.removeOnLayoutChangeListener(this)
                            val revealX =
                                arguments!!.getInt(CameraDialogFragment.Companion.REVEAL_FROM_X_ARG)
                            val revealY =
                                arguments!!.getInt(CameraDialogFragment.Companion.REVEAL_FROM_Y_ARG)
                            // Squared diagonal of the root. Its square root is a radius that
                            // reaches every corner from any origin inside the view, e.g. 1080 by
                            // 1920 gives about 2203.
                            val measuredWidth =
                                rootView.measuredWidth * rootView.measuredWidth + rootView.measuredHeight * rootView.measuredHeight
                            val reveal =
                                ViewAnimationUtils.createCircularReveal(v, revealX, revealY, 0.0f, sqrt(measuredWidth.toDouble()).toFloat())
                            reveal.duration = 600
                            val accelerateInterpolator = AccelerateInterpolator()
                            reveal.interpolator = accelerateInterpolator
                            reveal.start()
                        }
                    }
                rootView.addOnLayoutChangeListener(revealListener)
            }
            // Missing argument keeps 30 seconds.
            maxVideoRecordingLengthSeconds =
                requireArguments().getInt(CameraDialogFragment.Companion.MAX_VIDEO_RECORDING_LENGTH_ARG, 30)
            // The list argument replaces the empty default only when present.
            if (requireArguments().getStringArrayList(CameraDialogFragment.Companion.MEDIA_SUPPORTED_TYPES_ARG) != null) {
                mediaSupportedTypesList =
                    requireArguments().getStringArrayList(CameraDialogFragment.Companion.MEDIA_SUPPORTED_TYPES_ARG)!!
            }
        }
        initListeners()
        hideKeyboard()
        return rootView
    }

    private fun hideKeyboard() {
        SystemUtils.hideKeyboard(activity)
    }

    /**
     * Freezes the orientation at shutter time in capturedOrientation, which
     * saveImageAndReturnResult uses later. Focus and further taps stay blocked until the photo
     * reaches preview mode.
     */
    private fun takeCameraPictureTask() {
        val orientationListener = orientationListener
        orientationListener.capturedOrientation = orientationListener.orientation
        disableAutoFocus = true
        isCameraWorking = true
        // The last argument is the JPEG callback. Decoding and rotating run on a new thread so
        // they do not run on the main thread.
        this.camera!!.takePicture(null, null, null) { data, _ ->
            Thread {
                // The first decode reads only the picture size.
                val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                BitmapFactory.decodeByteArray(data, 0, data.size, options)
                val pictureLongSide = if (options.outWidth > options.outHeight) options.outWidth else options.outHeight
                val pictureShortSide = if (options.outWidth > options.outHeight) options.outHeight else options.outWidth
                val viewLongSide = if (rootView.measuredWidth > rootView.measuredHeight) rootView.measuredWidth else rootView.measuredHeight
                val viewShortSide = if (rootView.measuredWidth > rootView.measuredHeight) rootView.measuredHeight else rootView.measuredWidth
                // Sample size is the smaller of the long-side and short-side ratios, so the bitmap
                // stays at least as large as the view both ways. E.g. 4000 by 3000 against 1920 by
                // 1080 gives min(2, 2) = 2, a 2000 by 1500 bitmap.
                options.inSampleSize = min(pictureLongSide / viewLongSide, pictureShortSide / viewShortSide)
                options.inJustDecodeBounds = false
                val decoded = BitmapFactory.decodeByteArray(data, 0, data.size, options)
                val matrix = Matrix()
                var rotationAngle = rotationAngle
                // Facing value 1 is the front camera. setRotate below replaces the mirroring scale,
                // so the photo stays unmirrored, and then needs an extra 180° when the captured
                // orientation is 0 or 180, whatever the display rotation.
                if (cameraInfo.facing == 1) {
                    matrix.postScale(-1.0f, 1.0f)
                    rotationAngle += if (orientationListener.capturedOrientation % 180 == 0) 180 else 0
                    rotationAngle %= 360
                }
                matrix.setRotate(rotationAngle.toFloat())
                val rotated = Bitmap.createBitmap(decoded, 0, 0, decoded.width, decoded.height, matrix, true)
                // createBitmap can return its source when no transform is needed, so the decoded
                // bitmap is recycled only when a new one was made.
                if (decoded != rotated) {
                    decoded.recycle()
                }
                // The flags, spinner and preview mode are changed back on the main thread.
                Handler(Looper.getMainLooper()).post {
                    disableAutoFocus = false
                    progressBar.visibility = View.GONE
                    isCameraWorking = false
                    enterPreviewMode(arrayOf(rotated))
                }
            }.start()
        }
    }

    private fun initListeners() {
        // Returns false so the touch is not consumed. Focus only runs on the press, in CAPTURE
        // mode and not while a capture or recording is in progress.
        cameraPreviewSurface.setOnTouchListener { _: View, motionEvent: MotionEvent ->
            if (!disableAutoFocus && mode === Mode.CAPTURE && motionEvent.action == MotionEvent.ACTION_DOWN) {
                focusAtTouchEvent(motionEvent)
            }
            false
        }
        // Taps within 400 ms are ignored. A tap while recording stops the recording. The progress
        // bar is shown only when one of the branches runs.
        captureButton.setOnClickListener(ClickThrottle.ThrottledClickListener(400L) {
            if (isRecording) {
                stopRecordVideoAndDismiss()
                showProgressBar()
            } else if (!isCameraWorking && canTakePictures()) {
                takeCameraPictureTask()
                showProgressBar()
            }
        })
        // The long-press recording path and the capture label exist only when videos are allowed.
        if (canTakeVideos()) {
            showCaptureLabel()
            captureButton.setOnLongClickListener { _: View ->
                if (!isRecording) {
                    // As for a photo, the orientation is frozen and focus and taps are blocked;
                    // then the switch button and label fade out before the recorder starts.
                    val orientationListener = orientationListener
                    orientationListener.capturedOrientation = orientationListener.orientation
                    disableAutoFocus = true
                    isCameraWorking = true
                    animateViews(View.GONE, switchCameraButton, captureLabel)
                    startRecordVideo()
                }
                // Returning true consumes the long press, so no click follows for the same press.
                true
            }
        }
    }

    /**
     * Blacks out the preview and hides every capture control while a photo is processed or a video
     * is saved; enterCaptureMode shows them again.
     */
    private fun showProgressBar() {
        cameraPreviewSurface.setBackgroundColor(Color.BLACK)
        progressBar.visibility = View.VISIBLE
        animateViews(View.GONE, captureButton, switchCameraButton, captureLabel, recordingCountdownLayout)
    }

    private fun showCaptureLabel() {
        captureLabel.visibility = View.VISIBLE
    }

    private fun hideRecordingCountdown() {
        recordingCountdownLayout.visibility = View.GONE
    }

    private fun updateCaptureButtonBackground(isRecording: Boolean) {
        if (isRecording) {
            captureButton.setImageResource(R.drawable.button_recording_camera)
        } else {
            captureButton.setImageResource(R.drawable.button_camera)
        }
    }

    /**
     * Runs on the fragment's lifecycle scope. For 30 seconds the label shows 00:29 after one
     * second, counts down each second to 00:01 and then stops at once, 29 seconds after start. A
     * length of 1 or less stops immediately.
     */
    private fun startRecordingCountdown() {
        recordingCountdownJob = lifecycleScope.launch {
            var counterSeconds = maxVideoRecordingLengthSeconds
            if (counterSeconds <= 1) {
                showProgressBar()
                stopRecordVideoAndDismiss()
                return@launch
            }
            counterSeconds--
            delay(1000)
            while (true) {
                videoCountdown!!.text = DateUtils.formatElapsedTime(counterSeconds.toLong())
                if (counterSeconds > 1) {
                    counterSeconds--
                    delay(1000)
                } else {
                    showProgressBar()
                    stopRecordVideoAndDismiss()
                    return@launch
                }
            }
        }

        // The countdown row fades in right after the job is launched; the first text change waits
        // one second.
        animateViews(View.VISIBLE, recordingCountdownLayout)
    }

    /**
     * Shows the full length first, e.g. 30 as 00:30. A length of 0 or less throws, which inside
     * startRecordVideo reaches the coroutine exception handler.
     */
    private fun setCountDownTextValue() {
        if (maxVideoRecordingLengthSeconds > 0) {
            videoCountdown!!.text = DateUtils.formatElapsedTime(maxVideoRecordingLengthSeconds.toLong())
            return
        }
        throw RuntimeException("Video max recording seconds less than one second!")
    }

    /**
     * Prepares and starts the recorder on a background dispatcher. If that fails, the capture
     * flags are cleared so taps and focus work again. On success the button, label and countdown
     * switch to the recording state on the main thread.
     */
    private fun startRecordVideo() {
        //set the exception handler
        val handler = CoroutineExceptionHandler { _, throwable -> ErrorReporter.report(throwable) }
        lifecycleScope.launch(handler) {
            // isRecording is set inside the background block and read back as its result.
            val started = withContext(DispatcherProvider.background()) {
                if (prepareVideoRecorder()) {
                    mediaRecorder!!.start()
                    isRecording = true
                }
                isRecording
            }
            if (!started) {
                isCameraWorking = false
                disableAutoFocus = false
                return@launch
            }

            updateCaptureButtonBackground(true)
            setCountDownTextValue()
            startRecordingCountdown()
        }
    }

    /**
     * The countdown is cancelled first so it does not call this method again. Stopping and
     * compressing run off the main thread. The callback gets a Uri only when compression produced
     * a file, and the dialog then conceals toward its center either way.
     */
    private fun stopRecordVideoAndDismiss() {
        recordingCountdownJob?.cancel()
        val handler = CoroutineExceptionHandler { _, throwable -> ErrorReporter.report(throwable) }
        lifecycleScope.launch (handler){
            val videoUri = withContext(DispatcherProvider.background()){
                stopRecordAndCompressVideo()
            }
            if (videoUri != null) {
                cameraDialogCallbacks?.onVideoTaken(videoUri)
            }
            updateCaptureButtonBackground(false)
            dismissWithAnimation(false)
        }
    }

    /**
     * Called on a background dispatcher. If stop throws, the raw file is deleted, so
     * compressVideoAndRemoveOriginalOne finds no file and returns null.
     */
    fun stopRecordAndCompressVideo(): Uri? {
        try {
            mediaRecorder!!.stop()
        } catch (e: RuntimeException) {
            ErrorReporter.report("RuntimeException: stop() is called immediately after start()")
            deleteNonCompressedVideoFile()
        }
        // Releasing the recorder also locks the camera. The camera is then released, so it is
        // closed after every recording.
        releaseMediaRecorder()
        if (camera != null) {
            camera!!.lock()
        }
        isRecording = false
        releaseCamera()
        return compressVideoAndRemoveOriginalOne()
    }

    /**
     * Compresses the raw recording into CameraApp/Videos at optimalVideoSize, adds a media store
     * row and deletes the raw file. The returned Uri is parsed from the compressed file's path,
     * not taken from the media store row. It is null when the raw file is missing or compression
     * returns null.
     */
    private fun compressVideoAndRemoveOriginalOne(): Uri? {
        val file = File(requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "CameraApp/Videos")
        if (!outputMediaVideoFile!!.exists()) return null

        var contentUri: Uri? = null
        // With scoped storage the compressed file is only a step: its bytes are copied into the
        // media store below. Otherwise the media store row points at it, so each video keeps its own.
        val name = if (SystemUtils.isScopedStorage()) "file.mp4" else "compressed_" + outputMediaVideoFile!!.name
        val result_path: File? = VideoCompressor.compress(
            outputMediaVideoFile!!.path, file.path, name, optimalVideoSize!!.width, optimalVideoSize!!.height
        )
        val contentResolver = App.instance.contentResolver
        if (result_path != null) {
            // The thumbnail comes from the raw file, before that file is deleted below.
            videoThumbnail = getVideoThumbnail(outputMediaVideoFile)
            val values = ContentValues()
            values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis())
            values.put(MediaStore.Video.Media.TITLE, "file.mp4")
            values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")

            if (SystemUtils.isScopedStorage()) {
                val insertedUri = contentResolver.insert(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    values
                )

                var `in`: InputStream? = null
                var out: OutputStream? = null
                try {
                    `in` = FileInputStream(result_path)
                    // A failed insert falls back to Uri.EMPTY; a null stream skips the copy, and
                    // any exception is only reported.
                    out = contentResolver.openOutputStream(insertedUri ?: Uri.EMPTY)
                    if (out != null) {
                        val buffer = ByteArray(4 * 1024) // or other buffer size
                        var read: Int = 0

                        // Copies in 4 KB chunks until read returns -1 at end of file.
                        while (`in`.read(buffer).also { read = it } != -1) {
                            out.write(buffer, 0, read)
                        }

                        out.flush()
                        `in`.close()
                        out.close()
                    }
                } catch (e: Exception) {
                    ErrorReporter.report(e)
                } finally {
                    // These closes cover the exception path; the closes inside the try cover the
                    // success path.
                    try {
                        `in`?.close()
                        out?.close()
                    } catch (e: IOException) {
                        ErrorReporter.report(e)
                    }
                }
            } else {
                values.put(MediaStore.Video.Media.DATA, result_path.absolutePath)
                contentResolver.insert(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    values
                )
            }
            // The raw recording is deleted only after a compressed file exists; when compression
            // returns null it stays on disk.
            deleteNonCompressedVideoFile()
            if (!TextUtils.isEmpty(result_path.absolutePath)) {
                contentUri = Uri.parse(result_path.absolutePath)
            }
        }
        return contentUri
    }

    /**
     * Returns whether a file was deleted; it is false when no raw file exists.
     */
    private fun deleteNonCompressedVideoFile(): Boolean {
        return if (outputMediaVideoFile!!.exists()) {
            outputMediaVideoFile!!.delete()
        } else {
            false
        }
    }

    private fun getVideoThumbnail(videoFile: File?): Bitmap? {
        return ThumbnailUtils.createVideoThumbnail(videoFile!!.absolutePath, 1)
    }

    /**
     * Orientation is locked and the screen kept on while the dialog is in front; onRotation turns
     * the controls instead.
     */
    public override fun onResume() {
        super.onResume()
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
        requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * A recording cut short by pausing is thrown away: the raw file is deleted and the layout and
     * flags are reset before the recorder and camera are released. The orientation lock and
     * keep-screen-on flag from onResume are undone.
     */
    override fun onPause() {
        super.onPause()
        if (isRecording) {
            deleteNonCompressedVideoFile()
            resetVideoRecordingLayout()
            isRecording = false
            disableAutoFocus = false
            isCameraWorking = false
        }
        recordingCountdownJob?.cancel()
        releaseMediaRecorder()
        releaseCamera()
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    private fun resetVideoRecordingLayout() {
        hideRecordingCountdown()
        updateCaptureButtonBackground(false)
        showCaptureLabel()
    }

    override fun onRotation(normalizedRotation: Int) {
        rotateViews(normalizedRotation)
    }

    /**
     * Opens a camera when none is held, when the preview is not running, or when a different id is
     * asked for, and then refreshes cameraInfo and cameraParameters. A failed open is only logged
     * and leaves camera as it was.
     */
    private fun openCamera(cameraId: Int) {
        if (camera == null || !previewStarted || this.cameraId != cameraId) {
            this.cameraId = cameraId
            try {
                camera = Camera.open(cameraId)
                Camera.getCameraInfo(cameraId, cameraInfo)
                cameraParameters = camera!!.parameters
            } catch (e: RuntimeException) {
                TagLog.log(
                    this::class.java.canonicalName,
                    "Error while creating camera: " + e.message
                )
            }
        }
    }

    /**
     * When no camera could be opened, setCameraParameters does nothing and the null assertion
     * throws inside the try. That is logged and previewStarted stays false, so a later
     * surfaceChanged tries again.
     */
    private fun startCameraPreview() {
        openCamera(cameraId)
        setCameraParameters()
        try {
            camera!!.setPreviewDisplay(cameraPreviewSurface.holder)
            camera!!.startPreview()
            previewStarted = true
        } catch (e: Exception) {
            previewStarted = false
            TagLog.log(
                this::class.java.canonicalName,
                "Unable to start camera preview: " + e.message
            )
        }
    }

    /**
     * From the back camera it moves to the front one only when the device has that feature;
     * otherwise the same id is reopened. Any other id is left as it is.
     */
    private fun switchCameras() {
        when (cameraId) {
            Camera.CameraInfo.CAMERA_FACING_BACK -> {
                if (requireActivity().packageManager.hasSystemFeature(
                        PackageManager.FEATURE_CAMERA_FRONT
                    )
                ) {
                    cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT
                }
            }
            Camera.CameraInfo.CAMERA_FACING_FRONT -> {
                cameraId = Camera.CameraInfo.CAMERA_FACING_BACK
            }
        }
        stopCameraPreview()
        releaseCamera()
        startCameraPreview()
    }

    /**
     * A null camera throws inside the try and is only logged.
     */
    private fun stopCameraPreview() {
        try {
            camera!!.stopPreview()
            previewStarted = false
        } catch (e: Exception) {
            TagLog.log(
                this::class.java.canonicalName,
                "Unable to stop camera preview: " + e.message
            )
        }
    }

    private fun releaseCamera() {
        if (camera != null) {
            camera!!.release()
            camera = null
            previewStarted = false
        }
    }

    /**
     * Picks a picture size close to the display aspect ratio in camera orientation, a preview size
     * with the picture's ratio, and a video size near the surface size. It then sizes the frame to
     * the preview ratio. E.g. 1080 by 1920 at rotationAngle 90 gives 1920/1080 ≈ 1.78, and a 1920
     * by 1080 preview gives a frame 1080 * 1.78 = 1920 high.
     */
    private fun setCameraParameters() {
        if (camera != null && cameraParameters != null) {
            val rotationAngle = rotationAngle
            camera!!.setDisplayOrientation(rotationAngle)
            cameraParameters!!.whiteBalance = Camera.Parameters.WHITE_BALANCE_AUTO
            cameraParameters!!.previewFrameRate = 20
            val point = Point()
            display.getSize(point)
            val f: Float
            val aspectRatio: Float = if (rotationAngle == 0 || rotationAngle == 180) {
                point.x.toFloat() / point.y.toFloat()
            } else {
                point.y.toFloat() / point.x.toFloat()
            }
            val optimalCaptureSize = getOptimalCaptureSize(aspectRatio)
            cameraParameters!!.setPictureSize(optimalCaptureSize.width, optimalCaptureSize.height)
            f = optimalCaptureSize.width.toFloat() / optimalCaptureSize.height.toFloat()
            val optimalPreviewSize = getOptimalPreviewSize(f)!!
            cameraParameters!!.setPreviewSize(optimalPreviewSize.width, optimalPreviewSize.height)
            // The video size follows the surface's current pixel size, not the display size.
            optimalVideoSize = getOptimalVideoSize(cameraPreviewSurface.width, cameraPreviewSurface.height)
            initCamcorderProfile(optimalVideoSize)
            val width = optimalPreviewSize.width.toDouble()
            val height = optimalPreviewSize.height.toDouble()
            val d = width / height
            val layoutParams = cameraFrame!!.layoutParams as RelativeLayout.LayoutParams
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            // Frame height follows the preview aspect ratio across the full view width
            layoutParams.height = (rootView.width * d).toInt()
            cameraFrame!!.layoutParams = layoutParams
            // Nothing reaches the camera until the edited parameters are written back here.
            camera!!.parameters = cameraParameters
        }
    }

    /**
     * Starts from the high-quality profile and overrides only the frame size.
     */
    private fun initCamcorderProfile(optimalVideoSize: Camera.Size?) {
        camcorderProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH)
        camcorderProfile!!.videoFrameWidth = optimalVideoSize!!.width
        camcorderProfile!!.videoFrameHeight = optimalVideoSize.height
    }

    /**
     * Without both reveal arguments or a view, it dismisses at once. Otherwise the reveal plays
     * backwards from the diagonal radius to 0, around the origin when toStartPoint is true and the
     * view center otherwise, and dismiss runs when it ends.
     */
    private fun dismissWithAnimation(toStartPoint: Boolean) {
        if (arguments == null || requireArguments().get(CameraDialogFragment.Companion.REVEAL_FROM_X_ARG) == null || requireArguments().get(
                CameraDialogFragment.Companion.REVEAL_FROM_Y_ARG
            ) == null || view == null
        ) {
            dismiss()
            return
        }
        val requireArguments = requireArguments()
        val centerX =
            if (toStartPoint) requireArguments.getInt(CameraDialogFragment.Companion.REVEAL_FROM_X_ARG) else requireView().measuredWidth / 2
        val requireArguments2 = requireArguments()
        val centerY =
            if (toStartPoint) requireArguments2.getInt(CameraDialogFragment.Companion.REVEAL_FROM_Y_ARG) else requireView().measuredHeight / 2
        val endRadius =
            sqrt((requireView().measuredWidth * requireView().measuredWidth + requireView().measuredHeight * requireView().measuredHeight).toDouble())
                .toFloat()
        val finalRadius = 0.0f
        val reveal =
            ViewAnimationUtils.createCircularReveal(view, centerX, centerY, endRadius, finalRadius)
        reveal.duration = 600
        val decelerateInterpolator = DecelerateInterpolator()
        reveal.interpolator = decelerateInterpolator
        val animatorListenerAdapter: AnimatorListenerAdapter = object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animator: Animator) {
                super.onAnimationEnd(animator)
                dismiss()
            }
        }
        reveal.addListener(animatorListenerAdapter)
        reveal.start()
    }

    /**
     * Does nothing when already in CAPTURE. It starts the preview, shows the capture controls,
     * hides accept and reject, and allows camera switching only with two or more cameras.
     */
    private fun enterCaptureMode() {
        if (mode !== Mode.CAPTURE) {
            startCameraPreview()
            if (canTakeVideos()) {
                animateViews(View.VISIBLE, switchCameraButton, captureButton, captureLabel)
            } else {
                animateViews(View.VISIBLE, switchCameraButton, captureButton)
            }
            animateViews(View.GONE, rejectPreviewButton, acceptPreviewButton)
            // Raised to the top of their parent's drawing order.
            switchCameraButton.bringToFront()
            captureButton.bringToFront()
            // Transparent undoes the black background set by showProgressBar.
            cameraPreviewSurface.setBackgroundColor(Color.TRANSPARENT)
            // With one camera the switch button is hidden and gets no listener.
            if (Camera.getNumberOfCameras() < 2) {
                switchCameraButton.visibility = View.GONE
            } else {
                switchCameraButton.setOnClickListener { _: View -> switchCameras() }
            }
            mode = Mode.CAPTURE
        }
    }

    /**
     * Views already at the target visibility are skipped, so repeated calls start no animation.
     */
    private fun animateViews(visibility: Int, vararg views: View) {
        for (view in views) {
            if (view.visibility != visibility) {
                view.startAnimation(OrientationUtils.animateVisibility(view, visibility))
            }
        }
    }

    /**
     * The photo comes in a one-slot array so the reject handler can clear the same slot; a null
     * photo falls back to capture mode. On first entry the camera is stopped and released, and
     * accept saves the scaled copy. A repeated call only replaces previewBitmap.
     */
    private fun enterPreviewMode(bitmapArr: Array<Bitmap?>) {
        if (bitmapArr[0] == null) {
            enterCaptureMode()
            return
        }
        previewBitmap = bitmapArr[0]
        if (mode !== Mode.PREVIEW) {
            stopCameraPreview()
            releaseCamera()
            animateViews(View.GONE, switchCameraButton, captureButton)
            animateViews(View.VISIBLE, rejectPreviewButton, acceptPreviewButton)
            acceptPreviewButton.bringToFront()
            rejectPreviewButton.bringToFront()
            val bitmap = BitmapScaler.instance.scale(previewBitmap!!)
            imagePreview!!.setImageBitmap(bitmap)
            acceptPreviewButton.setOnClickListener { _: View -> saveImageAndReturnResult(bitmap) }
            // Recycles the photo, clears the image view and returns to capture mode, which opens
            // the camera again.
            rejectPreviewButton.setOnClickListener(View.OnClickListener { _: View? ->
                bitmapArr[0]!!.recycle()
                bitmapArr[0] = null
                previewBitmap!!.recycle()
                previewBitmap = null
                System.gc()
                imagePreview!!.setImageBitmap(null)
                enterCaptureMode()
            })
            mode = Mode.PREVIEW
        }
    }

    /**
     * Cancels any running focus and removes the old indicator. Only when auto focus is supported
     * does it switch to auto mode and set a 150 by 150 pixel area around the touch, if focus areas
     * are supported. It then restarts the preview and starts autofocus with a new indicator as the
     * callback.
     */
    private fun focusAtTouchEvent(motionEvent: MotionEvent) {
        if (camera != null) {
            camera!!.cancelAutoFocus()
            if (focusTarget != null) {
                rootView.removeView(focusTarget)
                focusTarget = null
            }
            val parameters = camera!!.parameters
            if (parameters.supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                if (!parameters.focusMode.equals(Camera.Parameters.FOCUS_MODE_AUTO, ignoreCase = true)) {
                    parameters.focusMode = Camera.Parameters.FOCUS_MODE_AUTO
                }
                if (parameters.maxNumFocusAreas > 0) {
                    val tapArea = calculateTapArea(motionEvent, 75)
                    val arrayList = ArrayList<Camera.Area>()
                    // Weight 10 * 100 = 1000, the largest weight Camera.Area accepts.
                    arrayList.add(Camera.Area(tapArea, FOCUS_PRIORITY_MULTIPLIER * 100))
                    parameters.focusAreas = arrayList
                }
                try {
                    camera!!.parameters = parameters
                    camera!!.startPreview()
                    focusTarget = animateFocusTarget(Point(motionEvent.x.toInt(), motionEvent.y.toInt()))
                    camera!!.autoFocus(focusTarget)
                } catch (e: Exception) {
                    TagLog.logException(javaClass.name, "Unable to set camera parameters: ", e)
                }
            }
        }
    }

    /**
     * Writes the accepted bitmap as a 100-quality JPEG, with scoped storage through a new media
     * store row and otherwise as a file in PHOTOS_FOLDER.
     */
    private fun saveImageAndReturnResult(bitmap: Bitmap) {
        val file = File(
            requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), PHOTOS_FOLDER
        )
        file.mkdirs()

        // capturedOrientation plus rotationOf the display rotation, modulo 360; e.g. 270 and 180
        // give 90.
        val orientation = (orientationListener.capturedOrientation + OrientationUtils.rotationOf(display.rotation)) % 360
        var outputStream: OutputStream? = null
        try {
            val time = SimpleDateFormat(DATE_FORMAT).format(Date())
            val contentResolver = App.instance.contentResolver
            val imageContentValues = ContentValues()
            imageContentValues.put(MediaStore.Images.Media.TITLE, time)
            imageContentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")

            // Used only by the legacy branch; the file name is the formatted time plus .jpg.
            val mCurrentPhotoPath: File = File(file, time + PHOTO_FILE_FORMAT)

            var imageUri: Uri? = null
            if (SystemUtils.isScopedStorage()) {
                imageContentValues.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis())
                imageContentValues.put(MediaStore.Images.Media.ORIENTATION, orientation)
                imageContentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                imageUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageContentValues)
                if (imageUri != null) {
                    outputStream = contentResolver.openOutputStream(imageUri)
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                }
            } else {
                //legacy saving
                imageContentValues.put(MediaStore.Images.Media.DATA, mCurrentPhotoPath.absolutePath)
                imageUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageContentValues)
                outputStream = FileOutputStream(mCurrentPhotoPath)
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                // Only the legacy branch writes the EXIF orientation tag; the scoped branch puts
                // orientation in the media store ORIENTATION column.
                saveExifAttributes(ExifInterface(mCurrentPhotoPath.absolutePath), orientation)
            }
            // The callback gets the media store Uri. The dialog dismisses even when insert
            // returned null, but a file or I/O exception logs and leaves it open.
            if (cameraDialogCallbacks != null && imageUri != null) {
                cameraDialogCallbacks!!.onImageTaken(imageUri)
            }
            dismissWithAnimation(false)
        } catch (e: FileNotFoundException) {
            TagLog.logException(javaClass.name, "Could not open file: ", e)
        } catch (e: IOException) {
            TagLog.logException(javaClass.name, "Error while I/O on file: ", e)
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.flush()
                    outputStream.close()
                }
            } catch (e: IOException) {
                TagLog.logException(javaClass.name, "Could not close FileOutputStream: ", e)
            }
        }
    }

    /**
     * Sets the orientation tag and writes the attributes back into the JPEG.
     */
    @Throws(IOException::class)
    private fun saveExifAttributes(exifAttributes: ExifInterface, orientation: Int) {
        exifAttributes.setAttribute(
            ExifInterface.TAG_ORIENTATION,
            OrientationUtils.toRotationCode(orientation).toString()
        )
        exifAttributes.saveAttributes()
    }

    private fun canTakePictures(): Boolean {
        return mediaSupportedTypesList.isEmpty() || mediaSupportedTypesList.contains("image")
    }

    private fun canTakeVideos(): Boolean {
        return mediaSupportedTypesList.isEmpty() || mediaSupportedTypesList.contains("video")
    }

    /**
     * Rotates the indicator by getRotationCompensation of the orientation minus rotationOf the
     * display rotation, then adds it to the root; focusAtTouchEvent removes it on the next touch.
     */
    private fun animateFocusTarget(point: Point): FocusIndicatorView {
        val builder = FocusIndicatorView.Config(activity, point)
        val focusTarget = FocusIndicatorView(builder.context, builder, 0)
        var rotationCompensation = getRotationCompensation(orientationListener.orientation)
        focusTarget.rotation =
            (rotationCompensation - OrientationUtils.rotationOf(
                display.rotation
            )).toFloat()
        rootView.addView(focusTarget)
        return focusTarget
    }

    /**
     * Scales the square into the camera's -1000 to 1000 area space with integer math. E.g. a touch
     * at 500, 1000 on a 1000 by 2000 surface with size 75 gives left 425 * 2 - 1000 = -150, right
     * 150, top -75 and bottom 75.
     */
    private fun calculateTapArea(motionEvent: MotionEvent, size: Int): Rect {
        if (motionEvent.action == MotionEvent.ACTION_DOWN) {
            val left = (motionEvent.x - size).toInt()
            val top = (motionEvent.y - size).toInt()
            val right = (motionEvent.x + size).toInt()
            val bottom = (motionEvent.y + size).toInt()
            val width = cameraPreviewSurface.width
            val height = cameraPreviewSurface.height
            val rect = Rect(left, top, right, bottom)
            // Maps view coordinates into the camera's -1000..1000 focus area space
            val areaLeft = rect.left * 2000 / width
            val areaTop = rect.top * 2000 / height
            val areaRight = rect.right * 2000 / width
            val areaBottom = rect.bottom * 2000 / height
            return Rect(
                (areaLeft - 1000).coerceIn(-1000, 1000), (areaTop - 1000).coerceIn(-1000, 1000),
                (areaRight - 1000).coerceIn(-1000, 1000), (areaBottom - 1000).coerceIn(-1000, 1000)
            )
        }
        // Any other action gives an empty rectangle.
        return Rect(0, 0, 0, 0)
    }

    /**
     * All five controls turn to the same angle over ROTATION_ANIMATION_DURATION milliseconds; each
     * ViewPropertyAnimator starts without an explicit start call.
     */
    private fun rotateViews(rotationToCompensate: Int) {
        val degrees = rotationToCompensate.toFloat()
        captureButton.animate().rotation(degrees).setDuration(ROTATION_ANIMATION_DURATION.toLong()).setInterpolator(
            rotateInterpolator
        )
        switchCameraButton.animate().rotation(degrees).setDuration(ROTATION_ANIMATION_DURATION.toLong())
            .setInterpolator(rotateInterpolator)
        rejectPreviewButton.animate().rotation(degrees).setDuration(ROTATION_ANIMATION_DURATION.toLong())
            .setInterpolator(rotateInterpolator)
        acceptPreviewButton.animate().rotation(degrees).setDuration(ROTATION_ANIMATION_DURATION.toLong())
            .setInterpolator(rotateInterpolator)
        recordingCountdownLayout.animate().rotation(degrees).setDuration(ROTATION_ANIMATION_DURATION.toLong())
            .setInterpolator(rotateInterpolator)
    }

    /**
     * Converts display rotation 0 to 3 into 0, 90, 180 or 270 degrees and combines it with the
     * camera's sensor orientation.
     */
    private val rotationAngle: Int
        private get() {
            val rotation: Int = display.rotation
            var i = 0
            if (rotation != 0) {
                if (rotation == 1) {
                    i = 90
                } else if (rotation == 2) {
                    i = 180
                } else if (rotation == 3) {
                    i = 270
                }
            }
            // Back camera with orientation 90 at display rotation 1: (90 - 90 + 360) % 360 = 0.
            // Front camera with orientation 270 at rotation 0: (360 - 270) % 360 = 90.
            return if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                (360 - (cameraInfo.orientation + i) % 360) % 360
            } else {
                (cameraInfo.orientation - i + 360) % 360
            }
        }

    /**
     * Returns the first size whose ratio equals the target exactly, otherwise the closest one; it
     * is null only for an empty list.
     */
    private fun getOptimalPreviewSize(displayCompensatedAspectRatio: Float): Camera.Size? {
        val supportedPreviewSizes = cameraParameters!!.supportedPreviewSizes
        var win: Camera.Size? = null
        var minDiff = Float.MAX_VALUE
        if (supportedPreviewSizes != null) {
            for (size in supportedPreviewSizes) {
                if (size.width.toFloat() / size.height.toFloat() == displayCompensatedAspectRatio) {
                    return size
                }
                if (abs(displayCompensatedAspectRatio - size.width.toFloat() / size.height.toFloat()) < minDiff) {
                    minDiff =
                        abs(displayCompensatedAspectRatio - size.width.toFloat() / size.height.toFloat())
                    win = size
                }
            }
            return win
        }
        throw RuntimeException("According to docs at least one size must be provided")
    }

    /**
     * Same search as getOptimalPreviewSize over picture sizes, but asserts a result, so an empty
     * list throws.
     */
    private fun getOptimalCaptureSize(displayCompensatedAspectRatio: Float): Camera.Size {
        val supportedPictureSizes = cameraParameters!!.supportedPictureSizes
        var win: Camera.Size? = null
        var minDiff = Float.MAX_VALUE
        if (supportedPictureSizes != null) {
            for (size in supportedPictureSizes) {
                if (size.width.toFloat() / size.height.toFloat() == displayCompensatedAspectRatio) {
                    return size
                }
                if (abs(displayCompensatedAspectRatio - size.width.toFloat() / size.height.toFloat()) < minDiff) {
                    minDiff =
                        abs(displayCompensatedAspectRatio - size.width.toFloat() / size.height.toFloat())
                    win = size
                }
            }
            return win!!
        }
        throw RuntimeException("According to docs at least one size must be provided")
    }

    /**
     * Looks for a size that is also a preview size, with a ratio within 0.1 of w / h and the
     * height closest to h. E.g. a 1080 by 1920 surface gives 0.5625, which no 1920 by 1080 size
     * matches.
     */
    private fun getOptimalVideoSize(w: Int, h: Int): Camera.Size? {
        var supportedVideoSizes = cameraParameters!!.supportedVideoSizes
        val supportedPreviewSizes = cameraParameters!!.supportedPreviewSizes
        val d = w.toDouble() / h.toDouble()
        val minDiff = 0.1
        if (supportedVideoSizes == null) {
            supportedVideoSizes = supportedPreviewSizes
        }
        var optimalSize: Camera.Size? = null
        var d2 = Double.MAX_VALUE
        for (size in supportedVideoSizes) {
            val width: Int = size.width
            val height: Int = size.height
            // abs(size.height - h) is taken after the ratio check, so among sizes with a close
            // ratio the nearest height wins.
            if (Math.abs(width.toDouble() / height.toDouble() - d) <= minDiff &&
                abs(size.height - h) < d2 &&
                supportedPreviewSizes.contains(size)
            ) {
                Math.abs(size.height - h).toDouble().also { d2 = it }
                optimalSize = size
            }
        }
        // The second pass drops the ratio rule and keeps only the nearest height among sizes that
        // are also preview sizes; the result is still null if none is.
        if (optimalSize == null) {
            d2 = Double.MAX_VALUE
            for (size in supportedVideoSizes) {
                if (abs(size.height - h) < d2 && supportedPreviewSizes.contains(size)) {
                    abs(size.height - h).toDouble().also { d2 = it }
                    optimalSize = size
                }
            }
        }
        return optimalSize
    }

    /**
     * The calls follow MediaRecorder's required order: unlock the camera, attach it, set sources,
     * set the profile, output file and limits, then prepare. Each failure releases the recorder,
     * which locks the camera again, and returns false.
     */
    fun prepareVideoRecorder(): Boolean {
        mediaRecorder = MediaRecorder()
        camera!!.unlock()
        mediaRecorder!!.setCamera(camera)
        mediaRecorder!!.setAudioSource(MediaRecorder.AudioSource.CAMCORDER)
        mediaRecorder!!.setVideoSource(MediaRecorder.VideoSource.CAMERA)
        if (camcorderProfile == null) {
            ErrorReporter.report("Camcorder Profile is NULL, has it been initialized?")
            releaseMediaRecorder()
            return false
        }
        mediaRecorder!!.setProfile(camcorderProfile)
        outputMediaVideoFile = getOutputMediaVideoFile()
        if (outputMediaVideoFile == null) {
            ErrorReporter.report("OutputMediaVideoFile is NULL!")
            releaseMediaRecorder()
            return false
        }
        mediaRecorder!!.setOutputFile(outputMediaVideoFile!!.path)
        mediaRecorder!!.setMaxDuration(maxVideoRecordingLengthSeconds * 1000)
        // The camera's sensor orientation is used as the hint only when
        // orientationListener.orientation is 0; any other orientation records with hint 0.
        if (orientationListener.orientation != 0) {
            mediaRecorder!!.setOrientationHint(0)
        } else {
            mediaRecorder!!.setOrientationHint(cameraInfo.orientation)
        }
        try {
            mediaRecorder!!.prepare()
            return true
        } catch (e: IllegalStateException) {
            ErrorReporter.report("IllegalStateException preparing MediaRecorder: " + e.message)
            releaseMediaRecorder()
            return false
        } catch (e2: IOException) {
            ErrorReporter.report("IOException preparing MediaRecorder: " + e2.message)
            releaseMediaRecorder()
            return false
        }
    }

    /**
     * Returns null when external storage is not mounted or the folder cannot be created. Names
     * carry a timestamp to the second, so two recordings in the same second share a path.
     */
    private fun getOutputMediaVideoFile(): File? {
        if (!Environment.getExternalStorageState().equals("mounted", ignoreCase = true)) {
            return null
        }
        val file = File(
            requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "CameraApp/Videos"
        )
        // An existing folder is used as is; otherwise it is created with its parents.
        if (file.exists() || file.mkdirs()) {
            return File(
                (file.path + File.separator
                        + "VID_" + SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date()) + ".mp4")
            )
        }
        ErrorReporter.report("failed to create directory")
        return null
    }

    /**
     * Safe to call repeatedly: after the first call mediaRecorder is null and later calls do
     * nothing.
     */
    fun releaseMediaRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder!!.reset()
            mediaRecorder!!.release()
            mediaRecorder = null
            // The camera was unlocked for the recorder in prepareVideoRecorder, so it is locked
            // again for the app.
            if(camera!=null) camera!!.lock()
        }
    }

    /**
     * Clears the throttled click listener when the view goes away.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        captureButton.setOnClickListener(null)
    }

    private enum class Mode {
        CAPTURE, PREVIEW
    }

    /**
     * The argument keys are what callers put into the fragment arguments;
     * REVEAL_CONCEAL_ANIMATION_DURATION has the same 600 ms that the reveal code uses as a
     * literal.
     */
    companion object {
        const val DATE_FORMAT = "yyyy.MM.dd HH-mm-ss"
        const val PHOTO_FILE_FORMAT = ".jpg"
        const val DEFAULT_SAVE_DIRECTORY = "CameraApp"
        const val PHOTOS_FOLDER = "CameraApp/Photos"
        const val REVEAL_FROM_Y_ARG = "FeedCameraDialogFragment#EVENT_Y"
        const val REVEAL_FROM_X_ARG = "FeedCameraDialogFragment#EVENT_X"
        const val MAX_VIDEO_RECORDING_LENGTH_ARG = "FeedCameraDialogFragment#MAX_VIDEO_RECORDING_LENGTH"
        const val MEDIA_SUPPORTED_TYPES_ARG = "FeedCameraDialogFragment#MEDIA_SUPPORTED_TYPES_ARG"
        const val REVEAL_CONCEAL_ANIMATION_DURATION = 600
        const val ROTATION_ANIMATION_DURATION = 400
        const val THROTTLE_DURATION = 2000
        private const val FOCUS_PRIORITY_MULTIPLIER = 10
        const val CLIPPING_BACKGROUND = "CameraDialogFragment#ClippingBackground"
    }
}
