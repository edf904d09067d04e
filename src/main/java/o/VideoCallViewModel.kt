package o

import androidx.lifecycle.LiveData
import com.opentok.android.Session

/**
 * The factory passes only these three values, so this default coordinator is always the one used
 * when the view model comes from Factory.
 */
class VideoCallViewModel(val token: String,
                         val apiKey: String,
                         val sessionId: String,
                         val videoCallCoordinator: VideoCallCoordinator = VideoCallCoordinator.instance) : BaseViewModel() {
    val sessionState = BooleanState<Session>()
    val participants: LiveData<List<CallParticipant>> = FlowLiveData.toLiveData(videoCallCoordinator.participantsFlow)
    val events = EventState<Void?>()

    @Suppress("UNCHECKED_CAST")
    class Factory(private val token: String,
                  private val apiKey: String,
                  private val sessionId: String) : BaseViewModelProvider.Factory {

        // The cast to T is unchecked, so asking for another BaseViewModel type fails only where
        // the result is used.
        override fun <T : BaseViewModel> create(modelClass: Class<T>) =
                VideoCallViewModel(token, apiKey, sessionId) as T
    }
}
