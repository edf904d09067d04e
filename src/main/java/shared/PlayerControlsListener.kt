package shared

/** What a live player's controls tell the screen around them. */
interface PlayerControlsListener {
    fun onControlsVisibilityChanged(visible: Boolean)

    fun onFullscreenRequested()
}
