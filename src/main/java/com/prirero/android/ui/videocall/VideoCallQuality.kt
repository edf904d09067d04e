/*
 * The two quality levels for a video call: High and Low.
 */
package com.prirero.android.ui.videocall

enum class VideoCallQuality {
    High, Low
}
