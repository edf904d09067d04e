package o

import com.prirero.android.di.PictureInPictureActivities

class VideoCallFlow(private val source: Flow<PictureInPictureActivities>) :
        Flow<PictureInPictureActivities> {

    /**
     * Each collect wraps its own collector, so the filter applies per collection.
     */
    override suspend fun collect(collector: FlowCollector<PictureInPictureActivities>) =
            source.collect(VideoCallFilter(collector))
}
