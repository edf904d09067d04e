/*
 * Tests the chat thread and its related screens on an installed event. social runs
 * SocialScripts.CHATS_SEND as p-ben to write as another participant, and it reads back what the
 * app stored or changed on the server. Each test opens a nav doc, then uses waitFor until the
 * server or the views show the app's work, then asserts. Pushes are delivered by creating
 * PushMessagingService with Robolectric and calling onMessageReceived. The back-stack test starts
 * its own server on port 0.
 */
package com.prirero.android.fragments.conversation

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.prirero.android.fragments.EnumNavFragment
import com.prirero.android.fragments.ListNavFragment
import com.google.firebase.messaging.RemoteMessage
import o.Injection
import o.PushMessagingService
import org.robolectric.Robolectric
import android.widget.ImageView
import com.prirero.android.InstalledEvent
import com.prirero.android.InstalledEvent.Companion.started
import com.prirero.android.texts
import com.prirero.android.InstalledEvent.Companion.waitFor
import com.prirero.android.StartsTheApp
import com.prirero.copaa17.R
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import androidx.appcompat.view.menu.MenuBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import server.SocialScripts
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The chat thread from the start, under its title: an empty reply is not sent, a typed one reaches the server; a message
 * from another is marked read and its notification cancelled once the thread opens; the room is renamed
 * from its details; the event's menu opens the conversations, newest first, and a tap opens one.
 */
@RunWith(RobolectricTestRunner::class)
class ConversationNavFragmentTest : StartsTheApp() {
    @Test
    fun aTypedMessageIsSentAndAnEmptyOneIsNot() {
        started {
            open("nav_chat_harbor")
            val chat = shownAs<ConversationNavFragment>()
            // The toolbar shows the nav doc's title.
            assertEquals("Harbor crew", chat.toolbar!!.title.toString())
            val input = chat.requireView().findViewById<android.view.View>(R.id.action_edit_text)
            val send = input.findViewById<ImageView>(R.id.button)

            // This first click comes while the field is empty; the single stored body asserted
            // below shows it sent nothing.
            send.performClick()
            input.findViewById<EditText>(R.id.edit_text).setText("Boats leave at nine")
            send.performClick()

            // Sending reaches the server asynchronously, so the test polls the stored messages.
            waitFor { social.storedMessages("conv-harbor").isNotEmpty() }
            assertEquals(listOf("Boats leave at nine"), social.storedMessages("conv-harbor").map { it["body"] })
        }
    }

    @Test
    fun aMessageFromAnotherIsMarkedReadAndItsNotificationCancelledOnOpen() {
        started {
            // The message is sent as p-ben, while read_by later expects p-ada, so for the app it
            // is another person's message.
            social.run(SocialScripts.CHATS_SEND, mapOf("message" to mapOf("conversation_id" to "conv-harbor", "body" to "Ferry is late")), "p-ben")
            val notifications = activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // The notification is posted under the conversation id's hashCode; the empty list
            // checked at the end shows opening the thread cancelled it.
            notifications.notify("conv-harbor".hashCode(), Notification.Builder(activity, "messages").setContentText("Ferry is late").build())

            open("nav_chat_harbor")
            shownAs<ConversationNavFragment>()

            val message = social.storedMessages("conv-harbor").last { it["body"] == "Ferry is late" }
            // The same map is polled each time, so this relies on the server updating the stored
            // message in place.
            waitFor { (message["read_by"] as List<*>).isNotEmpty() }
            assertEquals(listOf("p-ada"), message["read_by"])
            assertTrue(shadowOf(notifications).allNotifications.isEmpty())
        }
    }

    @Test
    fun theRoomIsRenamedFromItsDetails() {
        started {
            social.run(SocialScripts.CHATS_SEND, mapOf("message" to mapOf("conversation_id" to "conv-harbor", "body" to "Who has the keys?")), "p-ben")
            open("nav_chat_harbor")
            val chat = shownAs<ConversationNavFragment>()
            val menu = chat.toolbar!!.menu as MenuBuilder
            // performItemAction runs the Details item as a tap would, which is expected to open
            // the details screen.
            menu.performItemAction((0 until menu.size()).map { menu.getItem(it) }.first { it.title == "Details" }, 0)
            val details = shownAs<ConversationDetailsNavFragment>()

            details.navView.editor.textView.editText.setText("Dock crew")
            // Save is the menu's first item and is visible once the name is edited. It is clicked
            // through its action view, so that view is where the click lands.
            val save = details.toolbar!!.menu.getItem(0)
            assertTrue(save.isVisible)
            save.actionView!!.performClick()

            // The rename is seen as the conversation's chat_name on the server.
            waitFor { social.conversations()["conv-harbor"]?.get("chat_name") == "Dock crew" }
        }
    }

    @Test
    fun theMenuOpensTheConversationsNewestFirstAndATapOpensTheThread() {
        started {
            // Sent in this order, so conv-pier holds the latest message. Its participants map
            // supplies the names the list and thread show.
            social.run(SocialScripts.CHATS_SEND, mapOf("message" to mapOf("conversation_id" to "conv-harbor", "body" to "Ferry at ten")), "p-ben")
            social.run(SocialScripts.CHATS_SEND, mapOf("message" to mapOf("conversation_id" to "conv-pier", "body" to "Pier 4 at noon",
                "participants" to mapOf("p-ada" to "Ada Moreira", "p-ben" to "Ben Okafor"))), "p-ben")
            open("nav_menu")
            val menu = shownAs<EnumNavFragment>().requireView().findViewById<ViewGroup>(R.id.content)
            // The menu rows fill in asynchronously, and each row is later matched by its title
            // texts rather than by position.
            waitFor { "Conversations" in texts(menu, R.id.title) }
            (0 until menu.childCount).map { menu.getChildAt(it) as ViewGroup }
                .first { texts(it, R.id.title) == listOf("Conversations") }.getChildAt(0).performClick()

            val list = shownAs<ListNavFragment>().requireView().findViewById<RecyclerView>(R.id.list)
            // Without a measure and layout pass, the RecyclerView has no bound children to read.
            fun rows(): List<View> {
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
                list.layout(0, 0, 1080, 1920)
                return (0 until list.childCount).map { list.getChildAt(it) }
            }
            waitFor { rows().size >= 2 }
            // The conversation written in last comes first, named by the other person in it, with its last message.
            assertEquals(listOf("Pier 4 at noon", "Ferry at ten"), rows().take(2).flatMap { texts(it, R.id.body) })
            assertEquals(listOf("Ben Okafor"), texts(rows()[0], R.id.title))

            rows()[0].performClick()
            val thread = shownAs<ConversationNavFragment>()
            // The tapped row is conv-pier, which the list placed first as the newest.
            assertEquals("conv-pier", thread.conversationId)
            // Another's message is headed by the sender's name, from the participants the row hands to the thread.
            waitFor { "Ben Okafor\nPier 4 at noon" in texts(thread.requireView(), R.id.body) }
        }
    }

    @Test
    fun aMessagePushedWhileTheThreadIsOpenShowsInIt() {
        started {
            social.run(SocialScripts.CHATS_SEND, mapOf("message" to mapOf("conversation_id" to "conv-harbor", "body" to "Ferry at ten")), "p-ben")
            open("nav_chat_harbor")
            val chat = shownAs<ConversationNavFragment>()
            // This local shown() shadows the outer one within this test and returns the thread's
            // body texts.
            fun shown() = texts(chat.requireView(), R.id.body)
            // (another's message may be headed by the sender's name)
            waitFor { shown().any { it.endsWith("Ferry at ten") } }

            benPushesTideIsTurning()

            waitFor { "Tide is turning" in shown() }
        }
    }

    @Test
    fun aThreadShownAgainFromTheBackStackStillShowsPushedMessages() {
        // A server of its own, so the thread's messages reach no other test.
        started(server.EventServer.start(0)) {
            social.run(SocialScripts.CHATS_SEND, mapOf("message" to mapOf("conversation_id" to "conv-harbor", "body" to "Ferry at ten")), "p-ben")
            open("nav_chat_harbor")
            val chat = shownAs<ConversationNavFragment>()
            waitFor { texts(chat.requireView(), R.id.body).any { it.endsWith("Ferry at ten") } }
            // Another screen over the thread, then back to it: the thread's view is made again.
            open("nav_menu")
            shownAs<EnumNavFragment>()
            host.navController.popBackStack()
            // The identity check expects the same fragment instance back with a newly made view,
            // not a replacement.
            waitFor { shown() === chat && chat.view != null }

            benPushesTideIsTurning()

            waitFor { texts(chat.requireView(), R.id.body).any { it.endsWith("Tide is turning") } }
        }
    }

    /** Ben sends "Tide is turning" to the harbor crew, and its push reaches the app. */
    private fun InstalledEvent.benPushesTideIsTurning() {
        // The message is stored on the server before the push announcing it arrives.
        social.run(SocialScripts.CHATS_SEND, mapOf("message" to mapOf("conversation_id" to "conv-harbor", "body" to "Tide is turning")), "p-ben")
        val event = Injection.repository().activeEvent
        // The push carries the active event's eid and pid and a display notification.
        // handle_message_js_info names the chats script path that handles the new message.
        val push = """{"notification_type":"display_notification","eid":"${event.eid}","pid":"${event.pid}","data":{"notification_id":"n-tide",
            "message":{"title":"Ben Okafor","body":"Tide is turning"},"handle_message_js_info":{"path":"chats/handle-new-message-from-push"}}}"""
        // Robolectric builds and creates the service, and the test calls onMessageReceived
        // directly with the JSON under json_content in the message data.
        Robolectric.buildService(PushMessagingService::class.java).create().get()
            .onMessageReceived(RemoteMessage.Builder("sender@fcm.googleapis.com").addData("json_content", push).build())
    }
}
