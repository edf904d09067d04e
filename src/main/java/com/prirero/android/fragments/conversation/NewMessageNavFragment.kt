/*
 * Recipients are searched on the server as the user types, and the first message is sent with the
 * chosen recipients' ids and tokens through the view model. onCreateView builds the presenter,
 * attaches the suggestion adapter and wires both listeners. Each text change cancels the pending
 * search and starts a delayed one in the view's lifecycle scope, so only a pause in typing reaches
 * the server. View-model errors go to the presenter, and a stored first message closes the screen
 * by navigating up.
 */
package com.prirero.android.fragments.conversation

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import com.prirero.android.fragments.NavFragment
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.models.Recipient
import com.prirero.android.models.navdoc.MessageNavDoc
import com.prirero.copaa17.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import o.ConversationViewModel
import o.Injection
import o.MessageInputView
import o.NewMessageNavPresenter

/**
 * The new-message screen ("newmessage_nav"): recipients searched on the server as the user types,
 * and a first message that starts the conversation through the nav doc's send action.
 */
class NewMessageNavFragment : NavFragment<MessageNavDoc, NewMessageNavPresenter>() {

    /** A new conversation gets a fresh id. */
    private val viewModel: ConversationViewModel by viewModels {
        // The factory reads navDoc when viewModel is first used, which happens in onCreateView;
        // without a doc the !! throws there.
        ConversationViewModel.Factory(navDoc!!)
    }
    /**
     * The pending delayed search, kept so the next text change can cancel it before it runs.
     */
    private var searchJob: Job? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflateFragmentView(inflater, container, R.layout.fragment_new_message)
        // The presenter is built first, because the adapter and listeners below are set on its
        // views.
        navView = NewMessageNavPresenter(this, navDoc!!, root)
        // ArrayAdapter shows each added Recipient through its toString, in the R.id.text view of
        // each item layout.
        navView.recipientAdapter = ArrayAdapter(requireContext(), R.layout.simple_block_item, R.id.text)
        navView.views.recipientField.setAdapter(navView.recipientAdapter)
        navView.bindViews()
        navView.views.recipientField.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Null text counts as empty, which cancels any pending search and starts none.
                performSearchOnServer(s?.toString() ?: "")
            }
        })
        navView.views.messageInput.setListener(object : MessageInputView.Listener {
            override fun onButtonClicked() {
                sendMessage()
            }
        })
        viewModel.errors.observe(viewLifecycleOwner) { navView.onStartConversationFailed(it) }
        // The first message is stored: the conversation exists, and this screen is done.
        viewModel.incomingMessage.observe(viewLifecycleOwner) {
            NavHostFragment.findNavController(this).navigateUp()
        }
        return root
    }

    /**
     * Waits for typing to pause, then asks the participant search script for the term and offers
     * the people it returns.
     */
    private fun performSearchOnServer(searchTerm: String) {
        // A job still waiting on its delay is cancelled, so typing "an" and then "ann" within 500
        // ms sends only "ann".
        searchJob?.cancel()
        if (searchTerm.isEmpty()) return
        // The job belongs to the view's lifecycle scope and is cancelled with the view, so it
        // never touches a destroyed presenter.
        searchJob = viewLifecycleOwner.lifecycleScope.launch {
            delay(SEARCH_DELAY_MILLIS)
            val executor = Injection.appScriptsExecutor
            // A failed script is reported by catch and yields no value, as does an empty flow;
            // firstOrNull is then null and the suggestions stay as they were.
            val people = executor.executeAppScriptFlow<List<Map<String, Any>>>(
                AppScriptInfo(PARTICIPANTS_SEARCH, mapOf("searchTerm" to searchTerm))
            ).catch { navView.onStartConversationFailed(it) }.firstOrNull() ?: return@launch
            // People already chosen are left out of the suggestions by id.
            val selected = navView.recipientIds()
            navView.recipientAdapter.clear()
            @Suppress("UNCHECKED_CAST")
            people.map { Recipient(it, navDoc!!.mustacheTemplates as Map<String, Any>) }
                .filter { !selected.contains(it.id) }
                .forEach { navView.recipientAdapter.add(it) }
            navView.recipientAdapter.notifyDataSetChanged()
            // The dropdown is opened again after each search, since the list has been rebuilt.
            navView.views.recipientField.editText.showDropDown()
        }
    }

    private fun sendMessage() {
        val text = navView.views.messageInput.editText.text.toString()
        // associate keeps the last token when two selected recipients share an id.
        val participants = navView.selectedRecipients.associate { it.id to it.token }
        viewModel.sendMessage(text, participants)
    }

    override fun onReloadTriggered() {
        // Nothing to reload: the screen holds only what the user typed.
    }

    companion object {
        const val PARTICIPANTS_SEARCH = "chats/participants_search"
        /**
         * The pause in typing, in milliseconds, that a search waits for before it runs.
         */
        private const val SEARCH_DELAY_MILLIS = 500L
    }
}
