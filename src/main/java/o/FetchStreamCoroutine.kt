/*
 * Returns the stream client's fetchStream result unchanged and untyped.
 */
package o

internal suspend fun LiveStreamRepository.fetchStreamCoroutine(): Any? {
    return api.streamClient().fetchStream()
}
