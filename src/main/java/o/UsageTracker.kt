package o

/**
 * Sends the usage event (UsageEvent) through the analytics tracker when the app starts.
 */
class UsageTracker private constructor() {

    fun track(): Boolean = AnalyticsTracker.instance.track(UsageEvent())

    companion object {
        private val instance = UsageTracker()

        @JvmStatic
        fun instance(): UsageTracker = instance
    }
}
