/*
 * Exposes the source flow filtered to VideoCall values: each collect wraps the collector in
 * VideoCallFilter, so other values never reach it.
 */
package o

import com.prirero.android.di.PictureInPictureActivities
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class VideoCallFlow(private val source: Flow<PictureInPictureActivities>) :
        Flow<PictureInPictureActivities> {

    override suspend fun collect(collector: FlowCollector<PictureInPictureActivities>) =
            source.collect(VideoCallFilter(collector))
}
