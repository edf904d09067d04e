/*
 * Declares password requests that take a RemoteUrlLoader for the endpoint plus request values and
 * return observable NetworkResult LiveData.
 */
package com.prirero.android.activation.data

import androidx.lifecycle.LiveData
import com.prirero.android.models.result.NetworkResult
import common.RemoteUrlLoader

/** DataSource interface for password related requests. **/
interface PasswordDataSource {

    /**
     * The email given to PasswordDataModel.resetPassword arrives here as identifier.
     */
    fun resetPassword(remoteUrlLoader: RemoteUrlLoader, identifier: String,
                      appSchemeId: String, appBranding: String)
            : LiveData<out NetworkResult<DsAccountLoginPasswordRecoveryResponse>>

    fun checkPasswordStrength(remoteUrlLoader: RemoteUrlLoader, password: String)
            : LiveData<out NetworkResult<DsAccountLoginPasswordCheckResponse>>

    /**
     * Replies with the ok and error DsAccountLoginRecoveryResponse; accessToken is the token
     * passed to PasswordDataModel.changePassword.
     */
    fun changePassword(remoteUrlLoader: RemoteUrlLoader, accessToken: String, password: String)
            : LiveData<out NetworkResult<DsAccountLoginRecoveryResponse>>

}
