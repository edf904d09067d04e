/*
 * Turns the stored events and accounts into the event list's rows, and tells the screen what to do
 * through actions and errors. Each change to the accounts starts a fresh fetch of every account's
 * invitations, whose results land in invitations. features is rebuilt whenever events or
 * invitations change, but only once both have a value. The accounts and invitations sources hang
 * off the features mediator, so invitations load only while features has an active observer.
 */
package com.prirero.android.eventlist

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.domain.db.dto.DBAccount
import com.prirero.android.eventlist.data.EventListActionType
import com.prirero.android.eventlist.data.EventRowInfo
import com.prirero.android.models.Invitation
import com.prirero.android.models.InvitationResponse
import com.prirero.android.models.result.NetworkResult
import common.ActivationRepository
import common.EventError
import common.EventListAction
import common.EventListAdapter
import common.EventListData
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import o.Injection
import o.PrireRoRepository

/**
 * The installed events and the invitations of the stored accounts, as rows of the event list.
 */
class EventListViewModel @JvmOverloads constructor(
    private val repository: PrireRoRepository = Injection.repository()
) : ViewModel() {

    /**
     * EventRowInfo matches header category ids to these names, ignoring case, and looks up
     * categories by the lowercased name, so renaming a constant changes which category a row falls
     * under.
     */
    enum class EventTimeStatus {
        SELECTED, TESTING, CURRENT, UPCOMING, PAST, UNKNOWN
    }

    /**
     * Set by init, buildFeatures and onBackPressed; without an active observer only the latest
     * action is kept.
     */
    val actions = MutableLiveData<EventListAction>()

    private val _errors = MutableLiveData<EventError>()
    val errors: LiveData<EventError> = _errors

    val events: LiveData<List<PrireRoEvent>> = repository.database.getDao().observeEvents().asLiveData()

    val accounts: LiveData<List<DBAccount>> = repository.database.getDao().observeAccounts().asLiveData()

    private val _activeEvent = MutableLiveData<PrireRoEvent?>()
    val activeEvent: LiveData<PrireRoEvent?> = _activeEvent

    private val invitations = MutableLiveData<List<InvitationResponse>>()

    private var invitationsJob: Job? = null

    /**
     * Null when there is nothing to list: no installed event and no invitation.
     */
    val features: LiveData<EventListData?> = MediatorLiveData<EventListData?>().apply {
        // Built once the events, the accounts and the accounts' invitations are read
        val update = {
            val installed = events.value
            val responses = invitations.value
            if (installed != null && responses != null) {
                // Each rebuild also posts an UPDATE_LAYOUT action.
                value = buildFeatures(installed, responses)
            }
        }
        addSource(events) { update() }
        addSource(invitations) { update() }
        // Accounts do not feed features directly; they only restart the invitation fetch.
        addSource(accounts) { loadInvitations(it) }
    }

    init {
        // When no event is active this posts CLEAR_TOOLBAR_NAVIGATION, which fits onBackPressed
        // finishing the activity in that case instead of popping.
        viewModelScope.launch {
            _activeEvent.value = repository.loadActiveEvent()
            if (!repository.hasActiveEvent()) {
                actions.value = EventListAction(EventListActionType.CLEAR_TOOLBAR_NAVIGATION, null)
            }
        }
    }

    private fun loadInvitations(accounts: List<DBAccount>) {
        // A newer account list cancels the running fetch, so its partial results are dropped.
        invitationsJob?.cancel()
        invitationsJob = viewModelScope.launch {
            val responses = ArrayList<InvitationResponse>()
            // Accounts are fetched one after another. A failed account adds no response and sets
            // an error, while the others still count. An empty list yields empty invitations, so
            // features builds from events alone.
            for (account in accounts) {
                // A third-party account has no token: its login is sent again.
                val result = if (account.type == DBAccount.Type.ThirdPartyClient) {
                    ActivationRepository.instance.fetchThirdPartyInvitations(account)
                } else {
                    ActivationRepository.instance.fetchInvitations(account.token ?: "")
                }
                if (result is NetworkResult.Success) {
                    responses.add(result.data)
                }
                if (result is NetworkResult.Error) {
                    _errors.value = EventError(1721, "general.operation_failed")
                }
            }
            // A job cancelled by a newer account list must not overwrite invitations with older
            // results.
            ensureActive()
            invitations.value = responses
        }
    }

    private fun buildFeatures(installed: List<PrireRoEvent>, responses: List<InvitationResponse>): EventListData? {
        val rows = ArrayList<EventRowInfo>()
        // Installed events for which rowFor gives null are left out.
        installed.forEach { event -> EventListAdapter.rowFor(event)?.let { rows.add(it) } }
        // Invitations to events already installed are not listed again
        val installedCodes = installed.map { it.actCode }.toSet()
        // Categories of all responses are appended in order, and repeats are not merged.
        val categories = ArrayList<InvitationResponse.Category>()
        responses.forEach { response ->
            categories.addAll(response.categories)
            response.invitations
                .filter { invitation: Invitation -> !installedCodes.contains(invitation.actcode) }
                .forEach { rows.add(EventListAdapter.invitationRow(it)) }
        }
        actions.value = EventListAction(EventListActionType.UPDATE_LAYOUT, rows.isEmpty())
        return if (rows.isEmpty()) null else EventListData(rows, categories)
    }

    fun removeEvent(event: PrireRoEvent) {
        viewModelScope.launch {
            repository.removeEvent(event)
            // This rereads the active event through currentEvent, which asks
            // Injection.repository() rather than the constructor's repository.
            _activeEvent.value = currentEvent()
        }
    }

    fun removeAccountClicked(account: DBAccount) {
        viewModelScope.launch {
            // The list is not updated here; it follows from the accounts source when the observed
            // accounts emit again.
            repository.database.getDao().deleteAccount(account)
        }
    }

    /**
     * Back returns to the active event, or leaves the app when no event is active.
     */
    fun onBackPressed(fragment: Fragment) {
        if (repository.hasActiveEvent()) {
            actions.value = EventListAction(EventListActionType.POP_FRAGMENT, null)
        } else {
            fragment.requireActivity().finish()
        }
    }

    companion object {
        @JvmStatic
        fun currentEvent(): PrireRoEvent? {
            val repository = Injection.repository()
            // EventRowInfo.categoryStatus compares rows against this to mark the SELECTED one.
            return if (repository.hasActiveEvent()) repository.activeEvent else null
        }
    }
}
