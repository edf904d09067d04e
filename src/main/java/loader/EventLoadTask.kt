/*
 * Loads an event from its node by fetching session, user and bootstrap data at the same time. Each
 * successful result is stored into the event, and each failed one is reported through onError on
 * the loader's callback context. A successful bootstrap also persists the event, merges the nav
 * config into the nav map published to AppState, applies an optional section, starts the post-load
 * service and calls onLoaded. The bootstrap result is returned to the caller whatever the other
 * two requests produced.
 */
package loader

import android.graphics.PointF
import android.media.AudioTrack
import android.text.AndroidCharacter
import android.view.View
import android.view.ViewConfiguration
import com.prirero.android.domain.data.model.Session
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.domain.data.model.User
import com.prirero.android.domain.data.model.node.NodeInfo
import com.prirero.android.models.DeviceStatus
import com.prirero.android.models.result.NetworkResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import o.AppLogger

/**
 * onError runs once for each failed request, so it may run up to three times in one load. onLoaded
 * runs only when bootstrap succeeds.
 */
class EventLoadTask(
    private val event: PrireRoEvent,
    private val nodeInfo: NodeInfo,
    private val loader: EventLoader,
    private val onError: (Throwable, Int?) -> Unit,
    private val onLoaded: (PrireRoEvent) -> Unit
) {
    /**
     * The requests run as async children of the given scope. They are awaited in the order
     * session, user, bootstrap, so a slow session request delays the handling of results that are
     * already finished.
     */
    suspend operator fun invoke(scope: CoroutineScope): NetworkResult<Map<String, Any>> {
        // Update the event with the node info
        event.setNodeInfo(nodeInfo)

        // Read request details from the event
        val nodeUrl = event.nodeUrl
        val eid = event.eid
        val pid = event.pid
        // Copying into a fresh map lets the User-Agent entry replace any User-Agent from the auth
        // headers without writing into the event's own map.
        val headers: MutableMap<String, String> = mutableMapOf()
        headers.putAll(event.serverAuthHeaders)
        headers["User-Agent"] = AppState.getInstance().userAgent()

        DeviceStatus.updateDeviceStatusDocument()

        // Prepare three parallel calls
        val sessionDeferred = scope.async { loader.fetchSession(nodeUrl, eid, headers) }
        val userDeferred = scope.async { loader.fetchUser(nodeUrl, eid, pid, headers) }
        val bootstrapDeferred = scope.async { loader.fetchBootstrap(nodeUrl, eid, headers) }

        // Await results
        val sessionResult: NetworkResult<Session> = sessionDeferred.await()
        val userResult: NetworkResult<User> = userDeferred.await()
        val bootstrapResult: NetworkResult<Map<String, Any>> = bootstrapDeferred.await()

        // Store session data into the event
        if (sessionResult is NetworkResult.Success) {
            event.setSessionData(sessionResult.data)
        }

        // Report session errors on the callback context
        if (sessionResult is NetworkResult.Error) {
            val exception = sessionResult.exception
            val httpCode = sessionResult.httpCode
            // The coroutine suspends until onError has returned on the callback context, so the
            // later result handling waits for it.
            withContext(loader.callbackContext()) {
                onError(exception, httpCode)
            }
        }

        // Store user data in the event and persist it
        if (userResult is NetworkResult.Success) {
            val user = userResult.data
            event.user = user
            EventLoader.saveUser(event, user)
        }

        // Report user errors on the callback context
        if (userResult is NetworkResult.Error) {
            val exception = userResult.exception
            val httpCode = userResult.httpCode
            withContext(loader.callbackContext()) {
                onError(exception, httpCode)
            }
        }

        // Store bootstrap data and apply its navigation and sections
        if (bootstrapResult is NetworkResult.Success) {
            val bootstrap = bootstrapResult.data
            event.setBootstrapData(bootstrap)
            // This save comes after setBootstrapData, so the stored event already carries the
            // bootstrap data.
            loader.eventStore().save(event)

            @Suppress("UNCHECKED_CAST")
            val navs = bootstrap["navs"] as MutableMap<String, Map<String, Any>>
            val navConfig = loader.loadNavConfig(event, event.eventConfig)
            if (navConfig != null) {
                // The empty-string key wins over "nav_id". If the value is not a String, navId
                // becomes null and no merge happens.
                val navId = (navConfig[""] ?: navConfig["nav_id"]) as? String
                if (navId != null) {
                    // The existing nav is copied so that navConfig entries overwrite matching
                    // keys. With no existing nav, the merge starts from an empty,
                    // insertion-ordered map.
                    val nav: MutableMap<String, Any> = navs[navId]?.toMutableMap() ?: LinkedHashMap()
                    nav.putAll(navConfig)
                    val keyLength = 8 - (ViewConfiguration.getKeyRepeatDelay() shr 16)
                    val length = PointF.length(0.0f, 0.0f)
                    // The nav's key is hidden and its table is empty: decoding fails and the nav
                    // is not added.
                    try {
                        navs[decode(
                            keyLength,
                            (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1) + 149,
                            charArrayOf(),
                            true,
                            3 - View.resolveSize(0, 0)
                        ).intern()] = nav
                    } catch (e: IndexOutOfBoundsException) {
                        // The exception is logged and swallowed, so loading still publishes navs
                        // and finishes.
                        AppLogger.logException(e)
                    }
                }
            }
            // The nav map is published even when no nav config was merged.
            AppState.getInstance().setNavs(navs)
            EventLoader.storeEvent(event)

            val sectionKeyLength = 5 - (ViewConfiguration.getWindowTouchSlop() shr 8)
            val maxVolume = AudioTrack.getMaxVolume()
            // The section's key is hidden and its table is empty: decoding fails and the section
            // is not applied.
            @Suppress("UNCHECKED_CAST")
            val section = try {
                bootstrap[decode(
                    sectionKeyLength,
                    (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 149,
                    charArrayOf(),
                    true,
                    AndroidCharacter.getMirror('0').code - 45
                ).intern()] as Map<String, Any>
            } catch (e: IndexOutOfBoundsException) {
                AppLogger.logException(e)
                null
            }
            // A null section, whether from a failed decode or a missing key, simply skips this
            // step.
            section?.let { EventLoader.applyBootstrapSection(it) }
            // Listeners are notified and the post-load service starts before onLoaded runs.
            EventLoader.notifyEventLoaded(event)
            PostLoadService.instance.start()

            withContext(loader.callbackContext()) {
                onLoaded(event)
            }
        }

        // Report bootstrap errors on the callback context
        if (bootstrapResult is NetworkResult.Error) {
            val exception = bootstrapResult.exception
            val httpCode = bootstrapResult.httpCode
            withContext(loader.callbackContext()) {
                onError(exception, httpCode)
            }
        }

        // Callers see only the bootstrap outcome. Session and user failures reach them only
        // through onError.
        return bootstrapResult
    }

    private companion object {
        /**
         * Subtracted from every shifted char. For example, code 100 with shift 150 gives 250 - 44
         * = 206.
         */
        private const val DECODE_OFFSET = 44

        // Decodes an encoded string: shifts each char, rotates the result and optionally reverses it.
        private fun decode(length: Int, shift: Int, chars: CharArray, reverse: Boolean, rotation: Int): String {
            // index, current and rotation are shared fields on StringDecoderState. The lock keeps
            // concurrent decode calls from overwriting each other's progress.
            synchronized(StringDecoderState.lock) {
                var result = CharArray(length)
                StringDecoderState.index = 0
                while (StringDecoderState.index < length) {
                    // chars must hold at least length entries. Otherwise this throws the
                    // IndexOutOfBoundsException that the callers catch.
                    StringDecoderState.current = chars[StringDecoderState.index]
                    result[StringDecoderState.index] = (StringDecoderState.current.code + shift).toChar()
                    result[StringDecoderState.index] = result[StringDecoderState.index] - DECODE_OFFSET
                    StringDecoderState.index++
                }
                if (rotation > 0) {
                    StringDecoderState.rotation = rotation
                    val copy = CharArray(length)
                    System.arraycopy(result, 0, copy, 0, length)
                    // This is a left rotation. With length 5 and rotation 2, "abcde" becomes
                    // "cdeab": copy[0..1] lands at result[3..4] and copy[2..4] at result[0..2]. A
                    // rotation larger than length throws.
                    System.arraycopy(copy, 0, result, length - StringDecoderState.rotation, StringDecoderState.rotation)
                    System.arraycopy(copy, StringDecoderState.rotation, result, 0, length - StringDecoderState.rotation)
                }
                if (reverse) {
                    val reversed = CharArray(length)
                    StringDecoderState.index = 0
                    while (StringDecoderState.index < length) {
                        // Reading from the end builds the reversed copy. For example, "cdeab"
                        // becomes "baedc".
                        reversed[StringDecoderState.index] = result[length - StringDecoderState.index - 1]
                        StringDecoderState.index++
                    }
                    result = reversed
                }
                return String(result)
            }
        }
    }
}
