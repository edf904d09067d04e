package o

/** A timed event that starts on the first startTiming call and is sent on the second. */
open class ScopedEvent(name: String?) : TimingAnalyticsEvent(name)
