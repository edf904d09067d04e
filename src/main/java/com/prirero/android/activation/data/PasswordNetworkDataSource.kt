/*
 * Sends three password-related POST requests (reset, change and strength check) and reports each
 * outcome through LiveData. Each public operation creates a MutableLiveData and launches a
 * coroutine on the UI dispatcher that sets Loading. It then switches to the IO dispatcher to build
 * the request with the matching build method, run it through RemoteUrlLoader.execute, and hand the
 * response to the inherited handleResponse with a private parser. The resulting Success, or Error
 * with any HTTP status, is assigned back on the UI dispatcher. The three flows share nothing but
 * the two dispatchers passed to BaseApi.
 */
package com.prirero.android.activation.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.models.result.NetworkResult.Error
import com.prirero.android.models.result.NetworkResult.Loading
import com.prirero.android.models.result.NetworkResult.Success
import com.prirero.android.utils.ObjectMapperFactory
import app.BaseApi
import common.RemoteUrlLoader
import java.io.IOException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

/**
 * The dispatchers default to Main and IO. Passing others, for example test dispatchers, changes
 * where the LiveData assignments and the network calls run.
 */
class PasswordNetworkDataSource(
    uiDispatcher: CoroutineDispatcher = Dispatchers.Main,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : BaseApi(
    uiDispatcher, ioDispatcher
), PasswordDataSource {

    /**
     * Returns the LiveData at once, before any request runs. Observers then see Loading followed
     * by one Success or one Error.
     */
    override fun resetPassword(
        remoteUrlLoader: RemoteUrlLoader,
        email: String,
        appSchemeId: String,
        appBranding: String
    ): LiveData<out NetworkResult<DsAccountLoginPasswordRecoveryResponse>> {

        val data = MutableLiveData<NetworkResult<DsAccountLoginPasswordRecoveryResponse>>()

        // A GlobalScope coroutine is not tied to any lifecycle, so it keeps running even if nobody
        // observes the returned LiveData.
        GlobalScope.launch(uiDispatcher) {

            // Assigning value requires the main thread. That holds here only because the coroutine
            // was launched on uiDispatcher, which defaults to Main.
            data.value = Loading

            data.value = withContext(ioDispatcher) {
                // kept outside the try so a failure can still report the HTTP status
                var resp: Response? = null
                // Catching Throwable means failures while building, executing or parsing all end
                // as Error rather than escaping the coroutine.
                val response = try {
                    val req = buildResetPassword(
                        remoteUrlLoader, email, appSchemeId, appBranding
                    )
                    resp = RemoteUrlLoader.execute(req)

                    Success(
                        handleResponse(
                            resp,
                            ::parseDsAccountLoginPasswordRecoveryResponse
                        )
                    )
                } catch (t: Throwable) {
                    // resp is null when the failure happened before execute returned, for example
                    // if building the request threw. If handleResponse or the parser threw after a
                    // response arrived, the status code is kept.
                    Error(t, resp?.code)
                }

                response
            }
        }
        return data
    }

    @Throws(IOException::class)
    fun buildResetPassword(
        remoteUrlLoader: RemoteUrlLoader,
        email: String,
        appSchemeId: String,
        appBranding: String
    ): Request {
        // These three form fields are turned into the POST request by buildPostRequest. The target
        // URL comes from the given remoteUrlLoader, not from this class.
        val params = mutableMapOf<String, String>()
        params["email"] = email
        params["branding"] = appBranding
        params["scheme"] = appSchemeId
        return remoteUrlLoader.buildPostRequest(params)
    }

    @Throws(IOException::class)
    private fun parseDsAccountLoginPasswordRecoveryResponse(responseBody: ResponseBody): DsAccountLoginPasswordRecoveryResponse {
        // Reads the whole body into memory and maps it onto the response type. A body that does
        // not match that type throws, and the calling flow turns this into Error.
        return ObjectMapperFactory.getObjectMapper()
            .readValue(responseBody.bytes(), DsAccountLoginPasswordRecoveryResponse::class.java)
    }

    /**
     * Follows the same Loading, then Success or Error, flow as resetPassword, sending the token
     * and the new password.
     */
    override fun changePassword(
        remoteUrlLoader: RemoteUrlLoader,
        token: String,
        newPassword: String
    ): LiveData<out NetworkResult<DsAccountLoginRecoveryResponse>> {

        val data = MutableLiveData<NetworkResult<DsAccountLoginRecoveryResponse>>()

        GlobalScope.launch(uiDispatcher) {

            data.value = Loading

            data.value = withContext(ioDispatcher) {
                // kept outside the try so a failure can still report the HTTP status
                var resp: Response? = null
                val response = try {
                    val req = buildChangePassword(
                        remoteUrlLoader, token, newPassword
                    )
                    resp = RemoteUrlLoader.execute(req)

                    Success(
                        handleResponse(
                            resp,
                            ::parseDsAccountLoginRecoveryResponse
                        )
                    )
                } catch (t: Throwable) {
                    Error(t, resp?.code)
                }

                response
            }
        }
        return data
    }

    @Throws(IOException::class)
    fun buildChangePassword(
        remoteUrlLoader: RemoteUrlLoader,
        token: String,
        newPassword: String
    ): Request {
        // Only the two fields token and newPassword are sent. Checking their content is left to
        // the server.
        val params = mutableMapOf<String, String>()
        params["token"] = token
        params["newPassword"] = newPassword
        return remoteUrlLoader.buildPostRequest(params)
    }

    @Throws(IOException::class)
    private fun parseDsAccountLoginRecoveryResponse(responseBody: ResponseBody): DsAccountLoginRecoveryResponse {
        return ObjectMapperFactory.getObjectMapper()
            .readValue(responseBody.bytes(), DsAccountLoginRecoveryResponse::class.java)
    }

    /**
     * Follows the same flow as the other two operations. The server, not this class, judges the
     * password's strength.
     */
    override fun checkPasswordStrength(
        remoteUrlLoader: RemoteUrlLoader,
        password: String
    ): LiveData<out NetworkResult<DsAccountLoginPasswordCheckResponse>> {

        val data = MutableLiveData<NetworkResult<DsAccountLoginPasswordCheckResponse>>()

        GlobalScope.launch(uiDispatcher) {

            data.value = Loading

            data.value = withContext(ioDispatcher) {
                // kept outside the try so a failure can still report the HTTP status
                var resp: Response? = null
                val response = try {
                    val req = buildCheckPasswordStrength(
                        remoteUrlLoader, password
                    )
                    resp = RemoteUrlLoader.execute(req)

                    Success(
                        handleResponse(
                            resp,
                            ::parseDsAccountLoginPasswordCheckResponse
                        )
                    )
                } catch (t: Throwable) {
                    Error(t, resp?.code)
                }

                response
            }
        }
        return data
    }

    @Throws(IOException::class)
    fun buildCheckPasswordStrength(
        remoteUrlLoader: RemoteUrlLoader,
        password: String
    ): Request {
        // Sends the password as the only field.
        val params = mutableMapOf<String, String>()
        params["password"] = password
        return remoteUrlLoader.buildPostRequest(params)
    }

    @Throws(IOException::class)
    private fun parseDsAccountLoginPasswordCheckResponse(responseBody: ResponseBody): DsAccountLoginPasswordCheckResponse {
        return ObjectMapperFactory.getObjectMapper()
            .readValue(responseBody.bytes(), DsAccountLoginPasswordCheckResponse::class.java)
    }
}
