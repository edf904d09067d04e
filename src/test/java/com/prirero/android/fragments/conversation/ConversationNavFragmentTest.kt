package com.prirero.android.fragments.conversation

import android.widget.EditText
import android.widget.ImageView
import app.ApiUrls
import com.prirero.android.InstalledEvent
import com.prirero.android.InstalledEvent.Companion.waitFor
import com.prirero.android.PrireRoActivity
import com.prirero.copaa17.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import server.EventServer

/** The chat thread from the start: an empty reply is not sent, a typed one reaches the server. */
@RunWith(RobolectricTestRunner::class)
class ConversationNavFragmentTest {
    private val server: EventServer = InstalledEvent.server

    companion object {
        @BeforeClass
        @JvmStatic
        fun installKeyStore() = keystore.AndroidKeyStoreStandIn.install()
    }

    @Before
    fun setUp() = ApiUrls.setBaseUrl(server.url())

    @Test
    fun aTypedMessageIsSentAndAnEmptyOneIsNot() {
        Robolectric.buildActivity(PrireRoActivity::class.java).setup().use { controller ->
            val event = InstalledEvent(server, controller.get()).install()
            event.open("nav_chat_harbor")
            val chat = event.shownAs<ConversationNavFragment>()
            val input = chat.requireView().findViewById<android.view.View>(R.id.action_edit_text)
            val send = input.findViewById<ImageView>(R.id.button)

            send.performClick()
            input.findViewById<EditText>(R.id.edit_text).setText("Boats leave at nine")
            send.performClick()

            waitFor { event.social.storedMessages("conv-harbor").isNotEmpty() }
            assertEquals(listOf("Boats leave at nine"), event.social.storedMessages("conv-harbor").map { it["body"] })
        }
    }
}
