/*
 * Forwards to the downstream collector only VirtualSession values and drops every other
 * PictureInPictureActivities value emitted into it.
 */
package o

import com.prirero.android.di.PictureInPictureActivities
import kotlinx.coroutines.flow.FlowCollector

class VirtualSessionFilterCollector(
    private val downstream: FlowCollector<PictureInPictureActivities>,
) : FlowCollector<PictureInPictureActivities> {
    override suspend fun emit(value: PictureInPictureActivities) {
        if (value == PictureInPictureActivities.VirtualSession) {
            downstream.emit(value)
        }
    }
}
