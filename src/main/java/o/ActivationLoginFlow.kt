/*
 * Builds a cold flow that, each time it is collected, runs one HTTP request and reports it as
 * NetworkResult values: Loading first, then exactly one Success or Error. Headers come from the
 * branding and app config, and extraHeaders plus the local IP query are handed to execute.
 */
package o

import com.prirero.android.models.result.NetworkResult

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

import okhttp3.Response
import okhttp3.ResponseBody

internal fun <T> ActivationLoginFlow(
    id: LoginResponseParser,
    endpoint: String,
    branding: String,
    extraHeaders: Map<String, String>,
    parser: (ResponseBody) -> T
): Flow<NetworkResult<T>> = flow {
    val request = ActivationHttpRequest(
        endpoint = LoginResponseParser.normalizeEndpoint(endpoint),
        headers = mapOf(
            "Accept" to "application/json",
            "Content-Type" to "application/json",
            "branding" to branding,
            "scheme" to AppConfig.getInstance().scheme,
            "language" to getSystemIso639Language(),
            "deviceId" to AppConfig.getInstance().deviceId
        )
    )

    val queryParameters = mapOf(
        "localip" to getIpAddress()
    )

    emit(NetworkResult.Loading)

    // Any throwable from execute or handleResponse becomes Error, keeping the status code only if
    // a response already arrived; a parse failure on a 200 reply gives Error with code 200.
    val result: NetworkResult<T> = withContext(LoginResponseParser.dispatcherOf(id)) {
        var httpResponse: Response? = null
        try {
            httpResponse = request.execute(extraHeaders, queryParameters)
            NetworkResult.Success(id.handleResponse(httpResponse, parser))
        } catch (e: Throwable) {
            NetworkResult.Error(e, httpResponse?.code)
        }
    }
    emit(result)
}
