package com.prirero.android.fragments.dialogs.feed

import android.net.Uri

/**
 * What CameraDialogFragment hands back: the saved photo, or the recorded video.
 */
interface CameraDialogCallbacks {
    fun onImageTaken(imageUri: Uri)

    fun onVideoTaken(videoUri: Uri)
}
