package views

import android.content.Context
import android.util.AttributeSet
import ui.LivePlayerView

/** The inline video of a topic post: a live player view under the name its layout gives. */
class VideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LivePlayerView(context, attrs, defStyleAttr)
