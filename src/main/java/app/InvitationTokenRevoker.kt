/*
 * Revokes an account's invitation token. The request's LiveData of NetworkResult is wrapped so
 * that each result arrives paired with the caller's callback, and it is observed through the given
 * lifecycle owner. The lazily built handler then calls onRevokeSuccess on success. On error it
 * passes the exception to _initForReading and hands the HTTP code to onRevokeError. Loading only
 * sends a progress message to _initForReading. The callback may be null, and then only those
 * _initForReading calls happen.
 */
package app

import androidx.lifecycle.LiveData
import com.prirero.android.domain.db.dto.DBAccount
import com.prirero.android.models.result.NetworkResult
import o.AppCompatDialogFragment
import o.`LayoutIntrinsics$maxIntrinsicWidth$2`
import o.`TextInputServiceAndroid$baseInputConnection$2`
import o._initForReading
import o.setDensity
import o.`setView$ui_release$1`

class InvitationTokenRevoker private constructor(
    private val lifecycleOwner: `LayoutIntrinsics$maxIntrinsicWidth$2`,
    repository: EventRepository
) : InvitationRevocation.Revoker {

    /**
     * The public constructor takes its repository from EventHolder.
     */
    constructor(lifecycleOwner: `LayoutIntrinsics$maxIntrinsicWidth$2`) : this(
        lifecycleOwner,
        EventHolder.eventRepository()
    )

    override fun revokeInvitationToken(account: DBAccount, callback: InvitationRevocation.Callback?) {
        val source = revokeRequest(account)
        // Pair every result with the callback before it reaches the result handler
        val mapped = `TextInputServiceAndroid$baseInputConnection$2`<Pair<InvitationRevocation.Callback?, NetworkResult>>()
        mapped.write(
            source,
            `setView$ui_release$1`(
                mapped,
                AppCompatDialogFragment<NetworkResult, Pair<InvitationRevocation.Callback?, NetworkResult>> {
                    Pair(callback, it)
                }
            )
        )
        mapped.AudioAttributesCompatParcelizer(lifecycleOwner, resultHandler)
    }

    /**
     * An account with a null token is sent as an empty string.
     */
    private fun revokeRequest(account: DBAccount): LiveData<NetworkResult> =
        AccountModelProvider.accountDataModel().revokeTokenInvitation(account.token ?: "")

    /**
     * Built once on first use and shared by every revoke call on this instance.
     */
    private val resultHandler by lazy {
        setDensity<Pair<InvitationRevocation.Callback?, NetworkResult>> { pair ->
            when (val result = pair.second) {
                is NetworkResult.Success -> pair.first?.onRevokeSuccess()
                is NetworkResult.Error -> {
                    _initForReading.RemoteActionCompatParcelizer(result.exception)
                    pair.first?.onRevokeError(result.httpCode)
                }
                is NetworkResult.Loading -> _initForReading.read("revoking invitation token...")
            }
        }
    }
}
