package o

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout

/** Shows the video of a player; the shutter covers it until the player has a picture. */
class MediaPlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val textureView = TextureView(context)
    private var controller: PlaybackManager? = null

    val shutter: View? = View(context).apply { setBackgroundColor(Color.BLACK) }

    init {
        addView(textureView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(shutter, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** Draws the given player's video here; null takes the current one's video off this view. */
    fun setController(controller: PlaybackManager?) {
        this.controller?.setVideoView(null)
        this.controller = controller
        controller?.setVideoView(textureView)
    }
}
