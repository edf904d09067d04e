package o

/**
 * Whether results may be registered; App.onCreate enables it.
 */
object ResultRegistry {
    @Volatile
    var enabled = false
        private set

    @JvmStatic
    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }
}
