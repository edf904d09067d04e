/*
 * Contract that AccountDataModel programs against. Implementations decide how the loader is used,
 * and callers observe the returned LiveData for the outcome instead of receiving a value directly.
 */
package com.prirero.android.activation.account

import androidx.lifecycle.LiveData
import com.prirero.android.activation.data.DsPublicLoginExtraResponse
import com.prirero.android.activation.data.EmailPinRequestData
import com.prirero.android.models.result.NetworkResult
import common.RemoteUrlLoader

/**
 * Every method takes the RemoteUrlLoader first and returns LiveData that emits the NetworkResult of
 * the call. The out projection lets an implementation return LiveData of a NetworkResult subtype.
 */
interface AccountDataSource {
    /**
     * Shares its token response type with validateTokenInvitation, so both sign-in and pin
     * validation end in an invitation token.
     */
    fun singIn(
        remoteUrlLoader: RemoteUrlLoader,
        email: String,
        password: String,
        branding: String,
        scheme: String
    ): LiveData<out NetworkResult<DsInvitationTokenResponse>>

    fun singUp(
        remoteUrlLoader: RemoteUrlLoader,
        email: String,
        password: String,
        branding: String,
        scheme: String
    ): LiveData<out NetworkResult<DsAccountLoginSignUpResponse>>

    fun validateTokenInvitation(
        remoteUrlLoader: RemoteUrlLoader,
        emailPinRequestData: EmailPinRequestData,
        pageIndex: Int
    ): LiveData<out NetworkResult<DsInvitationTokenResponse>>

    /**
     * Takes only the token being revoked; the reply type is the shared extra response from the
     * data package.
     */
    fun revokeTokenInvitation(
        remoteUrlLoader: RemoteUrlLoader,
        token: String
    ): LiveData<out NetworkResult<DsPublicLoginExtraResponse>>

    fun checkExists(
        remoteUrlLoader: RemoteUrlLoader,
        email: String,
        appSchemeId: String,
        appBranding: String
    ): LiveData<out NetworkResult<DsPrireRoAccountExistsResponse>>
}
