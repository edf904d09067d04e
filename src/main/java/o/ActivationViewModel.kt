/*
 * Drives device activation from a code and optional pax key and value, reporting progress and
 * results to observers as SyncEvent values through a LiveData holder. Construction calls activate
 * unless isTesting is set. activate validates the code, emits start and loading events, then runs
 * GuaranteedLoader in viewModelScope. A failure is mapped to a local error code and an ErrorSync
 * event; a success runs the post-activation steps and ends by publishing a NavDoc as
 * LoadingCompleteSync. Analytics tokens go out on both paths, gated by the login-screen flag,
 * token validity and the active user's doNotTrack flag.
 */
package o

import common.ErrorReporter
import shared.StringDecoderState
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.fragments.sync.data.ErrorSync
import com.prirero.android.fragments.sync.data.EventLoadingSync
import com.prirero.android.fragments.sync.data.LoadingCompleteSync
import com.prirero.android.fragments.sync.data.StartActivationSync
import com.prirero.android.fragments.sync.data.SyncEvent
import com.prirero.android.models.ActivationInfo
import com.prirero.android.models.DeviceStatus
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.tasks.BackEndTask
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.android.utils.analytics.properties.LoginProperty
import kotlinx.coroutines.launch
import java.net.HttpURLConnection

/**
 * activationCode is a var because activate stores its argument into it before the loader reads it
 * back; isTesting only decides whether the constructor starts activation.
 */
class ActivationViewModel(
        private var activationCode: String,
        private val paxKey: String? = null,
        private val paxValue: String? = null,
        private val isFromLoginScreen: Boolean,
        isTesting: Boolean = false
) : ViewModel() {
    
    private companion object {
        /**
         * Character table that decode slices; each spec passed to decode picks an offset and
         * length within these 17 entries.
         */
        private val encodedChars = charArrayOf(';', 'j', 'c', 'k', 'n', 'i', 'i', 'g', '\u0018', 'K',
                                               'i', 'n', 'k', 'c', 'j', 'k', 'g')

        // Rebuilds a string from a slice of the encoded character table.
        private fun decode(spec: IntArray, bits: ByteArray?, reverse: Boolean): String {
            // StringDecoderState.index is a shared counter that every loop below reads and writes,
            // so the whole rebuild holds the shared lock; without it, concurrent calls would move
            // each other's index.
            synchronized(StringDecoderState.lock) {
                val offset = spec[0]
                val length = spec[1]
                val shift = spec[2]
                val rotation = spec[3]
                var chars = CharArray(length)
                System.arraycopy(encodedChars, offset, chars, 0, length)
                // With bits, each output char is twice the input code, plus the bit, minus the
                // previous output char, starting from zero; for example input 40, bit 1 and
                // previous 30 gives 80 + 1 - 30 = 51.
                if (bits != null) {
                    val decoded = CharArray(length)
                    StringDecoderState.index = 0
                    var previous = '\u0000'
                    while (StringDecoderState.index < length) {
                        if (bits[StringDecoderState.index].toInt() == 1) {
                            decoded[StringDecoderState.index] =
                                    ((chars[StringDecoderState.index].code shl 1) + 1 - previous.code).toChar()
                        } else {
                            decoded[StringDecoderState.index] =
                                    ((chars[StringDecoderState.index].code shl 1) - previous.code).toChar()
                        }
                        previous = decoded[StringDecoderState.index]
                        StringDecoderState.index++
                    }
                    chars = decoded
                }
                // Rotates left by rotation places: for length 5 and rotation 2, the first two
                // chars move to the end, so abcde becomes cdeab.
                if (rotation > 0) {
                    val copy = CharArray(length)
                    System.arraycopy(chars, 0, copy, 0, length)
                    val split = length - rotation
                    System.arraycopy(copy, 0, chars, split, rotation)
                    System.arraycopy(copy, rotation, chars, 0, split)
                }
                if (reverse) {
                    val reversed = CharArray(length)
                    StringDecoderState.index = 0
                    while (StringDecoderState.index < length) {
                        reversed[StringDecoderState.index] = chars[length - StringDecoderState.index - 1]
                        StringDecoderState.index++
                    }
                    chars = reversed
                }
                // shift is subtracted from every char code after any rotation and reversal.
                if (shift > 0) {
                    StringDecoderState.index = 0
                    while (StringDecoderState.index < length) {
                        chars[StringDecoderState.index] = (chars[StringDecoderState.index].code - spec[2]).toChar()
                        StringDecoderState.index++
                    }
                }
                return String(chars)
            }
        }
    }
    
    /**
     * Single source of events; emit and post write to it, and outside code only reads it through
     * events.
     */
    private val syncEvents = MutableLiveDataHolder<SyncEvent>()
    
    init {
        if (!isTesting) {
            activate(activationCode)
        }
    }
    
    /**
     * args is force-unwrapped, so a null Bundle throws here. A missing code becomes an empty
     * string, which isValidCode rejects, and missing pax strings stay null so hasPaxFields is
     * false.
     */
    class Factory(private val args: Bundle?) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val activationCode = args!!.getString("activation_code_arg", "")

            val paxKey = args.getString("pax_field_label_arg")
            val paxValue = args.getString("pax_field_value_arg")

            val fromLoginScreen = args.getBoolean("open_from_login_screen")
            return ActivationViewModel(activationCode, paxKey , paxValue, fromLoginScreen) as T
        }
    }
    
    /**
     * Exposed as read-only LiveData so observers cannot push events themselves.
     */
    val events: LiveData<SyncEvent>
        get() {
            return syncEvents
        }
    
    
    /**
     * Pax mode needs both label and value; one alone counts as standard activation.
     */
    private fun hasPaxFields() = paxValue != null && paxKey != null
    
    /**
     * An invalid code stops here, after isValidCode has already emitted the error and login token,
     * so no start or loading event is sent.
     */
    private fun activate(activationCode: String) {
        
        this.activationCode = activationCode
        
        if (!isValidCode(activationCode))
            return
        
        emit(StartActivationSync())
        emit(EventLoadingSync())
        
        viewModelScope.launch {
            
            // On error, toBackEndError has already emitted ErrorSync when it returns a mapping, so
            // only the login token remains to send; a null result gets the generic 1105 error. On
            // success the steps run in order, with loadNavDoc last.
            GuaranteedLoader().load(this@ActivationViewModel.activationCode,
                                    this@ActivationViewModel.paxKey,
                                    this@ActivationViewModel.paxValue,
                                    onNodeError = { exception, responseCode ->
                                        val e = toBackEndError(exception, responseCode)
                                        if (e != null)
                                            sendLoginToken(e.code)
                                        else {
                                            sendLoginToken(1105)
                                            reportError(1105, "instantiation.activation_assistance")
                                        }
                                    },
                                    onActivationSucceeded = { event ->
                                        
                                        Injection.getEventActivationTracker().onActivated()
                                        
                                        DeviceStatus.updateDeviceStatusDocument()
                                        
                                        sendEventToken(event)
                                        sendOkToken()
                                        
                                        Injection.appScriptsExecutor.executeOnLoadAppScripts()
                                        NotificationScheduler().refreshNotifications()
                                        
                                        connectSocket()
                                        
                                        loadNavDoc()
                                    })
            
        }
    }
    
    /**
     * Only codes longer than four chars pass: "1234" fails with 1175 when pax fields are present
     * and 1100 otherwise, and in both cases an error event and a failed login token are sent.
     */
    private fun isValidCode(activationCode: String): Boolean {
        
        return if (activationCode.length > 4)
            true
        else {
            
            val hasPaxFields = hasPaxFields()
            
            val errorCode = if (hasPaxFields) 1175 else 1100
            val messageKey = if (hasPaxFields) "instantiation.activation_wrong_information" else "instantiation.invalid_activation_code"
            
            reportError(errorCode, messageKey)
            sendLoginToken(errorCode)
            
            false
        }
    }
    
    /**
     * The default empty logMessage makes logError report a null message.
     */
    private fun reportError(code: Int, translationKey: String, logMessage: String = "") {
        emit(ErrorSync(code, translationKey))
        logError(logMessage)
    }
    
    private fun logError(logMessage: String, e: Throwable? = null) {
        
        if (logMessage.isEmpty())
            ErrorReporter.report(null, e)
        else
            ErrorReporter.report(logMessage, e)
    }
    
    private fun emit(event: SyncEvent) {
        syncEvents.setEvent(event)
    }
    
    /**
     * emit calls setEvent and post calls postEvent on the holder; the nav-doc steps that finish
     * activation use post.
     */
    private fun post(event: SyncEvent) {
        syncEvents.postEvent(event)
    }
    
    /**
     * Returns null when the throwable has no message or the message does not parse as
     * ServiceErrorInfo; in the parse case the parse exception is reported first.
     */
    private fun toBackEndError(throwable: Throwable,
                               responseCode: Int?): BackEndTask.BackEndException? {

        return throwable.message?.let {

            val errorInfo = try {
                ObjectMapperFactory.getObjectMapper().readValue(
                        it,
                        ServiceErrorInfoReference())
            } catch (e: Exception) {
                ErrorReporter.report(e)
                // Non-local return: exits toBackEndError itself, not just the let block.
                return null
            }

            // The service's own error code wins over the HTTP response code; if both are null the
            // when falls to else and gives 1154.
            val code = errorInfo.errorCode?.toInt() ?: responseCode
            // Service codes and HTTP statuses map to local codes and translation keys; for
            // example, no service code with response 502 gives 1157 with activation_assistance.
            val serviceError: BackEndTask.BackEndException? = when (code) {

                2100 -> BackEndTask.BackEndException(1152, "instantiation.invalid_activation_code")
                2101 -> BackEndTask.BackEndException(1150, "instantiation.invalid_activation_code")
                2104 -> BackEndTask.BackEndException(1171, "instantiation.invalid_activation_code")
                2102 -> BackEndTask.BackEndException(1153, "instantiation.activation_assistance_noretry")
                2103 -> BackEndTask.BackEndException(1151, "instantiation.manifest_incompatibility")
                2105 -> BackEndTask.BackEndException(2105, "instantiation.activation_wrong_information")
                2111 -> BackEndTask.BackEndException(1176, "instantiation.user_expired")
                HttpURLConnection.HTTP_BAD_REQUEST -> BackEndTask.BackEndException(1150, "instantiation.invalid_activation_code")
                HttpURLConnection.HTTP_UNAUTHORIZED -> BackEndTask.BackEndException(1152, "instantiation.invalid_activation_code")
                HttpURLConnection.HTTP_INTERNAL_ERROR -> BackEndTask.BackEndException(1158, "instantiation.activation_assistance")
                HttpURLConnection.HTTP_BAD_GATEWAY -> BackEndTask.BackEndException(1157, "instantiation.activation_assistance")
                HttpURLConnection.HTTP_GATEWAY_TIMEOUT -> BackEndTask.BackEndException(1156, "instantiation.activation_assistance")
                HttpURLConnection.HTTP_PRECON_FAILED,
                HttpURLConnection.HTTP_BAD_METHOD -> BackEndTask.BackEndException(1151, "instantiation.manifest_incompatibility")
                else -> {
                    // An unlisted service code is passed through unchanged as the local code.
                    errorInfo.errorCode?.let { errorCode ->
                        BackEndTask.BackEndException(errorCode.toInt(), "instantiation.activation_assistance")
                    } ?: BackEndTask.BackEndException(1154, "instantiation.activation_assistance")
                }
            }

            // Emitting here means callers only add the login token.
            serviceError?.let { e -> emit(ErrorSync(e.code, e.detail)) }

            serviceError
        }
    }
    
    /**
     * Failed-login analytics, sent only when opened from the login screen; StandardPlus is used
     * when both pax fields are present.
     */
    private fun sendLoginToken(error: Int? = null) {
        
        if (!isFromLoginScreen) return
        
        val store = AnalyticsTracker.instance
        val tokenType = if (hasPaxFields()) ActivationInfo.Type.StandardPlus else ActivationInfo.Type.Standard
        val token = ActivationToken(type = tokenType,
                                    loginState = LoginProperty.State.Ko,
                                    deviceId = App.instance.requireDeviceUdid(),
                                    errorCode = error)
        
        if (AnalyticsTracker.isValid(token)) {
            
            // With no active event, tracking is allowed; with one, only a user whose doNotTrack is
            // exactly true suppresses dispatch.
            val isNoTrack = if (Injection.repository().hasActiveEvent())
                Injection.repository().activeEvent.user?.doNotTrack == true
            else
                false
            
            if (!isNoTrack) {
                store.dispatch(token)
            }
        }
    }
    
    /**
     * Success counterpart of sendLoginToken, with state Ok and no error code.
     */
    private fun sendOkToken() {
        
        if (!isFromLoginScreen) return
        
        val store = AnalyticsTracker.instance
        val tokenType = if (hasPaxFields()) ActivationInfo.Type.StandardPlus else ActivationInfo.Type.Standard
        val token = ActivationToken(type = tokenType,
                                    loginState = LoginProperty.State.Ok,
                                    deviceId = App.instance.requireDeviceUdid())
        
        if (AnalyticsTracker.isValid(token)) {
            val isNoTrack = if (Injection.repository().hasActiveEvent())
                Injection.repository().activeEvent.user?.doNotTrack == true
            else
                false
            
            if (!isNoTrack) {
                store.dispatch(token)
            }
        }
    }
    
    /**
     * Unlike the login tokens, this one does not check isFromLoginScreen.
     */
    private fun sendEventToken(event: PrireRoEvent) {
        
        val store = AnalyticsTracker.instance
        val token = ActivateEventToken(event.eid, event.pid, App.instance.requireDeviceUdid())
        
        if (AnalyticsTracker.isValid(token)) {
            val isNoTrack = if (Injection.repository().hasActiveEvent())
                Injection.repository().activeEvent.user?.doNotTrack == true
            else
                false
            
            if (!isNoTrack) {
                store.dispatch(token)
            }
        }
    }
    
    /**
     * Connects the Socket if the activation was successful.
     */
    private fun connectSocket() {
        // Reconnection is enabled only if connect left a webSocket in place.
        WebSocketManager.instance.apply {
            connect(null)
            if (webSocket != null) {
                shouldReconnect = true
            }
        }
    }
    
    /**
     * Tries the first decoded key in navDocs, falling back to the second. A missing fallback entry
     * makes the cast throw, and any exception, including a failed conversion, is reported and
     * posted as error 1105.
     */
    private fun loadNavDoc() {
        try {
            val navDocs = App.instance.navDocs()
            // Key built from the first eight table chars with bits and a rotation of 6.
            val rawNavDocHome = navDocs[decode(intArrayOf(0, 8, 0, 6), byteArrayOf(0, 1, 1, 1, 0, 0, 1, 1), false).intern()]
            
            if (rawNavDocHome != null) {
                val navDocHome = ObjectMapperFactory.getObjectMapper().convertValue(rawNavDocHome, NavDoc::class.java)
                publishNavDoc(navDocHome)
            } else {
                // Key built from table chars 8 to 16, reversed, with no rotation or shift.
                val rawNavEnumDocHome = App.instance.navDocs()[
                        decode(intArrayOf(8, 9, 0, 0), byteArrayOf(1, 0, 0, 0, 1, 1, 1, 1, 1), true).intern()] as Map<String, Any>
                val navEnumDocHome = ObjectMapperFactory.getObjectMapper().convertValue(rawNavEnumDocHome, NavDoc::class.java)
                publishNavDoc(navEnumDocHome)
            }
        } catch (e: Exception) {
            // Any failure is reported and surfaced to observers as an error event.
            ErrorReporter.report(e)
            post(ErrorSync(1105, "instantiation.activation_assistance"))
        }
    }
    
    /**
     * Final event of a successful activation, carrying the home NavDoc.
     */
    private fun publishNavDoc(navHomeDoc: NavDoc) {
        post(LoadingCompleteSync(navHomeDoc))
    }
}
