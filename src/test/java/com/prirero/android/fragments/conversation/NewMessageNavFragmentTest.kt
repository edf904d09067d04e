package com.prirero.android.fragments.conversation

import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import com.prirero.android.InstalledEvent.Companion.started
import com.prirero.android.InstalledEvent.Companion.waitFor
import com.prirero.android.StartsTheApp
import com.prirero.copaa17.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** A new message from the start: a recipient searched and picked, an empty message not sent, a typed one starting the conversation. */
@RunWith(RobolectricTestRunner::class)
class NewMessageNavFragmentTest : StartsTheApp() {
    @Test
    fun aMessageToAPickedRecipientStartsAConversation() {
        started {
            open("nav_newmessage")
            val screen = shownAs<NewMessageNavFragment>()
            val presenter = screen.navView

            // the search script answers the typed name once typing pauses; the person offered is picked
            presenter.views.recipientField.editText.setText("Ben")
            // (the field's dropdown filters the answer as the next keystroke would)
            waitFor { presenter.recipientAdapter.filter.filter("Ben"); ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); presenter.recipientAdapter.count > 0 }
            presenter.views.recipientField.editText.onItemClickListener
                .onItemClick(ListView(screen.requireContext()).apply { adapter = presenter.recipientAdapter }, null, 0, 0)
            assertEquals(listOf("p-ben"), presenter.selectedRecipients.map { it.id })

            val conversations = social.conversations().size
            val input = screen.requireView().findViewById<android.view.View>(R.id.action_edit_text)
            input.findViewById<ImageView>(R.id.button).performClick()
            input.findViewById<EditText>(R.id.edit_text).setText("Lunch at the pier?")
            input.findViewById<ImageView>(R.id.button).performClick()

            waitFor { social.conversations().size > conversations }
            val started = social.conversations().values.last()
            val messages = social.storedMessages(started["_id"] as String)
            assertEquals(listOf("Lunch at the pier?"), messages.map { it["body"] })
            assertTrue((started["participants"] as Map<*, *>).containsKey("p-ben"))
        }
    }
}
