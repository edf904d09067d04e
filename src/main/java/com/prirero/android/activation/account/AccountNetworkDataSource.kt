/*
 * Runs the account and invitation-token HTTP calls (existence check, singIn, singUp, revoke and
 * validate) and hands each outcome back as a LiveData of NetworkResult. Every operation takes the
 * same path: a build method turns its arguments into an okhttp Request, RemoteUrlLoader.execute
 * runs it on the IO dispatcher, handleResponse is given a parse function that reads the body bytes
 * into a DTO through the shared ObjectMapper, and the value is wrapped as Success or Error. Only
 * the existence check builds a GET with query parameters; the others pass a map payload to
 * remoteUrlLoader.buildPostRequest. Token validation also supplies a failure handler, so a
 * ServiceErrorInfo body becomes an Error carrying the service's own text and code.
 */
package com.prirero.android.activation.account

import androidx.lifecycle.LiveData
import com.prirero.android.activation.data.DsPublicLoginExtraResponse
import com.prirero.android.activation.data.EmailPinRequestData
import com.prirero.android.dto.ServiceErrorInfo
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.utils.ObjectMapperFactory
import app.BaseApi
import common.RemoteUrlLoader
import common.UrlBuilder
import core.ResultLiveData
import o.Injection
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

/**
 * Both dispatchers go to BaseApi, and each operation here also reads ioDispatcher in its
 * withContext block, so swapping it moves all request execution and parsing to another dispatcher.
 */
class AccountNetworkDataSource(
    uiDispatcher: CoroutineDispatcher = Dispatchers.Main,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : BaseApi(uiDispatcher, ioDispatcher),
    AccountDataSource {

    override fun checkExists(
        remoteUrlLoader: RemoteUrlLoader,
        email: String,
        appSchemeId: String,
        appBranding: String
    ): LiveData<out NetworkResult<DsPrireRoAccountExistsResponse>> {
        return ResultLiveData<NetworkResult<DsPrireRoAccountExistsResponse>>().apply {
            // The caller gets the LiveData back at once. The work runs in Injection.scope, so it is
            // not cancelled when an observer goes away, and Loading is always published before the
            // final result.
            Injection.scope.launch {
                publish(NetworkResult.Loading)
                publish(withContext(ioDispatcher) {
                    // Declared outside the try so the catch can report the HTTP status; it stays
                    // null if building or executing the request throws, so the Error then carries
                    // a null code.
                    var response: Response? = null
                    try {
                        val request = buildCheckExistsRequest(remoteUrlLoader, email, appSchemeId, appBranding)
                        response = RemoteUrlLoader.execute(request)
                        // If handleResponse or the parser throws after a response has arrived, the
                        // catch still sees that response, so a 200 with malformed JSON would come
                        // out as Error(e, 200).
                        NetworkResult.Success(handleResponse(response, { parseDsPrireRoAccountExistsResponse(it) }))
                    } catch (e: Throwable) {
                        NetworkResult.Error(e, response?.code)
                    }
                })
            }
        }
    }

    /**
     * Builds the required GET Request to check if an account exists.
     *
     * Invoked by [checkExists]
     */
    fun buildCheckExistsRequest(remoteUrlLoader: RemoteUrlLoader, email: String, appSchemeId: String, appBranding: String): Request {
        // appBranding is sent under the key branding and appSchemeId under scheme. The GET goes to
        // remoteUrlLoader.baseUrl with these as its query and carries the loader's headers.
        val params = mutableMapOf<String,String>().apply {
            put("email", email)
            put("branding", appBranding)
            put("scheme", appSchemeId)
        }
        return Request.Builder()
            .url(UrlBuilder.withQuery(remoteUrlLoader.baseUrl, params))
            .get()
            .headers(remoteUrlLoader.headers)
            .build()
    }


    /**
     * Posts the payload from buildSignInRequest and parses a DsInvitationTokenResponse, publishing
     * Loading and then the result in the same way as checkExists.
     */
    override fun singIn(
        remoteUrlLoader: RemoteUrlLoader,
        email: String,
        password: String,
        branding: String,
        scheme: String
    ): LiveData<out NetworkResult<DsInvitationTokenResponse>> {
        return ResultLiveData<NetworkResult<DsInvitationTokenResponse>>().apply {
            Injection.scope.launch {
                publish(NetworkResult.Loading)
                publish(withContext(ioDispatcher) {
                    var response: Response? = null
                    try {
                        val request = buildSignInRequest(remoteUrlLoader, email, password, branding, scheme)
                        response = RemoteUrlLoader.execute(request)
                        NetworkResult.Success(handleResponse(response, { parseDsInvitationTokenResponse(it) }))
                    } catch (e: Throwable) {
                        NetworkResult.Error(e, response?.code)
                    }
                })
            }
        }
    }

    /**
     * Builds the same four keys as buildSignUpRequest; the two differ only in which operation
     * calls them and which response type is parsed.
     */
    fun buildSignInRequest(
        remoteUrlLoader: RemoteUrlLoader,
        email: String,
        password: String,
        branding: String,
        scheme: String
    ): Request {
        val payload = mutableMapOf<String, Any>().apply {
            put("email", email)
            put("password", password)
            put("branding", branding)
            put("scheme", scheme)
        }
        return remoteUrlLoader.buildPostRequest(payload)
    }

    /**
     * Posts the payload from buildSignUpRequest and expects a DsAccountLoginSignUpResponse body.
     */
    override fun singUp(
        remoteUrlLoader: RemoteUrlLoader,
        email: String,
        password: String,
        branding: String,
        scheme: String
    ): LiveData<out NetworkResult<DsAccountLoginSignUpResponse>> {
        return ResultLiveData<NetworkResult<DsAccountLoginSignUpResponse>>().apply {
            Injection.scope.launch {
                publish(NetworkResult.Loading)
                publish(withContext(ioDispatcher) {
                    var response: Response? = null
                    try {
                        val request = buildSignUpRequest(remoteUrlLoader, email, password, branding, scheme)
                        response = RemoteUrlLoader.execute(request)
                        NetworkResult.Success(handleResponse(response, { parseDsAccountLoginSignUpResponse(it) }))
                    } catch (e: Throwable) {
                        NetworkResult.Error(e, response?.code)
                    }
                })
            }
        }
    }

    /**
     * Builds the required POST request to sign up a user.
     *
     * Invoked by [singUp]
     */
    fun buildSignUpRequest(remoteUrlLoader: RemoteUrlLoader, email: String, password: String, branding: String, scheme: String): Request {
        val payload = mutableMapOf<String,Any>().apply {
            put("email", email)
            put("password", password)
            put("branding", branding)
            put("scheme", scheme)
        }
        return remoteUrlLoader.buildPostRequest(payload)
    }

    /**
     * Posts only the token and parses a DsPublicLoginExtraResponse; any failure takes the same
     * catch path as the other operations.
     */
    override fun revokeTokenInvitation(
        remoteUrlLoader: RemoteUrlLoader,
        token: String
    ): LiveData<out NetworkResult<DsPublicLoginExtraResponse>> {
        return ResultLiveData<NetworkResult<DsPublicLoginExtraResponse>>().apply {
            Injection.scope.launch {
                publish(NetworkResult.Loading)
                publish(withContext(ioDispatcher) {
                    var response: Response? = null
                    try {
                        val request = buildRevokeTokenInvitation(remoteUrlLoader, token)
                        response = RemoteUrlLoader.execute(request)
                        NetworkResult.Success(handleResponse(response, { parseDsPublicLoginExtraResponse(it) }))
                    } catch (e: Throwable) {
                        NetworkResult.Error(e, response?.code)
                    }
                })
            }
        }
    }

    /**
     * Unlike the other operations, this one does not assume a success type. It inspects the value
     * handleResponse returns, so an error body can become an Error with the service's message
     * instead of a generic exception.
     */
    override fun validateTokenInvitation(
        remoteUrlLoader: RemoteUrlLoader,
        emailPinRequestData: EmailPinRequestData,
        pageIndex: Int
    ): LiveData<out NetworkResult<DsInvitationTokenResponse>> {
        return ResultLiveData<NetworkResult<DsInvitationTokenResponse>>().apply {
            Injection.scope.launch {
                publish(NetworkResult.Loading)
                publish(withContext(ioDispatcher) {
                    var response: Response? = null
                    try {
                        val request = buildValidateTokenInvitation(remoteUrlLoader, emailPinRequestData, pageIndex)
                        response = RemoteUrlLoader.execute(request)
                        // handleFailedTokenValidation turns a Response into a ServiceErrorInfo or
                        // null. The when below sorts whichever value comes back, so the order of
                        // its branches decides how each outcome is reported.
                        val result = handleResponse(response,
                            { parseDsInvitationTokenResponse(it) },
                            { handleFailedTokenValidation(it) })
                        // A parsed service error keeps its own text and code; anything else falls back to the HTTP message
                        when (result) {
                            is DsInvitationTokenResponse -> NetworkResult.Success(result)
                            is ServiceErrorInfo -> NetworkResult.Error(Exception(result.errorText), result.errorCode)
                            else -> NetworkResult.Error(Exception(response.message), response.code)
                        }
                    } catch (e: Throwable) {
                        // Anything thrown by building, executing or either parser that reaches
                        // here is reported with the status code, if a response arrived.
                        NetworkResult.Error(e, response?.code)
                    }
                })
            }
        }
    }

    /**
     * If the token validation failed, we attempt to parse the body into a [ServiceErrorInfo].
     */
    private fun handleFailedTokenValidation(response: Response): ServiceErrorInfo? {
        // A response without a body yields null. If handleResponse returns that null, the when in
        // validateTokenInvitation falls to its else branch and reports the HTTP message and code.
        return response.body?.let {
            parseServiceErrorInfo(it)
        }
    }

    /**
     * bytes() reads the whole body into memory and consumes it, so a body can go through only one
     * of these parsers. Malformed JSON makes readValue throw, which ends in the caller's catch.
     */
    private fun parseDsPrireRoAccountExistsResponse(responseBody: ResponseBody): DsPrireRoAccountExistsResponse {
        return ObjectMapperFactory.getObjectMapper().readValue(
            responseBody.bytes(),
            DsPrireRoAccountExistsResponse::class.java
        )
    }

    /**
     * Shared by singIn and validateTokenInvitation, which both expect the same token response
     * shape.
     */
    private fun parseDsInvitationTokenResponse(responseBody: ResponseBody): DsInvitationTokenResponse {
        return ObjectMapperFactory.getObjectMapper().readValue(
            responseBody.bytes(),
            DsInvitationTokenResponse::class.java
        )
    }

    private fun parseDsAccountLoginSignUpResponse(responseBody: ResponseBody): DsAccountLoginSignUpResponse {
        return ObjectMapperFactory.getObjectMapper().readValue(
            responseBody.bytes(),
            DsAccountLoginSignUpResponse::class.java
        )
    }

    private fun parseDsPublicLoginExtraResponse(responseBody: ResponseBody): DsPublicLoginExtraResponse {
        return ObjectMapperFactory.getObjectMapper().readValue(
            responseBody.bytes(),
            DsPublicLoginExtraResponse::class.java
        )
    }

    /**
     * Builds a payload with a single token key, which is then posted through the loader.
     */
    fun buildRevokeTokenInvitation(remoteUrlLoader: RemoteUrlLoader, token: String): Request {
        val payload = mutableMapOf<String,Any>().apply {
            put("token", token)
        }
        return remoteUrlLoader.buildPostRequest(payload)
    }

    /**
     * Parses the error body in case of failed response code.
     */
    private fun parseServiceErrorInfo(responseBody: ResponseBody): ServiceErrorInfo {
        // If this throws on a malformed error body, the exception reaches the catch in
        // validateTokenInvitation instead of the ServiceErrorInfo branch.
        return ObjectMapperFactory.getObjectMapper().readValue(
            responseBody.bytes(),
            ServiceErrorInfo::class.java
        )
    }

    /**
     * Example: with pinDigits and temporaryPinToken set, pageIndex 2 and formValues {"name": "A"},
     * the payload becomes code, token, page = 2 and form = {"name": "A"}.
     */
    fun buildValidateTokenInvitation(remoteUrlLoader: RemoteUrlLoader, emailPinRequestData: EmailPinRequestData, pageIndex: Int): Request {
        val ping = mutableMapOf<String,Any>().apply {
            put("code", emailPinRequestData.pinDigits)
            put("token", emailPinRequestData.temporaryPinToken)
            put("page", pageIndex)
            // Copies each entry into a new map, so the posted form is a snapshot of formValues at
            // build time. The map allows null values, so entries that hold null are kept.
            val formValues = mutableMapOf<String, Any?>().apply {
                for(key in emailPinRequestData.formValues.keys) {
                    put(key, emailPinRequestData.formValues[key])
                }
            }
            put("form", formValues)
        }
        return remoteUrlLoader.buildPostRequest(ping)
    }
}
