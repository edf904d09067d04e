/*
 * Hands pair lookup for an eid and token to the stream client.
 */
package o

internal suspend fun LiveStreamRepository.fetchPairCoroutine(
    eid: String,
    token: String
): Any? {
    return api.streamClient().fetchPair(eid, token)
}
