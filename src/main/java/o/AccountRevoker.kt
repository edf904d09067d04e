/*
 * Declares a progress hook plus nested listener and callback types for reporting an account's
 * revoke outcome.
 */
package o

import com.prirero.android.domain.db.dto.DBAccount

interface AccountRevoker {
    fun onProgress(progress: Float)

    interface Listener {
        fun onAccount(dBAccount: DBAccount, callback: Callback)
    }

    interface Callback {
        fun onRevokeError(errorCode: Int?)

        fun onRevokeSuccess()
    }
}
