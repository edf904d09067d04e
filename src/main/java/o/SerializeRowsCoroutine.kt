package o

// Takes the "response" entry (or the "rows" list inside it), converts row lists and writes the result as JSON.
internal suspend fun LiveStreamRepository.serializeRowsCoroutine(
    id: Map<String, Any>?
): String? {
    if (id == null) return null
    var reference: Any? = id["response"]
    // A missing "response" entry also yields null.
    if (reference == null) return null

    // Only a "rows" list replaces the map, and otherwise the whole response map is written
    // unchanged.
    if (reference is Map<*, *>) {
        val rows = reference["rows"]
        if (rows is List<*>) {
            reference = LiveStreamRepository.serializeRows(rows)
        }
    } else if (reference is List<*>) {
        reference = LiveStreamRepository.serializeRows(reference)
    }

    return LiveStreamRepository.objectMapper().writeValueAsString(reference)
}
