package o

/**
 * Whether a new-message push may be claimed by its handle-message script. The script is on: a push
 * without handle-message info still falls back to its notification.
 */
object MessageJsFeature {
    val isEnabled: Boolean
        get() = true
}
