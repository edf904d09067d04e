/*
 * Sets up the new-message screen: it labels and hints the recipient field and message input, fills
 * them from the MessageNavDoc, and applies contrast-mode colours when the appearance is not
 * Default. Recipients are shown as removable chips inside the recipient field, and
 * selectedRecipients holds the Recipient objects behind those chips. addRecipient skips the active
 * event's own pid and any duplicate id. It also takes the recipient out of recipientAdapter so it
 * is no longer suggested. Because bindViews calls addRecipient, recipientAdapter must be assigned
 * before bindViews runs.
 */
package o

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import com.fasterxml.jackson.databind.node.NullNode
import com.prirero.android.fragments.conversation.NewMessageNavFragment
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.Themer
import com.prirero.android.models.Recipient
import com.prirero.android.models.navdoc.MessageNavDoc
import com.prirero.android.ui.views.PrireRoEditText
import com.prirero.copaa17.R
import common.ErrorDialogs

open class NewMessageNavPresenter(
        fragment: NewMessageNavFragment,
        navDoc: MessageNavDoc,
        view: View) : NavDocPresenter<MessageNavDoc, NewMessageNavFragment>(fragment, navDoc, view) {

    companion object {
        private val TAG = "NewMessageFragmentView"
    }

    /**
     * Must be set before bindViews or addRecipient runs, or the lateinit access throws.
     */
    lateinit var recipientAdapter: ArrayAdapter<Recipient>
    val views = Views(view)
    private val contrastHelper = Injection.contrastModeHelper
    /**
     * Kept in step with the chips: each chip added by addRecipient has its Recipient appended here
     * and stored in the chip's tag.
     */
    var selectedRecipients: MutableList<Recipient> = mutableListOf()

    fun bindViews() {
        views.recipientField.contentDescription = fragment.getString(R.string.new_message_recipient_description)

        views.recipientField.setHint(localize("to"))
        views.messageInput.setHint(localize("message_body_placeholder"))
        views.messageInput.setEditTextContentDescription(fragment.getString(R.string.new_message_input_description))
        views.messageInput.setButtonContentDescription(fragment.getString(R.string.new_message_send_description))

        // Uses the same listener instance type for item clicks, while focus changes on the inner
        // edit text go to a separate listener; both get this presenter.
        views.recipientField.setThreshold(1)
        views.recipientField.setOnItemClickListener(RecipientItemClickListener(this))
        views.recipientField.editText.onFocusChangeListener = RecipientFocusListener(this)

        // Prefilled recipients go through addRecipient, so the same self and duplicate filtering
        // applies to them.
        navDoc.recipients?.forEach {
            @Suppress("UNCHECKED_CAST")
            addRecipient(Recipient(it, navDoc.mustacheTemplates as Map<String, Any>))
        }
        navDoc.message?.let {
            views.messageInput.setText(it)
        }
        // Contrast theming is only applied for non-Default appearances, and both colour lookups
        // fall back to Color.WHITE.
        if (contrastHelper.appearance != ContrastModeHelper.Appearance.Default) {
            Themer.themeView(
                    null,
                    views.scrollView,
                    NullNode.instance,
                    ContrastModeColor.Background3)
            views.recipientField.setIconColor(contrastHelper.getColor(ContrastModeColor.Foreground1, Color.WHITE))
            views.recipientField.setTextColor(contrastHelper.getColor(ContrastModeColor.Foreground1, Color.WHITE))
            views.messageInput.setContrastMode(contrastHelper)
        }
    }

    override fun warnNoTheming() {
        super.warnNoTheming()
        AppLogger.log(TAG, "Trying to use theming, but expected no theming for : ${javaClass.simpleName}")
    }

    override fun release() = super.release()

    override fun getHolder(): Views = views

    /**
     * Builds a new set on each call from selectedRecipients, so a caller gets a snapshot and
     * changing it does not affect the selection.
     */
    fun recipientIds(): MutableSet<String> {
        val recipientId = HashSet<String>()
        selectedRecipients
                .mapTo(recipientId) { it.id }
        return recipientId
    }

    fun addRecipient(recipient: Recipient) {
        // Recipients whose id equals the active event's pid are ignored. For example, if the pid
        // is "42", a recipient with id "42" is never added.
        if (recipient.id == Injection.repository().activeEvent.pid) {
            return
        }
        if (recipientIds().contains(recipient.id)) {
            return
        }

        val chipView = LayoutInflater.from(fragment.context)
                .inflate(R.layout.selected_participant_row, views.recipientField, false) as ViewGroup
        val textView = chipView.findViewById<TextView>(R.id.text)

        textView.text = recipient.token
        Themer.applyTextTheme(null, textView, NullNode.instance, ContrastModeColor.Foreground1)
        // -1 is the fallback colour; as an ARGB int it is opaque white.
        chipView.findViewById<ImageView>(R.id.icon).imageTintList = ColorStateList.valueOf(contrastHelper.getColor(ContrastModeColor.Foreground2, -1))

        // Set up the removal listener
        chipView.findViewById<View>(R.id.icon).setOnClickListener(RecipientChipClickListener(this, chipView))

        selectedRecipients.add(recipient)
        chipView.tag = recipient

        // Inserting at index 0 puts the newest chip before the earlier ones.
        views.recipientField.container.addView(chipView, 0)
        // Removes the chosen recipient from the suggestions and clears the typed text so the next
        // name can be entered.
        recipientAdapter.remove(recipient)
        views.recipientField.setText("")
    }

    fun onStartConversationFailed(e: Throwable) {
        // The error is reported first, and then a dialog is shown using the key
        // "conversation_nav.start_conversation_failed".
        CrashReporter.report(e)
        ErrorDialogs.show(fragmentManager,
                1281,
                "conversation_nav.start_conversation_failed",
                null)
    }

    inner class Views(view: View) : NavDocPresenter.Holder(view) {

        /**
         * Each lookup is cast, so the inflated layout must contain all three ids with these view
         * types, or construction fails.
         */
        val scrollView: ScrollView = view.findViewById(R.id.newMessageSV) as ScrollView
        val recipientField = view.findViewById(R.id.autocompleteContainer) as PrireRoEditText
        val messageInput = view.findViewById(R.id.action_edit_text) as MessageInputView
    }
}
