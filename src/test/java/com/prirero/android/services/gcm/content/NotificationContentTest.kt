package com.prirero.android.services.gcm.content

import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.KotlinModule
import com.prirero.android.services.gcm.NotificationType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * A push's json_content names its type; the type picks the content class and the type constant the
 * push service routes on, so both must agree, and an unknown type must fall back to the undefined
 * content rather than fail.
 */
class NotificationContentTest {

    private val mapper = ObjectMapper().registerModule(KotlinModule.Builder().build())

    @Test
    fun aNewMessagePushReadsAsMessageContentOfItsType() {
        val content = mapper.readValue(
            """{"notification_type":"display_notification","eid":"e1","pid":"p1",
               "data":{"notification_id":"n7","message":{"title":"Ada","body":"Hello"},
                       "notification_js_info":{"path":"chats/open","params":{"id":"c1"}}}}""",
            NotificationContent::class.java
        )

        assertTrue(content is DisplayMessageContent)
        assertEquals(NotificationType.DISPLAY_MESSAGE, content.notificationType)
        assertEquals("e1", content.eventId)
        val data = (content as DisplayMessageContent).data
        assertEquals("n7", data.notificationId)
        assertEquals("Hello", data.message.body)
        assertEquals("chats/open", data.notificationJsInfo.path)
        assertNull(data.handleMessageJsInfo)
    }

    @Test
    fun anUnknownPushTypeReadsAsUndefinedContent() {
        val content = mapper.readValue("""{"notification_type":"weather","eid":"e1","pid":"p1"}""", NotificationContent::class.java)

        assertTrue(content is UndefinedNotificationContent)
        assertEquals(NotificationType.UNDEFINED, content.notificationType)
    }
}
