package com.prirero.android.models.result

/**
 * Outcome of a network call, for LiveData and Flow: the parsed body, a failure with the HTTP status
 * when the server answered, or the loading state.
 */
sealed class NetworkResult<out T> {
    data class Success<out T>(val data: T) : NetworkResult<T>()

    data class Error(val exception: Throwable, val httpCode: Int? = null) : NetworkResult<Nothing>()

    object Loading : NetworkResult<Nothing>()
}
