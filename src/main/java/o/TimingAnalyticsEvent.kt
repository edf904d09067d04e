package o

/** An event whose duration the tracker measures. */
abstract class TimingAnalyticsEvent(name: String?) : AnalyticsEvent(name)
