/*
 * Posts a live-stream question and its anonymity flag to the active event's node, returning post's
 * result, or an Error if anything other than cancellation is thrown.
 */
package o

import com.fasterxml.jackson.module.kotlin.jacksonTypeRef
import com.prirero.android.models.result.NetworkResult
import kotlin.coroutines.cancellation.CancellationException

suspend fun LiveStreamRepository.submitQuestion(streamId: String, question: String, anonymous: Boolean): NetworkResult<Any> {
    return try {
        // With eid 42 and streamId s1, this gives /api/v1/eid/42/live-stream/s1/questions, which
        // is then appended to nodeUrl.
        val path = String.format("/api/v1/eid/%s/live-stream/%s/questions", activeEvent.eid, streamId)
        post(activeEvent.nodeUrl + path, mutableMapOf(
            "question" to question,
            "anonymous" to anonymous
        ), jacksonTypeRef())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        NetworkResult.Error(e)
    }
}
