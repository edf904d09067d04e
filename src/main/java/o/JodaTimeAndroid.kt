package o

/**
 * Whether the Joda time-zone provider has been set up for this process (App.onCreate does it once).
 */
object JodaTimeAndroid {
    @JvmField var hasInitialized = false
}
