/*
 * Tracks loading of the repository's active event on a coroutine scope and exposes whether a load
 * is running as LiveData. A load captures the current cached token, runs the event loader, and
 * broadcasts an update only if the token differs when loading completes. The loading flag is
 * cleared in a finally block, so stopping through cancelLoad also resets it. The companion reads
 * the token from the app data cache under a key built by a pairwise decoder that is serialized on
 * a shared lock.
 */
package o

import android.content.Intent
import android.text.TextUtils
import android.view.ViewConfiguration
import androidx.lifecycle.LiveData
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class EventViewModel private constructor(
    val repository: PrireRoRepository,
    private val scope: CoroutineScope,
    dispatcher: CoroutineDispatcher
) {

    constructor() : this(Injection.repository(), Injection.scope, ioDispatcher())

    private var loadJob: Job? = null

    private val loading = BooleanState(false)
    val isLoading: LiveData<Boolean> get() = loading


    /**
     * Starts a load only when the flag is exactly false, so a null value does not start one.
     */
    fun refreshIfIdle() {
        if (isLoading.value == false)
            loadActiveEvent()
    }

    /**
     * Does nothing when there is no active event, and each call replaces loadJob, so cancelLoad
     * reaches only the newest launch.
     */
    private fun loadActiveEvent() {
        repository.activeEvent?.let {
            loadJob = scope.launch {
                try {
                    loading.value = true
                    val token = getToken()
                    EventLoader().load(repository.activeEvent!!.actCode, { error, code ->
                        Logger.log(error, "with code: $code")
                    }) {
                        // Only notify listeners when the stored token changed during the load
                        if (getToken() != token) sendUpdate()
                    }
                } finally {
                    loading.value = false
                }
            }
        }
    }

    fun cancelLoad() {
        loadJob?.cancel()
    }

    companion object {

        fun sendUpdate() {
            Logger.log("send update")
            Injection.broadcastManager().sendBroadcast(Intent("event_data_replicated_and_calculated"))
        }

        // Looks up the nested map under the encoded key and returns its "" entry, or null
        fun getToken(): Any? =
            (AppDataCache.instance.current().content()[decode(
                charArrayOf(),
                TextUtils.indexOf("", '0') + 12,
                (88 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)).toByte()
            ).intern()] as Map<String, Any?>?)?.get("")

        private val table = charArrayOf()

        private val gridSize = '\u0003'

        // Decodes a string pairwise: equal pairs are shifted by start,
        // other pairs are substituted through a square lookup table.
        private fun decode(key: CharArray, length: Int, start: Byte): String = synchronized(DecoderState.lock) {
            val f = gridSize.code
            val chars = CharArray(length)
            var i = length
            // For an odd length the last character is decoded alone by subtracting start, which
            // leaves an even count for the pair loop.
            if (i % 2 != 0) {
                i -= 1
                chars[i] = (key[i].code - start).toChar()
            }
            if (i > 1) for (j in 0..<i step 2) {
                val ji = key[j].code
                val jj = key[j + 1].code
                val left: Int
                val fi: Int
                val fj: Int
                val right: Int
                // With f of 3, a code maps to a cell at row code/f and column code%f. A pair in
                // the same column takes the row above and a pair in the same row takes the column
                // to the left, both wrapping around. Otherwise each code takes its own row and its
                // partner's column, so codes 4 and 8 give indices 5 and 7.
                when {
                    ji != jj -> {
                        left = ji / f
                        fi = ji % f
                        fj = jj / f
                        right = jj % f
                        when {
                            fi == right -> {
                                chars[j] = table[(left + f - 1) % f * f + fi]
                                chars[j + 1] = table[(fj + f - 1) % f * f + right]
                            }

                            left == fj -> {
                                chars[j] = table[left * f + (fi + f - 1) % f]
                                chars[j + 1] = table[fj * f + (right + f - 1) % f]
                            }

                            else -> {
                                chars[j] = table[left * f + right]
                                chars[j + 1] = table[fj * f + fi]
                            }
                        }
                    }
                    else -> {
                        chars[j] = (ji - start).toChar()
                        chars[j + 1] = (jj - start).toChar()
                    }
                }
            }
            String(chars)
        }
    }
}
