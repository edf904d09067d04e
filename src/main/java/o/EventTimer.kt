package o

import android.os.SystemClock

/** Start times of the running timed events, by key. */
object EventTimer {
    private val starts = HashMap<String, Long>()

    @JvmStatic
    @Synchronized
    fun start(key: String) {
        starts[key] = SystemClock.elapsedRealtime()
    }

    /** Milliseconds since [start] for the key; 0 when it was never started. */
    @JvmStatic
    @Synchronized
    fun elapsedMillis(key: String): Long {
        val start = starts.remove(key) ?: return 0
        return SystemClock.elapsedRealtime() - start
    }
}
