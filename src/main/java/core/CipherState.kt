package core

/**
 * Scratch state of the string decoder in RenderValues; it holds [lock] while it uses it.
 */
object CipherState {
    @JvmField val lock = Any()
    @JvmField var index = 0
    @JvmField var length = 0
}
