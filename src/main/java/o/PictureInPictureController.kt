package o

import com.prirero.android.di.PictureInPictureActivities
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Tells the picture-in-picture screens which of them must close: a screen that opens registers
 * the other one, whose activity watches activityChanges and finishes.
 */
object PictureInPictureController {
    private val changes = MutableSharedFlow<PictureInPictureActivities>(extraBufferCapacity = 8)

    val activityChanges: SharedFlow<PictureInPictureActivities> = changes

    fun register(activity: PictureInPictureActivities) {
        changes.tryEmit(activity)
    }

    /** Only these screens may stay in picture-in-picture: every other one is told to close. */
    fun allow(activities: Array<PictureInPictureActivities>) {
        PictureInPictureActivities.values().filter { it !in activities }.forEach { register(it) }
    }
}
