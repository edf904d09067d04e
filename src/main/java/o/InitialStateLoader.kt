/*
 * After a random wait of up to maxTimeRandomDelay ms, fetches the initial state and hands its poll
 * to handlePoll; a failed fetch changes nothing.
 */
package o

import com.prirero.android.models.result.NetworkResult
import kotlinx.coroutines.delay

internal suspend fun LiveStreamViewModel.loadInitialState(maxTimeRandomDelay: Long) {
    delay((0..maxTimeRandomDelay).random())
    val result = repository.fetchInitialState(liveStreamId)
    if (result is NetworkResult.Success) {
        handlePoll(result.data.poll)
    }
}
