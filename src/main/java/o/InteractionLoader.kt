/*
 * After a random wait of up to maxTimeRandomDelay ms, starts watching the stream and stores the
 * returned interaction; a failed call changes nothing.
 */
package o

import com.prirero.android.models.result.NetworkResult
import kotlinx.coroutines.delay

internal suspend fun LiveStreamViewModel.loadInteraction(maxTimeRandomDelay: Long) {
    delay((0..maxTimeRandomDelay).random())
    val result = repository.startWatching(liveStreamId)
    if (result is NetworkResult.Success) {
        interactionSource.value = result.data
    }
}
