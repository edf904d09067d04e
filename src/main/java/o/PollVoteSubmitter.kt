/*
 * Fires pollVoteEvent, makes sure the results listener is running, then sends the vote. On success
 * the returned execution, wrapped by pollOf, replaces the poll; on error only a warning is logged.
 */
package o

import com.prirero.android.models.result.NetworkResult

internal suspend fun LiveStreamViewModel.submitPollVote(answer: String) {
    pollVoteEvent.call()
    startPollVoteListener()
    val result = repository.submitPollVote(liveStreamId, pollExecutionId, answer)
    if (result is NetworkResult.Success) {
        pollSource.value = LiveStreamViewModel.pollOf(result.data)
    }
    if (result is NetworkResult.Error) {
        val (exception, httpCode) = result
        LiveStreamViewModel.logWarning("poll voted posted error")
    }
}
