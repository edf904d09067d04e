/*
 * Supplies a video-call participant list and the per-peer actions that a contact menu triggers.
 * The list joins the coordinator's subscriber flow with its per-subscriber info map, puts the
 * local user first and is exposed as LiveData. The actions run app scripts through the executor.
 * openDocument and sendMessage first post dismissEvent, then pause, then do their work on
 * globalScope.
 */
package o

import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import com.opentok.android.Stream
import com.prirero.android.appscripts.AppScriptsExecutor
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.models.result.NetworkResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class PaxViewModel(
    internal val repository: PrireRoRepository = Injection.repository(),
    internal val appScriptsExecutor: AppScriptsExecutor = Injection.appScriptsExecutor,
    private val coordinator: VideoCallCoordinator = VideoCallCoordinator.instance,
    private val globalScope: CoroutineScope = Injection.scope,
    internal val trHelper: Translator = Injection.translator()
) : ViewModel() {

    /**
     * Translated once, at construction; it labels the local user's own entry in participants.
     */
    private val youName = trHelper.translate("conversation_nav.details.you")

    //Exclude presentations subscribers streams
    val participants: LiveData<List<Pair<String, String>>> = coordinator.subscribersFlow
        .map {
            // Only screen-share streams are removed; subscribers whose stream is null pass this
            // filter and stay.
            it.filter { subscriber ->
                subscriber.stream?.streamVideoType != Stream.StreamVideoType.StreamVideoTypeScreen
            }
        }
        // A subscriber's name is known once its connection data is read: the list follows both.
        .combine(coordinator.subscriberInfoState) { subscribers, info ->
            subscribers.mapNotNull { subscriber -> info[subscriber] }
        }
        .map {
            // Subscribers with no entry in the info map were already dropped by mapNotNull. The
            // local user's id and label are then inserted at index 0, so two remote peers give a
            // three-item list with the user first.
            it.toMutableList().apply {
                add(0, (repository.activeEvent.user!!.id!! to youName))
            }
        }
        .asLiveData()

    /**
     * Posted by openDocument and sendMessage before their work starts.
     */
    val dismissEvent = SingleEvent<Unit>()


    /**
     * Runs the script straight away, with no dismissEvent and no pause, unlike the other two
     * actions.
     */
    internal fun sendBusinessCardRequest(peerId: String) {
        appScriptsExecutor.executeAppScript(
            AppScriptInfo(
                "business-cards/send-request",
                mapOf("peerId" to peerId)
            )
        )
    }

    internal fun openDocument(peerId: String) {
        // Using globalScope rather than a ViewModel scope means the work continues after the
        // ViewModel is cleared.
        globalScope.launch {
            dismissEvent.postValue(Unit)
            // postValue delivers on the main thread later. The 500 ms pause lets that dismissal be
            // handled before the script runs.
            delay(500)
            appScriptsExecutor.executeAppScript(
                AppScriptInfo(
                    "actions/open-document",
                    mapOf("id" to peerId)
                )
            )
        }
    }

    internal fun sendMessage(peerId: String) {
        globalScope.launch {
            dismissEvent.postValue(Unit)
            delay(500)
            val nodeUrl = repository.activeEvent.nodeUrl
            val eid = repository.activeEvent.eid
            // The profile URL is built by a helper class that is resolved at runtime
            val url = try {
                // The three computed arguments passed to ClassResolver.resolve select the class.
                // Its static method takes the node URL, event id and peer id, and returns the URL
                // string that is fetched below.
                val sign = TypedValue.complexToFloat(0)
                (ClassResolver.resolve(
                    32 - TextUtils.getOffsetAfter("", 0),
                    View.MeasureSpec.getSize(0).toChar(),
                    if (sign > 0.0f) 1 else if (sign == 0.0f) 0 else -1
                ) as Class<*>)
                    .getMethod("AudioAttributesCompatParcelizer", String::class.java, String::class.java, String::class.java)
                    .invoke(null, nodeUrl, eid, peerId) as String
            } catch (e: Throwable) {
                // Reflection wraps failures in InvocationTargetException, so rethrowing the cause
                // surfaces the helper's own exception.
                throw e.cause ?: e
            }
            // Only a successful fetch sends anything; any other result is ignored. The data is
            // read as a map, and its fp_ext_id value becomes the single recipient.
            when (val profileResult = repository.fetchUrl(url)) {
                is NetworkResult.Success ->
                    appScriptsExecutor.executeAppScript(
                        AppScriptInfo(
                            "actions/open-new-message",
                            mapOf("recipients" to arrayOf((profileResult.data as Map<*, *>)["fp_ext_id"]))
                        )
                    )
                else -> {}
            }
        }
    }
}
