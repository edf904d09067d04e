package loader

/**
 * The shared state of the event loader's string decoder.
 */
object StringDecoderState {
    @JvmField val lock = Any()
    @JvmField var index = 0
    @JvmField var rotation = 0
    @JvmField var current = '\u0000'
}
