/*
 * Sends a POST request through the API client and emits the response converted to the requested
 * type.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference

internal suspend fun Collector<Any?>.emitPost(
    client: ApiClient,
    path: String,
    query: Map<String, Any?>,
    form: Map<String, Any?>,
    check: Boolean,
    reference: TypeReference<Any>
) {
    val response = client.request(
        method = "POST",
        path = path,
        query = query,
        form = form,
        check = check
    )

    // If the request throws, nothing is emitted.
    val value = ApiClient.objectMapper().convertValue<Any>(response, reference)

    emit(value)
}
