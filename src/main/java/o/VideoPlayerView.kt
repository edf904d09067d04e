package o

import android.content.Context
import android.util.AttributeSet
import ui.LivePlayerView

/** The inline video of a feed comment post: a live player view under the name its layout gives. */
class VideoPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LivePlayerView(context, attrs, defStyleAttr)
