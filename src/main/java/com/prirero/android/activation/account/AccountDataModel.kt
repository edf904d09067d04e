/*
 * Thin pass-through for the five account requests: each method hands its arguments unchanged to
 * the matching data source call and returns that call's LiveData as is. The model holds no state
 * beyond the data source. signIn and signUp delegate to the methods named singIn and singUp.
 */
package com.prirero.android.activation.account

import androidx.lifecycle.LiveData
import com.prirero.android.activation.data.DsPublicLoginExtraResponse
import com.prirero.android.activation.data.EmailPinRequestData
import com.prirero.android.models.result.NetworkResult
import app.BaseApi
import common.RemoteUrlLoader

/**
 * Wraps an AccountDataSource and builds a fresh RemoteUrlLoader for the matching BaseApi
 * endpoint on every call, so callers pass only the request fields.
 */
class AccountDataModel<T : AccountDataSource> constructor(
    private val dataSource: T
) {

    /**
     * The existence check takes the scheme id before the branding, while signIn and signUp take
     * branding before scheme, so argument order differs between these calls.
     */
    fun checkExists(email: String, appSchemeId: String, appBranding: String): LiveData<out NetworkResult<DsPrireRoAccountExistsResponse>> {
        return dataSource.checkExists(RemoteUrlLoader(BaseApi.checkExists()), email, appSchemeId, appBranding)
    }

    fun signIn(email: String, password: String, branding: String, scheme: String): LiveData<out NetworkResult<DsInvitationTokenResponse>> {
        return dataSource.singIn(RemoteUrlLoader(BaseApi.signIn()), email, password, branding, scheme)
    }

    fun signUp(email: String, password: String, branding: String, scheme: String): LiveData<out NetworkResult<DsAccountLoginSignUpResponse>> {
        return dataSource.singUp(RemoteUrlLoader(BaseApi.signUp()), email, password, branding, scheme)
    }

    fun revokeTokenInvitation(token: String): LiveData<out NetworkResult<DsPublicLoginExtraResponse>> {
        return dataSource.revokeTokenInvitation(RemoteUrlLoader(BaseApi.tokenRevoke()), token)
    }

    fun validateTokenInvitation(
        emailPinRequestData: EmailPinRequestData,
        pageIndex: Int
    ): LiveData<out NetworkResult<DsInvitationTokenResponse>> {
        // The request object and page index go through untouched; this model adds nothing but the
        // loader.
        return dataSource.validateTokenInvitation(
            RemoteUrlLoader(BaseApi.tokenValidate()),
            emailPinRequestData,
            pageIndex
        )
    }
}
