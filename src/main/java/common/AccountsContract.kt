/*
 * Pairs the invitation revoke call with a listener that hears of success or of the error's HTTP
 * code.
 */
package common

import com.prirero.android.domain.db.dto.DBAccount

interface AccountsContract {

    interface RevokeInvitationListener {
        fun onRevokeSuccess()
        fun onRevokeError(errorCode: Int?)
    }

    interface AccountsPresenter {
        fun revokeToken(account: DBAccount, listener: RevokeInvitationListener)
    }
}
