/*
 * Logs an analytics event and then blocks the caller until the same event comes back or a timeout
 * passes. EventListener sends each event through the handle's measurement with origin "clx". It
 * then waits up to 500 units of the configured TimeUnit on a one-shot latch. onEvent, which may
 * run on another thread, releases that latch when it receives an "_ae" event. The lock serializes
 * logEvent calls, so at most one latch is pending at a time.
 */
package common

import android.os.Bundle
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class AnalyticsEvents : AnalyticsEventsBase() {

    class EventListener private constructor() : AnalyticsEventLogger, AnalyticsEventReceiver {
        private lateinit var unit: TimeUnit
        private lateinit var analytics: AnalyticsBridge.Handle
        private var timeoutMs: Int = 0
        private val lock = Any()
        /**
         * Non-null only while a logEvent call is waiting; volatile so that onEvent on another
         * thread sees the current latch or null.
         */
        @Volatile
        private var latch: CountDownLatch? = null

        constructor(analytics: AnalyticsBridge.Handle, unit: TimeUnit) : this() {
            this.analytics = analytics
            this.timeoutMs = 500
            this.unit = unit
        }

        override fun logEvent(name: String, params: Bundle) {
            synchronized(lock) {
                CrashLog.getLogger()
                // A fresh latch is created before the event is sent, so an "_ae" callback that
                // arrives during the send call still finds it.
                latch = CountDownLatch(1)

                analytics.measurement.logEvent("clx", name, params)

                CrashLog.getLogger()
                try {
                    // await returns false on timeout. Either way the call returns normally, so a
                    // missing "_ae" only costs the wait.
                    if (latch!!.await(500.toLong(), unit)) {
                        CrashLog.getLogger()
                    } else {
                        CrashLog.getLogger()
                    }
                } catch (e: InterruptedException) {
                    CrashLog.getLogger()
                    // Restores the interrupt flag that await cleared, so callers further up can
                    // still see the interruption.
                    Thread.currentThread().interrupt()
                }

                // Cleared so that later onEvent calls return at once instead of counting down a
                // finished latch.
                latch = null
            }
        }

        override fun onEvent(name: String, params: Bundle) {
            // Reads the volatile field once, so a concurrent reset to null in logEvent cannot
            // happen between the check and countDown.
            val current = latch ?: return

            if ("_ae" == name) {
                current.countDown()
            }
        }
    }

    lateinit var name: String
}
