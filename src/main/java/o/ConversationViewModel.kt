/*
 * Backs a conversation screen by fetching whether its video call is live, with the session id, and
 * by sending user messages through the send-button app script. Screens observe the LiveData
 * fields. sendMessage posts the outgoing map to dispatchingMessage first, then posts each map the
 * script emits to incomingMessage, or its failure to errors. Both jobs run in viewModelScope and
 * end when the view model is cleared.
 */
package o

import android.media.AudioTrack
import android.text.TextUtils
import android.view.KeyEvent
import androidx.lifecycle.MutableLiveData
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
 * View model of a conversation: retrieves the livestatus indicator of its video call from
 * [repository] and handles the sending of user messages.
 */
class ConversationViewModel(private val navDoc: MessageNavDoc,
                private val conversationId: String,
                val repository: PrireRoRepository = Injection.repository(),
                private val appScriptExecutor: AppScriptsExecutor = Injection.appScriptsExecutor,
                private val dispatcher: CoroutineDispatcher = DispatcherProvider.dispatcher()
) : ViewModel() {

   /**
    * Only navDoc and conversationId are passed on, so the repository, script executor and
    * dispatcher take their Injection defaults.
    */
   class Factory(private val navDoc: MessageNavDoc, private val conversationId: String) : ViewModelProvider.Factory {

      /** creates a view model with a random conversation id */
      constructor (doc: MessageNavDoc) : this (doc, UUID.randomUUID().toString())

      override fun <T : ViewModel> create(modelClass: Class<T>): T {
         // Whatever class is requested, a ConversationViewModel is returned.
         @Suppress("UNCHECKED_CAST")
         return ConversationViewModel(navDoc, conversationId) as T
      }
   }

   private val brandNewKey = "brand_new"
   private val versionKey = "version"
   /**
    * sendMessage sets brand_new to true only when previousMessageId equals this value.
    */
   private val rootMessageId = "root"

   val errors = MutableLiveData<Throwable>()
   val dispatchingMessage = MutableLiveData<Map<String, Any>>()
   val incomingMessage = MutableLiveData<Map<String, Any>>()
   val videoCallRequested = MutableLiveData<Unit>()

   /**
    * fetchLiveStatus overwrites these only on a successful response, and a failed fetch keeps the
    * previous values.
    */
   var isLive = false
   var sessionId: String? = null

   /** The session of the conversation's video call, as the live status gave it. */
   val videoCallId: String
      get() = sessionId ?: ""

   /**
    * A null enableVideoCalls counts as disabled.
    */
   val videoCallEnabled: Boolean
      get() = navDoc.enableVideoCalls == true

   /** The "join" button of a call-start row opens the call. */
   val joinVideoChat = Runnable { videoCallRequested.postValue(Unit) }

   fun onConversationOpened() {
      if (videoCallEnabled) fetchLiveStatus()
   }

   /**
    * Unlike onConversationOpened, this fetches even when video calls are disabled.
    */
   fun updateCallState(onDone: () -> Unit) {
      fetchLiveStatus(onDone)
   }

   /** Fetches the live status and the session id, then calls [onDone] */
   fun fetchLiveStatus(onDone: (() -> Unit)? = null) {
      viewModelScope.launch(dispatcher) {
         val nodeUrl = repository.activeEvent.nodeUrl
         val eid = repository.activeEvent.eid
         // the endpoint is built by a helper class that is resolved at runtime
         val endpoint = try {
            val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
            val maxVolume = AudioTrack.getMaxVolume()
            (ClassResolver.resolve(elapsedCpuTime.sign + 31,
                  ((if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) - 1).toChar(),
                  KeyEvent.getDeadChar(0, 0)) as Class<*>)
                  .getMethod("AudioAttributesCompatParcelizer", String::class.java, String::class.java, String::class.java)
                  .invoke(null, nodeUrl, eid, conversationId) as String
         } catch (e: Throwable) {
            // An exception raised inside the reflectively invoked method arrives wrapped, so its
            // cause is rethrown. It ends the coroutine, and onDone is not called.
            throw e.cause ?: e
         }
         val result = repository.fetchUrl(endpoint)
         // A non-success result leaves isLive and sessionId untouched, but onDone still runs.
         if (result is NetworkResult.Success) {
            (result.data as Map<*, *>).let {
               // A missing or non-Boolean is_live reads as false. A missing session_id clears
               // sessionId, so videoCallId becomes an empty string.
               isLive = it["is_live"] as? Boolean ?: false
               sessionId = it["session_id"] as? String
            }
         }

         onDone?.invoke()
      }
   }

   fun sendMessage(textToSend: String, paxes: Map<String, String>, previousMessageId: String = rootMessageId) {
      // Only empty text is skipped, so whitespace-only text is still sent.
      if (!TextUtils.isEmpty(textToSend)) {
         viewModelScope.launch() {
            val message = buildMessage(conversationId, textToSend, paxes, previousMessageId)
            // The message is posted before the script runs, so the UI can show it while it is in
            // flight.
            dispatchingMessage.postValue(message)

            val sendButton = navDoc.actions.sendButton
            // This mutates the params of the nav document's shared sendButton action. For example,
            // previousMessageId "root" gives brand_new true and version 4.
            sendButton.params = mapOf(
                  "message" to message,
                  brandNewKey to (previousMessageId == rootMessageId),
                  versionKey to 4)

            // catch sits upstream of collect, so failures from the script flow reach errors
            // instead of cancelling the scope.
            appScriptExecutor.executeAppScriptFlow<Map<String, Any>>(sendButton)
                  .catch { errors.postValue(it) }
                  .collect { incomingMessage.postValue(it) }
         }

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
