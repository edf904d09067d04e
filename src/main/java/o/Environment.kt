package o

/** The analytics environment the app reports to. */
enum class Environment(private val label: String) {
    PRODUCTION("production");

    fun label(): String = label
}
