package o

import android.content.Context
import android.util.AttributeSet
import ui.LivePlayerView

/** The player view of the full-screen player and of a feed attachment's video: a live player view under the name their layouts give. */
class PlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LivePlayerView(context, attrs, defStyleAttr)
