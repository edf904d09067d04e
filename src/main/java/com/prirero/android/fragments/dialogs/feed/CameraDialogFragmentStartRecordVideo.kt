/*
 * Starts the media recorder and marks recording only if preparation succeeds; otherwise it
 * releases the recorder.
 */
package com.prirero.android.fragments.dialogs.feed

internal fun CameraDialogFragment.startRecordVideoBlock() {
    if (prepareVideoRecorder()) {
        mediaRecorder!!.start()
        isRecording = true
    } else {
        releaseMediaRecorder()
        // Prepare recorder failed
    }
}
