package com.pspdfkit.framework

import repackaged.AudioModeListeners.OnAudioPlaybackModeChangeListener
import repackaged.AudioModeListeners.OnAudioRecordingModeChangeListener
import repackaged.AudioPlaybackController
import repackaged.AudioRecordingController

/**
 * Stores the listeners for the changes in the audio playback and recording modes and notifies them.
 */
class AudioModeListenerRegistry : ToolbarAction {

    /** The playback mode listeners. */
    private val playbackListeners = ListenerList<OnAudioPlaybackModeChangeListener>()

    /** The record mode listeners. */
    private val recordingListeners = ListenerList<OnAudioRecordingModeChangeListener>()

    /** Adds an audio playback mode change listener. */
    override fun addAudioPlaybackModeChangeListener(listener: OnAudioPlaybackModeChangeListener) {
        // Listeners are stored until removed; the notify methods below iterate over them when the
        // post runs.
        playbackListeners.add(listener)
    }

    /** Adds an audio recording mode change listener. */
    override fun addAudioRecordingModeChangeListener(listener: OnAudioRecordingModeChangeListener) {
        recordingListeners.add(listener)
    }

    /** Removes an audio playback mode change listener. */
    override fun removeAudioPlaybackModeChangeListener(listener: OnAudioPlaybackModeChangeListener) {
        playbackListeners.remove(listener)
    }

    /** Removes an audio recording mode change listener. */
    override fun removeAudioRecordingModeChangeListener(listener: OnAudioRecordingModeChangeListener) {
        recordingListeners.remove(listener)
    }

    /** Notifies the [playbackListeners] of playback exit. */
    fun notifyExitAudioPlaybackMode(controller: AudioPlaybackController) {
        // Posted rather than called directly, so listeners always run later on the main thread.
        // Listeners added or removed before the post runs are included or skipped accordingly.
        MainThreadUtils.postToMainThread { for (listener in playbackListeners) { listener.onExitAudioPlaybackMode(controller) } }
    }

    /** Notifies the [playbackListeners] of a change in playback mode. */
    fun notifyChangeAudioPlaybackMode(controller: AudioPlaybackController) {
        // Same posting as above, so a change is never delivered synchronously to the caller.
        MainThreadUtils.postToMainThread { for (listener in playbackListeners) { listener.onChangeAudioPlaybackMode(controller) } }
    }

    /** Notifies the [playbackListeners] of playback enter. */
    fun notifyEnterAudioPlaybackMode(controller: AudioPlaybackController) {
        MainThreadUtils.postToMainThread { for (listener in playbackListeners) { listener.onEnterAudioPlaybackMode(controller) } }
    }

    /** Notifies the [recordingListeners] of recording exit. */
    fun notifyExitAudioRecordingMode(controller: AudioRecordingController) {
        // Recording listeners are kept apart from playback ones, so each group receives only its
        // own mode changes.
        MainThreadUtils.postToMainThread { for (listener in recordingListeners) { listener.onExitAudioRecordingMode(controller) } }
    }

    /** Notifies the [recordingListeners] of a change in recording mode. */
    fun notifyChangeAudioRecordingMode(controller: AudioRecordingController) {
        MainThreadUtils.postToMainThread { for (listener in recordingListeners) { listener.onChangeAudioRecordingMode(controller) } }
    }

    /** Notifies the [recordingListeners] of recording enter. */
    fun notifyEnterAudioRecordingMode(controller: AudioRecordingController) {
        MainThreadUtils.postToMainThread { for (listener in recordingListeners) { listener.onEnterAudioRecordingMode(controller) } }
    }
}
