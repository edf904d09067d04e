/*
 * Stopping a recording delegates entirely to stopRecordAndCompressVideo.
 */
package com.prirero.android.fragments.dialogs.feed

internal fun CameraDialogFragment.stopRecordVideoBlock() = stopRecordAndCompressVideo()
