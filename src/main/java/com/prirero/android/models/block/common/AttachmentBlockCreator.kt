/*
 * Lets a form block attach one photo or video, either picked from the gallery or captured through
 * a camera dialog, and shows it in a preview with a remove button. Gallery picks go out as a local
 * broadcast and come back through a one-shot receiver, while camera results come back through
 * dialog callbacks. Both paths end in showPreviewImage or showPreviewVideo, which do file work on
 * the IO dispatcher and then update the view holder on the main scope. The view holder keeps the
 * chosen URIs, the thumbnail and the isVideoPost flag, which decide what inputValue reports and
 * what bundleToRestore saves. The PlaybackManager in controller is created when a video is
 * previewed, paused and resumed with block visibility, and released on removal.
 */
package com.prirero.android.models.block.common

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.hardware.Camera
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast
import com.fasterxml.jackson.databind.JsonNode
import com.google.android.gms.common.util.IOUtils
import com.prirero.android.fragments.dialogs.feed.CameraDialogCallbacks
import com.prirero.android.fragments.dialogs.feed.CameraDialogFragment
import com.prirero.android.fragments.dialogs.feed.CompressingVideoDialog
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.models.block.BlockCreator
import com.prirero.android.models.block.NewBlockCreator
import com.prirero.copaa17.R
import java.io.ByteArrayInputStream
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import util.ActivityHolder
import androidx.appcompat.app.AlertDialog.Builder as AlertBuilder
import kotlinx.coroutines.Dispatchers
import android.widget.ImageView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import common.ErrorReporter
import util.FileCopier
import app.ImageLoader
import util.ImageUtils
import o.Injection
import o.Permissions
import app.MustacheHelper
import o.AppScopes
import o.PlaybackManager
import o.VideoHelper
import o.PlayerView
import util.debounceClick
import util.findActivity

/**
 * The starting mode is chosen in setupBlockView from url. An empty url gives the picker, and any
 * other value gives the image preview.
 */
class AttachmentBlockCreator :
    NewBlockCreator<AttachmentContent, AttachmentBlockCreator.AttachmentViewHolder>() {

    /**
     * Created in showCompressingVideoDialog and dismissed in the finally block after video
     * preparation. The reference is kept after dismissal.
     */
    private var compressingVideoDialog: CompressingVideoDialog? = null
    /**
     * Player for the video preview, null while no video is shown. Only placePreviewVideo creates
     * it, and only releaseExoVideoPlayer sets it back to null.
     */
    private var controller: PlaybackManager? = null

    /**
     * Image URI last delivered by the gallery or camera, or restored from a bundle. It also serves
     * as the fallback for url when blockContent has no url.
     */
    private var imageUri: Uri? = null
    /**
     * Registered in requestImageFromGallery after the pick request is sent. It unregisters itself
     * after its first delivery, so each registration handles at most one result.
     * unregisterFromChanges also removes it if no result ever arrived.
     */
    private val mImageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val ctx = ActivityHolder.instance.get()

            // Assigned to the field, not a local, so url and placePreviewImage see it. An intent
            // without this extra resets the field to null.
            imageUri = intent.getParcelableExtra("PrireRoActivity#imageUri")
            val videoUri: Uri? = intent.getParcelableExtra("PrireRoActivity#videoUri")

            // The image wins when both extras are present. When neither is present, nothing is
            // shown, but the receiver still unregisters.
            if (imageUri != null) {
                showPreviewImage(imageUri!!)
            } else if (videoUri != null) {
                showPreviewVideo(videoUri)
            }

            LocalBroadcastManager.getInstance(ctx).unregisterReceiver(this)
        }
    }


    /**
     * Decodes the picked image, then on IO copies it to cache, compresses the decoded bitmap and
     * writes the result under the cached file's last path segment. Finally it shows the saved file
     * on the main thread through placePreviewImage.
     */
    private fun showPreviewImage(imageUri: Uri) {
        val contentResolver = ActivityHolder.instance.get().contentResolver

        // Loaded on the calling thread before the coroutine starts, so the compressed output comes
        // from this bitmap, not from the cached copy.
        val originImage = ImageUtils.instance.loadBitmap(contentResolver, imageUri, true)

        // A failure in the copy, compress or save steps is reported and offers a retry. The retry
        // reopens the gallery flow, even when the image came from the camera.
        val errorHandler = CoroutineExceptionHandler { coroutineContext, throwable ->
            ErrorReporter.report(throwable)

            val i = Injection.translator()
            val dialog = AlertBuilder(viewHolder.blockView.context)
                .setMessage(i.translate("camera_nav.image_format_not_supported"))
                .setPositiveButton(i.translate("general.try_again")) { _, _ -> requestImageFromGallery() }
                .setNegativeButton(i.translate("general.dismiss")) { dialogInterface, _ -> dialogInterface.dismiss() }
            dialog.show()
        }

        AppScopes
            .mainScope
            .launch(errorHandler) {
                val savedImagePath: String
                withContext(Dispatchers.IO + errorHandler) {
                    var cachedFile = FileCopier
                        .instance
                        .copyToCache(ActivityHolder.instance.get(), imageUri)
                    val inputStream = ImageUtils
                        .instance
                        .compress(originImage)
                    // The compressed stream is read fully into memory and closed, then rewrapped,
                    // so saveToFile receives a fresh stream positioned at its start.
                    val byteArray = inputStream.toByteArray()
                    IOUtils.closeQuietly(inputStream)
                    val fileStream = ByteArrayInputStream(byteArray)
                    // Only the last path segment of the cache path is kept and reused as the
                    // output file name. For example, ".../cache/IMG_1.jpg" gives "IMG_1.jpg".
                    cachedFile = Uri.parse(cachedFile).lastPathSegment
                    savedImagePath = ImageUtils
                        .instance
                        .saveToFile(fileStream, cachedFile)
                }
                // Runs back on the main dispatcher once withContext returns, so the views can be
                // touched here.
                placePreviewImage(savedImagePath)
            }
    }

    /**
     * Decodes the saved file for display and stores its path in mImage.tag. imageInput later needs
     * both the drawable and that tag to build the submitted value.
     */
    private fun placePreviewImage(savedImagePath: String) {
        val bitmap = BitmapFactory.decodeFile(savedImagePath)

        // Swaps the layouts and wires the remove button for images before the decoded bitmap is
        // set directly on mImage.
        setImagePreviewMode()
        viewHolder.mImage.setImageBitmap(bitmap)
        viewHolder.mImage.tag = savedImagePath
        // Kept in the view holder so the picked image survives a restore
        viewHolder.imageUri = imageUri
    }

    /**
     * Rejects videos longer than the block's limit with a toast. Otherwise it shows a blocking
     * dialog, prepares the video on IO and puts it in the preview. The dialog is dismissed whether
     * preparation succeeds or throws.
     */
    private fun showPreviewVideo(videoUri: Uri) {
        // For example, a videoMaxLength of 30 gives a limit of 30000 ms through
        // videoMaxLengthInMillis.
        if (VideoHelper.isLongerThan(videoUri, videoMaxLengthInMillis)) {
            val activity = ActivityHolder.instance.get()
            Toast.makeText(activity,
                "Video cannot last more than ${blockContent!!.videoMaxLength} sec",
                Toast.LENGTH_SHORT)
                .show()
            return
        }

        showCompressingVideoDialog()

        val errorHandler = CoroutineExceptionHandler { _, throwable ->
            ErrorReporter.report(throwable)
            Toast.makeText(ActivityHolder.instance.get(),
                "Video file is corrupted or empty", Toast.LENGTH_SHORT).show()
        }

        AppScopes.mainScope.launch(errorHandler) {
            try {
                // prepareVideo writes videoThumbnail on the IO thread, and videoInput reads that
                // thumbnail later.
                val path = withContext(Dispatchers.IO) {
                    prepareVideo(videoUri)
                }
                if (path != null) placePreviewVideo(path)
            } finally {
                // Runs even when preparation throws, so the dialog never stays open. The error
                // handler then reports the error and shows a toast.
                dismissCompressingVideoDialog()
            }
        }
    }

    /**
     * Converts the configured limit from seconds to milliseconds. Multiplying by a Long keeps
     * large limits from overflowing Int.
     */
    private val videoMaxLengthInMillis
        get() = blockContent!!.videoMaxLength * 1000L

    /**
     * showNow adds the dialog synchronously, so it exists before the coroutine that dismisses it
     * runs. The item view must be attached to an activity.
     */
    private fun showCompressingVideoDialog() {
        compressingVideoDialog = CompressingVideoDialog.newInstance()
        val activity = viewHolder.itemView.findActivity()
        compressingVideoDialog!!.showNow(activity!!.supportFragmentManager, "FeedCompressVideoDialog")
    }

    private fun dismissCompressingVideoDialog() {
        compressingVideoDialog?.dismiss()
    }

    /**
     * Stores the thumbnail on the view holder and saves the video, returning the saved path. A
     * null from saveVideo throws here, and the caller's error handler turns that into a toast.
     */
    private fun prepareVideo(videoUri: Uri): String {
        viewHolder.videoThumbnail = VideoHelper.getThumbnail(videoUri)
        return VideoHelper.saveVideo(videoUri)!!
    }

    /**
     * Marks the holder as a video post so inputValue switches to videoInput. It stores the saved
     * path as the video URI and starts playback at once.
     */
    private fun placePreviewVideo(path: String) {
        viewHolder.isVideoPost = true
        viewHolder.videoUri = Uri.parse(path)
        controller = PlaybackManager(viewHolder.blockView.context, Injection.okHttpClient).apply {
            prepare(path)
            resume()
        }

        viewHolder.playerView.setController(controller)
        setVideoPreviewMode()
    }

    /**
     * Releases and forgets the player, so later visibility callbacks no longer resume or pause it.
     */
    private fun releaseExoVideoPlayer() {
        controller?.release()
        controller = null
    }

    /**
     * A block whose content already carries a url, or that has a previously picked image, opens in
     * image preview. Otherwise it opens in picker mode.
     */
    override fun setupBlockView(): AttachmentBlockCreator {
        super.setupBlockView()

        when {
            TextUtils.isEmpty(url) -> setPickerMode()
            else -> setImagePreviewMode()
        }

        return this
    }

    /**
     * The content url takes priority over the locally picked imageUri. When both are null the
     * result is null, which TextUtils.isEmpty treats as empty.
     */
    private val url: String?
        get() = blockContent!!.url ?: imageUri?.toString()

    /**
     * Shows the picker, loads the optional gallery and camera icons, and wires both buttons.
     */
    private fun setPickerMode() {
        viewHolder.mPickerLayout.visibility = View.VISIBLE
        viewHolder.mPreviewLayout.visibility = View.GONE

        var imgSource: String
        // Icons are loaded only when the rendered url is non-empty, so a missing icon leaves its
        // image view untouched.
        imgSource = optionalRender(blockContent!!.galleryIconUrl)
        if (!TextUtils.isEmpty(imgSource)) {
            ImageLoader.loadImage(imgSource, viewHolder.mGalleryIcon)
        }
        imgSource = optionalRender(blockContent!!.cameraIconUrl)
        if (!TextUtils.isEmpty(imgSource)) {
            ImageLoader.loadImage(imgSource, viewHolder.mCameraIcon)
        }

        // Resolving selectableItemBackgroundBorderless with resolveRefs true yields a drawable
        // resource id, which both buttons use as their background.
        val typedValue = TypedValue()
        viewHolder.blockView.context.apply {
            theme.resolveAttribute(android.R.attr.selectableItemBackgroundBorderless,
                typedValue, true)
        }
        viewHolder.rlGallery.setBackgroundResource(typedValue.resourceId)
        viewHolder.rlCamera.setBackgroundResource(typedValue.resourceId)

        // The camera option appears only when the device reports at least one camera.
        if (Camera.getNumberOfCameras() > 0) {
            viewHolder.rlCamera.visibility = View.VISIBLE

            viewHolder.rlCamera.debounceClick(2000) {
                val bundle = Bundle()

                // The on-screen center of the camera button is passed to the dialog. For example,
                // a button at (100, 800) measuring 200×120 gives (200, 860).
                val location = intArrayOf(0, 0)
                viewHolder.rlCamera.getLocationOnScreen(location)
                val centerX = location[0] + viewHolder.rlCamera.measuredWidth / 2
                val centerY = location[1] + viewHolder.rlCamera.measuredHeight / 2

                bundle.putInt("FeedCameraDialogFragment#EVENT_X", centerX)
                bundle.putInt("FeedCameraDialogFragment#EVENT_Y", centerY)
                bundle.putInt("FeedCameraDialogFragment#MAX_VIDEO_RECORDING_LENGTH",
                    blockContent!!.videoMaxLength)
                bundle.putStringArrayList("FeedCameraDialogFragment#MEDIA_SUPPORTED_TYPES_ARG",
                    blockContent!!.supportedTypes)

                // A capture of the whole window is passed as the dialog's background. Nothing
                // happens if the view has no activity.
                viewHolder.itemView.findActivity()?.apply activity@{
                    bundle.putParcelable("CameraDialogFragment#ClippingBackground",
                        ImageUtils.instance.captureView(window.decorView.rootView))

                    // Camera, storage-write and audio permissions are requested together, and the
                    // dialog opens only in onGranted.
                    Permissions.request(this, object : Permissions.Callback {
                        override fun onGranted() {
                            val fragment = CameraDialogFragment()
                            fragment.arguments = bundle
                            fragment.setCameraDialogCallbacks(object : CameraDialogCallbacks {
                                override fun onImageTaken(imageUri: Uri) {
                                    // Set before showPreviewImage so placePreviewImage copies it
                                    // into the view holder for restore.
                                    this@AttachmentBlockCreator.imageUri = imageUri
                                    showPreviewImage(imageUri)
                                }

                                override fun onVideoTaken(videoUri: Uri) {
                                    showPreviewVideo(videoUri)
                                }
                            })
                            fragment.show(supportFragmentManager, "FeedCameraDialog")
                        }

                        override fun onDeclined(declinedPermissions: HashMap<Boolean, List<String>>) {
                            // The settings prompt appears only when the list under key false is
                            // empty. Its message depends on the first permission under key true
                            // and stays unset for any other permission, such as RECORD_AUDIO.
                            if (declinedPermissions[false]!!.isEmpty()) {
                                val i = AlertBuilder(viewHolder.itemView.context)
                                i.setTitle("Grant permissions")
                                i.setPositiveButton("Settings") { dialog, which ->
                                    Permissions.openAppSettings(this@activity)
                                }
                                i.setNegativeButton("Cancel", null)

                                when (declinedPermissions[true]!![0]) {
                                    Manifest.permission.CAMERA -> i.setMessage("You have to grant Camera permissions in order to take a photo")
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE -> i.setMessage("You have to grant Storage permissions in order to take a photo")
                                }

                                i.show()
                            }
                        }
                    }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.RECORD_AUDIO)
                }

            }
        } else {
            viewHolder.rlCamera.visibility = View.GONE
        }

        viewHolder.rlGallery.setOnClickListener { requestImageFromGallery() }
    }

    /**
     * Requests storage permissions, then asks the host activity by local broadcast to open the
     * gallery, and registers mImageReceiver for the answer.
     */
    private fun requestImageFromGallery() {
        viewHolder.itemView.findActivity()?.apply activity@{
            Permissions.request(this, object : Permissions.Callback {
                override fun onGranted() {
                    val ctx = ActivityHolder.instance.get()
                    val intent = Intent("PrireRoActivity#PickFromGallery")
                    LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent)
                    // The result arrives under a separate action after the user picks, so
                    // registering after sending the request still catches it.
                    LocalBroadcastManager.getInstance(ctx).registerReceiver(mImageReceiver, IntentFilter(
                        "PrireRoActivity#PickFromGalleryResult"))
                }

                override fun onDeclined(declinedPermissions: HashMap<Boolean, List<String>>) {
                    if (declinedPermissions[false]!!.isEmpty()) {
                        // Builds the prompt from the ActivityHolder context, whereas the camera
                        // flow uses the item view's context.
                        val dialog = AlertBuilder(ActivityHolder.instance.get())
                        dialog.setTitle("Grant permissions")
                        dialog.setPositiveButton("Settings") { _, _ ->
                            Permissions.openAppSettings(this@activity)
                        }
                        dialog.setNegativeButton("Cancel", null)
                        dialog.setMessage("You have to grant access to the storage in order to select a photo")
                        dialog.show()
                    }
                }
            }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }

    /**
     * Builds a fresh bundle on each read from the holder's current image URI, video URI and
     * thumbnail. Any of the three may be null.
     */
    override val bundleToRestore: Bundle get() = Bundle()
            .apply {
                putParcelable("imageUri", viewHolder.imageUri)
                putParcelable("videoUri", viewHolder.videoUri)
                putParcelable("videoThumbnail", viewHolder.videoThumbnail)
            }

    /**
     * Reads this block's entry under "blocks_nav_" plus blockInputKey. An image URI reruns the
     * full image pipeline. A video URI skips the length check and compression and goes straight to
     * the player, using the saved, already prepared path.
     */
    override fun restoreFromBundle(bundle: Bundle) {
        bundle.getBundle("blocks_nav_$blockInputKey")?.apply {
            getParcelable<Uri>("imageUri")?.let {
                imageUri = it
                showPreviewImage(it)
            }
            getParcelable<Uri>("videoUri")?.let {
                viewHolder.videoThumbnail = getParcelable("videoThumbnail")
                placePreviewVideo(it.encodedPath)
            }
        }
    }

    /**
     * Also drops the gallery receiver, so a result arriving after teardown is not handled here.
     */
    override fun unregisterFromChanges() {
        super.unregisterFromChanges()
        LocalBroadcastManager.getInstance(ActivityHolder.instance.get())
            .unregisterReceiver(mImageReceiver)
    }

    /**
     * Shows the preview and loads url into mImage when it renders non-empty. The remove button
     * then clears everything and returns to the picker.
     */
    private fun setImagePreviewMode() {
        viewHolder.mPickerLayout.visibility = View.GONE
        viewHolder.mPreviewLayout.visibility = View.VISIBLE

        url?.let {
            val imgSource = optionalRender(it)
            if (!TextUtils.isEmpty(imgSource)) {
                ImageLoader.loadImage(imgSource, viewHolder.mImage)
            }
        }

        viewHolder.mRemoveBtn.text = optionalRender(getRemoveImageLabel(blockContent!!))
        viewHolder.mRemoveBtn.setOnClickListener {
            clearPreviewStatus()
            setPickerMode()
        }
    }

    private fun setVideoPreviewMode() {
        viewHolder.mPickerLayout.visibility = View.GONE
        viewHolder.mPreviewLayout.visibility = View.VISIBLE

        viewHolder.mRemoveBtn.text = optionalRender(getRemoveVideoLabel(blockContent!!))
        // Releases the player before clearing state, so playback stops and controller is null for
        // later visibility callbacks.
        viewHolder.mRemoveBtn.setOnClickListener {
            releaseExoVideoPlayer()
            clearPreviewStatus()
            setPickerMode()
        }
    }

    /**
     * Resets creator and holder state, including blockContent.url. A later url read then finds
     * nothing, and inputValue returns an empty map for video.
     */
    private fun clearPreviewStatus() {
        viewHolder.mImage.setImageDrawable(null)
        blockContent!!.url = null
        imageUri = null
        viewHolder.isVideoPost = false
        viewHolder.videoThumbnail = null
        viewHolder.imageUri = null
        viewHolder.videoUri = null
    }

    // Falls back to the generic remove label when no specific one is set
    fun getRemoveImageLabel(attachmentContent: AttachmentContent): String =
        if (attachmentContent.removePhotoLabel.isEmpty()) {
            attachmentContent.removeLabel
        } else {
            attachmentContent.removePhotoLabel
        }

    /**
     * Same fallback as for images, using removeVideoLabel.
     */
    fun getRemoveVideoLabel(attachmentContent: AttachmentContent): String =
        if (attachmentContent.removeVideoLabel.isEmpty()) {
            attachmentContent.removeLabel
        } else {
            attachmentContent.removeVideoLabel
        }

    /**
     * Applies two optional directives. One is a label color rendered through Mustache with
     * renderValues; the other is the remove button's horizontal alignment.
     */
    override fun themeBlockView(): AttachmentBlockCreator {
        val directives: JsonNode = getBlockDirectives()

        if (directives.has(THEME_LABEL_COLOR)) {
            val labelColor = directives.path(THEME_LABEL_COLOR).asText()
            viewHolder.mRemoveBtn.setTextColor(
                ThemeHelper.getInstance().parseColor(MustacheHelper.execute(labelColor, renderValues))!!)
        }

        if (directives.has(THEME_BUTTON_GRAVITY)) {
            val align = directives.path(THEME_BUTTON_GRAVITY).asText()
            // Unknown alignments fall back to left; for example, "justify" gives Gravity.LEFT.
            val gravity: Int = when (align) {
                "left" -> Gravity.LEFT
                "center" -> Gravity.CENTER_HORIZONTAL
                "right" -> Gravity.RIGHT
                else -> Gravity.LEFT
            }

            // Gravity is applied through the button's layout params, which must be
            // LinearLayout.LayoutParams for this cast to succeed.
            val params: LinearLayout.LayoutParams = viewHolder
                .mRemoveBtn
                .layoutParams as LinearLayout.LayoutParams

            params.gravity = gravity
            viewHolder.mRemoveBtn.layoutParams = params
        }

        return this
    }

    override fun onBlockVisible() {
        super.onBlockVisible()
        // Resumes only when a video player currently exists.
        resumeVideoEventually()
    }

    private fun resumeVideoEventually() {
        controller?.resume()
    }

    override fun onBlockHidden() {
        super.onBlockHidden()
        // Pauses only when a video player currently exists.
        pauseVideoEventually()
    }

    private fun pauseVideoEventually() {
        controller?.pause()
    }

    companion object {
        private const val THEME_LABEL_COLOR = "color_label"
        private const val THEME_BUTTON_GRAVITY = "button_gravity"
    }

    /**
     * Holds the block's views and the chosen media state. inputValue turns that state into the map
     * the block submits.
     */
    class AttachmentViewHolder(blockView: ViewGroup) : BlockCreator.BlockViewHolder(blockView) {

        val mPickerLayout: RelativeLayout = blockView.findViewById(R.id.rlPicker)
        val mPreviewLayout: LinearLayout = blockView.findViewById(R.id.llPreview)
        val rlGallery: RelativeLayout = blockView.findViewById(R.id.rlGallery)
        val rlCamera: RelativeLayout = blockView.findViewById(R.id.rlCamera)
        val mGalleryIcon: ImageView = blockView.findViewById(R.id.ivGallery)
        val mCameraIcon: ImageView = blockView.findViewById(R.id.ivCamera)
        val mImage: ImageView = blockView.findViewById(R.id.ivImage)
        val mRemoveBtn: Button = blockView.findViewById(R.id.btnRemove)
        val playerView: PlayerView = blockView.findViewById(R.id.pvVideo)

        var imageUri: Uri? = null

        var videoUri: Uri? = null
        var videoThumbnail: Bitmap? = null

        /**
         * Chooses between videoInput and imageInput. Set by placePreviewVideo and cleared by
         * clearPreviewStatus.
         */
        var isVideoPost: Boolean = false

        override val inputValue: Any
            get() = if (isVideoPost) videoInput else imageInput

        override val blockTitleId: Int
            get() = 0

        /**
         * Returns an empty map when there is no thumbnail. Otherwise it saves the thumbnail and
         * gives both thumbnail and video the same size, scaled so the longer side is 1200.
         */
        private val videoInput: Any
            get() {
                if (videoThumbnail == null) return HashMap<String, Any>()

                val data = HashMap<String, Any>()
                val dataWidth = videoThumbnail!!.width
                val dataHeight = videoThumbnail!!.height
                val ratio = dataWidth.toDouble() / dataHeight

                var resizeWidth = 1200
                var resizeHeight = 1200

                // A 1920×1080 thumbnail gives a ratio of 1.778, so width stays 1200 and height
                // becomes 1200/1.778 = 675. A 1080×1920 thumbnail gives 675×1200, and a square one
                // takes the else branch as 1200×1200.
                if (dataHeight > dataWidth) {
                    resizeWidth = (1200 * ratio).toInt()
                } else {
                    resizeHeight = (1200 / ratio).toInt()
                }

                // On failure the error is reported and the thumbnail data becomes an empty string
                // instead of throwing.
                var pathString = try {
                    val inputStream = ImageUtils
                        .instance
                        .compress(videoThumbnail!!)

                    val byteArray = inputStream.toByteArray()
                    val fileStream = ByteArrayInputStream(byteArray)
                    // Recompressed and saved under the fixed name "video_thumbnail.jpg" on every
                    // read of inputValue.
                    ImageUtils.instance.saveToFile(fileStream, "video_thumbnail.jpg")
                } catch (error: Exception) {
                    ErrorReporter.report(error)
                    ""
                }

                val thumbnail = HashMap<String, Any>()
                thumbnail["contentType"] = "image/jpeg"
                thumbnail["data"] = pathString

                thumbnail["size"] = HashMap<String, Any>().apply {
                    put("height", resizeHeight)
                    put("width", resizeWidth)
                }

                data["thumbnail"] = thumbnail

                try {
                    data["data"] = videoUri.toString()
                    data["contentType"] = "video/mp4"
                    data["size"] = HashMap<String, Any>().apply {
                        put("height", resizeHeight)
                        put("width", resizeWidth)
                    }
                } catch (error: Exception) {
                    ErrorReporter.report(error)
                }

                return data
            }

        /**
         * Returns image data only when mImage has a drawable and a non-empty tag, which
         * placePreviewImage sets to the saved path. Otherwise it returns an empty map. The
         * drawable must be a BitmapDrawable for the cast.
         */
        private val imageInput: Any
            get() {
                return if (mImage.drawable != null && mImage.tag != null && mImage.tag
                        .toString().isNotEmpty())
                    generateImageInputParams(
                        (mImage.drawable as BitmapDrawable).bitmap,
                        mImage.tag.toString()
                    )
                else
                    HashMap<String, Any>()
            }

        /**
         * Uses the keys image_height and image_width, unlike the height and width keys used for
         * video. The sizes come from the displayed bitmap.
         */
        fun generateImageInputParams(bitmap: Bitmap, savedImagePath: String): HashMap<String, Any> {
            return HashMap<String, Any>().apply {
                put("contentType", "image/jpeg")
                put("data", savedImagePath)
                put("size", HashMap<String, Any>().apply {
                    put("image_height", bitmap.height)
                    put("image_width", bitmap.width)
                })
            }
        }
    }
}
