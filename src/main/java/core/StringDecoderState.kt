package core

/** Scratch state of this package's string decoder. */
object StringDecoderState {
    @JvmField val lock = Any()
    @JvmField var index = 0
}
