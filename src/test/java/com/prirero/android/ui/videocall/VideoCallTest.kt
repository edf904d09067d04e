/*
 * Robolectric tests of a video call. Each test installs an event from a local EventServer, starts
 * VideoCallActivity and drives the call through its dialogs and buttons. Results are checked in
 * the app's VideoCallCoordinator and in the room state the server keeps through VideoCallRoutes.
 * setUp starts a fresh server on a free port, points ApiUrls at it and grants audio permission;
 * tearDown stops it. Each test runs installEvent in a PrireRoActivity, destroys that activity,
 * then opens the call with a conversation id and either no session id or one the server already
 * holds. joinAs, ownStream and coordinatorNames add other participants to the room and read what
 * the room and the coordinator hold, and waitFor polls until a condition is met.
 */
package com.prirero.android.ui.videocall

import com.prirero.android.StartsTheApp
import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.ConcatAdapter
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import org.robolectric.RuntimeEnvironment
import androidx.recyclerview.widget.RecyclerView
import app.ApiUrls
import app.PaxAdapter
import common.VideoPageAdapter
import com.opentok.android.Publisher
import com.opentok.android.SubscriberKit
import com.opentok.android.VideoUtils
import com.prirero.android.ui.videocall.detail.PaxListDetailBottomSheetFragment
import com.prirero.android.PrireRoActivity
import com.prirero.android.fragments.sync.SyncFragment
import com.prirero.copaa17.R
import kotlinx.coroutines.runBlocking
import o.Injection
import o.VideoCallActivity
import o.VideoCallCoordinator
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.CallRooms
import server.EventServer
import server.VideoCallRoutes
import java.time.Duration

/** A video call from the installed event: onboarding, joining the stand-in's room, who joins, hang-up, a full room, switching the camera. */
@RunWith(RobolectricTestRunner::class)
class VideoCallTest : StartsTheApp() {
    /**
     * Set in setUp before every test, so each test has its own server and rooms.
     */
    private lateinit var server: EventServer

    @Before
    fun setUp() {
        // Port 0 lets the system pick a free port; url() and nodeUrl() then report the real
        // address.
        server = EventServer.start(0)
        // Set before any activity starts, so the app's requests in the test go to this server.
        ApiUrls.setBaseUrl(server.url())
        // Every test gets audio permission; only the camera test also grants CAMERA.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
    }

    @After
    fun tearDown() = server.stop()

    private fun waitFor(what: String, condition: () -> Boolean) {
        // The deadline is wall-clock time. Each round sleeps at least 20 ms, so there are at most
        // about 1000 rounds before the assertion fails with "waiting for" and the given text.
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition()) {
            assertTrue("waiting for $what", System.currentTimeMillis() < deadline)
            // Each round moves the main looper's clock on by 50 ms and runs what is due there. The
            // real sleep after it gives work on other threads time to progress before the
            // condition is checked again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    private fun installEvent(start: PrireRoActivity) {
        // Navigates the start activity's nav host to the sync screen with the install code and two
        // null arguments, the same way the app would.
        val host = start.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val directions = SyncFragment.toDirections("HBR7Q2", null, null)
        host.navController.navigate(directions.actionId, directions.arguments)
        // Both checks must hold: the stored active event must carry this server's node URL, and
        // the repository must report an active event. runBlocking is needed because the DAO call
        // suspends.
        waitFor("the installed event") {
            runBlocking { Injection.repository().database.getDao().getActiveEvent() }?.nodeUrl == server.nodeUrl()
                && Injection.repository().hasActiveEvent()
        }
        // Checks the repository's own activeEvent too, not only the database row.
        assertEquals(server.nodeUrl(), Injection.repository().activeEvent.nodeUrl)
        // the call coordinator lives as long as the process, which outlasts this test's start: it takes this start's repository
        VideoCallCoordinator::class.java.getDeclaredField("repository").apply { isAccessible = true }
            .set(VideoCallCoordinator.instance, Injection.repository())
    }

    /**
     * Searches the call's nav host children for a fragment of the given type. It returns null when
     * none is present, which the tests use to wait for a dialog to open or to close.
     */
    private fun dialog(call: VideoCallActivity, type: Class<out DialogFragment>): DialogFragment? {
        val host = call.supportFragmentManager.findFragmentById(R.id.video_call_nav_host_fragment) as NavHostFragment
        return host.childFragmentManager.fragments.firstOrNull { type.isInstance(it) } as DialogFragment?
    }

    /** Another participant joins the room as the vendor's SDK would, with a stream of its own. */
    private fun joinAs(rooms: CallRooms, sessionId: String, id: String, name: String) {
        // The token's connection data carries the participant's id and name as JSON, and
        // coordinatorNames and the participants list later read the name back.
        val token = rooms.issueToken(sessionId, JSONObject().put("id", id).put("name", name).toString())
        // Element 1 of handle's result is parsed as the JSON body. The connection must exist
        // first, because the stream below is tied to its connectionId.
        val connection = JSONObject(rooms.handle("POST", sessionId, "connections", null, JSONObject().put("token", token).toString())[1])
        rooms.handle("POST", sessionId, "streams", null, JSONObject().put("connectionId", connection.getString("connectionId")).put("name", name).toString())
    }

    @Test
    fun aCallIsJoinedFromTheOnboardingShowsWhoJoinsAndEndsOnHangUp() {
        // setup() takes the activity through create, start and resume, and use closes the
        // controller when the block ends.
        Robolectric.buildActivity(PrireRoActivity::class.java).setup().use { start ->
            installEvent(start.get())
            // the start screen closes while it still shows the install screen, before the event's home screen opens
            start.pause().stop().destroy()
            // The coordinator is a process-wide instance, read once so that its flows and session
            // can be watched throughout the call.
            val coordinator = VideoCallCoordinator.instance
            // A null session id leaves the server to open the session; the full-room test passes
            // an existing one instead.
            val intent = VideoCallActivity.newIntent(RuntimeEnvironment.getApplication(), null, "conversation-1")
            Robolectric.buildActivity(VideoCallActivity::class.java, intent).setup().use { controller ->
                val call = controller.get()
                // The button can only be clicked once the onboarding dialog has its view.
                waitFor("the onboarding") { dialog(call, OnBoardingDialogFragment::class.java)?.view != null }
                dialog(call, OnBoardingDialogFragment::class.java)!!.requireView().findViewById<View>(R.id.join_without_video).performClick()

                // the server opened a call session and gave its credentials; the call connects and publishes
                // the call was joined without video: the published stream carries none
                waitFor("the published stream without video") {
                    // publisherFlow stays null until publishing starts, so the let returns null
                    // and the comparison with true stays false until then.
                    coordinator.publisherFlow.value?.let { it.stream != null && !it.publishVideo } == true
                }
                val sessionId = coordinator.session!!.sessionId
                val rooms = VideoCallRoutes.rooms(server)
                // Before anyone else joins, this device's stream is the only one in the room.
                assertEquals(1, rooms.streamCount(sessionId))

                joinAs(rooms, sessionId, "p-grace", "Grace Hopper")
                // The call screen is the single VideoCallFragment among the nav host's children.
                val fragment = (call.supportFragmentManager.findFragmentById(R.id.video_call_nav_host_fragment) as NavHostFragment)
                    .childFragmentManager.fragments.filterIsInstance<VideoCallFragment>().single()
                waitFor("the participant who joined") {
                    // The fragment's view is required too, so later view lookups do not run before
                    // the screen exists.
                    fragment.view?.let { _ -> coordinatorNames(coordinator).contains("Grace Hopper") } == true
                }
                // with one other participant, theirs is the main tile
                waitFor("the main tile") { fragment.view?.findViewById<TextView>(R.id.main_name)?.text?.toString() == "Grace Hopper" }
                // with a third, the grid of everyone's tiles fills
                joinAs(rooms, sessionId, "p-alan", "Alan Turing")
                val list = fragment.requireView().findViewById<RecyclerView>(R.id.video_call_recycler_view)
                // The grid is the one VideoPageAdapter inside the list's ConcatAdapter.
                val grid = (list.adapter as ConcatAdapter).adapters.filterIsInstance<VideoPageAdapter>().single()
                // Three tiles: this device's and the two joined participants'.
                waitFor("the grid") { grid.differ.currentList.size == 3 }
                // scrolled partway into the participants' page, the grid settles on that page: its first tile at the list's left edge
                list.smoothScrollBy(list.width * 3 / 4, 0)
                // With no condition to poll, 40 rounds of 50 ms give the scroll and snap 2 s of
                // looper time to finish.
                repeat(40) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
                // For example, with a 1000 px list the scroll moves 750 px, and the grid must
                // settle with position 1's left edge at 0, within 1 px, rather than fall back.
                assertEquals(0f, list.findViewHolderForAdapterPosition(1)!!.itemView.left.toFloat(), 1f)

                // muting takes the own stream's audio off in the room
                fragment.requireView().findViewById<View>(R.id.fab_mute).performClick()
                // The mute button is expected to change the room's own record of the stream, not
                // only the local state.
                waitFor("the muted stream") { !ownStream(rooms, sessionId).getBoolean("hasAudio") }

                // the participants list names who is in the call
                fragment.requireView().findViewById<View>(R.id.fab_pax_list).performClick()
                // The participants sheet's PaxAdapter holds pairs whose second value is the name,
                // the same one joinAs sent.
                waitFor("the participants list") {
                    (dialog(call, PaxListDetailBottomSheetFragment::class.java)?.view?.findViewById<RecyclerView>(R.id.list)?.adapter as? PaxAdapter)
                        ?.currentList?.map { it.second }?.contains("Grace Hopper") == true
                }
                dialog(call, PaxListDetailBottomSheetFragment::class.java)!!.requireView().findViewById<View>(R.id.close).performClick()
                // Closing the sheet must remove it from the nav host, so dialog returns null.
                waitFor("the participants list to close") { dialog(call, PaxListDetailBottomSheetFragment::class.java) == null }

                fragment.requireView().findViewById<View>(R.id.fab_hang_up).performClick()
                waitFor("the hang-up dialog") { dialog(call, HangUpDialogFragment::class.java)?.view != null }
                // Hang-up goes through a confirmation dialog, and the activity is finishing right
                // after the confirm click.
                dialog(call, HangUpDialogFragment::class.java)!!.requireView().findViewById<View>(R.id.hang_up).performClick()
                // After this, the room's stream count should drop from three to two, leaving only
                // the two joined participants.
                assertTrue(call.isFinishing)
                // leaving takes the own stream out of the room; the other participants stay
                waitFor("the own stream to leave the room") { rooms.streamCount(sessionId) == 2 }
            }
        }
    }

    @Test
    fun aFullRoomIsNotJoined() {
        Robolectric.buildActivity(PrireRoActivity::class.java).setup().use { start ->
            installEvent(start.get())
            start.pause().stop().destroy()
            val rooms = VideoCallRoutes.rooms(server)
            // The session is created on the server before the app joins, so the room can be filled
            // first.
            val sessionId = rooms.createSession()
            // Fills the room with 51 other streams before this device tries to join.
            for (i in 1..51) joinAs(rooms, sessionId, "p-$i", "Guest $i")

            // Passes the filled session's id so the app joins that room instead of opening a new
            // one.
            val intent = VideoCallActivity.newIntent(RuntimeEnvironment.getApplication(), sessionId, "conversation-2")
            Robolectric.buildActivity(VideoCallActivity::class.java, intent).setup().use { controller ->
                val call = controller.get()
                waitFor("the onboarding") { dialog(call, OnBoardingDialogFragment::class.java)?.view != null }
                dialog(call, OnBoardingDialogFragment::class.java)!!.requireView().findViewById<View>(R.id.join_without_video).performClick()

                waitFor("the full-room notice") { dialog(call, VideoCallFullDialogFragment::class.java)?.view != null }
                // The count still being 51 shows this device's stream was never added to the room.
                assertEquals(51, rooms.streamCount(sessionId))
                dialog(call, VideoCallFullDialogFragment::class.java)!!.requireView().findViewById<View>(R.id.leave).performClick()
                assertTrue(call.isFinishing)
            }
        }
    }

    @Test
    fun theCameraIsSwitchedDuringACallWithVideo() {
        // Video needs camera permission, which only this test grants.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        Robolectric.buildActivity(PrireRoActivity::class.java).setup().use { start ->
            installEvent(start.get())
            start.pause().stop().destroy()
            val coordinator = VideoCallCoordinator.instance
            val intent = VideoCallActivity.newIntent(RuntimeEnvironment.getApplication(), null, "conversation-3")
            Robolectric.buildActivity(VideoCallActivity::class.java, intent).setup().use { controller ->
                val call = controller.get()
                waitFor("the onboarding") { dialog(call, OnBoardingDialogFragment::class.java)?.view != null }
                dialog(call, OnBoardingDialogFragment::class.java)!!.requireView().findViewById<View>(R.id.join_with_video).performClick()
                // Waits for a stream that has publishVideo true, the reverse of the other tests.
                waitFor("the published stream with video") { coordinator.publisherFlow.value?.let { it.stream != null && it.publishVideo } == true }
                val fragment = (call.supportFragmentManager.findFragmentById(R.id.video_call_nav_host_fragment) as NavHostFragment)
                    .childFragmentManager.fragments.filterIsInstance<VideoCallFragment>().single()
                // the calling SDK stand-in's publisher keeps which of its two cameras it uses
                val camera = Publisher::class.java.getDeclaredField("camera").apply { isAccessible = true }
                // Reads the publisher's private camera index by reflection.
                val before = camera.getInt(coordinator.publisherFlow.value)
                fragment.requireView().findViewById<View>(R.id.fab_switch_camera).performClick()
                // 1 - before flips the index between the two cameras, for example 0 becomes 1.
                assertEquals(1 - before, camera.getInt(coordinator.publisherFlow.value))

                // the camera turned off takes the own stream's video off in the room, and on again puts it back
                val sessionId = coordinator.session!!.sessionId
                val rooms = VideoCallRoutes.rooms(server)
                // The same button is clicked twice, and the room's hasVideo flag is expected to go
                // off and then back on.
                fragment.requireView().findViewById<View>(R.id.fab_disable_camera).performClick()
                waitFor("the stream without video") { !ownStream(rooms, sessionId).getBoolean("hasVideo") }
                fragment.requireView().findViewById<View>(R.id.fab_disable_camera).performClick()
                waitFor("the stream with video again") { ownStream(rooms, sessionId).getBoolean("hasVideo") }
            }
        }
    }

    @Test
    fun pictureInPictureShowsOneTileAtLowQualityAndLeavingItBringsBackTheControls() {
        // Enabling the picture-in-picture feature on the package manager lets the call activity
        // enter that mode.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true)
        Robolectric.buildActivity(PrireRoActivity::class.java).setup().use { start ->
            installEvent(start.get())
            start.pause().stop().destroy()
            val coordinator = VideoCallCoordinator.instance
            val intent = VideoCallActivity.newIntent(RuntimeEnvironment.getApplication(), null, "conversation-4")
            Robolectric.buildActivity(VideoCallActivity::class.java, intent).setup().use { controller ->
                val call = controller.get()
                waitFor("the onboarding") { dialog(call, OnBoardingDialogFragment::class.java)?.view != null }
                dialog(call, OnBoardingDialogFragment::class.java)!!.requireView().findViewById<View>(R.id.join_without_video).performClick()
                // Only the stream is awaited here; whether it carries video does not matter in
                // this test.
                waitFor("the published stream") { coordinator.publisherFlow.value?.stream != null }
                joinAs(VideoCallRoutes.rooms(server), coordinator.session!!.sessionId, "p-grace", "Grace Hopper")
                waitFor("the participant who joined") { coordinatorNames(coordinator).contains("Grace Hopper") }
                val fragment = (call.supportFragmentManager.findFragmentById(R.id.video_call_nav_host_fragment) as NavHostFragment)
                    .childFragmentManager.fragments.filterIsInstance<VideoCallFragment>().single()
                val view = fragment.requireView()
                // the other participant's video is asked for at the display's size
                val resolution = SubscriberKit::class.java.getDeclaredField("preferredResolution").apply { isAccessible = true }
                // The one joined participant gives exactly one subscriber.
                val subscriber = coordinator.subscribersFlow.value.single()
                // A preferred width above 1 is taken as the full display size; in
                // picture-in-picture it drops to 1.
                waitFor("the full resolution") { (resolution.get(subscriber) as VideoUtils.Size?)?.width?.let { it > 1 } == true }

                view.findViewById<View>(R.id.fab_pip).performClick()
                // The button enters picture-in-picture, but the change notification is delivered
                // to the activity by hand below.
                assertTrue(call.isInPictureInPictureMode)
                // the system tells the call it is in picture-in-picture
                call.onPictureInPictureModeChanged(true, call.resources.configuration)
                // Idling runs the work posted by the mode change before the resolution and
                // visibility are checked.
                shadowOf(Looper.getMainLooper()).idle()
                // In picture-in-picture the subscriber asks for width 1, the hang-up button is
                // hidden and the picture-in-picture container is shown.
                assertEquals(1, (resolution.get(subscriber) as VideoUtils.Size).width)
                assertEquals(View.GONE, view.findViewById<View>(R.id.fab_hang_up).visibility)
                assertEquals(View.VISIBLE, view.findViewById<View>(R.id.container_pip).visibility)

                // Leaving the mode should restore the full resolution and swap the two views'
                // visibility back.
                call.onPictureInPictureModeChanged(false, call.resources.configuration)
                shadowOf(Looper.getMainLooper()).idle()
                assertTrue((resolution.get(subscriber) as VideoUtils.Size).width > 1)
                assertEquals(View.VISIBLE, view.findViewById<View>(R.id.fab_hang_up).visibility)
                assertEquals(View.GONE, view.findViewById<View>(R.id.container_pip).visibility)
            }
        }
    }

    /** The stream this device publishes, as the room keeps it. */
    private fun ownStream(rooms: CallRooms, sessionId: String): JSONObject =
        org.json.JSONArray(rooms.handle("GET", sessionId, "streams", null, null)[1]).let { list ->
            (0 until list.length()).map { list.getJSONObject(it) }.single { it.getString("name") !in listOf("Grace Hopper", "Alan Turing") }
        }

    /**
     * Lists the second value of each subscriber-info entry, the names that joinAs sent.
     */
    private fun coordinatorNames(coordinator: VideoCallCoordinator) =
        coordinator.subscriberInfoState.value.values.map { it.second }
}
