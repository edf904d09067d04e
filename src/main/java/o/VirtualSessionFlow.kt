/*
 * Wraps a flow so that a collector receives only its VirtualSession values, by collecting the
 * source through a VirtualSessionFilterCollector.
 */
package o

import com.prirero.android.di.PictureInPictureActivities
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class VirtualSessionFlow(private val flow: Flow<PictureInPictureActivities>) : Flow<PictureInPictureActivities> {
    override suspend fun collect(collector: FlowCollector<PictureInPictureActivities>) {
        flow.collect(
            VirtualSessionFilterCollector(collector),
        )
    }
}
