package shared

/**
 * Scratch state of the nav-id decoder in OpenNavFunction; it holds [lock] while it uses it.
 */
object StringDecoderState {
    @JvmField val lock = Any()
    @JvmField var index = 0
}
