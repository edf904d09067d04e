package common

/**
 * Scratch state of the string decoder in EnumNavFragment; it holds [lock] while it uses it.
 */
object DecoderState {
    @JvmField val lock = Any()
    @JvmField var index = 0
    @JvmField var current = '\u0000'
}
