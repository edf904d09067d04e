package o

// Reads the cached response for the path and query, decodes it and emits the first value
internal suspend fun Collector<Any?>.emitEvents(
    client: ApiClient,
    path: String,
    query: Map<String, Any?>
) {
    // Map hashCode depends on contents, so equal queries share one cache key.
    val key = query.hashCode()

    // activeEvent is lateinit; without an active event the id is empty
    val eidPidForQuery = try {
        client.activeEvent.appEIDPID
    } catch (e: UninitializedPropertyAccessException) {
        ""
    }

    val typeReference = EventMapListTypeReference()

    val query = client.store.dao()
        .query(path, key, eidPidForQuery)

    // Null cache entries are dropped before the JSON is decoded.
    val values = DecodingFlow(UnwrapFlow(CacheQueries.asSource(query)), typeReference)
        .flowOn(client.context)
        .first()

    emit(values)
}
