package o

import com.prirero.android.StartsTheApp
import com.prirero.android.di.PictureInPictureActivities
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A video call and a live session never stay open together: the screen that opens registers the
 * other one, and each screen watches only the registrations naming itself.
 */
@RunWith(RobolectricTestRunner::class)
class PictureInPictureTest : StartsTheApp() {

    @Test
    fun eachScreenClosesOnlyWhenTheOtherOneOpens() = runBlocking {
        val videoCallClosings = mutableListOf<PictureInPictureActivities>()
        val liveSessionClosings = mutableListOf<PictureInPictureActivities>()
        val videoCall = launch(start = CoroutineStart.UNDISPATCHED) {
            VideoCallFlow(PictureInPictureController.activityChanges).collect { videoCallClosings.add(it) }
        }
        val liveSession = launch(start = CoroutineStart.UNDISPATCHED) {
            VirtualSessionFlow(PictureInPictureController.activityChanges).collect { liveSessionClosings.add(it) }
        }

        // A live session opens: it asks the video call to close.
        PictureInPictureController.register(PictureInPictureActivities.VideoCall)
        yield()
        assertEquals(listOf(PictureInPictureActivities.VideoCall), videoCallClosings)
        assertEquals(emptyList<PictureInPictureActivities>(), liveSessionClosings)

        // A video call opens: it asks the live session to close.
        PictureInPictureController.register(PictureInPictureActivities.VirtualSession)
        yield()
        assertEquals(1, videoCallClosings.size)
        assertEquals(listOf(PictureInPictureActivities.VirtualSession), liveSessionClosings)

        videoCall.cancel()
        liveSession.cancel()
    }
}
