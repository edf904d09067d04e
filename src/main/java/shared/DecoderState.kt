package shared

/** Scratch state of SettingsFragment's string decoder. */
object DecoderState {
    @JvmField val lock = Any()
    @JvmField var index = 0
    @JvmField var current = '\u0000'
    @JvmField var rotation = 0
}
