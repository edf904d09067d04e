/*
 * Describes one participant tile in a video call. It reads audio and video state from the
 * subscriber's stream when present, otherwise from the publisher, and renders whichever view
 * exists into a parent.
 */
package o

import android.opengl.GLSurfaceView
import android.view.ViewGroup
import com.opentok.android.Publisher
import com.opentok.android.Stream
import com.opentok.android.Subscriber

data class VideoCallItem(val userId: String,
                         val userName: String,
                         val subscriber: Subscriber? = null,
                         val coordinator: VideoCallCoordinator = VideoCallCoordinator.instance,
                         private val publisher: Publisher? = coordinator.publisherFlow.value,
                         private val fakeId: Int = 0) {
    /**
     * Both values are computed once at construction, while the get() properties below are re-read
     * on each access.
     */
    val hasSubscriber = subscriber != null
    val sanitizedName = VideoCallCoordinator.getInitials(userName)
    val isScreenShare
        get() = Stream.StreamVideoType.StreamVideoTypeScreen == subscriber?.stream?.streamVideoType
    /**
     * Every screen-share item shares one identifier, a quoted literal string. Otherwise, an item
     * with a subscriber uses userId, and one without uses fakeId, for example "0" by default.
     */
    val identifier
        get() = if (isScreenShare) "VideoCallCoordinator.SCREEN_SHARE"
        else if (hasSubscriber) userId
        else fakeId.toString()

    /**
     * The subscriber's stream takes priority, then the publisher's setting; the result is false
     * when neither is available.
     */
    val isAudioEnabled
        get() = subscriber?.stream?.hasAudio()
                ?: publisher?.publishAudio ?: false

    val isVideoEnabled
        get() = subscriber?.stream?.hasVideo()
                ?: publisher?.publishVideo ?: false

    /**
     * Prefers the subscriber's view over the publisher's. It clears the GLSurfaceView
     * media-overlay flag before attaching and sets the requested value afterwards. Any exception
     * is reported and not rethrown.
     */
    fun renderInto(parent: ViewGroup, overlay: Boolean = false) {
        try {
            val view = subscriber?.view ?: publisher?.view
            if (view != null) {
                (view as? GLSurfaceView)?.run { setZOrderMediaOverlay(false) }
                ViewUtils.attachView(view, parent)
                (view as? GLSurfaceView)?.run {
                    setZOrderMediaOverlay(overlay)
                }
            }
        } catch (e: Exception) {
            ExceptionReporter.report(e)
        }
    }
}
