/*
 * Opens the sync screen for an event in one of two ways: directly from an activation code in the
 * parameters, or by finding an invitation that matches the given eid and pid. The lookup runs in a
 * coroutine that reads the account list once and fetches invitations for each account on the IO
 * dispatcher. It then navigates with the activation code of the matching invitation.
 */
package com.prirero.android.functions

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment

import com.prirero.android.PrireRoActivity
import com.prirero.android.domain.db.dto.DBAccount
import com.prirero.android.fragments.sync.SyncFragment
import com.prirero.android.fragments.sync.data.SyncParams
import com.prirero.android.models.Invitation
import com.prirero.android.models.result.NetworkResult

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import o.Injection
import o.fetchInvitations

class ActivateEventFunction : PrireRoFunction() {
    override fun execute(root: Fragment) {

        val actCode: String? = parameters["actcode"] as? String
        if (actCode != null) {
            hideLoading(root)
            activateEvent(root, actCode)
        }

        val eid: String? = parameters["eid"] as? String
        val pid: String? = parameters["pid"] as? String
        if (!eid.isNullOrEmpty() && !pid.isNullOrEmpty()) {
            Injection.scope.launch {
                val source = Injection.repository()
                val invitations = mutableListOf<Invitation>()
                val accountTypes = arrayOf(DBAccount.Type.Email, DBAccount.Type.AccountLogin)
                // first() takes only the current snapshot of accounts rather than observing later
                // changes.
                val accounts = source.database.getDao().observeAccounts().first()
                // Collect the invitations of every e-mail or login account, including nested ones
                accounts.filter { it.type in accountTypes }.forEach<DBAccount>{ account ->
                    val login = account.login ?: ""
                    val response = withContext(source.ioDispatcher) {
                        // The invitation token is preferred, and the login is used when the
                        // account has none.
                        source.fetchInvitations(account.invitationToken ?: login)
                    }
                    // Failed fetches are skipped, so one failing account does not stop the others.
                    if (response is NetworkResult.Success) {
                        invitations.addAll(response.data.invitations)
                        // Nested invitations are flattened one level so that they can match as
                        // well.
                        invitations.addAll(response.data.invitations.flatMap { it.invitations ?: emptyList() })
                    }
                }
                hideLoading(root)
                invitations.firstOrNull { it.eid == eid && it.pid == pid }?.let {
                    activateEvent(root, it.actcode!!)
                }
            }
        }
    }

    private fun activateEvent(root: Fragment, actCode: String) {
        // isAnInvitation sets the flag on the shared SyncParams singleton and passes that same
        // object along.
        val fragment = SyncFragment.toDirections(actCode, SyncParams.isAnInvitation(true), null)
        NavHostFragment.findNavController(root).navigate(fragment.actionId, fragment.arguments, null, null)
    }

    private fun hideLoading(root: Fragment) {
        (root.activity as? PrireRoActivity)?.setLoading(false)
    }
}
