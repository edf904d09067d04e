package com.prirero.android.fragments.conversation

import android.widget.EditText
import android.widget.ImageView
import com.prirero.android.InstalledEvent.Companion.started
import com.prirero.android.InstalledEvent.Companion.waitFor
import com.prirero.android.StartsTheApp
import com.prirero.copaa17.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The chat thread from the start: an empty reply is not sent, a typed one reaches the server. */
@RunWith(RobolectricTestRunner::class)
class ConversationNavFragmentTest : StartsTheApp() {
    @Test
    fun aTypedMessageIsSentAndAnEmptyOneIsNot() {
        started {
            open("nav_chat_harbor")
            val chat = shownAs<ConversationNavFragment>()
            val input = chat.requireView().findViewById<android.view.View>(R.id.action_edit_text)
            val send = input.findViewById<ImageView>(R.id.button)

            send.performClick()
            input.findViewById<EditText>(R.id.edit_text).setText("Boats leave at nine")
            send.performClick()

            waitFor { social.storedMessages("conv-harbor").isNotEmpty() }
            assertEquals(listOf("Boats leave at nine"), social.storedMessages("conv-harbor").map { it["body"] })
        }
    }
}
