/*
 * Hosts a TextureView that a PlaybackManager draws into, with a full-screen button over it.
 * setController moves the video surface from the old manager to the new one, and showControls
 * decides whether taps toggle the button. Every visibility change of the button goes through
 * setControlsVisible, so the listener hears each one.
 */
package ui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import o.PlaybackManager
import shared.PlayerControlsListener

/**
 * The live session's player: the video of the player it is given, with a full-screen button. A tap
 * shows or hides the controls (when controls are allowed) and tells the listener.
 */
open class LivePlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val video = TextureView(context)
    private val fullscreen = ImageButton(context)
    private var controller: PlaybackManager? = null
    private var listener: PlayerControlsListener? = null
    private var showControls = false

    init {
        setBackgroundColor(Color.BLACK)
        addView(video, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        fullscreen.setImageResource(android.R.drawable.ic_menu_crop)
        fullscreen.setBackgroundColor(Color.TRANSPARENT)
        // The button starts hidden; it appears only after setShowControls(true), or after a tap
        // while controls are allowed.
        fullscreen.visibility = View.GONE
        fullscreen.setOnClickListener { listener?.onFullscreenRequested() }
        addView(fullscreen, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.END))
        setOnClickListener {
            // The button's current visibility is the toggle state, so a tap flips it; with
            // controls off, taps are ignored.
            if (showControls) setControlsVisible(fullscreen.visibility != View.VISIBLE)
        }
    }

    fun setController(controller: PlaybackManager?) {
        // The previous manager is detached first, so it stops drawing into this view; passing the
        // same manager again skips the detach and only re-attaches.
        if (this.controller !== controller) this.controller?.setVideoView(null)
        this.controller = controller
        controller?.setVideoView(video)
    }

    fun setListener(listener: PlayerControlsListener?) {
        this.listener = listener
    }

    fun setShowControls(show: Boolean) {
        showControls = show
        setControlsVisible(show)
    }

    private fun setControlsVisible(visible: Boolean) {
        fullscreen.visibility = if (visible) View.VISIBLE else View.GONE
        listener?.onControlsVisibilityChanged(visible)
    }
}
