package o

/** Hears what the player does: muting, the first frame, loading, and the stream's tagged metadata. */
interface PlaybackListener {
    fun onMutedStateChanged(muted: Boolean)
    fun onRenderedFirstFrame()
    fun onLoadingChanged(loading: Boolean)
    fun onMetaData(metadata: Map<String, Any?>?)
}
