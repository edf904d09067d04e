/*
 * Posts a stop-watching call for a stream of the active event; the response is ignored and
 * failures reach the caller.
 */
package o

internal suspend fun LiveStreamPresenter.stopWatchingCoroutine(streamId: String) {
    val event = activeEvent
    val endpoint = String.format("/api/v1/eid/%s/live-stream/%s/stop-watching", event.eid, streamId)
    val path = event.nodeUrl + endpoint
    apiService.post(path)
}
