package o

/**
 * Holds the preference value that App.onCreate restores at start.
 */
object StoredPreference {
    @Volatile
    var value: String? = null
        private set

    @JvmStatic
    fun store(value: String?) {
        this.value = value
    }
}
