package o

/** A timed event the tracker sends when the next timing starts. */
open class PendingTimedEvent(name: String?) : TimingAnalyticsEvent(name)
