/*
 * Logging out from the active event removes that event, revokes its activation on the repository's
 * IO dispatcher, revokes the invitation tokens of the accounts invited to it, and then navigates
 * to the event list. execute runs these steps in order inside one coroutine in the injected scope
 * and switches to the main dispatcher for the UI work. revokeInvitationToken starts one revocation
 * per account and calls the caller's listener once, after every revocation has reported back. Each
 * listener path ends in showEventList, which replaces the whole back stack with the event list.
 */
package com.prirero.android.functions

import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.domain.db.dto.DBAccount
import com.prirero.android.eventlist.EventListFragment
import com.prirero.copaa17.R
import common.AccountsContract.AccountsPresenter
import common.AccountsContract.RevokeInvitationListener
import common.AccountsPresenterImpl
import common.ActivationRepository
import o.PrireRoRepository
import o.Injection
import o.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

class LogoutFunction(private val repository: PrireRoRepository = Injection.repository(),
                     private val scope: CoroutineScope = Injection.scope) : PrireRoFunction() {

    override fun execute(fragment: Fragment) {
        // When no event is active, nothing is launched and no navigation happens.
        if (repository.hasActiveEvent()) {
            scope.launch {

                getActiveEvent().isInvitation
                // The event is kept in a local, so the removal, the revocation and the account
                // lookup all use the same object.
                val event = getActiveEvent()
                repository.removeEvent(event)
                withContext(repository.ioDispatcher) {
                    ActivationRepository.instance.revokeActivation(event)
                }
                val accounts = ActivationRepository.instance.accountsInvitedTo(event.actCode)
                // with no invitation token to revoke, no result comes back to show the event list
                if (accounts.all { it.invitationToken.isNullOrEmpty() }) withContext(Dispatchers.Main) { showEventList(fragment) }
                // The view lifecycle owner is used when the fragment's view exists; otherwise the
                // fragment itself is the owner. The revocations are observed on the main thread.
                withContext(Dispatchers.Main) { revokeInvitationToken(accounts, AccountsPresenterImpl(fragment.viewLifecycleOwnerLiveData.value ?: fragment), object: RevokeInvitationListener {
                    override fun onRevokeSuccess() { showEventList(fragment) }
                    override fun onRevokeError(errorCode: Int?) {
                        Logger.error("Revoke invitation token error: $errorCode")
                        showEventList(fragment)
                    }

                }) }

            }
        }
    }

    fun revokeInvitationToken(accountsToDelete: List<DBAccount>, accountsPresenter: AccountsPresenter, revokeInvitationListener: RevokeInvitationListener) {
        // Only accounts with a non-empty invitation token are revoked, and the listener is told
        // once, after every revocation has reported its result.
        val pending = AtomicInteger(accountsToDelete.count { !it.invitationToken.isNullOrEmpty() })
        val failed = AtomicBoolean(false)
        // Only the last reported error code is kept, so with several failures the listener
        // receives the code of whichever failed last.
        val lastErrorCode = AtomicReference<Int?>(null)
        val listener = object : RevokeInvitationListener {
            override fun onRevokeSuccess() { finishOne() }
            override fun onRevokeError(errorCode: Int?) {
                lastErrorCode.set(errorCode)
                failed.set(true)
                finishOne()
            }
            private fun finishOne() {
                // Each callback lowers the counter, and only the one that reaches zero reports.
                // With two token holders, the first reply brings the counter to 1 and returns. The
                // second brings it to 0 and reports an error if either reply failed. With no token
                // holders, nothing is started and the listener is never called.
                if (pending.decrementAndGet() != 0) return
                if (failed.get()) revokeInvitationListener.onRevokeError(lastErrorCode.get()) else revokeInvitationListener.onRevokeSuccess()
            }
        }
        accountsToDelete.forEach { account -> if (!account.invitationToken.isNullOrEmpty()) accountsPresenter.revokeToken(account, listener) }
    }

    fun getAccounts() = repository.database.getDao().observeAccounts()

    /**
     * This reads from Injection.repository(), not from the repository passed to the constructor.
     */
    fun getActiveEvent(): PrireRoEvent = Injection.repository().activeEvent

    fun showEventList(fragment: Fragment) {
        val navController = NavHostFragment.findNavController(fragment)
        val eventListArgs = EventListFragment.eventListDirection(false)
        // The parameters are copied into a LinkedHashMap so that a Serializable map is stored in
        // the arguments under "params".
        getParameters()?.let { params -> eventListArgs.arguments.putSerializable("params", LinkedHashMap(params)) }
        val navOptions = NavOptions.Builder()
                .setPopUpTo(R.id.nav_graph, true)
                .build()
        navController.navigate(eventListArgs.actionId, eventListArgs.arguments, navOptions)
    }
}
