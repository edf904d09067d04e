/*
 * Builds account and invitation-token endpoint URLs from ApiUrls.getBaseUrl(), and turns OkHttp
 * responses into typed results through handleResponse. Subclasses get a UI dispatcher and an IO
 * dispatcher for switching between the two kinds of work.
 */
package app

import java.net.HttpURLConnection
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import okhttp3.Response
import okhttp3.ResponseBody

open class BaseApi(
        protected val uiDispatcher: CoroutineDispatcher = Dispatchers.Main,
        val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    /**
     * Each URL is rebuilt on every call, so it follows whatever base URL is current at that
     * moment.
     */
    companion object {
        fun checkExists() = "${ApiUrls.getBaseUrl()}account/exists"

        fun signIn() = "${ApiUrls.getBaseUrl()}account/signin"

        fun signUp() = "${ApiUrls.getBaseUrl()}account/signup"

        fun tokenRevoke() = "${ApiUrls.getBaseUrl()}tokens/invitations/revoke"

        fun tokenValidate() = "${ApiUrls.getBaseUrl()}tokens/invitations/validate"

        fun passwordReset() = "${ApiUrls.getBaseUrl()}account/password/reset"

        fun passwordChange() = "${ApiUrls.getBaseUrl()}account/password/change"

        fun passwordCheck() = "${ApiUrls.getBaseUrl()}account/password/check"
    }

    // Parses the body of a 200 response, otherwise delegates to handleError; the body is always closed.
    fun <T> handleResponse(response: Response, parse: (ResponseBody) -> T, handleError: (Response) -> T = ::handleResponseFail): T {
        return try {
            // Only code 200 counts as success; a 201 or 204 also goes to handleError.
            if (response.code == HttpURLConnection.HTTP_OK) {
                val body = response.body ?: throw Throwable("Response is empty!")
                parse(body)
            } else {
                handleError(response)
            }
        } finally {
            response.closeResponse()
        }
    }

    private fun Response.closeResponse() {
        body?.close()
    }

    /**
     * Default error handler: never returns, throwing a Throwable that carries the HTTP status
     * message.
     */
    private fun <T> handleResponseFail(response: Response): T {
        throw Throwable(response.message)
    }
}
