/*
 * Each revoke result is observed under the lifecycle owner given at construction and then reported
 * to the listener.
 */
package common

import androidx.lifecycle.LifecycleOwner
import com.prirero.android.domain.db.dto.DBAccount
import com.prirero.android.models.result.NetworkResult
import o.ModelFactories

/**
 * Revokes the invitation token of a stored account at the account server.
 */
class AccountsPresenterImpl(private val lifecycleOwner: LifecycleOwner) : AccountsContract.AccountsPresenter {

    override fun revokeToken(account: DBAccount, listener: AccountsContract.RevokeInvitationListener) {
        // An account without an invitation token is sent as an empty string. Loading results are
        // ignored, so the listener hears only the outcome.
        ModelFactories.accountDataModel().revokeTokenInvitation(account.invitationToken ?: "")
            .observe(lifecycleOwner) { result ->
                when (result) {
                    is NetworkResult.Success<*> -> listener.onRevokeSuccess()
                    is NetworkResult.Error -> listener.onRevokeError(result.httpCode)
                    is NetworkResult.Loading -> {}
                }
            }
    }
}
