package o

import android.app.Dialog
import android.graphics.Rect
import android.graphics.RectF
import android.media.AudioTrack
import android.os.Build
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.prirero.android.appscripts.AppScriptsExecutor
import com.prirero.android.models.navdoc.MessageNavDoc
import com.prirero.android.models.result.NetworkResult
import java.util.UUID
import kotlin.math.sign
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

/**
 * Retrieves the livestatus indicator from [repository] and handles
 * the sending of user messages.
 */
class FeedInput(private val navDoc: MessageNavDoc,
                private val conversationId: String,
                val repository: LiveEventRepository = Injection.repository(),
                appScriptExecutor: AppScriptsExecutor = Injection.executor(),
                private val dispatcher: CoroutineDispatcher = DispatcherProvider.dispatcher()
) : ViewModel() {

   class Factory(private val navDoc: MessageNavDoc, private val conversationId: String) : ViewModelProvider.Factory {

      /** creates a view model with a random conversation id */
      constructor (doc: MessageNavDoc) : this (doc, UUID.randomUUID().toString())

      override fun <T : ViewModel> create(modelClass: Class<T>): T {
         @Suppress("UNCHECKED_CAST")
         return FeedInput(navDoc, conversationId) as T
      }
   }

   private val brandNewKey = "brand_new"
   private val versionKey = "version"
   private val rootMessageId = "root"

   val statusLoaded = EventChannel<Void>()
   val errors = EventChannel<Throwable>()
   val pendingMessages = EventChannel<Map<String, Any>>()
   val sentMessages = EventChannel<Map<String, Any>>()

   var isLive = false
   var sessionId: String? = null

   /** Fetches the live status and the session id, then calls [onDone] */
   fun fetchLiveStatus(onDone: (() -> Unit)? = null) {
      viewModelScope.launch(dispatcher) {
         val nodeUrl = repository.activeEvent.nodeUrl
         val eid = repository.activeEvent.eid
         // the endpoint is built by a helper class that is resolved at runtime
         val endpoint = try {
            val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
            val maxVolume = AudioTrack.getMaxVolume()
            (ProtectedClasses.lookup(elapsedCpuTime.sign + 31,
                  ((if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) - 1).toChar(),
                  KeyEvent.getDeadChar(0, 0)) as Class<*>)
                  .getMethod("AudioAttributesCompatParcelizer", String::class.java, String::class.java, String::class.java)
                  .invoke(null, nodeUrl, eid, conversationId) as String
         } catch (e: Throwable) {
            // Method.invoke wraps anything the target throws, so the cause is rethrown instead.
            // This throw ends the coroutine before onDone runs and posts nothing to errors.
            throw e.cause ?: e
         }
         val result = repository.fetch(endpoint)
         if (result is NetworkResult.Success) {
            (result.data as Map<*, *>).let {
               // A missing or non-Boolean "is_live" counts as not live; sessionId becomes null
               // when absent.
               isLive = it["is_live"] as? Boolean ?: false
               sessionId = it["session_id"] as? String
            }
         }

         // Runs after a failed fetch too; isLive and sessionId then keep their previous values.
         onDone?.invoke()
      }
   }

   fun sendMessage(textToSend: String, paxes: Map<String, String>, previousMessageId: String = rootMessageId) {
      if (!TextUtils.isEmpty(textToSend)) {
         viewModelScope.launch() {
            val message = buildMessage(conversationId, textToSend, paxes, previousMessageId)
            // Posted before sending, so the message shows at once; on failure only errors receives
            // a value.
            pendingMessages.post(message)

            val sendButton = navDoc.actions.sendButton
            sendButton.params = mapOf(
                  "message" to message,
                  brandNewKey to (previousMessageId == rootMessageId),
                  versionKey to 4)

            Injection.executor().executeAppScriptFlow<Map<String, Any>>(sendButton)
                  .catch { errors.post(it) }
                  .collect { sentMessages.post(it) }
         }

      }
   }

    class OutsideTouchListener(
            private val dialog: Dialog,
            bounds: Rect
    ) : View.OnTouchListener {
        private val left: Int = bounds.left
        private val top: Int = bounds.top
        private val slop: Int = ViewConfiguration.get(
                dialog.context
        ).scaledWindowTouchSlop
        override fun onTouch(
                v: View,
                event: MotionEvent
        ): Boolean {
            val content = v.findViewById<View>(
                    android.R.id.content
            )
            // Content bounds shifted by the stored offset. For example, left 100, content.left 20
            // and width 300 span x from 120 to 420.
            val touchBounds = RectF(
                    left.toFloat() + content.left,
                    top.toFloat() + content.top,
                    left.toFloat() + content.left + content.width,
                    top.toFloat() + content.top + content.height
            )
            // Returning false leaves touches inside the content to the normal views.
            if (touchBounds.contains(event.x, event.y)) return false
            // The copy is edited so the caller's event stays unchanged.
            val exitEvent = MotionEvent.obtain(event)
            // On API 28 and later, a lift outside the content reaches the dialog as
            // ACTION_OUTSIDE; other actions pass through unchanged.
            if (event.action == MotionEvent.ACTION_UP) {
                exitEvent.action = MotionEvent.ACTION_OUTSIDE
            }
            // Below API 28 the copy becomes a down event placed slop + 1 pixels above and left of
            // the origin, outside the dialog's slop margin. For example, slop 8 gives (-9, -9).
            if (Build.VERSION.SDK_INT < 28) {
                exitEvent.action = 0
                exitEvent.setLocation(-(slop + 1.toFloat()), -(slop + 1.toFloat()))
            }
            v.performClick()
            return dialog.onTouchEvent(exitEvent)
        }

    }

   companion object {
      @JvmStatic
      fun buildMessage(conversationId: String, textToSend: String, paxes: Map<String, String>, previousMessageId: String): MutableMap<String, Any> {
         return mutableMapOf(
                  "_id" to UUID.randomUUID().toString(),
                  "body" to textToSend,
                  "conversation_id" to conversationId,
                  "participants" to paxes,
                  "previous_message_id" to previousMessageId)
      }

   }

}
