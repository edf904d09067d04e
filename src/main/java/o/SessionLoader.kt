/*
 * Fetches the live stream after a random wait of up to maxTimeRandomDelay ms. On success it writes
 * the session's text form to the shared params and records the moderation flag that postQuestion
 * reads, both before the session is emitted.
 */
package o

import com.prirero.android.models.result.NetworkResult
import kotlinx.coroutines.delay

internal suspend fun LiveStreamViewModel.loadSession(maxTimeRandomDelay: Long) {
    delay((0..maxTimeRandomDelay).random())
    val result = repository.fetchLiveStream(liveStreamId)
    if (result is NetworkResult.Success) {
        LayoutStateHolder.get().appState.params["session"] = result.data.toString()
        isQnaModerationEnabled = result.data.qnaModerationEnabled
        sessionSource.value = result.data
    }
}
