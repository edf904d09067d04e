/*
 * Holds the credentials for one video call session and exposes call state to the UI. Participants
 * come from the coordinator's flow as LiveData, alongside a session state holder and one-shot
 * events. The Factory always uses the shared coordinator instance.
 */
package o

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import com.opentok.android.Session

class VideoCallViewModel(val token: String,
                         val apiKey: String,
                         val sessionId: String,
                         val videoCallCoordinator: VideoCallCoordinator = VideoCallCoordinator.instance) : ViewModel() {
    val sessionState = BooleanState<Session>()
    /**
     * asLiveData collects the flow only while the LiveData has active observers.
     */
    val participants: LiveData<List<VideoCallItem>> = videoCallCoordinator.participantsFlow.asLiveData()
    val events = SingleEvent<Void?>()

    @Suppress("UNCHECKED_CAST")
    class Factory(private val token: String,
                  private val apiKey: String,
                  private val sessionId: String) : ViewModelProvider.Factory {

        // The cast to T is unchecked, so asking for another ViewModel type fails only where
        // the result is used.
        override fun <T : ViewModel> create(modelClass: Class<T>) =
                VideoCallViewModel(token, apiKey, sessionId) as T
    }
}
