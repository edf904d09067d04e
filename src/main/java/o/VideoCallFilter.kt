package o

import com.prirero.android.di.PictureInPictureActivities
import kotlinx.coroutines.flow.FlowCollector

/**
 * Wraps around a [FlowCollector] and passes on only [PictureInPictureActivities.VideoCall] values
 */
class VideoCallFilter(private val downstream: FlowCollector<PictureInPictureActivities>) :
        FlowCollector<PictureInPictureActivities> {

    override suspend fun emit(value: PictureInPictureActivities) {
        // Other values are dropped without reaching downstream, so collectors only ever see
        // VideoCall.
        if (PictureInPictureActivities.VideoCall == value) {
            downstream.emit(value)
        }
    }
}
