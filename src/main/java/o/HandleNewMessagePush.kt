/*
 * Handles a new-message push in one coroutine started by handle(). fetchEvent first checks the
 * push data and confirms the event exists in the local database, throwing otherwise. After that
 * the push is logged, and handleMessageJs runs on the injected dispatcher. handleMessageJs either
 * broadcasts the message inside the app or POSTs to a script URL built by buildRequest and reads a
 * Boolean reply. A false result makes notifyUser show a regular notification. The order matters:
 * handleMessageJs asserts eventId and personId are non-null, and it relies on fetchEvent having
 * thrown earlier if either was missing.
 */
package o

import android.content.Intent
import android.graphics.ImageFormat
import android.view.View
import android.view.ViewConfiguration

import androidx.room.withTransaction

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.helpers.NotificationHelper
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.services.gcm.content.DisplayMessageContent
import com.prirero.android.utils.ObjectMapperFactory

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class HandleNewMessagePush private constructor(
        displayContent: DisplayMessageContent,
        val dispatcher: CoroutineDispatcher
) : NotificationHandlerBase<DisplayMessageContent.MessageData>(displayContent) {

    /**
     * A handle-message path equal to this is answered in-process by a local broadcast instead of
     * an HTTP request.
     */
    private val route = "chats/handle-new-message-from-push"

    /**
     * Uses DispatcherProvider's default dispatcher for the script step.
     */
    constructor(content: DisplayMessageContent) : this(content, DispatcherProvider.defaultDispatcher())

    override fun handle() {

        // If fetchEvent throws, the rest of this coroutine is skipped: no log line, no script call
        // and no notification.
        scope.launch(context) {
            fetchEvent()
            logReceived()

            // handleMessageJs may make a blocking OkHttp execute() call, so it runs on dispatcher
            // rather than on the launch context.
            val isHandled = withContext(dispatcher) {
                handleMessageJs()
            }

            // Show a regular notification when the message wasn't handled.
            if (!isHandled) {
                notifyUser()
            }
        }
    }

    fun notifyUser() {
        // When reached from handle(), fetchEvent has already rejected a null data.
        val data = notificationContent.data
        NotificationHelper.InstanceHolder.getInstance().show(data.notificationId, data.message, data.notificationJsInfo, notificationContent)
    }

    private fun logReceived() {
        Logger.log("Recieved message for: ${notificationContent.eventId} / ${notificationContent.personId}, id: ${notificationContent.data.notificationId}")
    }

    private suspend fun fetchEvent() {
        val data = notificationContent.data ?: throw IllegalArgumentException("Got app scripts push without the data: $notificationContent")
        val targetEid = notificationContent.eventId
        val targetPid = notificationContent.personId

        // Malformed only when neither a notification nor a handle-message script can be used.
        val isMalformed = (data.notificationJsInfo?.takeIf { data.message != null } == null
                && data.handleMessageJsInfo == null)
        // Example: with notificationJsInfo set, message null and no handleMessageJsInfo, the
        // takeIf gives null and the push is malformed; adding handleMessageJsInfo alone makes it
        // acceptable.
        if (targetEid == null || targetPid == null || isMalformed) {
            throw IllegalArgumentException("Malformed push app scripts data: $notificationContent")
        }

        // The event is only checked for existence. A missing row throws here, before anything is
        // shown.
        repository.database.withTransaction { repository.database.getDao().getEvent(targetEid, targetPid) }.also { event ->
            if (event == null) {
                throw RuntimeException("No event found for given eid/pid: $targetEid/$targetPid")
            }
        }
    }

    /**
     * Returns true when no notification is needed, either because the message was handled or
     * because its data cannot form one.
     */
    private suspend fun handleMessageJs(): Boolean {
        val data = notificationContent.data
        val handleMessageJsInfo = data.handleMessageJsInfo
        // Returning false makes the caller fall back to a notification, so data that can't form one
        // returns true.
        if (!MessageJsFeature.isEnabled || handleMessageJsInfo == null) {
            return data.isDataInvalid()
        }

        // The non-null assertions rely on fetchEvent having thrown when either id was null. An
        // inactive event falls back like a disabled feature.
        val isMessageFor = Injection.getEventActivationTracker().isEventActive(notificationContent.eventId!!, notificationContent.personId!!)
        if (!isMessageFor) {
            return data.isDataInvalid()
        }

        // Example: a path equal to route makes no network call. The serialized data goes to in-app
        // receivers of notify_or_reload_conversation, and the push counts as handled.
        return if (handleMessageJsInfo.path == route) {
            val messageInfo = ObjectMapperFactory.getObjectMapper().writeValueAsString(data)

            val intent = Intent("notify_or_reload_conversation")
            intent.putExtra("message_info", messageInfo)
            Injection.localBroadcaster.sendBroadcast(intent)

            true
        } else {

            try {
                val request = buildRequest(handleMessageJsInfo)

                // use closes the response on success and on failure. A non-2xx status or a missing
                // body is turned into an exception, so it lands in the same catch as network and
                // parse errors.
                Injection.okHttpClient.newCall(request).execute().use { response ->
                    val responseBody = response.body

                    if (!response.isSuccessful || responseBody == null) {
                        throw IllegalStateException()
                    }

                    val mapper = ObjectMapperFactory.getObjectMapper()
                    // The body must parse as a JSON boolean: true suppresses the notification and
                    // false shows it.
                    mapper.readValue(responseBody.byteStream(), object : TypeReference<Boolean>() {})
                }
            } catch (e: Throwable) {
                Logger.error(e, "Unable to handle-message js: ${handleMessageJsInfo.path}")
                // Return true if the data is malformed.
                data.isDataInvalid()
            }
        }
    }

    companion object {

        /**
         * Builds a POST whose JSON body holds the script params merged with repository defaults.
         * The URL uses the repository's active event, not the push's event.
         */
        fun buildRequest(info: AppScriptInfo): Request {
            val event = Injection.repository().activeEvent
            val nodeUrl = event.nodeUrl
            val eid = event.eid
            val path = info.path

            // The URL is built by a method that is looked up at runtime.
            val appScriptUrl: String = try {
                val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
                (ClassResolver.resolve(View.combineMeasuredStates(0, 0) + 32,
                        (ImageFormat.getBitsPerPixel(0) + 1).toChar(),
                        1 - java.lang.Long.signum(timeout)) as Class<*>)
                        .getMethod("RemoteActionCompatParcelizer", String::class.java, String::class.java, String::class.java)
                        .invoke(null, nodeUrl, eid, path) as String
            } catch (e: Throwable) {
                // Reflective invoke wraps errors thrown by the target method. Rethrowing the cause
                // surfaces the underlying exception, or the original error when there is no cause.
                throw e.cause ?: e
            }

            // Null params become an empty map before the defaults are applied.
            val appScriptParams = Injection.repository().withDefaults(info.params ?: emptyMap())

            val valuesStr = ObjectMapperFactory.getObjectMapper().writeValueAsString(appScriptParams)
            // The body is built with no media type given.
            val bodyReq = valuesStr.toRequestBody()

            return Request.Builder()
                    .url(appScriptUrl)
                    .post(bodyReq)
                    .build()
        }

        /**
         * Data is invalid when a notification can't be built, that is when the script info or the
         * message is missing.
         */
        private fun DisplayMessageContent.MessageData.isDataInvalid(): Boolean {
            return this.notificationJsInfo == null || this.message == null
        }
    }
}
