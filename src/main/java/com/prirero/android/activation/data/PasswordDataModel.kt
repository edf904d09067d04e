/*
 * Forwards password reset, strength check and change requests to a PasswordDataSource, building a
 * RemoteUrlLoader for each call from the matching BaseApi endpoint. Results come back as LiveData
 * of NetworkResult.
 */
package com.prirero.android.activation.data

import androidx.lifecycle.LiveData
import com.prirero.android.models.result.NetworkResult
import app.BaseApi
import common.RemoteUrlLoader

/**
 * The out variance lets a model over a specific source be used where
 * PasswordDataModel<PasswordDataSource> is expected.
 */
class PasswordDataModel<out T : PasswordDataSource>(private val dataSource: T) {

    fun resetPassword(email: String, appSchemeId: String,
                      appBranding: String) = dataSource.resetPassword(RemoteUrlLoader(BaseApi.passwordReset()), email,
            appSchemeId, appBranding)

    fun checkPasswordStrength(password: String): LiveData<out NetworkResult<DsAccountLoginPasswordCheckResponse>> {
        return dataSource.checkPasswordStrength(RemoteUrlLoader(BaseApi.passwordCheck()), password)
    }

    fun changePassword(token: String, newPassword : String)
            = dataSource.changePassword(RemoteUrlLoader(BaseApi.passwordChange()), token, newPassword)

}
