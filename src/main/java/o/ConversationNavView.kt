/*
 * Presents a message conversation as a list that stacks from the bottom, with a reply input field
 * below it. Callers hand in the adapter through attachAdapter and the input callbacks through
 * setEditListener. bindReplyField prepares the field and then binds content. takeReplyText returns
 * the typed reply and clears the field. Send failures go to the crash reporter and are shown in an
 * error dialog. From construction on, the document's data source parameters carry a version value.
 */
package o

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.databind.node.NullNode
import com.prirero.android.adapters.recyclerviews.ConversationAdapter
import com.prirero.android.fragments.conversation.ConversationNavFragment
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.helpers.Themer
import com.prirero.android.models.navdoc.MessageNavDoc
import com.prirero.copaa17.R
import common.ErrorDialogs

class ConversationNavView(fragment: ConversationNavFragment, doc: MessageNavDoc, view: View) : NavDocPresenter<MessageNavDoc, ConversationNavFragment>(fragment, doc, view) {
    private val views: ReplyViews
    private val contrastHelper: ContrastModeHelper = Injection.contrastModeHelper
    internal var adapter: ConversationAdapter? = null

    override fun getHolder(): ReplyViews {
        return views
    }

    init {
        this.views = ReplyViews(view)
        // The data source's request parameters carry "version" set to 3 for this view's lifetime.
        navDoc.dataSource.params.put("version", 3)
    }

    fun bindReplyField() {
        views.editText.setHint(localize("wv.mail.write_a_reply"))
        views.editText.setContrastMode(contrastHelper)
        views.editText.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {}

            override fun onTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {
                // The input is enabled only while it holds text: typing "a" enables it, and
                // deleting back to empty disables it again.
                views.editText.isEnabled = charSequence.length > 0
            }

            override fun afterTextChanged(editable: Editable) {}
        })
        // Binding content last themes the newly set-up field together with the list.
        bindContent()
    }

    fun takeReplyText(): String {
        val s = views.editText.editText.text.toString()
        // The field is cleared after reading, so each typed reply is returned once.
        views.editText.setText("")
        return s
    }

    fun onSendFailed(error: Throwable) {
        CrashReporter.report(error)
        val fm = fragmentManager
        ErrorDialogs.show(fm, 1282, "conversation_nav.send_message_failed", null)
    }

    override fun bindContent() {
        super.bindContent()
        bindNav()
        val sync = ThemeHelper.getInstance().getTheme().getNav(navDoc)
        // The input gets no theme entries (a JSON null node), only the Background3 contrast color,
        // while the list uses the "list" entry of this document's theme.
        Themer.themeView(views.editText, NullNode.getInstance(), ContrastModeColor.Background3)
        Themer.themeView("list", views.recyclerView, sync, ContrastModeColor.Background3)
    }

    override fun bind() {
        super.bind()
    }

    internal fun attachAdapter(adapter: ConversationAdapter) {
        this.adapter = adapter
        views.recyclerView.adapter = adapter
    }

    fun scrollTo(position: Int) {
        // Only positive positions scroll; 0 and negative values leave the list where it is.
        if (position > 0) {
            views.recyclerView.smoothScrollToPosition(position)
        }
    }

    fun setEditListener(listener: MessageInputView.Listener) {
        views.editText.setListener(listener)
    }

    inner class ReplyViews(view: View) : NavDocPresenter.Holder(view) {
        val recyclerView: RecyclerView
        val editText: MessageInputView

        init {
            recyclerView = view.findViewById(R.id.list) as RecyclerView
            view.findViewById<View>(R.id.image)
            editText = view.findViewById(R.id.action_edit_text) as MessageInputView
            val layoutManager = LinearLayoutManager(view.context)
            // Stacking from the end keeps the last items pinned at the bottom of the list, as in a
            // chat.
            layoutManager.stackFromEnd = true
            recyclerView.layoutManager = layoutManager
        }
    }
}
