package com.prirero.android.functions

import android.media.Ringtone
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject

/** Test support: the device's speaker for a ringtone (Robolectric has no Ringtone shadow): it notes each ringtone played and whether it still plays. */
@Implements(Ringtone::class)
class SpeakerRingtone {
    @RealObject
    private lateinit var ringtone: Ringtone
    private var playing = false

    @Implementation
    protected fun play() {
        playing = true
        played.add(ringtone)
    }

    @Implementation
    protected fun stop() {
        playing = false
    }

    @Implementation
    protected fun isPlaying(): Boolean = playing

    companion object {
        val played = mutableListOf<Ringtone>()
    }
}
