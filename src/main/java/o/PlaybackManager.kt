/*
 * Wraps one ExoPlayer instance: it builds a DASH, HLS or progressive media source from a URL, then
 * plays, pauses, seeks and releases it, and fans player events out to the registered
 * PlaybackListener list. currentUrl and needsRecreate are the shared state. play and loadUri
 * rebuild the source only when the URL changes or after release, and release marks the player so
 * that the next play or loadUri builds a fresh one first. ID3 text frames are parsed as JSON and
 * forwarded only when tagged, and parse failures are reported to Crashlytics.
 */
package o

import android.content.Context
import android.net.Uri
import android.view.TextureView
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.metadata.id3.TextInformationFrame
import com.google.android.exoplayer2.source.BehindLiveWindowException
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.DebugTextViewHelper
import com.google.android.exoplayer2.util.Util
import com.google.firebase.crashlytics.FirebaseCrashlytics
import okhttp3.OkHttpClient

class PlaybackManager(private val context: Context, okHttpClient: OkHttpClient) {

    /**
     * Replaced by a new instance in play or loadUri after release sets needsRecreate; volume and
     * repeat mode are not copied to the new instance, while listeners live on the manager and
     * carry over.
     */
    private var player: SimpleExoPlayer = createPlayer(context)

    /**
     * Util.getUserAgent combines the given app name with the app's version and the ExoPlayer
     * library version.
     */
    private val userAgent = Util.getUserAgent(context, "Eventio")
    /**
     * Kept as a field so createMediaSource can replace its default request headers before each
     * source is built.
     */
    private val httpFactory = DefaultHttpDataSource.Factory()
        .setUserAgent(userAgent)

    /**
     * Serves local schemes such as file, asset and content itself and delegates http(s) requests
     * to httpFactory.
     */
    private val dataSourceFactory = DefaultDataSourceFactory(context, httpFactory)

    /**
     * Only cleared here, in release; this class never sets it to true.
     */
    var isActive = false

    /**
     * Iterated on every forwarded player event and in setMuted.
     */
    val listeners = mutableListOf<PlaybackListener>()

    private var debugHelper: DebugTextViewHelper? = null

    /** The media playing now, or null. */
    var currentUrl: String? = null
        private set

    /** Whether the screen showing this player is in picture-in-picture. */
    var inPip = false
    /**
     * Set by release while the current player is released; play and loadUri check it and build a
     * new player before touching the old one.
     */
    private var needsRecreate = false

    /**
     * Notifies listeners even when the muted state does not change.
     */
    fun setMuted(muted: Boolean) {
        player.volume = if (muted) 0f else 1f
        listeners.forEach { it.onMutedStateChanged(muted) }
    }

    fun setRepeatOne(repeatOne: Boolean) {
        player.repeatMode = if (repeatOne) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
    }

    /**
     * The listener it attaches forwards first-frame, loading and tagged metadata events to the
     * manager's listeners.
     */
    private fun createPlayer(context: Context): SimpleExoPlayer {
        return SimpleExoPlayer.Builder(context).build().also { player ->
            player.addListener(object : Player.Listener {
                override fun onRenderedFirstFrame() {
                    super.onRenderedFirstFrame()
                    listeners.forEach { it.onRenderedFirstFrame() }
                }

                override fun onIsLoadingChanged(isLoading: Boolean) {
                    super.onIsLoadingChanged(isLoading)
                    listeners.forEach { it.onLoadingChanged(isLoading) }
                }

                // Forwards JSON metadata from ID3 text frames tagged as "prirero_metadata" to the listeners.
                override fun onMetadata(metadata: Metadata) {
                    super.onMetadata(metadata)
                    try {
                        var i = 0
                        val length = metadata.length()
                        // Empty metadata returns early, so the loop below always visits indices 0
                        // until length, e.g. length 2 visits 0 and 1 and breaks at i == 2.
                        if (length <= 0) return

                        while (true) {
                            val metaEntry = metadata[i]

                            if (metaEntry is TextInformationFrame) {
                                val objectMapper by Repository.objectMapper
                                // Non-JSON frame text throws here, which ends the loop, so later
                                // entries in the same Metadata are not examined.
                                val metaMap = objectMapper.readValue<Map<String, Any?>>(metaEntry.value.toString(), MetadataMapTypeReference())

                                // Maps without that exact tag_id value are dropped silently.
                                if ("prirero_metadata" == metaMap["tag_id"]) {
                                    listeners.forEach { it.onMetaData(metaMap) }
                                }
                            }

                            i++

                            if (i >= length) break
                        }
                    } catch (ex: Exception) {
                        // The keys are set before recordException so they go with this report,
                        // then overwritten with "null" right after.
                        FirebaseCrashlytics.getInstance().run {
                            setCustomKey("mediaUrl", currentUrl ?: "unknown")
                            setCustomKey("metadata", metadata.toString())
                            recordException(ex)
                            setCustomKey("mediaUrl", "null")
                            setCustomKey("metadata", "null")
                        }
                    }
                }

                override fun onPlayerError(error: PlaybackException) {
                    super.onPlayerError(error)
                    if (error.cause is BehindLiveWindowException) {
                        // Here player is the lambda parameter of also, so it is the instance this
                        // listener was attached to, not the manager's current field; any other
                        // error only reaches the super call.
                        player.prepare()
                    }
                }
            })
        }
    }

    fun play(url: String, contentPosition: Long? = null, headers: Map<String, String>? = null) {
        // For the same URL on a player that is not released, the media source is kept; playback only seeks and resumes.
        if (url != currentUrl || needsRecreate) {
            // After release the old player cannot be reused, so a new one is built even when the
            // URL is unchanged.
            if (needsRecreate) {
                player = createPlayer(context)
                needsRecreate = false
            }
            currentUrl = url
            val uri = Uri.parse(url)
            // Throws IllegalStateException for Smooth Streaming or unrecognized content types.
            val mediaSource = createMediaSource(uri, headers)
            player.apply {
                playWhenReady = true
                setMediaSource(mediaSource)
                // Seeking before prepare makes loading start at contentPosition instead of the
                // beginning.
                contentPosition?.run { player.seekTo(this) }
                prepare()
            }
        } else {
            player.apply {
                // The headers argument is ignored on this path, because they only take effect when
                // a new source is built.
                contentPosition?.run { player.seekTo(this) }
                playWhenReady = true
            }
        }
    }

    /** The view the video is drawn on; null takes the video off its view. */
    fun setVideoView(view: TextureView?) {
        if (view == null) player.clearVideoSurface() else player.setVideoTextureView(view)
    }

    /** The media this player is set to; null forgets it, so the next play() builds its source again. */
    var dataSource: String?
        get() = currentUrl
        set(value) {
            currentUrl = value
        }

    /**
     * Same as play(url) with no position or headers, so playback starts as soon as the player is
     * ready.
     */
    fun prepare(url: String) = play(url)

    /** Sets the player to the uri without starting it; false when the uri is not a playable media. */
    fun loadUri(uri: Uri): Boolean {
        if (!isSupportedUrl(uri.toString())) return false
        if (needsRecreate) {
            player = createPlayer(context)
            needsRecreate = false
        }
        currentUrl = uri.toString()
        // The source loads and buffers but does not start until resume or play sets playWhenReady.
        player.playWhenReady = false
        // No headers are passed, so any headers from an earlier play call are cleared from
        // httpFactory.
        player.setMediaSource(createMediaSource(uri))
        player.prepare()
        return true
    }

    fun pause() {
        player.playWhenReady = false
    }

    fun resume() {
        player.playWhenReady = true
    }

    /**
     * Clearing currentUrl as well means even the URL check in play treats the next call as new
     * media.
     */
    fun reset() {
        currentUrl = null
        release()
    }

    /**
     * False when nothing is set; otherwise MediaUriMatcher decides.
     */
    fun isCurrentUri(uri: Uri): Boolean = currentUrl != null
            && MediaUriMatcher.matches(Uri.parse(currentUrl), uri)

    /**
     * Leaves currentUrl as it is, but needsRecreate still makes the next play rebuild both the
     * player and the source, even for the same URL.
     */
    fun release() {
        isActive = false
        needsRecreate = true
        debugHelper?.stop()
        debugHelper = null
        player.release()
    }

    private fun createMediaSource(
        uri: Uri,
        headers: Map<String, String>? = null
    ): MediaSource {
        // The type comes from the path's extension, e.g. ".../index.m3u8" gives TYPE_HLS and an
        // HlsMediaSource.
        val type = Util.inferContentType(uri, null)
        // httpFactory is shared, so the latest call's headers replace earlier ones, and null
        // clears them.
        httpFactory.setDefaultRequestProperties(headers ?: emptyMap())

        return when (type) {
            C.TYPE_SS -> {
                throw IllegalStateException("Unsupported type: $type")
            }
            C.TYPE_DASH -> {
                DashMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(MediaItem.fromUri(uri))
            }
            C.TYPE_HLS -> {
                HlsMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(MediaItem.fromUri(uri))
            }
            // Also covers .mp4 and any path without a recognized streaming extension.
            C.TYPE_OTHER -> {
                ProgressiveMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(MediaItem.fromUri(uri))
            }
            else -> {
                throw IllegalStateException("Unsupported type: $type")
            }
        }
    }

    companion object {
        @JvmStatic
        fun isSupportedUrl(url: String?): Boolean {
            url ?: return false
            val uri = Uri.parse(url)
            return uri.path?.run {
                endsWith(".mpd") || endsWith(".m3u8") || endsWith(".mp4")
            } ?: false
        }
    }
}
