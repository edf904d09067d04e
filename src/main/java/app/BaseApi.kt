package app

import java.net.HttpURLConnection
import o.findCoercionAction
import o.resolveSubType
import okhttp3.Response
import okhttp3.ResponseBody

open class BaseApi(
        protected val uiDispatcher: resolveSubType = findCoercionAction.IconCompatParcelizer(),
        val ioDispatcher: resolveSubType = findCoercionAction.write()
) {
    companion object {
        /**
         * Built once when the companion is first used, so later changes to ApiConfig.baseUrl() are
         * not picked up.
         */
        private val API_CHECK_EXISTS = "${ApiConfig.baseUrl()}/account/exists"
        private val API_SIGNIN = "${ApiConfig.baseUrl()}/account/signin"
        private val API_SIGNUP = "${ApiConfig.baseUrl()}/account/signup"
        private val API_TOKEN_REVOKE = "${ApiConfig.baseUrl()}/tokens/invitations/revoke"
        private val API_TOKEN_VALIDATE = "${ApiConfig.baseUrl()}/tokens/invitations/validate"
        private val API_PASSWORD_RESET = "${ApiConfig.baseUrl()}/account/password/reset"
        private val API_PASSWORD_CHANGE = "${ApiConfig.baseUrl()}/account/password/change"
        private val API_PASSWORD_CHECK = "${ApiConfig.baseUrl()}/account/password/check"

        fun checkExists() = API_CHECK_EXISTS

        fun signIn() = API_SIGNIN

        fun signUp() = API_SIGNUP

        fun tokenRevoke() = API_TOKEN_REVOKE

        fun tokenValidate() = API_TOKEN_VALIDATE

        fun passwordReset() = API_PASSWORD_RESET

        fun passwordChange() = API_PASSWORD_CHANGE

        fun passwordCheck() = API_PASSWORD_CHECK
    }

    // Parses the body of a 200 response, otherwise delegates to handleError; the body is always closed.
    fun <T> handleResponse(response: Response, parse: (ResponseBody) -> T, handleError: (Response) -> T = ::handleResponseFail): T {
        return try {
            // Only 200 counts as success. Other codes, including 2xx such as 204, go to
            // handleError.
            if (response.code == HttpURLConnection.HTTP_OK) {
                // A 200 without a body throws instead of calling parse.
                val body = response.body ?: throw Throwable("Response is empty!")
                parse(body)
            } else {
                handleError(response)
            }
        } finally {
            // Runs even when parse or handleError throws, so the body is released on every path.
            response.closeResponse()
        }
    }

    private fun Response.closeResponse() {
        // A null body leaves nothing to close.
        body?.close()
    }

    private fun <T> handleResponseFail(response: Response): T {
        // The default error handler never returns. It throws with the HTTP status message.
        throw Throwable(response.message)
    }
}
