package shared

import o.PlaybackManager
import o.Repository

/** The player of the live session: the app's main player. */
val livePlayerController: PlaybackManager
    get() = Repository.controller()
