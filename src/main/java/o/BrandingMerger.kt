package o

/**
 * Merges a fetched branding map over the cached one: nested maps are merged key by key, any other fetched
 * value replaces the cached one.
 */
object BrandingMerger {
    @Suppress("UNCHECKED_CAST")
    fun merge(cached: Map<String, Any>, fetched: Map<String, Any>): Map<String, Any> {
        val result = LinkedHashMap(cached)
        for ((key, value) in fetched) {
            val old = result[key]
            result[key] = if (old is Map<*, *> && value is Map<*, *>) {
                merge(old as Map<String, Any>, value as Map<String, Any>)
            } else {
                value
            }
        }
        return result
    }
}
