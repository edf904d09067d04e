package com.prirero.android.di

/** The screens that can shrink into a picture-in-picture window; only one of them may stay open. */
enum class PictureInPictureActivities {
    VideoCall,
    VirtualSession
}
