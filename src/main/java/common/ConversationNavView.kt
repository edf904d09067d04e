package common

import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.prirero.android.fragments.conversation.ConversationDetailsNavFragment
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.models.navdoc.MessageNavDoc
import com.prirero.android.ui.views.PrireRoEditText
import com.prirero.copaa17.R
import o.Injection
import o.NavDocPresenter

/**
 * The conversation details screen: the room's name, editable, and its members. The save action
 * shows while the name differs from the saved one.
 */
class ConversationNavView(
    fragment: ConversationDetailsNavFragment,
    navDoc: MessageNavDoc,
    root: ViewGroup
) : NavDocPresenter<MessageNavDoc, ConversationDetailsNavFragment>(fragment, navDoc, root) {

    interface SaveVisibilityListener {
        fun onVisibilityChanged(visible: Boolean)
    }

    /** The name field of the room. */
    class Editor(val textView: PrireRoEditText)

    private val rename: PrireRoEditText = root.findViewById(R.id.rename)
    private val membersLabel: TextView = root.findViewById(R.id.membersLabel)
    private val membersCount: TextView = root.findViewById(R.id.membersCount)
    private val participantsContainer: LinearLayout = root.findViewById(R.id.participantsContainer)
    val editor = Editor(rename)
    var onSaveVisibilityChanged: SaveVisibilityListener? = null

    init {
        rename.setTextStateListener(object : PrireRoEditText.TextStateListener {
            override fun onModified() {
                onSaveVisibilityChanged?.onVisibilityChanged(true)
            }

            override fun onUnchanged() {
                onSaveVisibilityChanged?.onVisibilityChanged(false)
            }
        })
    }

    /**
     * Shows the room's name and the members of its data-source context, once the screen's view and
     * menu stand: setting the name tells the save item of the menu to hide.
     */
    fun reloadData() {
        rename.post {
            editor.textView.setText(navDoc.chatName)
            val participants = navFragment.allParticipants
            membersLabel.text = localize("conversation_nav.details.members")
            membersCount.text = participants.size.toString()
            participantsContainer.removeAllViews()
            participants.values.forEach { name ->
                val row = TextView(participantsContainer.context)
                row.text = name
                participantsContainer.addView(row)
            }
        }
    }

    /** Runs the script with the new value under key, for this conversation. */
    fun save(script: AppScriptInfo, key: String, value: String) {
        val params = script.cloneParams()
        params[key] = value
        params["conversation_id"] = navFragment.conversationId
        script.params = params
        Injection.appScriptsExecutor.executeAppScript(script)
    }
}
