package core

import o.Injection

/** The active event's time zone, when the event has one. */
object EventTimeZone {

    @JvmStatic
    fun isEnabled(): Boolean = Injection.repository().hasActiveEvent() && Injection.repository().activeEvent.timeZone != null

    /** The event zone's offset from UTC at that instant, in milliseconds (0 without one). */
    @JvmStatic
    fun getOffset(instantMillis: Long): Long =
        (if (Injection.repository().hasActiveEvent()) Injection.repository().activeEvent.timeZone else null)?.getOffset(instantMillis)?.toLong() ?: 0L
}
