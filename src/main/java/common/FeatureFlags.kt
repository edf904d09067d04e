package common

/**
 * Switches of app features. The share chooser is started for its result (request code 27083).
 */
object FeatureFlags {
    @JvmStatic
    fun shareResultEnabled(): Boolean = true
}
